/*
 * Stores a download's file record and its block records in the local greenDAO database, with both
 * tables keyed by remote URL, so a download's state can be reloaded, saved or deleted.
 */
package ucux.mdl.common.downloader;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import ucux.entity.common.fileshare.DownFile;
import ucux.entity.common.fileshare.DownFileBlock;
import ucux.entity.dao.DownFileBlockDao;
import ucux.entity.dao.DownFileDao;
import ucux.mgr.db.DBManager;

class LocalDBRecorder extends AbsLocalRecorder {

    private DownFileDao mFileDao = DBManager.instance().getDaoSession().getDownFileDao();
    private DownFileBlockDao mBlockDao = DBManager.instance().getDaoSession().getDownFileBlockDao();

    LocalDBRecorder(String url) {
        super(url);
    }

    @Override
    protected DownFile loadFileRecord(String remoteUrl) {
        // Returns null when no row matches; otherwise it takes the first matching file row and
        // attaches every block row stored under the same URL.
        DownFile file = null;
        QueryBuilder<DownFile> builder = mFileDao.queryBuilder();
        builder.where(DownFileDao.Properties.Url.eq(remoteUrl));
        List<DownFile> files = builder.list();
        if (files != null && !files.isEmpty()) {
            file = files.get(0);
            List<DownFileBlock> blocks = mBlockDao.queryBuilder()
                    .where(DownFileBlockDao.Properties.Url.eq(remoteUrl)).list();
            file.setBlocks(blocks);
        }
        return file;
    }

    @Override
    protected void saveFileRecord(DownFile file) {
        // Progress is calculated from the blocks before the insert, so the stored file row matches
        // the blocks saved with it.
        file.setProgress(calcProgress(file));
        mFileDao.insertOrReplace(file);
        mBlockDao.insertOrReplaceInTx(file.getBlocks());
    }

    @Override
    protected void deleteFileRecord(String remoteUrl) {
        Query<DownFileBlock> query = mBlockDao.queryBuilder()
                .where(DownFileBlockDao.Properties.Url.eq(remoteUrl))
                .build();

        // Blocks are deleted first, then the file row is deleted by its key, which is the remote
        // URL.
        mBlockDao.deleteInTx(query.list());
        mFileDao.deleteByKey(remoteUrl);
    }

    @Override
    protected void deleteFileBlocksRecord(String remoteUrl) {
        Query<DownFileBlock> query = mBlockDao.queryBuilder()
                .where(DownFileBlockDao.Properties.Url.eq(remoteUrl))
                .build();

        // Keeps the file row and deletes only its blocks.
        mBlockDao.deleteInTx(query.list());
    }
}
