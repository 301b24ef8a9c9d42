/*
 * Serializable holder for one card-number result: an int validity flag, a digit count and the
 * digit text.
 */
package cn.albeza.superrepay.bean;

import java.io.Serializable;

public class LFBankCardItem implements Serializable{
    private int valid;  //是否合法
    /**
     * Count and text are set separately; nothing here keeps digit_count equal to
     * digit_content.length().
     */
    private int digit_count;
    private String digit_content;

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public int getDigit_count() {
        return digit_count;
    }

    public void setDigit_count(int digit_count) {
        this.digit_count = digit_count;
    }

    public String getDigit_content() {
        return digit_content;
    }

    public void setDigit_content(String digit_content) {
        this.digit_content = digit_content;
    }
}
