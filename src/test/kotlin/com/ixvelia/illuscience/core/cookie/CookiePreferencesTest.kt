/*
 * Tests CookiePreferencesActivity's consent notice. On the first launch it shows an AlertDialog
 * and starts nothing until a button is pressed; then SplashActivity starts and the notice
 * finishes. A later launch goes straight to the splash with no dialog. A notice recreated before
 * the choice must start the splash exactly once.
 */
package com.ixvelia.illuscience.core.cookie

import androidx.appcompat.app.AlertDialog
import com.ixvelia.illuscience.RunApp
import com.ixvelia.illuscience.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CookiePreferencesTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun theNoticeWaitsForAChoiceThenOpensTheSplashAndIsNotShownAgain() {
        val app = RuntimeEnvironment.getApplication()
        val first = Robolectric.buildActivity(CookiePreferencesActivity::class.java).setup().get()
        val notice = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(notice.isShowing)
        // nextStartedActivity removes the intent it returns, so null here means nothing was
        // started before the choice.
        assertNull(shadowOf(app).nextStartedActivity)

        notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        val next = RunApp.settle { shadowOf(app).nextStartedActivity }!!
        assertEquals(SplashActivity::class.java.name, next.component!!.className)
        assertTrue(first.isFinishing)

        // Clears the recorded dialogs so that getLatestDialog can only report a dialog shown by
        // the second launch.
        ShadowDialog.reset()
        Robolectric.buildActivity(CookiePreferencesActivity::class.java).setup()
        val again = RunApp.settle { shadowOf(app).nextStartedActivity }!!
        assertEquals(SplashActivity::class.java.name, again.component!!.className)
        // A null here proves that the stored choice suppressed the notice on the second launch.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun aNoticeRecreatedBeforeTheChoiceOpensTheSplashOnce() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(CookiePreferencesActivity::class.java).setup().recreate()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val next = RunApp.settle { shadowOf(app).nextStartedActivity }!!
        assertEquals(SplashActivity::class.java.name, next.component!!.className)
        // A second started intent here would mean both the original instance and the recreated
        // instance reacted to the one click.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
