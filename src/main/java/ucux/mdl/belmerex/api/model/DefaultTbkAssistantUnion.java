/*
 * Pairs one default teaching-assistant brief with a list of other briefs, held as plain public
 * fields.
 */
package ucux.mdl.belmerex.api.model;

import java.util.List;

import ucux.mdl.belmerex.viewmodel.common.TbkAssistantBriefVM;

/**
 * 默认教辅资料和绑定班级的所有班级教辅
 */
public class DefaultTbkAssistantUnion {
    public TbkAssistantBriefVM Default;
    public List<TbkAssistantBriefVM> Others;
}
