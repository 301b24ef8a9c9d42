/*
 * Card picker with two modes, chosen by intent_flag in the incoming bundle. flag_pay shows a list
 * of CreditCardInfo items; any other value shows a MerCardListBean's data list. Tapping a row
 * records selectedPosition and highlights that row in whichever adapter is active. The confirm
 * view puts the chosen item in a result bundle under merCardBean, sets result code 202 and
 * finishes.
 */
package cn.albeza.superrepay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.adapter.MerCardAdapter;
import cn.albeza.superrepay.adapter.SettlementCardAdapter;
import cn.albeza.superrepay.bean.CreditCardInfo;
import cn.albeza.superrepay.bean.MerCardListBean;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.ui.BaseActivity;

import java.util.List;

/**
 * 选择结算卡、支付卡
 */
public class SettlementCardAct extends BaseActivity {
    @BindView(R.id.sett_bankcard_listview)
    ListView settBankcardListview;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_cancel_1)
    TextView tvCancel1;
    @BindView(R.id.tv_head_left)
    TextView tvHeadLeft;
    /**
     * Only one adapter and its list are set in a given instance and the other pair stays null, so
     * every branch below tests the same flag again.
     */
    private MerCardAdapter cardListAdapter;
    private SettlementCardAdapter payCardAdapter;
    private MerCardListBean merCardList;
    private List<MerCardListBean.DataBean> cardDataList;
    private List<CreditCardInfo> creditCardList;
    /**
     * Starts at 0, so confirming without tapping a row returns the first card.
     */
    private int selectedPosition;
    private Intent resultIntent;
    private Bundle resultBundle;
    private String intentFlag;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settlement_card;
    }

    @Override
    public void initWidget() {

        intentFlag = bundle.getString("intent_flag");
        // A missing key or any value other than flag_pay falls into the settlement-card branch,
        // which expects a Serializable MerCardListBean under merCardList.
        if (bundle.containsKey("intent_flag") && "flag_pay".equals(intentFlag)) {
            payCardAdapter = new SettlementCardAdapter(mContext);
            creditCardList = bundle.getParcelableArrayList("merCardList");
            payCardAdapter.replaceItems(creditCardList);
            settBankcardListview.setAdapter(payCardAdapter);
            // Pay mode hides the left header view and shows tv_cancel_1; settlement mode does the
            // reverse.
            tvHeadLeft.setVisibility(View.GONE);
            tvCancel1.setVisibility(View.VISIBLE);
        } else {
            tvHeadLeft.setVisibility(View.VISIBLE);
            tvCancel1.setVisibility(View.GONE);

            merCardList = (MerCardListBean) bundle.getSerializable("merCardList");
            cardDataList = merCardList.getData();
            cardListAdapter = new MerCardAdapter(mContext);
            cardListAdapter.replaceItems(cardDataList);
            settBankcardListview.setAdapter(cardListAdapter);
        }
    }

    @Override
    public void eventOnClick() {
        settBankcardListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                if (bundle.containsKey("intent_flag") && "flag_pay".equals(intentFlag)) {
                    payCardAdapter.setSelectedPosition(position);
                    payCardAdapter.notifyDataSetChanged();
                } else {
                    cardListAdapter.setSelectedPosition(position);
                    cardListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @OnClick(R.id.tv_cancel)
    void supportCardClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                resultIntent = new Intent();
                resultBundle = new Bundle();
                if (bundle.containsKey("intent_flag") && "flag_pay".equals(intentFlag)) {
                    // The value type depends on the mode: a Parcelable CreditCardInfo in pay mode,
                    // a Serializable DataBean otherwise. The receiving screen must read
                    // merCardBean with the getter that matches the mode it launched.
                    resultBundle.putParcelable("merCardBean", creditCardList.get(selectedPosition));
                } else {
                    resultBundle.putSerializable("merCardBean", cardDataList.get(selectedPosition));

                }

                resultIntent.putExtras(resultBundle);
                //返回页面标记，告诉页面，是从选择结算卡页面返回的。
                setResult(202, resultIntent);
                finish();
                break;
        }
    }

    /**
     * 关闭页面
     */
    @OnClick(R.id.tv_cancel_1)
    public void onViewClicked() {
        // Closes without calling setResult, so the caller gets Android's default canceled result
        // and no data.
        finish();
    }
}
