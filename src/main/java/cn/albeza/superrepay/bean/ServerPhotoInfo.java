/*
 * Models a server reply as a header and a body. The header reports success through a boolean plus
 * error text. The body carries merchant base data, a status with a failure cause and remark, and
 * five lists: photo items, text items, management entries, quota limits and rates. Every class is
 * a plain field holder with getters and setters and no logic of its own. BodyBean and each type
 * nested in it implement Serializable, while ServerPhotoInfo and HeaderBean do not, so only a body
 * can be serialized on its own.
 */
package cn.albeza.superrepay.bean;

import java.io.Serializable;
import java.util.List;

public class ServerPhotoInfo {


    /**
     * Both parts stay null until set, so getBody() and getHeader() can return null, and a chained
     * call such as getBody().getStatus() then throws NullPointerException.
     */
    private BodyBean body;
    private HeaderBean header;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public HeaderBean getHeader() {
        return header;
    }

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    /**
     * Status part of the reply: a success flag and two error strings, errMsg and error, which are
     * stored independently.
     */
    public static class HeaderBean {
        private String errMsg;
        private String error;
        /**
         * A primitive boolean, so a header whose flag was never set reads as false, the same as an
         * explicit failure.
         */
        private boolean succeed;

        public String getErrMsg() {
            return errMsg;
        }

        public void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        /**
         * Reads only the flag stored by setSucceed. The error strings are not consulted, so a
         * header can report success while still carrying error text.
         */
        public boolean isSucceed() {
            return succeed;
        }

        public void setSucceed(boolean succeed) {
            this.succeed = succeed;
        }
    }

    /**
     * Implements Serializable so the body can be written out by Java serialization. That only
     * succeeds if each List held here is a Serializable implementation such as ArrayList, and its
     * element types, all nested classes here, are Serializable too.
     */
    public static class BodyBean implements Serializable {
        private MerInfoBean merInfo;//商户基础信息
        /**
         * status, failCause and remark are free text with no validation, and nothing here links
         * failCause to any particular status value.
         */
        private String status;
        private String failCause;
        private String remark;
        /**
         * Each list is null until set, so an absent list and an empty list are different states
         * for callers.
         */
        private List<ItemPhotoBean> itemPhoto;
        /**
         * itemPrayer holds ItemPrayerBean text items, and management, quotaList and rateList hold
         * entries of the nested classes of matching names. Each list is independent of the others.
         */
        private List<ItemPrayerBean> itemPrayer;
        private List<ManagementBean> management;
        private List<QuotaListBean> quotaList;
        private List<RateListBean> rateList;

        public MerInfoBean getMerInfo() {
            return merInfo;
        }

