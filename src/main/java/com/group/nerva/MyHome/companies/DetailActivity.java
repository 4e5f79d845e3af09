/*
 * Shows one company image. onCreate sets a title that depends on the language, mirrors the layout
 * to RTL for Arabic, and loads the image named by the "imageID" extra from IMAGE_URL_BASE with
 * Picasso.
 */
package com.group.nerva.MyHome.companies;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ShareActionProvider;

import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.R;
import com.squareup.picasso.Picasso;

public class DetailActivity extends Activity{
   private static final String IMAGE_URL_BASE = "http://content.example/images/images/";

    String mImageURL;

    ShareActionProvider mShareActionProvider;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            setTitle("ثروات للإستشارات");
            try {
                forceRTLIfSupported();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            setTitle("Tharawat");
        }

        getActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView image = (ImageView)findViewById(R.id.img_cover);
        // The extra must be present. An empty id skips loading, so the view stays as laid out and
        // mImageURL stays null.
        String imgID = getIntent().getExtras().getString("imageID");
        String imageURL;
        if(imgID.length()>0){
            // Spaces are percent-encoded for the URL, so "Rent A Car.png" becomes IMAGE_URL_BASE +
            // "Rent%20A%20Car.png".
            imageURL = IMAGE_URL_BASE + imgID.replaceAll(" ","%20");

            mImageURL = imageURL;
            Picasso.with(this)
                    .load(imageURL)
                    .placeholder(R.drawable.ic_launcher)
                    .into(image);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Reuses the main menu but hides its country spinner, which this screen does not set up.
        MenuItem item= menu.findItem(R.id.spinner);
        item.setVisible(false);

        return true;
    } // eof onCreateOptionsMenu

}
