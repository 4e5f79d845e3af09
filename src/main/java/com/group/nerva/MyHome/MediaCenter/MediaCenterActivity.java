/*
 * Sets up the media center screen: the drawer from its base class, a ViewPager whose pages
 * MyPagerAdapter builds on demand as album and report fragments, and a tab strip bound to that
 * pager. The language read from LangHelper decides the tab titles, the screen title, right-to-left
 * layout and which tab opens first. The options menu adds a country spinner, a language switch and
 * a login or account button. Choosing a new country or language stores it and restarts the
 * activity, so onCreate rebuilds everything. Country, login state and tab position live in static
 * Globals fields.
 */
package com.group.nerva.MyHome.MediaCenter;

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
import com.group.nerva.MyHome.Account.LoginActivity;
import com.group.nerva.MyHome.Account.UserAccountActivity;
import com.group.nerva.MyHome.Albums.AlbumsActivity;
import com.group.nerva.MyHome.BaseDrawerActivity;
import com.group.nerva.MyHome.Globals;
import com.group.nerva.MyHome.InformationCenter.ReportsActivity;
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

public class MediaCenterActivity extends BaseDrawerActivity {

	
	    private String[] titles;
		private MyPagerAdapter adapter;
	    private ViewPager pager;
	    private PagerSlidingTabStrip tabs;
	  
	    private final Handler handler = new Handler();
	    private Drawable oldBackground = null;
	    /**
	     * This is the same blue as the action bar background set in onCreate.
	     */
	    private int currentColor = Color.parseColor("#1EAEE3");
	    private int BGColor=Color.parseColor("#e1e1e1");
	   
	    

	    protected NavigationView mNavigationView;

	    private DrawerLayout drawer;
	    Toolbar toolbar;

	    private ActionBarDrawerToggle actionBarDrawerToggle;

	    private ExpandableListView drawerList;

