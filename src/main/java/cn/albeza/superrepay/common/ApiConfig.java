/*
 * Holds the server endpoints as public static strings, most built by joining baseUrl when the
 * class is initialized, plus the string type codes that pair with some of them. Static fields
 * initialize in textual order, so baseUrl must stay above every field that uses it. Reassigning
 * baseUrl at runtime leaves URLs already built from it unchanged. Some entries are format
 * templates, prefixes or paths that callers must complete, and a few ignore baseUrl.
 * buildCommonParams assembles the parameters shared by requests.
 */
package cn.albeza.superrepay.common;

import android.content.Context;

import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Api地址配置表
 */

public class ApiConfig {
    //正式服务器地址
    public static String baseUrl = "https://api.example/";
    //测试服务器基础地址
    public static String testBaseUrl = "http://192.168.4.12:88/";

    //获取短信验证码
    public static String createMobileCodeUrl = baseUrl + "merchant/createMobileCode";
    /**
     * Codes are strings, so leading zeros such as in "001" are kept exactly as written.
     */
    public static String createMobileCodeType = "001";

    //验证注册
    public static String verifyRegisterUrl = baseUrl + "user/verifyRegister";
    public static String verifyRegisterType = "002";

    //注册
    public static String registerUrl = baseUrl + "user/register";
    public static String registerType = "003";

    //用户找回密码-获取手机验证码
    public static String pwdMobileCodeUrl = baseUrl + "user/pwdMobileCode";
    public static String pwdMobileCodeType = "004";

    //修改密码
    public static String updatePwdUrl = baseUrl + "user/updatePwd";
    public static String updatePwdType = "005";

    //信用卡激活
    public static String checkActivationCodeUrl = baseUrl + "merchant/checkActivationCode";
    public static String checkActivationCodeType = "006";

    //实名校验
    public static String checkCardUrl = baseUrl + "merchant/checkCard";
    public static String checkCardType = "007";

    //根据卡号查询开户行和联行号
    public static String getBankAndCnapUrl = baseUrl + "merchant/getBankAndCnap";
    public static String getBankAndCnapType = "008";

    //修改结算卡时查询开户行名称和联行号，与上面两个接口相同
    public static String queryBankNameUrl = checkCardUrl;
    /**
     * These aliases copy the checkCard and getBankAndCnap values at class initialization, so both
     * flows use the same endpoints and codes. Reassigning the originals later leaves these copies
     * unchanged.
     */
    public static String queryBankNameType = checkCardType;
    public static String queryBankCnapUrl = getBankAndCnapUrl;
    public static String queryBankCnapType = getBankAndCnapType;

    //代付卡检测
    public static String dfCreditCardUrl = baseUrl + "merchant/dfCreditCard";
    public static String dfCreditCardType = "009";

    //快速进件
    public static String merInfoAddUrl = baseUrl + "merchant/merInfoAdd";
    public static String merInfoAddType = "0010";

    //修改密码或者手机号验证
    public static String updateMobileOrPwdCheckUrl = baseUrl + "user/updateMobileOrPwdCheck";
    public static String updateMobileOrPwdCheckType = "011";

    //修改手机号
    public static String updateMobileNoUrl = baseUrl + "user/updateMobileNo";
    public static String updateMobileNoType = "012";

    //修改登录密码
    public static String setUpdatePwdUrl = baseUrl + "user/setUpdatePwd";
    public static String setUpdatePwdType = "013";

    //登录
    public static String loginUrl = baseUrl + "user/login";
    public static String loginType = "014";

    //获取版本信息
    public static String versionInfoUrl = baseUrl + "versionController/getVersionInfo";
    public static String versionInfoType = "015";

    //信用卡添加功能
    public static String creditCardAddUrl = baseUrl + "merchant/creditCardAdd";
    public static String creditCardAddType = "016";

    //访问协议
    public static String agreementUrl = baseUrl + "agreement/agreement_%s.html";
    /**
     * The agreement URL just above contains %s, so it must go through String.format with one
     * argument before it is requested.
     */
    public static String agreementType = "016";

    //微信授权登录
    public static String weixinAuthLoginUrl = baseUrl + "user/weixin_auth_login";
    public static String weixinAuthLoginType = "017";

