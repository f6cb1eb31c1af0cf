// Stand-in for the Didomi consent SDK's event listener (io.didomi.sdk:android 1.x), which the registry does not serve.
package io.didomi.sdk.events

open class EventListener {
    open fun consentChanged(event: ConsentChangedEvent) {
    }
}
