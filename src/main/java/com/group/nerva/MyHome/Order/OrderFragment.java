/*
 * Shows one orderable item, lets a logged-in user place an order for it, and lets them attach a
 * photo and pick a location on the way. onCreate reads the menu id (mid) and category id (cid)
 * from the arguments and starts AsyncTaskParseJson, which fetches one JSON record and fills the
 * text views that onCreateView has already bound. cid and Globals.offerType decide both which form
 * sections are visible and which fields orderService posts, so the two checks must be kept in
 * step. Photos come back through onActivityResult and are uploaded at once by UploadTask. A chosen
 * place is stored in Globals.userAddress and Globals.userLocation.
 */
package com.group.nerva.MyHome.Order;

import android.animation.Animator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.group.nerva.MyHome.Account.LoginActivity;
import com.group.nerva.MyHome.Account.MyHttpClient;
import com.group.nerva.MyHome.Account.UserAccountActivity;
import com.group.nerva.MyHome.Globals;
import com.group.nerva.MyHome.JsonParser;
import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.R;
import com.group.nerva.MyHome.Utility;
import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.StatedFragment;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose view fields are bound in onCreateView and then written by
 * AsyncTaskParseJson.onPostExecute. Creating it through newInstance is a precondition, because
 * onCreate reads its arguments without a null check.
 */
public class OrderFragment extends StatedFragment {
    /**
     * lang holds "1" when the app language is Arabic and "2" otherwise; it is set once in
     * onCreate.
     */
    String id_str, lang, title, info;
    private AsyncTaskParseJson taskParseJson;
    TextView tv1, tv2, tv3, tv4, tv5, tview1, tview2, tview3, tview4;
    private static final String TAG = "upload";
    /**
     * Filled by orderService just before the request is posted; it stays empty until then.
     */
    private String orderDate = "";
    EditText etDescription, etDate, etTime, etQty;
    LinearLayout date_time_lo, description_lo, image_lo, plz_lo, btn_lo, qty_lo, mainFab_lo;
    private ImageView ivImage, ivImageMain;
    private ProgressBar mProgress;
    WebView wv;
    RatingBar ratingBar;
    Button send_order_Bt;
    FloatingActionButton fab;
    private FloatingActionButton fabSelectImage;
    FloatingActionButton fab1, fab2, fab3;
    View fabBGLayout;
    LinearLayout fabLayout1, fabLayout2, fabLayout3;
    TextView mainFab_tv, fab_tv1, fab_tv2, fab_tv3, fab_tv4;
    private static final String ARG_MENU_ID = "menu_id";
    private static final String ARG_C_ID = "c_id";
    private String mid, cid, userChoosenTask;
    /**
     * Request codes compared in onActivityResult. The camera and gallery codes go through the
     * activity's startActivityForResult, and the place picker code goes through the fragment's.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1, PLACE_PICKER_REQUEST = 2;
    /**
     * Set only by createImageFile and read by setPic, so createImageFile must run before setPic
     * decodes anything.
     */
    String mCurrentPhotoPath;
    private GoogleApiClient mGoogleApiClient;
    String company_id;
    /**
     * Tracks whether the FAB menu is expanded. The toggle handlers read it, and the close
     * animation's end listener reads it again.
     */
    boolean isFABOpen = false;
    /**
     * Written on the background thread by AsyncTaskParseJson.doInBackground and read in its
     * onPostExecute. It holds element 0 of the server's dataArray.
     */
    JSONObject dataJSON;


