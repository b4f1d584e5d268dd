package ucux.impl;

/**
 * 通讯录排序规则
 * <p>
 * 1.认证，未认证
 * 2.老师，家长，学生
 * 3.班级，自定义群组（姓名+创建时间+YYYYMMDD）
 * <p>
 * 文件名： IContactSort
 */
public interface IContactSort {

    /**
     * 第一排序条件
     *
     * @return
     */
    int getSortFieldOne();

    /**
     * 第二排序条件
     *
     * @return
     */
    int getSortFieldTwo();

    /**
     * 第三排序条件
     *
     * @return
     */
    String getSortFieldThree();
}
