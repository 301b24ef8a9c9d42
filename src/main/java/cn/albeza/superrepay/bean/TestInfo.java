/*
 * Immutable display item built in code, not parsed from JSON. The constructor sets state, image
 * resource id and text once, and only getters follow.
 */
package cn.albeza.superrepay.bean;

/**
 * 上传照片格子的示例数据：state 为 "1" 时文字标红，resId 为占位图。
 */
public class TestInfo {
    private String state;
    private int resId;
    private String textMsg;

    public TestInfo(String state, int resId, String textMsg) {
        this.state = state;
        this.resId = resId;
        this.textMsg = textMsg;
    }

    public String getState() {
        return state;
    }

    public int getResId() {
        return resId;
    }

    public String getTextMsg() {
        return textMsg;
    }
}
