/*
 * Holds shared static comparators for sorting sessions, sub-apps, contacts, groups and items that
 * carry a date or an id. Several of them return values such as 2, 3 or -2 instead of 1 or -1; only
 * the sign matters when sorting.
 */
package ucux.app.managers;

import java.util.Comparator;
import java.util.Date;

import ucux.entity.common.SubApp;
import ucux.entity.relation.contact.Groups;
import ucux.impl.DateComparator;
import ucux.impl.IContactBook;
import ucux.impl.IDComparator;
import ucux.impl.IMSessionAdapter;

public class ComparatorManager {

    /**
     * sdAdapter 比较器.
     */
    public static final Comparator<IMSessionAdapter> sdAdapterComparator = new Comparator<IMSessionAdapter>() {
        @Override
        public int compare(IMSessionAdapter oldAdapter, IMSessionAdapter newAdapter) {
            // Sessions with a higher SNO come first, then later dates first, with null dates last.
            // Example: compare(a with SNO 3, b with SNO 5) gives 2, so a sorts after b.
            int cNo = newAdapter.getSessionSNO() - oldAdapter.getSessionSNO();  // 优先级比较.
            if (cNo > 0) return 2;
            if (cNo < 0) return -1;
            if ((newAdapter.getDate() == null) && (oldAdapter.getDate() == null))
                return 0;
            if ((newAdapter.getDate() != null) && (oldAdapter.getDate() == null))
                return 1;
            if ((newAdapter.getDate() == null) && (oldAdapter.getDate() != null))
                return -2;

            int c = newAdapter.getDate().compareTo(oldAdapter.getDate());
            if (c == 0)
                return 0;

            if (c > 0) return 1;

            return -2;
        }
    };
    /**
     * SubApp比较器.
     */
    public static final Comparator<SubApp> subAppComparator = new Comparator<SubApp>() {
        @Override
        public int compare(SubApp lsaa, SubApp rsaa) {
            // Ascending by CNO, then ascending by CptSNO.
            int cNo = lsaa.getCNO() - rsaa.getCNO();  // 分组优先级比较.
            if (cNo != 0) return (cNo > 0) ? 2 : -1;

            int cptSNO = lsaa.getCptSNO() - rsaa.getCptSNO();   // 应用优先级比较.
            if (cptSNO != 0) return (cptSNO > 0) ? 1 : -2;

            return 0;
        }
    };
    /**
     * ContactBook 比较器.
     */
    public static final Comparator<IContactBook> contactComparator = new Comparator<IContactBook>() {
        // All three sort fields are ordered ascending, each one breaking ties of the one before.
        @Override
        public int compare(IContactBook l, IContactBook r) {
            // 第一排序字段比较.
            int lsNO = l.getSortFieldOne() - r.getSortFieldOne();
            if (lsNO != 0) return (lsNO > 0) ? 3 : -1;

            // 第二排序字段比较.
            int iSNo = l.getSortFieldTwo() - r.getSortFieldTwo();
            if (iSNo != 0) return (iSNo > 0) ? 2 : -2;

            // 第三排序字段比较.
            int pyCode = l.getSortFieldThree().compareTo(r.getSortFieldThree());
            if (pyCode != 0) return (pyCode > 0) ? 1 : -3;

            return 0;
        }
    };

    /**
     * 群组列表比较器.
     */
    public static final Comparator<Groups> groupsComparator = new Comparator<Groups>() {
        @Override
        public int compare(Groups l, Groups r) {
            // Higher CTypeSNO comes first because the difference is taken right minus left, and
            // ties fall back to PYCode ascending. The raw difference is returned, so only its sign
            // carries meaning.
            int lType = r.getCTypeSNO() - l.getCTypeSNO();
            if (lType == 0) {
                return l.getPYCode().compareTo(r.getPYCode());
            } else {
                return lType;
            }
        }
    };

    public static final Comparator<DateComparator> dateComparator = new Comparator<DateComparator>() {
        @Override
        public int compare(DateComparator lc, DateComparator rc) {

            try {
                // Only the left item's isAsc decides the direction. Ascending puts null dates
                // first and older dates first; descending puts null dates last and newer dates
                // first. Any exception counts as equal.
                boolean isUp = lc.isAsc();

                if (lc.getDate() == null) {
                    if (rc.getDate() == null)
                        return 0;

                    return isUp ? -1 : 1;
                }
                if (rc.getDate() == null)
                    return !isUp ? -1 : 1;

                if (lc.isAsc())
                    return lc.getDate().compareTo(rc.getDate());
                return rc.getDate().compareTo(lc.getDate());
            } catch (Exception e) {
                return 0;
            }
        }
    };
    /**
     * 比较集合元素类型比较 比较实现.
     */
    public static final Comparator<IDComparator> ID_ASC_COMPARATOR = new Comparator<IDComparator>() {
        @Override
        public int compare(IDComparator lic, IDComparator ric) {
            try {
                // Ascending by getComparatorID; an exception from either item makes the pair
                // equal.
                if (lic.getComparatorID() > ric.getComparatorID())
                    return 1;
                if (lic.getComparatorID() == ric.getComparatorID())
                    return 0;
                return -1;
            } catch (Exception e) {
                return 0;
            }
        }
    };
    /**
     * 比较集合元素的类型比较，大的放在最前.
     */
    public static final Comparator<IDComparator> ID_DESC_COMPARATOR = new Comparator<IDComparator>() {
        @Override
        public int compare(IDComparator lic, IDComparator ric) {
            try {
                // Mirror of ID_ASC_COMPARATOR: larger ids come first, and an exception gives
                // equal.
                if (lic.getComparatorID() > ric.getComparatorID())
                    return -1;
                if (lic.getComparatorID() == ric.getComparatorID())
                    return 0;
                return 1;
            } catch (Exception e) {
                return 0;
            }
        }
    };

}
