/*
 * Shows one company's profile as a swipeable row of tabs, laid out right to left when the app
 * language is Arabic. onCreate reads menu_id, detailID and detailName from the launching intent,
 * picks the English or Arabic title array, and hands mid to the pager adapter. The adapter's
 * getItem builds a photo, company or services fragment for each tab and writes a matching code
 * into the shared Globals.cId. The options menu adds a login or account button that replaces this
 * screen, and Back sets Globals.globalTabPosition before leaving.
 */
package com.group.nerva.MyHome.Company;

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
import com.group.nerva.MyHome.Company.Albums.PhotoPagerFragment;
import com.group.nerva.MyHome.Globals;
import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.R;
import com.group.nerva.MyHome.SuperAwesomeCardFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Adds a tabbed pager, toolbar colours and an account menu item on top of BaseDrawerActivity; the
 * drawer is set up through setUpDrawer early in onCreate.
 */
public class CompanyProfileActivity extends BaseDrawerActivity {

    private static final String ARG_MENU_ID = "menu_id";
    private PagerSlidingTabStrip tabs;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private ExpandableListView drawerList;
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;
    Toolbar toolbar;
    protected NavigationView mNavigationView;
    private final Handler handler = new Handler();
    private String[] titles;
    private MyPagerAdapter adapter;
    private Drawable oldBackground = null;
    private ViewPager pager;
    /**
     * Tab indicator colour; the same value is parsed again for the action bar background in
     * onCreate.
     */
    private int currentColor = Color.parseColor("#1EAEE3");
    /**
     * Background colour of the tab strip.
     */
    private int BGColor = Color.parseColor("#e1e1e1");
    /**
     * Both ids arrive in the intent as decimal strings; mid is passed to every tab fragment the
     * adapter creates.
     */
    private int detailID, mid;
    private String detailName;

