package com.ixvelia.illuscience.ui.onboarding

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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

    private fun shown(v: View, text: String): TextView? {
        if (v is TextView && v.isShown && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) shown(v.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun theLastPageLeadsOnToHome() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        val pager = findPager(activity.window.decorView)!!
        assertEquals(3, pager.adapter!!.count)
        pager.currentItem = 2
        RunApp.settle(1) { null }
        shown(activity.window.decorView, "Get started")!!.performClick()
        val next = RunApp.settle { shadowOf(app).nextStartedActivity }!!
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        assertTrue(activity.isFinishing)
    }

    private fun findPager(v: View): androidx.viewpager.widget.ViewPager? {
        if (v is androidx.viewpager.widget.ViewPager) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findPager(v.getChildAt(i))?.let { return it }
        return null
    }
}
