/*
 * Binds deposit-card rows and lets the user bind a card as the account card or delete it. Each row
 * shows the bank icon, the bank name, the last four characters of the account number and a masked
 * account name. For a row whose hasAcc is not "1", tapping the bind link stores the card in
 * selectedCard and calls submitRequest with tag 102. On a "200" status the response handler runs
 * markSelectedCard, so that card becomes the only one flagged "1". A progress dialog is shown
 * before each request and dismissed when it answers or fails, while deletion is passed with the
 * row position to the OnDeleteListener set by the caller.
 */
package cn.albeza.superrepay.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.albeza.superrepay.bean.CommonBean;
import cn.albeza.superrepay.bean.DepositCardInfo;
import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.BankCardUtils;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.adapter.ArrayListAdapter;
import com.ralmemex.android.adapter.ViewHolder;
import com.ralmemex.android.dialog.ProgressDialogs;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.log.Logger;
import com.ralmemex.android.ui.GApplication;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 储蓄卡适配器
 */

public class DepositCardAdapter extends ArrayListAdapter<DepositCardInfo> {

    /**
     * Gets the row position when a delete icon is tapped; while null, those taps do nothing.
     */
    private OnDeleteListener deleteListener;
    /**
     * Card whose bind link was tapped last; the response handler marks this card, so a second tap
     * before the first reply changes which card is marked.
     */
    private DepositCardInfo selectedCard;
    /**
     * Parameters of the latest request; both callbacks read "tag" and "url" back from this field,
     * so a newer request replaces what an older reply sees.
     */
    private Map<String, String> params;
    /**
     * Nothing in this class changes it, so showProgress and dismissProgress always act.
     */
    private boolean progressEnabled = true;
    /**
     * Created lazily by showProgress and set back to null after a dismiss, so each request builds
     * a new dialog.
     */
    private ProgressDialog progressDialog;
    public DepositCardAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_deposit_card;
    }

    @Override
    public void convert(ViewHolder holder, DepositCardInfo info, int position) {
        holder.setImageResource(R.id.iv_warn, BankCardUtils.getBankIconRes(info.getBank_code()));
        holder.setText(R.id.tv_bank_name, info.getBank_name());
        StringBuffer buffer = new StringBuffer();
        buffer.append("尾号");
        // account_no must have at least four characters, or substring throws.
        buffer.append(info.getAccount_no().substring(info.getAccount_no().length() - 4));
        buffer.append(" | ");
        // account_name must not be empty; the loop then adds one "*" per remaining character, so a
        // three-character name becomes its first character plus "**".
        buffer.append(info.getAccount_name().substring(0, 1));
        for (int i = info.getAccount_name().length(); i > 1; i--) {
            buffer.append("*");
        }
        holder.setText(R.id.tv_bank_info, buffer.toString());
        TextView tvDebitCard = holder.findView(R.id.tv_debit_card);
        TextView tvDebitCardFlag = holder.findView(R.id.tv_debit_card_flag);
        ImageView imageView = holder.findView(R.id.iv_delete_card);
        // hasAcc "1" shows the label and hides the bind and delete controls; any other value, null
        // included, shows them.
        if ("1".equals(info.getHasAcc())) {
            tvDebitCard.setVisibility(View.VISIBLE);
            tvDebitCardFlag.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        } else {
            tvDebitCard.setVisibility(View.GONE);
            tvDebitCardFlag.setVisibility(View.VISIBLE);
            // Listeners are set again on every bind because views are recycled, and they capture
            // this row's info and position.
            tvDebitCardFlag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedCard = info;
                    String cardNo = info.getCard_no();
                    submitRequest(102, cardNo);
                }
            });
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        deleteListener.onDelete(position);
                    }
                }
            });
        }
    }

    /**
     * Sets hasAcc to "1" on every item whose id matches card's (compared with ==) and to "0" on
     * all others, then passes a fresh copy of the list to replaceItems.
     */
    private void markSelectedCard(DepositCardInfo card) {
        List<DepositCardInfo> list = getItems();
        DepositCardInfo item;
        for (int i = 0; i < list.size(); i++) {
            item = list.get(i);
            if (card.getId() == item.getId()) {
                item.setHasAcc("1");
            } else {
                item.setHasAcc("0");
            }
        }
        List<DepositCardInfo> newList = new ArrayList<>();
        newList.addAll(list);
        replaceItems(newList);
    }

    private void submitRequest(int tag, String cardNo) {
        showProgress("请稍候...");
        // Common parameters come from ApiConfig; only tag 102 adds the bind fields, and other tags
        // add nothing.
        params = ApiConfig.buildCommonParams(context);
        switch (tag) {
            case 102://绑定储蓄卡
                params.put("tag", String.valueOf(102));
                params.put("url", ApiConfig.bindAccCardUrl);
                params.put("merNo", UserInfo.getInstance().getMerchantNo());
                params.put("cardNo", cardNo);
                params.put("c", "");
                break;
            default:
                break;
        }
        HttpClient2.request(params.get("url"), params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onError(Request req, Exception e) {
                dismissProgress();
                Logger.log("  onError : ");
                // The network_error string is formatted with the request tag.
                String msg = String.format(context.getResources().getString(R.string.network_error), params.get("tag"));
                GApplication.showMessage(msg);
            }

            public void handleResponse(String response) {
                Logger.log("response  : " + response);
                dismissProgress();
                try {
                    // The tag is read back from params to pick the parser.
                    int tag = Integer.valueOf(params.get("tag"));
                    CommonBean bean;
                    switch (tag) {
                        case 102://绑定储蓄卡
                            bean = new Gson().fromJson(response, CommonBean.class);
                            // "200" shows the server message and marks the card, "403" shows the
                            // message only, and any other status shows nothing; a parse failure or
                            // null bean ends in the catch below.
                            if ("200".equals(bean.getStatus())) {
                                Toast.makeText(context, bean.getMsg(), Toast.LENGTH_LONG).show();
                                markSelectedCard(selectedCard);
                            } else if ("403".equals(bean.getStatus())) {
                                Toast.makeText(context, bean.getMsg(), Toast.LENGTH_LONG).show();
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    GApplication.showMessage(String.format(context.getResources().getString(R.string.exception_getdata), params.get("tag")));
                }
            }
        }, params.get("url"));

    }

    /**
     * Reuses an existing dialog and only updates its message; returns the dialog, or null when
     * progress is disabled.
     */
    public ProgressDialog showProgress(String message) {
        if (progressEnabled) {
            if (progressDialog == null) {
                progressDialog = ProgressDialogs.createWithMessage(context,
                        message);
            }
            if (progressDialog != null) {
                progressDialog.setMessage(message);
                progressDialog.show();
            }
            return progressDialog;
        }
        return null;
    }

    public void dismissProgress() {
        if (progressEnabled && progressDialog != null) {
            try {
                progressDialog.dismiss();
                // If dismiss throws, the field keeps the old dialog, and the next showProgress
                // reuses it.
                progressDialog = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public interface OnDeleteListener {
        public void onDelete(int position);
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }
}
