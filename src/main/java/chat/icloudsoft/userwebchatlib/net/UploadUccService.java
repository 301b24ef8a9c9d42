/*
 * Declares Retrofit's multipart POST to upload; UploadImage supplies a part named img.
 */
package chat.icloudsoft.userwebchatlib.net;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.Call;

import okhttp3.MultipartBody;

public interface UploadUccService {
    @Multipart
    @POST("upload")
    Call<String> uploadImage(
            @Part MultipartBody.Part file
    );
}
