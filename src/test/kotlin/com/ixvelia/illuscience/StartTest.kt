/*
 * Checks app startup under Robolectric. The application object must be the app's App class and
 * Koin must be running with an AppConfig bound. The launcher intent must target DeepLinkActivity,
 * which then starts LanguageSelectActivity once the main looper has been idled.
 */
package com.ixvelia.illuscience

import android.os.Looper
import com.ixvelia.illuscience.core.language.LanguageSelectActivity
import config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun appStartsKoinAndTheLauncherOpensLanguageSelect() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        // get throws if Koin has not started or AppConfig has no definition, so this line alone
        // checks the startup wiring.
        GlobalContext.get().get<AppConfig>()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(DeepLinkActivity::class.java.name, launch.component!!.className)
        Robolectric.buildActivity(DeepLinkActivity::class.java, launch).setup()
        // Running the tasks that DeepLinkActivity posted to the main looper makes sure its forward
        // start has happened before nextStartedActivity is read.
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(LanguageSelectActivity::class.java.name, next.component!!.className)
    }
}
