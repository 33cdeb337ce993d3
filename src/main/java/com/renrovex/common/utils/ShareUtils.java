/*
 * Shares a local file through the system chooser. It turns the file into a content URI from the
 * app's FileProvider and maps a media tag to a MIME type via getMimeType.
 */
package com.renrovex.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.renrovex.R;

import java.io.File;

public final class ShareUtils {

    public static void shareFile(Context context, Uri uri, String sharedType) {
        String mimeType = getMimeType(sharedType);
        if (!TextUtils.isEmpty(uri.getLastPathSegment())) {
            // The whole Uri string is used as a file path. If no file exists at that path, the
            // method returns without sharing anything.
            File file = new File(uri.toString());
            if (file.exists()) {
                Uri fileUri = FileProvider.getUriForFile(context, "com.renrovex.provider", file);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType(mimeType);
                // The read grant lets the receiving app open the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.common_share_via)));
            }
        }
    }

    public static String getMimeType(String contentType) {
        switch (contentType) {
            case "VIDEO":
                return "video/*";
            case "IMAGE":
                return "image/jpeg";
            case "GIF":
                return "image/gif";
            default:
                // Tags are case-sensitive, and any other tag gives an empty type.
                return "";
        }
    }
}
