/*
 * Provides a base activity whose subclasses get a shared navigation drawer: `setUpDrawer` finds
 * the drawer and navigation view, styles every menu title, restores the expanded or collapsed
 * state of the services sub-menu, and wires the click listener and the action-bar toggle. Taps
 * arrive through `DrawerItemClickListener` into `onDrawerMenuItemClicked`, which either toggles
 * the sub-menu in place or writes `Globals.globalTabPosition` and `Globals.mId`, starts the target
 * activity and finishes the current one. The static `Globals.servicesOpened` flag carries the
 * sub-menu state from one activity to the next. `setUpDrawer` must run before `onPostCreate`,
 * `onOptionsItemSelected` or `setNavMenuItemThemeColors`, because those use fields that only it
 * assigns.
 */
package com.group.nerva.MyHome;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.group.nerva.MyHome.Company.ServicesActivity;
import com.group.nerva.MyHome.MediaCenter.MediaCenterActivity;

/**
 * Intended to be extended rather than launched directly, since it never sets a content view of its
 * own. A subclass must call `setContentView` with a layout containing `drawer_layout` and
 * `nav_view`, then call `setUpDrawer`, both inside its own `onCreate`.
 */
public class BaseDrawerActivity extends AppCompatActivity {

    private static final String ARG_MENU_ID = "menu_id";

    /**
     * Null until `setUpDrawer` runs. `onPostCreate` and `onConfigurationChanged` dereference it
     * without a check, so a subclass that skips `setUpDrawer` crashes there.
     */
    protected ActionBarDrawerToggle mDrawerToggle;
    /**
     * Assigned in `setUpDrawer`. It is used to open and close the drawer from the home button and
     * after a navigation tap.
     */
    protected DrawerLayout mDrawerLayout;
    /**
     * Assigned in `setUpDrawer` and re-fetched after each closing tap. Its menu is the only place
     * the drawer items are read and changed.
     */
    protected NavigationView mNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the drawer state from scratch on every activity creation, so each new activity in the
     * navigation chain re-applies the title styles and the sub-menu visibility. It must run after
     * `setContentView`, because it resolves views by id. It also assumes that every listed menu id
     * exists: `findItem` returns null for a missing id, and the following `getTitle` call would
     * then throw.
     */
    protected void setUpDrawer() {
        // The action bar can be absent, for example with a theme that has none. Only the
        // home-button setup is skipped in that case; the drawer itself is still wired.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // Both lookups depend on the subclass layout. A layout missing `nav_view` leaves the field
        // null, and the next line throws.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mNavigationView = (NavigationView) findViewById(R.id.nav_view);
        // A null tint list makes each menu icon draw in its own colours instead of the view's
        // default tint. A later call to `setNavMenuItemThemeColors` replaces this with an explicit
        // tint list.
        mNavigationView.setItemIconTintList(null);
        Menu menu = mNavigationView.getMenu();

        // Each title is wrapped in a `SpannableString` with one `TextAppearanceSpan` running from
        // index 0 to the title length, so the whole title takes the `TextAppearance69` style. The
        // span flag 0 is passed unchanged. The same four steps repeat for every top-level item
        // through `nav_item_10`.
        MenuItem item1 = menu.findItem(R.id.nav_item_1);
        SpannableString s1 = new SpannableString(item1.getTitle());
        s1.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, s1.length(), 0);
        item1.setTitle(s1);

