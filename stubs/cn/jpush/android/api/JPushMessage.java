// Stand-in for the JPush push service (not rebuilt): the tag/alias operation result the service would deliver.
package cn.jpush.android.api;

import java.util.Set;

/**
 * 标签/别名操作的结果。替身服务不做标签/别名操作，所以不会产生它。
 */
public class JPushMessage {
    private Set<String> tags;
    private String alias;
    private String checkTag;
    private boolean tagCheckStateResult;
    private int errorCode;

    public Set<String> getTags() {
        return tags;
    }

    public String getAlias() {
        return alias;
    }

    public String getCheckTag() {
        return checkTag;
    }

    public boolean getTagCheckStateResult() {
        return tagCheckStateResult;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
