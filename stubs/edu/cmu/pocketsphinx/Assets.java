// Stand-in for pocketsphinx-android's Assets, which no registry serves: written from CommandsActivity's calls.
// It makes the folder the recognizer's model files would be synced to, and copies nothing.
package edu.cmu.pocketsphinx;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class Assets {
    private final File externalDir;

    public Assets(Context context) throws IOException {
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            throw new IOException("external storage is " + state);
        }
        externalDir = context.getExternalFilesDir(null);
    }

    public File syncAssets() throws IOException {
        File dir = new File(externalDir, "sync");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        return dir;
    }
}
