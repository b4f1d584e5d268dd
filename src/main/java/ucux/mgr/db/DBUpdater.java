package ucux.mgr.db;

import android.database.Cursor;

import org.greenrobot.greendao.database.Database;

import ucux.entity.dao.ADDao;
import ucux.entity.dao.ADResponseDao;
import ucux.entity.dao.AlbumImageItemDao;
import ucux.entity.dao.AppMenuDao;
import ucux.entity.dao.AppSDDao;
import ucux.entity.dao.CloudMsgDao;
import ucux.entity.dao.CloudSettingApiModelDao;
import ucux.entity.dao.DownFileBlockDao;
import ucux.entity.dao.DownFileDao;
import ucux.entity.dao.ExtPluginDao;
import ucux.entity.dao.FileEntityDao;
import ucux.entity.dao.FuncControlDao;
import ucux.entity.dao.GroupButtonDao;
import ucux.entity.dao.GroupDisplayDao;
import ucux.entity.dao.GroupPermissionDao;
import ucux.entity.dao.GroupsDao;
import ucux.entity.dao.InfoDao;
import ucux.entity.dao.MemberDao;
import ucux.entity.dao.MemberTypeDao;
import ucux.entity.dao.MetaCoursePublishRecordDao;
import ucux.entity.dao.PMSMembersDao;
import ucux.entity.dao.PMSessionResultDao;
import ucux.entity.dao.PlugScenseDao;
import ucux.entity.dao.RoomDao;
import ucux.entity.dao.SkinPackDao;
import ucux.entity.dao.StringTableDao;
import ucux.entity.dao.SubAppCategoryDao;
import ucux.entity.dao.SubAppDao;
import ucux.entity.dao.SubAppDetailDao;
import ucux.entity.dao.SysMsgDao;
import ucux.entity.dao.TabApiModelDao;
import ucux.entity.dao.TopicDao;
import ucux.entity.dao.UserAddrBookMatchModelDao;
import ucux.entity.dao.UserBookDao;
import ucux.entity.dao.UserDao;
import ucux.entity.dao.UserRequestDao;
import ucux.entity.dao.UserTagDao;
import ucux.entity.dao.ValueListApiModelDao;
import ucux.enums.SDType;
import ucux.lib.envir.AppEnv;

