/*
 * Checks how MusicManager moves through a fixed queue of three songs under repeat modes 0, 1 and
 * 2, and how it swaps players between songs. The helper builds each manager the same way: the song
 * list first, then any custom play order, then the start index and the repeat mode. From the
 * assertions, mode 0 stops at both ends, mode 1 wraps around, and mode 2 stays on the current
 * song. The player test reads the private player field by reflection and makes one song's source
 * fail to open.
 */
package com.cloud.sound.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;

import com.cloud.sound.freemusic.manager.MusicManager;
import com.cloud.sound.freemusic.modul.Song;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class MusicManagerTest extends AppTest {

    /** A manager over three songs at the given play position, in list order or the one given. */
    private MusicManager manager(int rep, int index, Integer... order) {
        // Song ids 0 to 2 each get the path /sdcard/Music/<id>.mp3, which is what loadMedia opens;
        // the player test makes the path of song 2 throw.
        ArrayList<Song> songs = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            songs.add(new Song(i, 180000, 0, 0, "song " + i, "", "/sdcard/Music/" + i + ".mp3", "artist"));
        }
        MusicManager manager = new MusicManager(store);
        manager.setArrPathMusic(songs);
        // The order is written after setArrPathMusic, so the given order replaces whatever list
        // that call built; with no order, the list stays as setArrPathMusic left it.
        if (order.length > 0) {
            manager.getListIndex().clear();
            manager.getListIndex().addAll(Arrays.asList(order));
        }
        manager.setIndexSong(index);
        manager.setRep(rep);
        return manager;
    }

    @Test
    public void withoutRepeatTheEndsOfTheQueueStay() {
        // Mode 0 at the last song: next stays on 2, but pre still steps back. From 0, pre stays
        // and next steps forward.
        MusicManager manager = manager(0, 2);
        manager.next();
        assertEquals(2, manager.getIndexSong());
        manager.pre();
        assertEquals(1, manager.getIndexSong());
        manager = manager(0, 0);
        manager.pre();
        assertEquals(0, manager.getIndexSong());
        manager.next();
        assertEquals(1, manager.getIndexSong());
    }

    @Test
    public void repeatAllWrapsAroundAndGoesOnFromThere() {
        // Mode 1: next from the last song wraps to 0, and the next one goes on to 1 instead of
        // sticking at an end; pre mirrors this from 0.
        MusicManager manager = manager(1, 2);
        manager.next();
        assertEquals(0, manager.getIndexSong());
        manager.next();
        assertEquals(1, manager.getIndexSong());
        manager = manager(1, 0);
        manager.pre();
        assertEquals(2, manager.getIndexSong());
        manager.pre();
        assertEquals(1, manager.getIndexSong());
    }

    @Test
    public void repeatAllFollowsTheShuffledOrderAcrossTheEnds() {
        // The assertions need the start index to be a place in the order and getIndexSong to give
        // the song at that place. From place 2 (song 1), next wraps to place 0 (song 2), then
        // place 1 (song 0). Backwards from place 0, pre wraps to place 2 (song 1), then place 1
        // (song 0).
        MusicManager manager = manager(1, 2, 2, 0, 1);
        manager.next();
        assertEquals(2, manager.getIndexSong());
        manager.next();
        assertEquals(0, manager.getIndexSong());
        manager = manager(1, 0, 2, 0, 1);
        manager.pre();
        assertEquals(1, manager.getIndexSong());
        manager.pre();
        assertEquals(0, manager.getIndexSong());
    }

    @Test
    public void eachSongGetsANewPlayerAndAStreamThatWillNotOpenPlaysNothing() throws Exception {
        MusicManager manager = manager(1, 0);
        manager.loadMedia();
        // Renaming mMediaPlayer breaks this test. END is the shadow state of a released player, so
        // next has to release the old player.
        Field player = MusicManager.class.getDeclaredField("mMediaPlayer");
        player.setAccessible(true);
        MediaPlayer first = (MediaPlayer) player.get(manager);
        manager.next();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        // Two nexts from 0 reach song 2, whose source now throws IOException; startMedia must then
        // leave isPlay false instead of failing.
        ShadowMediaPlayer.addException(DataSource.toDataSource(store, Uri.parse("/sdcard/Music/2.mp3")), new IOException("unreadable"));
        manager.next();
        manager.startMedia();
        assertFalse(manager.isPlay());
    }

    @Test
    public void repeatOneKeepsTheSongBothWays() {
        // Mode 2 keeps index 1 for both next and pre.
        MusicManager manager = manager(2, 1);
        manager.next();
        assertEquals(1, manager.getIndexSong());
        manager.pre();
        assertEquals(1, manager.getIndexSong());
    }
}
