/*
 * Plays a list of Song streams through one MediaPlayer at a time, stepping forward or back through
 * a play order kept apart from the list order. listIndex maps play positions to song indices;
 * index is the play position and indexSong the song index it points to, so the two must stay
 * paired. Callers set the song list and current song, then call loadMedia and startMedia; at each
 * track's end the player advances itself according to rep.
 */
package com.cloud.sound.freemusic.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.cloud.sound.freemusic.modul.Song;

import java.util.ArrayList;

public class MusicManager implements MediaPlayer.OnCompletionListener {
    private Context mContext;
    private MediaPlayer mMediaPlayer;
    private ArrayList<Song> arrPathMusic;
    private ArrayList<Integer> listIndex;
    private boolean isSongWeb;
    private int index, indexSong;

    /**
     * Repeat mode: 0 stops at either end, 1 wraps around, any other value replays the current
     * song.
     */
    private int rep;
    public MusicManager(Context context) {
        mContext = context;
        listIndex=new ArrayList<>();
    }


    public void loadMedia() {
        resetMedia();
        try {
            // Needs arrPathMusic set and indexSong in range; any previous player was already
            // released by resetMedia above.
            mMediaPlayer = MediaPlayer.create(mContext, Uri.parse(arrPathMusic.get(indexSong).getStream_url()));
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }catch (Exception e){

        }
        // Completion drives next(), so the repeat mode applies without the caller stepping tracks.
        // create() gives null for a stream it cannot open, and then there is nothing to play.
        if (mMediaPlayer != null) mMediaPlayer.setOnCompletionListener(this);
    }

    public void startMedia() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(1, 1);
            mMediaPlayer.start();
        }
    }

    public void stopMedia() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }

    public void pauseMedia() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    /**
     * Releases the current player, so a new one can take its place.
     */
    public void resetMedia() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public boolean isPlay() {
        return mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
    }

    public void next() {
        if (rep == 0) {
            // At the last play position nothing loads, so playback simply ends after the final
            // song.
            if (index < arrPathMusic.size() - 1) {
                index += 1;
                indexSong = listIndex.get(index);
                loadMedia();
                startMedia();
            }
        } else if (rep == 1) {
            if (index < arrPathMusic.size() - 1) {
                index += 1;
                indexSong = listIndex.get(index);
            } else {
                index = 0;
                indexSong = listIndex.get(index);
            }
            loadMedia();
            startMedia();
        } else {
            loadMedia();
            startMedia();
        }
    }

    public void pre() {
        if (rep == 0) {
            if (index > 0) {
                index -= 1;
                indexSong = listIndex.get(index);
                loadMedia();
                startMedia();
            }
        } else if (rep == 1) {
            if (index > 0) {
                index -= 1;
                indexSong = listIndex.get(index);
            } else {
                index = arrPathMusic.size() - 1;
                indexSong = listIndex.get(index);
            }
            loadMedia();
            startMedia();
        } else {
            loadMedia();
            startMedia();
        }
    }


    public int getCurrent() {
        // Milliseconds to whole seconds, truncated: 65432 ms gives 65; gives 0 when no player is
        // loaded.
        return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() / 1000 : 0;
    }

    public void setCurrent(int current) {
        if (mMediaPlayer != null) {
            // Takes seconds, so 65 seeks to 65000 ms.
            mMediaPlayer.seekTo(current * 1000);
        }
    }

    public void setSongWeb(boolean songWeb) {
        isSongWeb = songWeb;
    }

    public void setArrPathMusic(ArrayList<Song> arrPathMusic) {
        this.arrPathMusic = arrPathMusic;
        resetListIndex();
    }

    /**
     * Rebuilds listIndex as 0..n-1, so play order starts equal to list order, and puts the play
     * position back on the current song.
     */
    public void resetListIndex(){
        listIndex.clear();
        for(int i=0;i<arrPathMusic.size();i++){
            listIndex.add(i);
        }
        // Uses indexSong as it stands at the call, so with the fresh identity order the play
        // position equals the song index.
        index=indexSong;
    }
    public ArrayList<Integer> getListIndex(){
        // Returns the live list, so any change to it changes the order next() and pre() step
        // through.
        return listIndex;
    }

    public void setRep(int rep) {
        this.rep = rep;
    }

    public void setIndexSong(int indexSong) {
        this.indexSong = indexSong;
        // Sets the play position to the song index, which points back at that song only while
        // listIndex is still in identity order.
        index=indexSong;
    }

    public int getIndexSong() {
        return indexSong;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
       next();
    }
}
