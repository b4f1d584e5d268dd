/*
 * Bundles a course item's edit detail, its meta detail and whether the viewer owns it.
 */
package ucux.mdl.belmerex.viewmodel.course;

import ucux.entity.sws.course.SwsCourseItemEditDetl;
import ucux.mdl.belmerex.viewmodel.meta.MetaCourseDetlVM;

public class SwsCourseItemViewDetlVM {

    /**
     * 作品明细
     */
    public SwsCourseItemEditDetl CourseItemEditDetl;
    /**
     * 元信息明细
     */
    public MetaCourseDetlVM MetaCourseDetl;
    public boolean IsOwner;
}
