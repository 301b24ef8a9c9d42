// Replacement of the PermissionGen library (not served): runtime permission requests answered through annotated methods.
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 已全部授权时立即调用 @PermissionSuccess 方法；否则向系统申请，结果由 Activity 的
 * onRequestPermissionsResult 转给 {@link #onRequestPermissionsResult}，全部同意调成功方法，否则调失败方法。
 * 方法按请求码匹配，没有对应方法时什么也不做。
 */
public class PermissionGen {

    public static void needPermission(Activity activity, int requestCode, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            invoke(activity, PermissionSuccess.class, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        invoke(activity, granted ? PermissionSuccess.class : PermissionFail.class, requestCode);
    }

    private static void invoke(Object target, Class<? extends Annotation> type, int requestCode) {
        // getMethods sees only public methods, and every match is invoked; the library searches
        // the class's declared methods, so non-public ones work there, and calls only the first
        // match.
        for (Method method : target.getClass().getMethods()) {
            Annotation annotation = method.getAnnotation(type);
            int code = annotation instanceof PermissionSuccess ? ((PermissionSuccess) annotation).requestCode()
                    : annotation instanceof PermissionFail ? ((PermissionFail) annotation).requestCode() : -1;
            if (annotation != null && code == requestCode) {
                try {
                    method.invoke(target);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
