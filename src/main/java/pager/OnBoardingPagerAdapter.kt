package pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/** The onboarding pages; the last one leads on to the home screen. */
class OnBoardingPagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = OnBoardingPageFragment.PAGE_COUNT

    /**
     * Pages may be destroyed and rebuilt here; each one reads its position back from its
     * arguments.
     */
    override fun getItem(position: Int): Fragment = OnBoardingPageFragment.newInstance(position)
}
