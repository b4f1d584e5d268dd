/*
 * Feeds a list of homework recipients into the info detail screen, with an optional single
 * "unified correction" header row in front. onApiResult loads the member list and the united flag
 * from the API model. While that flag is set, itemCount, getItemViewType and getView shift every
 * member row down by one. Each member row is bound through CorrectHolder, which picks button
 * labels and visibility from the viewer role (isTeacher), whether the row is the current user, and
 * the member's IsFeedback and IsRectify flags; its onClick follows the same decision tree. Every
 * button action goes to parent.listener, so this adapter starts no screens itself.
 */
package ucux.app.info.detail

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.handmark.pulltorefresh.library.PullToRefreshBase

import kotlin.properties.Delegates

import halo.common.util.orDefault

import ucux.app.R
import ucux.app.components.HeadHolder
import ucux.app.info.model.HomeworkFeedbackUnionAM
import ucux.app.info.model.HomeworkRvMbrAM
import ucux.app.v4.activitys.contact.contactdetail.DetailType
import ucux.core.app.CoreApp
import ucux.core.integration.imageloader.ImageLoader
import ucux.mgr.cache.AppDataCache

/**
 * isTeacher is fixed for the adapter and handed to every CorrectHolder, where it selects the
 * teacher or student branch in both binding and click handling.
 */
internal class InnerAdapterCorrect(val parent: InnerAdapterParent, val isTeacher: Boolean) : InnerAdapterData<HomeworkRvMbrAM>() {


    /**
     * When true, position 0 is the header row and the member list starts at position 1; in this
     * class only onApiResult sets it.
     */
    var isUnitedVisibility: Boolean = false

    init {
        // Overrides the base default of BOTH, so this list offers pull-from-start refresh only.
        refreshMode = PullToRefreshBase.Mode.PULL_FROM_START
    }

    /*统一批改时第一项为头部*/
    override fun getItemViewType(position: Int): Int {
        // 3 and 2 equal ITEM_VIEW_TYPE_HOME_HEADER and ITEM_VIEW_TYPE_HOME_WORK, and getView
        // compares against those constants.
        return if (isUnitedVisibility && position == 0) {
            3
        } else 2
    }


    override val itemCount: Int
        get() {
            // Example: 5 members with the united flag set give 6 rows, positions 0 to 5.
            var count = super.itemCount
            if (isUnitedVisibility) {
                count += 1
            }
            return count
        }


    fun onApiResult(data: HomeworkFeedbackUnionAM?) {
        // Marks that a response has been applied, even when data is null.
        isInitRequest = true
        // A null response or a null RvMbrList leaves the member list empty.
        replaceDatas(data?.RvMbrList)
        isUnitedVisibility = data?.IsUnited.orDefault()
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView

        if (getItemViewType(position) == InnerAdapterData.ITEM_VIEW_TYPE_HOME_HEADER) {
            if (convertView == null) {
                // The header holder is not stored as the tag; the click listeners it registers
                // keep it reachable. All its text is set once in its init, so a recycled header
                // view is returned unchanged.
                convertView = this.parent.inflater.inflate(R.layout.info_detail_item_homework_header, parent, false)
                CorrectHeaderHolder(convertView)
            }
            return convertView!!
        }

        val holder: CorrectHolder
        if (convertView == null) {
            convertView = this.parent.inflater.inflate(R.layout.info_detail_item_correct_teacher, parent, false)
            holder = CorrectHolder(isTeacher, convertView)
            convertView.tag = holder
        } else {
            // Assumes a non-null convertView for a member row was created by the branch above and
            // carries a CorrectHolder tag.
            holder = convertView.tag as CorrectHolder
        }

        // With the header shown, position 1 maps to datas[0]; for example, position 4 binds
        // datas[3], the fourth member.
        holder.bindValue(getItem(if (isUnitedVisibility) position - 1 else position))
        return convertView!!
    }

    /**
     * Member order stays exactly as the API returned it; nothing is re-sorted after a change.
     */
    override fun onDataSequenceChanged() {}

