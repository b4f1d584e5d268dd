package ucux.app.push2;

import java.util.ArrayList;
import java.util.List;

import ucux.app.push2.cmd.*;
import ucux.entity.common.BasePushMsg;
import ucux.enums.PushCmd;

/**
 * 根据推送消息的Cmd创建对应的推送命令
 */
public class PushCommandFactory {

    /**
     * 单条推送命令；没有对应处理的Cmd返回None命令（不做处理，仅记为已处理）
     */
    public static PushCommand createSinglePushCmd(BasePushMsg msg) {
        if (msg == null)
            return null;
        PushCmd cmd = PushCmd.valueOf(msg.getCmd());
        switch (cmd) {
            case BeFriend:
                return new BeFriend(msg);
            case ChatStatusChg:
                return new ChatStatusChg(msg);
            case ClearAll:
                return new ClearAll(msg);
            case ClearImg:
                return new ClearImg(msg);
            case ClearMP:
                return new ClearMP(msg);
            case ClearPM:
                return new ClearPM(msg);
            case DelComm:
                return new DelComm(msg);
            case DelInfo:
                return new DelInfo(msg);
            case GetAD:
                return new GetAD(msg);
            case GetCustomSD:
                return new GetCustomSD(msg);
            case GetExtPlugins:
                return new GetExtPlugins(msg);
            case GetFoundSubApps:
                return new GetFoundSubApps(msg);
            case GetGroup:
                return new GetGroup(msg);
            case GetGroups:
                return new GetGroups(msg);
            case GetGrpSubApps:
                return new GetGrpSubApps(msg);
            case GetGrpSubAppsByGID:
                return new GetGrpSubAppsByGID(msg);
            case GetMPAccount:
                return new GetMPAccount(msg);
            case GetMPAccountSD:
                return new GetMPAccountSD(msg);
            case GetMember:
                return new GetMember(msg);
            case GetMembers:
                return new GetMembers(msg);
            case GetPMSMembers:
                return new GetPMSMembers(msg);
            case GetPMSession:
                return new GetPMSession(msg);
            case GetRoom:
                return new GetRoom(msg);
            case GetUpdateVers:
                return new GetUpdateVers(msg);
            case GetUserFriend:
                return new GetUserFriend(msg);
            case GetUserSubApps:
                return new GetUserSubApps(msg);
            case GotoUpdate:
                return new GotoUpdate(msg);
            case GrpRequestPass:
                return new GrpRequestPass(msg);
            case LogOff:
                return new LogOff(msg);
            case PMSApplyPass:
                return new PMSApplyPass(msg);
            case ReLogin:
                return new ReLogin(msg);
            case RefreshAD:
                return new RefreshAD(msg);
            case RefreshContact:
                return new RefreshContact(msg);
            case RemovePMSMembers:
                return new RemovePMSMembers(msg);
            case RemovePMSession:
                return new RemovePMSession(msg);
            case RoomApplyPass:
                return new RoomApplyPass(msg);
            case SetAppLogStatus:
                return new SetAppLogStatus(msg);
            case ShowSubAppTipNew:
                return new ShowSubAppTipNew(msg);
            case ShowTips:
                return new ShowTips(msg);
            case SysMsg:
                return new SysMsg(msg);
            case UploadAlbumPhotos:
                return new UploadAlbumPhotos(msg);
            case UploadAppLog:
                return new UploadAppLog(msg);
            case UploadGroupFiles:
                return new UploadGroupFiles(msg);
            case UserInfoPerChg:
                return new UserInfoPerChg(msg);
            case UserMemberChg:
                return new UserMemberChg(msg);
            default:
                return new None(msg);
        }
    }

    /**
     * 批量拉取的推送命令，每个命令自行从本地库取出待处理的推送
     */
    public static List<PushCommand> createBatchPushCmds() {
        List<PushCommand> cmds = new ArrayList<>();
        cmds.add(new AddComm());
        cmds.add(new FriendRejectNotify());
        cmds.add(new FriendRequestNotify());
        cmds.add(new GetFBlogComment());
        cmds.add(new GetInfo());
        cmds.add(new GetMP());
        cmds.add(new GetRoomMainTopic());
        cmds.add(new GetUserRequests());
        cmds.add(new NewFriendNotify());
        cmds.add(new NewMemberNotify());
        return cmds;
    }
}
