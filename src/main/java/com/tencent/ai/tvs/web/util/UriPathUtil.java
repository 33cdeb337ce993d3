/*
 * Turns a picked file's Uri into a file-system path. File URIs give their path directly, and
 * content URIs are queried for the MediaStore DATA column. Every other scheme, and every failed
 * lookup, ends in null.
 */
package com.tencent.ai.tvs.web.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * File path of a picked file.
 */
public final class UriPathUtil {

    private UriPathUtil() {
    }

    /**
     * file: URIs give their path, content: URIs the file path the provider reports; null when
     * there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            // try-with-resources closes the cursor on every way out, including the return from
            // inside the block.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    // getColumnIndex gives -1 when the provider's result has no DATA column, and
                    // that case falls through to null.
                    if (column >= 0) {
                        return cursor.getString(column);
                    }
                }
            } catch (RuntimeException e) {
                // A provider can throw at query time, for example SecurityException without read
                // access. Such failures give null like any other miss.
                return null;
            }
        }
        // Reached for other schemes, such as http, and for a content query with no row or a column
        // of -1.
        return null;
    }
}
