/*
 * Shows the signed-in account screen: a tabbed pager of order lists, a title that depends on login
 * mode and language, and action-bar items for country, language, logout and profile editing.
 * onCreate reads the account extras and the stored UserMode, picks the page titles, and hands them
 * to MyPagerAdapter, which builds one OrdersFragment per tab. The state is shared through Globals:
 * globalTabPosition picks the opening tab, countryid and the language choice survive restarts, and
 * cId is written as each page is built. Changing country or language saves the choice and restarts
 * this activity with the same account extras taken from Globals.
 */
package com.group.nerva.MyHome.Account;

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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.astuetz.PagerSlidingTabStrip;
import com.group.nerva.MyHome.BaseDrawerActivity;
import com.group.nerva.MyHome.Globals;
import com.group.nerva.MyHome.ItemData;
import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.MainActivity;
import com.group.nerva.MyHome.R;
import com.group.nerva.MyHome.SpinnerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Every view lookup in onCreate depends on setContentView and setUpDrawer running first. The menu
 * callbacks later reuse Globals values set elsewhere, not the fields read here from the intent.
 */
public class UserAccountActivity extends BaseDrawerActivity {

Toolbar toolbar;
    private final Handler handler = new Handler();
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;
    private ExpandableListView drawerList;
    private String[] titles;
    private MyPagerAdapter adapter;

    private PagerSlidingTabStrip tabs;
    private ViewPager pager;

    private Drawable oldBackground = null;
    /**
     * Used as the tab indicator colour; the action bar is given the same colour separately in
     * onCreate.
     */
    private int currentColor = Color.parseColor("#1EAEE3");
    /**
     * Background colour applied to the tab strip.
     */
    private int BGColor = Color.parseColor("#e1e1e1");
    private ActionBarDrawerToggle actionBarDrawerToggle;
    protected NavigationView mNavigationView;
String lang;
private DrawerLayout drawer;

