package cn.albeza.superrepay.bean;

/**
 * 银行卡 OCR 识别接口的返回，status 为 "OK" 表示识别成功。
 */
public class LFBankCardResult {
    private String status;
    private LFBankCardItem num_item;//卡号识别结果

    public String getStatus() {
        return status;
    }

    public LFBankCardItem getNum_item() {
        return num_item;
    }
}
