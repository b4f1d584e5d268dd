/*
 * Overrides the six guide hooks of BasePFGuideManager with bodies that do nothing when called.
 */
package area.share

import android.content.Context

import ucux.app.flavors.BasePFGuideManager

public class PFGuideManager(context: Context) : BasePFGuideManager(context) {

    override fun showCircleGuide() {
    }

    override fun showIndexMessageGuide() {
    }

    override fun showIndexContactGuide() {
    }

    override fun showIndexAppGuide() {
    }

    override fun showCreateGroupGuide() {
    }

    override fun showWhiteListGuide() {
    }
}
