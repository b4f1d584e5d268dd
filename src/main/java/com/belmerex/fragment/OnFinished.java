/*
 * Callback that each fragment here invokes once, after its first layout.
 */
package com.belmerex.fragment;

public interface OnFinished {
    void onFinished();
}
