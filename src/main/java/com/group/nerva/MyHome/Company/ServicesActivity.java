/*
 * Shows a set of swipeable tabs in Arabic or English, chosen from the current language and the
 * shared Globals.mId. onCreate picks a string array of tab titles and hands it to MyPagerAdapter.
 * That adapter builds page 0 from Globals.mId and every later page as a card fragment. The options
 * menu adds three controls: a country spinner, a language switcher and a login/account button.
 * Each control that changes something stores the choice in Globals or SharedPreferences, then
 * either restarts this activity or opens another one and finishes this one.
 */
package com.group.nerva.MyHome.Company;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.astuetz.PagerSlidingTabStrip;
import com.group.nerva.MyHome.Account.LoginActivity;
import com.group.nerva.MyHome.Account.UserAccountActivity;
import com.group.nerva.MyHome.BaseDrawerActivity;
import com.group.nerva.MyHome.Globals;
import com.group.nerva.MyHome.ItemData;
import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.R;
import com.group.nerva.MyHome.SpinnerAdapter;
import com.group.nerva.MyHome.SuperAwesomeCardFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ServicesActivity extends BaseDrawerActivity {
    private final Handler handler = new Handler();
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private PagerSlidingTabStrip tabs;
    private Drawable oldBackground = null;
    /**
     * Accent color for the tab indicator; the action bar in onCreate parses the same hex string
     * separately.
     */
    private int currentColor = Color.parseColor("#1EAEE3");
    /**
     * Background color applied to the tab strip.
     */
    private int BGColor = Color.parseColor("#e1e1e1");
    /**
     * Tab titles chosen in onCreate; the array's length is the number of pager pages, and the same
     * array object is given to MyPagerAdapter.
     */
    private String[] titles;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private ExpandableListView drawerList;

    protected NavigationView mNavigationView;

    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;
    Toolbar toolbar;

    @TargetApi(17)
    private void forceRTLIfSupported() {
        // Setting layout direction exists only from API 17, so the runtime check keeps older
        // devices from calling a method they lack, and the annotation above lets lint accept the
        // call.
        if (Build.VERSION.SDK_INT >= 17) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);


        // setUpDrawer comes from BaseDrawerActivity and is called once the layout has been
        // inflated.
        setUpDrawer();

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        // Two-letter language code; only "ar" selects the Arabic arrays and the RTL layout, and
        // any other value falls through to the English branch.
        String lansShortCode = LangHelper.getLangShortName(getBaseContext());

        if (lansShortCode.equals("ar")) {
            // The news titles are the fallback: they stay in place when Globals.mId matches no
            // case, for example 8, 9, 10, 11 or 20, because the default branch only sets the title
            // again.
            titles = getResources().getStringArray(R.array.news_titles_ar);
            setTitle("الخدمات");
            switch (Globals.mId) {
                case 1:
                    titles = getResources().getStringArray(R.array.plumbing_titles_ar);
                    break;
                case 2:
                    titles = getResources().getStringArray(R.array.satellite_titles_ar);
                    break;
                case 3:
                    titles = getResources().getStringArray(R.array.paints_titles_ar);
                    break;
                case 4:
                    titles = getResources().getStringArray(R.array.appliances_titles_ar);
                    break;
                case 5:
                    titles = getResources().getStringArray(R.array.moving_furniture_titles_ar);
                    break;
                case 6:
                    titles = getResources().getStringArray(R.array.car_washing_titles_ar);
                    break;
                case 7:
                    titles = getResources().getStringArray(R.array.carpentry_titles_ar);
                    break;
                case 12:
                    titles = getResources().getStringArray(R.array.electricity_titles_ar);
                    break;
                case 13:
                    titles = getResources().getStringArray(R.array.construction_titles_ar);
                    break;
                case 14:
                    titles = getResources().getStringArray(R.array.decoration_titles_ar);
                    break;
                case 15:
                    titles = getResources().getStringArray(R.array.pools_titles_ar);
                    break;
                case 16:
                    titles = getResources().getStringArray(R.array.glass_titles_ar);
                    break;
                case 17:
                    titles = getResources().getStringArray(R.array.building_cleaning_titles_ar);
                    break;
                case 18:
                    titles = getResources().getStringArray(R.array.building_maintenance_titles_ar);
                    break;
                case 19:
                    titles = getResources().getStringArray(R.array.mechanic_titles_ar);
                    break;
                case 21:
                    titles = getResources().getStringArray(R.array.recruitment_maids_nannies_titles_ar);
                    break;
                case 22:
                    titles = getResources().getStringArray(R.array.building_cleaning_pest_control_titles_ar);
                    break;
                case 23:
                    titles = getResources().getStringArray(R.array.air_conditioning_ar);
                    break;
                case 24:
                    titles = getResources().getStringArray(R.array.surveillance_cameras_and_computer_maintenance_ar);
                    break;
                default:
                    setTitle("الخدمات");
            }
            // RTL forcing is wrapped so that a failure there only prints a stack trace and the
            // rest of the screen is still built.
            try {
                forceRTLIfSupported();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Mirrors the Arabic branch: the same mId values map to the _en arrays, and any other
            // id keeps the news titles.
            titles = getResources().getStringArray(R.array.news_titles_en);
            setTitle("Services");
            switch (Globals.mId) {
                case 1:
                    titles = getResources().getStringArray(R.array.plumbing_titles_en);
                    break;
                case 2:
                    titles = getResources().getStringArray(R.array.satellite_titles_en);
                    break;
                case 3:
                    titles = getResources().getStringArray(R.array.paints_titles_en);
                    break;
                case 4:
                    titles = getResources().getStringArray(R.array.appliances_titles_en);
                    break;
                case 5:
                    titles = getResources().getStringArray(R.array.moving_furniture_titles_en);
                    break;
                case 6:
                    titles = getResources().getStringArray(R.array.car_washing_titles_en);
                    break;
                case 7:
                    titles = getResources().getStringArray(R.array.carpentry_titles_en);
                    break;
                case 12:
                    titles = getResources().getStringArray(R.array.electricity_titles_en);
                    break;
                case 13:
                    titles = getResources().getStringArray(R.array.construction_titles_en);
                    break;
                case 14:
                    titles = getResources().getStringArray(R.array.decoration_titles_en);
                    break;
                case 15:
                    titles = getResources().getStringArray(R.array.pools_titles_en);
                    break;
                case 16:
                    titles = getResources().getStringArray(R.array.glass_titles_en);
                    break;
                case 17:
                    titles = getResources().getStringArray(R.array.building_cleaning_titles_en);
                    break;
                case 18:
                    titles = getResources().getStringArray(R.array.building_maintenance_titles_en);
                    break;
                case 19:
                    titles = getResources().getStringArray(R.array.mechanic_titles_en);
                    break;
                case 21:
                    titles = getResources().getStringArray(R.array.recruitment_maids_nannies_titles_en);
                    break;
                case 22:
                    titles = getResources().getStringArray(R.array.building_cleaning_pest_control_titles_en);
                    break;
                case 23:
                    titles = getResources().getStringArray(R.array.air_conditioning_en);
                    break;
                case 24:
                    titles = getResources().getStringArray(R.array.surveillance_cameras_and_computer_maintenance_en);
                    break;
                default:
                     setTitle("Services");
            }
        }


        // The adapter uses the chosen array as is; an empty array would give a pager with no
        // pages.
        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);

        pager.setAdapter(adapter);
        // Converts 4 dp to pixels for the current screen; at density 2.0 this yields 8, and the
        // int cast drops any fraction.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setOffscreenPageLimit(0);
        pager.setCurrentItem(0);

        // The tab strip is attached only after the pager has its adapter, since the strip reads
        // page titles and page count from that adapter.
        tabs.setViewPager(pager);
        tabs.setIndicatorColor(currentColor);
        tabs.setShouldExpand(true);
        tabs.setBackgroundColor(BGColor);

        // getSupportActionBar can return null when no action bar is in place, so the up button and
        // background color are set only inside the check.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1EAEE3")));

        }

    }

    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        Resources resources = getResources();

        listDataHeader = Arrays.asList(resources.getStringArray(R.array.nav_drawer_labels));
        List<String> elements_home_ar = Arrays.asList(resources.getStringArray(R.array.elements_home_ar));
        List<String> elements_about_company_ar = Arrays.asList(resources.getStringArray(R.array.elements_about_company_ar));
        List<String> news_titles_ar = Arrays.asList(resources.getStringArray(R.array.news_titles_ar));
        List<String> elements_media_ccenter_ar = Arrays.asList(resources.getStringArray(R.array.elements_media_ccenter_ar));
        List<String> elements_information_center_ar = Arrays.asList(resources.getStringArray(R.array.elements_information_center_ar));
        List<String> rewards_titles_ar = Arrays.asList(resources.getStringArray(R.array.rewards_titles_ar));
        List<String> community_initiatives_titles_ar = Arrays.asList(resources.getStringArray(R.array.community_initiatives_titles_ar));

        listDataChild.put(listDataHeader.get(0), elements_home_ar);
        listDataChild.put(listDataHeader.get(1), elements_about_company_ar);
        listDataChild.put(listDataHeader.get(2), news_titles_ar);
        listDataChild.put(listDataHeader.get(3), elements_media_ccenter_ar);
        listDataChild.put(listDataHeader.get(4), elements_information_center_ar);
        listDataChild.put(listDataHeader.get(5), rewards_titles_ar);
        listDataChild.put(listDataHeader.get(6), community_initiatives_titles_ar);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is passed on to the base class; other items return false here
        // because the items added in onCreateOptionsMenu handle their clicks through their own
        // listeners.
        if (item.getItemId() == android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            return false;
        }
    }
    @Override
    public void onBackPressed() {
        // Reset the global tab position to its default
        Globals.globalTabPosition = 1;
        // The reset happens before super.onBackPressed, so it is in place whether or not the base
        // class finishes the activity; the account button below may have changed the value to 4 or
        // 0.
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Three flag rows with empty text; a row's position plus one is the country id, so
        // position 0 means id 1 and position 2 means id 3.
        ArrayList<ItemData> list = new ArrayList<>();
        list.add(new ItemData("", R.drawable.uae_32));
        list.add(new ItemData("", R.drawable.ksa_32));
        list.add(new ItemData("", R.drawable.egy_32));

        SpinnerAdapter adapter = new SpinnerAdapter(this, R.layout.spinner_item, R.id.txt, list);
        final Spinner spinner = (Spinner) menu.findItem(R.id.spinner).getActionView();
        spinner.setAdapter(adapter);
        // The stored country id picks the starting row; with the default of 1, row 0 is selected.
        SharedPreferences sp = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        // Last selected country, defaulting to country 1
        Globals.countryid = sp.getInt("countryid", 1);
        // The selection is set before the listener is attached, and the false argument turns off
        // the selection animation.
        spinner.setSelection(Globals.countryid - 1, false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This guard prevents a restart loop: when the spinner reports the row that
                // matches the saved id, the event is ignored, and only a real change is saved and
                // reloaded.
                if (Globals.countryid != (position + 1)) {
                    Globals.countryid = position + 1;
                    SharedPreferences sp = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                    SharedPreferences.Editor ed = sp.edit();
                    ed.putInt("countryid", Globals.countryid);
                    // commit writes synchronously, so the new id is stored before the restart
                    // reads it again in onCreateOptionsMenu.
                    ed.commit();

                    // Launching a fresh copy of this activity and finishing the current one
                    // rebuilds the whole screen for the new country.
                    Intent i = new Intent(ServicesActivity.this, ServicesActivity.class);
                    startActivity(i);
                    finish();

                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The short display name of the current language, colored blue over its full length,
        // becomes the title of the switcher item.
        String lang = LangHelper.getDisplayShortName(this);
        SpannableString ss = new SpannableString(lang);
        ss.setSpan(new ForegroundColorSpan(Color.BLUE), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Lang switcher
        int iconID = 0;
        // The icon depends only on the current language, whatever the login state or login mode:
        // English shows lang_ar, and any other language shows lang_en.
        if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
            if (Globals.logged) {
                if (Globals.loginMode.equals("1")) {
                    iconID = R.drawable.lang_ar;
                } else {
                    iconID = R.drawable.lang_ar;
                }
            } else {
                iconID = R.drawable.lang_ar;
            }
        } else {
            if (Globals.logged) {
                if (Globals.loginMode.equals("1")) {
                    iconID = R.drawable.lang_en;
                } else {
                    iconID = R.drawable.lang_en;
                }
            } else {
                iconID = R.drawable.lang_en;
            }
        }

        menu.add("langswitcher").setTitle(ss).setIcon(iconID)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Locale current = Locale.getDefault();
                        String lang = current.getDisplayLanguage();
                        item.setTitle(LangHelper.getDisplayShortName(ServicesActivity.this));
                        // Both branches call ToggleLang and then setLocale on the base context,
                        // and they differ only in the icon; the restart below reruns onCreate, so
                        // titles and layout direction follow the language that LangHelper then
                        // reports.
                        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                            LangHelper.ToggleLang(getBaseContext());
                            item.setIcon(R.drawable.lang_ar);
                            LangHelper.setLocale(getBaseContext());
                        } else {
                            LangHelper.ToggleLang(getBaseContext());
                            item.setIcon(R.drawable.lang_en);
                            LangHelper.setLocale(getBaseContext());
                        }
                        // The new instance is started before this one finishes, so the user does
                        // not fall back to an older screen in between.
                        Intent i = new Intent(ServicesActivity.this, ServicesActivity.class);
                        startActivity(i);
                        finish();

                        return true;
                    }
                }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // logger toggle switcher
        if (Globals.logged) {
            // The button icon shows the login state as it is when the menu is built; each restart
            // above rebuilds the menu.
            iconID = R.drawable.businessman_128;
        } else {
            iconID = R.drawable.login_128;
        }
        menu.add("logingswitcher").setIcon(iconID)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {


                        // When logged in, the tab position for the account screen is set by
                        // language, 4 for Arabic and 0 otherwise, and the account id and user name
                        // are passed on from Globals as extras.
                        if (Globals.logged) {

                            if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                                Globals.globalTabPosition = 4;
                            } else {
                                Globals.globalTabPosition = 0;
                            }

                            Intent i = new Intent(getBaseContext(), UserAccountActivity.class);
                            i.putExtra("logged", "logged");
                            i.putExtra("accountId", Globals.accountId);
                            i.putExtra("accountUserName", Globals.userName);
                            startActivity(i);
                            finish();
                        } else {
                            // Without a login this opens LoginActivity with no extras; in either
                            // case this activity finishes.
                            Intent i = new Intent(getBaseContext(), LoginActivity.class);

                            startActivity(i);
                            finish();
                        }

                        return true;
                    }
                }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Returning true makes the inflated and added items visible.
        return true;
    }

    /**
     * Pager adapter over a fixed title array; it creates each page's fragment on demand and saves
     * no adapter state of its own.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            TITLES = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position stays between 0 and TITLES.length - 1, because the pager asks only for
            // positions below the count returned by getCount.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {

            Fragment f;

            // Page 0 is always the item built from Globals.mId, whatever its title says; each
            // later position gets a card fragment for its own index, so position 3 gives
            // SuperAwesomeCardFragment.newInstance(3).
            switch (position) {

                case 0:
                    // Globals.cId is set to a fixed value each time page 0 is created, before the
                    // fragment is built.
                    Globals.cId = 8989;
                    f = ReportsActivity.newInstance(Globals.mId);
                    break;
                default:
                    f = SuperAwesomeCardFragment.newInstance(position);
            }

            return f;

        }

        @Override
        public Parcelable saveState() {
            // Returning null means this adapter adds no saved fragment states to the pager's saved
            // state.
            return null;
        }
    }
}
