/*
 * Writes a byte array to a file with the given name in the public Downloads directory and returns
 * true on success, false on most failures.
 */
package ae.belvatro.libraryuaepass.utils

import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import kotlin.jvm.JvmStatic

object FileUtils {

    private val TAG = FileUtils::class.java.name

    @JvmStatic
    fun saveToExternalStorage(
        fileName: String,
        inputStream: ByteArray
    ): Boolean {
        try {
            val appFileDirectory = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
            )
            val outputFile: String = appFileDirectory.path + File.separator + fileName
            var outputStream: OutputStream? = null
            val fiveEyesFile = File(outputFile)

            return try {
                outputStream = FileOutputStream(fiveEyesFile)

                outputStream.write(inputStream)

                outputStream.flush()
                outputStream.close()
                true
            } catch (e: Exception) {
                outputStream?.close()
                false
            } catch (e: Throwable) {
                outputStream?.close()
                throw e
            }
        } catch (e: IOException) {
            return false
        }
    }
}
