package com.group.nerva.MyHome;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** The language rules every screen's language item rests on (J3), and the digit rules of the order dates. */
@RunWith(RobolectricTestRunner.class)
public class LangHelperTest {

    @Test
    public void languageFollowsThePrefOrElseTheDeviceAndTheItemShowsTheOtherOne() {
        Context app = RuntimeEnvironment.getApplication();
        Locale device = Locale.getDefault();
        // Locale.setDefault changes the whole JVM, so the device locale is put back in finally for
        // later tests.
        try {
            Locale.setDefault(new Locale("ar"));   // no pref: the device's language
            assertEquals("ar", LangHelper.getLangShortName(app));
            Locale.setDefault(Locale.FRENCH);   // no pref and a device language other than the two: English
            assertEquals("en", LangHelper.getLangShortName(app));
            assertEquals("ar", LangHelper.getDisplayShortName(app));
            LangHelper.ToggleLang(app);
            assertEquals("ar", LangHelper.getLangShortName(app));
            assertEquals("en", LangHelper.getDisplayShortName(app));
            // "fr" is neither of the two codes, so the language stays "ar".
            LangHelper.setShortLang(app, "fr");   // neither code: no change
            assertEquals("ar", LangHelper.getLangShortName(app));
            LangHelper.ToggleLang(app);
            assertEquals("en", LangHelper.getLangShortName(app));
            // The pref holds the full name "English", not the code "en".
            assertEquals("English", app.getSharedPreferences("lang_pref", 0).getString("lang", ""));
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void datesWithArabicDigitsOrMarksComeOutInLatinDigits() {
        // Separators pass through, and leading zeros are dropped: "٠٣" becomes "3".
        assertEquals("2017/3/9", LangHelper.arabicToDecimal("٢٠١٧/٠٣/٠٩"));   // Arabic-Indic
        assertEquals("2017/3/9", LangHelper.arabicToDecimal("۲۰۱۷/۰۳/۰۹"));   // Extended (Persian)
        assertEquals("2017/3/9", LangHelper.arabicToDecimal("٢٠١٧\u200F٠٣\u200F٠٩"));   // RLM as separator
        // The birth-date form keeps the order it was given, here day/month/year.
        assertEquals("3/9/2017", LangHelper.arabicToDecimalBirthDate("٣/٠٩/٢٠١٧"));
    }
}
