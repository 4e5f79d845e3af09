/*
 * Shows the company information screen as a tabbed pager of fragments, with a tab strip, a toolbar
 * and a drawer. Tab titles, the window title and the layout direction follow the current language.
 * The options menu adds a country spinner, a language toggle and a login/account button. Changing
 * the country or the language saves the new choice (the country in the "ShaPreferences" key
 * "countryid", the language through LangHelper), starts a fresh instance of this activity and
 * finishes the current one, so every label is rebuilt from the saved state. Some state is shared
 * with other screens through the static fields of Globals.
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

public class AboutCompanyActivity extends BaseDrawerActivity {

    Toolbar toolbar;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private final Handler handler = new Handler();

    private Drawable oldBackground = null;
    /**
     * Tab indicator color; the action bar is given the same color as a literal in onCreate.
     */
    private int currentColor = Color.parseColor("#1EAEE3");
    private int BGColor = Color.parseColor("#e1e1e1");

    /**
     * Chosen in onCreate from the language-specific string array; its length is the number of
     * pages the adapter reports.
     */
    private String[] titles;

    private DrawerLayout drawer;
    protected NavigationView mNavigationView;
    private ExpandableListView drawerList;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported()
    {

        // View.setLayoutDirection exists only from API 17, so older devices keep the default
        // left-to-right layout.
        if (Build.VERSION.SDK_INT >= 17)
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setUpDrawer();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        // The same language test picks the tab titles, the window title and the layout direction,
        // so all three always agree.
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            titles = getResources().getStringArray(R.array.about_company_titles_ar);
            setTitle("من نحن");
            try {
                forceRTLIfSupported();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        else{
            titles = getResources().getStringArray(R.array.about_company_titles_en);
            setTitle("About Company");
        }

        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);

        pager.setAdapter(adapter);

        // Converts 4 dp to pixels for the current screen, e.g. 8 px at density 2.0; the int cast
        // truncates fractions.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        // ViewPager raises any limit below 1 to 1, so one neighbouring page on each side is still
        // kept alive.
        pager.setOffscreenPageLimit(0);

        // in Arabic the first tab sits at the right end
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            // Selects the last index, e.g. item 4 when there are 5 titles.
            int titlesLength = titles.length - 1;
            pager.setCurrentItem(titlesLength);
        }else {
            pager.setCurrentItem(0);
        }

        LangHelper.getScreenWidth(getBaseContext());

        // This must come after pager.setAdapter, because the tab strip reads its titles and page
        // count from the pager's adapter.
        tabs.setViewPager(pager);
        tabs.setIndicatorColor(currentColor);
        tabs.setBackgroundColor(BGColor);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            // action bar color
            actionBar.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.parseColor("#1EAEE3")));
        }
    }

    /**
     * Builds a map from each drawer header to its child labels, taken from the Arabic arrays.
     * nav_drawer_labels must hold at least 7 entries, or get(6) throws IndexOutOfBoundsException.
     * Headers with the same text would overwrite each other's children.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        Resources res = getResources();

        // Replaces the ArrayList created above with a fixed-size list backed by the resource
        // array.
        listDataHeader = Arrays.asList(res.getStringArray(R.array.nav_drawer_labels));

        // Adding child data
        List<String> elements_home = Arrays.asList(res.getStringArray(R.array.elements_home_ar));
        List<String> elements_about_company = Arrays.asList(res.getStringArray(R.array.elements_about_company_ar));
        List<String> elements_news = Arrays.asList(res.getStringArray(R.array.news_titles_ar));
        List<String> elements_media_center = Arrays.asList(res.getStringArray(R.array.elements_media_ccenter_ar));
        List<String> elements_information_center = Arrays.asList(res.getStringArray(R.array.elements_information_center_ar));
        List<String> elements_awards = Arrays.asList(res.getStringArray(R.array.rewards_titles_ar));
        List<String> elements_community_initiatives = Arrays.asList(res.getStringArray(R.array.community_initiatives_titles_ar));

        listDataChild.put(listDataHeader.get(0), elements_home);
        listDataChild.put(listDataHeader.get(1), elements_about_company);
        listDataChild.put(listDataHeader.get(2), elements_news);
        listDataChild.put(listDataHeader.get(3), elements_media_center);
        listDataChild.put(listDataHeader.get(4), elements_information_center);
        listDataChild.put(listDataHeader.get(5), elements_awards);
        listDataChild.put(listDataHeader.get(6), elements_community_initiatives);
    }

    @Override
    public void onBackPressed() {
        // Stores the tab index in Globals before leaving, so a screen that reads globalTabPosition
        // opens on tab 1.
        Globals.globalTabPosition = 1;
        super.onBackPressed();
    }

    /**
     * FragmentStatePagerAdapter may destroy pages that are off screen and later rebuild them
     * through getItem.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);

            TITLES = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The pager only asks for positions from 0 to getCount() - 1, so the index stays
            // inside TITLES.
            return TITLES[position];
        }

        @Override
        public Parcelable saveState() {
            // Returning null means no page fragment state is kept when the pager state is
            // restored; pages are built again from getItem.
            return null;
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }


        @Override
        public Fragment getItem(int position) {

            // Position 0 is the leftmost page in both languages, so in Arabic this PageFragment
            // sits at the right end of the reversed order, as the last tab.
            if(position == 0)
                return PageFragment.newInstance(111);
            else
                return SuperAwesomeCardFragment.newInstance(position);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Only the home button is handled, and it is passed to the superclass. Any other id
        // returns false, so the framework keeps dispatching the item.
        switch (id)
        {
            case android.R.id.home:
                return super.onOptionsItemSelected(item);


        }

        return false;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        // The three flags have empty text. Their list order defines the country ids: position 0 is
        // id 1, up to position 2 as id 3.
        ArrayList<ItemData> list = new ArrayList<ItemData>();
        list.add(new ItemData("", R.drawable.uae_32));
        list.add(new ItemData("", R.drawable.ksa_32));
        list.add(new ItemData("", R.drawable.egy_32));


        final MenuItem item = menu.findItem(R.id.spinner);
        final Spinner spinner = (Spinner) item.getActionView();
        final SpinnerAdapter sAdapter = new SpinnerAdapter(this,  R.layout.spinner_item, R.id.txt, list);
        spinner.setAdapter(sAdapter);

        // set the right selection
        SharedPreferences pref = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
        // Defaults to 1 when nothing is saved, so the first flag is selected.
        int countryid = pref.getInt("countryid", 1);
        Globals.countryid = countryid;

        // Spinner positions are 0-based and country ids are 1-based, hence the minus one.
        spinner.setSelection(countryid - 1, false);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, final int position, long id) {

                // The listener can fire for the selection set above. Saved id 2 gives position 1,
                // and 1 + 1 equals Globals.countryid, so no restart happens. Only a different pick
                // falls through.
                if(Globals.countryid != (position + 1)){
                    // set the global value
                    Globals.countryid = position + 1;

                    Intent intent;
                    SharedPreferences.Editor editor = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE).edit();
                    editor.putInt("countryid", position + 1);
                    // commit writes to storage before returning, so the new instance started below
                    // already reads the new id.
                    editor.commit();

                    intent = new Intent(AboutCompanyActivity.this, AboutCompanyActivity.class);
                    startActivity(intent);

                    finish();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });


        // Colors the whole language label blue.
        String shortName = LangHelper.getDisplayShortName(this);
        SpannableString s = new SpannableString(shortName);
        s.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int langIcon;
        // The icon shows the language the toggle switches to: an Arabic icon while English is
        // active, and an English icon otherwise.
        if(LangHelper.getLangShortName(getBaseContext()).equals("en")) {
            if(Globals.logged)
                Globals.loginMode.equals("1");
            langIcon = R.drawable.lang_ar;
        }else{
            if(Globals.logged)
                Globals.loginMode.equals("1");
            langIcon = R.drawable.lang_en;
        }

        menu.add("langswitcher").setTitle(s).setIcon(langIcon).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                Locale.getDefault().getDisplayLanguage();

                item.setTitle(LangHelper.getDisplayShortName(AboutCompanyActivity.this));
                // Both branches toggle the language and apply the locale; they differ only in the
                // icon. The restart that follows reloads every string in the new locale.
                if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                    LangHelper.ToggleLang(getBaseContext());
                    item.setIcon(R.drawable.lang_ar);
                    LangHelper.setLocale(getBaseContext());
                } else {
                    LangHelper.ToggleLang(getBaseContext());
                    item.setIcon(R.drawable.lang_en);
                    LangHelper.setLocale(getBaseContext());
                }

                Intent intent = new Intent(AboutCompanyActivity.this, AboutCompanyActivity.class);
                startActivity(intent);
                finish();
                return true;
            }
        }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);


        // The icon is chosen when the menu is built, so it reflects Globals.logged at that moment:
        // a user icon when logged in, a login icon otherwise.
        menu.add("logingswitcher").setIcon(Globals.logged ? R.drawable.businessman_128 : R.drawable.login_128).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                Intent intent;
                if(Globals.logged) {
                    // open the account screen with the logged user's info
                    if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        // Arabic uses tab 4 and English uses tab 0, the same mirrored choice this
                        // screen makes for its own pager.
                        Globals.globalTabPosition = 4;
                    }else {
                        Globals.globalTabPosition = 0;
                    }

                    // Passes the account id and user name from Globals as extras, along with a
                    // "logged" marker.
                    Intent myHomeIntent = new Intent(getBaseContext(), UserAccountActivity.class);
                    myHomeIntent.putExtra("logged", "logged");
                    myHomeIntent.putExtra("accountId", Globals.accountId);
                    myHomeIntent.putExtra("accountUserName", Globals.userName);
                    startActivity(myHomeIntent);
                    finish();

                } else {
                    intent = new Intent(getBaseContext(), LoginActivity.class);
                    startActivity(intent);
                    finish();
                }

                return true;

            }
        }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);




        // Returning true makes the menu, with the two added items, visible.
        return true;
    }

}
