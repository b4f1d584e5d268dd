// Stand-in for com.scwang.smartrefresh.layout.constant.SpinnerStyle (SmartRefreshLayout 1.x), written
// for this project's callers.
package com.scwang.smartrefresh.layout.constant;

/** How a header or footer moves while it is pulled. */
public enum SpinnerStyle {
    /** It moves together with the content. */
    Translate
}