    //银行卡OCR识别地址
    public static String parseBankcardOcrUrl = "https://cloudapi.welvarex.cn/ocr/parse_bankcard_ocr_result";
    /**
     * The OCR URL just above is absolute and does not use baseUrl, so changing the server base
     * does not move it.
     */
    public static String parseBankcardOcrType = "018";

    //是否开通了收款服务
    public static String isGatherServiceUrl = baseUrl + "merchant/isGatherService";
    public static String isGatherServiceType = "019";

    //开通收款服务
    public static String gatherServiceUrl = baseUrl + "merchant/gatherService";
    public static String gatherServiceType = "020";

    //进件
    public static String merInfoAddIssuedUrl = baseUrl + "core2/merchant/merInfoAddIssued";
    public static String merInfoAddIssuedType = "021";

    //查询审核状态
    public static String baseInfoCheckUrl = baseUrl + "core2/merchant/BaseInfoCheck";
    public static String baseInfoCheckType = "022";

    //修改还款信息
    public static String repayUpdateMerInfoUrl = baseUrl + "core2/merchant/repayUpdateMerInfo";
    public static String repayUpdateMerInfoType = "023";

    //审核不通过修改还款信息
    public static String repayFailMerComboUrl = baseUrl + "core2/merchant/repayfailMerCombo";
    public static String repayFailMerComboType = "024";

    //微信公众号加款的反显
    public static String openH5Url = "http://openh5.example/open/wx/index!index.action?merchantKey=CJH";

    /**
     * Concatenation yields a String equal to baseUrl at class initialization. Later reassignments
     * of baseUrl do not reach this copy.
     */
    public static String baseUrlCopy = "" + baseUrl;

    //查询轮播图
    public static String getBannerListUrl = baseUrl + "merchant/getBannerList";

    //查询商户是否有首付款账户
    public static String hasAccUrl = baseUrl + "merchant/hasAcc";

    //绑定结算卡
    public static String bindAccCardUrl = baseUrl + "merchant/bindAccCard";

    //提款
    public static String clientCashUrl = baseUrl + "postalCash/clientCash";

    //查询商户绑定的无卡支付的银行卡
    public static String merCardListUrl = baseUrl + "merchant/merCardList";

    //查询商户可提款积分
    public static String accInfoUrl = baseUrl + "merchant/accInfo";

    //提款公告
    public static String appNoticeUrl = baseUrl + "notice/getAppNotice";

    // 跳转H5页面
    public static String quickPayUrl = baseUrl + "quickPay?";

    //查询无卡支付的信用卡功能是否可用
    public static String creditCardListUrl = baseUrl + "client/creditCardList";

    //获取商户界面配置
    public static String queryMyCardUrl = baseUrl + "merchant/queryMyCardByApp";

    //添加储蓄卡
    public static String debitCardAddType = "201";
    /**
     * From here the type code is declared before its URL, the reverse of the earlier pairs.
     */
    public static String debitCardAddUrl = baseUrl + "merchant/debitCardAdd";

    //修改储蓄卡
    public static String updateCardType = "202";
    public static String updateCardUrl = baseUrl + "merchant/updateCard";

    //删除储蓄卡
    public static String delCardType = "203";
    public static String delCardUrl = baseUrl + "merchant/delCard";

    //生成具体还款计划
    public static String previewPlanType = "204";
    public static String previewPlanUrl = baseUrl + "merRepay/previewPlan";

    //生成还款计划
    public static String generatePlanType = "205";
    /**
     * %1$s is a positional placeholder for the first format argument. For example,
     * String.format(generatePlanUrl, "42") gives baseUrl followed by
     * merRepay/42/appGenerateRepayPlan.
     */
    public static String generatePlanUrl = baseUrl + "merRepay/%1$s/appGenerateRepayPlan";

    //查询还款计划
    public static String queryOrderType = "206";
    /**
     * Ends with a slash, so callers append the last path segment directly; appending "7" gives
     * baseUrl followed by appQueryOrderInfo/7.
     */
    public static String queryOrderUrl = baseUrl + "appQueryOrderInfo/";

    //是否调用过查询开通服务接口
    public static String hasTokenType = "207";
    public static String hasTokenUrl = baseUrl + "client/hasToken";

    //确认收款
    public static String confirmPayUrl = baseUrl + "hlb/confirmPay";

    //商户详情
    public static String merchantDetailUrl = baseUrl + "gather/getMerchantDetail";

