/*
 * A plain holder with public fields and no behaviour.
 */
package ucux.entity.base;

/**
 * A news (H5) module offered by the server: its id, name and the page that shows it.
 */
public class ZiXunModule {
    public long ModuleID;
    public String Name;
    public String Url;
}
