// Stand-in for cn.bingoogolapple.qrcode.core.BarcodeType (BGAQRCode-Android), written for this project's
// callers: which barcode formats a scan looks for.
package cn.bingoogolapple.qrcode.core;

/**
 * The library lists further barcode types; only ALL exists in this stub.
 */
public enum BarcodeType {
    /** Every format the decoder knows. */
    ALL
}
