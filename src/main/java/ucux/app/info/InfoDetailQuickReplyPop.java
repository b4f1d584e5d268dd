/*
 * Shows a bottom-anchored input dialog for posting a comment on an Info, either at top level or as
 * a reply. The constructor builds the dialog once. setComment may set a comment to reply to, and
 * show() opens the dialog, inserts a reply span when that comment is set, and asks for the soft
 * keyboard. The send button and the keyboard's send action both run onEditorAction, which builds a
 * Comment through InfoBiz and posts it with InfoApi.addComment. The listener supplies the target
 * Info on every send and receives the comment returned on success.
 */
package ucux.app.info;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.InfoBiz;
import ucux.app.components.CommentManager;
import ucux.app.components.CommentReplySpan;
import ucux.app.utils.AppUtil;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.content.InfoCmtContent;
import ucux.entity.session.Comment;
import ucux.entity.session.sd.Info;
import ucux.frame.api.InfoApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.DialogUtil;

public class InfoDetailQuickReplyPop implements TextView.OnEditorActionListener{
    IOnInfoQuickReplyListener mListener;
    EditText contentInput;
    Dialog inputDialog;
    Context activity;
    /**
     * The comment being replied to; null means new comments are top-level. It stays set across
     * shows until setComment changes it.
     */
    Comment mComment;

    public InfoDetailQuickReplyPop(Context activity, IOnInfoQuickReplyListener listener){
        this.mListener = listener;
        this.activity = activity;
        this.initViews();
    }


    private void initViews() {
        // The null check keeps the dialog and its listeners from being built more than once.
        if(inputDialog == null){
            inputDialog = new Dialog(activity, R.style.TransparentDialog);
            inputDialog.setContentView(R.layout.layout_quick_reply);

            contentInput = (EditText) inputDialog.findViewById(R.id.reply_edit);
            contentInput.setOnEditorActionListener(this);
            inputDialog.findViewById(R.id.send_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Creates an ACTION_UP event with the send action, so a button tap passes the
                    // same checks as a keyboard send.
                    onEditorAction((TextView) v, EditorInfo.IME_ACTION_SEND, new KeyEvent(KeyEvent.ACTION_UP, EditorInfo.IME_ACTION_SEND));
                }
            });
            Window dialogWindow = inputDialog.getWindow();
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialogWindow.setWindowAnimations(R.style.PushUpAnim);
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams dlp = dialogWindow.getAttributes();

            // Sets the window to the full display width in pixels so the bottom dialog spans the
            // screen.
            dlp.width = activity.getResources().getDisplayMetrics().widthPixels;
            dialogWindow.setAttributes(dlp);

            inputDialog.setCancelable(true);
            inputDialog.setCanceledOnTouchOutside(true);
        }
    }

    public Comment getComment() {
        return mComment;
    }

    public void setComment(Comment comment) {
        this.mComment = comment;

    }
    public void show(){
        inputDialog.show();
        if(mComment!= null){
            // The CommentReplySpan added here is what onEditorAction later checks to decide
            // whether to send a reply.
            CommentManager.createCommonReplySpan(contentInput, mComment);
        }

        Handler handler = new Handler();
        // A zero delay still defers the keyboard request until after the current message, once
        // show() has returned.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(contentInput, 300);
            }
        }, 0);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        try {
            // Soft keyboard actions arrive with a null event, and hardware keys arrive as down/up
            // pairs. Accepting only null or ACTION_UP handles one key press once.
            if(event == null || event.getAction() == KeyEvent.ACTION_UP){
                if ( EditorInfo.IME_ACTION_SEND == actionId) {
                    String content = contentInput.getText().toString().trim();

                    // Input that is empty or only whitespace sends nothing, yet the action is
                    // still consumed below.
                    if(!TextUtils.isEmpty(content)){
                        InfoCmtContent infoCmtContent = new InfoCmtContent();
                        infoCmtContent.setDesc(content);

                        Comment comment = null;
                        if(mComment != null){
                            Editable editText = contentInput.getEditableText();
                            if(editText != null){
                                // Example: while replying to a comment, the user deletes the reply
                                // prefix. No span is left, so the text goes out as a top-level
                                // comment even though mComment is set.
                                CommentReplySpan[] spans = editText.getSpans(0, contentInput.getText().length(), CommentReplySpan.class);
                                if(spans != null && spans.length > 0){
                                    comment = InfoBiz.createComment(mListener.getInfo(), mComment, infoCmtContent);
                                }else{
                                    comment = InfoBiz.createComment(mListener.getInfo(), infoCmtContent);
                                }
                            }else{
                                comment = InfoBiz.createComment(mListener.getInfo(), infoCmtContent);
                            }

                        }else{
                            comment = InfoBiz.createComment(mListener.getInfo(), infoCmtContent);
                        }

                        // onStart shows a loading dialog. On error, the dialog stays open and the
                        // text is kept so the user can send again.
                        InfoApi.addComment(comment)
                                .compose(new ApiScheduler<Comment>())
                                .subscribe(new DefaultSubscriber<Comment>() {
                                    SweetAlertDialog dialog;
                                    @Override
                                    public void onError(Throwable e) {
                                        DialogUtil.hideDialog(dialog);
                                        AppUtil.showTostMsg(activity, "发送失败");
                                    }

                                    @Override
                                    public void onNext(Comment comment) {
                                        mListener.sendQuickCommentSuccess(comment);
                                        // Clearing the text also removes the reply span. mComment
                                        // is unchanged, so the next show() inserts the span again.
                                        contentInput.setText("");
                                        AppUtil.showTostMsg(activity, "发送成功");
                                        inputDialog.dismiss();
                                        DialogUtil.hideDialog(dialog);
                                    }

                                    @Override
                                    public void onStart() {
                                        dialog = AppUtil.showLoading(activity, "正在发送...");
                                    }
                                });
                    }
                    // Every send action is reported as handled, including one with empty input.
                    return true;
                }
            }
        }catch (Exception ex){
            // The cast assumes the host context is an Activity.
            AppUtil.showExceptionMsg((Activity) activity, ex);
        }
        // Other actions, ACTION_DOWN events and caught exceptions return false, so the default
        // editor handling still runs.
        return false;
    }



    /**
     * The host calls getInfo on each send to get the target Info, and sendQuickCommentSuccess
     * receives the comment returned by the server.
     */
    public interface IOnInfoQuickReplyListener{
        void sendQuickCommentSuccess(Comment newComment);
        Info getInfo();
    }

}
