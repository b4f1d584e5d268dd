/*
 * Exception for information content of invalid length, created with no message, a message, or a
 * message and cause.
 */
package ucux.frame.biz

import ucux.lib.UxException

/**
 * desc: 信息内容长度不合法时的异常
 */
class InfoContentLengthInvalidException : UxException {

    constructor() : super()

    constructor(msg: String?) : super(msg)

    constructor(detailMessage: String?, throwable: Throwable?) : super(detailMessage, throwable)

}
