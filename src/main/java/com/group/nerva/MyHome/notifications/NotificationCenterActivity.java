/*
 * Opens the notification center screen from a notification tap. onCreate shows the layout,
 * switches to right-to-left layout when the app language is Arabic, dismisses the notification
 * whose id arrived in the "no_id" extra, and copies the detailTitle, detailImage and detailInfo
 * extras into fields. The click handler does nothing, and the options menu callback only returns
 * true.
 */
package com.group.nerva.MyHome.notifications;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.R;

public class NotificationCenterActivity extends AppCompatActivity implements View.OnClickListener {


    public static TextView titleTextView;
    ImageButton notiBadge;
    String detailTitle,detailImage,detailInfo;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported() {
        if (Build.VERSION.SDK_INT >= 17) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
    ImageView imageView1 ,imageView2,imageView3,imageView4,imageView5,imageView6,imageView7,imageView8 ;
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.notification_center);


        // Only the short name "ar" turns on right-to-left; any other language keeps the default
        // direction.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            try {
                forceRTLIfSupported();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Intent notificationIntent = getIntent();
        // getInt returns 0 when "no_id" is absent, and 0 is taken to mean no notification to
        // dismiss; a null extras bundle throws here and is only printed.
        try {
            int Id = notificationIntent.getExtras().getInt("no_id");
            if (Id != 0) {

                NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Removes the posted notification with this id from the status bar.
                nManager.cancel(Id);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        detailTitle =notificationIntent.getExtras().getString("detailTitle");
        detailImage =notificationIntent.getExtras().getString("detailImage");
        detailInfo =notificationIntent.getExtras().getString("detailInfo");


        ActionBar actionBar = getSupportActionBar();

        LayoutInflater inflator = LayoutInflater.from(this);
    }


    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true lets the menu be shown, though no items are added to it here.
        return true;
    }

}
