/*
 * Question details that the student and teacher views share: the BaseQuestionInfo fields, the
 * question's position among all the package's questions, and a video and text explanation.
 */
package ucux.entity.sws.projpkg;

import ucux.entity.sws.BaseQuestionInfo;

public class ProjPkgQueBaseDetl extends BaseQuestionInfo {
    public int Index;//项目包项的题目索引,在项目包总题目列表中的索引
    public int TotalCnt;//项目包总题目数量

    public String VideoPic;//讲析视频贴图
    public long VideoResID;//讲析视频资源ID
    public int VideoResType;//讲析视频资源类型

    public String TextAnalysis;//文字讲析
    public long ProjPkgItemID;//项目包项ID,注意不是问题ID
}
