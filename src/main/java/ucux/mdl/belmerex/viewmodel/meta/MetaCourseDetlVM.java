/*
 * Adds a list of MetaDetlVM entries to the base meta course detail.
 */
package ucux.mdl.belmerex.viewmodel.meta;

import java.util.List;

import ucux.entity.sws.meta.MetaCourseDetl;

/**
 * 作品元信息明细
 */
public class MetaCourseDetlVM extends MetaCourseDetl {
    public List<MetaDetlVM> Metas;
}
