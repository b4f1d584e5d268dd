// Stand-in for com.tencent.android.tpush.XGPushRegisterResult (Tencent XG push SDK), written for this project's
// callers, which take it as a parameter and read nothing from it.
package com.tencent.android.tpush;

/**
 * Has no members here; the SDK's class carries the outcome of registration, such as the device
 * token.
 */
public class XGPushRegisterResult {
}
