/*
 * Builds imcc request strings by concatenation and parses replies with a DOM parser. The three
 * builders share head for the command wrapper and node for escaped leaf elements. analyzeNode
 * returns the text of one tag, and analyzeMessages turns each request element into a messBean
 * tree. Both parsers swallow errors: analyzeNode returns null, and analyzeMessages logs the error
 * and returns whatever it had built.
 */
package chat.icloudsoft.userwebchatlib.utils;

import chat.icloudsoft.userwebchatlib.bean.PropertyInfo;
import chat.icloudsoft.userwebchatlib.bean.messBean;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/***
 * 描述：imcc 报文的生成与解析
 * <imcc><command><code>命令</code></command><request>…</request></imcc>
 * 命令：getcache2（取序号之后的缓存消息）、init（进线，带访客信息）、sendmessage2（消息）、
 * backpack（服务器收到消息后的回包，带 msgid）
 * message 的 content 原样写入，调用方负责转义其中的 < 和 >
 */
public class XmlTool {

    public static String sendgetCacheXml(String hostNum, String custId, String sequence, String type) {
        return head("getcache2") + node("sequence", sequence) + node("hostimnumber", hostNum)
                + node("custimnumber", custId) + node("type", type) + "</request></imcc>";
    }

    /**
     * info must not be null, since its fields are read directly; any field that is null becomes an
     * empty element.
     */
    public static String sendInitXml(String hostNum, String custId, String sequence, String uuid, PropertyInfo info) {
        return head("init") + node("sequence", sequence) + node("hostimnumber", hostNum)
                + node("custimnumber", custId) + node("uuid", uuid) + "<property>"
                + node("imUserNick", info.imUserNick) + node("imUserGender", info.imUserGender)
                + node("imUserCityId", info.imUserCityId) + node("imUserBirthday", info.imUserBirthday)
                + node("imUserIP", info.imUserIP) + "</property></request></imcc>";
    }

    public static String sendMessage2(messBean mess) {
        messBean.ImccBean.RequestBean request = mess.getImcc().getRequest();
        messBean.ImccBean.RequestBean.MessageBean message = request.getMessage();
        // The command code comes from the bean rather than being fixed, and the bean's request and
        // message must both be present.
        return head(mess.getImcc().getCommand().getCode()) + node("sequence", request.getSequence())
                + node("hostimnumber", request.getHostimnumber()) + node("custimnumber", request.getCustimnumber())
                + node("msgid", request.getmsgID()) + "<message>" + node("datetime", message.getDatetime())
                + "<content>" + message.getContent() + "</content></message></request></imcc>";
    }

    /** 第一个 tag 节点的文字，没有或不是 XML 时为 null */
    public static String analyzeNode(String xml, String tag) {
        try {
            NodeList list = parse(xml).getElementsByTagName(tag);
            // Tags are searched through the whole document in order, so a tag nested anywhere
            // matches and the first one wins. Null or malformed xml falls into the catch.
            return list.getLength() == 0 ? null : list.item(0).getTextContent();
        } catch (Exception e) {
            return null;
        }
    }

    /** 报文里的每个 request 转成一条消息 */
    public static List<messBean> analyzeMessages(String xml) {
        List<messBean> list = new ArrayList<>();
        try {
            Element root = parse(xml).getDocumentElement();
            // Finds request elements at any depth under the root.
            NodeList requests = root.getElementsByTagName("request");
            for (int i = 0; i < requests.getLength(); i++) {
                Element element = (Element) requests.item(i);
                messBean mess = new messBean();
                messBean.ImccBean imcc = new messBean.ImccBean();
                messBean.ImccBean.CommandBean command = new messBean.ImccBean.CommandBean();
                messBean.ImccBean.RequestBean request = new messBean.ImccBean.RequestBean();
                messBean.ImccBean.RequestBean.MessageBean message = new messBean.ImccBean.RequestBean.MessageBean();
                // The code is looked up from the root, so every message in one reply gets the
                // first code in the document.
                command.setCode(text(root, "code"));
                // Each field is the first matching descendant of this request, or null when it is
                // absent.
                request.setSequence(text(element, "sequence"));
                request.setHostimnumber(text(element, "hostimnumber"));
                request.setCustimnumber(text(element, "custimnumber"));
                request.setmsgID(text(element, "msgid"));
                message.setDatetime(text(element, "datetime"));
                message.setContent(text(element, "content"));
                request.setMessage(message);
                imcc.setCommand(command);
                imcc.setRequest(request);
                mess.setImcc(imcc);
                list.add(mess);
            }
        } catch (Exception e) {
            // A failure partway through keeps the messages already added to the list.
            LogUtil.showLogI("XmlTool", "analyzeMessages:" + e);
        }
        return list;
    }

    private static Document parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    private static String text(Element element, String tag) {
        NodeList list = element.getElementsByTagName(tag);
        return list.getLength() == 0 ? null : list.item(0).getTextContent();
    }

    private static String head(String code) {
        return "<imcc><command>" + node("code", code) + "</command><request>";
    }

    private static String node(String tag, String value) {
        // A null value becomes an empty element such as <type/>, never the text "null".
        if (value == null) {
            return "<" + tag + "/>";
        }
        // & is escaped first so the &lt; and &gt; added after it are not escaped again. For
        // example, "a<b&c" becomes "a&lt;b&amp;c".
        return "<" + tag + ">" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + tag + ">";
    }
}
