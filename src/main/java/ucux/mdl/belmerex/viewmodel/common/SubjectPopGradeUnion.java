package ucux.mdl.belmerex.viewmodel.common;

import java.util.List;

import ucux.mdl.belmerex.viewmodel.PopGradeVM;
import ucux.mdl.belmerex.viewmodel.SubjectVM;

/**
 * 科目.热门年级
 */

public class SubjectPopGradeUnion {
    /**
     * 科目列表
     */
    public List<SubjectVM> SubjectList;
    /**
     * 热门年级列表
     */
    public List<PopGradeVM> PopGradeList;
}
