/*
 * Wraps a lambda as a DataStore corruption handler, returning whatever it builds from the
 * corruption exception.
 */
package app.datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

class ProduceDataCorruptionHandler<T>(
    private val produceNewData: (CorruptionException) -> T,
) : CorruptionHandler<T>
{
    override suspend fun handleCorruption(ex: CorruptionException): T =
        produceNewData.invoke(ex)
}
