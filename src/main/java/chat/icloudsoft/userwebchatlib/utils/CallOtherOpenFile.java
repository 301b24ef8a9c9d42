/*
 * Opens a local file in another app through ACTION_VIEW, with the MIME type taken from the file
 * extension. A missing file or no matching app each end in a toast.
 */
package chat.icloudsoft.userwebchatlib.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;

/***
 * 描述：用其他应用打开文件
 */
public class CallOtherOpenFile {

    public static void openFile(Context context, File file) {
        if (!file.exists()) {
            Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getExtensionType(file));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from a non-activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
