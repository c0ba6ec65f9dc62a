/*
 * Runs the three parse tasks against the API that the host serves and checks the songs they build.
 * Each task is started with execute and its result taken with get(). The first test reads a Rock
 * chart page, one track and a search. The second test checks what comes back for a wrong kind of
 * answer, an unknown id and an unreachable host.
 */
package com.cloud.sound.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cloud.sound.freemusic.asynctask.ParseJsonSearchAsyncTask;
import com.cloud.sound.freemusic.asynctask.ParseJsonSongAsyncTask;
import com.cloud.sound.freemusic.asynctask.ParseJsonSongGenresAsyncTask;
import com.cloud.sound.freemusic.constant.Constants;
import com.cloud.sound.freemusic.modul.ArrayListSongGenres;
import com.cloud.sound.freemusic.modul.Song;

import java.util.ArrayList;

import org.junit.Test;

public class ParseTasksTest extends AppTest {

    @Test
    public void tracksAreReadWithTheirArtworkAndStream() throws Exception {
        // The Rock page's first entry shows that artwork and stream URLs come back absolute on the
        // current host. The stream URL is the track URI with /stream and the client id added.
        ArrayListSongGenres page = new ParseJsonSongGenresAsyncTask().execute(Constants.uriGenres("soundcloud:genres:rock")).get();
        Song first = page.getListSong().get(0);
        assertEquals("Iron Orchard", first.getTitle());
        assertEquals(Constants.hostApi + "/artworks/5025-crop.jpg", first.getArtwork_url());
        assertEquals(Constants.hostApi + "/tracks/5025/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID", first.getStream_url());
        // The fourth Rock entry has no artwork: the null in the answer becomes an empty string,
        // not null.
        assertEquals("", page.getListSong().get(3).getArtwork_url());

        Song track = new ParseJsonSongAsyncTask().execute(Constants.uriSong("5003")).get();
        assertEquals("Sugar Tide", track.getTitle());
        assertEquals("", track.getArtwork_url());
        // The single-track answer carries its like count as favoritings_count, and this is what
        // fills likes_count here.
        assertEquals(211, track.getLikes_count());

        ArrayList<Song> found = new ParseJsonSearchAsyncTask().execute(Constants.uriSearch("circuit")).get();
        assertEquals(1, found.size());
        assertEquals(Constants.hostApi + "/artworks/5040-crop.jpg", found.get(0).getArtwork_url());
    }

    @Test
    public void badAnswersGiveNothing() throws Exception {
        // A search URL answers with an array, not a chart page, so the genres task gives null.
        assertNull(new ParseJsonSongGenresAsyncTask().execute(Constants.uriSearch("pop")).get());
        // Id 1 gets a 404, yet the task still returns a Song, only with no title and id 0.
        Song unknown = new ParseJsonSongAsyncTask().execute(Constants.uriSong("1")).get();
        assertNull(unknown.getTitle());
        assertEquals(0, unknown.getId());

        // With the host stopped, the search gives an empty list rather than null. setUpHost then
        // starts a new server on a new port and points Constants.hostApi at it.
        StartApp.stopHost();
        assertTrue(new ParseJsonSearchAsyncTask().execute(Constants.uriSearch("pop")).get().isEmpty());
        StartApp.setUpHost();
    }
}
