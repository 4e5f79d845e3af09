/*
 * Shows a swipeable, tabbed set of community-initiative pages with an expandable navigation drawer
 * on the right edge. onCreate picks Arabic or English tab titles through LangHelper, mirrors the
 * layout for Arabic, hands the titles to MyPagerAdapter and binds the tab strip. It then calls
 * initDrawer to fill the drawer from string arrays. A click on a drawer child stores the chosen
 * group and tab in the shared Globals fields, starts that section's activity and finishes this
 * one. The home button reopens the drawer on the group saved in Globals.globalGroupPosition.
 */
package com.group.nerva.MyHome;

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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.group.nerva.MyHome.InformationCenter.InformationCenterActivity;
import com.group.nerva.MyHome.InformationCenter.ReportsActivity;
import com.group.nerva.MyHome.MediaCenter.MediaCenterActivity;
import com.group.nerva.MyHome.Rewards.RewardsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnChildClickListener itself so initDrawer can register the activity as the drawer's
 * child-click handler.
 */
public class CommunityInitiativesActivity extends AppCompatActivity implements ExpandableListView.OnChildClickListener  {
    private final Handler handler = new Handler();
    Toolbar toolbar;
    protected NavigationView mNavigationView;
    private PagerSlidingTabStrip tabs;
    private Drawable oldBackground = null;
    /**
     * Tab indicator colour and tab-strip background colour, parsed once in the constructor and
     * applied to the tab strip in onCreate.
     */
    private int currentColor ;
    private int BGColor ;
    private ViewPager pager;

    private MyPagerAdapter adapter;

    private DrawerLayout drawer;

    private ActionBarDrawerToggle actionBarDrawerToggle;
    private ExpandableListView drawerList;


    /**
     * Maps each drawer header label to its child labels; the header strings are the keys, so two
     * equal header labels would leave only the last list put.
     */
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;
    /**
     * Tab titles for the current language; their count sets the number of pager pages.
     */
    private String[] titles;

    /**
     * setLayoutDirection exists only from API 17, so older devices keep the default direction;
     * setting it on the decor view mirrors every view that inherits its direction.
     */
    @TargetApi(17)
    private void forceRTLIfSupported() {
        if (Build.VERSION.SDK_INT >= 17) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    /**
     * The colours are parsed here rather than in onCreate, so they are ready before any view is
     * built.
     */
    public CommunityInitiativesActivity(){
        currentColor = Color.parseColor("#1EAEE3");
        BGColor = Color.parseColor("#e1e1e1");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);


        // The language is read only here, so the titles and direction chosen below last until the
        // activity is created again.
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")){
            titles =   getResources().getStringArray(R.array.community_initiatives_titles_ar);
            setTitle("المبادرات المجتمعية ضمن مؤسسة بحر الثقافة");
            // Any exception from forcing right-to-left is printed and ignored, so the screen still
            // opens in the default direction.
            try{
                forceRTLIfSupported();
            }catch(Exception e){
                e.printStackTrace();
            }
        }else{
            titles = getResources().getStringArray(R.array.community_initiatives_titles_en);
            setTitle("Community Initiatives");
        }

        adapter = new MyPagerAdapter(getSupportFragmentManager(),titles);

        pager.setAdapter(adapter);

        // Converts 4 dp to pixels for the screen density, truncated by the cast: at density 2.0
        // the margin is 8 px, at 1.5 it is 6 px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        // ViewPager raises any limit below 1 to 1, so one neighbouring page on each side is still
        // kept alive.
        pager.setOffscreenPageLimit(0);

        pager.setCurrentItem(0);

        // PagerSlidingTabStrip requires the pager to already have an adapter, which is why this
        // follows setAdapter; it then builds one tab per adapter title.
        tabs.setViewPager(pager);

        tabs.setIndicatorColor(currentColor);

        // Makes the tabs stretch to share the strip width equally.
        tabs.setShouldExpand(true);