    /**
     * Factory that stores both ids in the argument bundle. Those arguments survive fragment
     * re-creation, which is why onCreate reads them from there and not from constructor
     * parameters.
     */
    public static OrderFragment newInstance(String menu_id, String c_id) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MENU_ID, menu_id);
        args.putString(ARG_C_ID, c_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mid and cid must both be present, because later code calls equals on them directly.
        mid = getArguments().getString(ARG_MENU_ID);
        cid = getArguments().getString(ARG_C_ID);

        // The language check is repeated in several methods, and each result is derived from
        // LangHelper at that moment rather than from this lang field.
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            lang = "1";
        } else {
            lang = "2";
        }

        // Construct a GoogleApiClient for the Location Places API.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .enableAutoManage(getActivity(), null)
                .build();

        // The detail fetch starts in onCreate, before onCreateView has bound any views; its
        // onPostExecute runs later on the main thread, after the views normally exist.
        taskParseJson = new AsyncTaskParseJson();
        taskParseJson.execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 123 is handled. Any other code falls through the switch and does
            // nothing.
            case 123:
                // Both conditions are checked because an empty grantResults array means the
                // request was interrupted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Take Photo")) {
                        cameraIntent();
                    } else if (userChoosenTask.equals("Choose from Library")) {
                        galleryIntent();
                    }
                }
                break;
        }
    }

    /**
     * Posts the order as a URL-encoded form and reacts to the outcome on the main thread. If the
     * user is not logged in, it starts LoginActivity and finishes the host activity without
     * sending anything.
     */
    private void orderService() {
        if (Globals.logged) { // if user logged in **

            // get current date, normalizing its digits via arabicToDecimal if lang ar
            try {
                // The date is formatted with the device's default locale; under Arabic the block
                // below recomputes it.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                Date date = new Date();
                orderDate = dateFormat.format(date);
            } catch (Exception e) {
            }
            if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                    String currentDateandTime = sdf.format(new Date());
                    orderDate = LangHelper.arabicToDecimal(currentDateandTime);

                } catch (Exception e) {
                }
            }


            // Anonymous task returning a status code: 1 means the server sent JSON with a
            // dataArray key, 2 means the server sent its exact empty-parameters message, -1 means
            // a network IOException, and -3 means any other failure.
            new AsyncTask<String, Integer, Integer>() {
                boolean res = false;

                @Override
                protected Integer doInBackground(String... params) {

                    String url = Globals.addOrderURL;

                    try {
                        HttpClient httpClient = MyHttpClient.getClient();
                        // Marks the shared MyHttpClient as logged in before posting, and posts
                        // with MyHttpClient.getContext() so that session state kept in that
                        // context goes with this request.
                        MyHttpClient.setlogged(true);
                        httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                        HttpPost httpPost = new HttpPost(url);
                        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>(1);
                        nameValuePairList.add(new BasicNameValuePair("user_id", Globals.accountId));
                        nameValuePairList.add(new BasicNameValuePair("item_id", mid));
                        // Globals.companyID is set by AsyncTaskParseJson only for offers of type
                        // "2". For other items it keeps whatever value it already had.
                        nameValuePairList.add(new BasicNameValuePair("company_id", Globals.companyID));
                        nameValuePairList.add(new BasicNameValuePair("price", "0"));
                        nameValuePairList.add(new BasicNameValuePair("order_date", orderDate));
                        nameValuePairList.add(new BasicNameValuePair("photo", ""));

                        // Same condition onCreateView uses to show the quantity section. When the
                        // quantity field is visible, its text is sent with type "1"; otherwise the
                        // quantity is fixed at "1" and type "2" is sent.
                        if (cid.equals("7777") || (cid.equals("9999") && !Globals.offerType.equals("2"))) {
                            nameValuePairList.add(new BasicNameValuePair("qty", etQty.getText().toString()));
                            nameValuePairList.add(new BasicNameValuePair("type", "1"));
                        } else {
                            nameValuePairList.add(new BasicNameValuePair("qty", "1"));
                            nameValuePairList.add(new BasicNameValuePair("type", "2"));
                        }

                        // ServiceDate joins the date field, two spaces and the time field. With
                        // both fields empty, it is just the two spaces.
                        nameValuePairList.add(new BasicNameValuePair("ServiceDate", etDate.getText().toString() + "  " + etTime.getText().toString()));
                        nameValuePairList.add(new BasicNameValuePair("Description", etDescription.getText().toString()));



                        UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairList,
                                HTTP.UTF_8);
                        httpPost.setEntity(urlEncodedFormEntity);
                        HttpResponse response = httpClient.execute(httpPost, MyHttpClient.getContext());

                        String result = EntityUtils.toString(response.getEntity());
                        Log.i(".......", result);
                        // This exact-match check must come before JSON parsing, because the
                        // message is plain text and would otherwise throw inside new JSONObject
                        // and be reported as -3.
                        if(result.equals("user_id and company_id and Item and Date Can't be empty")) {
                            return 2;
                        }
                        JSONObject jsonObj = new JSONObject(result);

                        // The value under dataArray is not inspected: an array, an object or any
                        // other value all return 1. A missing key throws a JSONException, which
                        // ends up as -3.
                        Object ob = jsonObj.get("dataArray");
                        if (ob instanceof JSONArray) {
                            return 1;
                        } else if (ob instanceof JSONObject) {
                            return 1;
                        }
                        return 1;

                    } catch (IOException e) {
                        return -1;
                    } catch (Exception e) {
                        return -3;
                    }

                }

                @Override
                protected void onPostExecute(Integer integer) {
                    super.onPostExecute(integer);
                    // The fragment may have been detached while the request ran; without this
                    // check, getActivity() could be null for the Toast.
                    if (!isAdded()) return;

                    switch (integer) {
                        case -1:
                            Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                            break;
                        case -2:
                            Toast.makeText(getActivity(), R.string.No_Result, Toast.LENGTH_SHORT).show();
                            break;
                        case -3:
                            Toast.makeText(getActivity(), R.string.data_error, Toast.LENGTH_SHORT).show();
                            break;

                        case 1:
                            Toast.makeText(getActivity(), R.string.order_successfully, Toast.LENGTH_SHORT).show();
                            // Selects which tab the account screen opens on: 4 under Arabic, 0
                            // otherwise.
                            if (LangHelper.getLangShortName(getContext()).equals("ar"))
                                Globals.globalTabPosition = 4;
                            else
                                Globals.globalTabPosition = 0;
                            final Intent intent = new Intent(getContext(), UserAccountActivity.class);
                            // A plain thread sleeps 2000 ms so the success toast stays visible,
                            // and then opens UserAccountActivity with the login extras.
                            // startActivity is called from that thread, after the fragment may
                            // already have been detached.
                            Thread logoutThread = new Thread() {
                                public void run() {
                                    try {
                                        sleep(2000);
                                        intent.putExtra("logged", "logged");
                                        intent.putExtra("accountId", Globals.accountId);
                                        intent.putExtra("accountUserName", Globals.userName);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            logoutThread.start();

                            break;
                        case 2:
                            Toast.makeText(getActivity(), R.string.wrong_order_parameters, Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }.execute();
        } else { // if user not logged in
            // Finishing the host activity after starting LoginActivity removes this screen from
            // the back stack.
            startActivity(new Intent(getContext(), LoginActivity.class));
            getActivity().finish();
        }
    }

    /**
     * Shows a three-item chooser. The chosen label is recorded first, and the intent is started
     * only if Utility.checkPermission reports that the permission is already held.
     * onRequestPermissionsResult compares the same label strings, so the labels must stay
     * identical in both places.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = Utility.checkPermission(getContext());
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result)
                        cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    if (result)
                        galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Opens a system chooser for any image type. The result is delivered with SELECT_FILE to the
     * hosting activity, and reaches onActivityResult here only if that activity forwards it.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        getActivity().startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * Requests a camera capture without an output file, so the camera returns only a small
     * thumbnail in the "data" extra, which onCaptureImageResult reads.
     */
    private void cameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        getActivity().startActivityForResult(takePictureIntent, REQUEST_CAMERA);
    }

    /**
     * Starts the Play Services place picker from the fragment so the result comes back with
     * PLACE_PICKER_REQUEST. If Play Services is missing or needs repair, the exception is only
     * logged and nothing opens.
     */
    private void selectNewLocation() {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try {
            startActivityForResult(builder.build(getActivity()), PLACE_PICKER_REQUEST);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads one bitmap as a multipart POST to UPLOAD_URL and returns 1 for HTTP 200, -1 for no
     * response or any other status, and -3 for a null bitmap. onPostExecute maps these codes to
     * toasts.
     */
    private class UploadTask extends AsyncTask<Bitmap, Void, Integer> {

        protected Integer doInBackground(Bitmap... arg0) {

            // A null bitmap arrives when the gallery lookup failed. Returning -3 here makes the
            // user see the data_error toast.
            if (arg0[0] == null)
                return -3;
            Bitmap bitmap = arg0[0];

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 has no effect; the bytes are PNG data
            // even though the part is named with a .jpg suffix.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            InputStream in = new ByteArrayInputStream(bos.toByteArray());

            DefaultHttpClient mHttpClient = new DefaultHttpClient();
            DefaultHttpClient mHttpContext = new DefaultHttpClient();
            HttpContext context = new BasicHttpContext();
            HttpPost httpPost = new HttpPost(UPLOAD_URL);

            List<NameValuePair> data = new ArrayList<NameValuePair>(1);
            // The upload file name is the current time in milliseconds followed by ".jpg"; each
            // upload therefore gets its own name.
            String fname = System.currentTimeMillis() + ".jpg";
            data.add(new BasicNameValuePair("myFile", fname));
            data.add(new BasicNameValuePair("do_upload", "1"));

            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

            File file;

            // Walks the two name/value pairs. "myFile" becomes a binary part carrying the
            // compressed bytes under fname, and every other pair becomes a plain string part, so
            // do_upload is sent as "1".
            for (int index = 0; index < data.size(); index++) {
                if (data.get(index).getName().equalsIgnoreCase("myFile")) {
                    file = new File(data.get(index).getValue());
                    entity.addPart(data.get(index).getName(),
                            new ByteArrayBody(bos.toByteArray(), fname));
                } else {
                    try {
                        entity.addPart(data.get(index).getName(),
                                new StringBody(data.get(index).getValue()));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            httpPost.setEntity(entity);
            Log.i(TAG, "request " + httpPost.getRequestLine());
            HttpResponse response = null;
            try {
                // Protocol and I/O errors are only logged, which leaves response null and turns
                // the result into -1.
                response = mHttpClient.execute(httpPost);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Each upload builds its own DefaultHttpClient, so its connection manager is shut down
            // here once the single request is done.
            mHttpClient.getConnectionManager().shutdown();
            if (response != null)
                Log.i(TAG, "response " + response.getStatusLine().toString());
            return response != null && response.getStatusLine().getStatusCode() == 200 ? 1 : -1;
        }

        protected void onProgressUpdate(Void... progress) {
            super.onProgressUpdate(progress);

        }

        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Skips the toast when the fragment is no longer attached, since getActivity() would
            // then be null.
            if (!isAdded()) return;
            Toast.makeText(getActivity(), result == 1 ? R.string.uploaded : result == -1 ? R.string.connection_error
                    : R.string.data_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a path under external storage in a "picupload" folder, creating that folder if
     * needed, with a name made of "JPEG_", a second-resolution timestamp, "_" and ".jpg". It
     * records the absolute path in mCurrentPhotoPath. The file itself is not created here.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        String path = Environment.getExternalStorageDirectory() + "/picupload";
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdir();
        File image = new File(path + "/" + imageFileName + ".jpg");

        mCurrentPhotoPath = image.getAbsolutePath();
        Log.i(TAG, "photo path = " + mCurrentPhotoPath);
        return image;
    }

    /**
     * Decodes the photo at mCurrentPhotoPath at reduced size to fit ivImage, shows it and uploads
     * it. ivImage must already be laid out, because its width and height are divisors below.
     */
    private void setPic() {
		/* Pre-scale the target bitmap into which the file is decoded */

		/* Get the size of the ImageView */
        int targetW = ivImage.getWidth();
        int targetH = ivImage.getHeight();

		/* Get the size of the image */
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

		/* Figure out which way needs to be reduced less */
        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

		/* Set bitmap options to scale the image decode target */
        bmOptions.inJustDecodeBounds = false;
        // The factor is doubled by the shift. For the 2000x1500 example, 3 becomes 6, and
        // BitmapFactory rounds a sample size down to a power of two, so it decodes at 4, giving
        // 500x375.
        bmOptions.inSampleSize = scaleFactor << 1;
        // inPurgeable lets the platform reclaim the pixel memory on older Android versions that
        // honor the flag.
        bmOptions.inPurgeable = true;

		/* Decode the JPEG file into a Bitmap */
        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        Matrix mat = new Matrix();
        mat.postRotate(90);
        Bitmap bMapScaled = bitmap;
        if (bitmap != bMapScaled) {
            bitmap.recycle();
            bitmap = bMapScaled;
        }
        ivImage.setImageBitmap(bitmap);
        try {
            // The shown bitmap is also uploaded; a failure to start the upload is only logged.
            sendPhoto(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches results: camera and gallery images go to their handlers, and a successful
        // place pick is read into Globals. Cancelled results and unknown codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode != PLACE_PICKER_REQUEST) { // if got image from gallery or camera
            if (requestCode == SELECT_FILE) {
                onSelectFromGalleryResult(data);
            } else if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResult(data);
            }
        } else if (requestCode == PLACE_PICKER_REQUEST && resultCode == Activity.RESULT_OK) {// if pick new location
            // Reads the chosen place from the result intent and copies its fields before building
            // the strings below.
            final Place place = PlacePicker.getPlace(data, getActivity());
            final CharSequence name = place.getName();
            final CharSequence address = place.getAddress();
            final LatLng latlon = place.getLatLng();
            double latitude = latlon.latitude;
            double longitude = latlon.longitude;
            String placeDetails = "";
            // String.format with "%s" turns the CharSequence address into a String; a null address
            // becomes the text "null".
            Globals.userAddress = String.format("%s", address);
            // Builds a four-line summary of name, latitude, longitude and address. For example,
            // latitude 24.5 appears as the text "24.5".
            placeDetails = "Name: " + String.format("%s", name) + "\n" + "Latitude: " + String.valueOf(latitude) + "\n" + "Logitude: " + String.valueOf(longitude) + "\n" + "Address: " + String.format("%s", address);

            Globals.userLocation = placeDetails;
        }
    }

    /**
     * Handles a camera result by uploading the thumbnail first, then writing it as a JPEG at
     * quality 90 to the external storage root under a millisecond-based name, and finally showing
     * it in ivImage.
     */
    private void onCaptureImageResult(Intent data) {
        // The "data" extra is the thumbnail the camera returns when no output path was given in
        // cameraIntent.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        try {
            sendPhoto(thumbnail);

        } catch (Exception e) {
            e.printStackTrace();
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        try {
            // Write failures are only logged, so the image is still shown and uploaded even if
            // saving fails.
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The image section is made visible only here and in the gallery handler; it is not opened
        // anywhere else.
        image_lo.setVisibility(View.VISIBLE);
        ivImage.setImageBitmap(thumbnail);
    }

    /**
     * Handles a gallery result. bm stays null if the intent is missing or the content cannot be
     * read. The null is still passed to the view and to sendPhoto, where UploadTask turns it into
     * the data_error toast.
     */
    private void onSelectFromGalleryResult(Intent data) {

        Bitmap bm = null;
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        image_lo.setVisibility(View.VISIBLE);
        ivImage.setImageBitmap(bm);

        try {
            sendPhoto(bm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call starts a fresh UploadTask, because an AsyncTask instance can be executed only
     * once.
     */
    private void sendPhoto(Bitmap bitmap) throws Exception {
        new UploadTask().execute(bitmap);
    }

    /**
     * The empty public constructor is what the framework calls when it re-creates the fragment, so
     * arguments must come through newInstance.
     */
    public OrderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The order layout is inflated first and replaced by the contact-us layout when mid is
        // "40". All the lookups below then run against whichever layout was chosen.
        View view = inflater.inflate(R.layout.order_fragment, container, false);

        if (mid.equals("40")) {
            view = inflater.inflate(R.layout.contactus_fragment, container, false);
        }

        tview1 = (TextView) view.findViewById(R.id.tv1);
        tview2 = (TextView) view.findViewById(R.id.tv2);
        tview3 = (TextView) view.findViewById(R.id.tv3);
        tview4 = (TextView) view.findViewById(R.id.tv4);
        tv1 = (TextView) view.findViewById(R.id.tvRating);
        tv2 = (TextView) view.findViewById(R.id.tvWorkType);
        tv3 = (TextView) view.findViewById(R.id.tvPrice);
        tv4 = (TextView) view.findViewById(R.id.tvDetails);
        tv5 = (TextView) view.findViewById(R.id.tvLocation);
        ratingBar = (RatingBar) view.findViewById(R.id.rating);

        ivImageMain = (ImageView) view.findViewById(R.id.ivImageMain);
        ivImage = (ImageView) view.findViewById(R.id.ivImage);

        etDescription = (EditText) view.findViewById(R.id.etDescription);
        etDate = (EditText) view.findViewById(R.id.orderDate);
        etQty = (EditText) view.findViewById(R.id.etQuntity);
        // Focusing the date field opens a DatePickerFragment through the activity's fragment
        // manager.
        etDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    DialogFragment dialogFragment = new DatePickerFragment();
                    dialogFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
                }
            }
        });
        etTime = (EditText) view.findViewById(R.id.orderTime);
        // Focusing the time field opens a TimePickerFragment; it reuses the "datePicker" tag that
        // the date field uses.
        etTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    DialogFragment dialogFragment = new TimePickerFragment();
                    dialogFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
                }
            }
        });

        mProgress = (ProgressBar) view.findViewById(R.id.progress_bar);
        plz_lo = (LinearLayout) view.findViewById(R.id.plz_login_lo2);
        date_time_lo = (LinearLayout) view.findViewById(R.id.date_time_lo);
        description_lo = (LinearLayout) view.findViewById(R.id.description_lo);
        image_lo = (LinearLayout) view.findViewById(R.id.image_lo);
        qty_lo = (LinearLayout) view.findViewById(R.id.quntity_lo);
        btn_lo = (LinearLayout) view.findViewById(R.id.send_order_btn_lo);
        mainFab_lo = (LinearLayout) view.findViewById(R.id.mainFabLayout);
        mainFab_tv = (TextView) view.findViewById(R.id.fabTitle4);
        // Visibility matrix for a logged-in user. cid 7777 shows only the quantity section. cid
        // 8888 shows date/time, description and the FAB menu. cid 9999 behaves like 8888 when
        // offerType is "2" and like 7777 otherwise. Any other cid keeps the layout defaults, and
        // the send button is shown in every case.
        if (Globals.logged) {
            plz_lo.setVisibility(View.GONE);

            if (cid.equals("7777")) {
                date_time_lo.setVisibility(View.GONE);
                description_lo.setVisibility(View.GONE);
                qty_lo.setVisibility(View.VISIBLE);
                mainFab_lo.setVisibility(View.GONE);
                mainFab_tv.setVisibility(View.GONE);
            }
            if (cid.equals("8888")) {
                date_time_lo.setVisibility(View.VISIBLE);
                description_lo.setVisibility(View.VISIBLE);
                qty_lo.setVisibility(View.GONE);
                mainFab_lo.setVisibility(View.VISIBLE);
                mainFab_tv.setVisibility(View.VISIBLE);
            }
            // Globals.offerType is read here when the view is created; orderService and
            // AsyncTaskParseJson read it again later and assume it has not changed.
            if (cid.equals("9999")) {
                if (Globals.offerType.equals("2")){
                    date_time_lo.setVisibility(View.VISIBLE);
                    description_lo.setVisibility(View.VISIBLE);
                    qty_lo.setVisibility(View.GONE);
                    mainFab_lo.setVisibility(View.VISIBLE);
                    mainFab_tv.setVisibility(View.VISIBLE);
                }
                else {
                    date_time_lo.setVisibility(View.GONE);
                    description_lo.setVisibility(View.GONE);
                    qty_lo.setVisibility(View.VISIBLE);
                    mainFab_lo.setVisibility(View.GONE);
                    mainFab_tv.setVisibility(View.GONE);
                }
            }
            btn_lo.setVisibility(View.VISIBLE);
        } else {
            plz_lo.setVisibility(View.VISIBLE);
            date_time_lo.setVisibility(View.GONE);
            description_lo.setVisibility(View.GONE);
            qty_lo.setVisibility(View.GONE);
            btn_lo.setVisibility(View.GONE);
            mainFab_lo.setVisibility(View.GONE);
            mainFab_tv.setVisibility(View.GONE);
        }

        send_order_Bt = (Button) view.findViewById(R.id.send_order_btn);

        // Sends the order directly with the current field values. Fields hidden for this cid are
        // still read by orderService only when the quantity condition requires them.
        send_order_Bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderService();
            }
        });

        fabLayout1 = (LinearLayout) view.findViewById(R.id.fabLayout1);
        fabLayout2 = (LinearLayout) view.findViewById(R.id.fabLayout2);
        fabLayout3 = (LinearLayout) view.findViewById(R.id.fabLayout3);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab1 = (FloatingActionButton) view.findViewById(R.id.fab1);
        fab2 = (FloatingActionButton) view.findViewById(R.id.fab2);
        fab3 = (FloatingActionButton) view.findViewById(R.id.fab3);
        fab_tv1 = (TextView) view.findViewById(R.id.fabTitle1);
        fab_tv2 = (TextView) view.findViewById(R.id.fabTitle2);
        fab_tv3 = (TextView) view.findViewById(R.id.fabTitle3);
        fab_tv4 = (TextView) view.findViewById(R.id.fabTitle4);
        fabBGLayout = view.findViewById(R.id.fabBGLayout);

        // The main FAB and its title toggle the same menu based on isFABOpen, so the first tap
        // opens it and the next tap closes it.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFABOpen) {
                    showFABMenu();
                } else {
                    closeFABMenu();
                }
            }
        });

        // fab_tv4 is bound to the same view id as mainFab_tv, fabTitle4, so they are the same
        // title view.
        fab_tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFABOpen) {
                    showFABMenu();
                } else {
                    closeFABMenu();
                }
            }
        });

        // Tapping the dimmed background always closes the menu, even if it is already closed.
        fabBGLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeFABMenu();
            }
        });

        // Each of the three menu actions can be reached from its button and from its title:
        // location picker, photo chooser and order send.
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectNewLocation();
            }
        });

        fab_tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectNewLocation();
            }
        });

        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });
        fab_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });

        fab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderService();
            }
        });
        fab_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderService();
            }
        });
        return view;
    }

    /**
     * Opens the menu: it sets the flag first, shows the three rows and the background, hides the
     * main title, rotates the main FAB by 135 degrees and slides the rows up by increasing
     * dimension offsets.
     */
    private void showFABMenu() {
        isFABOpen = true;
        fabLayout1.setVisibility(View.VISIBLE);
        fabLayout2.setVisibility(View.VISIBLE);
        fabLayout3.setVisibility(View.VISIBLE);
        fabBGLayout.setVisibility(View.VISIBLE);
        mainFab_tv.setVisibility(View.GONE);

        fab.animate().rotationBy(45 * 3);

        // Translations are negative so the rows move upward, stacked by the standard_55,
        // standard_100 and standard_145 dimensions.
        fabLayout1.animate().translationY(-getResources().getDimension(R.dimen.standard_55));
        fabLayout2.animate().translationY(-getResources().getDimension(R.dimen.standard_100));
        fabLayout3.animate().translationY(-getResources().getDimension(R.dimen.standard_145));
    }

    /**
     * Closes the menu: it rotates the FAB back by 135 degrees and slides the rows to zero. The
     * rows are hidden only when the third row's slide animation ends.
     */
    private void closeFABMenu() {
        isFABOpen = false;
        fabBGLayout.setVisibility(View.GONE);
        mainFab_tv.setVisibility(View.VISIBLE);

        fab.animate().rotationBy(-45 * 3);
        fabLayout1.animate().translationY(0);
        fabLayout2.animate().translationY(0);
        // A listener set on a view's animator stays attached to it, so onAnimationEnd also runs
        // after a later open animation; the isFABOpen check keeps the rows visible in that case.
        fabLayout3.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // If the menu was reopened before the close animation finished, isFABOpen is true
                // again and the rows must stay visible.
                if (!isFABOpen) {
                    fabLayout1.setVisibility(View.GONE);
                    fabLayout2.setVisibility(View.GONE);
                    fabLayout3.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Fetches the item's details on a background thread and fills the views on the main thread.
     * The endpoint and the JSON key names depend on cid and, for cid 9999, on Globals.offerType.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {


        final String TAG = "AsyncTaskParseJson.java";
        String yourJsonStringUrl;
        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // The services endpoint is the default. cid 7777 switches to productsURL, and cid
                // 9999 switches to offersURL with the offer type appended. For example, mid "12"
                // with offerType "2" gives offersURL plus "?id=12&type=2".
                yourJsonStringUrl = QUERY_URL + "?id=" + mid;
                if (cid.equals("7777"))
                    yourJsonStringUrl = Globals.productsURL + "?id=" + mid;
                if (cid.equals("9999"))
                    yourJsonStringUrl = Globals.offersURL + "?id=" + mid + "&type=" + Globals.offerType;

                // get jsonobject from JSON parser
                JSONObject json = new JsonParser().getJSONFromUrl(yourJsonStringUrl);
                // Only the first element of dataArray is kept. An empty array or a missing key
                // throws a JSONException, which returns "-2"; other failures, such as a null parse
                // result, return "-3".
                JSONArray datajson = json.getJSONArray("dataArray");
                dataJSON = datajson.getJSONObject(0);
                return "1";

            } catch (JSONException e) {

                return "-2";
            } catch (Exception e) {
                return "-3";
            }
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {

            // Every failure code is silently ignored, leaving the views with their layout
            // defaults; only "1" fills anything.
            switch (strFromDoInBg) {
                case "-1":
                    break;
                case "-2":
                    break;
                case "-3":
                    break;
                case "1":
                    // get json data from website
                    String itemPhoto = "";
                    if (dataJSON.has("photo")) {
                        try {
                            // org.json's getString returns the text "null" for a JSON null, so
                            // each field compares against that string and shows an empty value
                            // instead.
                            itemPhoto = dataJSON.getString("photo").equals("null") ? "" : dataJSON.getString("photo");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    String imgURL = "http://app-server.example/SD08/msf/" + itemPhoto;

                    // Picasso shows the ic_stub placeholder until the image loads. With an empty
                    // photo name, the URL is just the base path.
                    Picasso.with(getContext())
                            .load(imgURL)
                            .placeholder(R.drawable.ic_stub)
                            .into(ivImageMain);

                    // For cid 7777, both languages read the same price and stock keys and differ
                    // only in the category key and in the Arabic labels. The labels go into tv3,
                    // tv4 and tv5, and the values into tview2, tview3 and tview4.
                    if (cid.equals("7777")) {
                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            if (dataJSON.has("rating")) {
                                try {
                                    // A JSON null rating becomes 0. Any other value is parsed as a
                                    // float, so a string such as "3.5" shows three and a half
                                    // stars.
                                    ratingBar.setRating(dataJSON.getString("rating").equals("null") ? 0 : Float.parseFloat(dataJSON.getString("rating")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("arcategory")) {
                                try {
                                    tview1.setText( dataJSON.getString("arcategory").equals("null") ? "" : dataJSON.getString("arcategory"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("originprice")) {
                                try {
                                    tv3.setText("السعر السابق: ");
                                    tview2.setText(dataJSON.getString("originprice").equals("null") ? "" : dataJSON.getString("originprice"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("offerprice")) {
                                try {
                                    tv4.setText("السعر: ");
                                    tview3.setText(dataJSON.getString("offerprice").equals("null") ? "" : dataJSON.getString("offerprice"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("Notes")) {
                                try {
                                    tv5.setText("الكمية المتوفرة: ");
                                    tview4.setText(dataJSON.getString("Notes").equals("null") ? "" : dataJSON.getString("Notes"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        else {
                            if (dataJSON.has("rating")) {
                                try {
                                    ratingBar.setRating(dataJSON.getString("rating").equals("null") ? 0 : Float.parseFloat(dataJSON.getString("rating")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("encategory")) {
                                try {
                                    tview1.setText( dataJSON.getString("encategory").equals("null") ? "" : dataJSON.getString("encategory"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("originprice")) {
                                try {
                                    tv3.setText("Origin price: ");
                                    tview2.setText(dataJSON.getString("originprice").equals("null") ? "" : dataJSON.getString("originprice"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("offerprice")) {
                                try {
                                    tv4.setText("Offer price: ");
                                    tview3.setText(dataJSON.getString("offerprice").equals("null") ? "" : dataJSON.getString("offerprice"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("Notes")) {
                                try {
                                    tv5.setText("In stock: ");
                                    tview4.setText(dataJSON.getString("Notes").equals("null") ? "" : dataJSON.getString("Notes"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    else if (cid.equals("9999")) {
                        // Offers of type "2" carry their own company id, which is stored globally
                        // so that orderService sends it as company_id.
                        if (Globals.offerType.equals("2")){
                            // This is the only place shown that sets Globals.companyID.
                            if (dataJSON.has("company_id")) {
                                try {
                                    Globals.companyID = dataJSON.getString("company_id").equals("null") ? "" : dataJSON.getString("company_id");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                if (dataJSON.has("rating")) {
                                    try {
                                        ratingBar.setRating(dataJSON.getString("rating").equals("null") ? 0 : Float.parseFloat(dataJSON.getString("rating")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("ar_name")) {
                                    try {
                                        tview1.setText( dataJSON.getString("ar_name").equals("null") ? "" : dataJSON.getString("ar_name"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("price")) {
                                    try {
                                        tview2.setText( dataJSON.getString("price").equals("null") ? "" : dataJSON.getString("price"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("ar_description")) {
                                    try {
                                        tview3.setText( dataJSON.getString("ar_description").equals("null") ? "" : dataJSON.getString("ar_description"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // tview4 gets a range built from dt_from and dt_to. optString
                                // returns an empty string for a missing key, but each key is only
                                // read after has() confirms it. If dt_from is missing, the text
                                // starts directly with the "to" part.
                                String s = "";
                                if (dataJSON.has("dt_from")) {
                                    try {
                                        s = "من: " + (dataJSON.optString("dt_from").equals("null") ? "" : dataJSON.optString("dt_from"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("dt_to")) {
                                    try {
                                        s += "   إلى: " + (dataJSON.optString("dt_to").equals("null") ? "" : dataJSON.optString("dt_to"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                tview4.setText(s);
                            }
                            else {
                                if (dataJSON.has("rating")) {
                                    try {
                                        ratingBar.setRating(dataJSON.getString("rating").equals("null") ? 0 : Float.parseFloat(dataJSON.getString("rating")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("en_name")) {
                                    try {
                                        tview1.setText(dataJSON.getString("en_name").equals("null") ? "" : dataJSON.getString("en_name"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("price")) {
                                    try {
                                        tview2.setText(dataJSON.getString("price").equals("null") ? "" : dataJSON.getString("price"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("en_description")) {
                                    try {
                                        tview3.setText(dataJSON.getString("en_description").equals("null") ? "" : dataJSON.getString("en_description"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // English form of the same range; the text reads "From: " followed
                                // by the start, four spaces, then "To: " and the end.
                                String s = "";
                                if (dataJSON.has("dt_from")) {
                                    try {
                                        s = "From: " + (dataJSON.optString("dt_from").equals("null") ? "" : dataJSON.optString("dt_from"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("dt_to")) {
                                    try {
                                        s += "    To: " + (dataJSON.optString("dt_to").equals("null") ? "" : dataJSON.optString("dt_to"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                tview4.setText(s);
                            }
                        }
                        else{
                            // Offers of any other type use the same keys and labels as the cid
                            // 7777 branch.
                            if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                if (dataJSON.has("rating")) {
                                    try {
                                        ratingBar.setRating(dataJSON.getString("rating").equals("null") ? 0 : Float.parseFloat(dataJSON.getString("rating")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("arcategory")) {
                                    try {
                                        tview1.setText( dataJSON.getString("arcategory").equals("null") ? "" : dataJSON.getString("arcategory"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("originprice")) {
                                    try {
                                        tv3.setText("السعر السابق: ");
                                        tview2.setText(dataJSON.getString("originprice").equals("null") ? "" : dataJSON.getString("originprice"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("offerprice")) {
                                    try {
                                        tv4.setText("السعر: ");
                                        tview3.setText(dataJSON.getString("offerprice").equals("null") ? "" : dataJSON.getString("offerprice"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("Notes")) {
                                    try {
                                        tv5.setText("الكمية المتوفرة: ");
                                        tview4.setText(dataJSON.getString("Notes").equals("null") ? "" : dataJSON.getString("Notes"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            else {
                                if (dataJSON.has("rating")) {
                                    try {
                                        ratingBar.setRating(dataJSON.getString("rating").equals("null") ? 0 : Float.parseFloat(dataJSON.getString("rating")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("encategory")) {
                                    try {
                                        tview1.setText( dataJSON.getString("encategory").equals("null") ? "" : dataJSON.getString("encategory"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("originprice")) {
                                    try {
                                        tv3.setText("Origin price: ");
                                        tview2.setText(dataJSON.getString("originprice").equals("null") ? "" : dataJSON.getString("originprice"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("offerprice")) {
                                    try {
                                        tv4.setText("Offer price: ");
                                        tview3.setText(dataJSON.getString("offerprice").equals("null") ? "" : dataJSON.getString("offerprice"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("Notes")) {
                                    try {
                                        tv5.setText("In stock: ");
                                        tview4.setText(dataJSON.getString("Notes").equals("null") ? "" : dataJSON.getString("Notes"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                    }
                    else {
                        // Every cid other than 7777 and 9999 uses capitalised keys; AR_Category or
                        // Category is chosen by language, while Price, Description and Location
                        // are shared by both languages.
                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            if (dataJSON.has("rating")) {
                                try {
                                    ratingBar.setRating(dataJSON.getString("rating").equals("null") ? 0 : Float.parseFloat(dataJSON.getString("rating")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("AR_Category")) {
                                try {
                                    tview1.setText( dataJSON.getString("AR_Category").equals("null") ? "" : dataJSON.getString("AR_Category"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("Price")) {
                                try {
                                    tview2.setText( dataJSON.getString("Price").equals("null") ? "" : dataJSON.getString("Price"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("Description")) {
                                try {
                                    tview3.setText( dataJSON.getString("Description").equals("null") ? "" : dataJSON.getString("Description"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("Location")) {
                                try {
                                    tview4.setText( dataJSON.getString("Location").equals("null") ? "" : dataJSON.getString("Location"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        else {
                            if (dataJSON.has("rating")) {
                                try {
                                    ratingBar.setRating(dataJSON.getString("rating").equals("null") ? 0 : Float.parseFloat(dataJSON.getString("rating")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("Category")) {
                                try {
                                    tview1.setText( dataJSON.getString("Category").equals("null") ? "" : dataJSON.getString("Category"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("Price")) {
                                try {
                                    tview2.setText( dataJSON.getString("Price").equals("null") ? "" : dataJSON.getString("Price"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("Description")) {
                                try {
                                    tview3.setText( dataJSON.getString("Description").equals("null") ? "" : dataJSON.getString("Description"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("Location")) {
                                try {
                                    tview4.setText( dataJSON.getString("Location").equals("null") ? "" : dataJSON.getString("Location"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // This branch reads views that onCreateView binds; it depends on the fetch
                    // finishing after the view has been created.
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // The fetch task is handed to LangHelper.clearAsyncTask only while it is still pending or
        // running. This happens before super.onDestroy so the task's reference to the fragment is
        // dealt with first.
        if (taskParseJson != null) {
            if (taskParseJson.getStatus() != AsyncTask.Status.FINISHED) {
                LangHelper.clearAsyncTask(taskParseJson);
            }
        }
        super.onDestroy();
    }

    /**
     * Target of UploadTask's multipart POST and of uploadImage.
     */
    public static final String UPLOAD_URL = "http://app-server.example/site/mobile_upload.php";
    /**
     * Copied from Globals.servicesURL once, when the class is initialised; a later change to that
     * global does not reach this field.
     */
    private static String QUERY_URL = Globals.servicesURL;

    /**
     * Builds an UploadImage and passes it UPLOAD_URL and the bitmap through doFileUpload, on the
     * calling thread.
     */
    private void uploadImage(Bitmap myBitmap) {

        final UploadImage upImg = new UploadImage();
        upImg.doFileUpload(UPLOAD_URL, myBitmap);
    }
}
