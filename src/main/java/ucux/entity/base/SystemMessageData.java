/*
 * Contract for a system message: its ID, parsed content object and content type code.
 */
package ucux.entity.base;

import ucux.entity.content.BaseContent;

public interface SystemMessageData {
    long getMsgID();
    BaseContent getBaseContent();
    int getContentType();
}
