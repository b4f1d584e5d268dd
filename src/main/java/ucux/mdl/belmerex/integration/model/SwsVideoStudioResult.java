/*
 * Links one local course file name to its local clip file names.
 */
package ucux.mdl.belmerex.integration.model;

import java.util.List;

/**
 * 签名交互时存作品与资源文件名的关联关系，在作品发表完成后作为标记
 */

public class SwsVideoStudioResult {
    public String localCourseId;//本地作品建立的文件名
    public List<String> localClipsId;//本地剪辑片段文件名集合
}
