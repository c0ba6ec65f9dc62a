/*
 * Host stand-in: the device's media store, registered for authority "media". It keeps audio
 * media and album rows in an in-memory SQLite database, filled through ContentResolver.insert,
 * and answers queries on content://media/<volume>/audio/media and .../audio/albums with the
 * projection, selection, selection arguments and order asked for.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table audio_media (_id integer primary key, is_music integer, title text,"
                + " _data text, artist text, album_id integer, duration integer)");
        db.execSQL("create table audio_albums (_id integer primary key, album_art text)");
        return true;
    }

    /** content://media/external/audio/media names the table audio_media. */
    private static String table(Uri uri) {
        return "audio_" + uri.getPathSegments().get(2);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
