/*
 * Pairs an is-united flag with a member list; nothing is validated.
 */
package ucux.app.info.model;

import java.util.List;

/**
 * 作业接收成员列表，IsUnited 表示是否为合并批改
 */
public class HomeworkFeedbackUnionAM {
    public boolean IsUnited;
    public List<HomeworkRvMbrAM> RvMbrList;
}
