/*
 * Shows the shared play queue from the application-wide Store as a list, with a "current/total"
 * counter. Tapping a row makes it the current position, starts MusicService and rebuilds the list.
 * A receiver registered in onCreate and removed in onDestroy reloads the list when the service
 * reports a next or previous track. initView must run before setBroadcast because loadList uses
 * the views it binds.
 */
package com.cloud.sound.freemusic;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.sound.freemusic.adapter.ListPlayAdapter;
import com.cloud.sound.freemusic.broadcast.MyBroadcast;
import com.cloud.sound.freemusic.constant.Constants;
import com.cloud.sound.freemusic.interfaces.OnItemClickListPlayInterface;
import com.cloud.sound.freemusic.service.MusicService;

public class ListPlayActivity extends AppCompatActivity implements OnItemClickListPlayInterface {
    private ListView lvListPlay;
    private Store store;
    private ListPlayAdapter listPlayAdapter;
    private ImageView imgBackListPlay;
    private TextView txtCountListPlay;
    private MyBroadcast myBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_play);
        initView();
        setBroadcast();
        event();
    }

    private void event() {
        imgBackListPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The mode string is used as the extra's key, with true as its value.
     */
    public void startServiceSong(String mode) {
        Intent intent = new Intent(this, MusicService.class);
        intent.putExtra(mode, true);
        startService(intent);
    }

    private void initView() {
        // The cast requires the application class to be Store; any other application class throws
        // ClassCastException here.
        store= (Store) getApplicationContext();
        lvListPlay = findViewById(R.id.lvListPlay);
        imgBackListPlay = findViewById(R.id.imgBackListPlay);
        txtCountListPlay= findViewById(R.id.txtCountListPlay);
        loadList();
    }

    private void setBroadcast() {
        myBroadcast = new MyBroadcast() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                // Reload the list when the service switches to the next or previous song
                if(Constants.KEY_NEXT_SERVICE.equals(intent.getStringExtra(Constants.KEY_NEXT_SERVICE))){
                    loadList();
                }
                else if(Constants.KEY_PRE_SERVICE.equals(intent.getStringExtra(Constants.KEY_PRE_SERVICE))){
                    loadList();
                }

            }
        };
        // Only broadcasts with this action arrive here, and only those whose matching extra holds
        // the next or previous constant trigger a reload.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Constants.ACTION_SEND_MESSAGE);
        registerReceiver(myBroadcast, mIntentFilter);

    }

    public void loadList() {
        // pos is zero-based but shown one-based, so pos 2 in a ten-song queue reads "3/10".
        txtCountListPlay.setText(String.valueOf(store.pos+1)+"/"+String.valueOf(store.listSongPlay.size()));
        // Each reload builds a fresh adapter over the same store list and replaces the previous
        // one.
        listPlayAdapter = new ListPlayAdapter(this, R.layout.item_lv_song_listplay, store.listSongPlay, this);
        lvListPlay.setAdapter(listPlayAdapter);
    }

    @Override
    public void callBackOnItemClickListPlay(int position) {
        // The new position is written to the store before the service is started, so it is already
        // set when the intent is delivered.
        store.pos = position;

        startServiceSong(Constants.KEY_START_SERVICE);
        loadList();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in setBroadcast; without it the receiver would outlive the
        // activity.
        unregisterReceiver(myBroadcast);
    }
}
