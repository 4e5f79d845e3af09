/*
 * Shows the detail screen for one reward: a navigation drawer, a toolbar titled with the reward
 * title, and a tab strip over a ViewPager. onCreate reads the ids and texts passed as intent
 * extras and picks a tab-title array by language. It then attaches MyPagerAdapter, whose tab count
 * is the length of that array. MyPagerAdapter builds each tab on demand, as a PageFragment or a
 * RewardChildActivity grid for the same reward id. For Arabic the layout is forced right to left.
 * The tab contents are also mirrored, and the pager starts on the last index, so the first logical
 * tab sits on the right.
 */
package com.group.nerva.MyHome.Rewards;

import android.annotation.TargetApi;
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
import android.widget.ExpandableListView;

import com.astuetz.PagerSlidingTabStrip;
import com.group.nerva.MyHome.BaseDrawerActivity;
import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.R;
import com.group.nerva.MyHome.SuperAwesomeCardFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RewardDetailsActivity extends BaseDrawerActivity {

    private DrawerLayout drawer;
    private ExpandableListView drawerList;
    Toolbar toolbar;
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;
    protected NavigationView mNavigationView;
    private ActionBarDrawerToggle actionBarDrawerToggle;

    private String[] titles;
    private int mid;
    private int reward_id;
    private String reward_title;
    private String reward_description;
    private String reward_condition;

    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    private MyPagerAdapter adapter;

    private final Handler handler = new Handler();

    private Drawable oldBackground = null;
    /**
     * Tab indicator colour; the action bar background further down is parsed from the same colour
     * string.
     */
    private int currentColor = Color.parseColor("#1EAEE3");
    private int BGColor = Color.parseColor("#e1e1e1");

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported() {
        // setLayoutDirection exists only from API 17, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        setUpDrawer();

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // ReportsActivity sends these extras as strings. A missing extra becomes the text "null"
        // through String.valueOf, and parseInt then throws NumberFormatException, so both menu_id
        // and detailID are required.
        String id_str = String.valueOf(getIntent().getExtras().getString("menu_id"));
        mid = Integer.parseInt(id_str);
        String reward_id_str = String.valueOf(getIntent().getExtras().getString("detailID"));
        reward_id = Integer.parseInt(reward_id_str);
        // From ReportsActivity, this holds the tag-stripped description for menu 13 and the plain
        // title otherwise; it becomes the screen title for both languages.
        reward_title = getIntent().getExtras().getString("detailTitle");
        reward_description = getIntent().getExtras().getString("detailDescription");


        reward_condition = getIntent().getExtras().getString("detailCondition");

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            // The length of this array sets the tab count. getItem's mirrored mapping assumes six
            // tabs in reverse order.
            titles = getResources().getStringArray(R.array.rewards_details_titles_ar);

            setTitle(reward_title);

            // force activity's layout to rightToleft
            try{forceRTLIfSupported();}catch (Exception e){e.printStackTrace();}
        } else {
            titles = getResources().getStringArray(R.array.rewards_details_titles_en);

            setTitle(reward_title);
        }

        adapter = new MyPagerAdapter(getSupportFragmentManager(),titles);

        pager.setAdapter(adapter);

        // A 4 dp gap converted to pixels for the current density; at density 2.0 this is 8 px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        // ViewPager raises any limit below 1 to 1, so one page on each side of the current tab is
        // still kept alive.
        pager.setOffscreenPageLimit(0);


        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            // Arabic starts on the last index. With six titles that is index 5, which getItem maps
            // to PageFragment(reward_id, 0), the same content as English index 0.
            pager.setCurrentItem(titles.length-1);
        } else {
            pager.setCurrentItem(0);
        }

        // On screens wider than 500, tabs are stretched evenly across the strip with 14-size text.
        // On narrower screens they keep their natural width and the strip scrolls, with 20-size
        // text.
        if (LangHelper.getScreenWidth(getBaseContext()) > 500) {
            tabs.setShouldExpand(true);
            tabs.setTextSize(14);
        }
        else{
            tabs.setShouldExpand(false);
            tabs.setTextSize(20);
        }
        // The pager must already have its adapter here, because the strip reads the page count and
        // titles from it when it is attached.
        tabs.setViewPager(pager);

        tabs.setIndicatorColor(currentColor);

        tabs.setBackgroundColor(BGColor);

        // get the action bar
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {

            // enabling action bar app icon and behaving it as toggle button
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1EAEE3")));
        }

    }

    /**
     * Pairs header i with child list i by index, which requires nav_drawer_labels to have at least
     * seven entries; otherwise get throws IndexOutOfBoundsException.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        Resources res = getResources();

        // Adding aHeaderTitle data
        listDataHeader = Arrays.asList(res.getStringArray(R.array.nav_drawer_labels));

        // Adding child data
        List<String> homeChild = Arrays.asList(res.getStringArray(R.array.elements_home_ar));
        List<String> aboutChild = Arrays.asList(res.getStringArray(R.array.elements_about_company_ar));
        List<String> newsChild = Arrays.asList(res.getStringArray(R.array.news_titles_ar));
        List<String> mediaChild = Arrays.asList(res.getStringArray(R.array.elements_media_ccenter_ar));
        List<String> informationChild = Arrays.asList(res.getStringArray(R.array.elements_information_center_ar));
        List<String> rewardsChild = Arrays.asList(res.getStringArray(R.array.rewards_titles_ar));
        List<String> initiativesChild = Arrays.asList(res.getStringArray(R.array.community_initiatives_titles_ar));

        listDataChild.put(listDataHeader.get(0), homeChild); // Header, Child data
        listDataChild.put(listDataHeader.get(1), aboutChild);
        listDataChild.put(listDataHeader.get(2), newsChild);
        listDataChild.put(listDataHeader.get(3), mediaChild);
        listDataChild.put(listDataHeader.get(4), informationChild);
        listDataChild.put(listDataHeader.get(5), rewardsChild);
        listDataChild.put(listDataHeader.get(6), initiativesChild);
    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    /**
     * Collapses the seven groups, one per drawer header, and then expands the requested one, so
     * only that group stays open.
     */
    public void expandGroup(int group) {

        for (int i = 0; i < 7; i++) {
            drawerList.collapseGroup(i);
        }

        drawerList.expandGroup(group);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home/up item is passed to the superclass; every other item returns false and is
        // left unhandled here.
        if (item.getItemId() == android.R.id.home) {

            return super.onOptionsItemSelected(item);
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        final String displayShortName = LangHelper.getDisplayShortName(this);
        final SpannableString spannable = new SpannableString(displayShortName);
        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {

        } else {

        }

        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     * Being a state adapter, it destroys off-screen fragments and calls getItem again to create a
     * fresh one whenever a tab comes back into range.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            TITLES = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles and getItem share the same position index, so the order of the titles array
            // must match the switch below.
            return TITLES[position];
        }

        @Override
        public int getCount() {

            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // The English and Arabic branches are mirror images over positions 0 to 5. English
            // position p shows the same fragment as Arabic position 5 - p; for example, English 1
            // and Arabic 4 both show RewardChildActivity(reward_id, 4).
            switch (position) {
                case 0:
                    return LangHelper.getLangShortName(getBaseContext()).equals("en") ? PageFragment.newInstance(reward_id, 0) : PageFragment.newInstance(reward_id, 1);
                case 1:
                    return LangHelper.getLangShortName(getBaseContext()).equals("en") ? RewardChildActivity.newInstance(reward_id, 4) : RewardChildActivity.newInstance(reward_id, 1);
                case 2:
                    return LangHelper.getLangShortName(getBaseContext()).equals("en") ? RewardChildActivity.newInstance(reward_id, 2) : RewardChildActivity.newInstance(reward_id, 3);
                case 3:
                    return LangHelper.getLangShortName(getBaseContext()).equals("en") ? RewardChildActivity.newInstance(reward_id, 3) : RewardChildActivity.newInstance(reward_id, 2);
                case 4:
                    return LangHelper.getLangShortName(getBaseContext()).equals("en") ? RewardChildActivity.newInstance(reward_id, 1) : RewardChildActivity.newInstance(reward_id, 4);
                case 5:
                    return LangHelper.getLangShortName(getBaseContext()).equals("en") ? PageFragment.newInstance(reward_id, 1) : PageFragment.newInstance(reward_id, 0);
            }
            // Used only for positions above 5, which happens when the titles array has more than
            // six entries.
            return SuperAwesomeCardFragment.newInstance(position);
        }
        @Override
        public Parcelable saveState(){
            return null;
        }
    }
}
