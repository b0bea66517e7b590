/*
 * Checks the sliding side menu of the tab activities. A helper feeds synthetic touch sequences
 * into the menu to test which gestures open or close it; whether it is open is read off the main
 * tab widget, which is hidden while it is. The open and close helpers show the menu, tap a row,
 * take the newest dialog and later dismiss it through its close button. With them the tests check
 * the address a web view requests, the text on each info page and the video URI each tutorial row
 * hands to the player dialog.
 */
package com.obtazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.obtazo.main.MainActivity;
import com.obtazo.main.PlayVideoDialog;
import com.obtazo.main.R;
import com.obtazo.main.TutorialVideosDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import th.co.nortafen.slidingmenu.lib.SlidingMenu;
import th.co.nortafen.slidingmenu.lib.app.SlidingFragmentActivity;

/** I1, I2, V1 and the side menu itself: edge swipe, the menu's pages. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

    /** A swipe from the left edge opens the menu, one from mid-screen or a tap does not; a tap on the screen closes it. */
    @Test
    public void edgeSwipeOpensTheMenu() throws Exception {
        App app = App.start();
        SlidingMenu menu = ((SlidingFragmentActivity) app.tabs[1]).getSlidingMenu();
        // Each swipe drags by the menu's offset dimension, or by 0 for a plain tap.
        float offset = app.tabs[1].getResources().getDimension(R.dimen.slidingmenu_offset);
        // Starting at mid-width, the drag leaves the menu closed, so the tab widget stays visible.
        swipe(menu, menu.getWidth() / 2f, offset);
        assertEquals(View.VISIBLE, MainActivity.tabWidget.getVisibility());
        // A tap 2 px from the left edge, with no movement, also leaves it closed.
        swipe(menu, 2, 0);
        assertEquals(View.VISIBLE, MainActivity.tabWidget.getVisibility());
        // The same drag started 2 px from the left edge opens the menu and hides the tab widget.
        swipe(menu, 2, offset);
        assertEquals(View.GONE, MainActivity.tabWidget.getVisibility());
        // A tap 2 px from the right edge closes it again.
        swipe(menu, menu.getWidth() - 2, 0);
        assertEquals(View.VISIBLE, MainActivity.tabWidget.getVisibility());
    }

    /** I1: the terms page's web view asks for the privacy policy document; it closes. */
    @Test
    public void termsLoadTheDocument() throws Exception {
        App app = App.start();
        Dialog d = open(app.tabs[0], R.id.termConditionLayout);
        WebView web = d.findViewById(R.id.contentWebView);
        // The last requested address is read through Robolectric's shadow of the web view and
        // compared as a whole.
        assertEquals("https://docs.google.com/gview?embedded=true&url=https://files.example/ltem/PrivacyPolicy.pdf",
                shadowOf(web).getLastLoadedUrl());
        close(d);
    }

    /** I2: acknowledgements, about, contact, AWI and version pages open with their text and close. */
    @Test
    public void infoPagesOpenAndClose() throws Exception {
        App app = App.start();
        int[] rows = {R.id.acknowledgementLayout, R.id.aboutLayout, R.id.contactLayout, R.id.awiLayout, R.id.versionLayout};
        String[] texts = {"Acknowledgements", "About LTEM", "Contact", "About AWI", "Version 2.0"};
        // Rows and expected titles are paired by index; each page is opened from the third tab's
        // menu and must contain its title among all its text views.
        for (int i = 0; i < rows.length; i++) {
            Dialog d = open(app.tabs[2], rows[i]);
            assertTrue(texts[i], texts(d.getWindow().getDecorView()).contains(texts[i]));
            close(d);
        }
    }

    /** V1: the tutorial list has seven videos, each playing its own raw clip in the player dialog. */
    @Test
    public void tutorialVideosPlayTheirClips() throws Exception {
        App app = App.start();
        int[] rows = {R.id.addingMob, R.id.conditionScoring, R.id.feedOnOffer, R.id.feedOnOfferUpdate,
                R.id.addingSupplements, R.id.accountCreate, R.id.accountsJoin};
        int[] clips = {R.raw.adding_a_mob, R.raw.condition_scoring, R.raw.adding_feed_on_offer,
                R.raw.adding_feed_on_offer_update, R.raw.adding_supplements, R.raw.accounts_create, R.raw.accounts_join};
        for (int i = 0; i < rows.length; i++) {
            // The list is opened again on each pass because picking a video closes it, as asserted
            // below.
            Dialog list = open(app.tabs[1], R.id.tutorialLayout);
            assertTrue(list instanceof TutorialVideosDialog);
            // The parent of the first row holds the seven video rows plus one other child, hence
            // the minus one.
            assertEquals(7, ((ViewGroup) list.findViewById(R.id.addingMob).getParent()).getChildCount() - 1);
            list.findViewById(rows[i]).performClick();
            App.idle();
            Dialog player = ShadowDialog.getLatestDialog();
            assertTrue(player instanceof PlayVideoDialog);
            assertFalse(list.isShowing());
            VideoView video = player.findViewById(R.id.videoView);
            String uri = shadowOf(video).getVideoURIString();
            // The player gets an android.resource URI made of the app package and the clip's raw
            // id.
            assertEquals("android.resource://com.obtazo.main/" + clips[i], uri);
            // Opening and closing the raw resource proves the clip is packaged, since an unknown
            // id throws.
            app.tabs[1].getResources().openRawResource(clips[i]).close();
            close(player);
        }
    }

    static Dialog open(Activity activity, int row) {
        ((SlidingFragmentActivity) activity).showMenu();
        activity.findViewById(row).performClick();
        App.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    static void close(Dialog d) {
        // Each page closes through its own close button and must no longer be showing afterwards.
        d.findViewById(R.id.closeButton).performClick();
        App.idle();
        assertFalse(d.isShowing());
    }

    static void swipe(View view, float x, float dx) {
        // One gesture at the view's vertical centre: down, a move to half the distance, a move to
        // the full distance, and up, 10 ms apart, all sharing the down time as their start.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y, 0));
        App.idle();
    }

    static String texts(View v) {
        if (v instanceof TextView) {
            // A text view adds its text and a newline, so contains() can match a whole title;
            // leaves that are not text views add nothing.
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                s.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return s.toString();
    }
}
