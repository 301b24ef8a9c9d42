package chat.icloudsoft.userwebchatlib.net;

import b.b.k;
import b.b.n;
import b.b.p;
import b.b_2;

import okhttp3.MultipartBody;

public interface UploadUccService {
    /**
     * The single file part is sent to the "upload" path.
     */
    @k
    @n(a = "upload")
    b_2<String> uploadVideo(
            @p MultipartBody.Part file
    );
}
