package ms.tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于List的工具类.
 *
 */
public class ListUtil {

    /**
     * 检查List是否为空或者没有负荷.
     *
     * @param lst 需要判断的List
     * @return true , if the List is null or empty
     */
    public static boolean isNullOrEmpty(List lst) {
        if (lst == null || lst.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 将 子类的 List 转化为 父类的 List<T>.
     *
     * @param tClass T class name
     * @param datas  the child type datas
     * @param <T>    the list super type
     * @return the list
     */
    public static <T> List<T> changeToSuperList(Class<T> tClass, List<? extends T> datas) {
        List<T> tList = null;
        // Null input yields null, not an empty list.
        if (datas == null) {
            tList = null;
        } else if (datas.size() == 0) {
            // Empty input still returns a new, distinct ArrayList.
            tList = new ArrayList<T>();
        } else {
            // Copies elements one by one, so later changes to datas do not affect the result.
            tList = new ArrayList<T>();
            for (T t : datas) {
                tList.add(t);
            }
        }
        return tList;
    }
}
