/*
 * One-method listener through which a task reports its progress as a float.
 */
package com.belmerex.api.upload;

/**
 * 处理进度回调（0~100）
 */
public interface OnProgressStatus {
    void OnProgressStatus(float progress);
}
