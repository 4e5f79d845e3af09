/*
 * Keeps the user's language choice as a full name, "English" or "Arabic", under key "lang" in
 * private preferences "lang_pref", and derives from it the two-letter codes the rest of the app
 * compares against. When nothing is stored, reads fall back to the default locale, and setLocale
 * pushes the derived code into Locale and the context's resources. The class also holds unrelated
 * helpers: screen size in dp, AsyncTask cancellation, and rewriting dates whose digits come from
 * two ten-code-point blocks into ASCII.
 */
package com.group.nerva.MyHome;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.util.Locale;

public class LangHelper {


    public static String getLangName(Context context) {

        String languageName = Locale.getDefault().getDisplayLanguage();
        SharedPreferences pref = context.getSharedPreferences("lang_pref", Context.MODE_PRIVATE);

        // The stored value wins. "non" marks an empty preference and triggers the fallback to the
        // default locale's language name in English, so a device set to French yields "French".
        languageName = pref.getString("lang", "non");

        if (languageName.equals("non")) {
            languageName = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
        }

        return languageName;

    }


    /**
     * Returns only "en" or "ar": any name other than "Arabic", such as "French", maps to "en".
     */
    public static String getLangShortName(Context context) {

        String lang = "en";

        if (LangHelper.getLangName(context).equals("English")) {
            lang = "en";
        } else if (LangHelper.getLangName(context).equals("Arabic")) {
            lang = "ar";
        } else {
            lang = "en";
        }

        return lang;

    }

    private static void setLang(Context context, String lang) {

        SharedPreferences pref = context.getSharedPreferences("lang_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString("lang", lang);
        editor.apply();

    }

    /**
     * Codes other than "en" and "ar" are ignored and nothing is written.
     */
    public static void setShortLang(Context context, String lang_short_name) {

        if (lang_short_name.equals("en")) {

            setLang(context, "English");

        } else if (lang_short_name.equals("ar")) {

            setLang(context, "Arabic");

        }

    }


    /**
     * getLangShortName only returns "en" or "ar", so every call stores the other language. On a
     * French device with nothing saved, it reads "en" and stores "Arabic".
     */
    public static void ToggleLang(Context context) {

        if (LangHelper.getLangShortName(context).equals("en")) {
            // set Arabic
            LangHelper.setShortLang(context, "ar");
        } else if (LangHelper.getLangShortName(context).equals("ar")) {
            // set English
            LangHelper.setShortLang(context, "en");
        }

    }

    /**
     * Returns the code of the language not in use: stored "Arabic" gives "en", and anything else
     * gives "ar".
     */
    public static String getDisplayShortName(Context context) {

        String lang_name = "ar";
        if (LangHelper.getLangName(context).equals("English")) {
            lang_name = "ar";
        } else if (LangHelper.getLangName(context).equals("Arabic")) {
            lang_name = "en";
        } else {
            lang_name = "ar";
        }

        return lang_name;

    }

    public static boolean isRTL(Context context) {

        Configuration config = context.getResources().getConfiguration();
        boolean isRTL = false;

        // Layout direction is unavailable before API 17, so there the result stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isRTL = (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
        }

        return isRTL;
    }

    public static void setLocale(Context context) {

        String lang = LangHelper.getLangShortName(context);
        lang = LangHelper.getLangShortName(context);

        // Also sets the JVM default locale, so a later getLangName fallback reports this language.
        // Only resources loaded after updateConfiguration pick up the change.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());

    }

    public static int getScreenWidth(Context context) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // Pixels divided by density, then floored: 1080 pixels at density 3.0 gives 360 dp.
        return (int) Math.floor(displayMetrics.widthPixels/displayMetrics.density);

    }

    public static int getScreenHeight(Context context) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        return (int) Math.floor(displayMetrics.heightPixels/displayMetrics.density);

    }


    public static void clearAsyncTask(AsyncTask<?, ?, ?> task) {

        // Null and already-cancelled tasks are skipped. cancel(true) allows a running
        // doInBackground to be interrupted.
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }

    }


    public static String arabicToDecimal(String retrieveDate) {
        char[] chars = new char[retrieveDate.length()];
        for(int i=0;i<retrieveDate.length();i++){

                char ch = retrieveDate.charAt(i);


            // Subtracting (base - '0') moves each of the ten code points in a block onto '0'
            // through '9'. Other characters pass through unchanged.
            if (ch >= 0x0660 && ch <= 0x0669) {
                ch -=  0x0660 - '0';
            }
            else if (ch >= 0x06f0 && ch <= 0x06F9) {
                ch -=  0x06f0 - '0';
            }
            // U+200F is turned into a slash, so it also acts as a field separator in the split
            // below.
            if (ch == '\u200F') {
                ch = '/';

            }
            if (ch == '/') {
                ch = '/';

            }
            chars[i] = ch;
        }
        String yearMonthObj = new String(chars);
        // The input must hold at least three slash-separated numeric fields in day/month/year
        // order. Otherwise indexing throws ArrayIndexOutOfBoundsException or parsing throws
        // NumberFormatException. Parsing drops leading zeros, so "05/03/2020" becomes "5/3/2020".
        String[] yearMonth = yearMonthObj.split("/");

        int year = Integer.parseInt(yearMonth[2]);
        int month = Integer.parseInt(yearMonth[1]);
        int day = Integer.parseInt(yearMonth[0]);

        String ConvertedDate = day+"/"+month+"/"+year;
        return  ConvertedDate;
    }

    /**
     * Same digit rewriting and same result as arabicToDecimal. The only difference is that day and
     * year are parsed while the string is being built.
     */
    public static String arabicToDecimalBirthDate(String retrieveDate) {
        char[] chars = new char[retrieveDate.length()];
        for(int i=0;i<retrieveDate.length();i++){

            char ch = retrieveDate.charAt(i);


            if (ch >= 0x0660 && ch <= 0x0669) {
                ch -=  0x0660 - '0';
            }
            else if (ch >= 0x06f0 && ch <= 0x06F9) {
                ch -=  0x06f0 - '0';
            }
            if (ch == '\u200F') {
                ch = '/';

            }
            if (ch == '/') {
                ch = '/';

            }
            chars[i] = ch;
        }
        String yearMonthObj = new String(chars);
        String[] yearMonth = yearMonthObj.split("/");

        String year = yearMonth[2];
        int month = Integer.parseInt(yearMonth[1]);
        String day = yearMonth[0];

        String ConvertedDate = Integer.parseInt(day)+"/"+month+"/"+Integer.parseInt(year);
        return  ConvertedDate;
    }


}
