/*
 * Pairs a group's GroupSD state with one page of its members, held as a PageViewModel of Member;
 * it has accessors only.
 */
package ucux.entity.relation.contact;

import ucux.entity.session.sd.GroupSD;
import ucux.pb.PageViewModel;

public class GroupMember {

    private GroupSD GroupSD;//群组本地状态表

    private PageViewModel<Member> members; //分页的成员列表

    public GroupSD getGroupSD() {
        return GroupSD;
    }

    /**
     * The parameter shares its type's name; inside this method the name refers to the parameter
     * value.
     */
    public void setGroupSD(GroupSD GroupSD) {
        this.GroupSD = GroupSD;
    }

    public PageViewModel<Member> getMembers() {
        return members;
    }

    public void setMembers(PageViewModel<Member> members) {
        this.members = members;
    }
}
