/*
 * A response whose data is a single string, with status and msg inherited.
 */
package cn.albeza.superrepay.bean;

/**
 * 激活码校验的返回，data 为激活用的 uuid。
 */
public class ActivateBean extends CommonBean {
    private String data;

    public String getData() {
        return data;
    }
}
