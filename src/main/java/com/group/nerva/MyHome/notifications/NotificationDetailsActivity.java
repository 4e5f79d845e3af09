/*
 * Shows the full details of one notification. The title, image name and HTML body arrive as intent
 * extras. onCreate dismisses the notification named by "no_id", picks "ar" or "en" and forces
 * right-to-left for Arabic, then fills the title view, loads the image with Picasso and renders
 * the body in a WebView. Tapping the toolbar title restarts MainActivity in a fresh task after
 * setting shared positions in Globals. The back key also opens MainActivity and finishes this
 * screen.
 */
package com.group.nerva.MyHome.notifications;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.group.nerva.MyHome.Globals;
import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.MainActivity;
import com.group.nerva.MyHome.R;
import com.squareup.picasso.Picasso;

public class NotificationDetailsActivity extends AppCompatActivity {

    private static final String ARG_MENU_ID = "menu_id";
    private static final String IMAGE_URL_BASE = "http://content-host.example/SD08/msf/";

    private ImageView mImage;
    private TextView mTitle;
    String detailImage, detailTitle;
    /**
     * lang is always set to either "ar" or "en" in onCreate.
     */
    String lang, detailInfo;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported() {
        if (Build.VERSION.SDK_INT >= 17) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    WebView wv;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notification_details_layout);

        Intent notificationIntent = getIntent();
        try {
            // A missing "no_id" yields 0, which skips the cancel; any exception is printed and the
            // screen still loads.
            int Id = notificationIntent.getExtras().getInt("no_id");
            if (Id != 0) {

                NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                nManager.cancel(Id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        detailTitle = notificationIntent.getExtras().getString("detailTitle");
        detailImage = notificationIntent.getExtras().getString("detailImage");
        detailInfo = notificationIntent.getExtras().getString("detailInfo");


        if (LangHelper.getLangShortName(getApplicationContext()).equals("ar")) {
            lang = "ar";

            try {
                forceRTLIfSupported();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            lang = "en";


        }


        TextView tv = (TextView) findViewById(R.id.toolbar_title);
        tv.setTextColor(Color.WHITE);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These shared values are written before the launch so they already hold group 0
                // and tab 1 when MainActivity starts.
                Globals.globalGroupPosition = 0;
                Globals.globalTabPosition = 1 ;

                Intent mainActivity = new Intent(getBaseContext(), MainActivity.class);
                // CLEAR_TASK together with NEW_TASK removes every activity in the task, so
                // MainActivity becomes the only one and back cannot return here.
                mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainActivity);

            }
        });


        mTitle = (TextView) findViewById(R.id.detail_title);
        mImage = (ImageView) findViewById(R.id.detail_image);

         wv = (WebView) findViewById(R.id.detail_webView);

         // A fully transparent color lets the layout's background show behind the web content.
         wv.setBackgroundColor(0x00000000);

        mTitle.setTextColor(Color.BLACK);

        mTitle.setText(detailTitle);


        // Only spaces are encoded, e.g. "news 1.jpg" becomes the base followed by "news%201.jpg".
        String imageUrl = IMAGE_URL_BASE + detailImage.replaceAll(" ", "%20");


        Picasso.with(getApplication()).load(imageUrl)
                .placeholder(R.drawable.ic_stub).into(mImage);


        // Prefixing a doctype and an html tag with dir="rtl" makes the WebView lay the body out
        // right to left. For example, "<p>x</p>" becomes the doctype, then the rtl html tag, then
        // "<p>x</p>".
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {

            detailInfo = "<!DOCTYPE html>\n" +
                    "<html dir=\"rtl\" lang=\"ar\">\n" + detailInfo;
        }

        String userHtml =
                "<html><head>" +
                        "<style type=\"text/css\">body{color: #fff;}" +

                        "</style></head>" +
                        "<body>" + detailInfo + "</body></html>";
        WebSettings setting = wv.getSettings();
        // LARGER scales all page text up one step from the WebView default.
        setting.setTextSize(WebSettings.TextSize.LARGER);
        // With a null base URL the content is loaded as if from about:blank; detailInfo is decoded
        // as UTF-8 HTML.
        wv.loadDataWithBaseURL(null, detailInfo, "text/html", "UTF-8", null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            // Back is handled here instead of in super.onKeyDown. It opens MainActivity and
            // finishes this screen, so it is not left on the stack.
            case KeyEvent.KEYCODE_BACK:


                try {
                    startActivity(new Intent(NotificationDetailsActivity.this, MainActivity.class));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                return false;
        }
        // Every other key gets the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
