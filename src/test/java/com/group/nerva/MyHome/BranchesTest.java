/*
 * Tests the branch list fragment by adding it to a bare FragmentActivity and waiting until it
 * shows the three branch rows. The first test taps a row, builds MapsActivity from the intent that
 * the tap started, and checks its title, its single marker's coordinates and that the camera moved
 * to the marker. The second checks the Arabic rows. The third removes a fragment before its answer
 * arrives and then opens another; it passes as long as nothing throws.
 */
package com.group.nerva.MyHome;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.group.nerva.MyHome.Branches.BranchesFrafgment;
import com.group.nerva.MyHome.Branches.MapsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J20: the branch list from branch.php, hosted in a plain FragmentActivity; a tap shows the branch on the map. */
public class BranchesTest extends AppTest {

    @Test
    public void branchListThenMapMarkerAtTheTappedBranch() throws Exception {
        // setup() drives the activity through create, start and resume, so it has a content view
        // to add the fragment to.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView list = branches(host);
        assertRow(list, 1, "Al Barsha branch", "Al Barsha, Dubai");

        // Row 1 is the second branch. The click goes through the list's listener, which starts the
        // map screen.
        shadowOf(list).performItemClick(1);
        Intent tap = shadowOf(host).getNextStartedActivity();
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, tap).setup().get();
        assertEquals("Al Barsha branch", maps.getTitle().toString());
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(new OnMapReadyCallback() {
                    public void onMapReady(GoogleMap m) {
                        map[0] = m;
                    }
                });
        // The map callback is only relied on after the main looper is idled, so map[0] is set
        // before the asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, map[0].markers.size());
        MarkerOptions marker = map[0].markers.get(0);
        // Coordinates are compared within 1e-9 degrees.
        assertEquals(25.1238212, marker.position.latitude, 1e-9);
        assertEquals(55.2063287, marker.position.longitude, 1e-9);
        // The camera's last update must target exactly the marker's position.
        assertEquals(marker.position, map[0].lastCameraUpdate.latLng);
    }

    /** In Arabic the fragment asks branch.php for the Arabic rows. */
    @Test
    public void arabicBranchList() throws Exception {
        // The language is switched before the fragment exists, so its request asks for the Arabic
        // rows.
        LangHelper.setShortLang(RuntimeEnvironment.getApplication(), "ar");
        ListView list = branches(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        assertRow(list, 0, "فرع ديرة", "ديرة، دبي");
    }

    /** A branch list left before branch.php answers: its answer, arriving later, must not crash the app. */
    @Test
    public void branchListLeftBeforeTheAnswer() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BranchesFrafgment left = BranchesFrafgment.newInstance(0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, left).commitNow();
        // Removed at once, before its answer. The branches call that follows then waits for a
        // second list whose answer comes after this one's.
        host.getSupportFragmentManager().beginTransaction().remove(left).commitNow();
        // a list opened afterwards gets its answer after the left one's
        branches(host);
    }

    /** Hosts the fragment (nothing in the app does) and waits for the three branches of the stand-in. */
    private static ListView branches(FragmentActivity host) throws Exception {
        // commitNow adds the fragment synchronously, so findViewById finds its list on the next
        // line.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, BranchesFrafgment.newInstance(0)).commitNow();
        final ListView list = (ListView) host.findViewById(R.id.main_listview);
        waitFor("the branches", new Callable<Boolean>() {
            public Boolean call() {
                // The branch source answers with three rows, so a count of 3 means the answer has
                // been shown.
                return list.getAdapter().getCount() == 3;
            }
        });
        return list;
    }

    private static void assertRow(ListView list, int position, String name, String address) {
        // A null convertView makes the adapter build a fresh row to read the texts from.
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(name, ((TextView) row.findViewById(R.id.row_title)).getText().toString());
        assertEquals(address, ((TextView) row.findViewById(R.id.rowText)).getText().toString());
    }
}
