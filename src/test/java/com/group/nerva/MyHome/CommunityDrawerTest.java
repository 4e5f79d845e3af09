/*
 * Tests the drawer of CommunityInitiativesActivity. Its seven groups must match the
 * nav_drawer_labels array, and tapping a child must start its group's screen and finish the
 * current one. Globals.globalGroupPosition and Globals.globalTabPosition carry the group and the
 * tab the new screen opens at. The first test follows one child into the information center, then
 * its reports tab, then a report's document. The second taps every child of every group, each on a
 * freshly built activity, and checks the started class and that the tab lies within range.
 */
package com.group.nerva.MyHome;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.group.nerva.MyHome.InformationCenter.InformationCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23: CommunityInitiativesActivity's expandable drawer; a child opens its group's screen. */
public class CommunityDrawerTest extends AppTest {

    @Test
    public void homeOpensTheSevenGroupsAndAnInformationCenterChildOpensItsTabsList() throws Exception {
        // Set before the activity is built, because the home button expands the group named by
        // this global.
        Globals.globalGroupPosition = 6;   // as this screen's own drawer item leaves it
        CommunityInitiativesActivity community = community();
        ExpandableListView drawer = drawer(community);
        shadowOf(community).clickMenuItem(android.R.id.home);   // opens the drawer on the current group
        // After home, group 6 (this screen's own) must be expanded.
        assertTrue(drawer.isGroupExpanded(6));
        ExpandableListAdapter groups = drawer.getExpandableListAdapter();
        String[] labels = community.getResources().getStringArray(R.array.nav_drawer_labels);
        assertEquals(7, groups.getGroupCount());
        for (int g = 0; g < 7; g++) assertEquals(labels[g], groups.getGroup(g));

        tapChild(drawer, 4, 0);   // the information center's first child: its last tab
        Intent next = shadowOf(community).getNextStartedActivity();
        assertEquals(InformationCenterActivity.class.getName(), next.getComponent().getClassName());
        // Tapping a child finishes the drawer's screen as well as starting the next one.
        assertTrue(community.isFinishing());
        InformationCenterActivity center = Robolectric.buildActivity(InformationCenterActivity.class, next)
                .setup().get();
        assertEquals(labels[4], center.getTitle().toString());
        ViewPager pager = (ViewPager) center.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        // Five tabs, and child 0 of group 4 lands on position 4, the last.
        assertEquals(4, pager.getCurrentItem());
        assertEquals("the tab carries the child's label", groups.getChild(4, 0), pager.getAdapter().getPageTitle(4));

        // the reports tab lists the type-7 rows; a row opens its document in the viewer
        final GridView reports = (GridView) ((Fragment) pager.getAdapter().instantiateItem(pager, 4)).getView()
                .findViewById(R.id.grid);
        // One type-7 row in the reports grid means the answer has arrived.
        waitFor("the reports", () -> reports.getCount() == 1);
        reports.performItemClick(reports.getChildAt(0), 0, 0);
        Intent open = shadowOf(center).getNextStartedActivity();
        assertEquals(GlobalDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Annual report 2023", open.getStringExtra("detailName"));
        final WebView doc = (WebView) Robolectric.buildActivity(GlobalDetailActivity.class, open).setup().get()
                .findViewById(R.id.webView);
        waitFor("the document", () -> shadowOf(doc).getLastLoadedUrl() != null);
        // The document is loaded by URL, wrapped in an online viewer's embedded URL, not loaded as
        // HTML data.
        assertEquals("http://drive.google.com/viewerng/viewer?embedded=true&url="
                + "http://app-backend.example/SD08/msf/report19.pdf", shadowOf(doc).getLastLoadedUrl());
    }

    /** Every child of every group opens its group's screen, at a tab that exists (the start tab is counted from
     *  the number of children). */
    @Test
    public void everyChildOpensItsGroupsScreenAtAnExistingTab() throws Exception {
        // Index g holds the class path of group g's screen, relative to com.group.nerva.MyHome.
        String[] screens = {"MainActivity", "AboutCompanyActivity", "NEWSActivity", "MediaCenter.MediaCenterActivity",
                "InformationCenter.InformationCenterActivity", "Rewards.RewardsActivity", "CommunityInitiativesActivity"};
        ExpandableListAdapter groups = drawer(community()).getExpandableListAdapter();
        for (int g = 0; g < 7; g++) {
            int children = groups.getChildrenCount(g);
            for (int c = 0; c < children; c++) {
                // A fresh activity for every tap, because each tap finishes the activity it was
                // made on.
                CommunityInitiativesActivity community = community();
                tapChild(drawer(community), g, c);
                assertEquals("com.group.nerva.MyHome." + screens[g],
                        shadowOf(community).getNextStartedActivity().getComponent().getClassName());
                assertEquals(g, Globals.globalGroupPosition);
                String where = "group " + g + " child " + c + ": tab " + Globals.globalTabPosition;
                // The start tab must fall in 0 to children - 1. For example, a group with 5
                // children allows tabs 0 to 4.
                assertTrue(where, Globals.globalTabPosition >= 0 && Globals.globalTabPosition < children);
            }
        }
    }

    private static CommunityInitiativesActivity community() {
        return Robolectric.buildActivity(CommunityInitiativesActivity.class).setup().get();
    }

    private static ExpandableListView drawer(CommunityInitiativesActivity community) {
        return (ExpandableListView) community.findViewById(R.id.nav_drawer);
    }

    /** Taps the group header (it expands), then the child row, as the user does. */
    private static void tapChild(ExpandableListView drawer, int group, int child) {
        // With every group collapsed except the tapped one, the header's flat position is the
        // group index and its children follow it. Group 4's child 0 is therefore at 4 + 1 + 0 = 5.
        for (int g = 0; g < 7; g++) drawer.collapseGroup(g);
        // Clicking the header expands it, as a user's tap does, so the child rows exist for the
        // next click.
        drawer.performItemClick(null, group, group);
        assertTrue(drawer.isGroupExpanded(group));
        drawer.performItemClick(null, group + 1 + child, child);
    }
}
