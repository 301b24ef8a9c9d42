/*
 * Holds one credit card's bank, account, billing dates, status and contact fields as strings, and
 * carries them between screens as a Parcelable. The Parcel constructor reads the eleven fields in
 * exactly the order writeToParcel writes them, and CREATOR hands that constructor to the framework
 * when a card is unpacked from a Parcel. Bank name, account number, mobile number and expiry date
 * are the only fields with setters, so they are the ones that can be changed on an existing
 * instance.
 */
package cn.albeza.superrepay.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 信用卡信息，在界面之间以 Parcelable 传递。
 * status 为 "1" 或 "2" 时表示该卡有还款计划在执行。
 */
public class CreditCardInfo implements Parcelable {
    private String bank_code;
    private String bank_name;
    private String account_no;
    private String account_name;
    private String statement_date;//账单日
    private String repayment_date;//还款日
    private String card_no;
    private String status;
    private String business_code;
    private String mobile_no;
    private String effective_date;//有效期

    public CreditCardInfo() {
    }

    /**
     * Fields are read by position, not by name, so adding or reordering a field here without the
     * same change in writeToParcel shifts every later value into the wrong field.
     */
    protected CreditCardInfo(Parcel in) {
        bank_code = in.readString();
        bank_name = in.readString();
        account_no = in.readString();
        account_name = in.readString();
        statement_date = in.readString();
        repayment_date = in.readString();
        card_no = in.readString();
        status = in.readString();
        business_code = in.readString();
        mobile_no = in.readString();
        effective_date = in.readString();
    }

    /**
     * Writes all eleven strings in the order the Parcel constructor reads them back; null fields
     * are written as null and come back as null. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bank_code);
        dest.writeString(bank_name);
        dest.writeString(account_no);
        dest.writeString(account_name);
        dest.writeString(statement_date);
        dest.writeString(repayment_date);
        dest.writeString(card_no);
        dest.writeString(status);
        dest.writeString(business_code);
        dest.writeString(mobile_no);
        dest.writeString(effective_date);
    }

    /**
     * Returns 0 because no file descriptors are written, so no special content flags apply.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static factory that Parcelable unpacking looks up by this exact name; newArray supplies
     * typed arrays when an array of cards is unparcelled.
     */
    public static final Creator<CreditCardInfo> CREATOR = new Creator<CreditCardInfo>() {
        @Override
        public CreditCardInfo createFromParcel(Parcel in) {
            return new CreditCardInfo(in);
        }

        @Override
        public CreditCardInfo[] newArray(int size) {
            return new CreditCardInfo[size];
        }
    };

    public String getBank_code() {
        return bank_code;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public String getAccount_name() {
        return account_name;
    }

    public String getStatement_date() {
        return statement_date;
    }

    public String getRepayment_date() {
        return repayment_date;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getStatus() {
        return status;
    }

    public String getBusiness_code() {
        return business_code;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getEffective_date() {
        return effective_date;
    }

    public void setEffective_date(String effective_date) {
        this.effective_date = effective_date;
    }
}
