// Replacement of SmartRefreshLayout (not served): the obfuscated name of constant.SpinnerStyle that the app imports.
package com.scwang.smartrefresh.layout.a;

/**
 * 头部/尾部的变换方式（constant.SpinnerStyle 的混淆名）。Translate：随内容一起平移。
 */
public enum c {
    Translate
}
