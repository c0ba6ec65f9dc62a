/*
 * Reads the device's music tracks from MediaStore into Song objects, looking up each track's album
 * art with a second query per album id. Every track read also appends "_" plus its id to the
 * shared Store's idListSongLocal string, so each call to getSongsLocal grows that string further.
 */
package com.cloud.sound.freemusic.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.cloud.sound.freemusic.Store;
import com.cloud.sound.freemusic.constant.Constants;
import com.cloud.sound.freemusic.modul.Song;

import java.util.ArrayList;

public class MusicContentProvider {

    private ContentResolver contentResolver;
    private Store store;
    /**
     * The application context must be the Store class, or this cast fails.
     */
    public MusicContentProvider(Context context){
        contentResolver=context.getContentResolver();
        store=(Store) context.getApplicationContext();
    }

    public ArrayList<Song> getSongsLocal(){
        ArrayList<Song> arrSong=new ArrayList<>();
        // Column positions 1 to 6 read below must match the order of Constants.COLUMN_SONG.
        Cursor cursor=contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,Constants.COLUMN_SONG,"is_music= 1",null,null);
        while (cursor.moveToNext()){
            long songid=cursor.getLong(1);
            String title=cursor.getString(2);
            String stream_url=cursor.getString(3);
            String author=cursor.getString(4);
            long albumID=cursor.getLong(5);
            long time=cursor.getLong(6);
            String artwork_url="";
            // The lookup returns null when the album row's art column is null; then artwork_url
            // stays the empty string.
            if(getCoverArtPath(albumID)!=null){
                artwork_url=getCoverArtPath(albumID);
            }
            Song song=new Song(songid,time,-1,-1,title,artwork_url,stream_url,author);
            arrSong.add(song);
            store.idListSongLocal=store.idListSongLocal+"_"+songid;
        }
        cursor.close();
        return arrSong;
    }

    public String getCoverArtPath(long albumId) {
        Cursor albumCursor = contentResolver.query(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.AlbumColumns.ALBUM_ART},
                MediaStore.Audio.Albums._ID + " = ?",
                new String[]{Long.toString(albumId)},
                null
        );
        boolean queryResult = albumCursor.moveToFirst();
        // Empty string when no album row matches the id.
        String result = "";
        if (queryResult) {
            result = albumCursor.getString(0);
        }
        albumCursor.close();
        return result;
    }
}
