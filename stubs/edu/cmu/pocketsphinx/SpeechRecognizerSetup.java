// Stand-in for pocketsphinx-android's SpeechRecognizerSetup, which no registry serves: keeps the decoder
// options that CommandsActivity sets and builds the stand-in SpeechRecognizer.
package edu.cmu.pocketsphinx;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class SpeechRecognizerSetup {
    private final Map<String, Object> options = new LinkedHashMap<>();

    public static SpeechRecognizerSetup defaultSetup() {
        return new SpeechRecognizerSetup();
    }

    public SpeechRecognizerSetup setAcousticModel(File model) {
        options.put("-hmm", model);
        return this;
    }

    public SpeechRecognizerSetup setDictionary(File dictionary) {
        options.put("-dict", dictionary);
        return this;
    }

    public SpeechRecognizerSetup setKeywordThreshold(float threshold) {
        options.put("-kws_threshold", threshold);
        return this;
    }

    public SpeechRecognizerSetup setBoolean(String key, boolean value) {
        options.put(key, value);
        return this;
    }

    public SpeechRecognizerSetup setFloat(String key, double value) {
        options.put(key, value);
        return this;
    }

    /**
     * Every option set above is ignored here, whereas the library builds its decoder from them.
     */
    public SpeechRecognizer getRecognizer() {
        return new SpeechRecognizer();
    }
}
