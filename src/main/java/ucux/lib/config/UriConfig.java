/*
 * Gathers the strings that make up app deep-link URIs: the schema and its URL prefix, hosts,
 * paths, query parameter names, brace placeholders, a custom Intent action and event names. Almost
 * every field is a compile-time constant copied into callers. SCHEMA and SCHEMA_URL_PRE, however,
 * are computed when the class initialises, so the first read of either runs AppConfigs.getSchema
 * and the LibApp instance lookup. Several names share one value, so code that matches an incoming
 * URI by value cannot tell those names apart.
 */
package ucux.lib.config;

import ucux.lib.LibApp;
import ucux.lib.envir.AppConfigs;

@SuppressWarnings("unused")
public class UriConfig {

    public static final String PLAYER_PATH_MEDIA = "/videoplay";
    public static final String PLAYER_PATH_LIVEPLAY = "/liveplay";
    public static final String PLAYER_PATH_LIVEPUSH = "/livepush";


    public static final String HOST_VIEWING_INFO = "info";
    public static final String HOST_VIEWING_FBLOG = "viewfblog";
    public static final String HOST_SEND_FBLOG = "sendfblog";
    public static final String HOST_SEND_INFO = "sendinfo";
    public static final String HOST_SEND_PM = "sendpm";
    public static final String HOST_SEND_GROUP_CHAT = "groupchat";
    public static final String HOST_MINI_PROGRAM = "miniprogram";

    public static final String HOST_VIEW = "view";
    public static final String PATH_VIEW_FBLOG_TOPIC_MORE = "/fblogtopicmore";
    public static final String PATH_VIEW_COMMENT_MAIN = "/cmtmain";
    public static final String PATH_VIEW_FBLOG_MAIN = "/fblogmain";
    public static final String PATH_VIEW_FBLOG_TOPIC = "/fblogtopic";
    public static final String PATH_VIEW_IMAGE = "/image";

    /**
     * The braces are part of the text. String.replace matches them literally, whereas replaceAll
     * would read { as a regex repetition and throw PatternSyntaxException.
     */
    public static final String PLACE_HOLDER_UID = "{uid}";
    public static final String PLACE_HOLDER_TOKEN = "{token}";

    /**
     * A custom action string, not Intent.ACTION_VIEW, so only intent filters that declare this
     * exact action match it.
     */
    public static final String ACTION_VIEW = "ucux.intent.action.VIEW";

    /**
     * These have no leading slash, unlike PATH_OPEN_APP and PATH_SEND_INFO, so comparing them
     * against Uri.getPath needs the slash handled.
     */
    public static final String PATH_HOME = "home";
    public static final String PATH_FEEDBACK = "feedback";
    public static final String PATH_MONITOR = "monitor";
    public static final String PATH_OPEN_APP = "/openapp";
    public static final String PATH_SEND_INFO = "/sendinfo";

    public static final String HOST_GROUP_FILE = "gfile";
    public static final String HOST_SCAN_QRCODE = "getqrcode";
    public static final String HOST_VCARD = "vcard";
    public static final String HOST_WEB_URL = "weburl";
    public static final String HOST_ADD_FRIEND = "addfriend";
    public static final String HOST_DRAFT_BOX = "draftbox";
    public static final String HOST_SYSTEM = "system";
    public static final String HOST_DNS = "dns";
    public static final String PATH_SYNC_FUNC = "syncfunc";
    /**
     * Not a compile-time constant: it is evaluated once during class initialisation. An exception
     * here surfaces as ExceptionInInitializerError on first use, after which UriConfig cannot be
     * loaded again.
     */
    public static final String SCHEMA = AppConfigs.getSchema();
    /**
     * Read from the LibApp instance once, at class initialisation, and never refreshed afterwards.
     */
    public static final String SCHEMA_URL_PRE = LibApp.Companion.instance().getPfConfigs().getAppUriSchemaUrlPre();
    public static final String EVENT_REFRESH_HOME_WEB_PAGE = "refreshhomewebpage";
    public static final String EVENT_GOTO_UPDATE = "gotoupdate";
    public static final String HOST_SEND_MP = "sendmp";
    public static final String METHOD_ADD_MP_ACCOUNT = "addmpaccount";
    public static final String HOST_ALBUM = "album";

    public static final String PARAM_TITLE = "title";
    public static final String PARAM_ROOMID = "roomid";
    public static final String PARAM_MAX_DURATION = "maxduration";
    /**
     * Same value as PARAM_MAX_DURATION, so either name reads the same query parameter.
     */
    public static final String PARAM_VIDEO_MAX_DURATION = "maxduration";
    public static final String PARAM_CID = "cid";
    public static final String PARAM_MODUAL = "modual";
    public static final String PARAM_ALBUMID = "albumid";
    public static final String PARAM_PMSID = "pmsid";
    public static final String PARAM_DESC = "desc";
    public static final String PARAM_ROLETYPE = "roletype";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_MP_ID = "mpid";
    public static final String PARAM_GID = "gid";
    public static final String PARAM_TASKID = "id";
    public static final String PARAM_UID = "uid";
    public static final String PARAM_URL = "url";
    public static final String PARAM_SCHEME = "scheme";
    public static final String PARAM_PKG = "pkg";
    public static final String PARAM_APKID = "apkid";
    /**
     * Shares the value cid with PARAM_CID and PARAM_COURSE_ID.
     */
    public static final String PARAM_NVR_CID = "cid";
    public static final String HOST_NVR = "nvr";
    public static final String HOST_PAY = "pay";
    public static final String HOST_PLAYER = "player";
    public static final String HOST_VIDEO = "video";
    public static final String HOST_EVENT = "event";
    public static final String HOST_WORK = "work";
    public static final String HOST_COURSE = "course";



    /**
     * Course paths have no leading slash, while the NVR and other paths below start with one.
     */
    public static final String PATH_COURSE_HOME = "home";
    public static final String PATH_COURSE_RAISE_LIST = "raiselist";
    public static final String PATH_COURSE_DETAIL = "detail";
    public static final String PATH_LECTURE_DETAIL = "lecture";
    public static final String PATH_NVR_HOME = "/home";
    public static final String PATH_NVR_DETAIL = "/detail";
    /**
     * Equal to PATH_NVR_DETAIL.
     */
    public static final String PATH_DETAIL = "/detail";
    public static final String PATH_SD_HOME = "/sdhome";
    public static final String PATH_VIDEO_ALL = "/all";
    public static final String PATH_VIDEO_PICKER = "/picker";
    public static final String PATH_CMD = "/cmd";
    public static final String PATH_VIDEO_RECORD = "/record";
    public static final String PARAM_SECTION_ID = "sid";
    public static final String PARAM_LECTURE_ID = "lid";
    public static final String PARAM_COURSE_ID = "cid";


}
