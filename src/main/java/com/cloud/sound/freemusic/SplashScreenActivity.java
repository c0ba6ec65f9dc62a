/*
 * Shows the splash screen while local songs load in the background, then stores them in the shared
 * Store. Five seconds after loading ends, it opens MainActivity and closes itself. The policy text
 * opens a web page in a browser.
 */
package com.cloud.sound.freemusic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.cloud.sound.freemusic.asynctask.LoadSongLocalAsyncTask;
import com.cloud.sound.freemusic.modul.Song;

import java.util.ArrayList;

public class SplashScreenActivity extends AppCompatActivity {
    private LoadSongLocalAsyncTask loadSongLocalAsyncTask;
    private Store store;
    private TextView txtPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        store = (Store) getApplicationContext();
        txtPolicy = findViewById(R.id.txtPolicy);
        txtPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uriPo = Uri.parse("https://policy.example/home");
                Intent intent = new Intent(Intent.ACTION_VIEW, uriPo);
                startActivity(intent);
            }
        });
        // onPostExecute runs on the main thread after loading, so the list is written to the Store
        // before MainActivity starts.
        loadSongLocalAsyncTask = new LoadSongLocalAsyncTask(this) {
            @Override
            protected void onPostExecute(ArrayList<Song> songs) {
                super.onPostExecute(songs);
                store.listSongLocal = songs;
                // Created on the main thread, so the delayed runnable also runs there and can
                // start activities.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Back during the wait has already closed the app, so nothing opens.
                        if (SplashScreenActivity.this.isFinishing()) return;
                        Intent mainIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
                        SplashScreenActivity.this.startActivity(mainIntent);
                        SplashScreenActivity.this.finish();
                    }
                }, 5000);

            }
        };
        loadSongLocalAsyncTask.execute();
    }

}
