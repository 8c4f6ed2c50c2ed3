/*
 * Drives the activity the launcher opens by typing a word into the search field and clicking the
 * search button, then reads the outcome from Robolectric's shadows: the latest toast, or the next
 * intent the activity started. Each test starts a fresh activity through LaunchTest.launch, so the
 * screen under test is whichever one the manifest marks as the launcher. The Instagram test also
 * registers a fake browser in the package manager before launch, because the fallback it checks
 * depends on what can resolve an intent.
 */
package com.fyp.sindhispeechrecognition.sindhikeyboard;

import static com.fyp.sindhispeechrecognition.sindhikeyboard.LaunchTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The typed-command and back jobs, through the screen the launcher opens. */
@RunWith(RobolectricTestRunner.class)
public class CommandsActivityTest {

    /**
     * Replaces any earlier text before clicking, so each call tests one word alone; the click runs
     * the handler synchronously, and results are visible right after this returns.
     */
    private static void type(Activity activity, String word) {
        ((EditText) activity.findViewById(R.id.et_search)).setText(word);
        activity.findViewById(R.id.btn_search).performClick();
    }

    @Test
    public void dateWordShowsTodaysDate() throws Exception {
        Activity activity = launch();
        type(activity, "تاريخ");

        // The expected text is built from the current clock at assertion time, with the heading
        // "Date", a newline, then the date as yyyy/MM/dd with month and day padded to two digits.
        assertEquals("Date\n" + new SimpleDateFormat("yyyy/MM/dd").format(new Date()),
                ShadowToast.getTextOfLatestToast());
        // For the date word the toast is the only effect expected; no activity may be started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void youtubeWordOpensYoutube() throws Exception {
        Activity activity = launch();
        type(activity, "يوٽيوب");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("http://www.youtube.com"), started.getData());
    }

    @Test
    public void unknownWordOrEmptyFieldDoesNothing() throws Exception {
        Activity activity = launch();
        // This is the YouTube word from the test above, less its last letter, so a match must be
        // on the whole word, not a prefix.
        type(activity, "يوٽيو");
        type(activity, "");

        // Both typings together must leave no started intent and no toast at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void instagramFallsBackToTheWebWithoutTheApp() throws Exception {
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
        // With checkActivities on, Robolectric's startActivity throws ActivityNotFoundException
        // for any intent no registered activity resolves. An intent aimed at the Instagram app
        // would therefore fail, and only the plain http intent that the browser above handles can
        // succeed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity activity = launch();
        type(activity, "انسٽاگرام");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("http://instagram.com"), started.getData());
        // A null package shows that the started intent is not bound to any app, so the registered
        // browser can resolve it.
        assertNull(started.getPackage());
    }

    @Test
    public void backIconClosesTheScreen() throws Exception {
        Activity activity = launch();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertFalse(activity.isFinishing());
        // The navigation button is found by type rather than by id, by clicking every ImageButton
        // child of the toolbar.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }

        assertTrue(activity.isFinishing());
    }
}
