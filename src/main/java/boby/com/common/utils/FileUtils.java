/*
 * Turns the Uris of picked files into file system paths, takes suffixes from names and deletes
 * files. getFilePath dispatches on the Uri's provider. Media and download documents become a
 * content query through getDataColumn. Primary external storage is built from the document id.
 * Plain content Uris are queried directly, and file Uris give their own path. Anything else yields
 * null.
 */
package boby.com.common.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

public class FileUtils {

    /**
     * The part of name after the last sep: the extension for ".", the last segment for "/";
     * "" when sep does not occur.
     */
    public static String getFileType(String name, String sep) {
        // Example: "a.tar.gz" with "." gives "gz", only the part after the last dot. Adding
        // sep.length() also works for separators longer than one character.
        int index = name.lastIndexOf(sep);
        return index < 0 ? "" : name.substring(index + sep.length());
    }

    /**
     * Absolute path of a picked file (media, downloads, external storage, content or file Uri).
     */
    public static String getFilePath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids are read as type:value; split[0] picks the table or volume and split[1]
            // the row id or relative path.
            String[] split = docId.split(":");
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Uses the general files table when the type is not image, video or audio.
                Uri contentUri = MediaStore.Files.getContentUri("external");
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // Selects the row whose _ID equals the value after the colon.
                return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                if (docId.startsWith("raw:")) {
                    // A raw: id already holds the path after its four-character prefix.
                    return docId.substring(4);
                }
                Uri contentUri;
                try {
                    // A non-numeric id cannot name a downloads row, so it gives null.
                    contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                } catch (NumberFormatException e) {
                    return null;
                }
                return getDataColumn(context, contentUri, null, null);
            } else if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // Only the primary volume is handled; other volumes fall through to null.
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + File.separator + split[1];
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        String path = null;
        // Only the DATA column is requested, so column 0 holds the path.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
        if (cursor != null) {
            // When no row matches, the path stays null.
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        return path;
    }

    public static boolean delFile(String path) {
        File file = new File(path);
        // Returns false when the file is missing or deletion fails; checking exists() first means
        // a missing file is reported, not thrown.
        return file.exists() && file.delete();
    }
}
