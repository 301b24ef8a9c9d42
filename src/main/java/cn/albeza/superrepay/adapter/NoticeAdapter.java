/*
 * Binds notice items into rows that show the same system notice icon on every row, the title and
 * the creation time as returned by the server.
 */
package cn.albeza.superrepay.adapter;

import android.content.Context;

import cn.albeza.superrepay.bean.NoticeBean;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.adapter.ArrayListAdapter;
import com.ralmemex.android.adapter.ViewHolder;

/**
 * 消息通知适配器
 */

public class NoticeAdapter extends ArrayListAdapter<NoticeBean.DataBeanX.DataBean> {
    public NoticeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_notice;
    }

    @Override
    public void convert(ViewHolder holder, NoticeBean.DataBeanX.DataBean bean, int position) {
        holder.setImageResource(R.id.iv_notice_new, R.drawable.system_notice_nor);
        holder.setText(R.id.tv_notice_content, bean.getTitle());
        holder.setText(R.id.tv_notice_time, bean.getCreate_time());

    }
}
