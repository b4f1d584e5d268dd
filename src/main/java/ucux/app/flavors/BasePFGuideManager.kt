/*
 * Declares the guide screens a flavor must supply. Its companion offers static entry points, each
 * building a PFGuideManager and showing one guide. Each tryShow method except the white-list one
 * is gated by a help flag read through HelpDialogHelper, and any Throwable is printed and
 * swallowed. The white-list alert is gated instead by the time elapsed since the last check stored
 * in PBCache.
 */
package ucux.app.flavors

import android.content.Context
import area.share.PFGuideManager
import ucux.app.views.alerts.HelpDialogHelper
import ucux.mgr.cache.PBCache

abstract class BasePFGuideManager(val ctx: Context) {

    abstract fun showIndexAppGuide()
    abstract fun showIndexMessageGuide()
    abstract fun showIndexContactGuide()
    abstract fun showCreateGroupGuide()
    abstract fun showCircleGuide()
    /**
     * Has an empty body, so a subclass without this guide need not override it, and
     * tryShowHuiXueGuide then shows nothing.
     */
    open fun showHuiXueGuide(){}
    abstract fun showWhiteListGuide()

    companion object {
        @JvmStatic
        fun tryShowWhiteListAlert(ctx: Context) {
            try {
                val lastWhiteListCheckTime = PBCache.getLastWhiteListCheckTime()
                val pastTime = System.currentTimeMillis() - lastWhiteListCheckTime
                // Shown only when more than seven days (604,800,000 ms) have passed. For example,
                // a check 8 days ago shows it and a check 6 days ago does not.
                if (pastTime > WHITE_LIST_ALERT_TIME_MIS) {
                    val mgr = PFGuideManager(ctx)
                    mgr.showWhiteListGuide()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Stored in finally, so every call restarts the seven-day wait, whether it showed
                // the guide, skipped it or threw.
                PBCache.setLastWhiteListCheckTime()
            }
        }

        // runs the guide only if its help flag has not been set yet
        private inline fun processGuide(key:String, body:() -> Unit) {
            // Failures in reading the flag or in body() are caught here and never reach the
            // calling screen.
            try {
                if (HelpDialogHelper.getValue(key)) {
                    return
                }
                body()
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
        }

        @JvmStatic
        fun tryShowIndexAppGuide(ctx: Context) {
            processGuide(PREF_KEY_INDEX_APP) {
                val mgr = PFGuideManager(ctx)
                mgr.showIndexAppGuide()
            }
        }

        @JvmStatic
        fun tryShowIndexMessageGuide(ctx: Context) {
            processGuide(PREF_KEY_INDEX_MESSAGE) {
                val mgr = PFGuideManager(ctx)
                mgr.showIndexMessageGuide()
            }
        }

        @JvmStatic
        fun tryShowIndexContactGuide(ctx: Context) {
            processGuide(PREF_KEY_INDEX_CONTACT) {
                val mgr = PFGuideManager(ctx)
                mgr.showIndexContactGuide()
            }
        }

        @JvmStatic
        fun tryShowCreateGroupGuide(ctx: Context) {
            processGuide(PREF_KEY_CONTACT_JOIN_GROUP) {
                val mgr = PFGuideManager(ctx)
                mgr.showCreateGroupGuide()
            }
        }

        @JvmStatic
        fun tryShowCircleGuide(ctx: Context) {
            processGuide(PREF_KEY_INDEX_CIRCLE) {
                val mgr = PFGuideManager(ctx)
                mgr.showCircleGuide()
            }
        }

        @JvmStatic
        fun tryShowHuiXueGuide(ctx: Context) {
            processGuide(PREF_KEY_HUIXUE) {
                val mgr = PFGuideManager(ctx)
                mgr.showHuiXueGuide()
            }
        }

        const val PREF_KEY_CONTACT_JOIN_GROUP = "HELP_CONTACT_JOIN"
        const val PREF_KEY_INDEX_CIRCLE = "HELP_FBLOG_ADD"
        const val PREF_KEY_INDEX_CONTACT = "HELP_CONTACT_ADD"
        const val PREF_KEY_INDEX_MESSAGE = "HELP_UX_QUICK"
        const val PREF_KEY_INDEX_APP = "HELP_UX_QUICK"
        const val PREF_KEY_HUIXUE = "HELP_HUIXUE"
        // 7 × 24 × 60 × 60 × 1000 = 604,800,000 is computed as an Int and then widened. It stays
        // below Int.MAX_VALUE.
        const val WHITE_LIST_ALERT_TIME_MIS = (24 * 60 * 60 * 1000 * 7).toLong()
        const val WHITELIST_GUIDE_URL = "https://www.guide-site.example/whitelist/index.html"

    }

}
