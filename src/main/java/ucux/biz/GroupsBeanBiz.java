package ucux.biz;

import ucux.annotation.EnumVal;
import ucux.entity.relation.contact.Groups;

/**
 * Type checks on a Groups bean. School: group type 11 at level 1 (as ContactsBiz queries it);
 * class: group type 112 (EnumVal.GROUP_TYPE_CLASS). The code gives no type rule for company or
 * social groups, so those checks answer false.
 */
public class GroupsBeanBiz {

    public static boolean isSchool(Groups groups) {
        return groups != null && groups.getGTypeID() == 11L && groups.getLevel() == 1;
    }

    public static boolean isClass(Groups groups) {
        return groups != null && groups.getGTypeID() == EnumVal.GROUP_TYPE_CLASS;
    }

    public static boolean isCompany(Groups groups) {
        return false;
    }

    public static boolean isCompanyOrSchool(Groups groups) {
        return isCompany(groups) || isSchool(groups);
    }

    public static boolean isSocialGroups(Groups groups) {
        return false;
    }
}
