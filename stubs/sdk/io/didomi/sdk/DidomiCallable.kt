// Stand-in for the Didomi consent SDK's ready callback (io.didomi.sdk:android 1.x), which the registry does not serve.
package io.didomi.sdk

fun interface DidomiCallable {
    fun call()
}