    /**
     * On API 17 and above this sets the window's decor view to right-to-left. Only the Arabic
     * branch of onCreate calls it, and the English branch does not reset the direction.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }


    String accountUserName,info;
    String logged;
    private int accountId;


    /**
     * Setup order matters: views are looked up, extras are read, the titles array is chosen, and
     * only then is the adapter created, because the page count comes from the titles array.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Materialize the Drawer before using it
        setContentView(R.layout.activity_main);
        setUpDrawer();

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        // The intent must carry extras; getExtras() is dereferenced directly, so starting this
        // activity without extras throws here.
        logged = getIntent().getExtras().getString("logged");
        // accountId arrives as a String extra and must be a decimal integer, for example "42". An
        // empty or non-numeric value makes parseInt throw NumberFormatException and onCreate
        // fails.
        accountId = Integer.parseInt(getIntent().getExtras().getString("accountId"));
        accountUserName = getIntent().getExtras().getString("accountUserName");
        SharedPreferences preferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        // A stored UserMode of "1" selects the company titles and heading. Any other value,
        // including the empty default when nothing is stored, selects the personal-account ones.
        Globals.loginMode = preferences.getString("UserMode","");

        // The language check decides both the title text and the titles array. getItem repeats the
        // same check to map each position to its fragment.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {

            lang = "ar";
            if(Globals.loginMode.equals("1")) {
                titles = getResources().getStringArray(R.array.company_account_titles_ar);
                setTitle("حساب الشركة " + accountUserName);
                try {
                    // The call is wrapped so that a failure while setting the layout direction is
                    // only logged and does not stop the screen from opening.
                    forceRTLIfSupported();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                titles = getResources().getStringArray(R.array.user_account_titles_ar);
                setTitle("حساب " + accountUserName);
                try {
                    forceRTLIfSupported();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        else
        {
            lang="en";
            if(Globals.loginMode.equals("1")) {
                titles = getResources().getStringArray(R.array.company_account_titles_en);
                setTitle(accountUserName+"'s Company Account");
            }
            else {
                titles = getResources().getStringArray(R.array.user_account_titles_en);
                setTitle(accountUserName+"'s"+" Account");
            }
        }

        // The adapter keeps the chosen titles array, so the number of tabs is set here. It is two
        // or five, depending on which array was loaded.
        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);
        pager.setAdapter(adapter);

        // Converts 4dp to pixels and truncates to int. At a density of 2.0 this gives 8 px; at 1.5
        // it gives 6 px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setOffscreenPageLimit(0);
        // The opening tab comes from the shared Globals value, which the country and language
        // handlers set before restarting this activity.
        pager.setCurrentItem(Globals.globalTabPosition);
        // Binding the tab strip after setting the adapter and current item lets the strip read the
        // titles and mark the selected tab.
        tabs.setViewPager(pager);
        tabs.setIndicatorColor(currentColor);
        LangHelper.getScreenWidth(getBaseContext());
        tabs.setShouldExpand(false);

        tabs.setBackgroundColor(BGColor);

        // getSupportActionBar can return null, so the home-button and colour setup only runs when
        // a bar exists.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1EAEE3")));
        }
    }

    /**
     * Builds the drawer headers from nav_drawer_labels and maps the first seven headers to their
     * child label arrays. The header array needs at least seven entries, or get() throws. Two
     * headers with the same text would share one map key, and the later put would replace the
     * earlier list.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
        Resources res = getResources();

        listDataHeader = Arrays.asList(res.getStringArray(R.array.nav_drawer_labels));

        // Home labels
        List<String> Home = Arrays.asList(res.getStringArray(R.array.elements_home_ar));

        // About company labels
        List<String> about_company_labels = Arrays.asList(res.getStringArray(R.array.elements_about_company_ar));

        // News titles
        List<String> newsTitles = Arrays.asList(res.getStringArray(R.array.news_titles_ar));

        // Media center titles
        List<String> media_center_titles = Arrays.asList(res.getStringArray(R.array.elements_media_ccenter_ar));

        // Information center titles
        List<String> information_center_titeles = Arrays.asList(res.getStringArray(R.array.elements_information_center_ar));

        // Rewards titles
        List<String> rewards_titles = Arrays.asList(res.getStringArray(R.array.rewards_titles_ar));

        // Community initiatives titles
        List<String> community_initiatives_titles = Arrays.asList(res.getStringArray(R.array.community_initiatives_titles_ar));

        listDataChild.put(listDataHeader.get(0), Home); // Header, Child data
        listDataChild.put(listDataHeader.get(1), about_company_labels);
        listDataChild.put(listDataHeader.get(2), newsTitles);
        listDataChild.put(listDataHeader.get(3), media_center_titles);
        listDataChild.put(listDataHeader.get(4), information_center_titeles);
        listDataChild.put(listDataHeader.get(5), rewards_titles);
        listDataChild.put(listDataHeader.get(6), community_initiatives_titles);
    }

    /**
     * Sets the shared tab position to 1 before leaving, so the next pager that reads it opens on
     * its second page.
     */
    @Override
    public void onBackPressed() {
        Globals.globalTabPosition = 1;

        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    /**
     * Items added in onCreateOptionsMenu have their own click listeners, and those return true, so
     * they are handled before reaching this method. Home is passed to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                return super.onOptionsItemSelected(menuItem);

        }
        // Any other menu id returns false and is left unhandled here.
        return false;
    }

    /**
     * Builds the action bar: a country spinner with three flag entries, a logout item, a language
     * switcher and, for logged-in personal accounts only, an edit-profile item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        ArrayList<ItemData> data = new ArrayList<ItemData>();

        data.add(new ItemData("", R.drawable.uae_32));
        data.add(new ItemData("", R.drawable.ksa_32));
        data.add(new ItemData("", R.drawable.egy_32));

        MenuItem item = menu.findItem(R.id.spinner);

        Spinner spinner = (Spinner)item.getActionView();
        SpinnerAdapter adapter = new SpinnerAdapter(this, R.layout.spinner_item, R.id.txt, data);
        spinner.setAdapter(adapter);
        SharedPreferences preferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        // Country ids are 1-based and stored under "countryid", while spinner positions are
        // 0-based. A missing value defaults to 1, which selects the first flag.
        Globals.countryid= preferences.getInt("countryid", 1);
        // Passing false selects the item without animation, and the selection is made before the
        // listener is attached.
        spinner.setSelection(Globals.countryid - 1, false);
        spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The guard stops a restart when the reported position matches the stored country.
                // For example, with countryid 2, position 1 gives 1+1 = 2 and nothing happens;
                // picking position 2 stores 3 and restarts.
                if (Globals.countryid != i+1)
                {

                    Globals.countryid = i+1;
                    SharedPreferences preferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("countryid", Globals.countryid);
                    editor.commit();

                    // Arabic opens on tab 4 and English on tab 0. In user mode, getItem maps both
                    // to the same orders fragment, because the Arabic tab order is mirrored.
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        Globals.globalTabPosition = 4;


                    }
                    else
                    {
                        Globals.globalTabPosition=0;
                    }
                    // The restart reuses the account id and name from Globals, not the fields of
                    // this instance, so Globals must already hold them. The current activity is
                    // finished to avoid stacking copies.
                    Intent intent = new Intent(getBaseContext(), UserAccountActivity.class);
                    intent.putExtra("logged", "logged");
                    intent.putExtra("accountId", Globals.accountId);
                    intent.putExtra("accountUserName", Globals.accountUserName);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        String current = LangHelper.getDisplayShortName(this);
        SpannableString switchtolang = new SpannableString(current);
        switchtolang.setSpan(new ForegroundColorSpan(Color.BLUE), 0, switchtolang.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // The icon shows the language the user can switch to: the Arabic icon while English is
        // active, and the English icon otherwise.
        int langitem;
        if ( LangHelper.getLangShortName(getBaseContext()).equals("en"))
        {
            langitem = R.drawable.lang_ar;
        }
        else
        {
            langitem = R.drawable.lang_en;
        }
        // Logout resets the login flags and account fields in Globals, then opens MainActivity and
        // finishes this screen.
        MenuItem mi = menu.add("logout");
        mi.setIcon(R.drawable.logout_128).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                Globals.loggedout = true;
                Globals.logged = false;
                Globals.accountId = "";
                Globals.accountUserName = "";
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(intent);
                finish();

                return true;
            }
        });
        // SHOW_AS_ACTION_ALWAYS keeps the item on the bar instead of moving it into the overflow
        // menu.
        mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        MenuItem langswitcher = menu.add("langswitcher");
        langswitcher.setTitle(switchtolang)
                .setIcon(langitem)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        String current = Locale.getDefault().getDisplayLanguage();
                        item.setTitle(LangHelper.getDisplayShortName(UserAccountActivity.this));

                        // Both branches toggle the language and apply the locale. They differ only
                        // in the icon, which is set to the language that was active before the
                        // toggle.
                        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                            LangHelper.ToggleLang(getBaseContext());
                            item.setIcon(R.drawable.lang_ar);
                            LangHelper.setLocale(getBaseContext());
                        } else {
                            LangHelper.ToggleLang(getBaseContext());
                            item.setIcon(R.drawable.lang_en);
                            LangHelper.setLocale(getBaseContext());
                        }

                        // This second check runs after ToggleLang, so it sees the new language.
                        // Switching from English to Arabic, for example, sets tab 4 before the
                        // restart.
                        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                            Globals.globalTabPosition = 4;

                        }
                        else
                        {
                            Globals.globalTabPosition=0;
                        }

                        Intent intent = new Intent(getBaseContext(), UserAccountActivity.class);
                        intent.putExtra("logged", "logged");
                        intent.putExtra("accountId", Globals.accountId);
                        intent.putExtra("accountUserName", Globals.accountUserName);
                        startActivity(intent);
                        finish();
                        return true;
                    }

                })
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // The edit item is added only for a logged-in user whose UserMode is not "1", so company
        // accounts never see it.
        if(Globals.logged && !Globals.loginMode.equals("1"))
        {
            MenuItem editprofile = menu.add("editProfile");
            editprofile.setIcon(R.drawable.edit_128).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {

                    // Globals.logged is checked again at click time. If the user has logged out
                    // since the menu was built, the click opens LoginActivity instead of the
                    // profile editor.
                    if (Globals.logged) {
                        Intent intent = new Intent(getBaseContext(), EditProfileActivity.class);
                        intent.putExtra("logged", "logged");
                        intent.putExtra("accountId", Globals.accountId);
                        intent.putExtra("accountUserName", Globals.accountUserName);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    return true;
                }
            }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        return true;
    }

    /**
     * Supplies one tab per entry in the titles array. It is an inner class because getItem reads
     * the activity's language through getBaseContext().
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fm, String[] TITLES) {
            super(fm);
            this.TITLES = TITLES;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }


        @Override
        public int getCount() {
            return TITLES.length;
        }

        /**
         * Builds the fragment for a position and also writes its argument to Globals.cId. Because
         * the pager also builds neighbouring pages, cId holds the value from whichever page was
         * built last, which need not be the page on screen.
         */
        @Override
        public Fragment getItem(int position) {

            // Positions not matched by the switch below keep this fragment created with 0, and
            // Globals.cId is left unchanged for them.
            Fragment fr= OrdersFragment.newInstance(0);
            // Company mode has two tabs, and the Arabic order mirrors the English one: Arabic
            // position p gets the value English uses at 1 − p. For example, Arabic 0 gives 6663,
            // the same as English 1.
            if(Globals.loginMode.equals("1")) {
                switch (position) {

                    case 0:
if (LangHelper.getLangShortName(getBaseContext()).equals("ar")){
    Globals.cId = 6663;
    fr = OrdersFragment.newInstance(6663);
    break;
}
                        else {
    Globals.cId = 6661;
    fr = OrdersFragment.newInstance(6661);
    break;
}

                    case 1:
                        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                            Globals.cId = 6661;
                            fr = OrdersFragment.newInstance(6661);
                            break;
                        }
                        else {
                            Globals.cId = 6663;
                            fr = OrdersFragment.newInstance(6663);
                            break;
                        }
                }
            }
            else {
                // The personal account has five tabs, mirrored the same way: Arabic position p
                // matches English position 4 − p. For example, Arabic 4 and English 0 both give
                // 6661, and both languages give 6662 at position 2.
                switch (position) {

                    case 0:
                        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")){
                            Globals.cId = 6665;
                            fr = OrdersFragment.newInstance(6665);
                            break;
                        }else {
                            Globals.cId = 6661;
                            fr = OrdersFragment.newInstance(6661);
                            break;
                        }

                    case 1:
                        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")){
                            Globals.cId = 6664;
                            fr = OrdersFragment.newInstance(6664);
                            break;
                        }else {
                            Globals.cId = 6663;
                            fr = OrdersFragment.newInstance(6663);
                            break;
                        }
                    case 2:
                        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")){
                            Globals.cId = 6662;
                            fr = OrdersFragment.newInstance(6662);
                            break;
                        }else {
                            Globals.cId = 6662;
                            fr = OrdersFragment.newInstance(6662);
                            break;
                        }
                    case 3:
                        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")){
                            Globals.cId = 6663;
                            fr = OrdersFragment.newInstance(6663);
                            break;
                        }else {
                            Globals.cId = 6664;
                            fr = OrdersFragment.newInstance(6664);
                            break;
                        }
                    case 4:
                        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")){
                            Globals.cId = 6661;
                            fr = OrdersFragment.newInstance(6661);
                            break;
                        }else {
                            Globals.cId = 6665;
                            fr = OrdersFragment.newInstance(6665);
                            break;
                        }

                }
            }

            return (fr);

        }


            /**
             * Returning null means the adapter saves no fragment states for the system to restore.
             * Pages shown again after recreation are rebuilt through getItem, which also rewrites
             * Globals.cId.
             */
            @Override
        public Parcelable saveState() {
            return null;
        }
    }




}