        MenuItem item2 = menu.findItem(R.id.nav_item_2);
        SpannableString s2 = new SpannableString(item2.getTitle());
        s2.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, s2.length(), 0);
        item2.setTitle(s2);
        MenuItem item3 = menu.findItem(R.id.nav_item_3);
        SpannableString s3 = new SpannableString(item3.getTitle());
        s3.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, s3.length(), 0);
        item3.setTitle(s3);
        MenuItem item4 = menu.findItem(R.id.nav_item_4);
        SpannableString s4 = new SpannableString(item4.getTitle());
        s4.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, s4.length(), 0);
        item4.setTitle(s4);
        MenuItem item5 = menu.findItem(R.id.nav_item_5);
        SpannableString s5 = new SpannableString(item5.getTitle());
        s5.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, s5.length(), 0);
        item5.setTitle(s5);
        MenuItem item6 = menu.findItem(R.id.nav_item_6);
        SpannableString s6 = new SpannableString(item6.getTitle());
        s6.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, s6.length(), 0);
        item6.setTitle(s6);
        MenuItem item7 = menu.findItem(R.id.nav_item_7);
        SpannableString s7 = new SpannableString(item7.getTitle());
        s7.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, s7.length(), 0);
        item7.setTitle(s7);
        MenuItem item8 = menu.findItem(R.id.nav_item_8);
        SpannableString s8 = new SpannableString(item8.getTitle());
        s8.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, s8.length(), 0);
        item8.setTitle(s8);

        MenuItem item9 = menu.findItem(R.id.nav_item_9);
        SpannableString s9 = new SpannableString(item9.getTitle());
        s9.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, s9.length(), 0);
        item9.setTitle(s9);

        MenuItem item10 = menu.findItem(R.id.nav_item_10);
        SpannableString s10 = new SpannableString(item10.getTitle());
        s10.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, s10.length(), 0);
        item10.setTitle(s10);

        // The 19 services children get the same style even when they are about to be hidden. When
        // a later tap reveals them, they already carry the styled title without any further setup.
        MenuItem item4_1 = menu.findItem(R.id.nav_item_4_1);
        SpannableString s4_1 = new SpannableString(item4_1.getTitle());
        s4_1.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, s4_1.length(), 0);
        item4_1.setTitle(s4_1);
        MenuItem item4_2 = menu.findItem(R.id.nav_item_4_2);
        SpannableString s4_2 = new SpannableString(item4_2.getTitle());
        s4_2.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, s4_2.length(), 0);
        item4_2.setTitle(s4_2);
        MenuItem item4_3 = menu.findItem(R.id.nav_item_4_3);
        SpannableString s4_3 = new SpannableString(item4_3.getTitle());
        s4_3.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, s4_3.length(), 0);
        item4_3.setTitle(s4_3);
        MenuItem item4_4 = menu.findItem(R.id.nav_item_4_4);
        SpannableString s4_4 = new SpannableString(item4_4.getTitle());
        s4_4.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, s4_4.length(), 0);
        item4_4.setTitle(s4_4);
        MenuItem item4_5 = menu.findItem(R.id.nav_item_4_5);
        SpannableString s4_5 = new SpannableString(item4_5.getTitle());
        s4_5.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, s4_5.length(), 0);
        item4_5.setTitle(s4_5);
        MenuItem item4_6 = menu.findItem(R.id.nav_item_4_6);
        SpannableString s4_6 = new SpannableString(item4_6.getTitle());
        s4_6.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, s4_6.length(), 0);
        item4_6.setTitle(s4_6);
        MenuItem item4_7 = menu.findItem(R.id.nav_item_4_7);
        SpannableString s4_7 = new SpannableString(item4_7.getTitle());
        s4_7.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, s4_7.length(), 0);
        item4_7.setTitle(s4_7);
        MenuItem item4_8 = menu.findItem(R.id.nav_item_4_8);
        SpannableString s4_8 = new SpannableString(item4_8.getTitle());
        s4_8.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, s4_8.length(), 0);
        item4_8.setTitle(s4_8);
        MenuItem item4_9 = menu.findItem(R.id.nav_item_4_9);
        SpannableString s4_9 = new SpannableString(item4_9.getTitle());
        s4_9.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, s4_9.length(), 0);
        item4_9.setTitle(s4_9);
        MenuItem item4_10 = menu.findItem(R.id.nav_item_4_10);
        SpannableString s4_10 = new SpannableString(item4_10.getTitle());
        s4_10.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, s4_10.length(), 0);
        item4_10.setTitle(s4_10);
        MenuItem item4_11 = menu.findItem(R.id.nav_item_4_11);
        SpannableString s4_11 = new SpannableString(item4_11.getTitle());
        s4_11.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, s4_11.length(), 0);
        item4_11.setTitle(s4_11);
        MenuItem item4_12 = menu.findItem(R.id.nav_item_4_12);
        SpannableString s4_12 = new SpannableString(item4_12.getTitle());
        s4_12.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, s4_12.length(), 0);
        item4_12.setTitle(s4_12);
        MenuItem item4_13 = menu.findItem(R.id.nav_item_4_13);
        SpannableString s4_13 = new SpannableString(item4_13.getTitle());
        s4_13.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, s4_13.length(), 0);
        item4_13.setTitle(s4_13);
        MenuItem item4_14 = menu.findItem(R.id.nav_item_4_14);
        SpannableString s4_14 = new SpannableString(item4_14.getTitle());
        s4_14.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, s4_14.length(), 0);
        item4_14.setTitle(s4_14);
        MenuItem item4_15 = menu.findItem(R.id.nav_item_4_15);
        SpannableString s4_15 = new SpannableString(item4_15.getTitle());
        s4_15.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, s4_15.length(), 0);
        item4_15.setTitle(s4_15);
        MenuItem item4_16 = menu.findItem(R.id.nav_item_4_16);
        SpannableString s4_16 = new SpannableString(item4_16.getTitle());
        s4_16.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, s4_16.length(), 0);
        item4_16.setTitle(s4_16);
        MenuItem item4_17 = menu.findItem(R.id.nav_item_4_17);
        SpannableString s4_17 = new SpannableString(item4_17.getTitle());
        s4_17.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, s4_17.length(), 0);
        item4_17.setTitle(s4_17);
        MenuItem item4_18 = menu.findItem(R.id.nav_item_4_18);
        SpannableString s4_18 = new SpannableString(item4_18.getTitle());
        s4_18.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, s4_18.length(), 0);
        item4_18.setTitle(s4_18);
        MenuItem item4_19 = menu.findItem(R.id.nav_item_4_19);
        SpannableString s4_19 = new SpannableString(item4_19.getTitle());
        s4_19.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, s4_19.length(), 0);
        item4_19.setTitle(s4_19);

        // Restores the sub-menu as the previous activity left it. The flag is only flipped by
        // tapping `nav_item_4`, so after navigating away from an expanded menu, the next
        // activity's drawer opens still expanded, with the `down_triangle` icon.
        if (Globals.servicesOpened) {
            item4.setIcon(R.drawable.down_triangle);
            item4_1.setVisible(true);
            item4_2.setVisible(true);
            item4_3.setVisible(true);
            item4_4.setVisible(true);
            item4_5.setVisible(true);
            item4_6.setVisible(true);
            item4_7.setVisible(true);
            item4_8.setVisible(true);
            item4_9.setVisible(true);
            item4_10.setVisible(true);
            item4_11.setVisible(true);
            item4_12.setVisible(true);
            item4_13.setVisible(true);
            item4_14.setVisible(true);
            item4_15.setVisible(true);
            item4_16.setVisible(true);
            item4_17.setVisible(true);
            item4_18.setVisible(true);
            item4_19.setVisible(true);

            Globals.servicesOpened = true;
        } else {
            // The collapsed arrow depends on the language code. Exactly "en" gets
            // `right_triangle`, and every other code, including "ar", gets `left_triangle`. The
            // same choice is repeated in the `nav_item_4` tap handler, so the two places must be
            // changed together.
            if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                item4.setIcon(R.drawable.right_triangle);
            } else {
                item4.setIcon(R.drawable.left_triangle);
            }
            item4_1.setVisible(false);
            item4_2.setVisible(false);
            item4_3.setVisible(false);
            item4_4.setVisible(false);
            item4_5.setVisible(false);
            item4_6.setVisible(false);
            item4_7.setVisible(false);
            item4_8.setVisible(false);
            item4_9.setVisible(false);
            item4_10.setVisible(false);
            item4_11.setVisible(false);
            item4_12.setVisible(false);
            item4_13.setVisible(false);
            item4_14.setVisible(false);
            item4_15.setVisible(false);
            item4_16.setVisible(false);
            item4_17.setVisible(false);
            item4_18.setVisible(false);
            item4_19.setVisible(false);

            Globals.servicesOpened = false;
        }

        // All taps go through the inner listener, which forwards only the item id. Subclasses can
        // therefore change navigation by overriding `onDrawerMenuItemClicked`.
        mNavigationView.setNavigationItemSelectedListener(new DrawerItemClickListener());

        // The two string resources are the accessibility descriptions announced when the drawer
        // opens or closes. Both overrides only delegate to the superclass, so the toggle behaves
        // as a plain `ActionBarDrawerToggle`.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open,
                R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View v) {
                super.onDrawerClosed(v);
            }

            @Override
            public void onDrawerOpened(View v) {
                super.onDrawerOpened(v);
            }
        };
        // Registering the toggle as the drawer listener lets it animate the home icon as the
        // drawer slides. Without this line, the icon would not follow the drawer's state.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * `syncState` runs after the layout's own state has been restored, so the toggle icon matches
     * a drawer that was reopened, for example after rotation. This is why `mDrawerToggle` must
     * already exist by this point.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    /**
     * Passes configuration changes to the toggle so it can refresh its icon and resources.
     * Otherwise the toggle keeps values from the old configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * The home/up button acts as a drawer switch rather than up-navigation. A closed drawer opens
     * and an open one closes. Returning true stops the superclass from also treating the tap as
     * up-navigation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (!mDrawerLayout.isDrawerOpen(mNavigationView)) {
                mDrawerLayout.openDrawer(mNavigationView);
            } else {
                mDrawerLayout.closeDrawer(mNavigationView);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Forwards every drawer tap to `onDrawerMenuItemClicked`. Returning true tells
     * `NavigationView` to show the tapped item as selected, including the `nav_item_4` header that
     * only toggles the sub-menu.
     */
    private class DrawerItemClickListener implements NavigationView.OnNavigationItemSelectedListener {
        @Override
        public boolean onNavigationItemSelected(MenuItem menuItem) {
            onDrawerMenuItemClicked(menuItem.getItemId());
            return true;
        }
    }

    /**
     * Handles one drawer tap by its resource id. Most branches store context in `Globals` for the
     * next screen, start it, and call `finish()`, so this activity leaves the back stack and back
     * does not return to it. The `nav_item_4` header is the one branch that stays on the current
     * screen.
     */
    protected void onDrawerMenuItemClicked(int id) {
        // Starts as true so that every branch except `nav_item_4` closes the drawer at the end.
        // This includes ids that no case matches, which simply close the drawer without navigating
        // anywhere.
        boolean finishDrawer = true;
        switch (id) {
            case R.id.nav_item_1:
                startActivity(new Intent(getBaseContext(), MainActivity.class));
                finish();
                break;
            case R.id.nav_item_2:
                startActivity(new Intent(getBaseContext(), AboutCompanyActivity.class));
                finish();
                break;
            case R.id.nav_item_3:
                startActivity(new Intent(getBaseContext(), ConsultationsActivity.class));
                finish();
                break;
            case R.id.nav_item_4:
                // Toggles the services sub-menu without closing the drawer
                Menu menu = mNavigationView.getMenu();
                // The items are looked up again here rather than kept from `setUpDrawer`, so this
                // branch works only on the live menu of `mNavigationView`.
                MenuItem item4_1 = menu.findItem(R.id.nav_item_4_1);
                MenuItem item4_2 = menu.findItem(R.id.nav_item_4_2);
                MenuItem item4_3 = menu.findItem(R.id.nav_item_4_3);
                MenuItem item4_4 = menu.findItem(R.id.nav_item_4_4);
                MenuItem item4_5 = menu.findItem(R.id.nav_item_4_5);
                MenuItem item4_6 = menu.findItem(R.id.nav_item_4_6);
                MenuItem item4_7 = menu.findItem(R.id.nav_item_4_7);
                MenuItem item4_8 = menu.findItem(R.id.nav_item_4_8);
                MenuItem item4_9 = menu.findItem(R.id.nav_item_4_9);
                MenuItem item4_10 = menu.findItem(R.id.nav_item_4_10);
                MenuItem item4_11 = menu.findItem(R.id.nav_item_4_11);
                MenuItem item4_12 = menu.findItem(R.id.nav_item_4_12);
                MenuItem item4_13 = menu.findItem(R.id.nav_item_4_13);
                MenuItem item4_14 = menu.findItem(R.id.nav_item_4_14);
                MenuItem item4_15 = menu.findItem(R.id.nav_item_4_15);
                MenuItem item4_16 = menu.findItem(R.id.nav_item_4_16);
                MenuItem item4_17 = menu.findItem(R.id.nav_item_4_17);
                MenuItem item4_18 = menu.findItem(R.id.nav_item_4_18);
                MenuItem item4_19 = menu.findItem(R.id.nav_item_4_19);
                MenuItem item4 = menu.findItem(R.id.nav_item_4);

                // Inverts the current state. Example: with the flag false, one tap shows all 19
                // children, switches the header to `down_triangle`, and sets the flag to true. A
                // second tap hides them, restores the language-dependent arrow, and sets the flag
                // back to false.
                if (!Globals.servicesOpened) {
                    item4.setIcon(R.drawable.down_triangle);
                    item4_1.setVisible(true);
                    item4_2.setVisible(true);
                    item4_3.setVisible(true);
                    item4_4.setVisible(true);
                    item4_5.setVisible(true);
                    item4_6.setVisible(true);
                    item4_7.setVisible(true);
                    item4_8.setVisible(true);
                    item4_9.setVisible(true);
                    item4_10.setVisible(true);
                    item4_11.setVisible(true);
                    item4_12.setVisible(true);
                    item4_13.setVisible(true);
                    item4_14.setVisible(true);
                    item4_15.setVisible(true);
                    item4_16.setVisible(true);
                    item4_17.setVisible(true);
                    item4_18.setVisible(true);
                    item4_19.setVisible(true);

                    Globals.servicesOpened = true;
                } else {
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                        item4.setIcon(R.drawable.right_triangle);
                    } else {
                        item4.setIcon(R.drawable.left_triangle);
                    }
                    item4_1.setVisible(false);
                    item4_2.setVisible(false);
                    item4_3.setVisible(false);
                    item4_4.setVisible(false);
                    item4_5.setVisible(false);
                    item4_6.setVisible(false);
                    item4_7.setVisible(false);
                    item4_8.setVisible(false);
                    item4_9.setVisible(false);
                    item4_10.setVisible(false);
                    item4_11.setVisible(false);
                    item4_12.setVisible(false);
                    item4_13.setVisible(false);
                    item4_14.setVisible(false);
                    item4_15.setVisible(false);
                    item4_16.setVisible(false);
                    item4_17.setVisible(false);
                    item4_18.setVisible(false);
                    item4_19.setVisible(false);

                    Globals.servicesOpened = false;
                }
                // Keeps the drawer open after toggling, so the user can pick one of the children
                // that were just revealed.
                finishDrawer = false;
                break;
            // Every services child opens `ServicesActivity` on tab 0 with its own `Globals.mId`.
            // The mapping is not contiguous: children 1 to 7 send 1 to 7, children 8 to 15 send 12
            // to 19, and children 16 to 19 send 21 to 24. `ServicesActivity` is expected to read
            // these globals after it starts, so they are written before `startActivity`.
            case R.id.nav_item_4_1:
                finishDrawer = true;
                Globals.globalTabPosition = 0;
                Globals.mId = 1;
                startActivity(new Intent(BaseDrawerActivity.this, ServicesActivity.class));
                finish();
                break;
            case R.id.nav_item_4_2:
                finishDrawer = true;
                Globals.globalTabPosition = 0;
                Globals.mId = 2;
                startActivity(new Intent(BaseDrawerActivity.this, ServicesActivity.class));
                finish();
                break;
            case R.id.nav_item_4_3:
                finishDrawer = true;
                Globals.globalTabPosition = 0;
                Globals.mId = 3;
                startActivity(new Intent(BaseDrawerActivity.this, ServicesActivity.class));
                finish();
                break;
            case R.id.nav_item_4_4:
                finishDrawer = true;
                Globals.globalTabPosition = 0;
                Globals.mId = 4;
                startActivity(new Intent(BaseDrawerActivity.this, ServicesActivity.class));
                finish();
                break;
            case R.id.nav_item_4_5:
                finishDrawer = true;
                Globals.globalTabPosition = 0;
                Globals.mId = 5;
                startActivity(new Intent(BaseDrawerActivity.this, ServicesActivity.class));
                finish();
                break;
            case R.id.nav_item_4_6:
                finishDrawer = true;
                Globals.globalTabPosition = 0;
                Globals.mId = 6;
                startActivity(new Intent(BaseDrawerActivity.this, ServicesActivity.class));
                finish();
                break;
            case R.id.nav_item_4_7:
                finishDrawer = true;
                Globals.globalTabPosition = 0;
                Globals.mId = 7;
                startActivity(new Intent(BaseDrawerActivity.this, ServicesActivity.class));
                finish();
                break;
            // From here on, the branches no longer reassign `finishDrawer`. It is still true from
            // its initial value, so these taps close the drawer like the earlier ones.
            case R.id.nav_item_4_8:
                Globals.globalTabPosition = 0;
                Globals.mId = 12;
                startActivity(new Intent(BaseDrawerActivity.this, ServicesActivity.class));
                finish();
                break;
            case R.id.nav_item_4_9:
                Globals.globalTabPosition = 0;
                Globals.mId = 13;
                startActivity(new Intent(BaseDrawerActivity.this, ServicesActivity.class));
                finish();
                break;
            case R.id.nav_item_4_10:
                Globals.globalTabPosition = 0;
                Globals.mId = 14;
                startActivity(new Intent(BaseDrawerActivity.this, ServicesActivity.class));
                finish();
                break;
            case R.id.nav_item_4_11:
                Globals.globalTabPosition = 0;
                Globals.mId = 15;
                startActivity(new Intent(BaseDrawerActivity.this, ServicesActivity.class));
                finish();
                break;
            case R.id.nav_item_4_12:
                Globals.globalTabPosition = 0;
                Globals.mId = 16;
                startActivity(new Intent(BaseDrawerActivity.this, ServicesActivity.class));
                finish();
                break;
            case R.id.nav_item_4_13:
                Globals.globalTabPosition = 0;
                Globals.mId = 17;
                startActivity(new Intent(BaseDrawerActivity.this, ServicesActivity.class));
                finish();
                break;
            case R.id.nav_item_4_14:
                Globals.globalTabPosition = 0;
                Globals.mId = 18;
                startActivity(new Intent(BaseDrawerActivity.this, ServicesActivity.class));
                finish();
                break;
            case R.id.nav_item_4_15:
                Globals.globalTabPosition = 0;
                Globals.mId = 19;
                startActivity(new Intent(BaseDrawerActivity.this, ServicesActivity.class));
                finish();
                break;
            case R.id.nav_item_4_16:
                Globals.globalTabPosition = 0;
                Globals.mId = 21;
                startActivity(new Intent(BaseDrawerActivity.this, ServicesActivity.class));
                finish();
                break;
            case R.id.nav_item_4_17:
                Globals.globalTabPosition = 0;
                Globals.mId = 22;
                startActivity(new Intent(BaseDrawerActivity.this, ServicesActivity.class));
                finish();
                break;
            case R.id.nav_item_4_18:
                Globals.globalTabPosition = 0;
                Globals.mId = 23;
                startActivity(new Intent(BaseDrawerActivity.this, ServicesActivity.class));
                finish();
                break;
            case R.id.nav_item_4_19:
                Globals.globalTabPosition = 0;
                Globals.mId = 24;
                startActivity(new Intent(BaseDrawerActivity.this, ServicesActivity.class));
                finish();
                break;
            // Items 5, 6, 7 and 10 all open `NEWSActivity` and differ only in `Globals.mId`: 2222,
            // 29, 34 and 1010 respectively. That activity tells them apart only through this
            // global value.
            case R.id.nav_item_5:
                Globals.globalTabPosition = 0;
                Globals.mId = 2222;
                startActivity(new Intent(getBaseContext(), com.group.nerva.MyHome.NEWSActivity.class));
                finish();
                break;
            case R.id.nav_item_6:
                Globals.globalTabPosition = 0;
                Globals.mId = 29;
                startActivity(new Intent(getBaseContext(), com.group.nerva.MyHome.NEWSActivity.class));
                finish();
                break;
            case R.id.nav_item_7:
                Globals.globalTabPosition = 0;
                Globals.mId = 34;
                startActivity(new Intent(getBaseContext(), com.group.nerva.MyHome.NEWSActivity.class));
                finish();
                break;
            // `MediaCenterActivity` opens on tab 2 when the language code is "ar" and on tab 0
            // otherwise. `Globals.mId` is left untouched here, so it keeps whatever an earlier tap
            // stored.
            case R.id.nav_item_8:
                if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                    Globals.globalTabPosition = 2;
                } else {
                    Globals.globalTabPosition = 0;
                }
                startActivity(new Intent(getBaseContext(), MediaCenterActivity.class));
                finish();
                break;
            // The contact screen and items 1 to 3 set no globals at all. Any values stored by an
            // earlier tap remain in place for the next screen that reads them.
            case R.id.nav_item_9:
                startActivity(new Intent(getBaseContext(), ContactUsActivity.class));
                finish();
                break;
            case R.id.nav_item_10:
                Globals.globalTabPosition = 0;
                Globals.mId = 1010;
                startActivity(new Intent(getBaseContext(), com.group.nerva.MyHome.NEWSActivity.class));
                finish();
                break;
        }
        // Skipped only for the sub-menu toggle. For navigating taps, the drawer is closed on this
        // activity just after `finish()` was requested.
        if (finishDrawer) {
            mDrawerLayout.closeDrawer(mNavigationView);
            // Reassigns the field from the current layout. It resolves to the same `nav_view`
            // element that `setUpDrawer` found.
            mNavigationView = (NavigationView) findViewById(R.id.nav_view);
        }
    }

    /**
     * Colours the drawer's item text and icons by state: a checked item takes `color`, and other
     * items take fixed defaults of #202020 for text and #737373 for icons. A `ColorStateList` uses
     * the first row whose states all match, so the `state_checked` row must stay first. If
     * `state_enabled` came first, a checked and enabled item would get the default colour. The
     * pressed and focused rows come after the enabled row, so they only apply to items that are
     * not enabled, and they map to the same defaults anyway.
     */
    public void setNavMenuItemThemeColors(int color) {
        //Setting default colors for menu item Text and Icon
        int textColor = Color.parseColor("#202020");
        int iconColor = Color.parseColor("#737373");

        // Defining ColorStateList for menu item Text
        ColorStateList navMenuTextList = new ColorStateList(
                new int[][]{{android.R.attr.state_checked},
                        {android.R.attr.state_enabled},
                        {android.R.attr.state_pressed},
                        {android.R.attr.state_focused},
                        {android.R.attr.state_pressed}},

                new int[]{color,
                        textColor,
                        textColor,
                        textColor,
                        textColor});

        // Defining ColorStateList for menu item Icon
        ColorStateList navMenuIconList = new ColorStateList(
                new int[][]{{android.R.attr.state_checked},
                        {android.R.attr.state_enabled},
                        {android.R.attr.state_pressed},
                        {android.R.attr.state_focused},
                        {android.R.attr.state_pressed}},
                new int[]{color,
                        iconColor,
                        iconColor,
                        iconColor,
                        iconColor});
        // Uses `mNavigationView`, so this method must run after `setUpDrawer`. The icon tint
        // applied here replaces the null tint set there, and icons stop drawing in their own
        // colours.
        mNavigationView.setItemTextColor(navMenuTextList);
        mNavigationView.setItemIconTintList(navMenuIconList);
    }

    /**
     * Results from activities started for a result arrive here. A cancelled result returns
     * immediately, before any other handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_CANCELED) {
            return;
        }
    }
}
