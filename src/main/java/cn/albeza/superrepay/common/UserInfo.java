/*
 * Keeps the logged-in user as one lazily created static instance, backed by a single preference
 * string under KEY_USER_INFO. The first getInstance or loadSavedInstance call parses that string
 * with Gson, saveSession overwrites both memory and storage from a login response, and
 * clearSession resets both. setMobileNo and setPayPwd change only memory, so a change outlasts the
 * process only after saveToDisk is called.
 */
package cn.albeza.superrepay.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralmemex.android.util.PreferenceUtils;

/**
 * 登录用户信息：全局只有一个实例，登录成功后由 UserApi 填充并以 JSON 保存到本地，
 * 下次启动时从本地读回，退出登录时清空。
 */
public class UserInfo {
    private static final String KEY_USER_INFO = "user_info";
    /**
     * Package-private so saveSession in this package can replace it; it is null only until the
     * first load.
     */
    static UserInfo instance;

    private String merchantNo;//商户号
    private String merchantNoCore;//收款商户号
    private String merchantNameCore;
    private String userName;
    private String idCardNo;
    private String mobileNo;
    private String headImgUrl;
    private String servicePhone;//客服电话
    private String companyName;
    private String openIdCache;
    private String jumpActivate;//"1" 需要先激活
    private String unionId;
    private String payPwd;//"1" 已设置支付密码，"0" 未设置

    public static UserInfo getInstance() {
        return loadSavedInstance();
    }

    /**
     * 返回同一个实例，只在第一次调用时从本地读取
     */
    public static synchronized UserInfo loadSavedInstance() {
        if (instance == null) {
            String json = PreferenceUtils.getString(KEY_USER_INFO);
            // TextUtils.isEmpty is true for both null and "", so a missing key and the empty
            // string written by clearSession both skip parsing. The null check below also covers a
            // parse that yields null, so callers always receive an object.
            instance = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserInfo.class);
            if (instance == null) {
                instance = new UserInfo();
            }
        }
        return instance;
    }

    /**
     * 以登录接口返回的用户数据替换当前用户并保存
     */
    static void saveSession(String json) {
        // Replaces the whole instance, so any field absent from json becomes null instead of
        // keeping its earlier value. Malformed json makes Gson throw before anything is written.
        instance = new Gson().fromJson(json, UserInfo.class);
        instance.saveToDisk();
    }

    /**
     * 退出登录：清空内存和本地保存的用户信息
     */
    public static synchronized void clearSession() {
        instance = new UserInfo();
        // Writes an empty string instead of removing the key; loadSavedInstance reads that as no
        // saved user.
        PreferenceUtils.putString(KEY_USER_INFO, "");
    }

    public void saveToDisk() {
        // Gson writes every non-static field, including values changed only in memory through the
        // setters.
        PreferenceUtils.putString(KEY_USER_INFO, new Gson().toJson(this));
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public String getMerchantNoCore() {
        return merchantNoCore;
    }

    public String getMerchantNameCore() {
        return merchantNameCore;
    }

    public String getUserName() {
        return userName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getOpenIdCache() {
        return openIdCache;
    }

    public String getJumpActivate() {
        return jumpActivate;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }
}
