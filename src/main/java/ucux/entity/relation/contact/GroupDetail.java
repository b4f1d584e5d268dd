/*
 * Bundles a group's main record with its display rows and its action buttons.
 */
package ucux.entity.relation.contact;

import java.util.List;

/**
 * 群组详情信息
 */
public class GroupDetail {

    public Groups Group;

    public List<GroupDisplay> GroupDisplay;

    public List<GroupButton> GroupButtons;

}
