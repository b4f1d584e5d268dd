/*
 * Groups a list of UserAddrBookMatchModel records under a description and an int sort value.
 */
package ucux.entity.relation.user;

import java.util.List;

public class UserMatchCategory {
    public String desc;
    public List<UserAddrBookMatchModel> userMatchList;
    public int sort;
}
