/*
 * Fetches one page of a genre chart in the background and returns its tracks together with the
 * address of the next page. doInBackground reads the body, takes next_href and the collection
 * array, and builds a Song from each item's nested track object. It then wraps the list and the
 * next link in an ArrayListSongGenres. If the response can't be read or any expected field is
 * missing, the result is null.
 */
package com.cloud.sound.freemusic.asynctask;

import android.os.AsyncTask;

import com.cloud.sound.freemusic.modul.ArrayListSongGenres;
import com.cloud.sound.freemusic.modul.Song;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJsonSongGenresAsyncTask extends AsyncTask<String, Void, ArrayListSongGenres> {
    @Override
    protected ArrayListSongGenres doInBackground(String... strings) {
        ArrayListSongGenres arrayListSongGenres = null;
        String json = read_contact_URL(strings[0]);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // next_href gets client_id appended so it can be requested as-is for the following
            // page; a missing next_href aborts the whole parse.
            String nextHref = jsonObject.getString("next_href") + "&client_id=YOUR_SOUNDCLOUD_CLIENT_ID";
            JSONArray jsonCollection = jsonObject.getJSONArray("collection");
            ArrayList<Song> listSong = new ArrayList<>();
            for (int i = 0; i < jsonCollection.length(); i++) {
                JSONObject jsonItem = jsonCollection.getJSONObject(i);
                // Each collection item wraps the actual track under "track", and the user object
                // sits inside that track.
                JSONObject jsonTrack = jsonItem.getJSONObject("track");
                JSONObject jsonUser = jsonTrack.getJSONObject("user");

                String artworkUrl = "";
                if (jsonTrack.getString("artwork_url") != null &&
                        !jsonTrack.getString("artwork_url").equals("null")) {
                    artworkUrl = jsonTrack.getString("artwork_url").replace("large", "crop");
                }

                // Unlike the other parsers, the third count here comes from likes_count, not
                // favoritings_count.
                Song song = new Song(jsonTrack.getLong("id"),
                        jsonTrack.getLong("duration"),
                        jsonTrack.getLong("likes_count"),
                        jsonTrack.getLong("playback_count"),
                        jsonTrack.getString("title"),
                        artworkUrl,
                        jsonTrack.getString("uri") + "/stream" + "?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",
                        jsonUser.getString("username")
                );
                listSong.add(song);

            }

            // This is reached only if every item parsed, so one bad item discards the whole page.
            arrayListSongGenres = new ArrayListSongGenres(listSong, nextHref);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return arrayListSongGenres;

    }

    private String read_contact_URL(String url_json) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            URL url = new URL(url_json);
            URLConnection urlConnection = url.openConnection();
            try (BufferedReader buff = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()))) {
                String line;
                while ((line = buff.readLine()) != null) {
                    stringBuilder.append(line + "\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();

    }
}