public class DBUpdater {
    /**
     * Entry point for schema upgrades; newVersion is forwarded to the step methods but does not
     * limit how far the steps go, which continue to the last case.
     */
    public static void onUpdate(Database db, int oldVersion, int newVersion) {
        // No case ends in break, so control falls through: an oldVersion of 31 runs cases 31, 32,
        // 33 and 34, adding the two SUB_APP_CATEGORY columns, the SUB_APP_DETAIL column, the
        // TAB_API_MODEL column and the USER_TAG column in that order.
        switch (oldVersion) {
            case 1:
                version1To2(db, oldVersion, newVersion);
            case 2:
                version2To3(db, oldVersion, newVersion);
            case 3:
                version3To4(db, oldVersion, newVersion);
            case 4:
                version4To5(db, oldVersion, newVersion);
            case 5:
                version5To6(db, oldVersion, newVersion);
            case 6:
                version6To7(db, oldVersion, newVersion);
            case 7:
                version7To8(db, oldVersion, newVersion);
            case 8:
                version8To9(db, oldVersion, newVersion);
            case 9:
                version9To10(db, oldVersion, newVersion);
            case 10:
                version10To11(db, oldVersion, newVersion);
            case 11:
                version11To12(db, oldVersion, newVersion);
            case 12:
                version12To13(db, oldVersion, newVersion);
            case 13:
                version13To14(db, oldVersion, newVersion);
            case 14:
                version14To15(db, oldVersion, newVersion);
            case 15:
                version15To16(db, oldVersion, newVersion);
            case 16:
                version16To17(db, oldVersion, newVersion);
            case 17:
                version17To18(db, oldVersion, newVersion);
            case 18:
                version18To19(db, oldVersion, newVersion);
            case 19:
                version19To20(db, oldVersion, newVersion);
            case 20:
                // From here the steps are written inline rather than as versionXToY methods; each
                // case label is the version being upgraded from.
                addColumn(db, "GROUPS", GroupsDao.Properties.ShowHead.columnName, defaultIntValueSql(0));
            case 21:
                addColumn(db, "USER_REQUEST", UserRequestDao.Properties.Type.columnName, defaultIntValueSql(0));
            case 22:
                addColumn(db, "GROUPS", GroupsDao.Properties.JoinBySelf.columnName, defaultIntValueSql(0));
            case 23:
                addColumn(db, "ROOM", RoomDao.Properties.AllowAttachType.columnName, "TEXT");
                addColumn(db, "INFO", InfoDao.Properties.Level.columnName, defaultIntValueSql(0));
            case 24:
                // Passing true to createTable makes greenDAO emit IF NOT EXISTS, so a table that
                // is already present is left untouched.
                GroupButtonDao.createTable(db, true);
                AppMenuDao.createTable(db, true);
            case 25:
                addColumn(db, "APP_MENU", AppMenuDao.Properties.Desc.columnName, "TEXT");
                addColumn(db, "MEMBER_TYPE", MemberTypeDao.Properties.NoCache.columnName, defaultIntValueSql(0));
                addColumn(db, "PMSMEMBERS", PMSMembersDao.Properties.IsForbid.columnName, defaultIntValueSql(0));
            case 26:
                // Repeats the Desc column from case 25; addColumn finds it present and does
                // nothing, so upgrading from 25 or from 26 both end with one Desc column.
                addColumn(db, "APP_MENU", AppMenuDao.Properties.Desc.columnName, "TEXT");
                UserTagDao.createTable(db, true);
            case 27:
                MetaCoursePublishRecordDao.createTable(db, true);
            case 28:
                CloudSettingApiModelDao.createTable(db, true);
                addColumn(db, "Members", MemberDao.Properties.TelDisplay.columnName, defaultIntValueSql(0));
            case 29:
                // Only builds where AppEnv.isUxApp() is false reset the two PM session tables;
                // dropping them discards every stored row, and recreating uses the current entity
                // layout.
                if (!AppEnv.isUxApp()){
                    PMSessionResultDao.dropTable(db, true);
                    PMSessionResultDao.createTable(db, true);
                    PMSMembersDao.dropTable(db, true);
                    PMSMembersDao.createTable(db, true);
                    // Removes the APP_SD rows of type SDType.PM, so no PM entries remain alongside
                    // the emptied session tables.
                    db.execSQL("delete from APP_SD where " + AppSDDao.Properties.SDType.columnName + " = " + SDType.PM.getValue());
                }
            case 30:
                // TOPIC is dropped and rebuilt with no condition, so stored topics are lost on an
                // upgrade from any version from 1 to 30.
                TopicDao.dropTable(db, true);
                TopicDao.createTable(db, true);
            case 31:
                addColumn(db, "SUB_APP_CATEGORY", SubAppCategoryDao.Properties.IsFold.columnName, defaultIntValueSql(0));
                addColumn(db, "SUB_APP_CATEGORY", SubAppCategoryDao.Properties.Icon.columnName, "TEXT");
            case 32:
                addColumn(db, "SUB_APP_DETAIL", SubAppDetailDao.Properties.ID.columnName, defaultIntValueSql(0));
            case 33:
                addColumn(db, "TAB_API_MODEL", TabApiModelDao.Properties.Config.columnName, "TEXT");
            case 34:
                addColumn(db, "USER_TAG", UserTagDao.Properties.Type.columnName, defaultIntValueSql(0));
            // Versions outside 1 to 34 run no steps at all.
            default:
                break;
        }
    }
    /**
     * Builds the type clause for a NOT NULL integer column, e.g. 0 gives "INTEGER NOT NULL DEFAULT
     * 0"; SQLite only allows ALTER TABLE ADD COLUMN with NOT NULL when a non-null default is
     * given, which then fills the existing rows.
     */
    private static String defaultIntValueSql(int defValue){
        return "INTEGER NOT NULL DEFAULT " + defValue;
    }
    private static void version19To20(Database db, int oldVersion, int newVersion) {
        GroupDisplayDao.createTable(db, true);
    }
    private static void version18To19(Database db, int oldVersion, int newVersion) {
        addColumn(db, "ROOM", RoomDao.Properties.Contact.columnName, "TEXT");
        addColumn(db, "ROOM", RoomDao.Properties.Tel.columnName, "TEXT");
    }

