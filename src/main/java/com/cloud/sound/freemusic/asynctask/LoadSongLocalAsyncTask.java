/*
 * Loads the songs stored on the device off the main thread by asking a MusicContentProvider, built
 * from the given context, for its local songs and returning that list as the task result.
 */
package com.cloud.sound.freemusic.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.cloud.sound.freemusic.modul.Song;
import com.cloud.sound.freemusic.provider.MusicContentProvider;

import java.util.ArrayList;

public class LoadSongLocalAsyncTask extends AsyncTask<String,String,ArrayList<Song>> {
    private Context context;
    private ArrayList<Song> listSong;
    private MusicContentProvider musicContentProvider;

    public LoadSongLocalAsyncTask(Context context){
        this.context=context;
        this.listSong=new ArrayList<>();
        musicContentProvider=new MusicContentProvider(context);
    }
    @Override
    protected ArrayList<Song> doInBackground(String... strings) {
        // This replaces the empty list set in the constructor, and the String arguments are never
        // read.
        listSong = musicContentProvider.getSongsLocal();
        return listSong;
    }
}
