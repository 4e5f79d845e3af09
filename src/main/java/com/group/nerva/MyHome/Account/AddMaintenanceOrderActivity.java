/*
 * Shows a form for submitting a maintenance order. When the form is created, it sets its labels by
 * language and starts a background download of the client's projects into a spinner. Choosing a
 * project stores its id and starts a second download of that project's detail entries into another
 * spinner. On submit, the number field is checked, the form fields are posted on a background
 * thread, and the server's reply is turned into an integer code. onPostExecute shows a toast for
 * that code and passes it to logInRes, which either re-enables the form for another try or leaves
 * for the account or login screen.
 */
package com.group.nerva.MyHome.Account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.Spinner;
import android.widget.Toast;

import com.group.nerva.MyHome.Globals;
import com.group.nerva.MyHome.JSONfunctions;
import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.R;
import com.group.nerva.MyHome.WorldCountries;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AddMaintenanceOrderActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * editTextNationality and editTextEmerate receive the ids chosen in the two spinners, and
	 * their text is posted as project_id and detail_id.
	 */
	EditText editTextDescription, editTextNumber,
			editTextEmerate, editTextNationality;
	Button addition_submit, cancel_btn;
	/**
	 * Each list is filled in the same loop iteration as its label list (country_list or
	 * emerate_list), so spinner position i maps to element i here.
	 */
	ArrayList<WorldCountries> world_countries,emerates;
	/**
	 * Inside the download loops the object fields are reused, first for the whole response and
	 * then for each array element.
	 */
	JSONArray country_jsonarray = null,emerate_jsonarray=null;
	JSONObject country_jsonobject = null,emerate_jsonobject=null;
	ArrayList<String> country_list,emerate_list;
	/**
	 * Loaded by language in afterviews; index 0 is the message shown when the number field is
	 * empty.
	 */
	String[] error_messages;
	/**
	 * project_id starts empty and is set when a project is selected; DownloadJSON_Emerates reads
	 * it to build its request.
	 */
	public String accountId,project_id="";
	Spinner nationalitiesSpinner,emeratesSpinner;
	String lang;
	ProgressBar progressBar1;
	public String accountUserName="";



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they find nothing.
		setContentView(R.layout.activity_add_maintenance_order_form);
		editTextDescription = (EditText) findViewById(R.id.description);
		editTextNumber = (EditText) findViewById(R.id.number);
		editTextEmerate = (EditText) findViewById(R.id.emerate);
		editTextNationality = (EditText) findViewById(R.id.nationality);
		addition_submit = (Button) findViewById(R.id.addition_submit);
		cancel_btn = (Button) findViewById(R.id.cancel_btn);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		nationalitiesSpinner= (Spinner) findViewById(R.id.country_spinner);
		emeratesSpinner= (Spinner) findViewById(R.id.emerate_spinner);
		// Runs after the lookups because it sets listeners and text on the buttons found above.
		afterviews();
		// Only the project list loads here; detail entries load once a project is selected.
		new DownloadJSON_Nationalities().execute();
	}
	void afterviews() {
		getIntent().getExtras();
		addition_submit.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);
		// "ar" selects the Arabic title, button labels and error messages; any other language
		// falls back to English.
		if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
			lang = "ar";
			setTitle("إضافة طلب صيانة جديد");
			addition_submit.setText("أضف");
			cancel_btn.setText("إلغاء");
			error_messages = getResources().getStringArray(R.array.error_messages_ar);
		}else {
			lang = "en";
			setTitle("Add new Maintenance Order");
			addition_submit.setText("Add");
			cancel_btn.setText("Cancel");
			error_messages = getResources().getStringArray(R.array.error_messages_en);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Code 2 or 3 re-enables the submit button and hides the progress bar so the user can retry;
	 * code 1 leaves the form. For example, a connection failure yields -1 in doInBackground, and
	 * onPostExecute then calls logInRes(3).
	 */
	public void logInRes(int logInResult) {
		if (logInResult == 2) {
			addition_submit.setEnabled(true);
			progressBar1.setVisibility(View.INVISIBLE);
		}
		if (logInResult == 3) {
			addition_submit.setEnabled(true);
			progressBar1.setVisibility(View.INVISIBLE);
		} else if (logInResult == 1) {
			// The tab position is set before leaving so the next screen can read it: 0 for Arabic,
			// 4 otherwise.
			if (LangHelper.getLangShortName(getBaseContext()).equals("ar"))
				Globals.globalTabPosition = 0;
			else
				Globals.globalTabPosition = 4;
			// A logged-in user goes back to the account screen with their id and user name;
			// otherwise the login screen opens.
			if (Globals.logged) {
				Intent intent = new Intent(getBaseContext(),
						UserAccountActivity.class);
				intent.putExtra("logged", "logged");
				intent.putExtra("accountId",
						Globals.accountId);
				intent.putExtra("accountUserName",
						Globals.userName);
				startActivity(intent);
				// finish removes this form so Back does not return to it.
				finish();
			} else {
				startActivity(new Intent(getBaseContext(),
						LoginActivity.class));
				finish();
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.addition_submit:
				Drawable db = getResources().getDrawable(R.drawable.error);
				boolean StopV = false;

				// Only the number field is required; the description and the spinner-driven ids
				// may be empty.
				if (editTextNumber.getText().toString().equals("")) {
					StopV = true;
					if (editTextNumber.getText().toString()
							.equals("")) {
						editTextNumber.setCompoundDrawables(null,
								null, db, null);
						editTextNumber
								.setError(error_messages[0]);

					}

				}

				// The button is disabled and the progress bar shown until logInRes runs, which
				// stops repeat submits while a request is in flight.
				if (StopV == false) {
					Toast.makeText(AddMaintenanceOrderActivity.this, "registering in... ",
							Toast.LENGTH_SHORT).show();
					addition_submit.setEnabled(false);
					progressBar1.setVisibility(View.VISIBLE);
					new AsyncTask<String, Integer, Integer>() {

						@Override
						protected void onPostExecute(Integer result) {
							super.onPostExecute(result);
							// Codes come from doInBackground: 1 for the success body, 2 for any
							// other body, -1 for an IOException and -3 for any other exception.
							switch (result) {
								case 1:
									Toast.makeText(
											AddMaintenanceOrderActivity.this,
											R.string.success,
											Toast.LENGTH_SHORT).show();
									logInRes(1);
									break;
								case 2:
									Toast.makeText(
											AddMaintenanceOrderActivity.this,
											R.string.data_error,
											Toast.LENGTH_SHORT).show();
									logInRes(2);
									break;
								case 3:
									Toast.makeText(
											AddMaintenanceOrderActivity.this,
											R.string.wrong_json_result,
											Toast.LENGTH_SHORT).show();
									logInRes(3);
									break;
								case -3:
									logInRes(3);
									Toast.makeText(
											AddMaintenanceOrderActivity.this,
											R.string.data_error,
											Toast.LENGTH_SHORT).show();
									break;
								case -2:
									logInRes(3);
									Toast.makeText(
											AddMaintenanceOrderActivity.this,
											R.string.No_Result,
											Toast.LENGTH_SHORT).show();
									break;
								case -1:
									logInRes(3);
									Toast.makeText(
											AddMaintenanceOrderActivity.this,
											R.string.connection_error,
											Toast.LENGTH_SHORT).show();
									break;
							}
						}

						boolean res = false;

						@Override
						protected Integer doInBackground(String... params) {
							String url_login = Globals.add_maintenance_order_URL;
							boolean loggedIn = true;
							try {
								// Each request uses the shared client and context from
								// MyHttpClient, with the logged flag set to true first.
								HttpClient httpClient = MyHttpClient.getClient();
								MyHttpClient.setlogged(loggedIn);
								httpClient.getParams().setParameter(
										CoreProtocolPNames.PROTOCOL_VERSION,
										HttpVersion.HTTP_1_1);
								HttpPost httpPost = new HttpPost(url_login);
								// The capacity of 1 is only an initial size; the list grows to
								// hold the six pairs added below.
								List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
										1);

								nameValuePairs.add(new BasicNameValuePair(
										"project_id", editTextNationality.getText().toString()));
								nameValuePairs.add(new BasicNameValuePair(
										"detail_id", editTextEmerate.getText().toString()));
								nameValuePairs.add(new BasicNameValuePair(
										"description", editTextDescription.getText()
										.toString()));
								nameValuePairs.add(new BasicNameValuePair(
										"Nr", editTextNumber.getText()
										.toString()));
								// banner is always sent as an empty value.
								nameValuePairs.add(new BasicNameValuePair(
										"banner", ""));
								nameValuePairs.add(new BasicNameValuePair(
										"client_id", Globals.accountId));
								// The form is URL-encoded as UTF-8, so Arabic text in the
								// description is sent intact.
								httpPost.setEntity(new UrlEncodedFormEntity(
										nameValuePairs, HTTP.UTF_8));
								HttpResponse httpResponse = httpClient
										.execute(httpPost,
												MyHttpClient.getContext());
								HttpEntity resEntity = httpResponse
										.getEntity();
								String results = EntityUtils
										.toString(resEntity);
								Log.i(".......", results);
								// Success requires the body to equal a newline followed by
								// {"dataArray":1} exactly. A body such as {"dataArray":1} without
								// the leading newline, or {"dataArray":0}, gives 2.
								int logCode = 0;
								// success is signalled by this exact response body
								if(results.equals("\n{\"dataArray\":1}"))
								{
									// For the matching body the JSON parse succeeds; an exception
									// here would be mapped to -3 by the catch below.
									JSONObject json = new JSONObject(results);
									json.get("dataArray");
									logCode = 1;
								}
								else
								{
									logCode = 2;
								}
								return logCode;
							} catch (IOException e) {
								return -1;
							} catch (Exception e) {
								return -3;
							}
						}
					}.execute();
				}
				break;
			case R.id.cancel_btn:
				// Cancel takes the same route as a successful submit. An exception during
				// navigation is printed, and the finish below still closes the form.
				try {
					if (LangHelper.getLangShortName(getBaseContext()).equals("ar"))
						Globals.globalTabPosition = 0;
					else
						Globals.globalTabPosition = 4;
					if (Globals.logged) {
						Intent intent = new Intent(getBaseContext(),
								UserAccountActivity.class);
						intent.putExtra("logged", "logged");
						intent.putExtra("accountId",
								Globals.accountId);
						intent.putExtra("accountUserName",
								Globals.userName);
						startActivity(intent);
						finish();
					} else {
						startActivity(new Intent(getBaseContext(),
								LoginActivity.class));
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				finish();
				break;
			default:

				break;
		}
	}
	/**
	 * Downloads the detail entries of the currently selected project. Each entry's id becomes the
	 * code, and its Nr value is used as the label in both languages.
	 */
	private class DownloadJSON_Emerates extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			emerates = new ArrayList<WorldCountries>();
			emerate_list = new ArrayList<String>();
			// project_id is appended to the query string as it is, without URL encoding.
			emerate_jsonobject = JSONfunctions
					.getJSONfromURL(Globals.projectsDetailsURL + "?project_id="
							+project_id);

			// An exception stops the loop and is logged, leaving the lists with only the entries
			// added so far; onPostExecute still builds the spinner from them.
			try {
				emerate_jsonarray = emerate_jsonobject.getJSONArray("dataArray");

				for (int i = 0; i < emerate_jsonarray.length(); i++) {
					emerate_jsonobject = emerate_jsonarray.getJSONObject(i);

					WorldCountries countries = new WorldCountries();

					countries.setCode(emerate_jsonobject.optString("id"));
					countries.setCountry_ar(emerate_jsonobject.optString("Nr"));
					countries.setCountry_en(emerate_jsonobject.optString("Nr"));

					emerates.add(countries);
					if (LangHelper.getLangShortName(
							AddMaintenanceOrderActivity.this.getBaseContext()).equals(
							"ar")) {
						emerate_list.add(emerate_jsonobject.optString("Nr"));
					} else {
						emerate_list.add(emerate_jsonobject.optString("Nr"));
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

			// onPostExecute runs on the UI thread, so the spinner can be changed here.
			Spinner his_country_spinner = (Spinner) findViewById(R.id.emerate_spinner);

			his_country_spinner.setAdapter(new ArrayAdapter<String>(
					AddMaintenanceOrderActivity.this,
					android.R.layout.simple_spinner_dropdown_item, emerate_list));
			his_country_spinner.setSelection(0);
			his_country_spinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
												   View view, int position, long id) {
							// The selected position indexes emerates directly because it matches
							// emerate_list element for element.
							editTextEmerate.setText(emerates.get(position)
									.getCode());
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}

					});
		}

	}
	/**
	 * Downloads the projects of the account in Globals.accountId. Each project's project_id
	 * becomes the code, and its label is ar_title or en_title depending on the language.
	 */
	private class DownloadJSON_Nationalities extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			world_countries = new ArrayList<WorldCountries>();
			country_list = new ArrayList<String>();
			country_jsonobject = JSONfunctions
					.getJSONfromURL(Globals.maintenanceClientsURL + "?client_id="
							+ Globals.accountId);

			try {
				country_jsonarray = country_jsonobject.getJSONArray("dataArray");

				for (int i = 0; i < country_jsonarray.length(); i++) {
					// Each array element replaces the whole-response object that was read above.
					country_jsonobject = country_jsonarray.getJSONObject(i);

					WorldCountries countries = new WorldCountries();

					countries.setCode(country_jsonobject.optString("project_id"));
					countries.setCountry_ar(country_jsonobject.optString("ar_title"));
					countries.setCountry_en(country_jsonobject.optString("en_title"));

					world_countries.add(countries);
					if (LangHelper.getLangShortName(
							AddMaintenanceOrderActivity.this.getBaseContext()).equals(
							"ar")) {
						country_list.add(country_jsonobject.optString("ar_title"));
					} else {
						country_list.add(country_jsonobject.optString("en_title"));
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

			Spinner his_country_spinner = (Spinner) findViewById(R.id.nationality_spinner);

			his_country_spinner.setAdapter(new ArrayAdapter<String>(
					AddMaintenanceOrderActivity.this,
					android.R.layout.simple_spinner_dropdown_item, country_list));
			his_country_spinner.setSelection(0);
			his_country_spinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
												   View view, int position, long id) {
							// The chosen project id goes both to the form field that is posted and
							// to project_id, which the detail download reads.
							editTextNationality.setText(world_countries.get(position)
									.getCode());
							project_id =  world_countries.get(position)
									.getCode();
							// Each selection starts a new download, which builds new emerates and
							// emerate_list lists and rebinds the detail spinner.
							new DownloadJSON_Emerates().execute();
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}

					});
		}

	}

}
