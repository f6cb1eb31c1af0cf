package app.storage

import android.content.Context
import java.io.File

/**
 * Takes receiver Android [Context] retrieves the DataStore file for the [fileName].
 *
 * @return a [File] to the DataStore backing file.
 */
fun Context.dataStoreFile(fileName: String) =
	File(applicationContext.filesDir, "datastore/$fileName")
