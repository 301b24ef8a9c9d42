/*
 * Handles the reply to an SMS-code request: a status other than "200" shows the server's message
 * and ends the countdown early, and a reply that doesn't parse is only logged.
 */
package cn.albeza.superrepay.ui;

import android.os.CountDownTimer;

import cn.albeza.superrepay.bean.CommonBean;

import com.google.gson.Gson;
import com.ralmemex.android.ui.BaseActivity;

/**
 * 获取短信验证码（merchant/createMobileCode）的应答：获取失败时提示服务器的原因，
 * 并结束倒计时，让用户可以重新获取
 */
final class SmsCodeReply {

    static void handle(BaseActivity activity, String response, CountDownTimer countDownTimer) {
        try {
            CommonBean bean = new Gson().fromJson(response, CommonBean.class);
            if (!"200".equals(bean.getStatus())) {
                activity.showToast(bean.getMsg());
                countDownTimer.cancel();
                // cancel() does not run onFinish, so it is called here to restore the label at
                // once.
                countDownTimer.onFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
