// Stand-in for pocketsphinx-android's SpeechRecognizer, which no registry serves, nor the Sindhi model it
// would decode with: the microphone hears text instead of sound. Written from CommandsActivity's calls.
// Callbacks reach the listeners through a Handler on the main looper, as the real recognizer's do.
package edu.cmu.pocketsphinx;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class SpeechRecognizer {
    private static String nextHeard = "";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<RecognitionListener> listeners = new ArrayList<>();
    private final Map<String, File> searches = new HashMap<>();
    private final List<String> heard = new ArrayList<>();
    private boolean listening;

    /** What the microphone hears at the next startListening, words split on spaces. */
    public static void hear(String words) {
        nextHeard = words;
    }

    public void addListener(RecognitionListener listener) {
        listeners.add(listener);
    }

    /**
     * This stub only records the name and file, whereas the library's version loads the language
     * model into its decoder.
     */
    public void addNgramSearch(String name, File file) {
        searches.put(name, file);
    }

    public boolean startListening(String searchName, int timeout) {
        if (!searches.containsKey(searchName)) {
            throw new IllegalArgumentException("no search named '" + searchName + "'");
        }
        List<String> words = new ArrayList<>();
        for (String word : nextHeard.split(" ")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        nextHeard = "";
        heard.clear();
        listening = true;
        if (!words.isEmpty()) {
            handler.post(() -> notifyListeners(RecognitionListener::onBeginningOfSpeech));
            for (String word : words) {
                handler.post(() -> {
                    heard.add(word);
                    Hypothesis partial = new Hypothesis(String.join(" ", heard));
                    notifyListeners(listener -> listener.onPartialResult(partial));
                });
            }
            handler.post(() -> notifyListeners(RecognitionListener::onEndOfSpeech));
        }
        handler.postDelayed(() -> notifyListeners(RecognitionListener::onTimeout), timeout);
        return true;
    }

    public boolean cancel() {
        boolean was = listening;
        listening = false;
        handler.removeCallbacksAndMessages(null);
        return was;
    }

    /**
     * In this stub, shutdown only drops the listeners, whereas the library's version releases its
     * audio recorder.
     */
    public void shutdown() {
        listeners.clear();
    }

    public boolean stop() {
        if (!cancel()) {
            return false;
        }
        Hypothesis result = heard.isEmpty() ? null : new Hypothesis(String.join(" ", heard));
        handler.post(() -> notifyListeners(listener -> listener.onResult(result)));
        return true;
    }

    private void notifyListeners(Consumer<RecognitionListener> callback) {
        for (RecognitionListener listener : listeners) {
            callback.accept(listener);
        }
    }
}
