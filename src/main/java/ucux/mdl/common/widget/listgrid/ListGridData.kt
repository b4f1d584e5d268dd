/*
 * Marks list-title data as bindable by ListGridVH, adding no members.
 */
package ucux.mdl.common.widget.listgrid

import ucux.mdl.common.widget.listtitle.ListTitleBaseData

interface ListGridData : ListTitleBaseData
