// Stand-in for the JPush push service (not rebuilt): the tag/alias operation result the service would deliver.
package cn.jpush.android.api;

import android.os.Bundle;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 标签/别名操作的结果，取自广播的 extras：tags（String[]）、alias、checkTag、tagCheckStateResult、errorCode。
 */
public class JPushMessage {
    private Set<String> tags;
    private String alias;
    private String checkTag;
    private boolean tagCheckStateResult;
    private int errorCode;

    public JPushMessage(Bundle extras) {
        String[] tagArray = extras.getStringArray("tags");
        tags = tagArray == null ? null : new HashSet<String>(Arrays.asList(tagArray));
        alias = extras.getString("alias");
        checkTag = extras.getString("checkTag");
        tagCheckStateResult = extras.getBoolean("tagCheckStateResult");
        errorCode = extras.getInt("errorCode");
    }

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
