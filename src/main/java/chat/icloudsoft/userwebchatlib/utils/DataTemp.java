package chat.icloudsoft.userwebchatlib.utils;

import chat.icloudsoft.userwebchatlib.bean.ImageBean;

import java.util.ArrayList;
import java.util.List;

/***
 * 描述：页面之间临时传递的数据
 */
public class DataTemp {
    /** 交给 PreViewActivitiy 预览的图片 */
    public static List<ImageBean> mImageList = new ArrayList<>();
}
