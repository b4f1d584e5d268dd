/*
 * Gives the rest of the app a static entry point for analytics, forwarding every call to the Mta
 * instance set in init, which is MtaImpl. Named helpers pin fixed event ids and key names and then
 * go through the same forwarding methods. Because of that, none of them does anything until active
 * has succeeded.
 */
package ucux.frame.manager.mta

import android.content.Context

import kotlin.jvm.JvmStatic

import ucux.entity.common.AD
import ucux.entity.common.SubApp
import ucux.mgr.cache.AppDataCache

/**
 * MTA视图统计管理器
 */
object MtaManager {

    //region KV定制事件ID

    private const val EVENT_ID_LOGIN = "101";

    private const val EVENT_ID_REGISTER = "102";

    private const val EVENT_ID_FORGET_PWD = "103";

    private const val EVENT_ID_FOUND_APP = "104";

    private const val EVENT_ID_AD = "105";

    private const val EVENT_ID_SUB_APP = "106";

    private const val EVENT_ID_MAIN_TAB = "107";

    //endregion

    //region KV定制事件参数名

    private const val EVENT_PARAMS_NAME = "name";

    private const val EVENT_PARAMS_AREA = "area";

    /**
     * 页面标识
     */
    // 发起聊天-添加好友页面
    const val PAGE_ADD = "2010"
    // 发起聊天-添加好友请求页面
    const val PAGE_FRIEND_REQUEST_FROM_ADD = "2011"
    // 发起聊天-添加群好友请求页面
    const val PAGE_GROUP_REQUEST_FROM_ADD = "2012"
    // 发起聊天-创建讨论组页面
    const val PAGE_CREATE_GROUP_FROM_ADD = "2013"
    // 发起聊天-群聊好友
    const val PAGE_JOIN_GROUP_FROM_ADD = "2014"
    // 发起聊天-邀请群聊
    const val PAGE_INVITE_JOIN_FROM_ADD = "2015"
    // 发起聊天-搜索公众号页面
    const val PAGE_SEARCH_MP = "2016"
    // 添加页面名片详情页-添加到联系人页面
    const val PAGE_ADD_FRIEND_FROM_DETAIL = "2017"
    // 添加页面名片详情页-发送消息页面
    const val PAGE_SEND_PM_FROM_DETAIL = "2018"
    // 添加页面名片详情页-群聊详情页
    const val PAGE_GROUP_DETAIL = "2019"
    // 添加页面名片邀请记录页-添加群聊页面
    const val PAGE_INVITE_MEMBER = "2020"
    // 添加页面名片详情页-群聊添加群成员页面
    const val PAGE_ADD_MEMBER = "2021"
    // 名片分享-我的联系人页面
    const val PAGE_SHARE_PM_CARD = "2022"
    // 名片分享-从关注公众号页面
    const val PAGE_SHARE_MP_CARD = "2023"
    // 名片分享-群聊页面
    const val PAGE_SHARE_GROUP_CARD = "2024"

    // 校园头条-左
    const val PAGE_SZY = "4001"
    // 校园头条-中
    const val PAGE_HDZX = "4002"
    // 校园头条-右
    const val PAGE_YXYG = "4003"

    //辅导锦囊-
    const val PAGE_FBLOG_VCARD = "3001"
    const val PAGE_FBLOG = "3002"

    //endregion

    private val mta: Mta

    /**
     * Binds the only implementation used here; every forwarding method below goes through this
     * field.
     */
    init {

        mta = MtaImpl;
    }

    //region 统计事件

    /**
     * 上报 MTA 登录事件
     */
    fun trackLoginEvent(ctx: Context, name: String, area: String, schoolName: String) {

        // Keys and values pair by position. An empty name, area or school name is dropped from the
        // event by MtaImpl rather than causing a failure.
        trackCustomKVEvents(ctx, EVENT_ID_LOGIN,
                arrayOf(EVENT_PARAMS_NAME, EVENT_PARAMS_AREA, "school"),
                arrayOf(name, area, schoolName));
    }

    /**
     * 上报 MTA 忘记密码事件
     */
    fun trackForgetPasswordEvent(ctx: Context, tel: String) {

        // An empty tel makes MtaImpl skip the whole event, since this single-pair path returns
        // instead of sending an empty Properties.
        trackCustomKVEvent(ctx, EVENT_ID_FORGET_PWD, "tel", tel);
    }

    /**
     * 上报 MTA 广告事件
     */
    fun trackADEvent(ctx: Context, ad: AD) {

        // The second value is read from AppDataCache's current user each time the event fires, so
        // it reflects whoever is cached at that moment.
        trackCustomKVEvents(ctx, EVENT_ID_AD,
                arrayOf(EVENT_PARAMS_NAME, EVENT_PARAMS_AREA),
                arrayOf(ad.title, AppDataCache.instance().user.rName)
        )
    }

    /**
     * 上报 MTA 子应用事件
     */
    fun trackSubAppEvent(ctx: Context, subApp: SubApp) {

        trackCustomKVEvents(ctx, EVENT_ID_SUB_APP,
                arrayOf(EVENT_PARAMS_NAME, EVENT_PARAMS_AREA),
                arrayOf(subApp.name, AppDataCache.instance().user.rName)
        )
    }

    /**
     * 上报 MTA 主界面页签事件
     */
    fun trackMainTabEvent(ctx: Context, tabName: String) {

        // Same name and area pairing as the two helpers above; an empty tabName sends the event
        // with only the area pair.
        trackCustomKVEvents(ctx, EVENT_ID_MAIN_TAB,
                arrayOf(EVENT_PARAMS_NAME, EVENT_PARAMS_AREA),
                arrayOf(tabName, AppDataCache.instance().user.rName)
        )
    }

    //endregion

    //region 基本方法

    @JvmStatic
    fun active(ctx: Context) {

        // Must be called before any other method here has an effect; MtaImpl ignores further calls
        // after a successful activation.
        mta.active(ctx)
    }

    @JvmStatic
    fun trackCustomKVEvents(ctx: Context, eventId: String, keys: Array<String>, values: Array<String>) {

        mta.trackCustomKVEvents(ctx, eventId, keys, values);
    }

    @JvmStatic
    fun trackCustomKVEvent(ctx: Context, eventId: String, key: String?, value: String?) {

        mta.trackCustomKVEvent(ctx, eventId, key, value)
    }

    @JvmStatic
    fun trackCustomKVEvent(ctx: Context, eventId: String, value: String?) {

        // Shorthand that always uses name as the key, so callers supply only the value.
        mta.trackCustomKVEvent(ctx, eventId, EVENT_PARAMS_NAME, value)
    }

    @JvmStatic
    fun trackBeginPage(ctx: Context, pageId: String?) {

        mta.trackBeginPage(ctx, pageId);
    }

    @JvmStatic
    fun trackEndPage(ctx: Context, pageId: String?) {

        mta.trackEndPage(ctx, pageId);
    }

    /**
     * Accepts only Exception here, while the tag overload and Mta take any Throwable.
     */
    @JvmStatic
    fun reportException(ctx: Context, e: Exception) {

        mta.reportException(ctx, e);
    }

    @JvmStatic
    fun reportException(ctx: Context, tag: String, e: Throwable) {

        // Reaches the SDK as an error message built from the tag and the stack trace, not as an
        // exception report.
        mta.reportException(ctx, tag, e);
    }

    @JvmStatic
    fun reportMessage(ctx: Context, msg: String) {

        mta.reportMessage(ctx, msg);
    }

    //endregion
}