    /**
     * Creates ADResponseDao's table if missing and adds six AD columns; ADSrc defaults to 1 rather
     * than 0, so rows stored before the upgrade read as 1.
     */
    private static void version17To18(Database db, int oldVersion, int newVersion) {
        ADResponseDao.createTable(db, true);
        addColumn(db, "AD", ADDao.Properties.ADSpaceID.columnName, defaultIntValueSql(0));
        addColumn(db, "AD", ADDao.Properties.DeeplinkUrl.columnName, "TEXT");
        addColumn(db, "AD", ADDao.Properties.ClickUrl.columnName, "TEXT");
        addColumn(db, "AD", ADDao.Properties.ViewUrl.columnName, "TEXT");
        addColumn(db, "AD", ADDao.Properties.AutoCloseTime.columnName, defaultIntValueSql(0));
        addColumn(db, "AD", ADDao.Properties.ADSrc.columnName, defaultIntValueSql(1));
    }

    private static void version16To17(Database db, int oldVersion, int newVersion) {
        TabApiModelDao.createTable(db, true);
        CloudMsgDao.createTable(db, true);
    }

    /**
     * Reruns the 13→14 and 14→15 steps. When reached by fall-through from 13 or 14 those steps
     * have already run once, so the columns are skipped but the tables in 14→15 are dropped and
     * rebuilt again.
     */
    private static void version15To16(Database db, int oldVersion, int newVersion) {
        version13To14(db, oldVersion, newVersion);
        version14To15(db, oldVersion, newVersion);
    }

    /**
     * Rebuilds the skin pack, value list and string table stores, discarding their rows, then
     * ensures the sub-app category and detail tables exist and rebuilds the sub-app table.
     */
    private static void version14To15(Database db, int oldVersion, int newVersion) {
        SkinPackDao.dropTable(db, true);
        // false omits IF NOT EXISTS, which works here only because the line before has just
        // dropped the table.
        SkinPackDao.createTable(db, false);

        ValueListApiModelDao.dropTable(db, true);
        ValueListApiModelDao.createTable(db, false);

        StringTableDao.dropTable(db, true);
        StringTableDao.createTable(db, false);

        SubAppCategoryDao.createTable(db, true);
        SubAppDao.dropTable(db, true);
        SubAppDao.createTable(db, true);
        SubAppDetailDao.createTable(db, true);
    }

    /**
     * Adds the SYS_MSG type and content columns and the USER email column; the SYS_MSG table
     * itself comes from the 8→9 step.
     */
    private static void version13To14(Database db, int oldVersion, int newVersion) {
        addColumn(db, "SYS_MSG", SysMsgDao.Properties.Type.columnName, defaultIntValueSql(0));
        addColumn(db, "SYS_MSG", SysMsgDao.Properties.Cont.columnName, "TEXT");
        addColumn(db, "USER", UserDao.Properties.Email.columnName, "TEXT");
    }

    private static void version12To13(Database db, int oldVersion, int newVersion) {
        addColumn(db, "GROUP_PERMISSION", GroupPermissionDao.Properties.OtherGIDs.columnName, "TEXT");
        addColumn(db, "GROUP_PERMISSION", GroupPermissionDao.Properties.IsHide.columnName, defaultIntValueSql(0));
    }

    /**
     * The OtherGIDs column is added here and again in 12→13; the second call finds it and skips
     * it.
     */
    private static void version11To12(Database db, int oldVersion, int newVersion) {
        addColumn(db, "PLUG_SCENSE", PlugScenseDao.Properties.Props.columnName, "TEXT");
        addColumn(db, "GROUP_PERMISSION", GroupPermissionDao.Properties.OtherGIDs.columnName, "TEXT");
    }

    /**
     * Drops and recreates the PLUG_SCENSE table, losing its rows, then adds the INFO and
     * PMSESSION_RESULT text columns.
     */
    private static void version10To11(Database db, int oldVersion, int newVersion) {
        PlugScenseDao.dropTable(db, true);
        PlugScenseDao.createTable(db, false);

        addColumn(db, "INFO", InfoDao.Properties.BGuid.name, "TEXT");
        addColumn(db, "PMSESSION_RESULT", PMSessionResultDao.Properties.ScenceID.columnName, "TEXT");
    }

    private static void version9To10(Database db, int oldVersion, int newVersion) {
        ExtPluginDao.dropTable(db, true);
        ExtPluginDao.createTable(db, false);
    }

    /**
     * Creates the system message and function control tables if absent and rebuilds the
     * UserAddrBookMatchModel and UserBook tables from scratch.
     */
    private static void version8To9(Database db, int oldVersion, int newVersion) {
        SysMsgDao.createTable(db, true);
        FuncControlDao.createTable(db, true);
        UserAddrBookMatchModelDao.dropTable(db, true);
        UserAddrBookMatchModelDao.createTable(db, true);
        UserBookDao.dropTable(db, true);
        UserBookDao.createTable(db, true);
    }

