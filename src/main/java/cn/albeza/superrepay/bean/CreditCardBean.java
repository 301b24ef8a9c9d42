/*
 * Response wrapper whose data field holds the list of cards, each mapped to a CreditCardInfo.
 */
package cn.albeza.superrepay.bean;

import java.util.List;

/**
 * 可用于无卡支付的信用卡列表。
 */
public class CreditCardBean extends CommonBean {
    private List<CreditCardInfo> data;

    public List<CreditCardInfo> getData() {
        return data;
    }
}
