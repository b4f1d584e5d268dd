package ucux.annotation

 const val CT_UNKNOW = 0
 const val CT_TEXT = 1
 const val CT_IMAGE = 2
 const val CT_VOICE = 3
 const val CT_MUSIC = 4
 const val CT_VIDEO = 5
 const val CT_LOCATION = 6
 const val CT_WEB_PAGE = 7
 const val CT_MULTI_WEB_PAGE = 8
 const val CT_FILE = 9
 const val CT_EMOJI = 10//表情
 const val CT_VCARD = 11//名片
 const val CT_SINGLE_WEB_PAGE = 12//单图文
 const val CT_AD_PAGE = 13//广告内容，包括广告标题，广告链接，其中广告标题是必要字段；其中，广告标题，图片，链接都可为空，点击无响应
 const val CT_WEB_HTML = 14//广告内容，包括标题，HTML内容
 const val CT_CARD_CONTENT = 15//卡片内容，卡片内容，点击无响应
 const val CT_CHART_CONTENT = 16//账单内容，一般是从账单条目插入
 const val CT_SYSMSG_CONTENT = 17//系统消息，一般从消息接口获取
 const val CT_PUZZLE = 18//拼图
 const val CT_IMGVOICE = 19//语音图片混排
 const val CT_APP_DATA = 20//APPDATA
 /**
  * The codes are not contiguous: 99 and 101 to 104 sit apart from 0 to 20, and -11 is negative.
  * Don't assume a range or use them as indexes.
  */
 const val CT_LIST_CONTENT = 104//AppData or ru or website or ad  的list content ，点击跳到list页
 const val CT_EVENT = 99/** 事件，用于刷聊天室消息接口的新消息事件, 具体参照Uinfor */
 const val CT_INFO = 101
/** 空间 新闻 */
 const val CT_INFO_CMT = 102/** 空间 新闻 评论 */
const val CT_PM_NOTIFY = 103
 /**
  * A negative code, so it cannot clash with the non-negative ones above.
  */
 const val CT_SEE_MORE = -11//查看更多（list点击更多所用的类型）,不需要显示，点击跳转时使用再获取消息内容