    /**
     * In the header row, the detail button always opens the united view. The delete action shows
     * only when the cached uid equals parent.infoUid, that is, to the author of the info.
     */
    private inner class CorrectHeaderHolder(view: View) : View.OnClickListener {
        val headImage: ImageView
        val headName: TextView
        val detailBtn: TextView
        val actionBtn: TextView

        init {
            headImage = view.findViewById<ImageView>(R.id.avatar)
            headName = view.findViewById<TextView>(R.id.name)
            detailBtn = view.findViewById<TextView>(R.id.detailBtn)
            detailBtn.setOnClickListener(this)
            actionBtn = view.findViewById(R.id.actionBtn)
            actionBtn.setOnClickListener(this)

            headName.text = "统一批改"
            val cache = AppDataCache.instance()
            if (cache.uid == parent.infoUid) {
                actionBtn.visibility = View.VISIBLE
                actionBtn.text = "删除"
            } else {
                actionBtn.visibility = View.GONE
            }
            detailBtn.text = "查看"

        }

        override fun onClick(v: View) {
            when (v.id) {
                R.id.detailBtn -> {
                    parent.listener.runViewHomeworkUnited()
                }
                R.id.actionBtn -> {
                    parent.listener.onDeleteUnitedClick()
                }
            }
        }
    }

