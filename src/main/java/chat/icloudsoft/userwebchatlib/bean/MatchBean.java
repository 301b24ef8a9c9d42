package chat.icloudsoft.userwebchatlib.bean;

/***
 * 描述：文本中匹配到的一个表情，desc 为 null 表示表情表里没有这个词
 */
public class MatchBean {
    public String desc;
    public int drawable_id;
    public int start;
    public int end;
}
