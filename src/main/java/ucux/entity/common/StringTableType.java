/*
 * Constant codes for string table types, with -1 for other.
 */
package ucux.entity.common;

public @interface StringTableType {
    int STRING_TABLE_TYPE_OTHER = -1;
    int STRING_TABLE_TYPE_SUBJECT = 100;
}
