/*
 * Tab subtype for plugins, fixing type 100 and one shared drawable resource.
 */
package ucux.app.sns.editor.tab

import ucux.app.R

class PluginTab(name: String, icon: String,var actType: Int, var action: String, var minVer: String)
    :Tab(100,R.drawable.tint_writemsg_more, name, icon)
