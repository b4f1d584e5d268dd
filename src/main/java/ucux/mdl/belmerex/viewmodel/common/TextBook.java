/*
 * Base textbook record with a numeric ID and a display name.
 */
package ucux.mdl.belmerex.viewmodel.common;

/**
 * 基本课本实体.
 */
public class TextBook {
    public long TextBookID;
    public String TextBookName;
}