	    HashMap<String, List<String>> listDataChild;
	    List<String> listDataHeader;

	    
	    @TargetApi(17)
	    private void forceRTLIfSupported()
	    {
	        if (Build.VERSION.SDK_INT >= 17) {
	            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
	        }
	    }
	    
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_main); 
	        // setContentView must come before these lookups, since findViewById searches the
	        // inflated activity_main layout.
	        setUpDrawer();
	        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
	       	       
	        tabs = (PagerSlidingTabStrip)findViewById(R.id.tabs);
	        pager = (ViewPager)findViewById(R.id.pager);
	        
	        // Arabic swaps in the Arabic title array and a right-to-left decor view; an error from
	        // the direction change is only printed, so the screen still opens.
	        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {   
	        	titles=getResources().getStringArray(R.array.media_ccenter_titles_ar);
	        	setTitle("المركز الإعلامي");
	        	try {
		        forceRTLIfSupported();
		    	}
		    	catch(Exception ex) { ex.printStackTrace();}
	        }
	        
	        else { 
	        	titles=getResources().getStringArray(R.array.media_ccenter_titles_en); 
	        	setTitle("Media Center");
	        }
	        
	        
	        adapter = new MyPagerAdapter(getSupportFragmentManager(),titles);
	        pager.setAdapter(adapter);
	        
	        // Converts 4 dp to pixels for the gap between pages, for example 8 px on a screen with
	        // density 2.
	        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
	        pager.setPageMargin(pageMargin);
	        // ViewPager raises a limit below 1 to 1, so one page on each side of the current one
	        // is still kept.
	        pager.setOffscreenPageLimit(0);
	        // In right-to-left mode the tab order is mirrored, so Arabic opens on the last index.
	        // With three titles that is index 2, which getItem maps to the same
	        // ReportsActivity(26) page that English shows at index 0.
	        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {  
	        	pager.setCurrentItem(titles.length-1);
	        }
	        else {pager.setCurrentItem(0);}
	        
	        // The strip is bound after the adapter and current item are set, so it reads titles
	        // from getPageTitle and highlights the chosen tab.
	        tabs.setViewPager(pager);
	        
	        
	       
	        	tabs.setIndicatorColor(currentColor);
	        
	        
	        // Tabs stretch to fill the width only when LangHelper.getScreenWidth reports more than
	        // 500; otherwise tabs keep their natural widths.
	        if (LangHelper.getScreenWidth(getBaseContext())>500) 
    		{ tabs.setShouldExpand(true);}
	        else 
	        {tabs.setShouldExpand(false);}
	        
	       
	        tabs.setBackgroundColor(BGColor);
	        
	        
	        ActionBar actionBar = getSupportActionBar();
		     if (actionBar != null) {
		         actionBar.setDisplayHomeAsUpEnabled(true);
		         actionBar.setHomeButtonEnabled(true);
		         Drawable colorDrawable = new ColorDrawable(Color.parseColor("#1EAEE3"));
		         actionBar.setBackgroundDrawable(colorDrawable);
		      }
	    }
	    

	    /**
	     * Builds the drawer data as a map from each label in nav_drawer_labels to its child list.
	     * It reads header indexes 0 to 6, so the label array needs at least seven entries or get
	     * throws. Arrays.asList lists are fixed-size, so adding to them throws
	     * UnsupportedOperationException.
	     */
	    private void prepareListData() {
	        listDataHeader = new ArrayList<String>();
	        listDataChild = new HashMap<String, List<String>>();

	        Resources res = getResources();
	        
	        // Adding main menu titles
	        listDataHeader = Arrays.asList(res.getStringArray(R.array.nav_drawer_labels));

	        // Adding child Menu modules

	        List<String> home = Arrays.asList(res.getStringArray(R.array.elements_home_ar));
	        List<String> about_company = Arrays.asList(res.getStringArray(R.array.elements_about_company_ar));
		    List<String> information_center = Arrays.asList(res.getStringArray(R.array.news_titles_ar));
		    List<String> media_center = Arrays.asList(res.getStringArray(R.array.elements_media_ccenter_ar));
		    List<String> media_gallery = Arrays.asList(res.getStringArray(R.array.elements_information_center_ar));
		    List<String> rewards = Arrays.asList(res.getStringArray(R.array.rewards_titles_ar));
		    List<String> social_responsibility = Arrays.asList(res.getStringArray(R.array.community_initiatives_titles_ar));
	       
	        listDataChild.put(listDataHeader.get(0), home); // Header, Child data
	        listDataChild.put(listDataHeader.get(1), about_company);
	        listDataChild.put(listDataHeader.get(2), information_center);
	        listDataChild.put(listDataHeader.get(3), media_center);
	        listDataChild.put(listDataHeader.get(4), media_gallery);
	        listDataChild.put(listDataHeader.get(5), rewards);
	        listDataChild.put(listDataHeader.get(6), social_responsibility);

	    }
	    
	    
	    
	    /**
	     * Supplies one fragment per title; as a state adapter it may destroy pages that leave the
	     * offscreen range and rebuild them through getItem.
	     */
	    public class MyPagerAdapter extends FragmentStatePagerAdapter {
	        
			private final String[] TITLES;

	        public MyPagerAdapter(FragmentManager manager, String[] titles) {
	            super(manager);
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
	           // Positions 0 and 2 swap between languages to match the mirrored tab order: English
	           // gets reports(26), reports(5552) and albums(5553), and Arabic gets the reverse.
	           // Any position beyond 2 falls back to a SuperAwesomeCardFragment.
	           switch(position) {
	            case 0: {
	            	if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {   
	            		return AlbumsActivity.newInstance(5553);
	            		}
	            	else {
	            		return ReportsActivity.newInstance(26);
	            		}
	            	}
	            case 1: return ReportsActivity.newInstance(5552);
	            case 2: {
	            	if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {   
            			return ReportsActivity.newInstance(26);
	            		}
	            	else {
	            		return AlbumsActivity.newInstance(5553);
	            		}
	            	}
	            default:
	                return SuperAwesomeCardFragment.newInstance(position);
	            }
	        }
			@Override
			public Parcelable saveState() {
				return null;
			}
	    }
	 
	    @Override
	    public void onBackPressed() {
	    	// Records tab position 1 in the shared Globals before the default back handling
	    	// finishes this activity.
	    	Globals.globalTabPosition=1;
	    	super.onBackPressed();           
	    }
	    	    

	 

		@Override
		protected void onPause() {
			super.onPause();
		}

		@Override
	    public boolean onOptionsItemSelected(MenuItem item)
	    {
	        int id = item.getItemId();
	        // Only the home button goes to the superclass. Items added in onCreateOptionsMenu
	        // handle their own clicks, because a click listener that returns true stops the event
	        // before it reaches this method.
	        if (id == android.R.id.home)
	        {   
	            return super.onOptionsItemSelected(item);
	        }
	        else
	        {
	            return false;
	        }
	    }

	    @Override
	    public boolean onCreateOptionsMenu(Menu menu)
	    {

	    	getMenuInflater().inflate(R.menu.main, menu);
	    	
	        // The three flag entries map to the 1-based countryid kept in preferences as pos+1, so
	        // index 0 is country 1.
	        ArrayList<ItemData> list = new ArrayList<ItemData>();
	        list.add(new ItemData("",R.drawable.uae_32));
	        list.add(new ItemData("",R.drawable.ksa_32));
	        list.add(new ItemData("",R.drawable.egy_32));
	        
	        
	        MenuItem item = menu.findItem(R.id.spinner);
	        Spinner s = (Spinner) item.getActionView();
	        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this,R.layout.spinner_item,R.id.txt,list);
	        s.setAdapter(spinnerAdapter);
	        SharedPreferences shrdpref = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
			
			// Reads the saved country, defaulting to 1, into Globals and selects it without
			// animation; for example, countryid 3 selects index 2.
			Globals.countryid=shrdpref.getInt("countryid", 1);;
			s.setSelection(Globals.countryid-1,false);
	        
			s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
				
				// The spinner can report its current selection when it is laid out, so only a real
				// change saves and restarts; for example, a stored 2 and a callback with pos 1
				// does nothing.
				if(Globals.countryid != pos+1) 
				{
					Globals.countryid=pos+1;
					SharedPreferences shrdpref = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = shrdpref.edit();
					editor.putInt("countryid",pos+1);
						
					// commit writes synchronously, so the restarted activity reads the new
					// country, and finish removes this instance.
					editor.commit();
				
					Intent intent = new Intent(MediaCenterActivity.this, MediaCenterActivity.class);
				    startActivity(intent);
				    finish();
				
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
			});
			
	     
			// The title shows LangHelper's short display name in blue, and the icon shows the
			// other language: English shows lang_ar, and anything else shows lang_en.
			String shortLang = LangHelper.getDisplayShortName(this);
		 
			SpannableString spanString = new SpannableString(shortLang);
				     spanString.setSpan(new ForegroundColorSpan(Color.BLUE), 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			   
				     int showLang; 
			if (LangHelper.getLangShortName(getBaseContext()).equals("en")) { 
				if(Globals.logged) { 
					 Globals.loginMode.equals("1");
				}
				showLang=R.drawable.lang_ar;
			 }  
			 else 
			 {
				 if(Globals.logged) {
					 Globals.loginMode.equals("1");
				 }
			     showLang=R.drawable.lang_en;
			 }
			 
			menu.add("langswitcher")
	            .setTitle(spanString)
	            .setIcon(showLang)
	            .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() 
	            {

	                @Override
	                public boolean onMenuItemClick(MenuItem item)
	                {
	                	Locale.getDefault().getDisplayLanguage();
	                	item.setTitle(LangHelper.getDisplayShortName(MediaCenterActivity.this));
	                	// Both branches toggle the stored language and apply it as the locale;
	                	// only the icon differs. The activity then restarts so onCreate reloads
	                	// titles, direction and pages in the new language.
	                	if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) 
						 {   
		                	 LangHelper.ToggleLang(getBaseContext());
		                	 item.setIcon(R.drawable.lang_ar);
		                	 LangHelper.setLocale(getBaseContext());
						 }
	                	else 
	                	{
	                		LangHelper.ToggleLang(getBaseContext());
	                		item.setIcon(R.drawable.lang_en);
	                		LangHelper.setLocale(getBaseContext());
	                	}
	                	
	                	Intent intent = new Intent(MediaCenterActivity.this, MediaCenterActivity.class);
	                   
					    startActivity(intent);
					    finish();
	                	                	
	                	
	                    return true;
	                }  
	            }) .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			
			menu.add("logingswitcher")
	        .setIcon(Globals.logged? R.drawable.businessman_128:R.drawable.login_128)
	        .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() 
	        {
	
	            @Override
	            public boolean onMenuItemClick(MenuItem item){
	            	
	            	// A logged-in user goes to UserAccountActivity with their account id and user
	            	// name, after Globals gets tab position 4 for Arabic or 0 otherwise. Anyone
	            	// else goes to LoginActivity, and either way this activity finishes.
	            	if(Globals.logged) {
	            		if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) 
						 {   
	            			Globals.globalTabPosition=4;
						 }
						 else { Globals.globalTabPosition=0;}
	            		Intent intent=new Intent(getBaseContext(), UserAccountActivity.class);
	            		intent.putExtra("logged", "logged");
	            		intent.putExtra("accountId",Globals.accountId);
	            		intent.putExtra("accountUserName",Globals.userName);
	            		startActivity(intent);
	            		finish();
	            	}
	            	else {
	            	Intent intent = new Intent(getBaseContext(), LoginActivity.class);
	                startActivity(intent);
	                finish();
	            	}
	                return true;
	           }
	       }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			
		
	        // Returning true makes the menu show.
	        return true;
	    }
	    
	     
}