        public void setMerInfo(MerInfoBean merInfo) {
            this.merInfo = merInfo;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Returns the stored list itself, not a copy, so adding to or removing from the result
         * changes this body.
         */
        public List<ItemPhotoBean> getItemPhoto() {
            return itemPhoto;
        }

        public void setItemPhoto(List<ItemPhotoBean> itemPhoto) {
            this.itemPhoto = itemPhoto;
        }

        public List<ItemPrayerBean> getItemPrayer() {
            return itemPrayer;
        }

        public void setItemPrayer(List<ItemPrayerBean> itemPrayer) {
            this.itemPrayer = itemPrayer;
        }

        public List<ManagementBean> getManagement() {
            return management;
        }

        public void setManagement(List<ManagementBean> management) {
            this.management = management;
        }

        public List<QuotaListBean> getQuotaList() {
            return quotaList;
        }

        public void setQuotaList(List<QuotaListBean> quotaList) {
            this.quotaList = quotaList;
        }

        public List<RateListBean> getRateList() {
            return rateList;
        }

        public void setRateList(List<RateListBean> rateList) {
            this.rateList = rateList;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getFailCause() {
            return failCause;
        }

        public void setFailCause(String failCause) {
            this.failCause = failCause;
        }

        /**
         * One rate entry: card type, a holidays marker, the rate and rate type as text, a service
         * name and numeric id, and an amount stored as a double.
         */
        public static class RateListBean implements Serializable{

            private String card_type;
            private String holidays_mark;
            /**
             * rate is kept as a String while single_num_amount is a double, so comparing or
             * combining them needs rate parsed first. An empty or non-numeric rate makes
             * Double.parseDouble throw NumberFormatException.
             */
            private String rate;
            private String rate_type;
            private String service_name;
            /**
             * An int that is 0 when absent, which here cannot be told apart from a real id of 0.
             */
            private int service_id;
            private double  single_num_amount;

            public String getCard_type() {
                return card_type;
            }

            public void setCard_type(String card_type) {
                this.card_type = card_type;
            }

            public String getHolidays_mark() {
                return holidays_mark;
            }

            public void setHolidays_mark(String holidays_mark) {
                this.holidays_mark = holidays_mark;
            }

            public String getRate() {
                return rate;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }

            public String getRate_type() {
                return rate_type;
            }

            public void setRate_type(String rate_type) {
                this.rate_type = rate_type;
            }

            public int getService_id() {
                return service_id;
            }

            public void setService_id(int service_id) {
                this.service_id = service_id;
            }

            public double getSingle_num_amount() {
                return single_num_amount;
            }

            public void setSingle_num_amount(double single_num_amount) {
                this.single_num_amount = single_num_amount;
            }

            public String getService_name() {
                return service_name;
            }

            public void setService_name(String service_name) {
                this.service_name = service_name;
            }
        }

        /**
         * One limit entry keyed by card type, holidays marker, merchant number and service name.
         * The three amount limits are doubles and the card count is an int, all 0 when unset.
         */
        public static class QuotaListBean implements Serializable{

            private String card_type;
            private String holidays_mark;
            /**
             * Independent of MerInfoBean's merchant_no; nothing in this class ties a quota entry
             * to the body's merchant.
             */
            private String merchant_no;
            private String service_name;
            /**
             * An int, so it cannot hold a count above 2147483647; the same field in
             * FeeQuotaBean.DataBean is a String.
             */
            private int single_daycard_count;
            /**
             * Money limits stored as doubles carry binary rounding, for example 0.1 + 0.2 gives
             * 0.30000000000000004, so exact equality checks against entered amounts can fail.
             */
            private double single_count_amount;
            private double single_daycard_amount;
            private double single_day_amount;

            public String getCard_type() {
                return card_type;
            }

            public void setCard_type(String card_type) {
                this.card_type = card_type;
            }

            public String getHolidays_mark() {
                return holidays_mark;
            }

            public void setHolidays_mark(String holidays_mark) {
                this.holidays_mark = holidays_mark;
            }

            public String getMerchant_no() {
                return merchant_no;
            }

            public void setMerchant_no(String merchant_no) {
                this.merchant_no = merchant_no;
            }

            public String getService_name() {
                return service_name;
            }

            public void setService_name(String service_name) {
                this.service_name = service_name;
            }

            public double getSingle_count_amount() {
                return single_count_amount;
            }

            public void setSingle_count_amount(double single_count_amount) {
                this.single_count_amount = single_count_amount;
            }

            public double getSingle_day_amount() {
                return single_day_amount;
            }

            public void setSingle_day_amount(double single_day_amount) {
                this.single_day_amount = single_day_amount;
            }

            public double getSingle_daycard_amount() {
                return single_daycard_amount;
            }

            public void setSingle_daycard_amount(double single_daycard_amount) {
                this.single_daycard_amount = single_daycard_amount;
            }

            public int getSingle_daycard_count() {
                return single_daycard_count;
            }

            public void setSingle_daycard_count(int single_daycard_count) {
                this.single_daycard_count = single_daycard_count;
            }
        }

        /**
         * A management entry: item name, content, status, an id, a sys_name/sys_value pair, and an
         * isUpdate flag that starts false.
         */
        public static class ManagementBean implements Serializable{
            /**
             * Unlike in ItemPrayerBean, these strings default to null, so the getters return null
             * until set.
             */
            private String item_name;
            private String content;
            private String status;
            private String mri_id;
            /**
             * sys_name and sys_value are stored separately, and nothing here keeps them in step.
             */
            private String sys_name;
            private String sys_value;
            /**
             * It starts false and changes only through setIsUpdate, never as a side effect of
             * another setter.
             */
            private boolean isUpdate = false;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getItem_name() {
                return item_name;
            }

            public void setItem_name(String item_name) {
                this.item_name = item_name;
            }

            public String getMri_id() {
                return mri_id;
            }

            public void setMri_id(String mri_id) {
                this.mri_id = mri_id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getSys_name() {
                return sys_name;
            }

            public void setSys_name(String sys_name) {
                this.sys_name = sys_name;
            }

            public String getSys_value() {
                return sys_value;
            }

            public void setSys_value(String sys_value) {
                this.sys_value = sys_value;
            }

            public boolean isUpdate() {
                return isUpdate;
            }

            public void setIsUpdate(boolean update) {
                isUpdate = update;
            }
        }

        /**
         * A text item that keeps both the current content and a newContent value, plus an isUpdate
         * flag. Nothing here copies newContent into content or sets the flag when newContent
         * changes, so callers manage all three.
         */
        public static class ItemPrayerBean implements Serializable {
            /**
             * All strings start as "" rather than null, so the getters return "" until set. A
             * setter can still store null, after which its getter returns null.
             */
            private String newContent ="";
            private String content="";
            private String item_name="";
            private String mri_id="";
            private String status="";
            private boolean isUpdate = false;

            public String getNewContent() {
                return newContent;
            }

            /**
             * Replaces only newContent; content and isUpdate keep their values.
             */
            public void setNewContent(String newContent) {
                this.newContent = newContent;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getItem_name() {
                return item_name;
            }

            public void setItem_name(String item_name) {
                this.item_name = item_name;
            }

            public String getMri_id() {
                return mri_id;
            }

            public void setMri_id(String mri_id) {
                this.mri_id = mri_id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public boolean isUpdate() {
                return isUpdate;
            }

            public void setIsUpdate(boolean update) {
                isUpdate = update;
            }
        }

        /**
         * A photo item: content, item name, id and status text, a path string in filaPath, an int
         * example_photo and a photo string, all null or 0 until set.
         */
        public static class ItemPhotoBean implements Serializable {
            /**
             * content, item_name, mri_id and status reuse names from ItemPrayerBean and
             * ManagementBean, but the classes share no supertype, so each must be handled
             * separately.
             */
            private String content;
            private String item_name;
            private String mri_id;
            private String status;
            /**
             * Stored apart from photo; setting one does not touch the other.
             */
            private String filaPath;
            private int example_photo;
            private String photo;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getItem_name() {
                return item_name;
            }

            public void setItem_name(String item_name) {
                this.item_name = item_name;
            }

            public String getMri_id() {
                return mri_id;
            }

            public void setMri_id(String mri_id) {
                this.mri_id = mri_id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getFilaPath() {
                return filaPath;
            }

            public void setFilaPath(String filaPath) {
                this.filaPath = filaPath;
            }

            public int getExample_photo() {
                return example_photo;
            }

            public void setExample_photo(int example_photo) {
                this.example_photo = example_photo;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }
        }

        /**
         * Thirteen String fields: agent_no and one_agent_no, business and industry types, lawyer,
         * id_card_no, merchant name and number, sn, mobile phone, team id, and account name and
         * number.
         */
        public static class MerInfoBean implements Serializable {
            private String agent_no;
            private String business_type;
            /**
             * id_card_no, mobilephone and account_no are plain Strings; because the class is
             * Serializable, they are written out with everything else when a body is serialized.
             */
            private String id_card_no;
            private String industry_type;
            private String lawyer;
            private String merchant_name;
            private String merchant_no;
            private String one_agent_no;
            private String sn;
            private String mobilephone;
            private String team_id;
            private String account_name;
            private String account_no;

            public String getAgent_no() {
                return agent_no;
            }

            public void setAgent_no(String agent_no) {
                this.agent_no = agent_no;
            }

            public String getBusiness_type() {
                return business_type;
            }

            public void setBusiness_type(String business_type) {
                this.business_type = business_type;
            }

            public String getId_card_no() {
                return id_card_no;
            }

            public void setId_card_no(String id_card_no) {
                this.id_card_no = id_card_no;
            }

            public String getIndustry_type() {
                return industry_type;
            }

            public void setIndustry_type(String industry_type) {
                this.industry_type = industry_type;
            }

            public String getLawyer() {
                return lawyer;
            }

            public void setLawyer(String lawyer) {
                this.lawyer = lawyer;
            }

            public String getMerchant_name() {
                return merchant_name;
            }

            public void setMerchant_name(String merchant_name) {
                this.merchant_name = merchant_name;
            }

            public String getMerchant_no() {
                return merchant_no;
            }

            public void setMerchant_no(String merchant_no) {
                this.merchant_no = merchant_no;
            }

            public String getOne_agent_no() {
                return one_agent_no;
            }

            public void setOne_agent_no(String one_agent_no) {
                this.one_agent_no = one_agent_no;
            }

            public String getSn() {
                return sn;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            public String getMobilephone() {
                return mobilephone;
            }

            public void setMobilephone(String mobilephone) {
                this.mobilephone = mobilephone;
            }

            public String getTeam_id() {
                return team_id;
            }

            public void setTeam_id(String team_id) {
                this.team_id = team_id;
            }

            public String getAccount_name() {
                return account_name;
            }

            public void setAccount_name(String account_name) {
                this.account_name = account_name;
            }

            public String getAccount_no() {
                return account_no;
            }

            public void setAccount_no(String account_no) {
                this.account_no = account_no;
            }
        }
    }
}
