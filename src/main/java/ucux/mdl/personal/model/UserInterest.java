package ucux.mdl.personal.model;

/**
 * One selectable interest: its ID, name and whether it is selected.
 */
public class UserInterest {
    public long InterestID;
    public String Name;
    public boolean IsSelect;
}
