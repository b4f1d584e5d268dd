package halo.android.integration.wx

/**
 * 当前手机未安装微信（或微信版本不支持该请求）。
 */
class WxNotInstalledException : Exception("WeChat is not installed")
