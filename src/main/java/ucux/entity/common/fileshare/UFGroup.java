/*
 * A bean with capitalised fields and plain accessors, as in the server's answer. An unset Pid
 * stays 0.
 */
package ucux.entity.common.fileshare;

/**
 * A file group of the user: its name and the id of its top folder (Pid).
 */
public class UFGroup {
    private long Pid;
    private String Name;

    public long getPid() {
        return Pid;
    }

    public void setPid(long pid) {
        Pid = pid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
