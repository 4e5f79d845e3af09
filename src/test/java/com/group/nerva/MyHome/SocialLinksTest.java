package com.group.nerva.MyHome;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J4: the four social icons of the home tab each send ACTION_VIEW with their page's URL. */
public class SocialLinksTest extends AppTest {

    @Test
    public void homeTabIconsOpenTheSocialPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] icons = {R.id.image_view21, R.id.image_view22, R.id.image_view23, R.id.image_view24};
        String[] urls = {"https://www.instagram.com/example_group/", "https://twitter.com/Example_Group",
                "https://www.facebook.com/Example.Group/",
                "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID?disable_polymer=true"};
        // Icons and URLs are paired by index. getNextStartedActivity consumes each intent, so each
        // click is checked only against its own launch.
        for (int i = 0; i < icons.length; i++) {
            main.findViewById(icons[i]).performClick();
            Intent view = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }
    }
}
