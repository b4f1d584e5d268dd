/*
 * Converts the implementing object into a GroupPermission model.
 */
package ucux.impl;

import ucux.entity.relation.contact.GroupPermission;

/**
 *
 * 文件名： IContactToGroupPermission
 */
public interface IContactToGroupPermission {

    GroupPermission toGroupPermissionModel();
}
