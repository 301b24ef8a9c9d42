package cn.albeza.superrepay.bean;

/**
 * 商户是否有提款账户："200" 有，"403" 需先绑卡。
 */
public class HasAccBean extends CommonBean {
}
