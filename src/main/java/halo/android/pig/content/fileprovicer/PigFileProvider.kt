/*
 * Exposes file Uris under the authority of the package name plus ".PigFileProvider". On N and
 * later it returns content Uris from FileProvider; older versions get plain file Uris.
 */
package halo.android.pig.content.fileprovicer

import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider

import halo.android.pig.app.PigApp

import java.io.File

import kotlin.jvm.JvmStatic

class PigFileProvider : FileProvider() {

    companion object {

        @JvmStatic
        fun getAuthorities(): String = PigApp.instance().packageName + ".PigFileProvider"

        @JvmStatic
        fun getUriForFile(file: File): Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) FileProvider.getUriForFile(PigApp.instance(), getAuthorities(), file) else Uri.fromFile(file)

    }

}
