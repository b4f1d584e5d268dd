/*
 * Extends MaterialType with a selection flag that fastjson neither writes nor reads.
 */
package ucux.mdl.belmerex.viewmodel.common

import com.alibaba.fastjson.annotation.JSONField

import ucux.entity.sws.common.MaterialType

class MaterialTypeVM : MaterialType() {
    @get:JSONField(deserialize = false, serialize = false)
    @set:JSONField(deserialize = false, serialize = false)
    var isSelect: Boolean = false
}
