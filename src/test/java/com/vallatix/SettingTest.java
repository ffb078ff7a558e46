/*
 * Robolectric tests for the Setting screen, which collects extra base URLs and lets one be picked
 * for HomeScreen. Entries are typed into editText and submitted with the add button; the helper
 * returns the latest toast so validation messages can be compared. The stored "urllist" and "durl"
 * values are read through ShareData, and homeScreenUrl builds a fresh HomeScreen to prove what a
 * pick or clear makes it load.
 */
package com.vallatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    Setting setting;
    ShareData shareData;

    @Before
    public void open() {
        setting = Robolectric.buildActivity(Setting.class).setup().get();
        shareData = new ShareData(setting);
    }

    /**
     * Returns the latest toast, which stays the previous one if this add shows none.
     */
    String add(String url) {
        setting.editText.setText(url);
        setting.add.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * A new HomeScreen reads the stored choice during setup, so its first load shows what Setting
     * saved.
     */
    String homeScreenUrl() {
        return shadowOf(Robolectric.buildActivity(HomeScreen.class).setup().get().webview).getLastLoadedUrl();
    }

    @Test
    public void addValidatesAndStoresUrlsNewestFirst() {
        // Empty input, input with a space and input that is not a URL each give their own message
        // and store nothing.
        assertEquals("Please Enter Url.", add(""));
        assertEquals("Remove space between text.", add("http://a.example.com/ b"));
        assertEquals("Url is not Valid.", add("portal"));
        assertEquals("", shareData.getSharedVal("urllist"));

        add("http://one.example.com/");
        add("https://two.example.org/jobs");
        // Stored in entry order, each URL followed by one space, while the list shows the newest
        // first.
        assertEquals("http://one.example.com/ https://two.example.org/jobs ", shareData.getSharedVal("urllist"));
        assertEquals("https://two.example.org/jobs", setting.mLst.getAdapter().getItem(0));
        assertEquals("http://one.example.com/", setting.mLst.getAdapter().getItem(1));
    }

    @Test
    public void pickedUrlIsStoredAndLoadedByHomeScreen() {
        add("http://one.example.com/");
        add("https://two.example.org/jobs");
        // Position 1 is the older URL because the list is newest first; a pick saves it as "durl"
        // and closes the screen.
        setting.mLst.performItemClick(null, 1, 1);
        assertEquals("http://one.example.com/", shareData.getSharedVal("durl"));
        assertTrue(setting.isFinishing());
        assertEquals("http://one.example.com/", homeScreenUrl());
    }

    @Test
    public void clearAllEmptiesListAndChoiceAndHomeScreenLoadsPortal() {
        add("http://one.example.com/");
        shareData.SaveVal("durl", "http://one.example.com/");
        // Clear all empties both the list and the choice and closes the screen, so HomeScreen
        // falls back to the portal.
        setting.clear.performClick();
        assertEquals("", shareData.getSharedVal("urllist"));
        assertEquals("", shareData.getSharedVal("durl"));
        assertTrue(setting.isFinishing());
        assertEquals("https://app.portal.example/", homeScreenUrl());
    }

    @Test
    public void upItemCloses() {
        assertFalse(setting.isFinishing());
        assertTrue(setting.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(setting.isFinishing());
    }
}
