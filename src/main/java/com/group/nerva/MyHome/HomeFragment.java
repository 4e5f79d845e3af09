/*
 * Builds the home screen: a grid of 19 services driven by GridAdapter, four social-media icons
 * that open external profile pages, and a banner image. The labels always come from the English
 * values array. The icon set follows the stored language from LangHelper: images_a for Arabic and
 * images_e otherwise. The icon and banner sizes are computed from the screen width in raw pixels,
 * and the static getScreenWidth supplies the same width to GridAdapter.
 */
package com.group.nerva.MyHome;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * A simple {@link Fragment} subclass.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    ImageView imageView1;
    ImageView imageView2;
    ImageView imageView3;
    ImageView imageView4;
    ImageView imageView5;
    ImageView imageView6;
    ImageView imageView7;
    ImageView imageView8;
    ImageView imageView9;
    ImageView imageView10;
    ImageView imageView11;
    ImageView imageView12;
    ImageView imageView13;
    ImageView imageView14;
    ImageView imageView15;
    ImageView imageView16;
    ImageView imageView17;
    ImageView imageView18;
    ImageView imageView19;
    ImageView imageView20;

    ImageView imageView21;
    ImageView imageView22;
    ImageView imageView23;
    ImageView imageView24;

    ImageView imageView_main;
    // creating array of title's
    String[] values = new String[] {"Plumbing", "Satellites", "Paints", "Appliances", "Moving Furniture", "Car washing", "Carpentry", "Electricity", "Construction", "Decoration", "Pools", "Aluminum & Glass", "Building cleaning", "Building maintenance", "Mechanic", "Air Conditioning", "Recruitment of maids and nannies", "Building cleaning and pest control", "Surveillance cameras and Computer Maintenance"};
    /**
     * values, images_a and images_e are parallel arrays: index i names the same service in each
     * and matches case i in the click switch of GridAdapter. Entries must be added or moved in all
     * three together.
     */
    int[] images_a = new int[] {R.drawable.plumbing_a, R.drawable.satellite_a, R.drawable.paints_a, R.drawable.appliances_a, R.drawable.moving_furniture_a, R.drawable.car_wash_a, R.drawable.carpentry_a, R.drawable.electricity_a, R.drawable.construction_a, R.drawable.decor_a, R.drawable.pool_a, R.drawable.glass_a, R.drawable.building_cleaning_a, R.drawable.building_maintenance_a, R.drawable.mechanic_a, R.drawable.air_conditioning_a, R.drawable.recruitment_media_nannies_a, R.drawable.building_cleaning_pest_control_a, R.drawable.cctv_cameras_and_computer_maintenance_a};
    int[] images_e = new int[] {R.drawable.plumbing_e, R.drawable.satellite_e, R.drawable.paints_e, R.drawable.appliances_e, R.drawable.moving_furniture_e, R.drawable.car_wash_e, R.drawable.carpentry_e, R.drawable.electricity_e, R.drawable.construction_e, R.drawable.decor_e, R.drawable.pool_e, R.drawable.glass_e, R.drawable.building_cleaning_e, R.drawable.building_maintenance_e, R.drawable.mechanic_e, R.drawable.air_conditioning_e, R.drawable.recruitment_media_nannies_e, R.drawable.building_cleaning_pest_control_e, R.drawable.cctv_cameras_and_computer_maintenance_e};
    GridView gridView;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * A plain factory that attaches no arguments bundle.
     */
    public static HomeFragment newInstance() {
         return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        View myView = inflater.inflate(R.layout.activity_home_icons, container, false);

        gridView = (GridView) myView.findViewById(R.id.griview);

        // adapter_a starts as the adapter with the images_e icons and is replaced only when the
        // short language is "ar". Any other stored or device language keeps images_e.
        GridAdapter adapter_e = new GridAdapter(this.getContext(), values, images_e);
        GridAdapter adapter_a = adapter_e;

        if (LangHelper.getLangShortName(this.getContext()).equals("ar")) {
            adapter_a = new GridAdapter(this.getContext(), values, images_a);
        }

        gridView.setAdapter(adapter_a);

        imageView21 = myView.findViewById(R.id.image_view21);
        imageView22 = myView.findViewById(R.id.image_view22);
        imageView23 = myView.findViewById(R.id.image_view23);
        imageView24 = myView.findViewById(R.id.image_view24);
        imageView_main = myView.findViewById(R.id.image_view_main);

        int width = getScreenWidth();
        int height = getScreenHeight();

        // Each social icon is a square one sixth of the screen width, less 40 pixels. On a 1080
        // pixel screen that is 180 - 40 = 140. The banner spans the full width and a third of it
        // in height, 360 on the same screen.
        int width_app_logo = width / 6;
        int corr_ = 40;

        // images 21 to 24
        ViewGroup.LayoutParams params21 = imageView21.getLayoutParams();
        ViewGroup.LayoutParams params22 = imageView22.getLayoutParams();
        ViewGroup.LayoutParams params23 = imageView23.getLayoutParams();
        ViewGroup.LayoutParams params24 = imageView24.getLayoutParams();
        ViewGroup.LayoutParams params25 = imageView_main.getLayoutParams();

        // These params are changed in place before the view is returned, so the first layout pass
        // already uses these sizes.
        params21.width = width_app_logo - corr_;
        params22.width = width_app_logo - corr_;
        params23.width = width_app_logo - corr_;
        params24.width = width_app_logo - corr_;
        params25.width = width;

        params21.height = width_app_logo - corr_;
        params22.height = width_app_logo - corr_;
        params23.height = width_app_logo - corr_;
        params24.height = width_app_logo - corr_;
        params25.height = width / 3;

        LangHelper.getLangShortName(this.getContext()).equals("ar");

        // All four icons share this fragment's onClick, which tells them apart by view id.
        imageView21.setOnClickListener(this);
        imageView22.setOnClickListener(this);
        imageView23.setOnClickListener(this);
        imageView24.setOnClickListener(this);

        return  myView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Reads the display metrics through Resources.getSystem(), so it needs no context and
     * GridAdapter can call it statically. The result is in pixels, unlike
     * LangHelper.getScreenWidth, which returns dp.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    @Override
    public void onClick(View v) {
        // Each case opens a fixed profile link with ACTION_VIEW and lets the system choose the app
        // that handles it. Clicks from any other view fall to default and do nothing.
        switch (v.getId()) {
            case R.id.image_view21:
                Intent intent_21 = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.instagram.com/example_group/"));
                startActivity(intent_21);
                break;
             case R.id.image_view22:
                 Intent intent_22 = new Intent(Intent.ACTION_VIEW,
                         Uri.parse("https://twitter.com/Example_Group"));
                 startActivity(intent_22);
                 break;
             case R.id.image_view23:
                 Intent intent_23 = new Intent(Intent.ACTION_VIEW,
                         Uri.parse("https://www.facebook.com/Example.Group/"));
                 startActivity(intent_23);
                 break;
             case R.id.image_view24:
                 Intent intent_24 = new Intent(Intent.ACTION_VIEW,
                         Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID?disable_polymer=true"));
                 startActivity(intent_24);
                 break;

            default:
                break;
        }
    }

}
