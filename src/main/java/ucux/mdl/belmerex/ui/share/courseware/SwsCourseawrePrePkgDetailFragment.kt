/*
 * Shows the contents of one courseware package inside the resource library and lets the user step
 * back out of it. The package id and title travel in the arguments bundle under "extra_data" and
 * "extra_title", which newInstance fills and resetPrePkg rewrites, so the bundle always holds the
 * package on screen. resetPrePkg needs initViews to have run first, because it reads and writes
 * the title label. Item clicks go to the hosting activity through SwsSourcewarePrePkgInteraction.
 */
package ucux.mdl.belmerex.ui.share.courseware

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import halo.common.util.orDefault
import halo.common.util.orDefaultIfNullOrEmpty

import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.prepare.detl.SwsPrePkgDetlContentListFragment
import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgItemVM

/**
 *
 * 资源库-课件-课件包内容
 */
internal class SwsCourseawrePrePkgDetailFragment : SwsPrePkgDetlContentListFragment() {

    /**
     * Host activity, or null while detached or when the activity does not implement the interface.
     */
    private var mInteraction: SwsSourcewarePrePkgInteraction? = null
    private lateinit var mParentNameText: TextView

    override fun onAttach(activity: Context?) {
        super.onAttach(activity)
        if (activity != null && (activity is SwsSourcewarePrePkgInteraction)) {
            mInteraction = activity
        }
    }

    override fun onDetach() {
        super.onDetach()
        mInteraction = null
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.sws_fragment_sourceware_pkg_detal, container, false)
    }

    override fun initViews(view: View){
        super.initViews(view)

        mParentNameText = view.findViewById(R.id.tv_folder_name)
        // A missing bundle or title leaves the label empty.
        mParentNameText.text = arguments?.getString("extra_title")

        // When hosted by SwsSourcewarePrePkgListFragment this pops that fragment's child back
        // stack, which hides this view again.
        view.findViewById<View>(R.id.btn_back).setOnClickListener {
            // 退出本界面，返回落一层界面
            this@SwsCourseawrePrePkgDetailFragment.fragmentManager?.popBackStack()
        }
    }

    /**
     * 重新配置课件包ID
     */
    fun resetPrePkg(prePkgId: Long, prePkgName: String) {
        try {
            // The old title comes from the arguments; if that is null or empty, the label text is
            // used instead.
            val parentName = arguments?.getString("extra_title").orDefaultIfNullOrEmpty(mParentNameText.text.toString())
            val oldPrePkgId = arguments?.getLong("extra_data").orDefault()
            // Runs only when the package changed. Reopening package 7 named "A" while 7/"A" is
            // shown changes nothing; opening 8 rewrites the bundle, clears the list and reloads
            // it.
            if (parentName != prePkgName || oldPrePkgId != prePkgId) {
                // 重新设定值
                arguments?.putLong("extra_data", prePkgId)
                arguments?.putString("extra_title", prePkgName)
                mParentNameText.text = prePkgName
                mPrePkgId = prePkgId
                // 如果包有变化,就刷新数据
                mAdapter.clear()
                startRefresh(150)
            }
        }catch (ex: Throwable){
            ex.printStackTrace()
        }
    }

    override fun onItemClick(view: View) {
        // Maps the clicked row view to its adapter position, then forwards that item's format, id
        // and type to the host.
        val item = mAdapter.getItem(recyclerView.getChildAdapterPosition(view))
        mInteraction?.onSwsSourcewareItemSelect(item.Format, item.ResID, item.ResType);
    }

    companion object {
        fun newInstance(prePkgId: Long, prePkgName: String): SwsCourseawrePrePkgDetailFragment {
            return newInstance(Bundle().apply {
                putLong("extra_data", prePkgId)
                putString("extra_title", prePkgName)
            })
        }

        fun newInstance(bundle: Bundle): SwsCourseawrePrePkgDetailFragment {
            return SwsCourseawrePrePkgDetailFragment().apply { arguments = bundle }
        }
    }
}
