/*
 * Base for storing download records keyed by remote URL, with subclasses supplying load, save and
 * delete. The local path is fixed at construction, but the remote URL is read from the mediator,
 * so setMediator must run before getFileRecord, which loads the record and fills in its progress.
 */
package ucux.mdl.common.downloader;

import ucux.entity.common.fileshare.DownFile;
import ucux.entity.common.fileshare.DownFileBlock;

abstract class AbsLocalRecorder {
    private String mLocalUrl;
    private volatile IDownMediator mDownMediator;

    AbsLocalRecorder(String localUrl) {
        mLocalUrl = localUrl;
    }

    void setMediator(IDownMediator downMediator) {
        mDownMediator = downMediator;
    }

    String getUrl() {
        return mLocalUrl;
    }

    DownFile getFileRecord() {
        String remoteUrl = mDownMediator.getRemoteUrl();
        DownFile downFile = loadFileRecord(remoteUrl);
        if (downFile != null) {
            double progress = calcProgress(downFile);
            downFile.setProgress(progress);
        }
        return downFile;
    }

    /**
     * Progress is the sum of every block's bytesWritten over the file size, e.g. blocks holding
     * 100 and 150 bytes of a 1000-byte file give 0.25; null, zero size or no blocks return 0
     * before any division.
     */
    double calcProgress(DownFile downFile) {
        if (downFile == null || downFile.getSize() == 0 ||
                downFile.getBlocks() == null || downFile.getBlocks().isEmpty()) {
            return 0D;
        }
        int bytesWrittenSum = 0;
        for (int i = 0; i < downFile.getBlocks().size(); i++) {
            bytesWrittenSum += downFile.getBlocks().get(i).getBytesWritten();
        }
        return (double) bytesWrittenSum / (double) downFile.getSize();
    }

    protected abstract DownFile loadFileRecord(String remoteUrl);

    protected abstract void saveFileRecord(DownFile downFile);

    protected abstract void deleteFileRecord(String remoteUrl);

    protected abstract void deleteFileBlocksRecord(String remoteUrl);


}
