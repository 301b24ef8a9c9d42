/*
 * Plain holder of visitor profile strings; every field is public and starts null.
 */
package chat.icloudsoft.userwebchatlib.bean;

/***
 * 描述：访客信息，随 init 报文发给服务器
 */
public class PropertyInfo {
    public String imUserNick;
    public String imUserGender;
    public String imUserCityId;
    public String imUserBirthday;
    public String imUserIP;
}
