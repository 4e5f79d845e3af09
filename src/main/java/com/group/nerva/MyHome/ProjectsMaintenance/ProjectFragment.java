/*
 * Fetches project data as JSON and shows it as HTML in a WebView, either as a table of units or as
 * a single project's detail card. newInstance stores the two ids in the arguments; onCreate reads
 * them back, picks a language code and starts AsyncTaskParseJson at once, while onCreateView
 * separately inflates the WebView and progress bar. The background task writes its HTML into the
 * shared field info and returns a status string. onPostExecute then hides the progress bar and
 * loads info, or a localized remote contact page, into the WebView, so it needs onCreateView to
 * have set wv and mProgress first. onDestroy hands a still-running task to
 * LangHelper.clearAsyncTask.
 */
package com.group.nerva.MyHome.ProjectsMaintenance;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.group.nerva.MyHome.Globals;
import com.group.nerva.MyHome.JsonParser;
import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectFragment extends Fragment {
    private static final String ARG_MENU_ID = "menu_id";
    private static final String ARG_C_ID = "c_id";
    /**
     * Menu id from the arguments; it is the id sent to the server and also picks the layout (40)
     * and the contact-page branch (1111).
     */
    private int mid;
    /**
     * Category id from the arguments: 10101 selects the list URL, and 10102 selects table
     * rendering instead of the detail card.
     */
    private int cid;
    /**
     * info is written by doInBackground on a worker thread and read by onPostExecute on the main
     * thread; lang is "1" for Arabic and "2" otherwise.
     */
    String info, id_str, lang, title;
    WebView wv;
    private static String QUERY_URL = Globals.projectsURL;

    private ProgressBar mProgress;
    private AsyncTaskParseJson taskParseJson;

    public ProjectFragment() {
        // Required empty public constructor
    }

    /**
     * The ids must travel in the arguments bundle because onCreate reads them from getArguments();
     * a fragment built with the bare constructor has no arguments, so onCreate would fail with a
     * NullPointerException.
     */
    public static ProjectFragment newInstance(int menu_id, int c_id) {
        ProjectFragment fragment = new ProjectFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, menu_id);
        args.putInt(ARG_C_ID, c_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mid = getArguments().getInt(ARG_MENU_ID);
        cid = getArguments().getInt(ARG_C_ID);

        // The language code set here is used later by onPostExecute to add the right-to-left
        // header and to choose the contact page.
        String lang_short_name= LangHelper.getLangShortName(getContext());
        if (lang_short_name.equals("ar")) {
            lang= "1";
        } else {
            lang= "2";
        }
        // The task starts in onCreate with no parameters; it reads mid, cid and lang straight from
        // the enclosing fragment.
        taskParseJson = new AsyncTaskParseJson();
        taskParseJson.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.page_fragment, container, false);

        // Both layouts must contain the webView and progress_bar ids, since the lookups below are
        // used without null checks.
        if(mid==40) {
            rootView =  inflater.inflate(R.layout.contactus_fragment, container, false);
        }
        wv = (WebView) rootView.findViewById(R.id.webView);
        wv.getSettings().setJavaScriptEnabled(true);
        // The later setBackgroundResource call decides the final background.
        wv.setBackgroundColor(0);
        wv.setBackgroundResource(R.color.white_color);

        // Open followed links inside this WebView
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps the navigation in this view
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });

        // The bar stays visible until onPostExecute hides it, whatever status the task returns.
        mProgress = (ProgressBar)rootView.findViewById(R.id.progress_bar);
        mProgress.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Only an unfinished task is passed on, so a task that already delivered its result is
        // left alone.
        if (taskParseJson != null && taskParseJson.getStatus() != AsyncTask.Status.FINISHED) {
            LangHelper.clearAsyncTask(taskParseJson);
        }

        super.onDestroy();
    }

    /**
     * Inner, non-static class, so it can read the fragment's ids and language and write info, wv
     * and mProgress directly.
     */
    public class AsyncTaskParseJson  extends AsyncTask<String,String,String> {

        final String TAG = "AsyncTaskParseJson.java";
        String yourJsonStringUrl ;
        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {

            try {
                // Example: mid 7 with cid 10101 requests projectsURL with "?id=7"; any other cid
                // requests projectsDetailsURL with "?project_id=7".
                if(cid==10101) {//all projects
                    yourJsonStringUrl = Globals.projectsURL+"?id="+mid;
                } else {//one projects
                    yourJsonStringUrl = Globals.projectsDetailsURL + "?project_id=" + mid;
                }
                JsonParser jParser = new JsonParser();
                String jsonStr = null;

                // A missing "dataArray" throws JSONException and ends the task with "-2". A null
                // result from getJSONFromUrl throws a NullPointerException, which the general
                // catch turns into "-3". Because getJSONObject(0) runs before the mode check, an
                // empty array fails both modes.
                JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                JSONArray data = json.getJSONArray("dataArray");
                JSONObject c = data.getJSONObject(0);

                // Table mode: the response is re-parsed from its string form and every element of
                // "dataArray" becomes one table row.
                if(cid==10102) {
                    jsonStr=json.toString();
                    JSONObject obj = new JSONObject(jsonStr);
                    dataJsonArr = obj.getJSONArray("dataArray");

                    info="<div class=\"col-xs-12\" style=\"margin: 30px 0\">";

                    // The header language is looked up again from LangHelper rather than taken
                    // from the lang field.
                    if (!LangHelper.getLangShortName(getContext()).equals("ar")) {
                        info+= "<table width=\"100%\" class=\"w3-table-all w3-hoverable\">\n" +
                                "\t\t\t\t\t<thead>\n" +
                                "\t\t\t\t\t\t<tr>\n" +
                                "\t\t\t\t\t\t\t<td>\n" +
                                "\t\t\t\t\t\t\t\tType\t\t\t\t\t\t\t</td>\n" +
                                "\t\t\t\t\t\t\t<td>\n" +
                                "\t\t\t\t\t\t\t\tBuilding number\t\t\t\t\t\t\t</td>\n" +
                                "\t\t\t\t\t\t\t<td>\n" +
                                "\t\t\t\t\t\t\t\tRooms Number\t\t\t\t\t\t\t</td>\n" +
                                "\t\t\t\t\t\t\t<td>\n" +
                                "\t\t\t\t\t\t\t\tArea\t\t\t\t\t\t\t</td>\n" +
                                "\t\t\t\t\t\t</tr>\n" +
                                "\t\t\t\t\t</thead>\n" +
                                "\t\t\t\t\t<tbody>";
                    } else {
                        info+= "<table width=\"100%\" class=\"w3-table-all w3-hoverable\">\n" +
                                "\t\t\t\t\t<thead>\n" +
                                "\t\t\t\t\t\t<tr>\n" +
                                "\t\t\t\t\t\t\t<td>\n" +
                                "\t\t\t\t\t\t\t\tالنوع\t\t\t\t\t\t\t</td>\n" +
                                "\t\t\t\t\t\t\t<td>\n" +
                                "\t\t\t\t\t\t\t\tرقم البناء\t\t\t\t\t\t\t</td>\n" +
                                "\t\t\t\t\t\t\t<td>\n" +
                                "\t\t\t\t\t\t\t\tعدد الغرف\t\t\t\t\t\t\t</td>\n" +
                                "\t\t\t\t\t\t\t<td>\n" +
                                "\t\t\t\t\t\t\t\tالمساحة\t\t\t\t\t\t\t</td>\n" +
                                "\t\t\t\t\t\t</tr>\n" +
                                "\t\t\t\t\t</thead>\n" +
                                "\t\t\t\t\t<tbody>";
                    }
                    info+="</div>";

                    // Rows keep the order of the server array; an empty array leaves only the
                    // header.
                    for (int i=0; i<dataJsonArr.length(); i++) {

                        JSONObject object = dataJsonArr.getJSONObject(i);

                        // Every value starts empty, so a key absent from the object yields an
                        // empty cell rather than an exception.
                        String id="";
                        String rooms="";
                        String building_type_ID="";
                        String title="";
                        String N="";
                        String Area="";
                        String Win="";
                        String result="";

                        // Both branches fill the same four cells (title, number, rooms, area).
                        // Only the title key differs, "Title" for Arabic and "Title_Ext"
                        // otherwise, together with the unit text after the area.
                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            if (object.has("ID")) {
                                id = object.optString("ID");
                            }
                            if (object.has("rooms")) {
                                rooms = object.optString("rooms");
                            }
                            if (object.has("Building_Type_ID")) {
                                building_type_ID = object.optString("Building_Type_ID");
                            }

                            if (object.has("Title")) {
                                title = object.optString("Title");
                            }
                            if (object.has("Nr")) {
                                N = object.optString("Nr");
                            }
                            if (object.has("Area")) {
                                Area = object.optString("Area");
                            }
                            if (object.has("Win")) {
                                Win = object.optString("Win");
                            }
                            if (object.has("result")) {
                                result = object.optString("result");
                            }

                            info+="<tr>\n" +
                                    "<td>";
                            // optString turns a JSON null into the text "null", so that value is
                            // filtered out along with empty strings. htmlEncode escapes characters
                            // such as < and & so server text cannot alter the page markup.
                            if(!title.equals("") && !title.equals(null) && !title.isEmpty() && !title.equals("null")) {
                                info += TextUtils.htmlEncode(title);
                            }
                            info+="</td>";

                            info+="<td>";
                            if(!N.equals("") && !N.equals(null) && !N.isEmpty() && !N.equals("null")) {
                                info += TextUtils.htmlEncode(N);
                            }
                            info+="</td>";

                            info+="<td>";
                            if(!rooms.equals("") && !rooms.equals(null) && !rooms.isEmpty() && !rooms.equals("null")) {
                                info += TextUtils.htmlEncode(rooms);
                            }
                            info+="</td>";

                            info+="<td>";
                            if(!Area.equals("") && !Area.equals(null) && !Area.isEmpty() && !Area.equals("null")) {
                                // Arabic unit label after the area value, written only when an
                                // area is present.
                                info += TextUtils.htmlEncode(Area) + " متر مربع ";
                            }
                            info+="</td>\n" +
                                    "</tr>";

                        } else {
                            if (object.has("ID")) {
                                id = object.optString("ID");
                            }
                            if (object.has("rooms")) {
                                rooms = object.optString("rooms");
                            }
                            if (object.has("Building_Type_ID")) {
                                building_type_ID = object.optString("Building_Type_ID");
                            }

                            if (object.has("Title_Ext")) {
                                title = object.optString("Title_Ext");
                            }
                            if (object.has("Nr")) {
                                N = object.optString("Nr");
                            }
                            if (object.has("Area")) {
                                Area = object.optString("Area");
                            }
                            if (object.has("Win")) {
                                Win = object.optString("Win");
                            }
                            if (object.has("result")) {
                                result = object.optString("result");
                            }

                            info+="<tr>\n" +
                                    "<td>";
                            if(!title.equals("") && !title.equals(null) && !title.isEmpty() && !title.equals("null")) {
                                info += TextUtils.htmlEncode(title);
                            }
                            info+="</td>";

                            info+="<td>";
                            if(!N.equals("") && !N.equals(null) && !N.isEmpty() && !N.equals("null")) {
                                info += TextUtils.htmlEncode(N);
                            }
                            info+="</td>";

                            info+="<td>";
                            if(!rooms.equals("") && !rooms.equals(null) && !rooms.isEmpty() && !rooms.equals("null")) {
                                info += TextUtils.htmlEncode(rooms);
                            }
                            info+="</td>";

                            info+="<td>";
                            if(!Area.equals("") && !Area.equals(null) && !Area.isEmpty() && !Area.equals("null")) {
                                // Example: Area "120" produces the cell text "120 square meters ".
                                info += TextUtils.htmlEncode(Area) + " square meters ";
                            }
                            info+="</td>\n" +
                                    "</tr>";
                        }
                    }

                    // Closes the table opened by the header; all rows sit between the two.
                    info+="</tbody>\n" +
                            "</table>";

                }
                else {

                    // getString throws JSONException when the key is missing, which ends the whole
                    // task with "-2". Every later getString on c behaves the same way.
                    String strBanner = c.getString("Banner");
                    String imgWebUrl = "http://app-host.example/SD08/msf/";

                    // 256 is the fallback width used when the screen-width lookup throws;
                    // otherwise the width is the screen width minus 17. Example: a width of 1080
                    // gives 1063px.
                    int w = 256;
                    String BannerStr = null;
                    // An empty or "null" banner shows a fixed logo image. Otherwise the escaped
                    // banner name is appended to imgWebUrl to form the image address.
                    if (strBanner == null || strBanner.equals("") || strBanner.equals("null")||strBanner.isEmpty()) {
                        try {
                            w = LangHelper.getScreenWidth(getContext())-17;
                        }catch (Exception e){}
                        BannerStr = "<p><img src=\"http://app-host.example/site/img/logo.png\" alt=\"http://app-host.example/site\" " +
                                "style=\"width:"+w+"px;height:auto;\"></P>";
                    } else {
                        try{
                            w = LangHelper.getScreenWidth(getContext())-17;
                        }catch (Exception e){}
                        BannerStr = "<p><img src=\"" + imgWebUrl + TextUtils.htmlEncode(strBanner) + "\" alt=\"http://app-host.example/site\" " +
                                "style=\"width:"+w+"px;height:auto;\"></P>";
                    }

                    String strProjectType;
                    // A literal "null" becomes empty here, and the switch below also maps any
                    // value other than "1", "2" or "3" to an empty label.
                    if (c.getString("project_type").equals("null")) {
                        strProjectType = "";
                    } else {
                        strProjectType = c.getString("project_type");
                    }

                    boolean arabic = LangHelper.getLangShortName(getContext()).equals("ar");

                    // Arabic uses the base fields, other languages the "_Ext" ones
                    String strCompany = TextUtils.htmlEncode(c.getString(arabic ? "Company" : "Company_Ext"));
                    // The "null" check works after encoding because htmlEncode leaves those four
                    // letters unchanged. The same pattern repeats for each field below.
                    if (strCompany.equals("null")) {
                        strCompany = "";
                    }

                    String strCode = TextUtils.htmlEncode(c.getString("Code"));
                    if (strCode.equals("null")) {
                        strCode = "";
                    }

                    String strCountry = TextUtils.htmlEncode(c.getString(arabic ? "Country" : "Country_Ext"));
                    if (strCountry.equals("null")) {
                        strCountry = "";
                    }

                    String strPrincedome = TextUtils.htmlEncode(c.getString(arabic ? "princedome" : "princedome_Ext"));
                    if (strPrincedome.equals("null")) {
                        strPrincedome = "";
                    }

                    String strRooms = TextUtils.htmlEncode(c.getString("Rooms"));
                    if (strRooms.equals("null")) {
                        strRooms = "";
                    }

                    String strOffices = TextUtils.htmlEncode(c.getString("Offices"));
                    if (strOffices.equals("null")) {
                        strOffices = "";
                    }

                    String strMarkets = TextUtils.htmlEncode(c.getString("markets"));
                    if (strMarkets.equals("null")) {
                        strMarkets = "";
                    }

                    if (arabic) {
                        // Turns the numeric project type into an Arabic label. strProjectType is
                        // never null at this point, so the string switch cannot throw.
                        switch (strProjectType) {
                            case "1":
                                strProjectType = "سكن";
                                break;
                            case "2":
                                strProjectType = "تجاري";
                                break;
                            case "3":
                                strProjectType = "أبنية";
                                break;
                            default:
                                strProjectType = "";
                                break;
                        }

                        // In detail mode info is assigned fresh rather than appended: the banner
                        // first, then one paragraph per field.
                        info=BannerStr+
                                "<p> الشركة: " + strCompany + "</p>" +
                                "<p> نوع المشروع: " + strProjectType + "</p>" +
                                "<p> الكود: " + strCode + "</p>" +
                                "<p> البلد: " + strCountry + "</p>" +
                                "<p> الإمارة:" + strPrincedome + "</p>" +
                                "<p> عدد الغرف: " + strRooms + "</p>" +
                                "<p> عدد المكاتب: " + strOffices + "</p>" +
                                "<p> عدد الأسواق: " + strMarkets + "</p>";
                    } else {
                        // Same mapping as the Arabic branch, with English labels.
                        switch (strProjectType) {
                            case "1":
                                strProjectType = "residential";
                                break;
                            case "2":
                                strProjectType = "commercial";
                                break;
                            case "3":
                                strProjectType = "Buildings";
                                break;
                            default:
                                strProjectType = "";
                                break;
                        }

                        info=BannerStr+
                                "<p> Company: " + strCompany + "</p>" +
                                "<p> Project Type: " + strProjectType + "</p>" +
                                "<p> Code: " + strCode + "</p>" +
                                "<p> Country: " + strCountry + "</p>" +
                                "<p> Princedom:" + strPrincedome + "</p>" +
                                "<p> Rooms Number: " + strRooms + "</p>" +
                                "<p> Offices Number: " + strOffices + "</p>" +
                                "<p> Markets Number: " + strMarkets + "</p>";
                    }

                }

                // Status codes: "1" means info is ready, "-2" a JSON error, "-3" any other
                // exception. onPostExecute acts only on "1", so on failure the WebView is left
                // unloaded.
                return "1";
            } catch (JSONException e) {
                return "-2";
            }
            catch (Exception e) {
                return "-3";
            }
        }
        @Override
        protected void onPostExecute(String result) {
            // The bar is hidden before the status is checked, so it also disappears on failure.
            mProgress.setVisibility(View.INVISIBLE);
            switch (result) {
                case "1":
                    // For Arabic, a doctype and an opening right-to-left html tag are prepended so
                    // the WebView lays the text out right to left.
                    if (lang.equals("1")) {
                        info = "<!DOCTYPE html>\n"+
                                "<html dir=\"rtl\" lang=\"ar\">\n" + info;
                    }

                    // For this menu id the built HTML is not shown; a remote contact page chosen
                    // by lang is loaded instead.
                    if(mid==1111) {//contact_us

                        //for localization
                        if (lang.equals("1")) {
                            wv.loadUrl("http://contact-host.example/site/contactUsMobile_ar.php");
                        } else {
                            wv.loadUrl("http://contact-host.example/site/contactUsMobile_en.php");
                        }

                        // Each setWebViewClient call replaces the previous client, including the
                        // one installed in onCreateView; only the last call here stays in effect.
                        wv.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                return super.shouldOverrideUrlLoading(view, url);
                            }
                        });

                        wv.setWebViewClient(new WebViewClient());
                        wv.getSettings().setJavaScriptEnabled(true);

                    } else {
                        // With a null base URL, relative links in info have no base; the images in
                        // info use absolute addresses.
                        wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                    }

                    break;
                default:
                    break;
            }
        }
    }
}
