/*
 * Shared constants plus three mutable server addresses.
 */
package chat.icloudsoft.userwebchatlib.utils;

/***
 * 描述：聊天库的常量，三个地址由 AppUtil.init 写入
 */
public class Constant {
    /** WebSocket 地址 */
    public static String WebSocketUrl = "";
    /** 上传地址（Retrofit 的 baseUrl，以 / 结尾） */
    public static String UploadImageFileUrl = "";
    /** 下载地址，文件消息里的链接为它加上文件 url */
    public static String DownloadFileUrl = "";
    /**
     * Store name passed to SPUtil together with Sequence_Key by Request.
     */
    public static final String Sp_Name_Ucc = "ucc";
    /** 收到的最后一条消息的序号 */
    public static final String Sequence_Key = "sequence";
    /**
     * Extra key for the absolute path that FileActivity broadcasts.
     */
    public static final String BROADCAST_RECEIVER_File_Path = "BROADCAST_RECEIVER_File_Path";
    /**
     * Action of the broadcast Request sends when the current session fails or closes.
     */
    public static final String BROADCAST_RECEIVER_mWebSocketBroadcast_ACTION_KEY = "BROADCAST_RECEIVER_mWebSocketBroadcast_ACTION_KEY";
    /** 图片保存目录，接在存储目录之后 */
    public static final String SaveImgPath = "/userwebchat/img";
}
