package ucux.enums;

/**
 * Push command codes from the server, grouped in ranges: under 100 account and app, 1000s groups,
 * 2000s apps and ads, 5000s info, 6000s rooms, 7000s private messages, 8000s public accounts,
 * 9000s chat, 10000s group blogs.
 */
public enum PushCmd {
    None(0),

    /// <summary>
    /// 新朋友请求
    /// </summary>
    NewFriendNotify(1),
    GetUserFriend(2),
    FriendRequestNotify(3),
    /// <summary>
    /// 朋友请求被拒绝
    /// </summary>
    FriendRejectNotify(4),
    /// <summary>
    /// 成为准朋友
    /// </summary>
    BeFriend(5),
    /// <summary>
    /// 获取朋友请求列表
    /// </summary>
    GetUserRequests(6),
    /// <summary>
    /// 下线通知
    /// </summary>
    LogOff(7),
    /// <summary>
    /// 获取最新的app、img等版本号
    /// </summary>
    GetUpdateVers(8),
    /// <summary>
    /// 显示Tips通知
    /// </summary>
    ShowTips(9),
    /// <summary>
    /// 加载并清空私信，并清除本地所有私信
    /// </summary>
    ClearPM(10),
    /// <summary>
    /// 加载并清空微消息
    /// </summary>
    ClearMP(11),
    /// <summary>
    /// 加载并清空某一个图片，图片本地删除，APP数据库仅清空Url地址
    /// </summary>
    ClearImg(12),
    /// <summary>
    /// 清空本地所有数据，重新加载
    /// </summary>
    ClearAll(13),
    /// <summary>
    /// 告诉客户端，发现新版本，去更新吧
    /// </summary>
    GotoUpdate(14),
    /// <summary>
    /// 通知客户端，重新登录并获取新的Token
    /// </summary>
    ReLogin(15),
    /// <summary>
    /// 刷新联系人HTML文件
    /// </summary>
    RefreshContact(16),
    /// <summary>
    /// 获取客户自定义云端数据
    /// </summary>
    GetCustomSD(17),
    /// <summary>
    /// 设置APP异常日志记录状态
    /// </summary>
    SetAppLogStatus(18),
    /// <summary>
    /// 上传APP日志
    /// </summary>
    UploadAppLog(19),
    /// <summary>
    /// 系统消息
    /// </summary>
    SysMsg(20),
    /// <summary>
    /// 重载首页网页
    /// </summary>
    RefreshHomeWebPage(22),

    GetGroup(1001),
    GetGroups(1002),
    GetMember(1003),
    GetMembers(1004),
    /// <summary>
    /// 人员Member变更
    /// </summary>
    UserMemberChg(1005),
    /// <summary>
    /// 有新成员加入，返回加入结果的消息，由管理员操作的邀请以及组织申请加入，需要审核的此消息
    /// </summary>
    NewMemberNotify(1006),
    /// <summary>
    /// 用户通讯录信息发生变更
    /// </summary>
    UserInfoPerChg(1007),
    /// <summary>
    /// 组织加入审核
    /// </summary>
    GrpRequestPass(1008),
    /// <summary>
    /// 更新我的功能模块
    /// </summary>
    GetGroupFuncs(1009),
    /// <summary>
    /// 返回一条或者多条云端数据对象消息
    /// </summary>
    CloudSDMsg(1010),
    /// <summary>
    /// 返回一个微云数据变更的信息
    /// </summary>
    CloudSDChg(1011),

    /// <summary>
    /// 获取我的运用和商店
    /// </summary>
    GetUserSubApps(2001),
    /// <summary>
    /// 获取所有组织的运用
    /// </summary>
    GetGrpSubApps(2002),
    /// <summary>
    /// 获取广场信息
    /// </summary>
    GetFoundSubApps(2003),
    /// <summary>
    /// 扩展模块未读数
    /// </summary>
    GetExtPlugins(2004),
    /// <summary>
    /// 显示Tip
    /// </summary>
    ShowSubAppTipNew(2005),
    /// <summary>
    /// 仅仅获取一个组织的Apps
    /// </summary>
    GetGrpSubAppsByGID(2006),
    /// <summary>
    /// 后台更新APP信息（APP的Tip等实时信息）
    /// </summary>
    GetAllSubApps(2007),
    /// <summary>
    /// 获取必须获取App信息才能保存的数据信息的小应用的详情
    /// </summary>
    GetSubAppDetlInfo(2011),
    /// <summary>
    /// 广场信息(广告)
    /// </summary>
    RefreshAD(2101),
    /// <summary>
    /// 服务号，更新广告信息
    /// </summary>
    GetAD(2102),
    /// <summary>
    /// 上传相册图片Profile
    /// </summary>
    UploadAlbumPhotos(2301),
    /// <summary>
    /// 上传组织图片文档文件Profile
    /// </summary>
    UploadGroupFiles(2401),

    /// <summary>
    /// 刷新资讯Tab主题目录
    /// </summary>
    RefreshTabs(2501),
    /// <summary>
    ///  获取最新资讯信息
    /// </summary>
    GetInfo(5001),
    /// <summary>
    /// 删除资讯(题)
    /// </summary>
    DelInfo(5002),
    AddComm(5003),
    DelComm(5004),

