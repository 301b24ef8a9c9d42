package chat.icloudsoft.userwebchatlib.net;

import b.b.f;
import b.b.s;
import b.b_2;

public interface GuoHaiService {
    /**
     * custid and tk are sent under exactly those names.
     */
    @f(a = "tkaccount/qry.action")
    b_2<String> GetRequestCustID(@s(a = "custid") String custid, @s(a = "tk") String tk);
}
