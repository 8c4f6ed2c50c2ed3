/*
 * Tests spoken commands through the stub SpeechRecognizer: hear queues text, a click on the speak
 * button is expected to start listening, and the stub posts its callbacks to the main looper.
 * Nothing therefore reaches the activity until that looper is run. speak does this once, after all
 * the presses, by advancing the clock, which runs the posted partial results and the delayed
 * timeout. The tests then read the toasts, the command list's adapter and visibility, and the
 * started intents. Taken together, the toast counts expect a prompt at each press, a silence
 * notice at timeout, and then the chosen command's own toast.
 */
package com.fyp.sindhispeechrecognition.sindhikeyboard;

import static com.fyp.sindhispeechrecognition.sindhikeyboard.LaunchTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import edu.cmu.pocketsphinx.Hypothesis;
import edu.cmu.pocketsphinx.SpeechRecognizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The spoken-command job, through the speak button of the screen the launcher opens. */
@RunWith(RobolectricTestRunner.class)
public class SpokenCommandTest {
    /**
     * Expected as a toast each time listening starts.
     */
    private static final String SPEAK = "ڳالهاء";
    /**
     * Expected as a toast when the listening timeout passes.
     */
    private static final String SILENCE = "ماٺ ڪريو";
    /**
     * Two digits each for hours, minutes and seconds, a space, then at least one character, e.g.
     * "14:03:59 x" matches; this is the time command's toast.
     */
    private static final String TIME = "\\d\\d:\\d\\d:\\d\\d .+";

    /** On a phone with storage, the speak button is pressed once for each utterance, then the 2000 ms timeout passes. */
    private static Activity speak(String... utterances) throws Exception {
        // The stub Assets constructor throws IOException unless storage is mounted, so this line
        // lets recognition set up; noStorageMeansNoRecognition omits it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = launch();
        for (String words : utterances) {
            // hear must come before each click, because the stub's startListening consumes the
            // text and resets it to empty.
            SpeechRecognizer.hear(words);
            activity.findViewById(R.id.btnSpeak).performClick();
        }
        // idleFor advances the main looper's clock and runs every task due by then, including the
        // onTimeout posted with its delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return activity;
    }

    @Test
    public void oneWordRunsItsCommandAfterTheTimeout() throws Exception {
        Activity activity = speak("وقت");

        assertTrue(ShadowToast.showedToast(SPEAK));
        assertTrue(ShadowToast.showedToast(SILENCE));
        // Three toasts: the prompt at the press, the silence notice at timeout, then the time
        // command's result.
        assertEquals(3, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().matches(TIME));
        // A single word runs at once, so the list of choices stays hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.lv_cmds).getVisibility());
    }

    @Test
    public void severalWordsAreListedOnceEachAndATapRunsOne() throws Exception {
        // Three words with one repeat; the list is expected to drop the duplicate and keep
        // first-heard order, giving 2 rows: the time word, then the YouTube word.
        Activity activity = speak("وقت يوٽيوب وقت");
        ListView list = activity.findViewById(R.id.lv_cmds);

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("وقت", list.getAdapter().getItem(0));
        assertEquals("يوٽيوب", list.getAdapter().getItem(1));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_show).getVisibility());
        // With several words, nothing may run until a row is tapped.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Taps row 1, the YouTube word; getView builds a row view to pass as the clicked child.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("http://www.youtube.com"), started.getData());
    }

    @Test
    public void aSecondPressCancelsTheFirstListening() throws Exception {
        // The stub's cancel drops every pending callback, so if the second press cancels the first
        // listening, only the second utterance's time word arrives and its toast is the last one.
        speak("يوٽيوب", "وقت");

        assertTrue(ShadowToast.getTextOfLatestToast().matches(TIME));
    }

    @Test
    public void aResultWithoutPartialsRunsItsWord() throws Exception {
        CommandsActivity activity = (CommandsActivity) speak("");
        // An empty utterance posts no partials, so this final result, delivered directly, is the
        // only way the word arrives.
        activity.onResult(new Hypothesis("وقت"));

        assertTrue(ShadowToast.getTextOfLatestToast().matches(TIME));
    }

    @Test
    public void silenceTimesOutWithoutACommand() throws Exception {
        Activity activity = speak("");

        // With nothing heard, the stub posts only the timeout, so exactly two toasts are expected:
        // the prompt and the silence notice.
        assertEquals(SILENCE, ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.lv_cmds).getVisibility());
    }

    @Test
    public void noStorageMeansNoRecognition() throws Exception {
        // Storage is never set to mounted here, so the stub Assets is expected to throw and the
        // press to report that recognition is unavailable.
        Activity activity = launch();
        activity.findViewById(R.id.btnSpeak).performClick();

        assertEquals("Sorry recognition not available", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
