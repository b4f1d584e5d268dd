/*
 * Plain data holder of access-token reply fields, all public strings with no logic.
 */
package halo.android.share.wx.model;

/**
 * 微信分享model
 *
 */
public class WxAccessToken extends WxBaseModel {

    public String access_token;

    /**
     * Stored as text, so callers must parse it before doing time arithmetic.
     */
    public String expires_in;

    public String openid;

    public String refresh_token;

    public String unionid;

    public String scope;
}
