package ucux.mdl.personal.model;

import java.util.List;

/**
 * Interest category with ID, name, visibility flag and its interests.
 */
public class UserInterestCatg {
    public long CatgID;
    public String CatgName;
    public boolean IsShow;

    public List<UserInterest> Interestes;
}
