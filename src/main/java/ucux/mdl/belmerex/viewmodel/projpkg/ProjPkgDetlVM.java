package ucux.mdl.belmerex.viewmodel.projpkg;

import java.util.List;

import ucux.entity.sws.projpkg.ProjPkgDetl;

/**
 * 复合教案资源包 实体模型
 */

public class ProjPkgDetlVM extends ProjPkgDetl {
    /**
     * 子项列表
     */
    public List<ProjPkgItemVM> CourseItems;
}
