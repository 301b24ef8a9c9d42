/*
 * Binds server photo items into an upload grid. Each cell shows a label, an upload marker whose
 * visibility and label color depend on status, and an image. The image is the chosen local file
 * when filaPath is set, otherwise the server content or the example photo.
 */
package cn.albeza.superrepay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.albeza.superrepay.bean.ServerPhotoInfo;
import cn.albeza.superrepay.common.BitmapUtils;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.adapter.ArrayListAdapter;
import com.ralmemex.android.adapter.ViewHolder;

/**
 * 服务端图片上传适配器
 */

public class ServerPhotoAdapter extends ArrayListAdapter<ServerPhotoInfo.BodyBean.ItemPhotoBean> {

    public ServerPhotoAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_upload_photos_gv;
    }

    @Override
    public void convert(ViewHolder holder, ServerPhotoInfo.BodyBean.ItemPhotoBean itemPhotoBean, int position) {
        // The label is set from item_name, and emptied when it is null so a recycled cell keeps no
        // old label. For mri_id "16" a fixed label replaces the server name.
        if (itemPhotoBean.getItem_name() != null) {

            if (TextUtils.equals(itemPhotoBean.getMri_id(),"16")) {
                holder.setText(R.id.tv_photo_name,"真人认证");
            } else {
                holder.setText(R.id.tv_photo_name, itemPhotoBean.getItem_name());

            }
        } else {
            holder.setText(R.id.tv_photo_name, "");
        }
        TextView tv_upload = holder.findView(R.id.tv_upload);
        TextView tv_photo_name = holder.findView(R.id.tv_photo_name);
        //0:直接不展示；1：不变色；2:变红*
        if ("0".equals(itemPhotoBean.getStatus())) { //直接不展示
            tv_upload.setVisibility(View.GONE);
            tv_photo_name.setTextColor(context.getResources().getColor(R.color.gray));
        } else if ("1".equals(itemPhotoBean.getStatus())) { //不变色
            tv_upload.setVisibility(View.GONE);
            tv_photo_name.setTextColor(context.getResources().getColor(R.color.gray));
        } else if ("2".equals(itemPhotoBean.getStatus())) {//变红      *
            tv_upload.setVisibility(View.VISIBLE);
            tv_photo_name.setTextColor(context.getResources().getColor(R.color.hongse));
        } else if ("-999".equals(itemPhotoBean.getStatus())) {//直接上传

            // For "-999" the upload marker shows only while no local file has been chosen.
            if (itemPhotoBean.getFilaPath() == null) {

                tv_upload.setVisibility(View.VISIBLE);
            } else {
                tv_upload.setVisibility(View.GONE);
            }

            tv_photo_name.setTextColor(context.getResources().getColor(R.color.gray));

        } else { //不变色
            tv_upload.setVisibility(View.GONE);
            tv_photo_name.setTextColor(context.getResources().getColor(R.color.gray));
        }


        // Priority: a local file is decoded at 140 by 140, then a non-empty content is loaded with
        // example_photo passed too, then example_photo alone.
        if (itemPhotoBean.getFilaPath() == null) {
            //服务端返回样例图,未选择本地图片(只显示样例图)
            if (TextUtils.isEmpty(itemPhotoBean.getContent())) {
                holder.setImageResource(R.id.iv_demand, itemPhotoBean.getExample_photo());
            } else {
                holder.loadImage(R.id.iv_demand, itemPhotoBean.getContent(), itemPhotoBean.getExample_photo());
            }

        } else {
            holder.setImageBitmap(R.id.iv_demand, BitmapUtils.decodeSampledBitmapFromFile(itemPhotoBean.getFilaPath(), 140, 140));
        }

    }
}