    /**
     * Mirrors the whole window by setting the decor view to right-to-left. Layout direction exists
     * only from API 17, so on older devices the call is skipped and the layout stays left to
     * right.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls below, which would otherwise
        // find nothing.
        setContentView(R.layout.activity_main);
        setUpDrawer();

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        // The extras bundle must be present, and menu_id and detailID must hold decimal strings. A
        // missing bundle throws NullPointerException, and a missing or non-numeric value makes
        // parseInt throw NumberFormatException, so the activity fails to start.
        mid = Integer.parseInt(getIntent().getExtras().getString("menu_id"));
        detailID = Integer.parseInt(getIntent().getExtras().getString("detailID"));
        detailName = getIntent().getExtras().getString("detailName");
        // Arabic picks the Arabic tab titles and forces RTL. Both branches use detailName as the
        // screen title.
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            titles = getResources().getStringArray(R.array.company_profile_ar);
            setTitle(detailName);
            try{
                forceRTLIfSupported();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            titles = getResources().getStringArray(R.array.company_profile_en);
            setTitle(detailName);
        }
        // The titles array fixes the tab count. With five titles every position maps to a real
        // fragment in getItem; any further titles fall back to SuperAwesomeCardFragment.
        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);
        pager.setAdapter(adapter);

        // Converts 4 dp to pixels for the current screen; for example, a density of 2.0 gives 8 px
        // between pages.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setOffscreenPageLimit(0);

        // In Arabic the tabs run right to left, so start on the last one
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar"))
            pager.setCurrentItem(titles.length - 1);
        else
            pager.setCurrentItem(0);
        // The strip is bound after the current item is chosen, so it starts highlighted on that
        // tab.
        tabs.setViewPager(pager);

        tabs.setIndicatorColor(currentColor);
        // On wider screens the tabs stretch to share the strip's width; on narrower ones they keep
        // their natural widths and the strip scrolls.
        if (LangHelper.getScreenWidth(getBaseContext()) > 500) {
            tabs.setShouldExpand(true);
        } else {
            tabs.setShouldExpand(false);
        }

        tabs.setBackgroundColor(BGColor);

        // getSupportActionBar can return null, hence the check. Enabling home adds the navigation
        // button that onOptionsItemSelected hands to the superclass.
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1EAEE3")));
        }

    }
    /**
     * Builds drawer data. The nav_drawer_labels array supplies the group headers, and each of the
     * first seven headers is mapped to an Arabic child list. The labels array therefore needs at
     * least seven entries, or get throws IndexOutOfBoundsException. A repeated header label keeps
     * only the last list stored under it.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
        Resources res = getResources();
        listDataHeader = Arrays.asList(res.getStringArray(R.array.nav_drawer_labels));
        List<String> main = Arrays.asList(res.getStringArray(R.array.elements_home_ar));
        List<String> about = Arrays.asList(res.getStringArray(R.array.elements_about_company_ar));
        List<String> news = Arrays.asList(res.getStringArray(R.array.news_titles_ar));
        List<String> media = Arrays.asList(res.getStringArray(R.array.elements_media_ccenter_ar));
        List<String> info = Arrays.asList(res.getStringArray(R.array.elements_information_center_ar));
        List<String> rewards = Arrays.asList(res.getStringArray(R.array.rewards_titles_ar));
        List<String> community = Arrays.asList(res.getStringArray(R.array.community_initiatives_titles_ar));
        listDataChild.put(listDataHeader.get(0), main);
        listDataChild.put(listDataHeader.get(1), about);
        listDataChild.put(listDataHeader.get(2), news);
        listDataChild.put(listDataHeader.get(3), media);
        listDataChild.put(listDataHeader.get(4), info);
        listDataChild.put(listDataHeader.get(5), rewards);
        listDataChild.put(listDataHeader.get(6), community);
    }
    @Override
    public void onBackPressed() {
        // Set before super so the value is already in Globals when the default back handling runs.
        Globals.globalTabPosition = 1;
        super.onBackPressed();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is passed to the superclass. Any other item returns false, so it is
        // not consumed here.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                return super.onOptionsItemSelected(item);
        }
        return false;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The spinner item from R.menu.main is hidden on this screen.
        MenuItem menuit = menu.findItem(R.id.spinner);
        menuit.setVisible(false);
        String DisplayName = LangHelper.getDisplayShortName(this);
        SpannableString s = new SpannableString(DisplayName);
        s.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String targetLanguage = LangHelper.getLangShortName(getBaseContext());
        if (targetLanguage.equals("en")) {
            if (Globals.logged) {
                Globals.loginMode.equals("1");
            }
        } else if (Globals.logged) {
            Globals.loginMode.equals("1");
        }
        // Adds an always-visible action item whose icon reflects Globals.logged at the moment the
        // menu is built. It shows the businessman icon when logged in and the login icon
        // otherwise.
        menu.add("logingswitcher").setIcon(Globals.logged ? R.drawable.businessman_128 : R.drawable.login_128)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Intent intent;
                        // A logged-in user goes to UserAccountActivity with the account id and
                        // user name from Globals, after globalTabPosition is set to 4 for Arabic
                        // and 0 otherwise. Anyone else goes to LoginActivity.
                        if (Globals.logged) {
                            String targetLanguage = LangHelper.getLangShortName(getBaseContext());
                            if (targetLanguage.equals("ar"))
                                Globals.globalTabPosition = 4;
                            else
                                Globals.globalTabPosition = 0;
                            intent = new Intent(getBaseContext(), UserAccountActivity.class);
                            intent.putExtra("logged", "logged");
                            intent.putExtra("accountId", Globals.accountId);
                            intent.putExtra("accountUserName", Globals.userName);
                            startActivity(intent);
                            // finish removes this screen, so Back from the next screen does not
                            // return here; the login branch does the same.
                            finish();
                        }else {
                            intent = new Intent(getBaseContext(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        return true;
                    }
                }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * FragmentStatePagerAdapter creates fragments on demand through getItem and discards those
     * that move away from the current page.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            TITLES = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position indexes TITLES directly, so it must stay below getCount.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Arabic order mirrors English: Arabic position p builds what English position 4 - p
            // builds. For example, English 1 and Arabic 3 both give the services list with cid
            // 8888, and position 2 is 7777 in both. Globals.cId is overwritten on every call, so
            // it holds the code of the most recently created tab, not necessarily the one on
            // screen.
            switch (position) {
                case 0:
                    if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        Globals.cId = 1010;
                        return PhotoPagerFragment.newInstance(mid);
                    }
                    else {
                    Globals.cId = 6666;
                    return CompanyFragment.newInstance(mid);
                    }
                case 1:
                    if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        Globals.cId = 9999;
                        return CompanyServicesFragment.newInstance(mid, Globals.cId);
                    }
                    else {
                    Globals.cId = 8888;
                    return CompanyServicesFragment.newInstance(mid, Globals.cId);
                    }
                case 2:
                    if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        Globals.cId = 7777;
                        return CompanyServicesFragment.newInstance(mid, Globals.cId);
                    }
                    else {
                    Globals.cId = 7777;
                    return CompanyServicesFragment.newInstance(mid, Globals.cId);
                    }
                case 3:
                    if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        Globals.cId = 8888;
                        return CompanyServicesFragment.newInstance(mid, Globals.cId);
                    }
                    else {
                    Globals.cId = 9999;
                    return CompanyServicesFragment.newInstance(mid, Globals.cId);
                    }
                case 4:
                    if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        Globals.cId = 6666;
                        return CompanyFragment.newInstance(mid);
                    }
                    else {
                        Globals.cId = 1010;
                        return  PhotoPagerFragment.newInstance(mid);
                    }
                default:
                    // Positions beyond 4 show a placeholder card keyed by the position.
                    return SuperAwesomeCardFragment.newInstance(position);

            }
        }

        /**
         * Returning null means this adapter hands the pager no saved fragment states to restore
         * later.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

}
