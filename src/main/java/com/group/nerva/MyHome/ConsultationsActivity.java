/*
 * Shows a swipeable, tabbed set of consultation pages on top of the drawer handling in
 * BaseDrawerActivity. onCreate picks Arabic or English tab titles and mirrors the layout for
 * Arabic. It opens on the last tab in Arabic and on the first tab in English. The options menu
 * adds a country spinner, a language switcher and a login/account button. Changing the country or
 * the language stores the new value and restarts this activity so onCreate builds the pages again,
 * while the account button leaves for the login or account screen.
 */
package com.group.nerva.MyHome;

import android.annotation.TargetApi;
import android.app.Activity;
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

/**
 * The base class supplies setUpDrawer and the home-button handling that onOptionsItemSelected
 * passes on to super.
 */
public class ConsultationsActivity extends BaseDrawerActivity {
	private final Handler handler = new Handler();

	Toolbar toolbar;
	protected NavigationView mNavigationView;
	private PagerSlidingTabStrip tabs;
	private Drawable oldBackground = null;
	/**
	 * Tab indicator and tab-strip background colours, parsed in the constructor and applied in
	 * onCreate.
	 */
	private int currentColor;
	private int BGColor;
	private ViewPager pager;

	private MyPagerAdapter adapter;

	private DrawerLayout drawer;

	private ActionBarDrawerToggle actionBarDrawerToggle;
	private ExpandableListView drawerList;

	HashMap<String, List<String>> listDataChild;
	List<String> listDataHeader;
	/**
	 * Tab titles for the current language; their length sets the page count and the Arabic start
	 * page.
	 */
	private String[] titles;

	/**
	 * setLayoutDirection exists only from API 17; on older devices the default direction stays.
	 */
	@TargetApi(17)
	private void forceRTLIfSupported() {
		if (Build.VERSION.SDK_INT >= 17) {
			getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}
	}

	public ConsultationsActivity() {
		currentColor = Color.parseColor("#1EAEE3");
		BGColor = Color.parseColor("#e1e1e1");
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

		if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
			titles = getResources().getStringArray(
					R.array.titles_add_consultation_ar);
			setTitle("الإستشارات");
			// An exception from forcing right-to-left is printed and ignored, so the screen still
			// opens.
			try {
				forceRTLIfSupported();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			titles = getResources().getStringArray(R.array.titles_add_consultation_en);
			setTitle("Consultations");
		}

		adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);

		pager.setAdapter(adapter);

