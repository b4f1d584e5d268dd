/*
 * Exposes attached BaseContent items, one BaseContent from getForwordTContent, an ImageContent
 * list and a text string.
 */
package ucux.impl;

import java.util.List;

import ucux.entity.content.BaseContent;
import ucux.entity.content.ImageContent;

/**
 *
 * 文件名： IInfoPBContent
 */
public interface IInfoPBContent {
    List<BaseContent> getAttachContent();

    BaseContent getForwordTContent();

    List<ImageContent> getImageList();

    String getContent();
}
