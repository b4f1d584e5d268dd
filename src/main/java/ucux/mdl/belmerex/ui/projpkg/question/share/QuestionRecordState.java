/*
 * Int constants marking whether a QuestionRecord's data can be shown.
 */
package ucux.mdl.belmerex.ui.projpkg.question.share;

public @interface QuestionRecordState {
    /**
     * 初始化状态
     */
    int Normal = 0;
    /**
     * 至少数据已经可以，UI可以展示当前数据
     */
    int DataReady = 1;
}
