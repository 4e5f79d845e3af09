package com.group.nerva.MyHome;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.group.nerva.MyHome.InformationCenter.ReportsActivity;
import com.group.nerva.MyHome.MediaCenter.MediaCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J17: the media center's news, videos and photo albums. */
public class MediaCenterTest extends AppTest {

    @Test
    public void drawerOpensNewsVideosAndAlbums() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("lang_pref", Context.MODE_PRIVATE).edit()
                .putString("lang", "English").commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("first_time", Context.MODE_PRIVATE).edit()
                .putBoolean("firstTime", false).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_item_8, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        MediaCenterActivity media = Robolectric.buildActivity(MediaCenterActivity.class, intent).setup().get();
        assertEquals("Media Center", media.getTitle().toString());
        ViewPager pager = (ViewPager) media.findViewById(R.id.pager);

        GridView news = grid(pager, 0, 1);
        assertEquals("Opening of the Dubai office", cell(news, 0));
        news.performItemClick(null, 0, 0);
        intent = shadowOf(media).getNextStartedActivity();   // its page: NewsListsTest.itemPageListsAndPostsComments
        assertEquals(GlobalDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("26/11", intent.getStringExtra("menu_id") + "/" + intent.getStringExtra("detailID"));

        GridView videos = grid(pager, 1, 2);
        assertEquals("Company tour", cell(videos, 0));
        assertEquals("How to fix a leak", cell(videos, 1));
        videos.performItemClick(null, 0, 0);
        intent = shadowOf(media).getNextStartedActivity();
        final WebView video = (WebView) Robolectric.buildActivity(GlobalDetailActivity.class, intent).setup().get()
                .findViewById(R.id.webView);
        waitFor("the video", () -> shadowOf(video).getLastLoadData() != null);
        assertEquals("<html><body>Video From YouTube<br><iframe width=\"420\" height=\"315\" "
                + "src=\"https://www.youtube.com/embed/aBcDeF12345\" frameborder=\"0\" allowfullscreen></iframe></body></html>",
                shadowOf(video).getLastLoadData().data);

        final GridView albums = grid(pager, 2, 1);
        assertEquals("Projects album", cell(albums, 0));
        // the album's photos can't be had at first: once that request has failed, a second tap opens the album
        final View progress = ((View) albums.getParent()).findViewById(R.id.progress_bar);
        Backend.stop();
        try {
            albums.performItemClick(null, 0, 0);
            waitFor("the failed request", () -> progress.getVisibility() != View.VISIBLE);
        } finally {
            Backend.start();
        }
        albums.performItemClick(null, 0, 0);
        waitFor("the album's photos", () -> albums.getAdapter().getCount() == 2);
        assertEquals("Tower lobby", cell(albums, 0));
        assertEquals("Tower roof", cell(albums, 1));
    }

    /** The information center's list fragment made for the albums menu (5553) lists the albums. */
    @Test
    public void reportsListForTheAlbumsMenu() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ReportsActivity.newInstance(5553)).commitNow();
        final GridView albums = (GridView) host.findViewById(R.id.grid);
        waitFor("the albums", () -> albums.getAdapter().getCount() == 1);
        assertEquals("Projects album", cell(albums, 0));
    }

    private static GridView grid(ViewPager pager, int position, final int rows) throws Exception {
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        final GridView grid = (GridView) ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView()
                .findViewById(R.id.grid);
        waitFor("the tab's rows", () -> grid.getAdapter().getCount() == rows);
        return grid;
    }

    private static String cell(GridView grid, int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.cellText)).getText().toString();
    }
}
