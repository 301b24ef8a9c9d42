/*
 * Shows the supported-bank list passed in the incoming bundle under the key text, and closes when
 * the cancel image is tapped.
 */
package cn.albeza.superrepay.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.adapter.SupportBankAdapter;
import cn.albeza.superrepay.bean.SupportBankBean;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.ui.BaseActivity;

import java.util.List;

/**
 * 支持银行卡列表
 */
public class SupporCardAct extends BaseActivity {
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.bankcard_listview)
    ListView bankcardListview;
    SupportBankAdapter bankCardAdapter;
    List<SupportBankBean.DataBean> supportBankList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_suppor_card;
    }

    @Override
    public void initWidget() {
        // The extra under text must be a Serializable List of SupportBankBean.DataBean; this cast
        // does not check the element type.
        supportBankList = (List<SupportBankBean.DataBean>) bundle.getSerializable("text");
        bankCardAdapter = new SupportBankAdapter(mContext);
        bankcardListview.setAdapter(bankCardAdapter);
        bankCardAdapter.replaceItems(supportBankList);
    }

    @Override
    public void eventOnClick() {
    }


    @OnClick(R.id.iv_cancel)
    void supportCardClick(View v) {
        // Only iv_cancel is bound to this handler, so the switch has a single case.
        switch (v.getId()) {
            case R.id.iv_cancel:
                finish();
                break;
        }
    }
}