    //发送短信验证码
    public static String mobileCodeUrl = baseUrl+"core2/mer/user/mobileCode.do";

    //检验短信验证码
    public static String verifyMobileCodeUrl = baseUrl+"core2/mer/user/verifyMobileCode";

    //根据登录密码校验其他信息是否可以修改密码
    public static String userValidationPayPwdUrl = baseUrl+"core2/userUpdateController/userValidationPayPwd";

    //修改支付密码
    public static String commitPayPwdUrl = baseUrl+"core2/userUpdateController/commitPayPwd";

    //查询用户的信用卡信息(快捷提款和跳转无卡支付)
    public static String getMerCreditCardUrl = baseUrl+"core2/creditCard/getMerCreditCard";

    //创建收款(生成收款码)
    public static String getGatherCodeUrl = baseUrl+"core2/gather/getGatherCode";

    //无卡支付预下单
    public static String preFastPayUrl = baseUrl+"core2/preFastPay";

    //无卡支付第二步，确认快捷支付
    public static String valFastPayUrl = baseUrl+"core2/valFastPay";

    //获取银行名称
    public static String getBankNameUrl = baseUrl+"core2/creditCard/getBankName";

    //添加信用卡
    public static String addCreditCardUrl = baseUrl+"core2/creditCard/addCreditCard";

    //扫码收款
    public static String gatherProcessPath = "/gather/gatherProcess?";


    //获取第三方结算商户费率和关贸费率
    public static String getMerchantRateUrl = baseUrl+"gather/getMerchantRate";


    //查询出款信息
    public static String showSettlementAccountUrl = baseUrl+"core2/card/showSettlementAccount";

    //更新结算信息(修改出款卡)
    public static String updateRepaySettlementAccountUrl = baseUrl+"core2/card/updateRepaySettlementAccount";

    //首页数字更新:
    public static String loadPlanChangeTimeUrl = baseUrl+"merRepay/loadPlanChangeTime";


    //获取还款计划
    public static final String getAppMerRepayPlanUrl = baseUrl + "merRepay/getAppMerRepayPlan";

    //获取还款计划详情
    public static final String getRepayPlanInfoUrl = baseUrl + "merRepay/getRepayPlanInfo";

    //停止计划
    public static final String stopPlanUrl = baseUrl + "merRepay/%s/stop";

    //根据卡号查询提款流水
    public static final String getAppWithdrawHisListUrl = baseUrl + "withdrawHis/getAppWithdrawHisList";

    //根据还款计划ID查询还款
    public static final String getAppMerRepayPlanDetailUrl = baseUrl + "merRepay/getAppMerRepayPlanDetail";

    //收款记录查询
    public static final String selectCollectionRecordUrl = baseUrl + "gather/selectCollectionRecordV22";

    //收款记录查询详情
    public static final String selectCollectionRecordDetailUrl = baseUrl + "gather/selectCollectionRecordDetailV22";

    //获取结算金额信息  (查询终端结算)
    public static final String querySettleUrl = baseUrl + "gather/querySettle";

    //根据结算费率和交易费率，查看收购单笔详情
    public static final String settleDetailUrl = baseUrl + "gather/settleDetail";

    //卡号查询还款计划app 通用
    public static final String getAppMerRepayPlanByAccountNoUrl = baseUrl + "merRepay/getAppMerRepayPlanByAccountNo";

    /**
     * 封装公共请求参数
     */
    public static Map<String, String> buildCommonParams(Context context) {
        // Builds a new HashMap on every call, so callers can add request-specific entries without
        // affecting other requests.
        Map<String, String> params = new HashMap<>();
        params.put("osVersion", AppUtils.getOsVersion());
        // appName is read through a different R class than the oemNo, teamId and appType entries,
        // which use this flavor's R.
        params.put("appName", context.getString(com.welvarex.ocr.R.string.app_name));
        // platform is the only fixed literal. The other values are read from the device, the
        // package or resources at call time.
        params.put("platform", "android");
        params.put("clientVersion", AppUtils.getVersionName(context));
        params.put("oemNo", context.getString(R.string.oem_no)); //定制编号

        params.put("teamId", context.getString(R.string.team_id));
        params.put("appType", context.getString(R.string.app_type));
        // The map always holds seven string entries, and the caller owns it from here.
        return params;
    }
}
