/*
 * Status codes for question submissions; with no Retention set, the annotation is kept in class
 * files.
 */
package ucux.entity.sws.projpkg;

public @interface QueCommitStatus {
    /**
     * 初始化状态,未完成,未提交
     */
    int Initial = 0;
    /**
     * 已提交,处于正确状态
     */
    int Correct = 1;

    /**
     * 已提交,处于错误状态
     */
    int Error = -1;
}
