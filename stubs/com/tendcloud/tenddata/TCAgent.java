// Stand-in for the TalkingData analytics service (a remote service, not rebuilt): records and sends nothing.
package com.tendcloud.tenddata;

import android.content.Context;

/**
 * TalkingData 统计的替身：不收集、不上报。
 */
public class TCAgent {

    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void init(Context context) {
    }
}
