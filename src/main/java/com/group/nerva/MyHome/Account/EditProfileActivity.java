/*
 * Lets a signed-in user edit their profile and send it to the server. onCreate wires the views,
 * sets Arabic or English texts and starts the user-record download. When that download finishes,
 * it fills the form and starts the country and emirate downloads, which fill spinners and
 * preselect the user's saved codes. Focusing the location field opens a place picker, whose result
 * goes into Globals and the field. Save checks the form, posts it on a background task and hands
 * the result code to logInRes, which on success writes preferences and returns to MainActivity.
 */
package com.group.nerva.MyHome.Account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.group.nerva.MyHome.Globals;
import com.group.nerva.MyHome.JSONfunctions;
import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.MainActivity;
import com.group.nerva.MyHome.R;
import com.group.nerva.MyHome.WorldCountries;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class EditProfileActivity extends FragmentActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Request code that ties startActivityForResult in the location focus listener to the check in
	 * onActivityResult; both must read this same field.
	 */
	private int PLACE_PICKER_REQUEST = 1;
	/**
	 * editTextNationality and editTextEmerate hold codes, not display titles: the spinner
	 * listeners write the selected entry's code into them, and those codes are what the save
	 * request posts.
	 */
	EditText editTextUsername, editTextEmail, editTextMobile, editTextPassword,editTextConfirmPassword, editTextAddress, editTextNationality, editTextEmerate ;
	EditText editTextLocation;
	Button register_submit, login_btn;
	String lang;
	/**
	 * Filled in afterviews from the language-specific array; index 0 is used for an empty required
	 * field, 2 for a malformed email and 3 for a password mismatch.
	 */
	String[] error_messages;
    public String   accountId;
    public String accountUserName = "";
	ProgressBar progressBar1;

	//for downloading data
	JSONObject emerate_jsonobject,user_jsonData,user_jsonobject,country_jsonobject;
	JSONArray emerate_jsonarray, country_jsonarray;
	/**
	 * Each object list is built in step with its title list (world_countries with country_list,
	 * emerates with emerate_list), so a spinner position indexes both and maps straight to a code.
	 */
	ArrayList<WorldCountries> world_countries,emerates;
	Spinner nationalitiesSpinner,emeratesSpinner;
	ArrayList<String> country_list,emerate_list;


	/**
	 * Spinner positions to preselect; they stay 0, the first entry, when there is no user data or
	 * the saved code is not found.
	 */
	int country_inx=0;
	int emerate_inx=0;
	/**
	 * Parsed from the user record's "sex" value; 2 selects female and anything else selects male.
	 */
	int gender_inx= 0;

	//radio button
	RadioGroup genderRadioGroup;
	RadioButton radioBtFemale,radioBtMale;


	/**
	 * Built with enableAutoManage in onCreate; onStart connects it and onStop disconnects it.
	 */
	private GoogleApiClient mGoogleApiClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_edit_profile_form);
		


		editTextUsername = (EditText) findViewById(R.id.username);
		editTextEmail = (EditText) findViewById(R.id.email);
		editTextMobile = (EditText) findViewById(R.id.mobile);
		editTextPassword = (EditText) findViewById(R.id.password);
		editTextConfirmPassword = (EditText) findViewById(R.id.confirm_password);
		editTextEmerate = (EditText) findViewById(R.id.emerate);
		editTextAddress = (EditText) findViewById(R.id.address);
		editTextNationality = (EditText) findViewById(R.id.nationality);
		editTextLocation = (EditText) findViewById(R.id.location);
		
		// Opens the place picker each time the field gains focus. When both a saved latitude and
		// longitude exist, the bounds get the same point as both corners, so the picker opens
		// centred on that position. Stored values are passed to Double.parseDouble, so they must
		// be numeric.
		editTextLocation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Creates a bounds instance
				if(hasFocus==true){
	    			SharedPreferences prefsMode = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
	    			String lat_str = prefsMode.getString("UserLatitude", "");
	    			String longi_str = prefsMode.getString("UserLongitude", "");
	    			
					PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
					if((!lat_str.equals("")) &&(lat_str!=null)&& (!lat_str.isEmpty())&&(!longi_str.equals("")) &&(longi_str!=null)&& (!longi_str.isEmpty())){
						builder.setLatLngBounds(new LatLngBounds(new LatLng(Double.parseDouble(lat_str), Double.parseDouble(longi_str)),
			                    new LatLng(Double.parseDouble(lat_str), Double.parseDouble(longi_str))));
					}
					// If Play services is missing or needs repair, the exception is only printed
					// and no picker is shown.
					try {
			        startActivityForResult(builder.build(EditProfileActivity.this), PLACE_PICKER_REQUEST);
					} catch (GooglePlayServicesRepairableException
						    | GooglePlayServicesNotAvailableException e) {
						e.printStackTrace();
						}
				}//if check focus
			}//end method
		});

		//gender handle
		genderRadioGroup = (RadioGroup) findViewById(R.id.radio_group_mode);
		radioBtMale= (RadioButton) findViewById(R.id.radio_gender_male);
		radioBtFemale= (RadioButton) findViewById(R.id.radio_gender_female);
		genderRadioGroup.setOnCheckedChangeListener(this);
		
		register_submit = (Button) findViewById(R.id.register_submit);
		login_btn = (Button) findViewById(R.id.login_btn);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		nationalitiesSpinner = (Spinner)findViewById(R.id.country_spinner);
		emeratesSpinner = (Spinner)findViewById(R.id.emerate_spinner);
		// Must run after the two buttons are looked up, because it attaches click listeners to
		// them.
		afterviews();
		// Starts the download chain; the spinner downloads are started from this task's
		// onPostExecute, so user_jsonData is already set or known to be null when they preselect.
		new DownloadJSON_UserInfo().execute();



		// Create an instance of GoogleAPIClient.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addApi(Places.GEO_DATA_API)
				.addApi(Places.PLACE_DETECTION_API)
				.enableAutoManage(this, this)
				.build();

	}//method

