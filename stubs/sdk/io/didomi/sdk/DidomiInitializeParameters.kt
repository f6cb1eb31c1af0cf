// Stand-in for the Didomi consent SDK's initialisation parameters (io.didomi.sdk:android 1.x), which the registry does not serve.
package io.didomi.sdk

class DidomiInitializeParameters(
    val apiKey: String,
    val noticeId: String? = null
)
