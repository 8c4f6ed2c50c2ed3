/*
 * An activity that maps a single typed or spoken word onto one of fifteen fixed actions: launching
 * an intent or showing a toast. The search button passes the typed text straight to searchWork.
 * The speak button rebuilds a pocketsphinx recognizer and starts a listening session, with this
 * activity as its listener. Partial results are merged into textToShow with repeated words
 * dropped. onResult then either dispatches a lone word directly or lists several words for the
 * user to tap. The callbacks share the recognizer, textToShow and values, so a new session must
 * reset textToShow before results arrive.
 */
package com.fyp.sindhispeechrecognition.sindhikeyboard;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import edu.cmu.pocketsphinx.Assets;
import edu.cmu.pocketsphinx.Hypothesis;
import edu.cmu.pocketsphinx.RecognitionListener;
import edu.cmu.pocketsphinx.SpeechRecognizer;
import edu.cmu.pocketsphinx.SpeechRecognizerSetup;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandsActivity extends AppCompatActivity
        implements RecognitionListener {
    /**
     * Used as the search name both when the n-gram search is registered and when listening starts,
     * so the two calls must pass the same value.
     */
    String KEYPHRASE = "";
    EditText et_search;
    ImageButton btn_search, btnSpeak;
    ListView lv_cmds;
    TextView tv_show;
    SpeechRecognizer recognizer;

    String textToShow = "";
    Assets assets;//prepares assets
    File assetDir;//syncs assets
    /**
     * Holds the words shown in lv_cmds; the item click listener indexes it by list position, so it
     * must match the adapter's contents.
     */
    String[] values = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commands);
        Toolbar my_toolbar = findViewById(R.id.toolbar);
        my_toolbar.setNavigationIcon(R.drawable.ic_back);
        my_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        et_search = findViewById(R.id.et_search);
        btn_search = findViewById(R.id.btn_search);
        btnSpeak = findViewById(R.id.btnSpeak);
        lv_cmds = findViewById(R.id.lv_cmds);
        tv_show = findViewById(R.id.tv_show);
        //search btn function
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed unchanged, so surrounding spaces stop it from matching any
                // entry in searchWork.
                String word = et_search.getText().toString();
                searchWork(word);
            }
        });

        //speak btn function
        //preparing the assets
        btnSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Hides the list left from the previous result while a new session is
                    // prepared.
                    tv_show.setVisibility(View.INVISIBLE);
                    lv_cmds.setVisibility(View.INVISIBLE);
                    // The assets are synced and the recognizer is rebuilt on every press of the
                    // speak button, after the previous one is cancelled and released. Any IOException
                    // aborts before a listener or search is added.
                    releaseRecognizer();
                    assets = new Assets(CommandsActivity.this);
                    assetDir = assets.syncAssets();

                    // The acoustic model and dictionary come from the freshly synced directory; a
                    // missing or unreadable file surfaces as the IOException handled below.
                    recognizer = SpeechRecognizerSetup.defaultSetup()
                            .setAcousticModel(new File(assetDir,  "sin-pk"))
                            .setDictionary(new File(assetDir, "other.dict"))

                            .setKeywordThreshold(1e-30f)
                            .setBoolean("-allphone_ci", true)
                            .setFloat("-vad_threshold", 3.0)
                            .getRecognizer();
                    Toast.makeText(CommandsActivity.this, "\u06b3\u0627\u0644\u0647\u0627\u0621", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Log.i("======", "btnWork: "+e.toString());
                    Toast.makeText(CommandsActivity.this, "Sorry recognition not available", Toast.LENGTH_SHORT).show();
                    return;
                }
                //preparing for commands search

                recognizer.addListener(CommandsActivity.this);
                // The language model sits in the same synced directory as the acoustic model and
                // dictionary.
                File otherLanguageModel = new File(assetDir, "other.dmp");
                // The search must be registered under this name before startListening refers to
                // it.
                recognizer.addNgramSearch(KEYPHRASE, otherLanguageModel);

                // The second argument is a timeout in milliseconds; if no result arrives within
                // it, onTimeout is called instead.
                recognizer.startListening(KEYPHRASE, 2000);
                // Clears words gathered in the previous session so partial results start from an
                // empty string.
                textToShow = "";

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops audio capture and frees the native recognizer when the activity goes away.
        releaseRecognizer();
    }

    /**
     * Cancel discards any pending result before shutdown; the field keeps its reference, so
     * calling this twice repeats the calls on the same object.
     */
    private void releaseRecognizer() {
        if (recognizer != null) { recognizer.cancel(); recognizer.shutdown(); }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Compares the word by exact equality against each array entry in turn, and the first match
     * decides the action. A word matching no entry, including an empty string, does nothing.
     * Entries 7 and 13 lead to the same SMS action.
     */
    private void searchWork(String word) {
        String[] array = {"انسٽاگرام", "ايميل", "تاريخ", "تصوير", "رابطو", "سيٽنگ", "فيسبڪ", "پيغام", "نقشو", "واٽساپ", "وقت","يوٽيوب","سنيپچيٽ","ميسيج","ڪئميرا"};
        //insta, email, date, gallery, call, settings, facebook, msg, map, wapp, time,you tube, snapchat, msg, camera
        if (array[0].equals(word)) {
            Uri uri = Uri.parse("http://instagram.com");
            Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
            // Restricting the intent to the app's package makes startActivity throw when that app
            // is absent, and the catch below then lets any browser open the same address.
            likeIng.setPackage("com.instagram.android");
            try {
                startActivity(likeIng);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://instagram.com")));

            }
        } else if (array[1].equals(word)) {
            // A mailto URI with an empty address opens a compose screen with no recipient. The
            // chooser lets the user pick the mail app.
            Intent mail=  new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto","", null));
            mail.putExtra(Intent.EXTRA_SUBJECT, "Subject");
            mail.putExtra(Intent.EXTRA_TEXT, "Body");
            startActivity(Intent.createChooser(mail, "Send email..."));


        } else if (array[2].equals(word)) {
            // The pattern yields a four-digit year, then month and day, separated by slashes, in
            // the device's default locale.
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
            Date date = new Date();
            Toast.makeText(CommandsActivity.this, "Date\n" + format.format(date), Toast.LENGTH_SHORT).show();
        } else if (array[3].equals(word)) {
            // The intent carries only a MIME type and no data URI, so which app handles it is left
            // to the system.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setType("image/*");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (array[4].equals(word)) {
            // ACTION_DIAL with no number opens the dialer without placing a call.
            Intent intent = new Intent(Intent.ACTION_DIAL, null);
            try {
                startActivity(intent);
            } catch (SecurityException exception) {
                Toast.makeText(CommandsActivity.this, "Cant call", Toast.LENGTH_LONG).show();
            }
        } else if (array[5].equals(word)) {
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
        } else if (array[6].equals(word)) {
            // Any exception from the app-scheme link, including a missing handler, falls back to
            // the website.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile")));
            } catch (Exception e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com")));
            }
        } else if (array[7].equals(word)) {
            Intent sendIntent  = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("sms:"));
            startActivity(sendIntent);
        } else if (array[8].equals(word)) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps")));
        } else if (array[9].equals(word)) {
            // The text extra is sent as a share into the named package, with no browser fallback.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "واٽساپ");
            sendIntent.setType("text/plain");
            sendIntent.setPackage("com.whatsapp");
            startActivity(sendIntent);
        }else if (array[10].equals(word)) {
            Date c = new Date();
            // The hh and a fields give a 12-hour clock with an AM/PM marker, for example a time
            // printed as 03:07:45 PM.
            SimpleDateFormat df = new SimpleDateFormat("hh:mm:ss a");
            String shortTime = df.format(c);
            Toast.makeText(CommandsActivity.this, shortTime, Toast.LENGTH_SHORT).show();

        }else if (array[11].equals(word)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com")));
        }else if (array[12].equals(word)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://snapchat.com")));
        }
        else if (array[13].equals(word)) {
            Intent sendIntent  = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("sms:"));
            startActivity(sendIntent);
        }
        else if (array[14].equals(word)) {
            startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        }
    }


    @Override
    public void onPartialResult(Hypothesis hypothesis) {

        if (hypothesis != null) {

            String s = hypothesis.getHypstr();
            // The leading space is added even when textToShow is empty, so the string starts with
            // a space. onResult later strips that space.
            textToShow = textToShow + " " + s;
            // A LinkedHashMap keeps keys in first-seen order, so joining its key set drops
            // repeated words while keeping their original order.
            Map<String, Integer> wordMap = new LinkedHashMap<String, Integer>();

                // With a leading space, the first token is an empty string, which also becomes the
                // first key. For example " open map open map" splits into "", open, map, open,
                // map, and the keys are "", open, map.
                String[] words = textToShow.split(" ");

                for (String word : words) {

                    // Checking if the word exists in the map
                    Integer count = wordMap.get(word);

                    // If count is null that means word doesn't exists
                    if (count == null) {
                        count = 1;
                    } else {
                        count++; // Updating count for the word
                    }

                    // Putting the updated count of the word in map
                    wordMap.put(word, count);
                }

            // Joining the example keys "", open and map gives " open map", so the leading space
            // survives into textToShow.
            String deduplicated = join(wordMap.keySet(), " ");

            textToShow = deduplicated;

            Log.i("!@#$%^!", "Output = " + s+ "\n" + deduplicated);
        } else {
            Log.i("!@#$%^!", "null partial");
        }
    }
    /**
     * The delimiter is placed only between elements: an empty collection gives "", and one element
     * gives that element alone.
     */
    public static String join(Collection<String> s, String delimiter) {
        StringBuffer buffer = new StringBuffer();
        Iterator<String> iter = s.iterator();
        while (iter.hasNext()) {
            buffer.append(iter.next());
            if (iter.hasNext()) {
                buffer.append(delimiter);
            }
        }
        return buffer.toString();
    }

    @Override
    public void onResult(Hypothesis hypothesis) {

        if(hypothesis ==null) return;



        String s = hypothesis.getHypstr();
        // Removes the single leading space that onPartialResult always prepends before the first
        // hypothesis word. If no partial result arrived, the result's own words are used.
        textToShow = textToShow.isEmpty() ? s : textToShow.substring(1, textToShow.length());
        // Splitting an empty string gives one empty token, which takes the single-word branch and
        // matches nothing in searchWork.
        values = textToShow.split(" ");
        // A lone word runs its action immediately. Several words are listed instead, so the user
        // can choose which one to run.
        if (values.length == 1) {
            tv_show.setVisibility(View.INVISIBLE);
            lv_cmds.setVisibility(View.INVISIBLE);
            searchWork(textToShow);
        } else {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, values);
            lv_cmds.setAdapter(adapter);
            // The listener reads the field values rather than a local copy, so a later result that
            // replaces values changes what a tap runs.
            lv_cmds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    searchWork(values[position]);
                }
            });
            tv_show .setVisibility(View.VISIBLE);
            lv_cmds.setVisibility(View.VISIBLE);
        }

        // Ends the session after the words have been dispatched or listed.
        recognizer.stop();
    }



    public void onBeginningOfSpeech() {
    }

    public void onEndOfSpeech() {
    }

    @Override
    public void onTimeout() {
        // stop rather than cancel is used, so the recognizer may still deliver a final result to
        // onResult before the toast is seen.
        recognizer.stop();
        Toast.makeText(CommandsActivity.this,"\u0645\u0627\u067a \u06aa\u0631\u064a\u0648",Toast.LENGTH_SHORT).show();

    }


    /**
     * Recognizer errors are ignored, so a failed session leaves the previous list and text in
     * place.
     */
    public void onError(Exception e) {
    }
}
