package ucux.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Content type codes; values are mixed hex and decimal and not in order, so check for collisions
 * before adding one.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ContentType {
    int UNKNOW = 0x00000000;/*没有内容*/
    int TEXT = 0x00000001;/*文本类*/
    /**
     * GRID_IMAGE is 0x15 (21), which sits above APP_DATA (20) despite being listed near the top.
     */
    int GRID_IMAGE = 0x00000015;/*多列图片*/
    int IMAGE = 0x00000002;/*图片*/
    int VOICE = 0x00000003;/*语音*/
    int MUSIC = 0x00000004;/*音乐*/
    int VIDEO = 0x00000005;/*视频*/
    int LOCATION = 0x00000006;/*位置类*/
    int WEB_PAGE = 0x00000007;/*新闻*/
    int MULTI_WEB_PAGE = 0x00000008;/*多条新闻内容*/
    int FILE = 0x00000009;/*文件类*/
    int EMOJI = 0x0000000A;/*系统表情*/
    int VCARD = 0x0000000B;/*名片*/
    /**
     * SEE_MORE is the only negative code, so it cannot clash with any type a server sends.
     */
    int SEE_MORE = -11;/*查看更多*/
    int INFO_CMT = 0x00000066;/*信息评分*/
    int PM_NOTIFY = 0x00000067;/*任务发布也的任务通知*/


    /*****************META*****************/
    /*
        1、假如内容在某种有既定定义且本APP有结构化渲染，不管格式、字段格式是how，都转成对应的能解析的内容类型，并在customKey带["metatag"]="对应的MetaTag"
        如老师的「发通知」功能，格式定为Json，然后带上固定customKey["metatag"]="PM_NOTIFY"来标识对应内容是「发通知」的内容
        2、内容有既定方格式，但是本APP没有结构化渲染，并且不好过滤暂未定义的客户端类型，则需要定好对应格式的协议，
        且前面提到的固定customKey = ["metatag"] = ["类型metatag"]来标识，格式请见【》】处的说明。
    */


    int AD_PAGE = 0x0000000D;/*广告page专用*/
    /**********
     * 新闻的JSON格式：
     * {
     * "Title":"配图文字",
     * "ImgUrl":"配图ImageID",
     * "Url":"同步的url"
     * }
     **********/
    int SINGLE_WEB_PAGE = 0x0000000C;/*单条新闻内容*/
    /* 组合的上面的，组合成的JSON格式：
    * {
        "MetaTag":"DivGRID",
        "Content":"对应上面WEB_PAGE的JSON"
        }
    * */
    int WEB_HTML = 0x0000000E;/*HTML网页内容 - HTML*/
    /* 格式：
    * {
        "MetaTag":"HTML",
        "Content":" HTML code"
        "ExctContent":{
            "ImageID":["1","2","..."],      可选
            "BrifeContent":"非html标签文字"  建议添加
        }
    * }
    */

    int CARD_CONTENT = 0x0000000F;/*名片内容*/
    /*格式：
    * {
        "MetaTag":"Card",
        "Content":{
                "Img":"名片中的图标-可选是否用",
                "Title":"标题-必须的",
                "ShortName":"公司或学校名",
                "JobName":"职务",
                "Nickname": "教师姓名",
                "AppID": "小应用ID",
                "Key":"找[找老师]指令  或跳转代码-用跳转descpts中的内容",
                "Desc":"详细描述-可选"
        }
    *}
    */
    int CHART_CONTENT = 0x00000010;/*图表-{"MetaTag":"Chart",  "Content":"图表内容"}*/
    /**
     * Codes 0x11 to 0x13 are 17 to 19, directly before APP_DATA at 20.
     */
    int SYSMSG_CONTENT = 0x00000011;/*系统消息*/
    int PUZZLE = 0x00000012;/*拼图*/
    int IMGVOICE = 0x00000013;/*图文语音混合*/
    int APP_DATA = 20;/*App 内部订阅的内容*/
    /*具体见 DisplayTemplate 描述*/

    int EVENT = 99;/*活动等报名啊之类内容*/
    /**
     * INFO, EVENT and LIST_CONTENT use decimal values far above the hex range, leaving 21 to 98
     * free except GRID_IMAGE.
     */
    int INFO = 101;/*信息类内容*/
    int LIST_CONTENT = 104;

}
