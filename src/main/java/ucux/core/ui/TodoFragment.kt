package ucux.core.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import halo.android.pig.app.FragmentContainerActivity

import ucux.core.R
import ucux.core.ui.base.BaseFragment

class TodoFragment : BaseFragment() {

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.todo_fragment, container, false)
        return view
    }

    override fun initViews(view: View) {

        // activity is null once the fragment is detached, so the safe call makes a late tap do
        // nothing instead of crashing.
        view.findViewById<View>(R.id.navBack).setOnClickListener {
            activity?.finish()
        }

    }

    companion object {

        @JvmStatic
        fun newIntent(ctx: Context): Intent {

            return FragmentContainerActivity.Builder(ctx, TodoFragment::class.java)
                    .setTransparentBar()
                    .build()

        }
    }
}
