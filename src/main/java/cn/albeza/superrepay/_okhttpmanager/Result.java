package cn.albeza.superrepay._okhttpmanager;

import java.io.Serializable;

/**
 * 返回结果数据<p>
 */
public class Result<T> implements Serializable {
    /**
     * 返回状态
     */
    public int status;

    /**
     * 返回信息
     */
    public String msg;

    /**
     * 返回数据
     */
    public T data;
}
