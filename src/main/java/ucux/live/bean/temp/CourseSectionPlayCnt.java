/*
 * Viewer counters for a section, formatted either as a live line (online and viewers) or as an
 * on-demand line (viewers only).
 */
package ucux.live.bean.temp;

public class CourseSectionPlayCnt {
    public long OnlieCnt = 0;
    public long PlayCnt = 0;
    public long Interval = 0;

    public String getLiveCntInfo(){
        return String.format("在线人数:%d | 观看人数:%d",OnlieCnt,PlayCnt);
    }
    public String getVodCntInfo(){
        return String.format("观看人数:%d",PlayCnt);
    }
}