        tabs.setBackgroundColor(BGColor);

        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setHomeButtonEnabled(true);
            // Uses the same colour as the tab indicator.
            mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1EAEE3")));


        }
        // Must run after setContentView, because it looks up the drawer views in the inflated
        // layout.
        initDrawer();
    }

    private void initDrawer() {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ExpandableListView) findViewById(R.id.nav_drawer);

        // Fills listDataHeader and listDataChild first, because NavAdapter is built from them.
        prepareListData();

        NavAdapter mNavAdapter = new NavAdapter(this,listDataHeader,listDataChild);

        drawerList.setAdapter(mNavAdapter);

        drawerList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Starts from the group the previous screen stored. With the check below, expanding a
            // different group first collapses the group this listener last recorded.
            int previousGroup = Globals.globalGroupPosition;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup)
                    drawerList.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }
        });

        drawerList.setOnChildClickListener(this);

        // The overrides only call super; the toggle's default handling does the work.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close) {

            /** Called when a drawer has settled in a completely closed state */
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            /** Called when a drawer has settled in a completely open state */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        ((TextView) findViewById(R.id.drawer_title))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the drawer from the right edge, the same side the home button
                        // opens it from.
                        drawer.closeDrawer(Gravity.RIGHT);
                    }
                });


        // Registers the toggle so it receives drawer open and close events; syncState then matches
        // its indicator to the drawer's current state.
        drawer.setDrawerListener(actionBarDrawerToggle);

        actionBarDrawerToggle.syncState();
    }
    /**
     * nav_drawer_labels must hold at least seven entries, or get(6) throws
     * IndexOutOfBoundsException. Arrays.asList returns fixed-size lists backed by the resource
     * arrays, and they replace the empty ones created first. The child lists come from the _ar
     * arrays whatever the current language.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        Resources r = getResources();

        listDataHeader = Arrays.asList(r.getStringArray(R.array.nav_drawer_labels));
        List<String> homes= Arrays.asList(r.getStringArray(R.array.elements_home_ar));
        List<String> aboutCompany = Arrays.asList(r.getStringArray(R.array.elements_about_company_ar));
        List<String> news= Arrays.asList(r.getStringArray(R.array.news_titles_ar));
        List<String> media= Arrays.asList(r.getStringArray(R.array.elements_media_ccenter_ar));
        List<String> informations= Arrays.asList(r.getStringArray(R.array.elements_information_center_ar));
        List<String> rewards= Arrays.asList(r.getStringArray(R.array.rewards_titles_ar));
        List<String> community= Arrays.asList(r.getStringArray(R.array.community_initiatives_titles_ar));



        // Adding child data

        listDataChild.put(listDataHeader.get(0), homes); // Header, Child data
        listDataChild.put(listDataHeader.get(1), aboutCompany);
        listDataChild.put(listDataHeader.get(2), news);
        listDataChild.put(listDataHeader.get(3), media);
        listDataChild.put(listDataHeader.get(4), informations);
        listDataChild.put(listDataHeader.get(5), rewards);
        listDataChild.put(listDataHeader.get(6), community);
    }
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // Each case stores the group and a tab index in Globals, starts that section's activity
        // and finishes this one so it does not stay on the back stack. Groups 0, 1, 3 and 4
        // reverse the child order; for example, in group 1 child 0 maps to tab 3 and child 3 to
        // tab 0. Groups 2, 5 and 6 pass childPosition through unchanged.
        switch(groupPosition){
            case 0:
                Globals.globalGroupPosition = 0;
                Globals.globalTabPosition = 1-childPosition;
                startActivity(new Intent(getBaseContext(), MainActivity.class));
                CommunityInitiativesActivity.this.finish();
                break;
            case 1:
                Globals.globalGroupPosition = 1;
                Globals.globalTabPosition = 3-childPosition;
                startActivity(new Intent(getBaseContext(), AboutCompanyActivity.class));
                CommunityInitiativesActivity.this.finish();
                break;
            case 2:
                Globals.globalGroupPosition = 2;
                Globals.globalTabPosition = childPosition;
                startActivity(new Intent(getBaseContext(), NEWSActivity.class));

                CommunityInitiativesActivity.this.finish();
                break;
            case 3:
                Globals.globalGroupPosition = 3;
                Globals.globalTabPosition = 1-childPosition;
                startActivity(new Intent(getBaseContext(), MediaCenterActivity.class));
                CommunityInitiativesActivity.this.finish();
                break;
            case 4:
                Globals.globalGroupPosition = 4;
                Globals.globalTabPosition = 4-childPosition;
                startActivity(new Intent(getBaseContext(), InformationCenterActivity.class));
                CommunityInitiativesActivity.this.finish();
                break;
            case 5:
                Globals.globalGroupPosition = 5;
                Globals.globalTabPosition = childPosition;
                startActivity(new Intent(getBaseContext(), RewardsActivity.class));
                CommunityInitiativesActivity.this.finish();
                break;
            case 6:
                Globals.globalGroupPosition = 6;
                Globals.globalTabPosition = childPosition;
                // Group 6 is this screen's own section, so it starts a fresh instance of this
                // activity.
                startActivity(new Intent(getBaseContext(), CommunityInitiativesActivity.class));
                CommunityInitiativesActivity.this.finish();
                break;
            // Any other group resets the stored group to 0 and opens MainActivity, leaving the
            // stored tab as it was.
            default:
                Globals.globalGroupPosition = 0;
                startActivity(new Intent(getBaseContext(), MainActivity.class));
                CommunityInitiativesActivity.this.finish();
                break;
        }

        // Returning false reports the click to the list as not consumed.
        return false;
    }

    /**
     * The fixed count of seven matches the seven headers that prepareListData adds. Collapsing all
     * of them first leaves only the requested group open.
     */
    public void expandGroup(int position){
        for (int i = 0; i < 7; i++) {
            this.drawerList.collapseGroup(i);
        }
        this.drawerList.expandGroup(position);

    }

    @Override
    public void onBackPressed(){
        // Resets the shared tab index to 1 before the default back handling finishes the activity.
        Globals.globalTabPosition = 1;
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Opens the drawer from the right and expands the group saved by the last drawer
                // click. Items other than home return false, so they are not consumed here.
                drawer.openDrawer(Gravity.RIGHT);
                this.expandGroup(Globals.globalGroupPosition);
                return true;

        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        String displayShortName = LangHelper.getDisplayShortName(this);
        SpannableString sstr = new SpannableString(displayShortName);
        sstr.setSpan(new ForegroundColorSpan(Color.BLUE), 0, sstr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        LangHelper.getLangShortName(getBaseContext()).equals("en");

        // Returning true makes the inflated menu visible.
        return true;
    }


    /**
     * Fragments of pages that leave the kept range are destroyed and later recreated through
     * getItem.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] TITLES;

        @Override
        public Parcelable saveState() {
            return null;
        }

        public MyPagerAdapter(FragmentManager fm, String [] TITLES) {
            super(fm);
            this.TITLES = TITLES;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position must lie within TITLES, or this throws ArrayIndexOutOfBoundsException.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 is the fragment from ReportsActivity.newInstance with the fixed argument 18.
            // Every other page is a card fragment given its own position; for example, page 2 gets
            // newInstance(2).
            if (position != 0) {
                return SuperAwesomeCardFragment.newInstance(position);
            } else {
                return ReportsActivity.newInstance(18);
            }
        }
    }




}