		// Converts 4 dp to pixels, truncated: at density 1.5 this gives 6 px.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
				getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);

		// ViewPager treats limits below 1 as 1, so one neighbouring page on each side is kept.
		pager.setOffscreenPageLimit(0);

		// In Arabic the pager opens on the last page, for example index 2 with three titles.
		// Otherwise it opens on page 0, which holds the consultations fragment.
		if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
			pager.setCurrentItem(titles.length - 1);
		} else {
			pager.setCurrentItem(0);
		}
		LangHelper.getScreenWidth(getBaseContext());

		// Must follow setAdapter, because the tab strip requires the pager to have an adapter and
		// builds one tab per title.
		tabs.setViewPager(pager);

		tabs.setIndicatorColor(currentColor);

		tabs.setBackgroundColor(BGColor);

		ActionBar mActionBar = getSupportActionBar();
		if (mActionBar != null) {
			mActionBar.setDisplayHomeAsUpEnabled(true);
			mActionBar.setHomeButtonEnabled(true);
			mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1EAEE3")));

		}
	}

	private void prepareListData() {
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();

		Resources r = getResources();

		listDataHeader = Arrays.asList(r.getStringArray(R.array.nav_drawer_labels));
		List<String> homes = Arrays.asList(r.getStringArray(R.array.elements_home_ar));
		List<String> aboutCompany = Arrays.asList(r.getStringArray(R.array.elements_about_company_ar));
		List<String> news = Arrays.asList(r.getStringArray(R.array.news_titles_ar));
		List<String> media = Arrays.asList(r.getStringArray(R.array.elements_media_ccenter_ar));
		List<String> informations = Arrays.asList(r.getStringArray(R.array.elements_information_center_ar));
		List<String> rewards = Arrays.asList(r.getStringArray(R.array.rewards_titles_ar));
		List<String> community = Arrays.asList(r.getStringArray(R.array.community_initiatives_titles_ar));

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
	public void onBackPressed() {
		// Resets the shared tab index to 1 before the default back handling runs.
		Globals.globalTabPosition = 1;
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button is passed to the base class; every other item returns false and is not
		// consumed here.
		switch (item.getItemId()) {
		case android.R.id.home:
			return super.onOptionsItemSelected(item);

		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is
		// present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Spinner rows in order use the uae_32, ksa_32 and egy_32 drawables, and row position p
		// stands for country id p + 1.
		ArrayList<ItemData> spinnerData = new ArrayList<ItemData>();
		ItemData obb1 = new ItemData("", R.drawable.uae_32);
		spinnerData.add(obb1);
		ItemData obb2 = new ItemData("", R.drawable.ksa_32);
		spinnerData.add(obb2);
		ItemData obb3 = new ItemData("", R.drawable.egy_32);
		spinnerData.add(obb3);
		// R.menu.main must contain an item with id spinner whose action view is a Spinner, or the
		// next lines fail.
		MenuItem item = menu.findItem(R.id.spinner);
		Spinner spinner = (Spinner) item.getActionView();
		SpinnerAdapter adapter = new SpinnerAdapter(this, R.layout.spinner_item, R.id.txt, spinnerData);
		spinner.setAdapter(adapter);
		// The stored id defaults to 1, which selects row 0. The selection is set before the
		// listener is attached.
		SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", Activity.MODE_PRIVATE);
		Globals.countryid = sharedPreferences.getInt("countryid", 1);
		spinner.setSelection(Globals.countryid - 1, false);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View view, int position, long arg3) {
				// For example, row 2 gives id 3. The comparison skips callbacks that report the
				// country already stored, such as the initial selection, so only a real change
				// stores the id and restarts.
				int arrayid = position + 1;
				if (Globals.countryid != arrayid) {
					Globals.countryid = arrayid;

					SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences",
							Activity.MODE_PRIVATE);
					SharedPreferences.Editor e = sharedPreferences.edit();
					e.putInt("countryid", arrayid);
					// commit writes synchronously, so the new id is on disk before the restarted
					// activity reads it in its own menu setup.
					e.commit();

					// Restarting rebuilds the screen and its menu with the new country.
					Intent intent = new Intent(ConsultationsActivity.this, ConsultationsActivity.class);
					startActivity(intent);
					finish();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		String displayShortName = LangHelper.getDisplayShortName(this);
		SpannableString sstr = new SpannableString(displayShortName);
		sstr.setSpan(new ForegroundColorSpan(Color.BLUE), 0, sstr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		int Icon = 0;
		boolean en = LangHelper.getLangShortName(getBaseContext()).equals("en");
		// Every English branch picks lang_ar and every other branch picks lang_en, so only the
		// language decides the icon; the login state and login mode do not change it.
		if (en) {
			if (Globals.logged) {
				if (Globals.loginMode.equals("1")) {
					Icon = R.drawable.lang_ar;
				} else {
					Icon = R.drawable.lang_ar;
				}
			} else {
				Icon = R.drawable.lang_ar;
			}
		} else {
			if (Globals.logged) {
				if (Globals.loginMode.equals("1")) {
					Icon = R.drawable.lang_en;
				} else {
					Icon = R.drawable.lang_en;
				}
			} else {
				Icon = R.drawable.lang_en;
			}
		}

		menu.add("langswitcher").setTitle(sstr).setIcon(Icon)
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {

						Locale.getDefault().getDisplayLanguage();
						item.setTitle(LangHelper.getDisplayShortName(ConsultationsActivity.this));

						// Both branches toggle the language and apply the locale; only the icon
						// set on the item differs.
						if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
							LangHelper.ToggleLang(getBaseContext());
							item.setIcon(R.drawable.lang_ar);
							LangHelper.setLocale(getBaseContext());
						} else {
							LangHelper.ToggleLang(getBaseContext());
							item.setIcon(R.drawable.lang_en);
							LangHelper.setLocale(getBaseContext());
						}

						// The restart runs onCreate again, which reads the new language to choose
						// the titles, the direction and the start page.
						Intent intent = new Intent(ConsultationsActivity.this, ConsultationsActivity.class);

						startActivity(intent);
						finish();

						return true;
					}
				}).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		// The icon reflects whether a user is logged in.
		int loginImg = 0;
		if (Globals.logged) {
			loginImg = R.drawable.businessman_128;
		} else {
			loginImg = R.drawable.login_128;
		}
		menu.add("logingswitcher").setIcon(loginImg)
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// A logged-in user goes to UserAccountActivity with the account id and
						// user name as extras, after the shared tab index is set to 4 in Arabic or
						// 0 in English. Otherwise LoginActivity opens. This activity finishes in
						// both cases.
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
							Intent i = new Intent(getBaseContext(), LoginActivity.class);
							startActivity(i);
							finish();

						}

						return true;
					}
				}).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// Returning true makes the built menu visible.
		return true;
	}

	public class MyPagerAdapter extends FragmentStatePagerAdapter {
		private final String[] TITLES;

		@Override
		public Parcelable saveState() {
			return null;
		}

		public MyPagerAdapter(FragmentManager fm, String[] TITLES) {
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
			// Page 0 is a ConsultationsFragment built with the fixed string argument shown. Other
			// pages are card fragments given their own position, so page 1 gets newInstance(1).
			if (position != 0) {
				return SuperAwesomeCardFragment.newInstance(position);
			} else {

				return ConsultationsFragment.newInstance("1010");

			}
		}
	}

}
