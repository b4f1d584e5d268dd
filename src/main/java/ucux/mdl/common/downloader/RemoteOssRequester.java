/*
 * Fetches a file stored in Alibaba Cloud OSS. The bucket comes from the processor for the entity's
 * scene and the object key is parsed from the URL. getFileSize caches both in fields, and
 * getBlockResult reuses them for ranged object reads.
 */
package ucux.mdl.common.downloader;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.alibaba.sdk.android.oss.model.Range;

import ucux.entity.common.fileshare.FileEntity;
import ucux.mdl.common.alioss.AliOssUtil;
import ucux.mdl.common.alioss.processor.AliOssFactory;

class RemoteOssRequester extends AbsRemoteRequester {

    private String mBucketName;
    private String mObjectKey;
    private FileEntity mFileEntity;

    RemoteOssRequester(FileEntity entity) {
        super(entity.remoteUrl);
        mFileEntity = entity;
    }

    @Override
    long getFileSize(String remoteUrl) throws Exception {
        // Bucket and key are saved in fields here so later getBlockResult calls can skip resolving
        // them again.
        mBucketName = AliOssFactory.getAliOssProcessor(mFileEntity.scene).getBucketName();
        mObjectKey = AliOssUtil.parseToObjectKey(getUrl());
        HeadObjectRequest request = new HeadObjectRequest(mBucketName, mObjectKey);
        HeadObjectResult result = AliOssFactory.getAliOssProcessor(mFileEntity.scene).getOssClient().headObject(request);
        final int statusCode = result.getStatusCode();
        // Any status other than 200 leaves the size at 0.
        long contentLength = 0;
        if (statusCode == 200) {
            contentLength = result.getMetadata().getContentLength();
            // When the metadata reports 0 but the entity carries a size, the entity's size is
            // used; for example, metadata 0 and an entity size of 2048 give 2048.
            contentLength = contentLength == 0 && mFileEntity.size != 0 ? mFileEntity.size : contentLength;
        }

        return contentLength;
    }

    @Override
    BlockResult getBlockResult(String remoteUrl, long start, long end) throws Exception {
        // Bucket and key are resolved here only when both fields are still empty, which happens
        // when getFileSize has not set them first.
        if (TextUtils.isEmpty(mBucketName) && TextUtils.isEmpty(mObjectKey)) {
            mBucketName = AliOssFactory.getAliOssProcessor(mFileEntity.scene).getBucketName();
            mObjectKey = AliOssUtil.parseToObjectKey(remoteUrl);
        }

        GetObjectRequest request = new GetObjectRequest(mBucketName, mObjectKey);
        request.setRange(new Range(start, end));
        GetObjectResult result = AliOssFactory.getAliOssProcessor(mFileEntity.scene).getOssClient().getObject(request);
        return new BlockResult(result.getStatusCode(), result.getObjectContent());
    }
}
