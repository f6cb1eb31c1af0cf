/*
 * Opens OnBoardingActivity, moves its pager to the last page and checks that the visible "Get
 * started" text starts Home and finishes onboarding.
 */
package com.ixvelia.illuscience.ui.onboarding

import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.ixvelia.illuscience.RunApp
import com.ixvelia.illuscience.ui.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnBoardingTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun theLastPageLeadsOnToHome() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        val pager = RunApp.find(activity.window.decorView) { it is ViewPager } as ViewPager
        // Three pages, so index 2 is the last one.
        assertEquals(3, pager.adapter!!.count)
        pager.currentItem = 2
        RunApp.settle(1) { null }
        // isShown limits the search to the text on the visible page.
        RunApp.find(activity.window.decorView) { it is TextView && it.isShown && it.text.toString() == "Get started" }!!.performClick()
        // The started intent is read from the application's shadow.
        val next = RunApp.settle { shadowOf(app).nextStartedActivity }!!
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