    GetRoom(6001),
    GetFBlogComment(6002),
    /// <summary>
    /// 小组聊天室申请审批消息回复
    /// </summary>
    RoomApplyPass(6003),

    GetRoomMainTopic(6004),

    /// <summary>
    /// 获取会话列表
    /// </summary>
    GetPMSession(7001),
    /// <summary>
    ///  获取会话人员列表
    /// </summary>
    GetPMSMembers(7002),
    /// <summary>
    /// 删除会话组织
    /// </summary>
    RemovePMSMembers(7003),
    /// <summary>
    /// 退出群PM理
    /// </summary>
    RemovePMSession(7004),
    /// <summary>
    /// 使用PMSMember创建PM
    /// </summary>
    PMSApplyPass(7005),

    /// <summary>
    /// 获取微消息
    /// </summary>
    GetMP(8001),
    /// <summary>
    /// 获取公众号详情
    /// </summary>
    GetMPAccount(8002),
    /// <summary>
    /// 获取微消息公众号本地信息
    /// </summary>
    GetMPAccountSD(8003),
    /// <summary>
    /// 刷新微消息公众号的自定按钮
    /// </summary>
    RefreshMPAccount(8004),

    /// <summary>
    /// 聊天消息状态变更:已查看或转发或删除
    /// </summary>
    ChatStatusChg(9001),
    /// <summary>
    /// 获取组织资讯信息
    /// </summary>
    GetGBlogComment(10001),
    /// <summary>
    /// 获取小组动态
    /// </summary>
    GetGMainTopic(10002);

    /**
     * The code sent by the server; this enum does not override toString, so it prints the constant
     * name.
     */
    private int value;

    public int getValue() {
        return value;
    }

    PushCmd(int value) {
        this.value = value;
    }

    /**
     * Maps a code received in a push back to its command. Any code without a case returns None, so
     * the handler ignores it. A new constant must also get a case here, or pushes carrying it are
     * dropped as None. Cases are not in numeric order; 9001 comes before the 5000s. The method
     * overloads the built-in valueOf(String).
     */
    public static PushCmd valueOf(int value) {
        switch (value) {
            case 1:
                return NewFriendNotify;
            case 2:
                return GetUserFriend;
            case 3:
                return FriendRequestNotify;
            case 4:
                return FriendRejectNotify;
            case 5:
                return BeFriend;
            case 6:
                return GetUserRequests;
            case 7:
                return LogOff;
            case 8:
                return GetUpdateVers;
            case 9:
                return ShowTips;
            case 10:
                return ClearPM;
            case 11:
                return ClearMP;
            case 12:
                return ClearImg;
            case 13:
                return ClearAll;
            case 14:
                return GotoUpdate;
            case 15:
                return ReLogin;
            case 16:
                return RefreshContact;
            case 17:
                return GetCustomSD;
            case 18:
                return SetAppLogStatus;
            case 19:
                return UploadAppLog;
            case 20:
                return SysMsg;
            case 22:
                return RefreshHomeWebPage;
            case 2007:
                return GetAllSubApps;
            case 2011:
                return GetSubAppDetlInfo;
            case 2501:
                return RefreshTabs;
            case 1001:
                return GetGroup;
            case 1002:
                return GetGroups;
            case 1003:
                return GetMember;
            case 1004:
                return GetMembers;
            case 1005:
                return UserMemberChg;
            case 1006:
                return NewMemberNotify;
            case 1007:
                return UserInfoPerChg;
            case 1008:
                return GrpRequestPass;
            case 1009:
                return GetGroupFuncs;
            case 1010:
                return CloudSDMsg;
            case 1011:
                return CloudSDChg;
            case 2001:
                return GetUserSubApps;
            case 2002:
                return GetGrpSubApps;
            case 2003:
                return GetFoundSubApps;
            case 2004:
                return GetExtPlugins;
            case 2005:
                return ShowSubAppTipNew;
            case 2006:
                return GetGrpSubAppsByGID;
            case 2101:
                return RefreshAD;
            case 2102:
                return GetAD;
            case 2301:
                return UploadAlbumPhotos;
            case 2401:
                return UploadGroupFiles;
            case 9001:
                return ChatStatusChg;
            case 5001:
                return GetInfo;
            case 5002:
                return DelInfo;
            case 5003:
                return AddComm;
            case 5004:
                return DelComm;

            case 6001:
                return GetRoom;
            case 6002:
                return GetFBlogComment;
            case 6003:
                return RoomApplyPass;
            case 6004:
                return GetRoomMainTopic;
            case 7001:
                return GetPMSession;
            case 7002:
                return GetPMSMembers;
            case 7003:
                return RemovePMSMembers;
            case 7004:
                return RemovePMSession;
            case 7005:
                return PMSApplyPass;
            case 8001:
                return GetMP;
            case 8002:
                return GetMPAccount;
            case 8003:
                return GetMPAccountSD;
            case 8004:
                return RefreshMPAccount;
            case 10001:
                return GetGBlogComment;
            case 10002:
                return GetGMainTopic;
            default:
                return None;
        }
    }


}
