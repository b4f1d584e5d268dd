/*
 * Stores and pages the messages of a conversation in a local database, fetching the DAO from
 * DBManager on every call. One static message, mMPMsgs, acts as a cursor that marks the earliest
 * message loaded so far. getConversationByACountID loads the newest page when the cursor is null
 * and sets it; later calls reload from the cursor onward. loadMoreMsgFromDB pages older messages
 * and moves the cursor back. initMessages clears the cursor, so the next load starts again from
 * the newest page.
 */
package ucux.app.hxchat;

import java.util.Collections;
import java.util.List;

import ucux.entity.dao.MPMsgDao;
import ucux.entity.session.mp.MPMsg;
import ucux.mgr.db.DBManager;

/**
 * 当前会话的消息管理类
 * 
 */
public class XgConversation {
	/**
	 * Page size shared by the first load and by loadMoreMsgFromDB.
	 */
	private static final int pagesize = 20;
	/**
	 * Cursor holding the earliest loaded message; null means no page has been loaded yet.
	 */
	private static MPMsg mMPMsgs;

	private static XgConversation mInstance = null;

	public static XgConversation getInstance() {
		if (mInstance == null) {
			mInstance = new XgConversation();
		}
		return mInstance;
	}

	/**
	 * 保存消息列表
	 * 
	 * @param msgList
	 */
	public static boolean setMPMsg(List<MPMsg> msgList) {
		// A null or empty list returns false without touching the database.
		if (msgList == null || msgList.size() < 1) {
			return false;
		}
		MPMsgDao mpmsgDao = DBManager.instance().getDaoSession().getMPMsgDao();
	    for(int i = 0;i < msgList.size();i ++) {
	    	// insertOrReplace overwrites any row with the same key, so saving a message again
	    	// updates it rather than duplicating it.
	    	mpmsgDao.insertOrReplace(msgList.get(i));
	    }
	    return true;
	}

	/**
	 * 添加消息
	 * 
	 * @param msg
	 */
	public static boolean addMessage(MPMsg msg) {
		if(msg == null){
			return false;
		}
		MPMsgDao mpmsgDao = DBManager.instance().getDaoSession().getMPMsgDao();
		mpmsgDao.insertOrReplace(msg);
		return true;
	}
	/**
	 * 删除消息
	 * @param mpAccountID
	 */
	public static boolean deleteMsyByAccountID(long mpAccountID){
		// Negative IDs are rejected with false; zero passes. The ID is appended as a long, so the
		// SQL text holds only digits.
		if(mpAccountID < 0){
			return false;
		}
		MPMsgDao mpmsgDao = DBManager.instance().getDaoSession().getMPMsgDao();
		String deleteSql="delete from MPMSG where MPACCOUNT_ID = " + mpAccountID;
		mpmsgDao.getDatabase().execSQL(deleteSql);
		return true;
	}
	public static boolean deleteMsyByLocalID(long localID){
		if(localID < 0){
			return false;
		}
		MPMsgDao mpmsgDao = DBManager.instance().getDaoSession().getMPMsgDao();
		String deleteSql="delete from MPMSG where LOCALID = " + localID;
		mpmsgDao.getDatabase().execSQL(deleteSql);
		return true;
	}
	public static boolean deleteMsyByMsgID(long msgID){
		if(msgID < 0){
			return false;
		}
		MPMsgDao mpmsgDao = DBManager.instance().getDaoSession().getMPMsgDao();
		String deleteSql="delete from MPMSG where MPMSG_ID = " + msgID;
		mpmsgDao.getDatabase().execSQL(deleteSql);
		return true;
	}
	public static boolean deleteAllMsg(){
		DBManager.instance().getDaoSession().getMPMsgDao().deleteAll();
		return true;
	}
	/**
	 * 从数据库中加载会话
	 */
	public static  List<MPMsg>  getConversationByACountID(long mpAccountID) {
		List<MPMsg> mlist = null;
		MPMsgDao mpmsgDao = DBManager.instance().getDaoSession().getMPMsgDao();
		// The first call for a conversation takes this branch; the later path needs the cursor to
		// be set.
		if (mMPMsgs == null) {
			// With LOCALIDs 1..50, the descending query with limit 20 returns 50..31; reversing
			// gives 31..50 and sets the cursor to 31.
			mlist = mpmsgDao.queryBuilder()
					.where(MPMsgDao.Properties.MPAccountID.eq(mpAccountID))
					.orderDesc(MPMsgDao.Properties.LOCALID)
					.limit(pagesize)
					.list();
			if (mlist == null || mlist.size() <= 0) {
				
			}else{
				Collections.reverse(mlist);
				mMPMsgs = mlist.get(0);
			}
		} else {
			if(mpmsgDao.queryBuilder().list() == null)return null;
			// Loads the rows older than the cursor in ascending order, only to find the nearest
			// older LOCALID.
			List<MPMsg> tempList = mpmsgDao.queryBuilder()
					.where(MPMsgDao.Properties.MPAccountID.eq(mpAccountID),
							MPMsgDao.Properties.LOCALID.lt(mMPMsgs.getLOCALID()))
							.orderAsc(MPMsgDao.Properties.LOCALID)
							.list();
			// With no older rows, everything from the cursor onward is returned. Otherwise the
			// list starts at the nearest older row; with cursor 31 and older rows 1..30, it
			// returns 30..50.
			if(tempList == null || tempList.size() <= 0){
				mlist = mpmsgDao.queryBuilder()
							.where(MPMsgDao.Properties.MPAccountID.eq(mpAccountID),
									MPMsgDao.Properties.LOCALID.ge(mMPMsgs.getLOCALID()))
									.orderAsc(MPMsgDao.Properties.LOCALID)
									.list();
			}else{
				mlist = mpmsgDao.queryBuilder()
						.where(MPMsgDao.Properties.MPAccountID.eq(mpAccountID),
								MPMsgDao.Properties.LOCALID.ge(tempList.get(tempList.size() - 1 ).getLOCALID()))
								.orderAsc(MPMsgDao.Properties.LOCALID)
								.list();
			}
			
		}
		return mlist;
	}
	/**
	 * Descending order with a limit returns the pagesize rows just before LOCALID; reversing gives
	 * display order. The first row becomes the new earliest-loaded cursor.
	 */
	public static  List<MPMsg>  loadMoreMsgFromDB(long mpAccountID , long LOCALID){
		MPMsgDao mpmsgDao = DBManager.instance().getDaoSession().getMPMsgDao();
		List<MPMsg> mlist = mpmsgDao.queryBuilder()
				.where(MPMsgDao.Properties.MPAccountID.eq(mpAccountID),
						MPMsgDao.Properties.LOCALID.lt(LOCALID)
						)
						.orderDesc(MPMsgDao.Properties.LOCALID)
						.limit(pagesize)
						.list();
						// An empty result leaves the cursor unchanged, so calling again at the
						// oldest page keeps returning nothing.
						if(mlist!=null && mlist.size()>0){
							Collections.reverse(mlist);
							mMPMsgs	= mlist.get(0);
				}
		return mlist;
	}
	/**
	 * 获取当前会话最早加载的消息
	 */
	public static MPMsg getAllMessages() {
		// Returns the cursor message itself, not a list.
		return mMPMsgs;
	}

	public static void initMessages() {
		mMPMsgs = null;
	}
}
