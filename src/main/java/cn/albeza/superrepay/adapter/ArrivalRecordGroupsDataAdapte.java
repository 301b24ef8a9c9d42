/*
 * Feeds a grouped RecyclerView with arrival records. Each ArrivalRecordGroupEntity becomes one
 * header row followed by its child records, and no group has a footer. The adapter owns a single
 * list: setRecordGroups replaces it and appendGroups extends it. Both then call
 * notifyDataSetChanged, so the list is redrawn through getGroupCount, getChildrenCount and the
 * bind methods, which all index into that same list by group and child position.
 */
package cn.albeza.superrepay.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.albeza.superrepay.bean.ArrivalRecordChildEntity;
import cn.albeza.superrepay.bean.ArrivalRecordGroupEntity;
import cn.albeza.superrepay.common.DateUtils;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.ralmemex.android.util.AmountUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 数据适配器,实现分组数据适配处理.
 */
public class ArrivalRecordGroupsDataAdapte extends GroupedRecyclerViewAdapter {

    // 数据集
    private List<ArrivalRecordGroupEntity> recordGroups;

    public ArrivalRecordGroupsDataAdapte(Context context) {
        super(context);
        this.recordGroups = new ArrayList<>();//初始化分组数据
    }

    /**
     * Returns the adapter's own list, not a copy. Changing it directly does not refresh the view
     * until a notify call is made.
     */
    public List<ArrivalRecordGroupEntity> getRecordGroups() {
        return recordGroups;
    }

    /**
     * Adds groups after the existing ones, for example when another page of records is loaded. A
     * null argument is ignored and triggers no refresh.
     */
    public void appendGroups(List<ArrivalRecordGroupEntity> arrivalRecordGroupEntities) {
        if (arrivalRecordGroupEntities != null) {
            recordGroups.addAll(arrivalRecordGroupEntities);
            notifyDataSetChanged();
        }
    }

    /**
     * Copies the given groups into the owned list, so later changes to the caller's list are not
     * seen. Passing the list returned by getRecordGroups would leave the adapter empty, because
     * clear runs before the copy. Null keeps the current data without a refresh.
     */
    public void setRecordGroups(List<ArrivalRecordGroupEntity> recordGroups) {
        if (recordGroups != null) {
            this.recordGroups.clear();
            this.recordGroups.addAll(recordGroups);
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
        return recordGroups == null ? 0 : recordGroups.size();
    }

    /**
     * 每个分组中孩子的数量
     *
     * @param groupPosition 组索引
     * @return int
     */
    @Override
    public int getChildrenCount(int groupPosition) {

        // A group whose child list is null reports zero children, but its header still shows
        // because hasHeader is true for every group.
        List<ArrivalRecordChildEntity> childEntityList = recordGroups.get(groupPosition).getChildEntityList();
        return childEntityList == null ? 0 : childEntityList.size();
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
        return R.layout.item_arrival_record_head;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // Never used as a layout, because hasFooter returns false for every group.
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_arrival_record_child;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        ArrivalRecordGroupEntity groupEntity = recordGroups.get(groupPosition);
        // The header shows the head's date as received and the total formatted by AmountUtils,
        // prefixed with the ￥ sign.
        holder.setText(R.id.tv_date, groupEntity.getHead().getDate());
        holder.setText(R.id.tv_arrival_amount, " 到账总额￥" + AmountUtils.format(groupEntity.getHead().getTv_arrival_amount()));
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        ArrivalRecordChildEntity record = recordGroups.get(groupPosition).getChildEntityList().get(childPosition);

        String settle_type = record.getSettle_type();
        // TextUtils.equals tolerates a null settle_type. "1" gives the T0 icon and label, "3" or
        // "4" give the T1 ones, and any other value, null included, is shown as a manual
        // withdrawal.
        if (TextUtils.equals(settle_type,"1")) {
            holder.setImageResource(R.id.iv_head, R.drawable.list_t0);
            holder.setText(R.id.tv_item_arrival_name, "T0到账");
        } else if (TextUtils.equals(settle_type,"3")||TextUtils.equals(settle_type,"4")) {
            holder.setImageResource(R.id.iv_head, R.drawable.list_t1);
            holder.setText(R.id.tv_item_arrival_name, "T1到账");
        } else {
            holder.setImageResource(R.id.iv_head, R.drawable.tx_big_img);
            holder.setText(R.id.tv_item_arrival_name, "手工提现");
        }

        // create_time is rendered through DateUtils.parse to minute precision.
        holder.setText(R.id.tv_item_arrival_time, DateUtils.parse(record.getCreate_time(), "yyyy-MM-dd HH:mm"));

        holder.setText(R.id.tv_item_arrival_amount, "￥" + AmountUtils.format(record.getOut_amount()));

    }
}
