package com.group.nerva.MyHome;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.group.nerva.MyHome.companies.CompaniesFragment;
import com.group.nerva.MyHome.companies.DetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J21: the nine group-company logos, hosted in a plain FragmentActivity; a tap shows the logo. */
public class GroupCompaniesTest extends AppTest {

    @Test
    public void nineLogosThenTapShowsTheImage() throws Exception {
        DetailActivity detail = tapLogo(3);   // "Al naizak.png": a space in the name
        assertEquals("Al naizak.png", detail.getIntent().getStringExtra("imageID"));
        assertEquals("Tharawat", detail.getTitle().toString());
        final ImageView image = (ImageView) detail.findViewById(R.id.img_cover);
        waitFor("the logo from the stand-in", new Callable<Boolean>() {
            public Boolean call() {
                // Picasso batches its results on a 200 ms delay: let the clock run
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                return image.getDrawable() instanceof BitmapDrawable;   // the placeholder is a shape
            }
        });
    }

    @Test
    public void arabicDetailIsTitledInArabicRightToLeft() throws Exception {
        LangHelper.setShortLang(RuntimeEnvironment.getApplication(), "ar");
        DetailActivity detail = tapLogo(0);
        // The title follows the language set before the tap.
        assertEquals("ثروات للإستشارات", detail.getTitle().toString());
        // The Arabic language makes the whole window lay out right to left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, detail.getWindow().getDecorView().getLayoutDirection());
    }

    /** Hosts the fragment (nothing in the app does), checks its nine rows and opens the one tapped. */
    private static DetailActivity tapLogo(int position) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CompaniesFragment.newInstance(0)).commitNow();
        ListView list = (ListView) host.findViewById(R.id.main_listview);
        assertEquals(9, list.getAdapter().getCount());
        // The shadow's click goes through the list's item listener, which starts DetailActivity.
        shadowOf(list).performItemClick(position);
        Intent tap = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(DetailActivity.class, tap).setup().get();
    }
}
