/*
 * Builds the app's dialogs and can switch an existing SweetAlertDialog between modes in place, so
 * one dialog can go from loading to success or error. Buttons are passed as a Pair of label and
 * optional action: a null pair hides the button, and a null action leaves it with no click
 * listener. The top-level functions are Kotlin shorthands that forward to AlertBuilder, whose
 * JvmStatic and JvmOverloads members serve Java callers. The builders return the dialog unshown
 * unless autoShow is set, while the top-level buildActionSheet always shows its sheet.
 */
package ucux.core.mgr

import android.app.Dialog
import android.content.Context
import android.support.annotation.MenuRes
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v7.widget.PopupMenu
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import halo.common.util.orDefaultIfNullOrEmpty
import ms.view.alert.ActionSheet
import self.lucio.component.sweetdialog.InputAlertDialog
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.core.app.CoreApp
import ucux.core.getFriendlyMessage
import ucux.core.widget.AppUpdateDialog
import ucux.core.widget.ListDialog

/**
 * @描述 弹框
 */

fun SweetAlertDialog?.tryHide() {
    // A null receiver returns at once, so callers can use this on a dialog that was never created,
    // and it dismisses only a dialog that is showing.
    val dialog = this ?: return
    if (dialog.isShowing) {
        dialog.dismiss()
    }
}

fun SweetAlertDialog.toError(e: Throwable?,
                             cancelable: Boolean = true,
                             okPair: Pair<String, ((SweetAlertDialog) -> Unit)?>
                             = "确定" to null): SweetAlertDialog {
    // A null throwable gives a null message, which orDefaultIfNullOrEmpty meets with the fixed
    // fallback text; the result goes to the String overload below.
    return this.toError(orDefaultIfNullOrEmpty(e?.getFriendlyMessage(), "未知信息"), cancelable, okPair)
}

/**
 * Reconfigures this dialog as an error alert with one confirm button and returns it for chaining.
 * It never calls show, so a dialog already on screen changes where it is.
 */
fun SweetAlertDialog.toError(msg: String,
                             cancelable: Boolean = true,
                             okPair: Pair<String, ((SweetAlertDialog) -> Unit)?>
                             = "确定" to null): SweetAlertDialog {
    // 1 is the value of AlertBuilder.ERROR_TYPE.
    changeAlertType(1)
    contentText = msg
    setCancelable(cancelable)
    // One flag drives both the back key and outside touches here.
    setCanceledOnTouchOutside(cancelable)
    setConfirmText(okPair.first)
    val confirmClick = okPair.second
    // With no action the listener is set to null, which clears any listener left over from an
    // earlier mode.
    this.confirmClickListener =
            if (confirmClick != null) SweetAlertDialog.OnSweetClickListener { confirmClick(it) } else null
    // Hides a cancel button that an earlier toSuccess or buildAlert may have shown.
    showCancelButton(false)
    return this
}

/**
 * Switches to mode 5, PROGRESS_TYPE. By default it blocks both back and outside dismissal. It
 * returns Unit, unlike the other mode switches, so it cannot be chained.
 */
@JvmOverloads
fun SweetAlertDialog.toLoading(msg: String, cancelable: Boolean = false) {
    changeAlertType(5)
    contentText = msg
    setCancelable(cancelable)
    setCanceledOnTouchOutside(cancelable)
    // The confirm button's visibility is left as the previous mode set it.
    showCancelButton(false)
}

/**
 * This explicit overload exists because the full toSuccess has no JvmOverloads. It fixes
 * cancelable to true, uses the "确定" label with no action, and shows no cancel button.
 */
fun SweetAlertDialog.toSuccess(msg: String): SweetAlertDialog = this.toSuccess(msg, true, "确定" to null, null)

/**
 * Switches to mode 2, SUCCESS_TYPE. Unlike toError, it forces the confirm button visible and can
 * add a cancel button.
 */
