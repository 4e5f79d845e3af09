package com.group.nerva.MyHome.Branches;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.group.nerva.MyHome.R;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

   private GoogleMap mMap;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_maps);
      // Obtain the SupportMapFragment and get notified when the map is ready to be used.
      SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
              .findFragmentById(R.id.map);
      // Both extras are put by BranchesFrafgment.onItemClick; the title shows the tapped branch
      // name.
      String branchName = getIntent().getExtras().getString("branchName");

      setTitle(branchName);
      mapFragment.getMapAsync(this);
   }

   /**
    * Manipulates the map once available.
    * This callback is triggered when the map is ready to be used.
    * This is where we can add markers or lines, add listeners or move the camera. In this case,
    * we add a marker at the location of the selected branch.
    */
   @Override
   public void onMapReady(GoogleMap googleMap) {
      mMap = googleMap;
      LatLng sydney = new LatLng(-34, 151);
      // Default position, kept when the ID matches none of the pairs below, including an empty ID.
      LatLng latLng = new LatLng(25.2594244,55.2853920);
      String bid = getIntent().getExtras().getString("branchID");

      // IDs are compared as strings, and each location below is shared by two branch IDs.
      if(bid.equals("63") || bid.equals("58")){
         latLng = new LatLng(25.2594244,55.2853920);
      }else if(bid.equals("66") || bid.equals("71")){
         latLng = new LatLng(25.1238212,55.2063287);
      }else if(bid.equals("67") || bid.equals("72")){
         latLng = new LatLng(25.2336213,55.2912206);
      }else if(bid.equals("68") || bid.equals("73")){
         latLng = new LatLng(25.2478508,55.3211736);
      }else if(bid.equals("69") || bid.equals("74")){
         latLng = new LatLng(25.2713133,55.3532575);
      }else if(bid.equals("70") || bid.equals("77")){
         latLng = new LatLng(25.2616149,55.3722756);
      }else if(bid.equals("76") || bid.equals("78")){
         latLng = new LatLng(25.1562485,55.2269103);
      }


      mMap.addMarker(new MarkerOptions().position(latLng).title("Marker in office"));
      // The camera centers on the marker's own point, so the marker is always in view on open.
      mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
   }
}
