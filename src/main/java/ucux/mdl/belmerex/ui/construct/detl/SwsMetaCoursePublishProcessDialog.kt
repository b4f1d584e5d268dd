/*
 * Runs the publish of one locally stored course and shows its progress in a dialog. The host
 * Activity, if it implements SwsMetaCoursePublishProcessDialogInteraction, is captured in onAttach
 * and does the real work. onCreateDialog registers the dialog as a publish listener and asks the
 * host to start publishing. onDestroyView unregisters it. Listener events are matched against
 * mLocalId, shown as progress, or handed back to the host as success or error, together with this
 * dialog.
 */
package ucux.mdl.belmerex.ui.construct.detl

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import halo.common.android.util.logD
import halo.common.util.orDefault

import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.integration.BelmerexCallback
import ucux.mdl.belmerex.integration.model.SwsPublishState

class SwsMetaCoursePublishProcessDialog : DialogFragment(), SwsMetaCoursePublishListener {

    companion object {
        /**
         * Used as the log tag for every logD call in this class.
         */
        const val TAG = "PUBLISH_PROGRESS"

        private const val EXTRA_PUBLISH_NAME = "publish_name"
        private const val EXTRA_PUBLISH_PIC = "publish_pic"

        /**
         * The type is stored in mType and passed back unchanged on success; the dialog itself
         * never branches on it.
         */
        const val PUBLISH_FOR_SHARE = 1
        const val PUBLISH_FOR_COURSE = 2

        @JvmStatic
        fun newInstance(localId: String, type: Int, hint: String, buttonText: String, publishExtraName: String, publishExtraPic: String): SwsMetaCoursePublishProcessDialog {
            return SwsMetaCoursePublishProcessDialog().apply {
                arguments = Bundle().apply {
                    putString("extra_data", localId)
                    putInt("extra_type", type)
                    putString("extra_string", hint)
                    putString("extra_string2", buttonText)
                    putString(EXTRA_PUBLISH_NAME, publishExtraName)
                    putString(EXTRA_PUBLISH_PIC, publishExtraPic)
                }
            }
        }
    }

    /**
     * Cached so that initViews runs only once, even if onCreateView is called again for the same
     * instance.
     */
    private var mView: View? = null
    /**
     * Publish events whose localId differs from this value are ignored.
     */
    private var mLocalId: String? = null
    private var mType = PUBLISH_FOR_SHARE
    /**
     * Null when the host does not implement the interface, or after onDetach. Every call goes
     * through ?., so in those cases the calls do nothing.
     */
    internal var mInteraction: SwsMetaCoursePublishProcessDialogInteraction? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mLocalId = arguments?.getString("extra_data")
        // The default passed to getInt covers a missing key.
        mType = arguments?.getInt("extra_type", PUBLISH_FOR_SHARE).orDefault(PUBLISH_FOR_SHARE)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        context?.let {
            // If the host does not implement the interface, mInteraction stays null and no publish
            // is ever started.
            if (it is SwsMetaCoursePublishProcessDialogInteraction) {
                mInteraction = it
            }
        }
    }

    override fun onDetach() {
        super.onDetach()

        mInteraction = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ret = super.onCreateDialog(savedInstanceState)

        // Any Throwable from registering or starting is swallowed, so the dialog is still
        // returned.
        try {
            // Re-register so the listener is never added twice
            mInteraction?.unregisterPublishListener(this)
            mInteraction?.registerPublishListener(this)
            // Missing arguments become empty strings. The success result of this call is unused:
            // completion arrives through onPublishSuccess instead.
            mInteraction?.startPublishCourse(mLocalId ?: "", arguments?.getString(EXTRA_PUBLISH_NAME) ?: "", arguments?.getString(EXTRA_PUBLISH_PIC) ?: "", object : BelmerexCallback<String>(String::class.java) {
                override fun onBelmerexResultSuccess(data: String?) {

                }

                override fun onBelmerexResultFailed(code: Int, msg: String?) {
                    // Failures with code -2 are not forwarded; any other code goes to the host
                    // along with this dialog.
                    if (code != -2) {
                        mInteraction?.onMetaCoursePublishError(code, msg ?: "", this@SwsMetaCoursePublishProcessDialog)
                    }
                }
            })
        } catch (e: Throwable) {
        }

        return ret
    }

    override fun onDestroyView() {
        super.onDestroyView()

        try {
            // Pairs with the registration in onCreateDialog, so a destroyed view gets no more
            // events.
            mInteraction?.unregisterPublishListener(this)
        } catch (e: Throwable) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mView == null) {
            mView = inflater.inflate(R.layout.sws_dialog_publish_meta_course_process, container, false)
            initViews()
        } else {
            // Detach the cached view from its old parent before reusing it
            (mView?.parent as? ViewGroup)?.removeView(mView)
        }

        return mView
    }

    private fun initViews() {
        // Both labels are filled from the arguments, falling back to empty text.
        mView?.let { view ->
            view.findViewById<TextView>(R.id.descText).apply {
                text = arguments?.getString("extra_string") ?: ""
            }

            view.findViewById<TextView>(R.id.cancelBtn).apply {
                text = arguments?.getString("extra_string2") ?: ""
                // The click does not dismiss anything here; it only hands this dialog to the host.
                setOnClickListener {
                    mInteraction?.onMetaCoursePublishLaterClick(this@SwsMetaCoursePublishProcessDialog)
                }
            }
        }
    }


    override fun onPublishError(localId: String, status: Int, msg: String) {
        logD("onPublishError localId=$localId status=$status msg=$msg", TAG)
        if (mLocalId != localId) {
            return
        }

        // The host always sees code -3, whatever status arrived; the original status is only
        // logged.
        mInteraction?.onMetaCoursePublishError(-3, msg, this)
    }

    override fun onPublishProcess(localId: String, process: Float) {
        logD("onPublishProcess localId=$localId process=$process", TAG)
        if (mLocalId != localId) {
            return
        }

        // Before onCreateView has inflated mView, progress updates are dropped.
        mView?.findViewById<ProgressBar>(R.id.progressBar)?.apply {
            // The float is truncated, so 42.7 sets the bar to 42 and the text to "42%".
            progress = process.toInt()
        }

        mView?.findViewById<TextView>(R.id.progressText)?.apply {
            text = "${process.toInt()}%"
        }
    }

    override fun onPublishSuccess(localId: String, data: SwsPublishState?) {
        logD("onPublishProcess localId=$localId process=$data", TAG)
        if (mLocalId != localId) {
            return
        }

        // mType is passed back so the host can tell PUBLISH_FOR_SHARE from PUBLISH_FOR_COURSE.
        mInteraction?.onMetaCoursePublishSuccess(localId, data, mType, this)
    }

}
