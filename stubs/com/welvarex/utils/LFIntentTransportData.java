// Stand-in for the welvarex bank-card scanner SDK (a camera device, not rebuilt): hands results that are too big for an Intent back to the caller.
package com.welvarex.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫描界面放入、调用方按 key 取出的结果。
 */
public class LFIntentTransportData {
    private static final LFIntentTransportData INSTANCE = new LFIntentTransportData();
    private final Map<String, Object> data = new HashMap<>();

    public static LFIntentTransportData getInstance() {
        return INSTANCE;
    }

    public synchronized void putData(String key, Object value) {
        data.put(key, value);
    }

    public synchronized Object getData(String key) {
        return data.get(key);
    }

    public synchronized void removeData(String key) {
        data.remove(key);
    }
}
