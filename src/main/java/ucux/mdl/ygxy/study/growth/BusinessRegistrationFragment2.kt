/*
 * Shows the screen that BusinessRegistrationFragment opens from its image: a static layout under a
 * white navigation bar with a fixed title and a back button that finishes the host activity.
 */
package ucux.mdl.ygxy.study.growth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import ucux.app.R
import ucux.core.ui.base.BaseFragment

class BusinessRegistrationFragment2 : BaseFragment() {
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ygxy_business_registration_fragment2, container, false)
    }

    override fun initViews(view: View) {
        view.findViewById<View>(ucux.bl.R.id.navBar).setBackgroundResource(easy.R.color.white)
        view.findViewById<View>(ucux.bl.R.id.navBack).setOnClickListener {
            activity?.finish()
        }
        view.findViewById<TextView>(ucux.bl.R.id.navTitle).apply {
            text = "核准名称"
            // Uses the skin module's black_text colour so the title contrasts with the white bar
            // set above.
            setTextColor(resources.getColor(skin.def.R.color.black_text))
        }
    }
}
