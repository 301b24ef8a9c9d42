// Stand-in for the welvarex bank-card scanner SDK (a camera device, not rebuilt): the scan result.
package com.welvarex.ocr.bankcard;

/**
 * 扫描结果。getCardResult 是交给云端识别接口的数据；替身扫描界面里为输入的卡号（ASCII 数字）。
 */
public class BankCard {
    private final byte[] cardResult;

    public BankCard(byte[] cardResult) {
        this.cardResult = cardResult;
    }

    public byte[] getCardResult() {
        return cardResult;
    }
}
