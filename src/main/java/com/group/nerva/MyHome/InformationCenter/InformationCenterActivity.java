/*
 * Builds a drawer screen whose tabs each hold a ReportsActivity fragment for one content type. The
 * tab titles come from a string array that is reversed in place. Tab i pairs titles[i] with
 * TYPES[i]. The opening tab comes from Globals.globalTabPosition, and Back resets that shared
 * value to 1 before leaving.
 */
package com.group.nerva.MyHome.InformationCenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.group.nerva.MyHome.BaseDrawerActivity;
import com.group.nerva.MyHome.Globals;
import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.R;

import java.util.Arrays;
import java.util.Collections;

// The information center of the community initiatives drawer (group 4)
public class InformationCenterActivity extends BaseDrawerActivity {

    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    /**
     * Colour for the tab indicator and the action bar. BGColor is the tab strip background.
     */
    private int currentColor = Color.parseColor("#1EAEE3");
    private int BGColor = Color.parseColor("#e1e1e1");
    private String[] titles;
    // news (MediaCenterActivity), events and partners (BaseDrawerActivity), initiatives, reports (menu 7 documents)
    private static final int[] TYPES = {26, 34, 29, 18, 7};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setUpDrawer();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        // Arrays.asList wraps this array itself, so the reverse below rearranges titles. With five
        // entries t0..t4, tab 0 shows t4 and tab 4 shows t0. The Arabic array is used whatever the
        // language.
        titles = getResources().getStringArray(R.array.elements_information_center_ar);
        // the drawer opens child c on tab 4-c (CommunityInitiativesActivity): the tabs mirror the children
        Collections.reverse(Arrays.asList(titles));
        setTitle(getResources().getStringArray(R.array.nav_drawer_labels)[4]);
        // setLayoutDirection exists only from API 17, so older devices keep left-to-right even in
        // Arabic.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar") && Build.VERSION.SDK_INT >= 17) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), titles));
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
        // ViewPager raises a limit below 1 to 1, so neighbouring pages are still built.
        pager.setOffscreenPageLimit(0);
        // Set after the adapter so there are pages to select.
        pager.setCurrentItem(Globals.globalTabPosition);
        // The strip reads its titles from the pager's adapter, so it is attached after setAdapter.
        tabs.setViewPager(pager);
        tabs.setIndicatorColor(currentColor);
        tabs.setShouldExpand(true);
        tabs.setBackgroundColor(BGColor);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(currentColor));
        }
    }

    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.TITLES = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each tab gets a new fragment built from the type at the same position.
            return ReportsActivity.newInstance(TYPES[position]);
        }

        /**
         * Returning null keeps no page state, so after recreation every tab is rebuilt from its
         * type.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // Resets the shared start tab to 1 on the way out.
        Globals.globalTabPosition = 1;
        super.onBackPressed();
    }
}
