/*
 * Shows the merchant's deposit cards in a list, with a header for the empty state and a footer
 * button that opens AddDepositCardAct. New lists arrive through updateCards. The adapter calls
 * onDelete on a delete tap, which opens a confirmation dialog whose confirm button runs
 * deleteCard. deleteCard posts the card's identifiers to ApiConfig.delCardUrl, the same endpoint
 * the credit-card fragment uses, and when the status is "200" sets the parent fragment's
 * user-visible hint to true.
 */
package cn.albeza.superrepay.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.albeza.superrepay.adapter.DepositCardAdapter;
import cn.albeza.superrepay.bean.CommonBean;
import cn.albeza.superrepay.bean.DepositCardInfo;
import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.ui.AddDepositCardAct;

import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.log.Logger;
import com.ralmemex.android.ui.BaseFragment;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.List;
import java.util.Map;

public class FragmentMyDepositCard extends BaseFragment implements DepositCardAdapter.OnDeleteListener {
    @BindView(R.id.lv_deposit_card)
    ListView lvDepositCard;
    private DepositCardAdapter depositCardAdapter;
    /**
     * Header with the no-card icon and text; it remains in the list, and only its two children
     * toggle visibility.
     */
    LinearLayout noCardView;
    private TextView noCardText;
    private ImageView noCardIcon;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_daposit_card;
    }


    @Override
    public void initView() {
        noCardView = (LinearLayout) View.inflate(this.mContext, R.layout.layout_no_card, null);

        //初始化无卡时的组件
        noCardIcon = (ImageView) noCardView.findViewById(R.id.iv_no_card);
        noCardText = (TextView) noCardView.findViewById(R.id.tv_no_card);

        // Added as a header before setAdapter, which older platform versions require.
        lvDepositCard.addHeaderView(noCardView);
        depositCardAdapter = new DepositCardAdapter(mContext);
        lvDepositCard.setAdapter(depositCardAdapter);

        Button btn = (Button) View.inflate(mContext, R.layout.btn_add_card, null);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the credit-card screen, no bundle is passed to the add activity.
                goActivity(AddDepositCardAct.class);
            }
        });
        lvDepositCard.addFooterView(btn);
    }

    @Override
    public void initListener() {
        // Relies on the adapter created in initView.
        depositCardAdapter.setDeleteListener(this);
    }

    @Override
    public void onEvent(int code) {
    }

    /**
     * 刷新界面
     */
    public void updateCards(List<DepositCardInfo> list) {
        // A null list leaves the rows as they are; an empty list shows the placeholder and empties
        // the adapter, and a non-empty one hides the placeholder before replacing the rows.
        if (list != null) {
            if (list.size() > 0) {
                noCardIcon.setVisibility(View.GONE);
                noCardText.setVisibility(View.GONE);
            } else {
                noCardIcon.setVisibility(View.VISIBLE);
                noCardText.setVisibility(View.VISIBLE);
            }
            depositCardAdapter.replaceItems(list);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDelete(int position) {
        // The tapped card is captured before the dialog opens, so the confirm button acts on it;
        // the cancel button is given no listener of its own.
        final DepositCardInfo depositCardInfo = depositCardAdapter.getItems().get(position);
        new CustomDialog(mContext).setTitleText("温馨提示")
                .setMessageText("是否确认删除~")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteCard(depositCardInfo);
                    }
                }).setNegativeButton("取消", null).show();
    }

    private void deleteCard(DepositCardInfo cardInfo) {
        // Same parameters as the credit-card delete: merchant number, card number, the business
        // code under id_card_no, and account number.
        Map<String, String> paramsMap = ApiConfig.buildCommonParams(mContext);
        paramsMap.put("merchantNo", UserInfo.loadSavedInstance().getMerchantNo());
        paramsMap.put("card_no", cardInfo.getCard_no());
        paramsMap.put("id_card_no", cardInfo.getBusiness_code());
        paramsMap.put("account_no", cardInfo.getAccount_no());

        HttpClient2.request(ApiConfig.delCardUrl, paramsMap, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object obj) {
                parseResponse((String) obj);
            }

            @Override
            public void onError(Request request, Exception e) {
                hideLoading();
                Logger.log("delete_card  onError : ");
                showToast(String.format(mContext.getResources().getString(R.string.network_error), ApiConfig.previewPlanType));
            }

            public void parseResponse(String response) {
                Logger.log("delete_card response : ", response);
                Gson gson = new Gson();
                CommonBean result = gson.fromJson(response, CommonBean.class);
                hideLoading();
                showToast(result.getMsg());
                // Any status other than the string "200" only leaves the toast; the adapter is not
                // updated here in either case.
                if ("200".equals(result.getStatus())) {//删除成功
                    getParentFragment().setUserVisibleHint(true);
                }
            }
        });
    }
}
