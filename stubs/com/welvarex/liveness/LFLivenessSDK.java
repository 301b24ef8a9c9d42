// Stand-in for the welvarex liveness SDK (a camera device with native libraries, not rebuilt): the result types LFLivenessJNI names.
package com.welvarex.liveness;

/**
 * 活体检测 SDK 的替身。应用不启动活体检测；这里只提供 LFLivenessJNI 的本地方法返回的类型。
 */
public class LFLivenessSDK {

    /** 每帧的检测结果 */
    public static class LFLivenessResult {
    }

    /** 检测过程中截取的图片 */
    public static class LFLivenessImageResult {
    }
}
