/*
 * Shows a tabbed pager whose heading and tab titles are chosen from Globals.mId and the current
 * app language. The first tab gets a fragment specific to the section and every later tab gets a
 * SuperAwesomeCardFragment. onCreate picks the title array, hands it to MyPagerAdapter and binds
 * the tab strip to the pager, and in Arabic it also forces right-to-left layout. The options menu
 * adds a country spinner, a language toggle and a login/account button. Changing country or
 * language stores the new value (in shared preferences or through LangHelper) and then replaces
 * this activity with a new instance, so onCreate reads the value again. Globals holds shared state
 * that the adapter reads and the menu handlers write.
 */
package com.group.nerva.MyHome;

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
import com.group.nerva.MyHome.InformationCenter.ReportsActivity;
import com.group.nerva.MyHome.Offers.OffersActivity;
import com.group.nerva.MyHome.ProjectsMaintenance.ProjectsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class NEWSActivity extends BaseDrawerActivity {

    private ViewPager pager;
    private MyPagerAdapter adapter;
    private PagerSlidingTabStrip tabs;
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    /**
     * Accent colour for the tab indicator; the same colour is parsed again for the action bar
     * background in onCreate.
     */
    private int currentColor = Color.parseColor("#1EAEE3");
    /**
     * Background colour applied to the tab strip.
     */
    private int BGColor = Color.parseColor("#e1e1e1");


    /**
     * Tab labels set once in onCreate and passed to MyPagerAdapter, so the array's length fixes
     * the number of tabs.
     */
    private String[] titles;


    private ActionBarDrawerToggle actionBarDrawerToggle;


    Toolbar toolbar;


    /**
     * Filled by prepareListData: maps each drawer header label to its list of child labels.
     */
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;

    protected NavigationView mNavigationView;

    private DrawerLayout drawer;

    private ExpandableListView drawerList;

    /**
     * setLayoutDirection exists only from API 17; the annotation silences the lint API warning,
     * while the runtime check skips the call on older devices.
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

        // The layout must be set before setUpDrawer and the findViewById calls below, which look
        // up views inside it.
        setContentView(R.layout.activity_main);

        setUpDrawer();


        //toolbar drawers implementation
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);


        //load titles depending language

        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {

            // Preloads the Arabic news titles so the default case, which only sets the heading,
            // still leaves a usable title array.
            titles = getResources().getStringArray(R.array.news_titles_ar);
            // Each known Globals.mId value picks a heading and its own title array, e.g. 2222
            // loads offers_titles_ar; any other value falls to the news heading and keeps the
            // titles loaded just above.
            switch (Globals.mId) {
                case 5555:
                    setTitle("الأخبار");
                    titles = getResources().getStringArray(R.array.news_titles_ar);
                    break;
                case 34:
                    setTitle("الأحداث");
                    titles = getResources().getStringArray(R.array.news_events_ar);
                    break;
                case 2222:
                    setTitle("العروض الخاصة");
                    titles = getResources().getStringArray(R.array.offers_titles_ar);
                    break;
                case 1111:
                    setTitle("العيادات الطبية");
                    titles = getResources().getStringArray(R.array.clinics_titles_ar);
                    break;
                case 3333:
                    setTitle("الإشعارات");
                    titles = getResources().getStringArray(R.array.notifications_titles_ar);
                    break;
                case 29:
                    setTitle("الشركاء");
                    titles = getResources().getStringArray(R.array.partners_titles_ar);
                    break;
                case 1010:
                    setTitle("إدارة صيانة المشاريع");
                    titles = getResources().getStringArray(R.array.projects_maintenance_titles_ar);
                    break;
                default:
                    setTitle("الأخبار");
                    break;
            }


            // Layout direction is changed after the titles are chosen; any exception is only
            // printed, so the screen still opens, left-to-right.
            try {
                forceRTLIfSupported();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        else {


            titles = getResources().getStringArray(R.array.news_titles_en);
            // Same mapping as the Arabic branch with English headings; here the default case
            // reloads the news titles explicitly.
            switch (Globals.mId) {
                case 5555:
                    setTitle("NEWS");
                    titles = getResources().getStringArray(R.array.news_titles_en);
                    break;
                case 34:
                    setTitle("EVENTS");
                    titles = getResources().getStringArray(R.array.news_events_en);
                    break;
                case 2222:
                    setTitle("SPECIAL OFFERS");
                    titles = getResources().getStringArray(R.array.offers_titles_en);
                    break;
                case 1111:
                    setTitle("CLINICS");
                    titles = getResources().getStringArray(R.array.clinics_titles_en);
                    break;
                case 3333:
                    setTitle("NOTIFICATIONS");
                    titles = getResources().getStringArray(R.array.notifications_titles_en);
                    break;
                case 29:
                    setTitle("PARTNERS");
                    titles = getResources().getStringArray(R.array.partners_titles_en);
                    break;
                case 1010:
                    setTitle("PROJECTS");
                    titles = getResources().getStringArray(R.array.projects_maintenance_titles_en);
                    break;
                default:
                    setTitle("NEWS");
                    titles = getResources().getStringArray(R.array.news_titles_en);
                    break;
            }
        }

        // The adapter keeps this array, so getCount and getPageTitle both read from it.
        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);

        pager.setAdapter(adapter);

        // Converts 4 dp to pixels for the gap between pages, e.g. 8 px at density 2.0; the cast
        // drops any fraction.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        pager.setOffscreenPageLimit(0);
        pager.setCurrentItem(0);

        // Must run after setAdapter, because the strip takes its tab count and titles from the
        // pager's adapter.
        tabs.setViewPager(pager);


        tabs.setIndicatorColor(currentColor);
        tabs.setShouldExpand(true);
        tabs.setBackgroundColor(BGColor);


        // getSupportActionBar can return null, so the styling below runs only when an action bar
        // is present.
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {


            // enabling action bar app icon and behaving it as toggle button
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);


            // Uses the same accent colour as the tab indicator.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1EAEE3")));
        }
    }

    /**
     * Builds the expandable drawer data: headers come from nav_drawer_labels, and the first seven
     * headers are each mapped to a child label list. The header array needs at least seven
     * entries, or get throws IndexOutOfBoundsException; Arrays.asList returns a fixed-size list,
     * so headers cannot be added to it later.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();


        Resources resources = getResources();

        listDataHeader = Arrays.asList(resources.getStringArray(R.array.nav_drawer_labels));


        List<String> home = Arrays.asList(resources.getStringArray(R.array.elements_home_ar));
        List<String> about_company = Arrays.asList(resources.getStringArray(R.array.elements_about_company_ar));
        List<String> news = Arrays.asList(resources.getStringArray(R.array.news_titles_ar));
        List<String> media_center = Arrays.asList(resources.getStringArray(R.array.elements_media_ccenter_ar));
        List<String> information_center = Arrays.asList(resources.getStringArray(R.array.elements_information_center_ar));
        List<String> rewards = Arrays.asList(resources.getStringArray(R.array.rewards_titles_ar));
        List<String> initiatives = Arrays.asList(resources.getStringArray(R.array.community_initiatives_titles_ar));


        // Adding child data
        listDataChild.put(listDataHeader.get(0), home); // Header, Child data
        listDataChild.put(listDataHeader.get(1), about_company);
        listDataChild.put(listDataHeader.get(2), news);
        listDataChild.put(listDataHeader.get(3), media_center);
        listDataChild.put(listDataHeader.get(4), information_center);
        listDataChild.put(listDataHeader.get(5), rewards);
        listDataChild.put(listDataHeader.get(6), initiatives);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is passed on to the base class; every other item is reported as
        // unhandled here.
        switch (item.getItemId()) {
            case android.R.id.home:
                return super.onOptionsItemSelected(item);
        }
        return false;
    }

    /**
     * Supplies one fragment per title; the base adapter creates pages on demand by position and
     * can destroy and recreate them as the user scrolls.
     */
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

            // Which fragment the first tab gets depends on the section: mId 2222 gets
            // OffersActivity's, 1010 gets ProjectsActivity's, and every other value gets
            // ReportsActivity's; each is given mId.
            if (position == 0) {

                if (Globals.mId == 2222) {
                    // Offers
                    return OffersActivity.newInstance(Globals.mId);
                } else if (Globals.mId == 1010) {
                    return ProjectsActivity.newInstance(Globals.mId);

                } else { // news inc.
                    return ReportsActivity.newInstance(Globals.mId);
                }
            }


            // Tabs from position 1 on are generic cards keyed by their position.
            Fragment f = SuperAwesomeCardFragment.newInstance(position);
            return f;
        }

        /**
         * Returning null keeps the adapter's fragment state out of the saved instance state, so
         * after recreation the pages are rebuilt through getItem.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // The shared tab position is reset to 1 before the normal back handling runs.
        Globals.globalTabPosition = 1;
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

        // Three flag entries in a fixed order; the spinner index plus one is used as the country
        // id, so this order must match the ids stored in preferences.
        ArrayList<ItemData> list = new ArrayList<ItemData>();
        list.add(new ItemData("", R.drawable.uae_32));
        list.add(new ItemData("", R.drawable.ksa_32));
        list.add(new ItemData("", R.drawable.egy_32));

        final Spinner spinner = (Spinner) menu.findItem(R.id.spinner).getActionView();
        SpinnerAdapter adapter = new SpinnerAdapter(this, R.layout.spinner_item, R.id.txt, list);
        spinner.setAdapter(adapter);

        SharedPreferences pref =
                getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        // Stored ids start at 1, and 1 is the default; hence the minus one below, e.g. id 2
        // selects spinner index 1.
        Globals.countryid = pref.getInt("countryid", 1);

        // The spinner may still report its initial selection to the listener during layout; the
        // equality check in onItemSelected turns that report into a no-op.
        spinner.setSelection(Globals.countryid - 1, false);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                int pos = position + 1;

                // Without this check, reporting the current country would restart the activity
                // endlessly. With stored id 2, index 1 gives pos 2 and nothing happens, while
                // index 2 gives pos 3 and triggers the save and restart.
                if (Globals.countryid != pos) {
                    Globals.countryid = pos;

                    SharedPreferences pref =
                            getSharedPreferences("ShaPreferences", MODE_PRIVATE);

                    SharedPreferences.Editor prefEdit = pref.edit();
                    prefEdit.putInt("countryid", pos);
                    // commit writes synchronously, so the new id is already stored when the new
                    // instance reads it in onCreateOptionsMenu.
                    prefEdit.commit();

                    // Replaces this activity with a fresh instance, so its menu and tabs are built
                    // again under the new country id.
                    Intent intent = new Intent(NEWSActivity.this, NEWSActivity.class);
                    startActivity(intent);
                    finish();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });


        String langLabel;
        langLabel = LangHelper.getDisplayShortName(NEWSActivity.this);
        SpannableString s = new SpannableString(langLabel);
        s.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int icon;
        // The icon depends only on the language: English shows lang_ar and any other language
        // shows lang_en, and every login branch ends with the same icon.
        if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
            if (Globals.logged) {
                if (Globals.loginMode.equals("1")) {
                    icon = R.drawable.lang_ar;
                } else {
                    icon = R.drawable.lang_ar;
                }
            } else {
                icon = R.drawable.lang_ar;
            }
        } else {
            if (Globals.logged) {
                if (Globals.loginMode.equals("1")) {
                    icon = R.drawable.lang_en;
                } else {
                    icon = R.drawable.lang_en;
                }
            } else {
                icon = R.drawable.lang_en;
            }
        }
        // Language toggle item, always shown in the action bar, titled with the short language
        // name coloured blue.
        menu.add("langswitcher")
                .setTitle(s)

                .setIcon(icon)
        .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                String displayName = Locale.getDefault().getDisplayLanguage();
                item.setTitle(LangHelper.getDisplayShortName(NEWSActivity.this));

                // Both branches toggle the language and apply the locale through LangHelper; the
                // icon set here is seen only briefly, because the activity is replaced right
                // after.
                if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                    LangHelper.ToggleLang(getBaseContext());
                    item.setIcon(R.drawable.lang_ar);
                    LangHelper.setLocale(getBaseContext());

                } else {
                    LangHelper.ToggleLang(getBaseContext());
                    item.setIcon(R.drawable.lang_en);

                    LangHelper.setLocale(getBaseContext());
                }
                // Restarting is needed because onCreate fixes the titles, headings and RTL layout
                // from the language at creation time.
                Intent intent = new Intent(NEWSActivity.this, NEWSActivity.class);
                startActivity(intent);
                finish();
                return true;
            }
        }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // The account button shows a different icon once the user is signed in.
        if (Globals.logged) {
            icon = R.drawable.businessman_128;
        } else {
            icon = R.drawable.login_128;
        }
        menu.add("logingswitcher")
                .setIcon(icon)

                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (Globals.logged) {
                            // The first account tab to show is set by language: 4 in Arabic, 0
                            // otherwise.
                            if (LangHelper.getLangShortName(getBaseContext()).equals("ar"))
                                Globals.globalTabPosition = 4;
                            else
                                Globals.globalTabPosition = 0;
                            // Passes the account id and user name as extras, along with a marker
                            // that the user is logged in.
                            Intent intent = new Intent(getBaseContext(), UserAccountActivity.class);
                            intent.putExtra("logged", "logged");
                            intent.putExtra("accountId", Globals.accountId);
                            intent.putExtra("accountUserName", Globals.accountUserName);

                            startActivity(intent);
                            // finish removes this screen, so going back does not return to it.
                            finish();
                        } else {
                            Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        return true;
                    }

                }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Returning true makes the menu visible.
        return true;
    }
}
