/*
 * Callback for moving from one course section id to another.
 */
package ucux.live.activity.detail;

public interface ICourseSectionSwitchListener {
    boolean onCourseSectionSwitch(long prevSectionId, long currSectionId);
}
