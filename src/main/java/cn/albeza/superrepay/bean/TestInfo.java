package cn.albeza.superrepay.bean;

/**
 * 上传照片格子的示例数据：state 为 "1" 时文字标红，mID 为占位图。
 */
public class TestInfo {
    private String state;
    private int mID;
    private String textMsg;

    public TestInfo(String state, int resId, String textMsg) {
        this.state = state;
        this.mID = resId;
        this.textMsg = textMsg;
    }

    public String getState() {
        return state;
    }

    public int getmID() {
        return mID;
    }

    public String getTextMsg() {
        return textMsg;
    }
}
