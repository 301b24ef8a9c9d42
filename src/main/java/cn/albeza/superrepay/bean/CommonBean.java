package cn.albeza.superrepay.bean;

/**
 * 接口返回的公共部分：status 为 "200" 表示成功，msg 为服务端提示。
 * 子类各自声明 data，这里不能再有 data 字段。
 */
public class CommonBean {
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
