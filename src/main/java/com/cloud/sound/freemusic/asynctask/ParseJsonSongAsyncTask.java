/*
 * Fetches one track's JSON from a URL in the background and maps it to a single Song.
 * doInBackground starts with an empty Song, reads the body through read_contact_URL, and replaces
 * that Song only once every field has parsed. A network or JSON failure therefore returns the
 * empty Song rather than null.
 */
package com.cloud.sound.freemusic.asynctask;

import android.os.AsyncTask;

import com.cloud.sound.freemusic.modul.Song;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseJsonSongAsyncTask extends AsyncTask<String, Void, Song> {
    @Override
    protected Song doInBackground(String... strings) {
        // This default is the result whenever reading or parsing fails.
        Song song = new Song();

        String json = read_contact_URL(strings[0]);
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonUser = jsonObject.getJSONObject("user");

            String artworkUrl = "";
            // Same artwork rule as the search task: a "null" value leaves it empty, otherwise
            // "large" becomes "crop".
            if (jsonObject.getString("artwork_url") != null &&
                    !jsonObject.getString("artwork_url").equals("null")) {
                artworkUrl = jsonObject.getString("artwork_url").replace("large", "crop");
            }
            // All fields are read inside one constructor call, so a missing field throws before
            // song is reassigned and no half-filled Song is returned.
            song = new Song(jsonObject.getLong("id"),
                    jsonObject.getLong("duration"),
                    jsonObject.getLong("favoritings_count"),
                    jsonObject.getLong("playback_count"),
                    jsonObject.getString("title"),
                    artworkUrl,
                    jsonObject.getString("uri") + "/stream" + "?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",
                    jsonUser.getString("username")
            );

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return song;
    }

    /**
     * Joins the response lines with newlines and, on any exception, logs it and returns the
     * partial text, often empty.
     */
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
