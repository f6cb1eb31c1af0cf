// Stand-in for the Didomi consent SDK's consent-changed event (io.didomi.sdk:android 1.x), which the registry does not serve.
package io.didomi.sdk.events

class ConsentChangedEvent
