package ucux.app.flavors

import android.support.annotation.BoolRes
import android.support.annotation.StringRes

import halo.common.util.orDefault

import ucux.app.App
import ucux.app.R
import ucux.lib.envir.ProductFlavorConfig
import ucux.mdl.common.CommonSupport
import ucux.mgr.cache.PBCache

/**
 * 用于区别不同产品的环境配置
 *
 *  * [ProductFlavorConfig]
 *
 */
object PFConfigsImpl : ProductFlavorConfig {
    //function
    private inline fun getString(@StringRes id: Int) = App.instance.resources.getString(id)

    /**
     * Resolves a boolean resource through the same App.instance resources that getString uses.
     */
    private inline fun getBoolean(@BoolRes id: Int) = App.instance.resources.getBoolean(id)
    //applicationId
    override val applicationId: String
        get() = "com.example.flavorapp"

    override val appCopyRight: String
        get() = CommonSupport.biz.copyright ?: ""

    override val isRecentPMListPriority: Boolean
        get() = CommonSupport.biz.isRecentPMListPriority

    /**
     * Read from PBCache on every access, so it reflects whatever the cache holds at that moment.
     */
    override val appServiceTel: String
        get() = PBCache.getServiceTel()

    /**
     * Equals appEnName, so after its first lazy read the directory name stays fixed for the
     * process.
     */
    override val dirRoot: String
        get() = appEnName

    /**
     * num
     * */
    override val appId: Int
        get() = App.instance.resources.getInteger(R.integer.env_config_app_id)

    //计算出对应环境值
    override val devXGAccessId: Long
        get() = getString(R.string.env_config_xg_access_id_dev).toLongOrNull().orDefault(0L)
    /**
     * Parsed like the dev id: a blank or non-numeric resource string yields 0L instead of
     * throwing, e.g. "12a" gives null from toLongOrNull, which becomes 0L.
     */
    override val testXGAccessId: Long
        get() = getString(R.string.env_config_xg_access_id_test).toLongOrNull().orDefault(0L)
    override val prdXGAccessId: Long
        get() = getString(R.string.env_config_xg_access_id_prd).toLongOrNull().orDefault(0L)

    override val appUserCode: String
        get() = getString(R.string.app_user_code)
    override val appContactBookMenuName: String
        get() = getString(R.string.menu_name_contact_book)

    /**
     * string
     * */
    override val appCloudId by lazy {
        // Lazy: the first access reads the resource, and later accesses return that stored value
        // even if resources change.
        getString(R.string.env_config_app_cloud_id)
    }
    override val appEnName by lazy {
        getString(R.string.app_name_en)
    }
    override val appLiteName by lazy {
        getString(R.string.app_name_lite)
    }
    override val appName by lazy {
        getString(R.string.app_name)
    }
    override val appUriSchema by lazy {
        getString(R.string.app_schema) + "://"
    }

    /**
     * Unlike the lazy names above, this and the URL getters read the resource again on every
     * access.
     */
    override val browserUserAgent: String
        get() = getString(R.string.app_browser_agent)

    //URL
    override val appIntroductionUrl: String
        get() = getString(R.string.url_introduction)
    override val appUriSchemaUrlPre: String
        get() = getString(R.string.url_schema_pre)
    override val appUrlHelp: String
        get() = getString(R.string.url_help)
    override val appUrlAgreement: String
        get() = getString(R.string.url_agreement)

    //keys
    override val devAppSecret: String
        get() = getString(R.string.env_config_app_secret_dev)
    /**
     * One secret resource exists per environment, and this object exposes all three without
     * choosing among them.
     */
    override val testAppSecret: String
        get() = getString(R.string.env_config_app_secret_test)
    override val prdAppSecret: String
        get() = getString(R.string.env_config_app_secret_prd)
    override val devXGAccessKey: String
        get() = getString(R.string.env_config_xg_access_key_dev)
    override val devXGSecretKey: String
        get() = getString(R.string.env_config_xg_secret_key_dev)
    override val testXGAccessKey: String
        get() = getString(R.string.env_config_xg_access_key_test)
    override val testXGSecretKey: String
        get() = getString(R.string.env_config_xg_secret_key_test)
    override val prdXGAccessKey: String
        get() = getString(R.string.env_config_xg_access_key_prd)
    override val prdXGSecretKey: String
        get() = getString(R.string.env_config_xg_secret_key_prd)
    override val tencentMTAKey: String
        get() = getString(R.string.env_config_tencent_mta_key)
    override val wxAppId: String
        get() = getString(R.string.env_config_wx_app_id)

    override val qqAppId: String
        get() = getString(R.string.env_config_qq_app_id)

    override val huaweiPushId: String
        get() = getString(R.string.env_config_huawei_push_id)

    override val screenCastAppId: String
        get() = getString(R.string.screen_cast_app_id)

    override val screenCastAppKey: String
        get() = getString(R.string.screen_cast_app_secret)
}
