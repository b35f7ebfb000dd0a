package pager

import android.view.View

/** The pager a page-back accessibility command moves. */
class PageNavigator(val viewPager: View)