@Override
protected void onActivityResult(int requestCode,  int resultCode, Intent data) {
    // Handles only the picker's request code; a cancelled pick leaves the field and the Globals
    // values unchanged.
    if (requestCode == PLACE_PICKER_REQUEST) {
        if (resultCode == RESULT_OK) {
            Place place = PlacePicker.getPlace(data, this);
            // Builds a four-line text such as "Name: Park\nLatitude: 25.2\nLogitude:
            // 55.3\nAddress: Main St". Along the way it stores latitude, longitude and address in
            // Globals, and logInRes later saves the first two to preferences.
            StringBuilder stBuilder = new StringBuilder();
            String placename = String.format("%s", place.getName());
            String latitude = String.valueOf(place.getLatLng().latitude);
            String longitude = String.valueOf(place.getLatLng().longitude);
            String address = String.format("%s", place.getAddress());
            stBuilder.append("Name: ");
            stBuilder.append(placename);
			stBuilder.append("\n");

            stBuilder.append("Latitude: ");
            Globals.userLatitude = latitude;

            stBuilder.append(latitude);
            stBuilder.append("\n");
            stBuilder.append("Logitude: ");
            Globals.userLongitude = longitude;
            stBuilder.append(longitude);
            stBuilder.append("\n");

            stBuilder.append("Address: ");
            stBuilder.append(address);
            Globals.userAddress = address;
            // The same text is kept in Globals and shown in the field; the field's text is what
            // the save request posts as "Location".
            Globals.userLocation= stBuilder.toString();

            editTextLocation.setText(stBuilder.toString());

        }
    }
}


	@Override
	protected void onStart() {
		super.onStart();
		mGoogleApiClient.connect();
	}
	@Override
	protected void onStop() {
		mGoogleApiClient.disconnect();
		super.onStop();
	}

	private void setupActionBar() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}



	/**
	 * Keeps Globals.userGender in step with the radio group; the save request posts this value as
	 * "sex". It also fires when the user-info task calls setChecked, so a loaded "2" checks female
	 * and sets "2" here. Any other id, including a cleared group, falls back to "1".
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			//gender: 1 is male, 2 is female
			case R.id.radio_gender_male:
				Globals.userGender="1";
				break;
			case R.id.radio_gender_female:
				Globals.userGender="2";
				break;
			default:
				Globals.userGender="1";
				break;
		}
	}


	//==method to compute the position (INX) of the country with the given code
	int getCountryPosition(String inx){
		int Countryposition=0;
		for (int i = 0; i < world_countries.size(); i++) {
			if(world_countries.get(i).getCode().equals(inx)){
				Countryposition=i;
			}
		}
		return Countryposition;
	}

	//==method to compute the position (INX) of the emerate with the given code
	int getEmeratePosition(String inx){
		int Emerateposition=0;
		for (int i = 0; i < emerates.size(); i++) {
			if(emerates.get(i).getCode().equals(inx)){
				Emerateposition=i;
			}
		}
		return Emerateposition;
	}


    /**
     * Attaches the Save and Cancel listeners, then picks texts and error messages by language. A
     * "ar" short name gives the Arabic title, button texts and error array; any other value gives
     * English.
     */
    void afterviews() {
        getIntent().getExtras();
		register_submit.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		
		//check for the language, and set the title and button texts
		if(LangHelper.getLangShortName(this.getBaseContext()).equals("ar")){
			lang="ar";
			this.setTitle("تعديل بروفايل "+Globals.userName);
			register_submit.setText("حفظ");
			login_btn.setText("إلغاء");
			error_messages = this.getResources().getStringArray(R.array.error_messages_ar);

		}else{
			lang="en";
			this.setTitle("Edit "+Globals.userName+"'s profile");
			register_submit.setText("Save");
			login_btn.setText("Cancel");
			error_messages = this.getResources().getStringArray(R.array.error_messages_en);

		}
		
	}

	/**
	 * Returns true without adding any items, so the options menu has no entries.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * The home/up item is reported as handled but triggers no navigation; other items go to the
	 * superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Result handler for the save task. 2 and 3 re-enable Save and hide the progress bar so the
	 * user can retry; 1 stores session data and leaves for MainActivity; any other value does
	 * nothing.
	 */
	public void logInRes(int no){
		if(no==2){
			register_submit.setEnabled(true);
			progressBar1.setVisibility(View.INVISIBLE);
		}else if (no==3) {
			register_submit.setEnabled(true);
			progressBar1.setVisibility(View.INVISIBLE);
		}
		else if(no==1){
			Globals.logged=true;
			//save values in shared preference
            SharedPreferences pref = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
            // The editor is committed twice: the first commit saves the firsttime flag, the second
            // saves the keys put after it.
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("firsttime", false);
            editor.commit();
            SharedPreferences credentials = getSharedPreferences("credentials", MODE_PRIVATE);
            editor.putString("userID", Globals.accountId);
            editor.putString("userName", editTextUsername.getText().toString());
            editor.putString("userEmail", editTextEmail.getText().toString());
            // The stored password entry is removed rather than updated.
            editor.remove("UserPW");

            // toString() is called on these Globals fields, so they must be non-null here;
            // loginMode is set to "0" by the save task on success, and latitude and longitude come
            // from the place picker.
            editor.putString("UserMode", Globals.loginMode.toString());
            editor.putString("UserLatitude", Globals.userLatitude.toString());
            editor.putString("UserLongitude", Globals.userLongitude.toString());


            editor.commit();

    		// Returns to the main screen and finishes this one, so Back does not come back to the
    		// form.
    		startActivity(new Intent(this, MainActivity.class));
    		finish(); 
		}
	}

    //email method check
    private boolean isValidEmail(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    //check passwords match
    private boolean isPasswordsMatch() {
        if(editTextPassword.getText().toString().equals(editTextConfirmPassword.getText().toString())) {
            return true;
        }
        return false;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel goes back to MainActivity; if starting it throws, the error is only printed and
		// finish still runs.
		case R.id.login_btn://cancel and go back
			try{
	    		startActivity(new Intent(this, MainActivity.class));
			}catch (Exception e) {
				e.printStackTrace();
				
			}
			finish();
			
			break;

		case R.id.register_submit:
            Drawable error = getResources().getDrawable(R.drawable.error);

            //required content check
            boolean editTextContentsFail =false;
            boolean editTextContentsAreInvalid =false;
            // Only these five fields set editTextContentsFail. Address and location are marked
            // inside this block, so they get error marks only when one of the five is also empty,
            // and their emptiness alone never blocks the save.
            if(editTextUsername.getText().toString().equals("")
                    || editTextEmail.getText().toString().equals("")
                    || editTextMobile.getText().toString().equals("")
                    || editTextPassword.getText().toString().equals("")
                    || editTextConfirmPassword.getText().toString().equals(""))
            {
                editTextContentsFail = true;
                if(editTextUsername.getText().toString().equals("")) {
                    editTextUsername.setCompoundDrawables(null, null, error, null);
                    editTextUsername.setError(error_messages[0]);
                }
                if(editTextEmail.getText().toString().equals("")) {
                    editTextEmail.setCompoundDrawables(null, null, error, null);
                    editTextEmail.setError(error_messages[0]);
                }
                else {
                    editTextContentsAreInvalid = !isValidEmail(editTextEmail.getText().toString());
                    if(editTextContentsAreInvalid) {
                        editTextEmail.setCompoundDrawables(null, null, error, null);
                        editTextEmail.setError(error_messages[2]);
                    }
                }
                if(editTextMobile.getText().toString().equals("")) {
                    editTextMobile.setCompoundDrawables(null, null, error, null);
                    editTextMobile.setError(error_messages[0]);
                }
                if(editTextPassword.getText().toString().equals("")) {
                    editTextPassword.setCompoundDrawables(null, null, error, null);
                    editTextPassword.setError(error_messages[0]);
                }
                if(editTextConfirmPassword.getText().toString().equals("")) {
                    editTextConfirmPassword.setCompoundDrawables(null, null, error, null);
                    editTextConfirmPassword.setError(error_messages[0]);
                }
                else {
                    if(!editTextPassword.getText().toString().equals(editTextConfirmPassword.getText().toString())){
                        editTextConfirmPassword.setCompoundDrawables(null, null, error, null);
                        editTextConfirmPassword.setError(error_messages[3]);
                    }
                }
				if(editTextAddress.getText().toString().equals("")) {
					editTextAddress.setCompoundDrawables(null, null, error, null);
					editTextAddress.setError(error_messages[0]);
				}
				if(editTextLocation.getText().toString().equals("")) {
					editTextLocation.setCompoundDrawables(null, null, error, null);
					editTextLocation.setError(error_messages[0]);
				}
            }

            //data validation
            if(!editTextEmail.getText().toString().equals("")) {
                editTextContentsAreInvalid = !isValidEmail(editTextEmail.getText().toString());
                if(editTextContentsAreInvalid) {
                    editTextEmail.setCompoundDrawables(null, null, error, null);
                    editTextEmail.setError(error_messages[2]);
                }
            }

            boolean passwordsDoNotMatch =false;
            // Mismatch is checked only when both password fields are filled; an empty one was
            // already flagged as missing.
            if(!editTextPassword.getText().toString().equals("") && !editTextConfirmPassword.getText().toString().equals("")) {
                passwordsDoNotMatch = !isPasswordsMatch();
                if(passwordsDoNotMatch) {
                    editTextConfirmPassword.setCompoundDrawables(null, null, error, null);
                    editTextConfirmPassword.setError(error_messages[3]);
                }
            }
			// Sends only when none of the three flags is set. Save is disabled while the request
			// runs, and logInRes turns it back on for retryable results.
			if(!(editTextContentsFail || editTextContentsAreInvalid || passwordsDoNotMatch)){
				Toast.makeText(this, "registering in... ",Toast.LENGTH_SHORT).show();
				register_submit.setEnabled(false);
				progressBar1.setVisibility(View.VISIBLE);
				// Returns a result code: 1 for success, 2 for the server's empty-field reply, -1
				// for network errors and -3 for any other exception.
				new AsyncTask<String, Integer, Integer>(){

					boolean res=false;
					protected Integer doInBackground(String... params) {

						String regURL = Globals.registrationURL;
						HttpResponse response;
						try {
							HttpClient httpclient = MyHttpClient.getClient();
							MyHttpClient.setlogged(true);

							httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

							HttpPost httppost;
							httppost = new HttpPost(regURL);
							// Add your data
							List<NameValuePair> namepair = new ArrayList<NameValuePair>(1);

							namepair.add(new BasicNameValuePair("username", editTextUsername.getText().toString()));
							namepair.add(new BasicNameValuePair("email", editTextEmail.getText().toString()));
							namepair.add(new BasicNameValuePair("mobile", editTextMobile.getText().toString()));
							namepair.add(new BasicNameValuePair("password", editTextPassword.getText().toString()));
							namepair.add(new BasicNameValuePair("address", editTextAddress.getText().toString()));
							namepair.add(new BasicNameValuePair("sex", Globals.userGender.toString()));
							namepair.add(new BasicNameValuePair("nationality", editTextNationality.getText().toString()));
							namepair.add(new BasicNameValuePair("Location", editTextLocation.getText().toString()));
							namepair.add(new BasicNameValuePair("city", editTextEmerate.getText().toString()));
							// "mode" is always "1", and "id" comes from Globals.accountId to
							// identify the record being edited.
							namepair.add(new BasicNameValuePair("mode", "1"));
							namepair.add(new BasicNameValuePair("id", Globals.accountId.toString()));
							// Encoded as a UTF-8 form, so Arabic input keeps its characters in the
							// request body.
							httppost.setEntity(new UrlEncodedFormEntity(namepair, HTTP.UTF_8));
							response = httpclient.execute(httppost, MyHttpClient.getContext());
							String responseBody = EntityUtils.toString(response.getEntity());
							Log.i(".......", responseBody);
							// Only this exact reply counts as a rejection; any other body is taken
							// as success and returns 1.
							if(responseBody.equals("Password and Username and email and firstname and lastname and mobile Can't be empty")){
								return 2;
							}
							else{
								//username is email
								Globals.accountUserName = editTextEmail.getText().toString();
								Globals.userName = editTextUsername.getText().toString();
								Globals.userEmail = editTextEmail.getText().toString();
								Globals.UserPW = editTextPassword.getText().toString();
								Globals.loginMode = "0";
								return 1;
							}
						} catch (ClientProtocolException e) {
							return -1;
						} catch (IOException e) {
							return -1;
						} catch (Exception e) {
							return -3;
						}
					}

					// Runs on the UI thread. 1 shows the success toast, then logInRes(1). 2 shows
					// the invalid-credentials toast, then logInRes(2). -1, -2, -3 and 3 each show
					// their own toast and call logInRes(3).
					protected void onPostExecute(Integer result) {
						super.onPostExecute(result);
						switch (result) {
						case -1:
							logInRes(3);
							Toast.makeText(EditProfileActivity.this, R.string.connection_error,Toast.LENGTH_SHORT).show();
							break;
						case -2:
							logInRes(3);
							Toast.makeText(EditProfileActivity.this, R.string.No_Result,Toast.LENGTH_SHORT).show();
							break;
						case -3:
							logInRes(3);
							Toast.makeText(EditProfileActivity.this, R.string.data_error,Toast.LENGTH_SHORT).show();
							break;
						case 1:
							Toast.makeText(EditProfileActivity.this, R.string.edited_Successfully,Toast.LENGTH_SHORT).show();
							logInRes(1);
							break;
						case 2:
							Toast.makeText(EditProfileActivity.this, R.string.non_valid_credentials,Toast.LENGTH_SHORT).show();
							logInRes(2);
							break;
						case 3:
							Toast.makeText(EditProfileActivity.this, R.string.wrong_json_result,Toast.LENGTH_SHORT).show();
							logInRes(3);
							break;
						default:
							break;
						}
					}
				}.execute();	
			}//if for empty edittext
		}//switch
	}//onClick

	/**
	 * Connection failures of the Places client are ignored; the place picker is started through
	 * Play services on its own.
	 */
	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
	}

	//download for emerates
	private class DownloadJSON_Emerates extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Create an array
			emerates = new ArrayList<WorldCountries>();
			emerate_list= new ArrayList<String>();
			// Retrieve JSON Objects from the given URL address
			emerate_jsonobject = JSONfunctions.getJSONfromURL("http://homes-portal.example/json/Emerats_json.php");


			// Any exception while reading dataArray is logged, and the lists keep whatever entries
			// were added before it.
			try {
				// Locate the data array
				emerate_jsonarray = emerate_jsonobject.getJSONArray("dataArray");
				for (int i = 0; i < emerate_jsonarray.length(); i++) {
					// The loop reuses emerate_jsonobject for each array element, overwriting the
					// top-level object once the array has been taken from it.
					emerate_jsonobject = emerate_jsonarray.getJSONObject(i);

					WorldCountries emerate = new WorldCountries();
					emerate.setCode(emerate_jsonobject.optString("Code"));
					emerate.setCountry_ar(emerate_jsonobject.optString("Title"));
					emerate.setCountry_en(emerate_jsonobject.optString("Title_Ext"));
					emerates.add(emerate);

					//see which language is selected and use it to populate spinner
					if(LangHelper.getLangShortName(EditProfileActivity.this.getBaseContext()).equals("ar")){
						emerate_list.add(emerate_jsonobject.optString("Title"));
					}
					else {
						emerate_list.add(emerate_jsonobject.optString("Title_Ext"));
					}

				}
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}

			return null;
		}

		@SuppressLint("NewApi") 
		@Override
		protected void onPostExecute(Void result) {

			Spinner sp = (Spinner) findViewById(R.id.emerate_spinner);
			sp.setAdapter(new ArrayAdapter(EditProfileActivity.this, android.R.layout.simple_spinner_dropdown_item, emerate_list));

			if(user_jsonData!=null)
				emerate_inx=getEmeratePosition(user_jsonData.optString("city").toString());
			sp.setSelection(emerate_inx);

			sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {

					// The position also indexes emerates, because the titles were added in the
					// same order as the objects.
					editTextEmerate.setText(emerates.get(position).getCode());
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}

			});

		}

	}


	//download nationalities
	private class DownloadJSON_Nationalities extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Create an array
			world_countries = new ArrayList<WorldCountries>();
			country_list= new ArrayList<String>();
			// Retrieve JSON Objects from the given URL address
			country_jsonobject = JSONfunctions.getJSONfromURL("http://homes-portal.example/json/Countries_json.php");


			try {
				// Locate the data array
				country_jsonarray = country_jsonobject.getJSONArray("dataArray");
				for (int i = 0; i < country_jsonarray.length(); i++) {
					country_jsonobject = country_jsonarray.getJSONObject(i);

					WorldCountries country = new WorldCountries();
					country.setCode(country_jsonobject.optString("Code"));
					country.setCountry_ar(country_jsonobject.optString("Title"));
					country.setCountry_en(country_jsonobject.optString("Title_Ext"));
					world_countries.add(country);

					//see which language is selected and use it to populate spinner
					if(LangHelper.getLangShortName(EditProfileActivity.this.getBaseContext()).equals("ar")){
						country_list.add(country_jsonobject.optString("Title"));
					}
					else {
						country_list.add(country_jsonobject.optString("Title_Ext"));
					}

				}
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}

			return null;
		}

		@SuppressLint("NewApi") 
		@Override
		protected void onPostExecute(Void result) {

			Spinner sp = (Spinner) findViewById(R.id.nationality_spinner);
			sp.setAdapter(new ArrayAdapter(EditProfileActivity.this, android.R.layout.simple_spinner_dropdown_item, country_list));

			if(user_jsonData!=null)
				country_inx=getCountryPosition(user_jsonData.optString("nationality").toString());
			sp.setSelection(country_inx);

			sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {

					// Copies the code of the entry at this position, relying on country_list and
					// world_countries sharing the same order.
					editTextNationality.setText(world_countries.get(position).getCode());
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}

			});

		}

	}


	//download user info data
	private class DownloadJSON_UserInfo extends AsyncTask<Void, Void, Void> {

		/**
		 * Fetches the record of the account in Globals.accountId; parsing is left to onPostExecute
		 * on the UI thread.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			// Retrieve JSON Objects from the given URL address
			user_jsonobject = JSONfunctions.getJSONfromURL("http://homes-portal.example/json/Users_json.php?id="+Globals.accountId);

			return null;
		}

		@SuppressLint("NewApi") 
		@Override
		protected void onPostExecute(Void result) {

			// Uses the first element of dataArray. The stored password goes into both password
			// fields, so an unchanged form passes the match check. "sex" is parsed last, so a
			// non-numeric value leaves the text fields filled and the radio group unset.
			try {
				user_jsonData = user_jsonobject.getJSONArray("dataArray").getJSONObject(0);
				editTextUsername.setText(user_jsonData.optString("first_name").toString());
				editTextEmail.setText(user_jsonData.optString("email").toString());
				editTextMobile.setText(user_jsonData.optString("mobile").toString());
				editTextPassword.setText(user_jsonData.optString("password").toString());
				editTextConfirmPassword.setText(user_jsonData.optString("password").toString());
				editTextEmerate.setText(user_jsonData.optString("city").toString());
				editTextAddress.setText(user_jsonData.optString("address").toString());
				editTextNationality.setText(user_jsonData.optString("nationality").toString());
				editTextLocation.setText(user_jsonData.optString("Location").toString());
				gender_inx= Integer.parseInt(user_jsonData.optString("sex").toString());
				if(gender_inx==2){
					radioBtFemale.setChecked(true);
				}else{
					radioBtMale.setChecked(true);
				}

			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}

			//download countries (nationalities )
			new DownloadJSON_Nationalities().execute();

			//download for emerates
			new DownloadJSON_Emerates().execute();

		}
	}
	
}
