// Stand-in for Zendesk Belvedere (zendesk.belvedere): files kept under the app's cache and intents to view them.
package zendesk.belvedere;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class Belvedere {
    private static final String DIRECTORY = "belvedere-data";
    private final Context context;

    private Belvedere(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Belvedere from(Context context) {
        return new Belvedere(context);
    }

    /** The file named fileName in the sub-directory directoryName of the media store; null if that can't be made. */
    public MediaResult getFile(String directoryName, String fileName) {
        File directory = new File(new File(context.getCacheDir(), DIRECTORY), directoryName == null ? "" : directoryName);
        if (!directory.isDirectory() && !directory.mkdirs()) {
            return null;
        }
        File file = new File(directory, fileName);
        return new MediaResult(file, Uri.fromFile(file));
    }

    public void grantPermissionsForUri(Intent intent, Uri uri) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    public Intent getViewIntent(Uri uri, String contentType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, contentType);
        grantPermissionsForUri(intent, uri);
        return intent;
    }
}
