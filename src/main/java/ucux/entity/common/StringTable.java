/*
 * An entity that also serves as a one-line list row through ISingleLine. The stored string is the
 * row's title and the row id is its key.
 */
package ucux.entity.common;

import ucux.impl.ISingleLine;

/**
 * A string kept locally under a type number, e.g. type 100 holds the subject names.
 */
public class StringTable implements ISingleLine {
    private Long id;
    private int type;
    private String val;

    public StringTable() {
    }

    public StringTable(Long id, int type, String val) {
        this.id = id;
        this.type = type;
        this.val = val;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    @Override
    public String getTitle() {
        return val;
    }

    @Override
    public long getPrimaryKey() {
        // A row not yet stored has a null id, which is reported as 0 instead of being unboxed into
        // an exception.
        return id == null ? 0L : id;
    }
}
