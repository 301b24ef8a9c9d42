package cn.albeza.superrepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.ui.LoginAct;
import cn.albeza.superrepay.ui.WelcomeAct;

/** The app's start: WelcomeAct asks for storage, then opens the login screen, or the settings dialog. */
public class StartTest extends AppTest {

    @Test
    public void grantedStorageOpensLoginAfterOneSecond() {
        WelcomeAct welcome = start(WelcomeAct.class);
        idleFor(900);
        assertEquals(null, shadowOf(welcome).peekNextStartedActivity());
        idleFor(200);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginAct.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void deniedStorageShowsSettingsDialog() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WelcomeAct welcome = start(WelcomeAct.class);
        String[] asked = shadowOf(welcome).getLastRequestedPermission().requestedPermissions;
        welcome.onRequestPermissionsResult(100, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(com.ralmemex.android.R.id.tv_ok).performClick();
        Intent settings = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:cn.albeza.superrepay.oem.dididaihuan", settings.getData().toString());
        assertTrue(welcome.isFinishing());

        WelcomeAct again = start(WelcomeAct.class);
        again.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowDialog.getLatestDialog().findViewById(com.ralmemex.android.R.id.tv_cancel).performClick();
        assertTrue(again.isFinishing());
    }
}
