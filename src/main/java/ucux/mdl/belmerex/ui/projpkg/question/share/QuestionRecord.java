/*
 * Wraps one question detail with its list index and a QuestionRecordState value, which defaults to
 * Normal (0).
 */
package ucux.mdl.belmerex.ui.projpkg.question.share;

import ucux.entity.sws.projpkg.ProjPkgQueBaseDetl;

/**
 * 包含分享属性的数据模型。所有需要向外分享展示的题目数据模型，都要继承自该类.
 */
public class QuestionRecord<T extends ProjPkgQueBaseDetl> {
    @QuestionRecordState
    public int state;
    public T data;
    public int index;
}
