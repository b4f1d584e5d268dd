/*
 * Replaces and reads value-list rows in the local database. The save method wipes the whole table
 * before inserting. The query method builds Grade lists in memory and reads every other type from
 * the table by TypeID.
 */
package ucux.frame.biz;

import halo.common.util.Util_collectionKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ucux.entity.common.ValueListApiModel;
import ucux.entity.dao.ValueListApiModelDao;
import ucux.enums.ValueListType;
import ucux.mgr.db.DBManager;

/**
 * 基本业务
 */
public class BaseBiz {

    public static void saveValueListWithClear(List<ValueListApiModel> valueListApiModels) {
        ValueListApiModelDao dao = DBManager.instance().getDaoSession().getValueListApiModelDao();
        // deleteAll clears rows of every type, not just those in the new list, and runs even when
        // the list is null or empty.
        dao.deleteAll();
        if(!Util_collectionKt.isNullOrEmpty(valueListApiModels)) {
            dao.insertInTx(valueListApiModels);
        }
    }

    /**
     * 生成 年级 数据
     */
    private static List<ValueListApiModel> createGradeValueListApiModels() {
        int curYear = Calendar.getInstance().get(Calendar.YEAR);
        List<ValueListApiModel> results = new ArrayList<>(curYear - 2000 + 2);
        // Newest year first: in 2024 this yields 25 entries, 2024级 down to 2000级, each with id and
        // Val equal to the year.
        for(int i=curYear;i>=2000;i--) {
            ValueListApiModel model = new ValueListApiModel();
            model.setId(Long.valueOf(i));
            model.setName(i + "级");
            model.setTypeID(ValueListType.Grade.getValue());
            model.setVal(i);
            results.add(model);
        }
        return results;
    }

    public static List<ValueListApiModel> queryValueListApiModelsDB(ValueListType type) {
        List<ValueListApiModel> result = null;
        // Grade never reads the table, so grade rows saved through saveValueListWithClear are not
        // returned here.
        if(type == ValueListType.Grade) {
            result = createGradeValueListApiModels();
        } else {
            ValueListApiModelDao dao = DBManager.instance().getDaoSession().getValueListApiModelDao();
            result = dao.queryBuilder()
                    .where(ValueListApiModelDao.Properties.TypeID.eq(type.getValue()))
                    .list();
        }
        return result;
    }
}
