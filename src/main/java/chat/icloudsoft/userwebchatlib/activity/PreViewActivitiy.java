/*
 * Full-screen image preview built in code. A black ImageView shows the first entry of
 * DataTemp.mImageList, loaded through ScaleBitmapUtil.getSmallBitmap, and any tap finishes the
 * activity.
 */
package chat.icloudsoft.userwebchatlib.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import chat.icloudsoft.userwebchatlib.utils.DataTemp;
import chat.icloudsoft.userwebchatlib.utils.ScaleBitmapUtil;

/***
 * 描述：图片预览，显示 DataTemp.mImageList 的第一张，点击关闭
 */
public class PreViewActivitiy extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        // A null or empty list leaves a plain black screen that still closes on tap. Only index 0
        // is shown; further entries are not used here.
        if (DataTemp.mImageList != null && !DataTemp.mImageList.isEmpty()) {
            imageView.setImageBitmap(ScaleBitmapUtil.getSmallBitmap(DataTemp.mImageList.get(0).path));
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(imageView);
    }
}