fun SweetAlertDialog.toSuccess(msg: String,
                               cancelable: Boolean = true,
                               okPair: Pair<String, ((SweetAlertDialog) -> Unit)?> = "确定" to null,
                               cancelPair: Pair<String, ((SweetAlertDialog) -> Unit)?>? = null): SweetAlertDialog {
    changeAlertType(2)
    contentText = msg
    setCancelable(cancelable)
    setCanceledOnTouchOutside(cancelable)

    showConfirmButton(true)
    setConfirmText(okPair.first)
    // okPair.second was just checked for null and a Pair's fields are read-only, so the !! in the
    // lambda cannot throw.
    confirmClickListener =
            if (okPair.second != null) SweetAlertDialog.OnSweetClickListener { okPair.second!!(it) } else null

    // When cancelPair is null the cancel button is hidden, but its previous listener is left in
    // place.
    if (cancelPair != null) {
        showCancelButton(true)
        setCancelText(cancelPair.first)
        cancelClickListener =
                if (cancelPair.second != null) SweetAlertDialog.OnSweetClickListener { cancelPair.second!!(it) } else null
    } else {
        showCancelButton(false)
    }

    return this
}

/**
 * Closes the dialog it is given; for a button that should only close the alert.
 */
val sweetDialogCloseLambda: Pair<String, ((SweetAlertDialog) -> Unit)?> = Pair("取消") { dialog: SweetAlertDialog -> dialog.tryHide() }

/**
 * Builds an alert and, unless autoShow is false, shows it. A null positive or negative pair hides
 * that button; with autoDismiss each button closes the alert before running its action.
 */
@JvmOverloads
fun buildAlert(ctx: Context,
               content: String,
               title: String? = null,
               positive: Pair<String, ((SweetAlertDialog) -> Unit)?>? = Pair("确定", null),
               negative: Pair<String, ((SweetAlertDialog) -> Unit)?>? = Pair("取消", null),
               cancelable: Boolean = true,
               cancelOnTouchOutside: Boolean = true,
               autoShow: Boolean = true,
               autoDismiss: Boolean = false): SweetAlertDialog {
    // With autoDismiss, each non-null pair becomes one with the same label whose action first
    // hides the dialog and then runs the original action, if any. A null pair, or any pair when
    // autoDismiss is off, passes through unchanged, so null still hides the button. For example,
    // ("取消", null) with autoDismiss becomes a button that only closes the alert.
    fun wrap(pair: Pair<String, ((SweetAlertDialog) -> Unit)?>?): Pair<String, ((SweetAlertDialog) -> Unit)?>? {
        if (pair == null || !autoDismiss) return pair
        val action = pair.second
        return Pair(pair.first) { dialog: SweetAlertDialog ->
            dialog.tryHide()
            action?.invoke(dialog)
        }
    }
    // autoShow is passed on because this wrapper defaults it to true while AlertBuilder.buildAlert
    // defaults it to false. alertType is not passed, so it stays WARNING_TYPE.
    return AlertBuilder.buildAlert(ctx, content, title, wrap(positive), wrap(negative),
            cancelable, cancelOnTouchOutside, autoShow)
}

/**
 * The new-version dialog; action1 runs on confirm, action2 (if any) on cancel.
 */
@JvmOverloads
fun buildUpdateAlert(tip: String,
                     title: String? = "发现新版本",
                     action1: (DialogFragment) -> Unit,
                     action2: ((DialogFragment) -> Unit)? = null,
                     forceUpdate: Boolean = false): AppUpdateDialog =
        AlertBuilder.buildUpdateAlert(tip, title, action1, action2, forceUpdate)

/**
 * Shows an action sheet with one button per choice; listener gets the index of the tapped choice.
 */
fun buildActionSheet(activity: FragmentActivity,
                     vararg otherChoices: String,
                     cancelText: String = "取消",
                     cancelable: Boolean = true,
                     listener: (actionSheet: ActionSheet?, index: Int) -> Unit) =
        AlertBuilder.buildActionSheet(activity, otherChoices, cancelText, cancelable, listener).show()

/**
 * The int constants are the alert types given to the SweetAlertDialog constructor. WARNING_TYPE is
 * the buildAlert default and PROGRESS_TYPE is used for loading; the extension functions pass the
 * same numbers as literals.
 */
object AlertBuilder {

    const val NORMAL_TYPE = 0
    const val ERROR_TYPE = 1
    const val SUCCESS_TYPE = 2
    const val WARNING_TYPE = 3
    const val CUSTOM_IMAGE_TYPE = 4
    const val PROGRESS_TYPE = 5

