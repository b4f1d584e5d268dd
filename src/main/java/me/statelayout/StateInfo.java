/*
 * Holds the texts, drawable ids and retry listener that the state pages display. Instances come
 * only from the three factory methods. Each factory fills the fields for one state through private
 * setters that return this for chaining, and every other field keeps null or 0. Pages read the
 * values through the public getters, and nothing outside the class can change them afterward.
 */
package me.statelayout;

import android.support.annotation.DrawableRes;
import android.view.View;

public class StateInfo {

    private String loadingMessage;
    private int loadingDrawRes;

    private String emptyMessage;
    private int emptyDrawRes;

    private String errorMessage;
    private int errorDrawRes;
    private String retryText;
    private View.OnClickListener retryClickListener;

    /**
     * Private, so instances come only from the factories.
     */
    private StateInfo() {
    }

    /**
     * 创建loading状态信息
     *
     * @param loadingDrawRes 加载图
     * @param loadingMessage 加载信息
     */
    public static StateInfo createLoadingStateInfo(@DrawableRes int loadingDrawRes, String loadingMessage) {
        // Only the loading fields are set, so the empty and error getters return null or 0.
        return new StateInfo()
                .loadingDrawRes(loadingDrawRes)
                .loadingMessage(loadingMessage);
    }

    /**
     * 创建空内容状态信息
     *
     * @param emptyDrawRes 空内容图
     * @param emptyMessage 空内容信息
     */
    public static StateInfo createEmptyStateInfo(@DrawableRes int emptyDrawRes, String emptyMessage) {
        // A drawable id of 0 makes EmptyPage hide its image, and a null or empty message hides its
        // text.
        return new StateInfo()
                .emptyDrawRes(emptyDrawRes)
                .emptyMessage(emptyMessage);
    }

    /**
     * 创建错误状态信息
     *
     * @param errorDrawRes   错误图
     * @param errorMessage   错误信息
     * @param retryText      重试按钮文字
     * @param listener       重试按钮点击事件
     */
    public static StateInfo createErrorStateInfo(@DrawableRes int errorDrawRes, String errorMessage, String retryText, View.OnClickListener listener) {
        // A null listener makes ErrorPage hide the retry button.
        return new StateInfo()
                .errorDrawRes(errorDrawRes)
                .errorMessage(errorMessage)
                .retryText(retryText)
                .retryClickListener(listener);
    }

    /**
     * Returns this so the factories can chain calls.
     */
    private StateInfo loadingMessage(String loadingMessage) {
        this.loadingMessage = loadingMessage;
        return this;
    }

    private StateInfo loadingDrawRes(@DrawableRes int loadingDrawRes) {
        this.loadingDrawRes = loadingDrawRes;
        return this;
    }

    private StateInfo emptyDrawRes(@DrawableRes int emptyDrawRes) {
        this.emptyDrawRes = emptyDrawRes;
        return this;
    }

    private StateInfo emptyMessage(String emptyMessage) {
        this.emptyMessage = emptyMessage;
        return this;
    }

    private StateInfo errorDrawRes(@DrawableRes int errorDrawRes) {
        this.errorDrawRes = errorDrawRes;
        return this;
    }

    private StateInfo errorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    private StateInfo retryText(String retryText) {
        this.retryText = retryText;
        return this;
    }

    private StateInfo retryClickListener(View.OnClickListener retryClickListener) {
        this.retryClickListener = retryClickListener;
        return this;
    }

    /**
     * Read by LoadingPage, which keeps its current text when this is null or empty.
     */
    public String getLoadingMessage() {
        return loadingMessage;
    }

    public int getLoadingDrawRes() {
        return loadingDrawRes;
    }

    public String getEmptyMessage() {
        return emptyMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public View.OnClickListener getRetryClickListener() {
        return retryClickListener;
    }


    public int getErrorDrawRes() {
        return errorDrawRes;
    }

    /**
     * 0 when unset, and EmptyPage treats 0 as no image.
     */
    public int getEmptyDrawRes() {
        return emptyDrawRes;
    }

    /**
     * Set on the retry button even when the button is hidden.
     */
    public String getRetryText() {
        return retryText;
    }
}
