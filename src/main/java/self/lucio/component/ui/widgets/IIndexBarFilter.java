/*
 * Callback for the touched index-bar row: touch Y, row index, its text, and whether the finger is
 * still down.
 */
package self.lucio.component.ui.widgets;

public interface IIndexBarFilter {
    void filterList(float moveY, int position, String title, boolean isDown);
}
