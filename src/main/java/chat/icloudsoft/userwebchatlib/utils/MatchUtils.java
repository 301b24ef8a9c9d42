/*
 * Scans text with a regex given by the caller and records each match's start and end. When the
 * matched text is a key in the face map, it also attaches that entry.
 */
package chat.icloudsoft.userwebchatlib.utils;

import chat.icloudsoft.userwebchatlib.bean.MatchBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***
 * 描述：在文本里找出表情
 */
public class MatchUtils {

    /**
     * 每个匹配都返回，表情表里有的词 desc 为该词、drawable_id 为其图片，没有的 desc 为 null
     */
    public static List<MatchBean> matchDesc(String regex, String text, Map<String, Integer> faceMap) {
        List<MatchBean> list = new ArrayList<>();
        Matcher matcher = Pattern.compile(regex).matcher(text);
        while (matcher.find()) {
            MatchBean bean = new MatchBean();
            String key = matcher.group();
            // Matches that are not in the map, and all matches when the map is null, still get
            // positions but leave desc and drawable_id unset.
            if (faceMap != null && faceMap.containsKey(key)) {
                bean.desc = key;
                bean.drawable_id = faceMap.get(key);
            }
            bean.start = matcher.start();
            // end is exclusive, as Matcher.end reports it.
            bean.end = matcher.end();
            list.add(bean);
        }
        return list;
    }
}
