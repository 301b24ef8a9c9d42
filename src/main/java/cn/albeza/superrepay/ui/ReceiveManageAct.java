/*
 * Merchant management menu that routes each of three rows to its own screen through goActivity.
 * The menu has no data to load and no listeners of its own, so initData and initListener are
 * empty. The click wiring comes from the Butter Knife binding.
 */
package cn.albeza.superrepay.ui;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.view.TitleBar;

/**
 *
 * @overview：商户管理
 *
 */
public class ReceiveManageAct extends BaseActivity{
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_receive_manage;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * All three ids share this handler; the binding passes the clicked view, and its id picks the
     * target screen.
     */
    @OnClick({R.id.s_tv_mer_info, R.id.s_tv_fee_quota, R.id.s_tv_trade_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.s_tv_mer_info:
                // 商户信息
                goActivity(MerchantInfoAct.class);
                break;
            case R.id.s_tv_fee_quota:
                // 费率与额度
                goActivity(FeeQuotaAct.class);
                break;
            case R.id.s_tv_trade_setting:
                // 交易设置
                goActivity(TradeSettingAct.class);
                break;
            default:
                break;
        }
    }
}
