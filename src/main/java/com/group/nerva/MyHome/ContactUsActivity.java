/*
 * Builds the contact-us screen. A drawer layout holds a ViewPager of tabs whose titles come from a
 * language-specific string array, and the toolbar carries menu items for country, language and
 * account. The current language from LangHelper decides the titles, the window title,
 * right-to-left layout and which tab opens first. The chosen country is kept in the
 * "ShaPreferences" file under "countryid" and mirrored in Globals.countryid. Changing the country
 * or the language restarts the activity so that everything is rebuilt. MyPagerAdapter turns each
 * title index into a fragment, with position 0 handled separately.
 */
package com.group.nerva.MyHome;

import android.annotation.TargetApi;
import android.content.Context;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class ContactUsActivity extends BaseDrawerActivity {


    private ViewPager pager;
    Toolbar toolbar;
    List<String> listDataHeader;

    HashMap<String, List<String>> listDataChild;
    protected NavigationView mNavigationView;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private ExpandableListView drawerList;
    private DrawerLayout drawer;
    private MyPagerAdapter adapter;
    private PagerSlidingTabStrip tabs;

    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    /**
     * currentColor is used for the tab indicator; the action bar is painted with the same hex
     * value. BGColor fills the tab strip background.
     */
    private int currentColor = Color.parseColor("#1EAEE3");
    private int BGColor = Color.parseColor("#e1e1e1");
    private String[] titles;

    /**
     * setLayoutDirection exists only from API 17, so the call is guarded at runtime and does
     * nothing on older devices.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // setUpDrawer runs right after setContentView, so the drawer views it uses are already
        // inflated.
        setUpDrawer();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        // The language check picks the Arabic or English title array and window title. Only the
        // Arabic branch forces right-to-left layout, and any exception from that call is printed
        // rather than thrown.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {

            titles = getResources().getStringArray(R.array.contact_us_titles_ar);
            setTitle("الاتصال بنا");

            try {
                forceRTLIfSupported();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            titles = getResources().getStringArray(R.array.contact_us_titles_en);
            setTitle("Contact Us");


        }
        // The adapter owns the titles array, and its length fixes the number of pages.
        adapter = new MyPagerAdapter(getSupportFragmentManager(),titles);

        pager.setAdapter(adapter);
        // The 4 dp gap is converted to pixels for the current screen; at a density of 2.0 that
        // gives 8 px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        // ViewPager raises limits below 1 to 1, so neighbouring pages are still kept alive.
        pager.setOffscreenPageLimit(0);

        // In Arabic the pager opens on the last title; with three titles that is index 2. In
        // English it opens on index 0.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            pager.setCurrentItem(titles.length - 1);
        } else pager.setCurrentItem(0);

        tabs.setViewPager(pager);
        tabs.setIndicatorColor(currentColor);
        tabs.setShouldExpand(true);
        tabs.setBackgroundColor(BGColor);
        int wid = LangHelper.getScreenWidth(getBaseContext());

        // Both bounds are exclusive: a width of 600 gets text size 20, while 575 or 625 keeps the
        // tab strip's default size.
        if (wid > 575 && wid < 625)
            tabs.setTextSize(20);


        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1EAEE3")));
        }

    }

    /**
     * Pairs each of the first seven drawer header labels with one child label array, keyed by the
     * header text. nav_drawer_labels needs at least seven entries, or get throws
     * IndexOutOfBoundsException. Duplicate header texts would overwrite each other's children in
     * the map.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        Resources res = getResources();
        listDataHeader = Arrays.asList(res.getStringArray(R.array.nav_drawer_labels));


        // Adding child data

        List<String> headingOne = Arrays.asList(res.getStringArray(R.array.elements_home_ar));

        List<String> headingTwo = Arrays.asList(res.getStringArray(R.array.elements_about_company_ar));

        List<String> headingThree = Arrays.asList(res.getStringArray(R.array.news_titles_ar));

        List<String> headingFour = Arrays.asList(res.getStringArray(R.array.elements_media_ccenter_ar));

        List<String> headingFive = Arrays.asList(res.getStringArray(R.array.elements_information_center_ar));

        List<String> headingSex = Arrays.asList(res.getStringArray(R.array.rewards_titles_ar));

        List<String> headingSeb = Arrays.asList(res.getStringArray(R.array.community_initiatives_titles_ar));


        listDataChild.put(listDataHeader.get(0), headingOne); // Header, Child data
        listDataChild.put(listDataHeader.get(1), headingTwo);
        listDataChild.put(listDataHeader.get(2), headingThree);
        listDataChild.put(listDataHeader.get(3), headingFour);
        listDataChild.put(listDataHeader.get(4), headingFive);
        listDataChild.put(listDataHeader.get(5), headingSex);
        listDataChild.put(listDataHeader.get(6), headingSeb);
    }

    @Override
    public void onBackPressed() {
        // The shared tab position is set to 1 before the normal back handling leaves this screen.
        Globals.globalTabPosition = 1;
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Only the home button is passed on to the base class, which handles the drawer
            // toggle; every other item returns false, so it is left unhandled here.
            case android.R.id.home:
                return super.onOptionsItemSelected(item);
            default:
                return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        //---------------countryMenuCode----------------------


        ArrayList<ItemData> list = new ArrayList<ItemData>();
        // The list order fixes the spinner positions: position 0, 1 and 2 match country ids 1, 2
        // and 3.
        list.add(new ItemData("", R.drawable.uae_32));
        list.add(new ItemData("", R.drawable.ksa_32));
        list.add(new ItemData("", R.drawable.egy_32));


        MenuItem item = menu.findItem(R.id.spinner);


        Spinner spinner = (Spinner) item.getActionView();
        SpinnerAdapter adapter = new SpinnerAdapter(this, R.layout.spinner_item, R.id.txt, list);

        spinner.setAdapter(adapter);
        SharedPreferences get_pref = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
        // The saved country id defaults to 1 when none is stored, and it is written into Globals
        // on every menu build.
        Globals.countryid = get_pref.getInt("countryid", 1);

        // Country ids are 1-based and spinner positions 0-based; a stored id of 2 selects position
        // 1. Passing false selects without animation.
        spinner.setSelection(Globals.countryid - 1, false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                              @Override
                                              public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                                                  // The spinner can report a selection when it is
                                                  // first laid out. Comparing against the stored id
                                                  // means only a real change restarts the activity,
                                                  // which avoids a restart loop.
                                                  if (Globals.countryid != position + 1) {
                                                      Globals.countryid = position + 1;
                                                      SharedPreferences pref = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
                                                      SharedPreferences.Editor edit = pref.edit();
                                                      edit.putInt("countryid", position + 1); //Change the value

                                                      // commit writes synchronously, so the new id is
                                                      // saved before the restarted activity reads it in
                                                      // its own onCreateOptionsMenu.
                                                      edit.commit();

                                                      // Starting a new instance and finishing this one
                                                      // rebuilds the screen for the newly chosen country.
                                                      Intent intent = new Intent(ContactUsActivity.this, ContactUsActivity.class);
                                                      startActivity(intent);
                                                      finish();
                                                  }
                                              }

                                              @Override
                                              public void onNothingSelected(AdapterView<?> arg0) {
                                              }
                                          }
        );
        //-------------------------
        String name= LangHelper.getDisplayShortName(ContactUsActivity.this);
        // Initialize a new spannable string instance
        SpannableString ss = new SpannableString(name);

        // Apply the text color span
        ss.setSpan(new ForegroundColorSpan(Color.BLUE), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        MenuItem add = null;
        // The icon shows the language to switch to: Arabic while in English, English while in
        // Arabic. The loginMode check leads to the same icon in both of its branches.
        if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {

            if (Globals.logged && Globals.loginMode.equals("1")) {
                add = menu.add("langswitcher").setIcon(R.drawable.lang_ar);

            } else {
                add = menu.add("langswitcher").setIcon(R.drawable.lang_ar);
            }

        } else {


            if (Globals.logged && Globals.loginMode.equals("1")) {
                add = menu.add("langswitcher").setIcon(R.drawable.lang_en);


            } else {
                add = menu.add("langswitcher").setIcon(R.drawable.lang_en);


            }

        }
        // The item title is the short display name of the current language, coloured blue across
        // its full length by the span.
        add.setTitle(ss).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {


            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String text = Locale.getDefault().getDisplayLanguage();

                item.setTitle(LangHelper.getDisplayShortName(ContactUsActivity.this));

                // Each branch toggles the stored language, updates the icon and applies the new
                // locale. The restart that follows reloads every resource string in the new
                // language.
                if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                    LangHelper.ToggleLang(getBaseContext());

                    item.setIcon(R.drawable.lang_ar);
                    LangHelper.setLocale(getBaseContext());
                } else {
                    LangHelper.ToggleLang(getBaseContext());

                    item.setIcon(R.drawable.lang_en);
                    LangHelper.setLocale(getBaseContext());
                }
                Intent intent = new Intent(ContactUsActivity.this, ContactUsActivity.class);
                startActivity(intent);
                finish();
                return true;
            }
        }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        //=======================user_account switcher===========================



        MenuItem addusermenu = null;
        // The icon shows the account picture when logged in and the login picture otherwise, both
        // from the same Globals.logged flag that the click handler checks.
        if (Globals.logged) {
            addusermenu = menu.add("logingswitcher").setIcon(R.drawable.businessman_128);


        } else {
            addusermenu = menu.add("logingswitcher").setIcon(R.drawable.login_128);

        }


        addusermenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {


            @Override
            public boolean onMenuItemClick(MenuItem item) {


                // When logged in, the account screen opens on tab 4 in Arabic or tab 0 in English,
                // with the same login extras that ConsultationsFragment sends.
                if (Globals.logged) {
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        Globals.globalTabPosition = 4;
                    }
                    else {
                        Globals.globalTabPosition=0;
                    }
                    Intent intent = new Intent(getBaseContext(), UserAccountActivity.class);
                    intent.putExtra("logged", "logged");
                    intent.putExtra("accountId", Globals.accountId);
                    intent.putExtra("accountUserName", Globals.userName);

                    startActivity(intent);
                    finish();
                } else {
                    // When logged out, the click opens LoginActivity. Both paths finish this
                    // activity.
                    Intent mainActivityIntent = new Intent(getBaseContext(), LoginActivity.class);

                    startActivity(mainActivityIntent);
                    finish();
                }

                return true;
            }
        }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        //=========================




        return true;
    }

    /**
     * Serves one fragment per title. Being a state adapter, it can destroy and recreate fragments
     * as the user swipes.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fm,String[] titles) {
            super(fm);
            TITLES = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0 to TITLES.length - 1 would throw; the pager only asks for
            // indexes below getCount.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gets a PageFragment built with the fixed argument 222. Every later
            // position gets a SuperAwesomeCardFragment built from that index.
            if (position == 0) {
                return PageFragment.newInstance(222);
            }
            return SuperAwesomeCardFragment.newInstance(position);
        }

        /**
         * Returning null gives the pager no saved fragment state, so after recreation the pages
         * are built fresh through getItem.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

    }


}
