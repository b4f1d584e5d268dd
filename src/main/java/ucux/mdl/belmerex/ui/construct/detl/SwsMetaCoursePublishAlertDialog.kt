/*
 * Shows a dialog where the user edits a course name and may replace its cover image before
 * confirming. newInstance stores the view model as JSON in the arguments, and onCreate parses it
 * back. onCreateView inflates the layout once and reuses it after that. Tapping the cover starts a
 * crop process, which stores and previews the returned Uri; onActivityResult must forward results
 * to that process. On confirm, a new cover is uploaded first, and every path ends in onConfirmImpl
 * with either the uploaded thumbnail URL or the existing Pic.
 */
package ucux.mdl.belmerex.ui.construct.detl

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.fenrovio.integration.converter.toJson
import com.fenrovio.integration.converter.toObject

import halo.android.pig.content.media.PigImageCrop
import halo.common.android.util.getReallyPath
import halo.common.util.orDefault
import halo.common.util.orDefaultIfNullOrEmpty

import java.io.File

import ucux.core.app.CoreApp
import ucux.core.content.net.base.apiScheduler
import ucux.core.content.process.ImageForCropProcess
import ucux.core.content.process.ImageProcess
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.core.util.getBitmapData
import ucux.entity.base.AttachmentApi
import ucux.enums.Scence
import ucux.frame.api.BaseApi
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.viewmodel.meta.MetaCourseDetlVM

class SwsMetaCoursePublishAlertDialog : DialogFragment(), View.OnClickListener {

    /**
     * Cached across onCreateView calls, so the views and the text the user typed survive when the
     * dialog view is recreated.
     */
    private var mView: View? = null
    private var mData: MetaCourseDetlVM? = null
    /**
     * Stays null until a crop succeeds; when it is set, onConfirmClick uploads the image before
     * confirming.
     */
    private var mImageUri: Uri? = null
    /**
     * Gets the name and the image URL; while it is unset, confirming only dismisses the dialog.
     */
    private var mConfirmAction: ((name: String, image: String) -> Unit)? = null
    /**
     * Lazy, so the process is built on the first cover tap or the first forwarded activity result,
     * not during construction.
     */
    private val mImageProcess: ImageForCropProcess by lazy {
        ImageProcess.newProcess(this, 16, 9, 750, 422, object : PigImageCrop.OnImageCropResultListener { override fun onImageCropResult(it: Uri) {
            mImageUri = it
            it?.apply {
                mView?.findViewById<ImageView>(R.id.coverImage)?.apply {
                    Glide.with(requireContext())
                            .load(it)
                            .into(mView?.findViewById<ImageView>(R.id.coverImage)!!)
                }
            }
        } })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initViews reads this model, and each fallback image URL comes from its Pic.
        mData = arguments?.getString("extra_data").toObject()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only the first call inflates the layout; later calls detach the cached view from its old
        // parent, because a view can have only one parent.
        if(null == mView){
            mView = inflater.inflate(R.layout.sws_dialog_publish_meta_course_alert, container, false)
            initViews()
        }else{
            (mView?.parent as? ViewGroup)?.removeView(mView)
        }
        return mView
    }

    private fun initViews(){
        // When mData is null, the name, the cover and the cover click are never set up; only the
        // two buttons get listeners.
        mData?.apply {
            mView?.findViewById<EditText>(R.id.nameText)?.setText(MetaCourseName)
            // Puts the cursor at the end of the name; a null name gives position 0.
            mView?.findViewById<EditText>(R.id.nameText)?.setSelection(MetaCourseName?.length.orDefault(0))
            mView?.findViewById<ImageView>(R.id.coverImage)?.apply {
                this.loadImageUrl(Pic, R.drawable.ph_img_loading)
            }
            // The qualified this is needed because inside apply, this is the view model.
            mView?.findViewById<ImageView>(R.id.coverImage)?.setOnClickListener(this@SwsMetaCoursePublishAlertDialog)
        }

        mView?.findViewById<Button>(R.id.confirmBtn)?.setOnClickListener(this)
        mView?.findViewById<TextView>(R.id.cancelBtn)?.setOnClickListener(this)
    }

