/*
 * Shows one project's details as swipeable tabs under a toolbar and drawer, with a login/account
 * shortcut in the menu. onCreate reads "menu_id", "detailID" and "detailName" from the launching
 * intent and picks Arabic or English tab titles. It hands those titles to MyPagerAdapter, which
 * builds ProjectFragment pages for detailID at the first two positions and
 * SuperAwesomeCardFragment pages beyond them. Language changes several steps: Arabic forces
 * right-to-left layout, starts on the last tab and swaps which of two codes the first two
 * positions receive. State is shared through Globals: the tab position is written on back and on
 * menu navigation, cId whenever a ProjectFragment page is built, and the login fields are read
 * when the menu is built and clicked.
 */
package com.group.nerva.MyHome.ProjectsMaintenance;

import android.annotation.TargetApi;
import android.content.Intent;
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
import android.widget.ExpandableListView;

import com.astuetz.PagerSlidingTabStrip;
import com.group.nerva.MyHome.Account.LoginActivity;
import com.group.nerva.MyHome.Account.UserAccountActivity;
import com.group.nerva.MyHome.BaseDrawerActivity;
import com.group.nerva.MyHome.Globals;
import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.R;
import com.group.nerva.MyHome.SuperAwesomeCardFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ProjectDetailsActivity extends BaseDrawerActivity {

    private static final String ARG_MENU_ID = "menu_id";
    protected NavigationView mNavigationView;
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;
    Toolbar toolbar;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    /**
     * Used as the tab indicator color; the action bar background is set to the same value
     * separately.
     */
    private int currentColor = Color.parseColor("#1EAEE3");
    /**
     * Background color of the tab strip.
     */
    private int BGColor = Color.parseColor("#e1e1e1");
    private DrawerLayout drawer;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private ExpandableListView drawerList;
    private int mid;
    private String[] titles;
    private int detailID;
    private String detailName;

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
        setUpDrawer();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        mid = Integer.parseInt(getIntent().getExtras().getString(ARG_MENU_ID));
        // detailID must be a numeric string; parseInt throws on anything else, and the value is
        // passed to every ProjectFragment page.
        detailID = Integer.parseInt(getIntent().getExtras().getString("detailID"));
        detailName = getIntent().getExtras().getString("detailName");


        // Both branches use detailName as the title; they differ only in the titles array and the
        // forced right-to-left layout.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            titles = getResources().getStringArray(R.array.project_details_ar);
            setTitle(detailName);

            try {
                forceRTLIfSupported();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            titles = getResources().getStringArray(R.array.project_details_en);
            setTitle(detailName);


        }


        // Created after the titles are chosen because the page count and tab labels come straight
        // from this array.
        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);


        pager.setAdapter(adapter);


        // 4 dp converted to pixels for the gap between pages; on a screen with density 2.0 this
        // gives 8 px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());


        pager.setPageMargin(pageMargin);

        pager.setOffscreenPageLimit(0);

        // Arabic starts on the last index, for example 2 when there are three titles; other
        // languages start on index 0.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            pager.setCurrentItem(titles.length - 1);
        } else
            pager.setCurrentItem(0);

        // The strip builds its tabs from the pager's adapter and page titles, so the adapter must
        // already be attached.
        tabs.setViewPager(pager);

        tabs.setIndicatorColor(currentColor);

        // When LangHelper.getScreenWidth reports more than 500, the tabs stretch to fill the
        // strip. Otherwise they keep their natural width and the strip scrolls.
        if(LangHelper.getScreenWidth(getBaseContext())>500)
            tabs.setShouldExpand(true);
        else
            tabs.setShouldExpand(false);
        tabs.setBackgroundColor(BGColor);


        ActionBar supportActionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme provides no action bar, so the styling
        // is skipped in that case.
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1EAEE3")));


        }
    }

    /**
     * Builds the drawer headers from nav_drawer_labels and maps each of the first seven headers to
     * its child list. The label array must hold at least seven entries or get throws. The lists
     * from Arrays.asList are fixed-size views of the resource arrays.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        Resources res = getResources();
        // Adding child data
        listDataHeader = Arrays.asList(res.getStringArray(R.array.nav_drawer_labels));
        List<String> home = Arrays.asList(res.getStringArray(R.array.elements_home_ar));

        List<String> aboutCompany = Arrays.asList(res.getStringArray(R.array.elements_about_company_ar));

        List<String> news = Arrays.asList(res.getStringArray(R.array.news_titles_ar));

        List<String> mediaCenter = Arrays.asList(res.getStringArray(R.array.elements_media_ccenter_ar));

        List<String> informationCenter = Arrays.asList(res.getStringArray(R.array.elements_information_center_ar));

        List<String> rewards = Arrays.asList(res.getStringArray(R.array.rewards_titles_ar));

        List<String> community_initiatives = Arrays.asList(res.getStringArray(R.array.community_initiatives_titles_ar));


        listDataChild.put(listDataHeader.get(0), home);
        listDataChild.put(listDataHeader.get(1), aboutCompany);
        listDataChild.put(listDataHeader.get(2), news);
        listDataChild.put(listDataHeader.get(3), mediaCenter);
        listDataChild.put(listDataHeader.get(4), informationCenter);
        listDataChild.put(listDataHeader.get(5), rewards);
        listDataChild.put(listDataHeader.get(6), community_initiatives);

    }

    @Override
    public void onBackPressed() {
        // Stores 1 in the shared tab position before the default back handling closes this screen.
        Globals.globalTabPosition = 1;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home/up item is passed to the base class. Other items return false so normal
        // dispatch continues; the login item consumes its own clicks through its listener before
        // reaching this method.
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        return false;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        String shortLang = LangHelper.getDisplayShortName(this);
        SpannableString spanString = new SpannableString(shortLang);
        spanString.setSpan(new ForegroundColorSpan(Color.BLUE), 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        boolean enabled = true;

        if(LangHelper.getLangShortName(getBaseContext()).equals("en")) {

            if(Globals.logged){

                if(Globals.loginMode.equals("1")){

                    enabled = false;
                }

            }

        }else{
            if(Globals.logged){

                if(Globals.loginMode.equals("1")){

                    enabled = false;
                }

            }

        }
        // The icon reflects Globals.logged at the moment the menu is built and stays until the
        // menu is rebuilt. The item is always shown as an action.
        menu.add("logingswitcher").setIcon(Globals.logged ? R.drawable.businessman_128 : R.drawable.login_128)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Logged-in users go to the account screen with the id and user name from
                        // Globals, after the tab position is set to 4 for Arabic and 0 otherwise.
                        // Other users go to the login screen. Both branches call finish, so this
                        // screen leaves the back stack.
                        if (Globals.logged) {

                            if(LangHelper.getLangShortName(getBaseContext()).equals("ar"))
                                Globals.globalTabPosition = 4;
                            else
                                Globals.globalTabPosition = 0;

                            Intent intent = new Intent(getBaseContext(), UserAccountActivity.class);
                            intent.putExtra("logged", "logged");
                            intent.putExtra("accountId", Globals.accountId);
                            intent.putExtra("accountUserName", Globals.userName);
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
        return true;
    }


    /**
     * Pages are created on demand through getItem; as a FragmentStatePagerAdapter it can destroy
     * pages that leave the offscreen range and recreate them later.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fragmentManager, String[] titles) {

            super(fragmentManager);
            TITLES = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position must lie within TITLES, which holds as long as the pager asks only for
            // indexes below getCount.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment retVal;

            // Positions 0 and 1 each pass detailID and one of two codes to ProjectFragment, and
            // Arabic swaps them: 10102 goes to position 0 in Arabic and to position 1 otherwise.
            // Globals.cId receives the same code on each build, so it holds the code of the page
            // created last, which need not be the visible one.
            switch (position) {
                case 0:
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        Globals.cId = 10102;
                        retVal = ProjectFragment.newInstance(detailID, 10102);
                    }
                    else{
                        Globals.cId = 10101;
                        retVal = ProjectFragment.newInstance(detailID, 10101);
                    }
                    break;
                case 1:
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        Globals.cId = 10101;
                        retVal = ProjectFragment.newInstance(detailID, 10101);
                    }
                    else{
                        Globals.cId = 10102;
                        retVal = ProjectFragment.newInstance(detailID, 10102);
                    }
                    break;
                default:

                    // Reached only when titles has more than two entries, for positions 2 and up.
                    retVal = SuperAwesomeCardFragment.newInstance(position);

                    break;
            }

            return retVal;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }


}
