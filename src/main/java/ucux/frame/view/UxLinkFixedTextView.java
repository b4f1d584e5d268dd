/*
 * Sends taps on text links that match the URL check to the app's link delegate, and lets any other
 * span fall back to its own default click.
 */
package ucux.frame.view;

import android.content.Context;
import android.text.style.URLSpan;
import android.util.AttributeSet;

import halo.common.MatcherKt;

import ms.view.LinkFixedTextView;

import ucux.frame.delegate.DelegateManager;

public class UxLinkFixedTextView extends LinkFixedTextView implements LinkFixedTextView.OnLinkFixedTextViewListener {
    public UxLinkFixedTextView(Context context) {
        super(context);
        initUxPerform();
    }

    public UxLinkFixedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUxPerform();
    }

    public UxLinkFixedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUxPerform();
    }

    /**
     * Every constructor runs this, so the view always handles its own link taps.
     */
    private void initUxPerform(){
        setOnLinkFixedTextViewListener(this);
        setAttachToAdapterView();
    }

    @Override
    public void onLinkFixedURLSpanClick(LinkFixedTextView textView, URLSpan urlSpan) {
        String url = urlSpan.getURL();
        // Only web URLs go to the delegate; other links keep their default click behaviour.
        if(MatcherKt.isUrl(url)){
            DelegateManager.instance().onLinkTextUrlClick(textView.getContext(), url);
        }else{
            urlSpan.onClick(textView);
        }
    }
}
