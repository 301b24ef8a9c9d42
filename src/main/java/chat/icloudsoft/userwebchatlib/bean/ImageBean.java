/*
 * One image to preview; PreViewActivitiy reads its path.
 */
package chat.icloudsoft.userwebchatlib.bean;

/***
 * 描述：预览的一张图片
 */
public class ImageBean {
    public String path;
    public String imgPositionFlag;
}
