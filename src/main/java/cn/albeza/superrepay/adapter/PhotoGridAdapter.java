/*
 * Shows TestInfo items as photo grid cells. setPhotoPath records a chosen file path for a grid
 * position and refreshes the grid. convert then shows that photo, decoded through BitmapUtils,
 * instead of the item's default image and hides the add icon.
 */
package cn.albeza.superrepay.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.albeza.superrepay.bean.TestInfo;
import cn.albeza.superrepay.common.BitmapUtils;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.adapter.ArrayListAdapter;
import com.ralmemex.android.adapter.ViewHolder;

import java.util.HashMap;

/**
 * 图片上传适配器
 */

public class PhotoGridAdapter extends ArrayListAdapter<TestInfo> {

    public PhotoGridAdapter(Context context) {
        super(context);
    }

    /**
     * Keyed by grid position, not by item, so a path stays with its position if the items change.
     */
    private HashMap<Integer, String> selectedPhotos = new HashMap<>();

    public void setPhotoPath(int key, String photoPath) {
        selectedPhotos.put(key, photoPath);
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_photo_girdview;
    }

    @Override
    public void convert(ViewHolder holder, TestInfo testInfo, int position) {

        ImageView ivPhoto = holder.findView(R.id.iv_add_photo1);
        ImageView ivAdd = holder.findView(R.id.iv_add_photo);
        if (selectedPhotos.containsKey(position)) {
            // The photo is decoded again from its path, with the argument 200, on every bind.
            ivPhoto.setImageBitmap(BitmapUtils.decodeSampledBitmap(selectedPhotos.get(position), 200));
            ivAdd.setVisibility(View.GONE);
        } else {
            ivPhoto.setImageResource(testInfo.getResId());
            ivAdd.setVisibility(View.VISIBLE);
        }

        //getState() = 1的时候,需要改变字体颜色
        if (testInfo.getState().equals("1")) {
            holder.setTextAndColor(R.id.tv_fileName, testInfo.getTextMsg(), R.color.text_red2);
        } else {
            holder.setTextAndColor(R.id.tv_fileName, testInfo.getTextMsg(), R.color.color_ff999999);
        }
    }

}