    @JvmStatic
    @JvmOverloads fun buildAlert(ctx : Context,
                                 content : String,
                                 title : String? = null,
                                 okPair : Pair<String, ((SweetAlertDialog) -> Unit)?>? = Pair("确定", null),
                                 cancelPair : Pair<String, ((SweetAlertDialog) -> Unit)?>? = Pair("取消", null),
                                 cancelable : Boolean = true,
                                 cancelableOnTouchOutside : Boolean = true,
                                 autoShow : Boolean = false,
                                 alertType : Int = WARNING_TYPE): SweetAlertDialog  {
        // A new dialog is created on every call. The title may be null.
        val sweetAlert = SweetAlertDialog(ctx, alertType)
        sweetAlert.setTitleText(title)
            .setContentText(content)

        // A pair whose action is null still shows its button, and the let leaves the listener
        // null.
        if (okPair != null) {
            sweetAlert.showConfirmButton(true)
                .setConfirmText(okPair.first)
                .setConfirmClickListener(okPair.second?.let { SweetAlertDialog.OnSweetClickListener(it) })
        } else {
            sweetAlert.showConfirmButton(false)
        }

        if (cancelPair != null) {
            sweetAlert.showCancelButton(true)
                .setCancelText(cancelPair.first)
                .setCancelClickListener(cancelPair.second?.let { SweetAlertDialog.OnSweetClickListener(it) })
        } else {
            sweetAlert.showCancelButton(false)
        }

        // Unlike the extension mode switches, the back key and outside touches are controlled by
        // separate flags here.
        sweetAlert.setCancelable(cancelable)
        sweetAlert.setCanceledOnTouchOutside(cancelableOnTouchOutside)
        if(autoShow) sweetAlert.show()
        return sweetAlert
    }

    @JvmStatic
    @JvmOverloads fun buildLoadingAlert(ctx : Context, msg : String = "正在加载，请稍后", autoShow : Boolean = false): SweetAlertDialog {
        val dialog = SweetAlertDialog(ctx, PROGRESS_TYPE).setContentText(msg)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        if(autoShow) dialog.show()
        return dialog
    }

    // Returns the ActionSheet builder without showing it, so the caller must call show.
    // otherChoices become the other-button titles in array order.
    @JvmStatic
    @JvmOverloads fun buildActionSheet(ctx : Context,
                                       fm : FragmentManager,
                                       otherChoices : Array<out String>,
                                       cancelText : String = "取消",
                                       cancelable : Boolean = true,
                                       listener : ActionSheet.ActionSheetListener) = ActionSheet.createBuilder(ctx, fm)
        .setCancelButtonTitle(cancelText)
        .setOtherButtonTitles(*otherChoices)
        .setCancelableOnTouchOutside(cancelable)
        .setListener(listener)

    // Uses the activity's support FragmentManager and adapts the lambda to ActionSheetListener, so
    // the lambda runs only for other-button taps.
    @JvmStatic
    @JvmOverloads fun buildActionSheet(activity : FragmentActivity,
                                       otherChoices : Array<out String>,
                                       cancelText : String = "取消",
                                       cancelable : Boolean = true,
                                       listener : (actionSheet : ActionSheet?, index : Int) -> Unit) = buildActionSheet(activity, activity.supportFragmentManager,
            otherChoices, cancelText, cancelable, object : ActionSheet.ActionSheetListener {
        // Dismissal, including the cancel button, reaches no callback.
        override fun onDismiss(actionSheet: ActionSheet?, isCancel: Boolean) {}
        override fun onOtherButtonClick(actionSheet: ActionSheet?, index: Int) {
            listener(actionSheet, index)
        }
    })

    // Only configures a new AppUpdateDialog. It is shown through a FragmentManager, as
    // showUnrecognizedActionAlert does with show(manager, null).
    @JvmStatic
    @JvmOverloads fun buildUpdateAlert(tip: String,
                                       title: String? = "发现新版本",
                                       confirmListener: (DialogFragment) -> Unit,
                                       cancelListener: ((DialogFragment) -> Unit)? = null,
                                       forceUpdate: Boolean = false): AppUpdateDialog {
        return AppUpdateDialog()
            .setText(tip)
            .setTitle(title)
            .setConfirmClickListener(confirmListener)
            .setCancelClickListener(cancelListener)
            .forceUpdate(forceUpdate)
    }

