/*
 * A result whose errcode was never assigned keeps the int default 0, so isSuccess returns true;
 * errmsg is not consulted.
 */
package halo.android.share.wx.model;

/**
 * Common fields of the WeChat open API results: errcode is 0 (or absent) on success.
 */
public class WxBaseModel {

    public int errcode;

    public String errmsg;

    public boolean isSuccess() {
        return errcode == 0;
    }
}
