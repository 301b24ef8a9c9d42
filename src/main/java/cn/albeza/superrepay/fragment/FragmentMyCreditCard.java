/*
 * Shows the signed-in merchant's credit cards in a list. A header turns an icon and text on when
 * the list it is given is empty, and a footer button opens ActivateAct to add a card. updateCards
 * is the entry point that pushes a new list in. The adapter reports delete taps back through
 * onDelete, which asks for confirmation and then calls deleteCard. deleteCard posts the card's
 * identifiers to the delete endpoint and, on a 200 status, sets the parent fragment's user-visible
 * hint to true.
 */
package cn.albeza.superrepay.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.albeza.superrepay.adapter.CreditCardAdapter;
import cn.albeza.superrepay.bean.CommonBean;
import cn.albeza.superrepay.bean.CreditCardInfo;
import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.ui.ActivateAct;

import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.log.Logger;
import com.ralmemex.android.ui.BaseFragment;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.List;
import java.util.Map;

public class FragmentMyCreditCard extends BaseFragment implements CreditCardAdapter.OnDeleteListener {
    @BindView(R.id.lv_credit_card)
    ListView lvCreditCard;
    /**
     * Header holding the no-card icon and text; it stays in the list at all times, and only its
     * children are shown or hidden.
     */
    LinearLayout noCardView;
    private CreditCardAdapter creditCardAdapter;
    private TextView noCardText;
    private ImageView noCardIcon;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_credit_card;
    }


    @Override
    public void initView() {
        noCardView = (LinearLayout) View.inflate(this.mContext, R.layout.layout_no_card, null);
        // The header is added before setAdapter because older platform versions reject
        // addHeaderView once an adapter is set.
        lvCreditCard.addHeaderView(noCardView);

        noCardIcon = (ImageView) noCardView.findViewById(R.id.iv_no_card);
        noCardText = (TextView) noCardView.findViewById(R.id.tv_no_card);

        creditCardAdapter = new CreditCardAdapter(mContext);
        lvCreditCard.setAdapter(creditCardAdapter);
        // The add-card button is inflated with no parent and sits below the last card as a list
        // footer.
        Button btn = (Button) View.inflate(mContext, R.layout.btn_add_card, null);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle = new Bundle();
                // ActivateAct receives the add-card title and an empty text string.
                bundle.putString("title", getString(R.string.add_creditcard));
                bundle.putString("text", "");

                goActivity(ActivateAct.class, bundle);
            }
        });
        lvCreditCard.addFooterView(btn);

    }

    @Override
    public void initListener() {
        // Uses the adapter built in initView, so initView has to run first.
        creditCardAdapter.setDeleteListener(this);
    }

    @Override
    public void onEvent(int code) {
    }


    /**
     * 刷新界面
     */
    public void updateCards(List<CreditCardInfo> list) {
        // A null list changes nothing; an empty list shows the placeholder and still replaces the
        // items, so going from three cards to zero clears the rows.
        if (list != null) {
            if (list.size() > 0) {
                noCardIcon.setVisibility(View.GONE);
                noCardText.setVisibility(View.GONE);
            } else {
                noCardIcon.setVisibility(View.VISIBLE);
                noCardText.setVisibility(View.VISIBLE);
            }
            creditCardAdapter.replaceItems(list);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    private void deleteCard(CreditCardInfo cardInfo) {
        // The common parameters are extended with the merchant number and three fields of the
        // card; the key id_card_no carries the card's business code.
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
                Logger.log("update_credit_card  onError : ");
                showToast(String.format(mContext.getResources().getString(R.string.network_error), ApiConfig.previewPlanType));
            }

            public void parseResponse(String response) {
                Logger.log("updateCreditCard response : ", response);
                Gson gson = new Gson();
                CommonBean result = gson.fromJson(response, CommonBean.class);
                hideLoading();
                showToast(result.getMsg());
                // The status is compared as a string, so only "200" counts as success; any other
                // status just leaves the toast.
                if ("200".equals(result.getStatus())) {//删除成功
                    // The item is not removed from the adapter here; the rows change only when a
                    // new list comes in through updateCards.
                    getParentFragment().setUserVisibleHint(true);
                }

            }
        });
    }

    @Override
    public void onDelete(int position) {
        // The card is looked up before the dialog opens and captured as final, so the confirm
        // button deletes the card that was tapped.
        final CreditCardInfo cardInfo = creditCardAdapter.getItems().get(position);
        new CustomDialog(mContext).setTitleText("温馨提示")
                .setMessageText("删除后如果仍需给该卡还款需要再次绑定，请确认删除~")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteCard(cardInfo);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }
}
