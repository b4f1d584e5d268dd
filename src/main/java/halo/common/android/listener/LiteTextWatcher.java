/*
 * The class is not abstract, so it can be instantiated as a watcher that ignores every change.
 * Overriding afterTextChanged alone is enough to receive the Editable after each edit.
 */
package halo.common.android.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * {@link TextWatcher} with empty methods, so that only the needed callbacks are overridden.
 */
public class LiteTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
