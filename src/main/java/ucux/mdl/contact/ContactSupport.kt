/*
 * Exposes the single contact business object through a static getter for Java callers.
 */
package ucux.mdl.contact

import ucux.mdl.contact.biz.ContactBiz
import ucux.mdl.contact.biz.ContactBizImpl

object ContactSupport {
    @JvmStatic
    val contactBiz:ContactBiz=ContactBizImpl
}
