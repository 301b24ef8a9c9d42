/*
 * Shows a repayment plan as a grouped list with no footers. Each DataBean is one plan date with a
 * header, and its getDate list holds the tasks shown as child rows. The adapter owns the list:
 * setDataList replaces it and appendData extends it, each followed by notifyDataSetChanged. Child
 * binding maps each task's plan_type and plan_status codes to Chinese labels and shows the card
 * number, the amount and the creation time.
 */
package cn.albeza.superrepay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import cn.albeza.superrepay.bean.RepaymentInfoBean;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.allen.library.SuperTextView;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.ralmemex.android.util.AmountUtils;

import java.util.ArrayList;
import java.util.List;

public class RepaymentListInfoGroupsAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Owned by the adapter and never null after construction. Callers' lists are copied in, not
     * kept.
     */
    private List<RepaymentInfoBean.DataBeanX.DataBean> dataList;


    public RepaymentListInfoGroupsAdapter(Context context) {
        super(context);
        this.dataList = new ArrayList<>();//初始化分组数据
    }

    /**
     * Appends in order. A null argument is ignored and triggers no refresh.
     */
    public void appendData(List<RepaymentInfoBean.DataBeanX.DataBean> dataBeans) {
        if (dataBeans != null) {
            dataList.addAll(dataBeans);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the list before copying the new items in. A null argument keeps the current data and
     * triggers no refresh.
     */
    public void setDataList(List<RepaymentInfoBean.DataBeanX.DataBean> dataList) {
        if (dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * 返回分组的数量
     *
     * @return int
     */
    @Override
    public int getGroupCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * 每个分组中孩子的数量
     *
     * @param groupPosition 组索引
     * @return int
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // A date whose task list is null has zero children, but its header still shows.
        List<RepaymentInfoBean.DataBeanX.DataBean.DateBean> date = dataList.get(groupPosition).getDate();

        return date == null ? 0 : date.size();
    }

    /**
     * 根据groupPosition判断是否含有头部
     *
     * @param groupPosition 组索引
     * @return boolean
     */
    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    /**
     * 根据groupPosition判断是否含有底部
     *
     * @param groupPosition 组索引
     * @return boolean
     */
    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_repaymentinfo_head;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_repaymentinfo_detail;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        RepaymentInfoBean.DataBeanX.DataBean dataBean = dataList.get(groupPosition);
        // A null transDate becomes an empty suffix, so the header reads just 计划时间.
        holder.setText(R.id.tv_plandate, String.format("计划时间%s", dataBean.getTransDate() == null ? "" : dataBean.getTransDate()));
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        // Indexes follow getChildrenCount, so a child is bound only when getDate is non-null and
        // has an entry at childPosition.
        RepaymentInfoBean.DataBeanX.DataBean.DateBean dataBean = dataList.get(groupPosition).getDate().get(childPosition);

        // Each field is a SuperTextView, and its value goes into the centre text.
        SuperTextView planNo = (SuperTextView) holder.get(R.id.s_tv_repaymentNo);

        SuperTextView planAmount = (SuperTextView) holder.get(R.id.s_tv_task_amount);
        SuperTextView planStatus = (SuperTextView) holder.get(R.id.s_tv_status);

        SuperTextView planTime = (SuperTextView) holder.get(R.id.s_repayment_time);

        //IN:入账 OUT:消费

        TextView jsStatus = (TextView) holder.get(R.id.js_status);

        // A plan_type other than IN or OUT, null included, leaves the label empty and sets no
        // background.
        String plan_type = dataBean.getPlan_type();
        String typeText = "";
        if (TextUtils.equals(plan_type, "IN")) {
            typeText = "入账";
            jsStatus.setBackground(mContext.getResources().getDrawable(R.drawable.status_hk_corners_shape));
        } else if (TextUtils.equals(plan_type, "OUT")) {
            typeText = "消费";
            jsStatus.setBackground(mContext.getResources().getDrawable(R.drawable.status_hkxf_corners_shape));
        }

        jsStatus.setText(typeText);

        //任务状态  0：未执行，1:执行中，2:执行成功，3:执行失败
        String plan_status = dataBean.getPlan_status();
        String planStatusText = "";
        if (TextUtils.equals(plan_status, "0")) {
            planStatusText = "未执行";
        } else if (TextUtils.equals(plan_status, "1")) {
            planStatusText = "执行中";
        } else if (TextUtils.equals(plan_status, "2")) {
            planStatusText = "执行成功";
        } else if (TextUtils.equals(plan_status, "3")) {
            planStatusText = "执行失败";
        }
        // Status codes outside 0 to 3, null included, give an empty label.
        planStatus.setCenterString(String.valueOf(planStatusText));
        planNo.setCenterString(String.valueOf(dataBean.getCard_no()));

        // The amount goes through AmountUtils.format and gets the 元 suffix.
        planAmount.setCenterString(AmountUtils.format(dataBean.getPlan_amount()) + "元");

        // create_time is shown as received, without the date parsing used by the record adapters.
        planTime.setCenterString(dataBean.getCreate_time());


    }
}
