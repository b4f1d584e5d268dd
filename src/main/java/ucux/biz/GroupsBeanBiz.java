/*
 * Classifies a Groups bean from three fields: group type, level and parent ID. Every test answers
 * false for null. Since isCompany covers each level-1 group that fails isSchool, a level-1 group
 * is always exactly one of school or company.
 */
package ucux.biz;

import ucux.annotation.EnumVal;
import ucux.entity.relation.contact.Groups;

/**
 * Type checks on a Groups bean. School: group type 11 at level 1 (as ContactsBiz queries it);
 * class: group type 112 (EnumVal.GROUP_TYPE_CLASS). Organisations are the level-1 groups and social
 * groups the other top-level ones (PGID 0), as GroupDao.queryOrganAndSocialGroups splits them; a
 * company is an organisation that is no school.
 */
public class GroupsBeanBiz {

    public static boolean isSchool(Groups groups) {
        return groups != null && groups.getGTypeID() == 11L && groups.getLevel() == 1;
    }

    public static boolean isClass(Groups groups) {
        return groups != null && groups.getGTypeID() == EnumVal.GROUP_TYPE_CLASS;
    }

    public static boolean isCompany(Groups groups) {
        return groups != null && groups.getLevel() == 1 && !isSchool(groups);
    }

    /**
     * Both sides require level 1, so this is true for any non-null level-1 group.
     */
    public static boolean isCompanyOrSchool(Groups groups) {
        return isCompany(groups) || isSchool(groups);
    }

    public static boolean isSocialGroups(Groups groups) {
        // E.g. a level-2 group with PGID 0 is social; one with parent 5 is not.
        return groups != null && groups.getLevel() != 1 && groups.getPGID() == 0;
    }
}
