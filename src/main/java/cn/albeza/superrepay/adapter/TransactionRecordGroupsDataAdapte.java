/*
 * Fills a grouped RecyclerView with transaction records and no footers. Each
 * TransactionRecordGroupEntity contributes a header with its T1 and T0 totals, and one child row
 * per record. setGroupEntities replaces the owned list and appendGroups extends it, each followed
 * by notifyDataSetChanged. Child rows combine data from their own entity with the group head,
 * whose settlement method prefixes the record name.
 */
package cn.albeza.superrepay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.albeza.superrepay.bean.TransactionRecordChildEntity;
import cn.albeza.superrepay.bean.TransactionRecordGroupEntity;
import cn.albeza.superrepay.bean.TransactionRecordHead;
import cn.albeza.superrepay.common.DateUtils;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.ralmemex.android.util.AmountUtils;

import java.util.ArrayList;
import java.util.List;

public class TransactionRecordGroupsDataAdapte extends GroupedRecyclerViewAdapter {
    // 数据集
    private List<TransactionRecordGroupEntity> groupEntities;

    public TransactionRecordGroupsDataAdapte(Context context) {
        super(context);
        this.groupEntities = new ArrayList<>();//初始化分组数据
    }

    /**
     * Returns the live list rather than a copy. Edits made through it need a notify call to show.
     */
    public List<TransactionRecordGroupEntity> getGroupEntities() {
        return groupEntities;
    }

    /**
     * Appends after the current groups. A null argument is ignored and triggers no refresh.
     */
    public void appendGroups(List<TransactionRecordGroupEntity> transactionRecordGroupEntities) {
        if (transactionRecordGroupEntities != null) {
            groupEntities.addAll(transactionRecordGroupEntities);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the list, then copies the new groups in. Passing the list from getGroupEntities would
     * leave the adapter empty, and null keeps the current data.
     */
    public void setGroupEntities(List<TransactionRecordGroupEntity> groupEntities) {
        if (groupEntities != null) {
            this.groupEntities.clear();
            this.groupEntities.addAll(groupEntities);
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
        return groupEntities == null ? 0 : groupEntities.size();
    }


    @Override
    public int getChildrenCount(int groupPosition) {

        // A null child list counts as zero children, while the header still shows because
        // hasHeader is true for every group.
        List<TransactionRecordChildEntity> childEntityList = groupEntities.get(groupPosition).getChildEntityList();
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
        return R.layout.item_transaction_record_head;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_transaction_record_child;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        TransactionRecordGroupEntity groupEntity = groupEntities.get(groupPosition);

        // trans_date is shown as received, with no date parsing.
        holder.setText(R.id.tv_date, groupEntity.getHead().getTrans_date());

        TextView tvT1 = (TextView) holder.get(R.id.tv_t1);
        TextView tvT0 = (TextView) holder.get(R.id.tv_t0);

        // Both totals are formatted before the visibility checks.
        String t1 = AmountUtils.format(groupEntity.getHead().getT1Money());
        String t0 = AmountUtils.format(groupEntity.getHead().getT0Money());



        // A total of exactly zero hides its line. For example, a T1 total of 100 with a T0 total
        // of 0 shows only the T1 line.
        if (groupEntity.getHead().getT1Money()!=0) {
            tvT1.setVisibility(View.VISIBLE);
        } else {
            tvT1.setVisibility(View.GONE);
        }
        if (groupEntity.getHead().getT0Money()!=0) {
            tvT0.setVisibility(View.VISIBLE);
        } else {
            tvT0.setVisibility(View.GONE);
        }

        // Text is set even on hidden views, so a recycled header already shows the right amount
        // once its total becomes non-zero.
        holder.setText(R.id.tv_t1, " T1收款￥" + t1);
        holder.setText(R.id.tv_t0, " T0收款￥" + t0);
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // The head supplies the settlement method shared by every record in the group.
        TransactionRecordHead head = groupEntities.get(groupPosition).getHead();

        TransactionRecordChildEntity childEntity = groupEntities.get(groupPosition).getChildEntityList().get(childPosition);

        String methodCode = childEntity.getPay_method();
        // Pay method codes "1" to "4" each choose a drawable. Any other code, null included, falls
        // back to the round launcher icon.
        if (TextUtils.equals(methodCode, "2")) {
            holder.setImageResource(R.id.iv_head, R.drawable.list_alipay);
        } else if (TextUtils.equals(methodCode, "3")) {
            holder.setImageResource(R.id.iv_head, R.drawable.list_wechat);
        } else if (TextUtils.equals(methodCode, "4")) {
            holder.setImageResource(R.id.iv_head, R.drawable.list_quick_paymeant);
        } else if (TextUtils.equals(methodCode, "1")) {
            holder.setImageResource(R.id.iv_head, R.drawable.shuaka_big_img);
        } else {
            holder.setImageResource(R.id.iv_head, R.mipmap.ic_launcher_round);
        }

        // Joins the head's settlement method and the record's status text; for example, method 1
        // with status text S gives T1-S.
        holder.setText(R.id.tv_item_record_name, String.format("T%s-%s", head.getSettlement_method(), childEntity.getSettle_status_n()));
        // Transaction time is shown to minute precision through DateUtils.parse.
        holder.setText(R.id.tv_item_record_time, DateUtils.parse(childEntity.getTrans_time(), "yyyy-MM-dd HH:mm"));
        holder.setText(R.id.tv_item_record_amount, "￥" + AmountUtils.format(childEntity.getTrans_amount()));
        // An empty gather code, or one whose string form is "null", is shown as 无. String.valueOf
        // turns a null reference into "null", which is why the second check is needed.
        holder.setText(R.id.tv_confirmation_code, "确认码:" + ((TextUtils.isEmpty(String.valueOf(childEntity.getGather_code())) || TextUtils.equals(String.valueOf(childEntity.getGather_code()), "null")) ? "无" : String.valueOf(childEntity.getGather_code())));

    }
}