    fun setConfirmClickAction(action: (name: String, image: String)->Unit){
        mConfirmAction = action
    }

    override fun onClick(v: View?) {
        // Without a context the fragment is detached, so clicks are ignored.
        context?.apply {
            try{
                @Suppress("NON_EXHAUSTIVE_WHEN")
                when(v?.id){
                    R.id.cancelBtn->{
                        dismiss()
                    }
                    R.id.confirmBtn->{
                        this@SwsMetaCoursePublishAlertDialog.onConfirmClick()
                    }
                    R.id.coverImage->{
                        mImageProcess.invoke()
                    }
                }
            }catch (ex: Exception){
                // Exceptions from dismissing, confirming or starting the crop are shown through
                // the app-wide alert instead of crashing.
                CoreApp.instance().funcDelegate.alertException(this, ex)
            }
        }
    }

    private fun onConfirmClick(){
        val name = mView?.findViewById<EditText>(R.id.nameText)?.text?.toString().orEmpty()
        if(name.isEmpty()){
            // The elvis return leaves silently when no activity is attached.
            Toast.makeText(activity ?: return, "请输入微课名称", Toast.LENGTH_SHORT).show()
            return
        }
        // Only a cropped image uploads; otherwise the run branch confirms with the existing Pic.
        mImageUri?.apply {
            val reallyFile = getReallyPath(this@apply, context!!).orEmpty()
            val file = File(reallyFile)
            // A missing or zero-length file skips the upload and keeps the old cover.
            if(!file.exists() || file.length() <= 0){
                onConfirmImpl(name, mData?.Pic.orEmpty())
                return
            }
            val imgData = reallyFile.getBitmapData()
            if(0 == imgData.size){
                onConfirmImpl(name, mData?.Pic.orEmpty())
                return
            }
            // The dialog stays open during the upload; one of the subscriber callbacks calls
            // onConfirmImpl later.
            BaseApi.uploadPictureAsync(Scence.UXOther.name, file.name, imgData)
                    .apiScheduler()
                    .subscribe(object: ApiSubscriber<AttachmentApi?>(){
                        override fun onError(ex: Throwable?) {
                            super.onError(ex)
                            // reuse the loading dialog to ask whether to go on without the new cover
                            this.dialog?.apply {
                                // In place of confirming, the user picks continue, which confirms
                                // with the old Pic, or cancel, which leaves this dialog open.
                                changeAlertType(1)
                                contentText = "上传图片失败，是否继续后续流程？"
                                setCancelable(true)
                                setCanceledOnTouchOutside(true)
                                confirmText = "继续"
                                setConfirmClickListener {
                                    it.dismiss()
                                    onConfirmImpl(name, mData?.Pic.orEmpty())
                                }
                                cancelText = "取消"
                                setCancelClickListener { it.dismiss() }
                            }
                        }

                        override fun onNext(result: AttachmentApi?) {
                            super.onNext(result)
                            // A null or empty thumbUrl falls back to the old Pic, so an empty
                            // upload result still confirms with the previous cover.
                            onConfirmImpl(name, result?.thumbUrl.orDefaultIfNullOrEmpty(mData?.Pic.orEmpty()))
                            asHideDialog()
                        }

                        override fun onStart() {
                            super.onStart()
                            // Shows the loading dialog before the request; onError later reuses it
                            // for its question.
                            asShowLoading(this@SwsMetaCoursePublishAlertDialog.context!!, "正在上传图片，请稍后...")
                        }
                    })
        }?:run {
            onConfirmImpl(name, mData?.Pic.orEmpty())
        }
    }

    /**
     * Every confirm path ends here: the caller's action runs first, then the dialog closes.
     */
    private fun onConfirmImpl(name: String, image: String){
        mConfirmAction?.invoke(name, image)
        dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forwarding, the cropped image never reaches mImageUri.
        mImageProcess.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        fun newInstance(data: MetaCourseDetlVM): SwsMetaCoursePublishAlertDialog{
            val args = Bundle()
            // Stored in the arguments so onCreate can read it back when the system recreates the
            // fragment.
            args.putString("extra_data", data.toJson())
            val fragment = SwsMetaCoursePublishAlertDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