    @JvmStatic
    fun showUnrecognizedActionAlert(ctx : Context) {
        if(ctx is FragmentActivity) {
            val sweetUpdateDialog = buildUpdateAlert(tip = "当前版本过低,请升级.", confirmListener = {
                CoreApp.instance().funcDelegate.startDownloadApkActivity(ctx, false)
            }, cancelListener = null, forceUpdate = false, title = "温馨提示")
            sweetUpdateDialog.show(ctx.supportFragmentManager, null)
        } else {
            // This confirm action closes the alert itself because AlertBuilder.buildAlert has no
            // autoDismiss. "以后再说" has no action.
            buildAlert(ctx, "当前版本过低,请升级.", "温馨提示", Pair("立即更新"){ alert ->
                val dialog = alert as Dialog
                if(dialog.isShowing) dialog.dismiss()
                CoreApp.instance().funcDelegate.startDownloadApkActivity(ctx, false)
            }, Pair("以后再说", null), autoShow = true)
        }
    }

    @JvmStatic
    @JvmOverloads fun createListDialog(items : Array<String>, cancelable : Boolean = true, itemClick : (String)-> Unit) : ListDialog {
        val listDialog = ListDialog()
        listDialog.setItems(*items)
        listDialog.setOnItemClickListener(itemClick)
        listDialog.setCancelable(cancelable)
        return listDialog
    }

    // Inflates menuRes into a PopupMenu anchored on view and returns it unshown. The Boolean from
    // onMenuClick is returned as the item-click result. This member is not JvmStatic, so Java
    // reaches it through AlertBuilder.INSTANCE and must pass every argument.
    fun createPopMenu(ctx : Context, view : View, @MenuRes menuRes : Int, gravity : Int = Gravity.BOTTOM or Gravity.RIGHT, onMenuClick : (MenuItem) -> Boolean) : PopupMenu {
        val popupMenu = PopupMenu(ctx, view)
        popupMenu.gravity = gravity
        popupMenu.inflate(menuRes)
        popupMenu.setOnMenuItemClickListener { onMenuClick(it) }
        return popupMenu
    }

    fun createInputAlert(ctx : Context, title : String? = null, alertContent : String? = "",
                         inputContent : String? = "",
                         inputHint : String? = "",
                         confirmText : String? = "确定",
                         onConfirmClick : (String, InputAlertDialog) -> Unit,
                         cancelText : String = "取消",
                         onCancelClick : ((InputAlertDialog) -> Unit)? = null,
                         cancelable : Boolean = true, autoShow : Boolean = false) : InputAlertDialog {
        val inputAlert = InputAlertDialog(ctx)
        inputAlert.titleText = title
        inputAlert.contentText = alertContent
        inputAlert.setEditContentText(inputContent)
        inputAlert.hintText = inputHint
        inputAlert.confirmText = confirmText
        // onConfirmClick is handed to InputAlertConfirmListener together with the dialog.
        inputAlert.setConfirmClickListener(InputAlertConfirmListener(inputAlert, onConfirmClick))
        inputAlert.setCancelable(cancelable)
        inputAlert.cancelText = cancelText
        // A null onCancelClick sets no cancel listener.
        inputAlert.setCancelClickListener(onCancelClick?.let { InputAlertDialog.OnInputClickListener(it) })
        // The same cancelable flag controls the back key and outside touches.
        inputAlert.setCanceledOnTouchOutside(cancelable)
        if(autoShow) inputAlert.show()
        return inputAlert
    }

    // Same builder as the static Context/FragmentManager overload, but it takes a Kotlin lambda
    // with a non-null sheet. The !! makes a null sheet throw NullPointerException instead of
    // reaching the lambda.
    fun buildActionSheet(ctx : Context,
                         fm : FragmentManager,
                         otherChoices : Array<out String>,
                         cancelText : String = "取消",
                         cancelable : Boolean = true,
                         listener : (actionSheet : ActionSheet, index : Int) -> Unit) = ActionSheet.createBuilder(ctx, fm)
            .setCancelButtonTitle(cancelText)
            .setOtherButtonTitles(*otherChoices)
            .setCancelableOnTouchOutside(cancelable)
            .setListener(ActionSheetOtherButtonListener { sheet, index -> listener(sheet!!, index) })

}
