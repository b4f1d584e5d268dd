/*
 * Pairs one child with that child's guardians for the contacts page's home–school view; plain
 * holder with no checks, so either field stays null until set.
 */
package ucux.app.entity;

import java.util.List;

import ucux.entity.relation.user.UserFamilyMember;

/**
 * 联系人页面 家-校关系展示模型
 */
public class ContactRelationDisplay {
    /**
     * 孩子
     */
    private UserFamilyMember child;

    /**
     * 监护人列表
     */
    private List<UserFamilyMember> parents;

    public UserFamilyMember getChild() {
        return child;
    }

    public void setChild(UserFamilyMember child) {
        this.child = child;
    }

    public List<UserFamilyMember> getParents() {
        return parents;
    }

    public void setParents(List<UserFamilyMember> parents) {
        this.parents = parents;
    }
}
