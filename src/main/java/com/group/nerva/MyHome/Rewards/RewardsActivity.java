/*
 * Shows a tabbed clinics screen. onCreate picks the Arabic or English tab titles and window title
 * from the stored language, gives the titles to a MyPagerAdapter on a ViewPager, and binds a
 * PagerSlidingTabStrip to that pager. The first page holds a ReportsActivity fragment and every
 * other page holds a SuperAwesomeCardFragment. onCreateOptionsMenu adds a country spinner backed
 * by the "countryid" preference and a language toggle. Both save the choice and then restart this
 * activity, so onCreate reads the new settings again. Globals.countryid is shared state that the
 * spinner both reads and updates.
 */
package com.group.nerva.MyHome.Rewards;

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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.astuetz.PagerSlidingTabStrip;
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

public class RewardsActivity extends BaseDrawerActivity {
    private final Handler handler = new Handler();
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private Drawable oldBackground = null;
    /**
     * Colour of the tab strip's selection indicator; the action bar background below uses the same
     * hex value.
     */
    private int currentColor = Color.parseColor("#1EAEE3");
    /**
     * Background colour applied to the whole tab strip.
     */
    private int BGColor=Color.parseColor("#e1e1e1");

    private PagerSlidingTabStrip tabs;
    private String[] titles;

    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;


