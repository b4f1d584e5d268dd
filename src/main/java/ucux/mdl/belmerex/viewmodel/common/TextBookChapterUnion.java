/*
 * Extends TextBook with the chapter list fetched for that book.
 */
package ucux.mdl.belmerex.viewmodel.common;

import java.util.List;

import ucux.entity.sws.common.Chapter;

/**
 * 教材实体数据模型.章节并多用于通过一本书本ID获取时.
 */
public class TextBookChapterUnion extends TextBook {
    public List<Chapter> ChapterList;
}
