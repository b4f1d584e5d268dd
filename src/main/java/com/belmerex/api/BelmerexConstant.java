/*
 * Holds the SDK's shared constants: result codes passed to BelmerexEventHandler, request and
 * result codes for exchanges between Activities, intent extra keys, host and URL pieces, and sort
 * keys. It also has a helper that maps video player error codes to user-facing text. Two fields,
 * isDataChange and videoUtilsSelect, are mutable statics that any class can read and change, so
 * their contents are process-wide shared state.
 */
package com.belmerex.api;

import com.belmerex.api.model.VideoUtil;

import java.util.ArrayList;
import java.util.List;

public class BelmerexConstant {


    //接口返回的错误代码

    //成功
    public static final int SUCCESS = 0;
    //参数错误
    public static final int PARAM_ERROR = -2;
    // 通用错误代码
    public static final int ERROR = -1;
    //Token错误代码
    public static final int TOKEN_ERROR = -3;


    /**
     * Status values reuse numbers found in other groups (1 is both DOWNLOADING and OTHER_VIDEO),
     * so a code only means something together with the group it was read from.
     */
    public static final int FINISH = -110;
    public static final int DOWNLOADING = 1;
    public static final int NULL = 2;
    public static final int OTHER_VIDEO = 1;//导入视频
    public static final int CAMERA_VIDEO = 0;//录制视频

    //请求码，Activity之间的传值
    public static final int REQUEST_CODE_VIDEO_STUDIO = 256;
    public static final int REQUEST_CODE_SELECT_PDF = 257;
    public static final int REQUEST_CODE_EDIT_LOCAL_COURSE = 258;
    public static final int REQUEST_CODE_CONFIGURE_QUESTION = 259;

    public static final int RESULT_CODE_SUCCESS = 1;
    public static final int RESULT_CODE_FAIL = 2;
    public static final int RESULT_CODE_NULL = 0;

    public static final int NOTICE = 110;
    public static final int NOTICE_VIDEO = 111;
    public final static String PRE_IP = "http://";
    public final static String PRE_IPS = "https://";
    public final static String ALI_HOST = "oss.belmerex.com";
    public final static String CACHE_FILE = ".cache_";
    public final static String INTENT_LIVE_ROOM_INFO = "intent_live_room_info";
    public final static String INTENT_CHAPTER = "intent_chapter";
    public final static String INTENT_COURSE = "intent_course";
    public final static String INTENT_PDF_PATH = "intent_pdf_path";
    public final static String INTENT_USER_INFO = "intent_user_info";
    public final static String INTENT_PRICE = "intent_price";
    public final static String INTENT_TEACHAER_INFO = "intent_teacher_info";
    public final static String INTENT_TYPE = "intent_type";
    public final static String INTENT_LOCAL_VIDE_ID = "intent_local_video_id";
    public final static String LOCAL_URL_HTTP = "http://127.0.0.1";
    public static String LOCAL_SERVICE_HTTP = LOCAL_URL_HTTP + ":" + BelmerexConstant.LOCAL_URL_HOST;
    public final static int LOCAL_URL_HOST = 8020;
    public static boolean isDataChange = false;
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    public static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    public static final int PHOTO_REQUEST_CREAME = 4;// 从相机拍摄
    public static final int PHOTO_REQUEST_VIDEO = 6;// 从相机拍摄
    public static final int PHOTO_REQUEST_PHOTOZOOM = 3;// 裁剪回调
    public static final int REQUEST_PERMISSION = 5;// 权限申请
    /**
     * 200 * 1024 * 1024 = 209715200 bytes, which still fits in int arithmetic before it is widened
     * to long.
     */
    public static final long NOTICE_MEMORY = 200 * 1024 * 1024;
    public static List<VideoUtil> videoUtilsSelect = new ArrayList<>();
    public static final String ORDER_SCORE = "score";
    public static final String ORDER_STAR = "star";
    public static final String ORDER_SALE = "sale";
    public static final String ORDER_DAY = "day";


    //error case
    public static String videErrorInfo(int i) {
        // Starts empty, so any code other than the four listed cases returns an empty string
        // rather than null.
        String s = "";
        switch (i) {
            case -10008://url is invalid
                s = "播放地址无效";
                break;
            case -1004://request fail
                s = "网络不好，请重试";
                break;
            case -10002://net connect fail
                s = "请确认网络连接是否通畅";
                break;
            case -10004://open fail
                s = "请确认网络是否通畅，播放的地址是否还有效";
                break;
        }
        return s;
    }



}
