package ms.frame.app;

import android.view.View;

/**
 * 主题接口
 */
interface MSTheme {
    /**
     * 是否允许设置主题
     *
     * @return 是否允许
     */
    boolean isEnableThemeSwitch();

    /**
     * 是否是浅色主题
     *
     * @return 是否是浅色
     */
    boolean isLightTheme();

    /**
     * 切换主题
     */
    void onThemeSwitch();

    /**
     * 设置浅色主题
     */
    void setLightTheme();

    /**
     * 设置深色主题
     */
    void setDarkTheme();

    /**
     * Modify the padding of the root view so that the parent scrolling view won't draw vertical scrollbars behind the system status and navigation bars.
     *
     * @param contentView the content view object
     */
    void setFitsSystemWindows(final View contentView);

    /**
     * 是否设置了FitsSystemWindows.
     *
     * @return true, if is fits system windows
     */
    boolean isFitsSystemWindows();
}
