/*
 * Starts the app the way a phone's launcher would: it asks the package manager for the package's
 * launch intent, which Robolectric builds from the merged manifest, and then drives the activity
 * that intent names up to resumed. The other test classes import launch statically, so they all
 * exercise whichever screen the manifest marks as MAIN/LAUNCHER. The single test checks that this
 * screen is CommandsActivity and that it has the views the other tests look up by id.
 */
package com.fyp.sindhispeechrecognition.sindhikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app in its host, Robolectric, as a phone's launcher does; the start job's test. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Resolves this package's MAIN/LAUNCHER intent and starts the activity it names, up to resumed. */
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // This gives null when no activity declares the launcher filter, and the next line then
        // fails with a NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible in order; passing the intent
        // makes getIntent() inside the activity return it.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    @Test
    public void launcherOpensTheCommandsScreen() throws Exception {
        Activity activity = launch();

        assertEquals(CommandsActivity.class, activity.getClass());
        assertTrue(activity.findViewById(R.id.toolbar) instanceof Toolbar);
        // The toolbar only has a navigation ImageButton when it has an icon, and
        // backIconClosesTheScreen clicks that button.
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon() != null);
        assertTrue(activity.findViewById(R.id.et_search) instanceof EditText);
        assertTrue(activity.findViewById(R.id.btn_search) instanceof ImageButton);
        assertTrue(activity.findViewById(R.id.btnSpeak) instanceof ImageButton);
        assertTrue(activity.findViewById(R.id.lv_cmds) instanceof ListView);
        assertTrue(activity.findViewById(R.id.tv_show) instanceof TextView);
    }
}
