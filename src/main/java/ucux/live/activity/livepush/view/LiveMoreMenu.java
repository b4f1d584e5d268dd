/*
 * Plain data for one popup menu row; only the id is set at construction.
 */
package ucux.live.activity.livepush.view;

public class LiveMoreMenu {

    public int id;
    public int drawableId;
    public String text;

    public LiveMoreMenu(int id) {
        this.id = id;
    }

}
