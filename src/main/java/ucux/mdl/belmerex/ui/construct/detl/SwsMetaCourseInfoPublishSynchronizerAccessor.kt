/*
 * Holds no value of its own. Null is valid in both directions and means that no synchronizer is
 * set on the activity.
 */
package ucux.mdl.belmerex.ui.construct.detl

// Reference to the activity's mPublishStateSynchronizer property.
internal class SwsMetaCourseInfoPublishSynchronizerAccessor(private val activity: SwsMetaCourseInfoActivity) {
    /**
     * Reads and writes go straight to the activity, so a value set here is seen there at once.
     */
    fun get(): SwsMetaPublishStateSynchronizer? = activity.mPublishStateSynchronizer
    fun set(value: SwsMetaPublishStateSynchronizer?) {
        activity.mPublishStateSynchronizer = value
    }

}
