package chat.icloudsoft.userwebchatlib.net;

import b.a.a.a_2;
import b.b_2;
import b.m;

/***
 * 聊天室的接口
 */
public class GuoHaiRequestManager {
    /**
     * Relative paths such as "tkaccount/qry.action" are appended after the trailing slash.
     */
    private static String url = "http://service.example/app/";
    public static String TAG = "GuoHaiRequestManager";
    /***
     * 请求地址
     */
    public static m mRetrofit = new m.a_2()
            .a(url)
            .a(StringConverterFactory.create())//添加返回String类型的支持
            .a(a_2.a())
            .a();
    public static GuoHaiService uploadService = mRetrofit.a(GuoHaiService.class);

    public static b_2<String> UploadFile(String custid, String tk) {
        // No file is sent here. custid and tk are only passed to GetRequestCustID.
        b_2<String> call = uploadService.GetRequestCustID(custid, tk);
        return call;
    }
}