    private inner class CorrectHolder(val isTeacher: Boolean, view: View) : HeadHolder() {
        /**
         * With Delegates.notNull, reading data before the first bindValue throws
         * IllegalStateException; this also covers isSelf and onClick, where such a failure would
         * be caught and shown through alertException.
         */
        var data: HomeworkRvMbrAM by Delegates.notNull()
        val detailBtn: TextView
        val actionBtn: TextView

        /*是否有互动关系*/
        private val isMutual = true


        init {
            headImage = view.findViewById<ImageView>(R.id.avatar)
            headName = view.findViewById<TextView>(R.id.name)
            prepareHeadClickListener()
            setDetailScanType(DetailType.Info)
            detailBtn = view.findViewById<TextView>(R.id.detailBtn)
            detailBtn.setOnClickListener(this)
            actionBtn = view.findViewById(R.id.actionBtn)
            actionBtn.setOnClickListener(this)
        }


        /**
         * True when the bound member is the logged-in user, judged by the cached uid.
         */
        private fun isSelf(): Boolean {
            return data.RvUID == AppDataCache.instance().uid
        }

        /**
         * Rebinds a recycled holder completely: head click target (member uid, group from
         * parent.infoGid), avatar, name and both buttons. The state methods set the visibility of
         * both buttons on every path, so no stale state survives reuse.
         */
        fun bindValue(bean: HomeworkRvMbrAM) {
            data = bean
            setUID(bean.RvUID)
            setGID(parent.infoGid)
            ///头像
            ImageLoader.loadProfile(bean.UPic, headImage)
            headName.text = bean.RvName
            if (isTeacher) {
                setStateAsTeacher(bean)
            } else {
                setStateAsStudent(bean)
            }


        }

        /**
         * Teacher view: with no submission both buttons are hidden. With a submission, detail is
         * shown plus a gray "correction details" action if IsRectify is true, or an orange
         * "correct homework" action if it is false.
         */
        private fun setStateAsTeacher(bean: HomeworkRvMbrAM) {
            if (!bean.IsFeedback) {//未交
                detailBtn.visibility = View.GONE
                actionBtn.visibility = View.GONE
            } else {//已交
                detailBtn.visibility = View.VISIBLE
                detailBtn.text = "作业详情"
                actionBtn.visibility = View.VISIBLE
                if (bean.IsRectify) {
                    actionBtn.text = "批改详情"
                    actionBtn.setTextColor(actionBtn.resources.getColor(R.color.gray_text))
                } else {
                    actionBtn.text = "批改作业"
                    actionBtn.setTextColor(actionBtn.resources.getColor(R.color.orange_text))
                }
            }
        }

        /**
         * Student view: on their own row, the student can upload while nothing is submitted; after
         * submission they see detail plus an orange "correction details" once corrected, or a gray
         * "delete" before that. On another student's row, detail shows only after submission, and
         * the action shows only once corrected.
         */
        private fun setStateAsStudent(bean: HomeworkRvMbrAM) {
            if (isSelf()) {
                if (!bean.IsFeedback) {//未交
                    detailBtn.visibility = View.GONE
                    actionBtn.visibility = View.VISIBLE
                    actionBtn.text = "上传作业"
                    actionBtn.setTextColor(actionBtn.resources.getColor(R.color.orange_text))
                } else {//已交
                    detailBtn.visibility = View.VISIBLE
                    detailBtn.text = "作业详情"
                    actionBtn.visibility = View.VISIBLE
                    if (bean.IsRectify) {
                        actionBtn.text = "批改详情"
                        actionBtn.setTextColor(actionBtn.resources.getColor(R.color.orange_text))
                    } else {
                        actionBtn.text = "删除"
                        actionBtn.setTextColor(actionBtn.resources.getColor(R.color.gray_text))
                    }
                }
            } else {
                if (!isMutual) {
                    detailBtn.visibility = View.GONE
                    actionBtn.visibility = View.GONE
                } else {
                    if (!bean.IsFeedback) {
                        detailBtn.visibility = View.GONE
                        actionBtn.visibility = View.GONE
                    } else {
                        detailBtn.visibility = View.VISIBLE
                        detailBtn.text = "作业详情"
                        if (bean.IsRectify) {
                            actionBtn.visibility = View.VISIBLE
                            actionBtn.text = "批改详情"
                            actionBtn.setTextColor(actionBtn.resources.getColor(R.color.gray_text))
                        } else {
                            actionBtn.visibility = View.GONE
                        }
                    }
                }
            }
        }

        /**
         * Mirrors the state methods so each visible label triggers its matching action. Ids other
         * than the two buttons fall through to HeadHolder's own click handling, and any exception
         * is reported through alertException with the view's context.
         */
        override fun onClick(v: View) {
            val context = v.context
            try {
                when (v.id) {
                    R.id.detailBtn -> {
                        viewHomeworkDetail()
                    }
                    R.id.actionBtn -> {
                        // A teacher can reach this only when IsFeedback is true, because the
                        // button is hidden otherwise.
                        if (isTeacher) {
                            if (data.IsRectify) {//查看批改
                                viewHomeworkMarkDetail()
                            } else {//批改作业
                                addHomeworkRectify()
                            }
                        } else {
                            if (isSelf()) {
                                if (data.IsFeedback) {
                                    if (data.IsRectify) {//查看批改
                                        viewHomeworkMarkDetail()
                                    } else {//删除
                                        deleteHomework()
                                    }
                                } else {//上传作业
                                    addHomeworkMark()
                                }
                            } else {//查看批改
                                // Another student's action button is visible only when IsRectify
                                // is true, so this opens the correction view.
                                viewHomeworkMarkDetail()
                            }
                        }
                    }
                    else ->
                        super.onClick(v)
                }
            } catch (e: Exception) {
                CoreApp.instance().funcDelegate.alertException(context, e)
            }

        }

        private fun deleteHomework() {
            parent.listener.onHomeworkDeleteClick(data)
        }

        private fun viewHomeworkDetail() {
            // The boolean separates the plain homework view (false) from the correction view
            // (true); both are keyed by the member's RvUID.
            parent.listener.runViewHomeworkIntent(data.RvUID, false)
        }

        private fun viewHomeworkMarkDetail() {
            parent.listener.runViewHomeworkIntent(data.RvUID, true)
        }

        private fun addHomeworkRectify() {
            // Teacher correction and student upload both go through runAddHomeworkIntent with the
            // member's uid.
            parent.listener.runAddHomeworkIntent(data.RvUID)
        }

        private fun addHomeworkMark() {
            parent.listener.runAddHomeworkIntent(data.RvUID)
        }

        override fun isCheckAuth(): Boolean {
            return true
        }
    }
}
