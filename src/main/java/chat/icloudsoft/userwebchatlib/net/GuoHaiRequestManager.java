/*
 * Queries an account record by custid and tk through a static Retrofit bound to a fixed base
 * address, with the body returned as a String through StringConverterFactory. GetRequestCustID
 * only builds the Call, and the caller runs it.
 */
package chat.icloudsoft.userwebchatlib.net;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Call;
import retrofit2.Retrofit;

/***
 * 聊天室的接口
 */
public class GuoHaiRequestManager {
    private static String url = "http://service.example/app/";
    public static String TAG = "GuoHaiRequestManager";
    /***
     * 请求地址
     */
    public static Retrofit mRetrofit = new Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(StringConverterFactory.create())//添加返回String类型的支持
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    public static GuoHaiService service = mRetrofit.create(GuoHaiService.class);

    public static Call<String> GetRequestCustID(String custid, String tk) {
        return service.GetRequestCustID(custid, tk);
    }
}
