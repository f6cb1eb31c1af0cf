/*
 * Shows the onboarding screen by inflating the tabs layout and giving its view pager a pager
 * adapter built on the activity's fragment manager.
 */
package com.ixvelia.illuscience.ui.onboarding

import android.os.Bundle
import base.BaseActivity
import base.BaseViewModel
import app.ui.binding.TabsBinding
import pager.OnBoardingPagerAdapter

class OnBoardingActivity : BaseActivity<TabsBinding, BaseViewModel>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = TabsBinding.inflate(layoutInflater)
        // The adapter is attached before the root view is set as content.
        binding.viewPager.adapter = OnBoardingPagerAdapter(supportFragmentManager)
        setContentView(binding.root)

    }
}
