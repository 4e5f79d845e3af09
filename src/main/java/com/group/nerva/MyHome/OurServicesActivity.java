/*
 * Shows a tabbed pager of service pages whose tab titles, heading and layout direction follow the
 * current app language. onCreate loads the title array, passes it to MyPagerAdapter and binds the
 * tab strip to the pager. getItem maps each of the first six tab positions to a PageFragment with
 * an id that depends on the language, and any later position to a SuperAwesomeCardFragment. The
 * language is read from LangHelper on every getItem call, so a page's id follows whatever language
 * is current when that page is created.
 */
package com.group.nerva.MyHome;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;

public class OurServicesActivity extends FragmentActivity {


    private ViewPager pager;
    private MyPagerAdapter adapter;
    private PagerSlidingTabStrip tabs;
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    /**
     * Accent colour used for the tab indicator.
     */
    private int currentColor = Color.parseColor("#1EAEE3");


    /**
     * Tab labels whose count sets how many pages the adapter offers; positions past 5 appear only
     * if the array has more than six entries.
     */
    private String[] titles;


    /**
     * setLayoutDirection exists only from API 17; the runtime check skips it on older devices.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported() {
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);


        //load titles depending language

        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            //rtl
            titles = getResources().getStringArray(R.array.our_services_titles_ar);
            setTitle("خدماتنا");

            // A failure while forcing RTL is only printed, so the screen still opens,
            // left-to-right.
            try {
                forceRTLIfSupported();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
//default ltr
            titles = getResources().getStringArray(R.array.our_services_titles_en);
            setTitle("Our Services");

        }

        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);

        pager.setAdapter(adapter);

        // Converts a 4 dp gap between pages to pixels, e.g. 12 px at density 3.0, truncated by the
        // cast.
        final int pageMargin = (int)
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4
                        , getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        pager.setOffscreenPageLimit(0);
        pager.setCurrentItem(0);

        // Binds after setAdapter so the strip reads its titles and count from the adapter.
        tabs.setViewPager(pager);


        tabs.setIndicatorColor(currentColor);
        tabs.setShouldExpand(true);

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

            // Each case picks the page id by language and passes it unchanged to PageFragment,
            // e.g. position 0 gives 572 in English and 529 otherwise.
            Fragment fragment;
            switch (position) {
                case 0: {
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en"))
                        fragment = PageFragment.newInstance(572);
                    else
                        fragment = PageFragment.newInstance(529);
                }

                break;

                case 1: {
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en"))
                        fragment = PageFragment.newInstance(571);
                    else
                        fragment = PageFragment.newInstance(530);
                }

                break;

                case 2: {
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en"))
                        fragment = PageFragment.newInstance(570);
                    else
                        fragment = PageFragment.newInstance(531);
                }

                break;
                case 3: {
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en"))
                        fragment = PageFragment.newInstance(569);
                    else
                        fragment = PageFragment.newInstance(532);
                }
                break;

                case 4: {

                    if (LangHelper.getLangShortName(getBaseContext()).equals("en"))
                        fragment = PageFragment.newInstance(568);
                    else
                        fragment = PageFragment.newInstance(542);
                }
                break;

                case 5: {

                    if (LangHelper.getLangShortName(getBaseContext()).equals("en"))
                        fragment = PageFragment.newInstance(567);
                    else
                        fragment = PageFragment.newInstance(540);
                }
                break;

                // Positions from 6 on get generic cards keyed by position.
                default:
                    fragment = SuperAwesomeCardFragment.newInstance(position);
                    break;

            }


            return fragment;
        }

        /**
         * Returning null keeps the adapter's fragment state out of the saved instance state, so
         * pages are recreated through getItem.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);


        // Builds the short language name, coloured blue across its full length.
        String langLabel;
        langLabel = LangHelper.getDisplayShortName(OurServicesActivity.this);
        SpannableString s = new SpannableString(langLabel);
        s.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        LangHelper.getLangShortName(getBaseContext()).equals("en");


        // Returning true makes the inflated menu visible.
        return true;
    }
}
