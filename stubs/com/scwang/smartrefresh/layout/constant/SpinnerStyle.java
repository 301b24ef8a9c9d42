// Replacement of SmartRefreshLayout (not served): the header/footer style constant.
package com.scwang.smartrefresh.layout.constant;

/**
 * 头部/尾部的变换方式。Translate：随内容一起平移。
 */
public enum SpinnerStyle {
    Translate
}
