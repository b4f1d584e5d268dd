/*
 * Holds a picture URL and a list of UserMatchCategory groups.
 */
package ucux.entity.relation.user;

import java.util.ArrayList;
import java.util.List;

public class UserMatchDisplay {
    public String picUrl;
    public List<UserMatchCategory> categoryList;

    /**
     * Starts with an empty ArrayList, so callers can add categories without a null check; picUrl
     * stays null until set.
     */
    public UserMatchDisplay(){
        this.categoryList = new ArrayList<>();
    }
}
