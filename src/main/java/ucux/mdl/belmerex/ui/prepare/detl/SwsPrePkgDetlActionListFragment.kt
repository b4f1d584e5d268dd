/*
 * Fragment listing a prepared package's items, where the user can add their own materials and
 * delete single items. The package view model is rebuilt from a JSON argument in onCreate and
 * gives the IDs used when adding. A long press opens a detail/delete sheet, and a delete must be
 * confirmed before the presenter sends it. The add button opens a one-entry sheet that starts a
 * selection activity for a result, and the chosen resource IDs go to the presenter. The presenter
 * calls back addPrePkgItemsSuccess or removePrePkgItemSuccess, which update the adapter and the
 * empty view.
 */
package ucux.mdl.belmerex.ui.prepare.detl

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenrovio.integration.converter.toJson
import com.fenrovio.integration.converter.toObject
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.core.app.CoreApp
import ucux.core.mgr.AlertBuilder
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.material.SwsMaterialDetalActivity
import ucux.mdl.belmerex.ui.material.select.SwsMaterialSelectMineActivity
import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgDetlVM
import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgItemVM

class SwsPrePkgDetlActionListFragment : SwsPrePkgDetlContentListFragment(), SwsPrePkgDetlActionView {


    companion object {

        /**
         * Request code that onActivityResult matches to handle the material selection result.
         */
        private const val _REQUEST_CODE_ADD_MATERIAL = 1
        private const val _REQUEST_CODE_ADD_TOPIC = 2

        /**
         * Stores the package ID under "extra_data" and the whole view model as JSON under
         * "extra_extra"; onCreate reads only the JSON one.
         */
        fun newInstance(data: PrePkgDetlVM): SwsPrePkgDetlActionListFragment {
            val bundle = Bundle()
            bundle.putLong("extra_data", data.PrePkgID)
            bundle.putString("extra_extra", toJson(data))
            return newInstance(bundle)
        }

        fun newInstance(bundle: Bundle): SwsPrePkgDetlActionListFragment {
            val fragment = SwsPrePkgDetlActionListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Lazy, so it is resolved on first use; the context!! throws if the fragment is not attached
     * by then. These labels are shown in the sheets and also act as the keys matched in
     * onItemMenuClick.
     */
    private val _MENU_DETAIL: String by lazy {
        context!!.resources.getString(R.string.share_title_detail)
    }
    private val _MENU_DELETE: String by lazy {
        context!!.resources.getString(R.string.share_title_delete)
    }

    private val _MENU_ADD_MATERIAL: String by lazy {
        context!!.resources.getString(R.string.sws_menu_add_material)
    }

    private lateinit var mData: PrePkgDetlVM


    /**
     * Created on first access, with this fragment as its view.
     */
    override val mPresenter: SwsPrePkgDetlActionPresenter by lazy {
        SwsPrePkgDetlActionPresenter(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! makes a missing or null "extra_extra" argument throw here; newInstance(data)
        // always sets it.
        mData = arguments?.getString("extra_extra")?.let { toObject<PrePkgDetlVM>(it) }!!
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.sws_fragment_prepkg_detl_action, container, false)
    }


    override fun onItemLongClick(view: View): Boolean {
        context?.let {
            try {
                // Any failure while finding the item or building the sheet is shown through
                // alertException instead of being thrown.
                val item = mAdapter.getItem(recyclerView.getChildAdapterPosition(view))
                val ss = arrayOf(_MENU_DETAIL, _MENU_DELETE)
                AlertBuilder.buildActionSheet(activity!!, ss) { _, which ->
                    onItemMenuClick(ss.get(which), item)
                }.show()
            } catch (e: Exception) {
                CoreApp.instance().funcDelegate.alertException(it, e)
            }
        }

        // Returns true, so the long click counts as handled even when there is no context.
        return true
    }

    private fun onItemMenuClick(menu: String, data: PrePkgItemVM) {
        // Matches by label text. If both resources held the same text, the detail branch would
        // always win.
        when (menu) {
            _MENU_DETAIL -> startActivity(SwsMaterialDetalActivity.newIntent(context!!, data.ResRefID))
            _MENU_DELETE -> onDeleteAlert(data)
        }
    }

    /**
     * Counts what the adapter holds now, including items added or removed in this session.
     */
    fun getPrePkgItemCount() = mAdapter.itemCount

    private fun onDeleteAlert(data: PrePkgItemVM) {
        // The delete request is sent only on OK. The dialog closes right after the request starts;
        // the row is removed only when removePrePkgItemSuccess is called.
        AlertBuilder.buildAlert(context!!, "确定删除文件'${data.ResName}'?", okPair = "确定" to { dialog: SweetAlertDialog ->
            mPresenter.removePrePkgItem(data)
            if (dialog.isShowing) dialog.dismiss()
        }, autoShow = true)
    }

    override fun initViews(view: View) {
        super.initViews(view)

        (view.findViewById<View>(R.id.actionBtn) as? TextView)?.run {
            text = getString(R.string.share_title_add)
            setOnClickListener { onAddSourceClickImpl(it) }
        }
    }

    private fun onAddSourceClickImpl(v: View) {
        context?.let {
            try {
                val ss = arrayOf(_MENU_ADD_MATERIAL)
                AlertBuilder.buildActionSheet(activity!!, ss) { _, which ->
                    context?.let {
                        // Index 0 is the sheet's only entry, _MENU_ADD_MATERIAL.
                        if (which == 0) {
                            try {
                                addMineMaterial()
                            } catch (e: Exception) {
                                CoreApp.instance().funcDelegate.alertException(it, e)
                            }
                        }
                    }
                }.show()
            } catch (e: Exception) {
                CoreApp.instance().funcDelegate.alertException(it, e)
            }
        }
    }

    private fun addMineMaterial() {
        // The selection screen is limited to the package's SubjectID and PopGradeID, and its
        // result returns to onActivityResult under _REQUEST_CODE_ADD_MATERIAL.
        startActivityForResult(SwsMaterialSelectMineActivity.newIntent(context!!, mData.SubjectID, mData.PopGradeID), _REQUEST_CODE_ADD_MATERIAL)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or other non-OK result is ignored.
        if (Activity.RESULT_OK != resultCode) return
        try {
            if (requestCode == _REQUEST_CODE_ADD_MATERIAL) {
                val list = SwsMaterialSelectMineActivity.resolveSelectData(data)
                // A null or empty selection sends no request; otherwise only each item's ResRefID
                // is sent.
                if (list?.isNotEmpty() == true) {
                    mPresenter.addPrePkgItems(mData.PrePkgID, list.map { it.ResRefID })
                }
            }
        } catch (e: Throwable) {
            // Errors while reading the result are only printed, and the user sees nothing.
            e.printStackTrace()
        }
    }

    override fun addPrePkgItemsSuccess(result: List<PrePkgItemVM>?) {
        // The empty view is refreshed only when the adapter reports that the list changed.
        if (mAdapter.addAll(result)) updateEmptyViewState()
    }

    override fun removePrePkgItemSuccess(data: PrePkgItemVM) {
        if (mAdapter.remove(data)) updateEmptyViewState()
    }

}