    /**
     * ROOM is dropped and rebuilt here, discarding its rows and the values in the columns added by
     * 1→2; later addColumn calls on ROOM skip any column the new table already has.
     */
    private static void version7To8(Database db, int oldVersion, int newVersion) {
        RoomDao.dropTable(db, true);
        RoomDao.createTable(db, true);
    }

    private static void version6To7(Database db, int oldVersion, int newVersion) {
        FileEntityDao.createTable(db, true);
        DownFileBlockDao.createTable(db, true);
        DownFileDao.createTable(db, true);
    }

    /**
     * Adds MParent to Members with a default of 0 and creates the album image table if it is
     * missing.
     */
    private static void version5To6(Database db, int oldVersion, int newVersion) {
        addColumn(db, "Members", MemberDao.Properties.MParent.columnName, defaultIntValueSql(0));
        AlbumImageItemDao.createTable(db, true);
    }

    /**
     * CusDate is added as a nullable INTEGER, while CmdType is NOT NULL with a default of 0.
     */
    private static void version4To5(Database db, int oldVersion, int newVersion) {
        //APP_SD
        addColumn(db, "APP_SD", AppSDDao.Properties.TitleColor.columnName, "TEXT");
        addColumn(db, "APP_SD", AppSDDao.Properties.BgColor.columnName, "TEXT");
        addColumn(db, "APP_SD", AppSDDao.Properties.CmdType.columnName, defaultIntValueSql(0));
        addColumn(db, "APP_SD", AppSDDao.Properties.Url.columnName, "TEXT");
        addColumn(db, "APP_SD", AppSDDao.Properties.CusDate.columnName, "INTEGER");
        addColumn(db, "APP_SD", AppSDDao.Properties.CusDesc.columnName, "TEXT");
    }

    private static void version3To4(Database db, int oldVersion, int newVersion) {
        addColumn(db, "GROUPS", GroupsDao.Properties.SendStudentInfo.columnName, defaultIntValueSql(0));
        addColumn(db, "PMSESSION_RESULT", PMSessionResultDao.Properties.GExtType.columnName, defaultIntValueSql(0));
    }

    private static void version2To3(Database db, int oldVersion, int newVersion) {
        addColumn(db, "INFO", InfoDao.Properties.SendSms.columnName, defaultIntValueSql(0));
    }

    private static void version1To2(Database db, int oldVersion, int newVersion) {
        addColumn(db, "ROOM", RoomDao.Properties.NewTopicDesc.columnName, "INTEGER");
        addColumn(db, "ROOM", RoomDao.Properties.NewTopicDate.columnName, "INTEGER");
    }


    /**
     * 添加列
     *
     * @param db         数据库执行对象
     * @param tableName  数据库表名
     * @param columnName 列名
     * @param typeName   列类型
     */
    private static void addColumn(Database db, String tableName, String columnName, String typeName) {
        // Checking first lets a step be repeated without error, since SQLite rejects ADD for a
        // column that already exists.
        if (!isColumnExist(db, tableName, columnName)) {
            // For example, tableName ROOM with typeName TEXT gives "ALTER TABLE ROOM ADD <column>
            // TEXT;"; the names are inserted unquoted.
            db.execSQL(String.format("ALTER TABLE %s ADD %s %s;", tableName, columnName, typeName));
        }
    }

    /**
     * 判断数据表字段是否存在
     *
     * @param tableName 表名
     * @param column    列名
     * @return true 存在  false 不存在
     */
    private static boolean isColumnExist(Database db, String tableName, String column) {
        // A null table name reports the column as absent.
        if (tableName == null) {
            return false;
        }

        Cursor cur = null;
        int count = 0;
        try {
            // This compares the column name, ignoring case, against each column that the table
            // lists. Query errors are swallowed and reported as false.
            cur = db.rawQuery("PRAGMA table_info(" + tableName.trim() + ")", null);
            while (cur.moveToNext()) {
                if (column.trim().equalsIgnoreCase(cur.getString(1))) {
                    return true;
                }
            }
        } catch (Exception e) {
            // A failed query is only printed; the method then reports the column as absent.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the early return inside the loop.
            if (cur != null) {
                cur.close();
            }
        }

        return false;
    }

}
