package ucux.app.info.send

import java.io.File
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Arity-1 function reference that forwards each File to onPhotographResult on the bound activity.
 */
internal class InfoSendBaseActivityPhotographProcessClosure2x1(activity: InfoSendBaseActivity) : FunctionReference(1, activity), Function1<File, Unit> {
    override fun invoke(p1: File) {
        (this.receiver as InfoSendBaseActivity).onPhotographResult(p1)
    }

    override fun getName(): String? {
        return "onPhotographResult"
    }

    override fun getOwner(): KDeclarationContainer? {
        return Reflection.getOrCreateKotlinClass(InfoSendBaseActivity::class.java)
    }

    /**
     * Descriptor of onPhotographResult taking a File and returning void; it must match for
     * reflection.
     */
    override fun getSignature(): String {
        return "onPhotographResult(Ljava/io/File;)V"
    }

}
