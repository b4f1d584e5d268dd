/*
 * Request body naming a target PrePkgID and the ResRefIDs to add to it.
 */
package ucux.mdl.belmerex.api.model;

import java.util.List;

/**
 * 教案包子项添加请求模型
 */

public class PrePkgItemAddModel {
    public long PrePkgID;
    public List<Long> ResRefIDs;
}
