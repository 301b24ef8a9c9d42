/*
 * Builds the emoji table and the emoji picker pages. initFaceMap fills a shared, insertion-ordered
 * map from bracketed names to drawable ids. getGridView shows one page of a key list that the
 * caller passes in, and inserts the tapped key into an EditText. initFaceMap must run before any
 * grid draws, because each cell looks up its image in mFaceMap. Both the map and mCurrentPage are
 * static, so they are shared across the whole process.
 */
package chat.icloudsoft.userwebchatlib.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/***
 * 描述：表情表与表情面板，表情以 [名称] 的文字收发，图片为 drawable/chat_emoji_序号
 */
public class InitEmojiUtils {
    /** 每页表情数，共 5 页 */
    private static final int PAGE_SIZE = 7;
    /**
     * The position in this array is the drawable suffix, so "[微笑]" maps to chat_emoji_0 and "[晕]"
     * to chat_emoji_34.
     */
    private static final String[] NAMES = {"微笑", "撇嘴", "色", "发呆", "得意", "流泪", "害羞",
            "闭嘴", "睡", "大哭", "尴尬", "发怒", "调皮", "呲牙",
            "惊讶", "难过", "酷", "冷汗", "抓狂", "吐", "偷笑",
            "愉快", "白眼", "傲慢", "饥饿", "困", "惊恐", "流汗",
            "憨笑", "悠闲", "奋斗", "咒骂", "疑问", "嘘", "晕"};
    public static Map<String, Integer> mFaceMap = new LinkedHashMap<>();
    public static int mCurrentPage = 0;

    /** [名称] 到图片 id 的表，按面板顺序 */
    public static Map<String, Integer> initFaceMap() {
        // The map is filled only on the first call, and later calls return it as it is, so the
        // context is only read once.
        if (mFaceMap.isEmpty()) {
            Context context = ContextHelper.getContext();
            for (int i = 0; i < NAMES.length; i++) {
                // getIdentifier yields 0 when the app package has no drawable of that name.
                mFaceMap.put("[" + NAMES[i] + "]", context.getResources().getIdentifier("chat_emoji_" + i, "drawable", context.getPackageName()));
            }
        }
        return mFaceMap;
    }

    /** 第 page 页的表情格子，点一个表情就把它的 [名称] 插入输入框 */
    public static View getGridView(final Context context, int page, final EditText editText, List<String> keys) {
        // Both ends are clamped so subList stays in range. With 35 keys, page 4 covers keys 28 to
        // 34, and page 5 gives an empty page instead of an exception.
        final List<String> pageKeys = keys.subList(Math.min(page * PAGE_SIZE, keys.size()), Math.min((page + 1) * PAGE_SIZE, keys.size()));
        GridView gridView = new GridView(context);
        gridView.setNumColumns(PAGE_SIZE);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return pageKeys.size();
            }

            @Override
            public Object getItem(int position) {
                return pageKeys.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled ImageView is reused when the grid passes one in; otherwise a new one
                // is made.
                ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
                int size = AppUtil.dip2px(context, 36);
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                imageView.setImageResource(mFaceMap.get(pageKeys.get(position)));
                return imageView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getSelectionStart is -1 when the field has no cursor, so in that case the key is
                // inserted at position 0.
                editText.getText().insert(Math.max(editText.getSelectionStart(), 0), pageKeys.get(position));
            }
        });
        return gridView;
    }
}
