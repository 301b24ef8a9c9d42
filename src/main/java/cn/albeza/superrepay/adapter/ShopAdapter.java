/*
 * Binds ShopInfo items into grid cells that show the item's image resource and its name.
 */
package cn.albeza.superrepay.adapter;

import android.content.Context;

import cn.albeza.superrepay.model.ShopInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.adapter.ArrayListAdapter;
import com.ralmemex.android.adapter.ViewHolder;

/**
 * 购物数据适配器
 */

public class ShopAdapter extends ArrayListAdapter<ShopInfo> {

    public ShopAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shop_girdview;
    }

    @Override
    public void convert(ViewHolder holder, ShopInfo info, int position) {
        holder.setImageResource(R.id.iv_icon, info.getImg());
        holder.setText(R.id.tv_name,info.getName());
    }
}
