/*
 * Shows a business registration screen under a white navigation bar whose back button closes the
 * host activity. Tapping the image opens BusinessRegistrationFragment2 in a
 * FragmentContainerActivity with a white, light-mode status bar.
 */
package ucux.mdl.ygxy.study.growth

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import halo.android.pig.app.FragmentContainerActivity

import ucux.app.R
import ucux.core.ui.base.BaseFragment

class BusinessRegistrationFragment : BaseFragment() {
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ygxy_business_registration_fragment, container, false)
    }

    override fun initViews(view: View) {
        // The layout must contain navBar, navBack and navTitle from ucux.bl resources, or these
        // lookups return null and the calls throw.
        view.findViewById<View>(ucux.bl.R.id.navBar).setBackgroundResource(easy.R.color.white)
        view.findViewById<View>(ucux.bl.R.id.navBack).setOnClickListener {
            // activity is null once the fragment is detached, so a late click then does nothing.
            activity?.finish()
        }
        view.findViewById<TextView>(ucux.bl.R.id.navTitle).apply {
            text = "工商注册"
            setTextColor(resources.getColor(skin.def.R.color.black_text))
        }
        view.findViewById<View>(easy.R.id.image).setOnClickListener {
            val intent = FragmentContainerActivity.Builder(context!!, BusinessRegistrationFragment2::class.java)
                    .setStatusBarColor(Color.WHITE)
                    .setLightMode(true)
                    .build()
            startActivity(intent)
        }
    }
}
