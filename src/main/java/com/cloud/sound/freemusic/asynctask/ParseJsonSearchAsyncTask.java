/*
 * Fetches search results from a URL on a background thread and turns the JSON array of tracks into
 * Song objects. doInBackground reads the whole response through read_contact_URL, parses it as a
 * top-level array and builds one Song per element. If the network read fails, the result is an
 * empty string, which fails parsing and gives back an empty list.
 */
package com.cloud.sound.freemusic.asynctask;

import android.os.AsyncTask;

import com.cloud.sound.freemusic.modul.Song;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJsonSearchAsyncTask extends AsyncTask<String, Void, ArrayList<Song>> {
    @Override
    protected ArrayList<Song> doInBackground(String... strings) {
        ArrayList<Song> listSongSearch = new ArrayList<>();

        // Only the first argument is used, and it must be a complete request URL, such as one
        // built by Constants.uriSearch.
        String json = read_contact_URL(strings[0]);
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String artworkUrl = "";
                // When the artwork value reads "null", artworkUrl stays empty. Otherwise every
                // "large" is replaced, so a name ending "-large.jpg" becomes "-crop.jpg".
                if (jsonObject.getString("artwork_url") != null && !jsonObject.getString("artwork_url").equals("null")) {
                    artworkUrl = jsonObject.getString("artwork_url").replace("large", "crop");
                }

                JSONObject jsonObjectUser = jsonObject.getJSONObject("user");
                // The stream address adds "/stream" and the client_id query to the track uri, so
                // ".../tracks/42" becomes ".../tracks/42/stream?client_id=...".
                Song song = new Song(
                        jsonObject.getLong("id"),
                        jsonObject.getLong("duration"),
                        jsonObject.getLong("favoritings_count"),
                        jsonObject.getLong("playback_count"),
                        jsonObject.getString("title"),
                        artworkUrl,
                        jsonObject.getString("uri") + "/stream" + "?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",
                        jsonObjectUser.getString("username"));
                listSongSearch.add(song);
            }
        } catch (JSONException e) {
            // A JSONException stops the loop, so songs parsed before the bad element are still
            // returned.
            e.printStackTrace();
        }

        return listSongSearch;
    }

    /**
     * Reads the body line by line and puts back a newline after each line. On any exception it
     * logs the trace and returns whatever was read so far, often an empty string.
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
