package ucux.impl;

/**
 *
 * 文件名： IContactSelect
 */
public interface IContactSelect {

    /**
     * 映射key
     *
     * @return
     */
    String getMapKey();

    String getSelectName();
}
