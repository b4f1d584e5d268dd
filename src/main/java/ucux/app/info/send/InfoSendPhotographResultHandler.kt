/*
 * Lets the photo capture process call back into the send screen as a plain function.
 */
package ucux.app.info.send

import java.io.File

/**
 * Arity-1 function that forwards each File to onPhotographResult on the bound activity.
 */
internal class InfoSendPhotographResultHandler(private val activity: InfoSendBaseActivity) : (File) -> Unit {
    override fun invoke(p1: File) {
        activity.onPhotographResult(p1)
    }

}
