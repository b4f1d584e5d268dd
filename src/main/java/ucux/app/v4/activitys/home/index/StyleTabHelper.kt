/*
 * Applies the skin's tab style to the home tab layout and fills its first two tabs with icons and
 * titles. Titles come from the "HomeTabConfig" cloud setting, read as JSON with Name1, Desc1 and
 * Name2; when the setting is absent, empty or fails to parse, built-in titles are used instead.
 * Icons are always skin drawables looked up through SkinUtil.
 */
package ucux.app.v4.activitys.home.index

import android.support.annotation.DrawableRes
import android.view.View
import android.widget.TextView

import me.tablayout.SlidingTabStyle
import me.tablayout.StyleTabLayout

import org.json.JSONObject

import ucux.app.R
import ucux.lib.util.SkinUtil
import ucux.mdl.common.CommonSupport

class StyleTabHelper(private val mTabLayout: StyleTabLayout?){
    fun updateView(){
        // Does nothing without a layout or when it has no tabs.
        if (mTabLayout==null||mTabLayout.tabCount<=0)return
        // The style id comes from the skin's integer resource, so each skin can choose its own tab
        // look.
        val style = SlidingTabStyle.createTabStyle(mTabLayout,getTabStyle())
        mTabLayout.setSlidingTabStyle(style)
        style.updateView()
        val config = CommonSupport.getDao().queryCloudSetting("HomeTabConfig")
        if (config!=null&&!config.Val.isNullOrEmpty()){
            try{
                val obj = JSONObject(config.Val)
                val mainTab = mTabLayout.getTabAt(0)
                mainTab.renderTab(R.drawable.skin_index_tab_school,obj.getString("Name1"))
                (mainTab?.customView?.findViewById<View>(R.id.tv_tab_desc) as? TextView)?.text = obj.getString("Desc1")
                mTabLayout.getTabAt(1).renderTab(R.drawable.skin_index_tab_msg,obj.getString("Name2"))
            } catch (e: Exception) {
                // A missing key or bad JSON resets both tabs to the defaults, even if the first
                // tab was already filled.
                e.printStackTrace()
                mTabLayout.getTabAt(0).renderTab(0)
                mTabLayout.getTabAt(1).renderTab(1)
            }
        } else{
            mTabLayout.getTabAt(0).renderTab(0)
            mTabLayout.getTabAt(1).renderTab(1)
        }
    }

    private fun StyleTabLayout.Tab?.renderTab(@DrawableRes id:Int, title:String){
        // A null tab is skipped.
        this?.run {
            icon = SkinUtil.getDrawable(mTabLayout!!.context,id)
            text = title
        }
    }

    private fun StyleTabLayout.Tab?.renderTab(diffRes:Int){
        this!!.run {
            // 0 selects the school icon with its fixed title; any other value selects the message
            // icon with the string resource title.
            when(diffRes){
                0 ->{
                    icon = SkinUtil.getDrawable(mTabLayout!!.context,R.drawable.skin_index_tab_school)
                    text = "学校应用"
                }
                else->{
                    icon = SkinUtil.getDrawable(mTabLayout!!.context,R.drawable.skin_index_tab_msg)
                    setText(R.string.index_tab_msg_title)
                }
            }
        }
    }

    private fun getTabStyle():Int{
        return SkinUtil.getInteger(mTabLayout!!.context,R.integer.skin_index_tab_style)
    }
}