    /**
     * Mirrors the whole window to right-to-left; the version check means setLayoutDirection, which
     * only exists from API 17, is never called on older devices.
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

        setUpDrawer();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        // The stored language sets both the tab titles array and the window title. Arabic also
        // flips the layout to RTL, and any failure there is only logged so the screen still opens.
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            titles = getResources().getStringArray(R.array.rewards_titles_ar);
            setTitle("العيادات الطبية");
            try {
                forceRTLIfSupported();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            titles = getResources().getStringArray(R.array.rewards_titles_en);
            setTitle("Clinics");
        }
        // Tab count and labels both come from titles, so the chosen string array fixes how many
        // pages the pager shows.
        adapter = new MyPagerAdapter(this.getSupportFragmentManager(),titles);
        pager.setAdapter(adapter);

        // Converts 4 dp to pixels for the current screen; at density 2.0 this gives 8 px between
        // pages.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setOffscreenPageLimit(0);
        pager.setCurrentItem(0);

        tabs.setShouldExpand(true);
        // Binding after the pager has its adapter lets the strip build one tab per title.
        tabs.setViewPager(pager);
        tabs.setIndicatorColor(currentColor);

        tabs.setBackgroundColor(BGColor);

        // set Simple ActionBar
        final ActionBar ab = getSupportActionBar();
        // getSupportActionBar can return null, and then the up button and colour setup are
        // skipped.
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);

            // Applying the Background
            ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1EAEE3")));

        }
    }

    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
        Resources r = getResources();
        listDataHeader = Arrays.asList(r.getStringArray(R.array.nav_drawer_labels));
        List<String> homeMenu = Arrays.asList(r.getStringArray(R.array.elements_home_ar));
        List<String> aboutCompanyMenu = Arrays.asList(r.getStringArray(R.array.elements_about_company_ar));
        List<String> newsMenu = Arrays.asList(r.getStringArray(R.array.news_titles_ar));
        List<String> mediaMenu = Arrays.asList(r.getStringArray(R.array.elements_media_ccenter_ar));
        List<String> informationsMenu = Arrays.asList(r.getStringArray(R.array.elements_information_center_ar));
        List<String> rewardsMenu = Arrays.asList(r.getStringArray(R.array.rewards_titles_ar));
        List<String> initiativesMenu = Arrays.asList(r.getStringArray(R.array.community_initiatives_titles_ar));
        listDataChild.put(listDataHeader.get(0), homeMenu);
        listDataChild.put(listDataHeader.get(1), aboutCompanyMenu);
        listDataChild.put(listDataHeader.get(2), newsMenu);
        listDataChild.put(listDataHeader.get(3), mediaMenu);
        listDataChild.put(listDataHeader.get(4), informationsMenu);
        listDataChild.put(listDataHeader.get(5), rewardsMenu);
        listDataChild.put(listDataHeader.get(6), initiativesMenu);

    }

    /**
     * Builds pages on demand from a fixed titles array, which is held by reference rather than
     * copied.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fm,String[] titles){
            super(fm);
            TITLES=titles;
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
            // Page 0 is the reports fragment created with the constant 1111. Each other page is a
            // card fragment given its own position, so page 2 gets newInstance(2).
            if(position==0) {
                return ReportsActivity.newInstance(1111);
            }else {
                return SuperAwesomeCardFragment.newInstance(position);
            }
        }
        /**
         * Returning null gives the pager no saved state, so fragment states from this adapter are
         * not restored when the activity is recreated.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the shared tab position to 1 before the normal back handling closes this screen.
        Globals.globalTabPosition=1;
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home/up item is passed to the base class; any other item is reported as not
        // handled.
        if (item.getItemId() == android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }

        return false;
    } // onOptionsItemSelected

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        ArrayList<ItemData> list = new ArrayList<ItemData>();

        // Three flag rows, whose order matches countryid 1, 2 and 3 through position + 1.
        list.add(new ItemData("",R.drawable.uae_32));
        list.add(new ItemData("", R.drawable.ksa_32));
        list.add(new ItemData("", R.drawable.egy_32));
        MenuItem item= menu.findItem(R.id.spinner);
        Spinner s = (Spinner) item.getActionView();
        s.setAdapter(new SpinnerAdapter(this, R.layout.spinner_item, R.id.txt, list));
        final SharedPreferences sp = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
        // Defaults to 1 when nothing is stored, which selects position 0; the false argument sets
        // the selection without animation.
        Globals.countryid = sp.getInt("countryid",1);
        s.setSelection(Globals.countryid-1,false);

        s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // This guard prevents a restart loop, because the spinner's first callback can
                // report the stored selection, which already equals countryid. Picking position 2
                // while countryid is 1 stores 3, commits it synchronously, then restarts this
                // activity.
                if(Globals.countryid  != position+1){
                    Globals.countryid = position + 1;
                    SharedPreferences.Editor editor = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE).edit();
                    editor.putInt("countryid", Globals.countryid);
                    editor.commit();
                    Intent i = new Intent(RewardsActivity.this, RewardsActivity.class);
                    startActivity(i);
                    finish();
                }


            }//end of onItemSelected

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        String language = LangHelper.getDisplayShortName(RewardsActivity.this);

        SpannableString s1 = new SpannableString(language);
        // Colours the whole language label blue, from index 0 to its length.
        s1.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The icon shows the language a tap would switch to: under English it shows lang_ar,
        // otherwise lang_en.
        int myIcon = LangHelper.getLangShortName(getBaseContext()).equals("en") ? R.drawable.lang_ar:R.drawable.lang_en  ;

        MenuItem feedBackItem = menu.add("langswitcher")
                .setTitle(s1)
                .setIcon(myIcon)
                .setOnMenuItemClickListener(
                        new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                Locale.getDefault().getDisplayLanguage();
                                item.setTitle(LangHelper.getDisplayShortName(RewardsActivity.this));
                                // Each branch toggles the stored language, updates the icon and
                                // applies the locale. The restart that follows makes onCreate
                                // reload the titles and layout direction.
                                if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                                    LangHelper.ToggleLang(getBaseContext());
                                    item.setIcon(R.drawable.lang_ar);
                                    LangHelper.setLocale(getBaseContext());
                                } else {
                                    LangHelper.ToggleLang(getBaseContext());
                                    item.setIcon(R.drawable.lang_en);
                                    LangHelper.setLocale(getBaseContext());
                                }
                                Intent i = new Intent (RewardsActivity.this,RewardsActivity.class);
                                startActivity(i);
                                finish();
                                return true;
                            }
                        });

        // Keeps the language toggle always visible in the action bar instead of the overflow menu.
        feedBackItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    } // onCreateOptionsMenu


}
