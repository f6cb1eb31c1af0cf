/*
 * Opens a classpath resource stream via the system loader when this class has none, otherwise
 * through a Firebase Performance-instrumented uncached connection; null when the resource is
 * missing.
 */
package app.resources

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.InputStream
import java.net.URLConnection

class ResourceLoader
{
    fun openResourceStream (path:String):InputStream?
    {
        val classLoader = ResourceLoader::class.java.classLoader ?: return ClassLoader.getSystemResourceAsStream(path)
        val resource = classLoader.getResource(path) ?: return null
        val connection = FirebasePerfUrlConnection.instrument(resource.openConnection()) as URLConnection
        connection.useCaches = false

        return connection.inputStream
    }
}
