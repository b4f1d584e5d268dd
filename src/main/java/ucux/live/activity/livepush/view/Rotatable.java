package ucux.live.activity.livepush.view;

/**
 * No range or unit is fixed here for orientation; implementers define it.
 */
public interface Rotatable {
    /**
     * This method is used to set the degree of rotation of many UI controls.
     */
     void setOrientation(int orientation, boolean animation);
}
