/*
 * Holds one grade entry: its numeric ID, display name and the ID of the phase it belongs to. Each
 * value can be read or written directly through its public field or through the matching getter
 * and setter.
 */
package ucux.entity.sws;

public class PopGrade {
    public long PopGradeID;
    public String PopGradeName;
    public long PhaseID;//学段id

    public long getPopGradeID() {
        return PopGradeID;
    }

    public void setPopGradeID(long popGradeID) {
        PopGradeID = popGradeID;
    }

    public String getPopGradeName() {
        return PopGradeName;
    }

    public void setPopGradeName(String popGradeName) {
        PopGradeName = popGradeName;
    }

    public long getPhaseID() {
        return PhaseID;
    }

    public void setPhaseID(long phaseID) {
        PhaseID = phaseID;
    }
}
