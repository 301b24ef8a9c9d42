/*
 * Uploads chat images as a multipart part named img and copies streams into files. getInstance
 * builds a Retrofit whose base address comes from the webchat preference uploadUrl, with
 * Constant.UploadImageFileUrl as the fallback. The static uploadService is made from it once, at
 * class load, so a stored address saved later only reaches new getInstance calls. UploadImage
 * returns a Call that the caller must run. The two copy helpers behave like those in
 * FileUccHttpManager.
 */
package chat.icloudsoft.userwebchatlib.net;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Call;
import retrofit2.Retrofit;

import chat.icloudsoft.userwebchatlib.utils.Constant;
import chat.icloudsoft.userwebchatlib.utils.ContextHelper;
import chat.icloudsoft.userwebchatlib.utils.LogUtil;
import chat.icloudsoft.userwebchatlib.utils.SPUtil;

import com.ralmemex.android.http.HttpClient2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class UploadUccHttpManager {
    public static String TAG = "UploadUccHttpManager";
    /**
     * Built when the class is first used, so ContextHelper must already hold a context by then.
     */
    public static UploadUccService uploadService = getInstance().create(UploadUccService.class);

    public static Call<String> UploadImage(File file) {
        RequestBody image = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // Fixed form field name img; the file's own name is sent as the filename.
        MultipartBody.Part imageBody = MultipartBody.Part.createFormData("img", file.getName(), image);
        return uploadService.uploadImage(imageBody);
    }

    /***
     * 文件下载
     *
     * @param body
     * @param pathWithFileName
     * @return
     */
    public static boolean writeResponseBodyToDisk(ResponseBody body, File pathWithFileName) {
        InputStream is = null;
        OutputStream os = null;
        try {
            // Copies in 100 KB chunks (1024 * 100 bytes).
            byte[] fileReader = new byte[1024 * 100];

            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;

            is = body.byteStream();
            os = new FileOutputStream(pathWithFileName);

            while (true) {
                int read = is.read(fileReader);

                if (read == -1) {
                    break;
                }

                os.write(fileReader, 0, read);

                fileSizeDownloaded += read;
                LogUtil.showLogI(TAG, "read:" + read);

                LogUtil.showLogI(TAG, "fileSizeDownloaded:" + fileSizeDownloaded);
                LogUtil.showLogI(TAG, "fileSize:" + fileSize);

                //下载进度
                int progressnow =
                        (int) ((100 * fileSizeDownloaded) / fileSize);
            }

            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Both streams are closed whatever happened; an error while closing returns false even
            // after a full copy.
            try {
                if (is != null) {
                    is.close();
                }

                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                return false;
            }
        }
    }

    /**
     * //inputStream转File
     */

    public static boolean inputstreamtofile(InputStream ins, File file) {
        // The caller's input stream and the file are closed here, after copying or on failure;
        // false tells the caller the file was not written whole.
        try (InputStream in = ins; OutputStream os = new FileOutputStream(file)) {
            int bytesRead = 0;
            int i = 0;
            byte[] buffer = new byte[8192];
            // Reads up to 8192 bytes per pass and writes exactly the bytes read, so a short last
            // chunk is not padded.
            while ((bytesRead = in.read(buffer, 0, 8192)) != -1) {
                os.write(buffer, 0, bytesRead);
                LogUtil.showLogI(TAG, "I:" + ++i);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /***
     * 获取UPLOAD的信息
     *
     * @return
     */
    public static Retrofit getInstance() {
        // Uses the stored upload address, or Constant.UploadImageFileUrl when none was saved.
        String uploadUrl = SPUtil.getString(ContextHelper.getContext(), "webchat", "uploadUrl", Constant.UploadImageFileUrl);
        // Each call builds a new Retrofit; StringConverterFactory comes before Gson, so String
        // responses are read as plain text.
        Retrofit mRetrofit = new Retrofit.Builder()
                .baseUrl(HttpClient2.applyServerAddress(uploadUrl))
                .addConverterFactory(StringConverterFactory.create())//添加返回String类型的支持
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        LogUtil.showLogI(TAG, "uploadUrl:" + uploadUrl);
        return mRetrofit;
    }

}
