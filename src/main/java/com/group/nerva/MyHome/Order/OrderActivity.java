package com.group.nerva.MyHome.Order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.group.nerva.MyHome.Globals;

// Hosts OrderFragment for one item (menu_id = company id, detailID = item id, c_id = 7777/8888/9999)
public class OrderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // OrderFragment reads both while it starts
        if (extras.getString("offer_type") != null)
            Globals.offerType = extras.getString("offer_type");
        Globals.companyID = extras.getString("menu_id");
        // Globals are set before super.onCreate because, on recreation, it restores OrderFragment,
        // which reads them as it starts.
        super.onCreate(savedInstanceState);
        setTitle(extras.getString("detailName"));
        // After a recreation the restored fragment is already in android.R.id.content, and adding
        // it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                    OrderFragment.newInstance(extras.getString("detailID"), extras.getString("c_id"))).commit();
        }
    }

    // the camera (0) and gallery (1) requests are started on this activity: hand them to the fragment
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes stay with the activity.
        if (requestCode == 0 || requestCode == 1)
            getSupportFragmentManager().findFragmentById(android.R.id.content)
                    .onActivityResult(requestCode, resultCode, data);
    }

    // Utility.checkPermission asks on this activity (code 123)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 123)
            getSupportFragmentManager().findFragmentById(android.R.id.content)
                    .onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
