/*
 * Maps GetRequestCustID to a GET of tkaccount/qry.action, with custid and tk as query parameters.
 */
package chat.icloudsoft.userwebchatlib.net;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.Call;

public interface GuoHaiService {
    @GET("tkaccount/qry.action")
    Call<String> GetRequestCustID(@Query("custid") String custid, @Query("tk") String tk);
}
