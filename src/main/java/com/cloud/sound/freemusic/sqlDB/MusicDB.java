/*
 * Stores user playlists and favourite song ids in a SQLite database whose name and version the
 * caller passes in. tblPlaylist rows hold an auto-assigned id, a name, a song count and the song
 * ids in one text column; tblFavorite holds favourite ids as text and is read back as a single
 * string. onCreate runs only when the database file is first made, and onUpgrade leaves existing
 * tables untouched when the version rises.
 */
package com.cloud.sound.freemusic.sqlDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cloud.sound.freemusic.modul.Playlist;

import java.util.ArrayList;

public class MusicDB extends SQLiteOpenHelper {
    /**
     * These column and table names must match the literal names in the CREATE statements in
     * onCreate.
     */
    public static final String NAMEPLAYLIST = "namePlaylist";
    public static final String COUNTSONGPLAYLIST = "countSongPlaylist";
    public static final String IDSONGFAVORITE = "idSongFavorite";
    public static final String IDPLAYLIST = "idPlaylist";
    public static final String IDSONGPLAYLIST = "idSongPlaylist";

    public static final String TBLPLAYLIST = "tblPlaylist";
    public static final String TBLFAVORITE = "tblFavorite";

    public MusicDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here is id, name, count, song ids; getAllPlaylist reads cursor columns 0 to
        // 3 by position and depends on this order.
        String sqlCreateTablePlaylist = "Create table if not exists tblPlaylist ( idPlaylist INTEGER PRIMARY KEY AUTOINCREMENT," +
                "namePlaylist Text,countSongPlaylist Integer" +
                ",idSongPlaylist Text)";
        db.execSQL(sqlCreateTablePlaylist);

        String sqlCreateTableFavorite = "Create table if not exists tblFavorite ( idSongFavorite Text)";
        db.execSQL(sqlCreateTableFavorite);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns an empty list when the table has no rows; the list stays null only if rawQuery
     * yields no cursor.
     */
    public ArrayList<Playlist> getAllPlaylist() {
        ArrayList<Playlist> list = null;
        String sql = "Select * from tblPlaylist";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                Playlist playlist = new Playlist(
                        cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getInt(2),
                        cursor.getString(3));
                list.add(playlist);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * idPlaylist is left out, so AUTOINCREMENT assigns it.
     */
    public void AddPlaylist(Playlist playlist) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put(NAMEPLAYLIST, playlist.getNamePlaylist());
        value.put(COUNTSONGPLAYLIST, playlist.getCountSong());
        value.put(IDSONGPLAYLIST, playlist.getIdSong());
        db.insert(TBLPLAYLIST, null, value);
        db.close();
    }

    /**
     * Matches the row by idPlaylist, bound as a string argument; all three other columns are
     * overwritten.
     */
    public void UpdatePlaylist(Playlist playlist) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put(NAMEPLAYLIST, playlist.getNamePlaylist());
        value.put(COUNTSONGPLAYLIST, playlist.getCountSong());
        value.put(IDSONGPLAYLIST, playlist.getIdSong());
        db.update(TBLPLAYLIST, value, IDPLAYLIST + "=?", new String[]{String.valueOf(playlist.getIdPlaylist())});
    }

    /**
     * Deleting an id that is not present changes nothing.
     */
    public void DeletePlaylist(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TBLPLAYLIST, IDPLAYLIST + "=?", new String[]{String.valueOf(id)});
    }

    /**
     * Each row overwrites fav, so the first column of the last row read is returned, or the empty
     * string when the table has no rows.
     */
    public String getFavorite() {
        String fav = "";
        String sql = "Select * from tblFavorite";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                fav = cursor.getString(0);
            }
            cursor.close();
        }
        return fav;
    }

    /**
     * Adds a new row on every call; getFavorite reads back only the last one.
     */
    public void AddFavorite(String idSong) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put(IDSONGFAVORITE, idSong);
        db.insert(TBLFAVORITE, null, value);
        db.close();
    }

    /**
     * Rewrites the favourite column in rows that already exist and inserts nothing, so on an empty
     * table AddFavorite must have created a row first.
     */
    public void UpdateFavorite(String idSong) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put(IDSONGFAVORITE, idSong);
        db.update(TBLFAVORITE, value, "", null);
    }
}
