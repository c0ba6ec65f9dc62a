/*
 * Drives the full-screen player for the song at store.pos in the shared Store's play list. The
 * buttons and the seek bar send commands to MusicService as intents with a flag extra, while
 * shuffle and repeat are first changed in the Store. A receiver for ACTION_SEND_MESSAGE takes the
 * service's replies and redraws the play state, the position or the whole song layout. The
 * receiver is registered in onCreate and released in onDestroy, and every redraw reads the current
 * song through store.listSongPlay.get(store.pos).
 */
package com.cloud.sound.freemusic;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cloud.sound.freemusic.broadcast.MyBroadcast;
import com.cloud.sound.freemusic.constant.Constants;
import com.cloud.sound.freemusic.service.MusicService;
import com.cloud.sound.freemusic.util.MethodUtils;
import com.cloud.sound.freemusic.util.ProccessImage;
import com.mbh.timelyview.TimelyShortTimeView;
import com.truizlop.fabreveallayout.FABRevealLayout;

public class PlayActivity extends AppCompatActivity {
    private FloatingActionButton btnClickPlay;
    private ImageView imgBackPlay, imgListPlay, imgCoverSongPlay, imgShufflePlay, imgPreviousPlay, imgPlayPlay,
            imgNextPlay, imgRepeatPlay, imgBackGroundPlay;
    private FABRevealLayout fabPlay;
    /**
     * The application object, shared with the service and the other screens; play state, shuffle,
     * repeat, the play list and the index are all read from it here.
     */
    private Store store;
    private TextView txtTitleSong, txtArtistSong;
    private SeekBar seekBarPlay;
    /**
     * Duration in whole seconds, refreshed on each position message so the bar's max follows the
     * song the service reports on.
     */
    private int timer;
    /**
     * Duration in whole seconds, set when the layout is drawn for a new song.
     */
    private int durationSong;
    private LinearLayout layoutToolbarPlay;
    private MyBroadcast myBroadcast;
    private TimelyShortTimeView timePlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        // The views must be found first, because the later steps use them. The receiver is
        // registered before the first redraw, so replies from the service are caught from then on.
        initView();
        event();
        setBroadcast();
        updatePlay();
        setLayoutPlay();
    }

    private void initView() {
        // The cast succeeds only when Store is the application class, and the whole screen relies
        // on this.
        store = (Store) getApplicationContext();
        imgBackPlay = findViewById(R.id.imgBackPlay);
        imgListPlay = findViewById(R.id.imgListPlay);
        imgCoverSongPlay = findViewById(R.id.imgCoverSongPlay);
        fabPlay = findViewById(R.id.fabPlay);
        btnClickPlay = findViewById(R.id.btnClickPlay);
        txtTitleSong = findViewById(R.id.txtTitleSong);
        txtArtistSong = findViewById(R.id.txtArtistSong);
        imgShufflePlay = findViewById(R.id.imgShufflePlay);
        imgPreviousPlay = findViewById(R.id.imgPreviousPlay);
        imgPlayPlay = findViewById(R.id.imgPlayPlay);
        imgNextPlay = findViewById(R.id.imgNextPlay);
        imgRepeatPlay = findViewById(R.id.imgRepeatPlay);
        seekBarPlay = findViewById(R.id.seekBarPlay);
        imgBackGroundPlay = findViewById(R.id.imgBackGroundPlay);
        layoutToolbarPlay = findViewById(R.id.layoutToolbarPlay);
        timePlay = findViewById(R.id.timePlay);

        timePlay.setTimeFormat(2);
        timePlay.setSeperatorsTextSize(30);
        timePlay.setStrokeWidth(5f);
        timePlay.setTextColor(Color.WHITE);

        // Adds top padding equal to the status bar height, so the toolbar sits below the status
        // bar.
        layoutToolbarPlay.setPadding(0, MethodUtils.getStatusBarHeight(this), 0, 0);

    }

    private void event() {
        imgPlayPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startServiceSong(Constants.KEY_PLAY_SERVICE);

            }
        });
        imgNextPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startServiceSong(Constants.KEY_NEXT_SERVICE);
            }
        });
        imgPreviousPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startServiceSong(Constants.KEY_PRE_SERVICE);
            }
        });
        imgRepeatPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between 1 and 2, and any value other than 1 becomes 1. The icon is
                // redrawn at once, and the service gets only the KEY_REP flag, so the new mode is
                // held in the Store.
                if (store.rep == 1) store.rep = 2;
                else store.rep = 1;
                updateRepeat();
                startServiceSong(Constants.KEY_REP);
            }
        });
        imgShufflePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the shared flag before the icon and the service are told, in the same way
                // repeat does.
                store.random = !store.random;
                updateRandom();
                startServiceSong(Constants.KEY_RANDOM);
            }
        });
        btnClickPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same play command as imgPlayPlay, so either control toggles playback.
                startServiceSong(Constants.KEY_PLAY_SERVICE);
            }
        });
        seekBarPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Insets the cover by 35 px on each side while the thumb is held.
                // onStopTrackingTouch removes the inset, and progress changes send nothing, so the
                // service gets one seek only, on release.
                imgCoverSongPlay.setPadding(35, 35, 35, 35);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                imgCoverSongPlay.setPadding(0, 0, 0, 0);
                Intent intent = new Intent(PlayActivity.this, MusicService.class);
                // Sends the bar's progress in seconds, the unit of its max. The key is spelled
                // "key_progess".
                intent.putExtra(Constants.KEY_PROGESS, seekBar.getProgress());
                startService(intent);
            }
        });
        imgBackPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgListPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlayActivity.this, ListPlayActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Puts true under the given key as the only extra, so the service can tell the command by
     * which key is present.
     */
    public void startServiceSong(String mode) {
        Intent intent = new Intent(this, MusicService.class);
        intent.putExtra(mode, true);
        startService(intent);
    }

    private void setBroadcast() {
        // Checks are made in order and the first match wins. A play flag redraws only the button,
        // a position flag moves the bar and the clock, next or previous redraws the song layout,
        // and any other message redraws both.
        myBroadcast = new MyBroadcast() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                if (intent != null) {
                    if (intent.getBooleanExtra(Constants.KEY_PLAY_SERVICE, false)) {
                        updatePlay();
                    } else if (intent.getBooleanExtra(Constants.KEY_CURRENT_SEEKBAR, false)) {
                        // The cast applies before the division, so it cuts the milliseconds to an
                        // int, and the integer division then drops the fraction: 183500 becomes
                        // 183.
                        timer = (int) store.listSongPlay.get(store.pos).getDuration() / 1000;
                        seekBarPlay.setMax(timer);
                        seekBarPlay.setProgress(intent.getIntExtra(Constants.KEY_CURRENT, 0));
                        // The clock view takes milliseconds, so the position in seconds is scaled
                        // back up: 42 becomes 42000.
                        timePlay.setTime(intent.getIntExtra(Constants.KEY_CURRENT, 0) * 1000);
                    } else if (Constants.KEY_NEXT_SERVICE.equals(intent.getStringExtra(Constants.KEY_NEXT_SERVICE))) {
                        setLayoutPlay();
                    } else if (Constants.KEY_PRE_SERVICE.equals(intent.getStringExtra(Constants.KEY_PRE_SERVICE))) {
                        setLayoutPlay();
                    } else {
                        setLayoutPlay();
                        updatePlay();
                    }

                }
            }
        };
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Constants.ACTION_SEND_MESSAGE);
        // Registered on every onCreate and unregistered in onDestroy, so each activity instance
        // holds exactly one receiver.
        registerReceiver(myBroadcast, mIntentFilter);
    }

    private void setLayoutPlay() {
        // Requires a non-empty play list with pos in range, or get throws. An empty artwork URL
        // picks the wallpaper fallback below.
        final String uri = store.listSongPlay.get(store.pos).getArtwork_url();

        if (store.listSongPlay.get(store.pos).getPlayback_count() == -1) {
            if (!uri.equals("")) {
                // Two loads of the same URL run: one fills the cover view directly, and the other
                // decodes a Bitmap for the blurred background.
                Glide.with(PlayActivity.this).load(uri).into(imgCoverSongPlay);
                // chú ý cho dòng sau là .asBitmap() nhé  
                Glide.with(this).load(uri)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // Runs when the bitmap arrives, later than this method returns, so
                                // the background can change after the text and seek bar are
                                // already set.
                                imgBackGroundPlay.setImageBitmap(ProccessImage.fastblur(resource, 1f, 50));
                            }
                        });
            } else {
                // Without artwork, the device wallpaper serves as both the cover and, shrunk to
                // 300x300 and blurred, the background.
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                Drawable wallpaperDrawable = wallpaperManager.getDrawable();
                Bitmap bm = ((BitmapDrawable) wallpaperDrawable).getBitmap();
                // Shrinks the bitmap before the blur so the blur works on 90000 pixels whatever
                // the wallpaper size is.
                bm = Bitmap.createScaledBitmap(bm, 300, 300, true);
                imgBackGroundPlay.setImageBitmap(ProccessImage.fastblur(bm, 1f, 50));
                imgCoverSongPlay.setImageBitmap(ProccessImage.drawableToBitmap(wallpaperDrawable));
            }
        } else {
            if (!uri.equals("")) {
                Glide.with(PlayActivity.this).load(uri).into(imgCoverSongPlay);
                // chú ý cho dòng sau là .asBitmap() nhé  
                Glide.with(this).load(uri)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                imgBackGroundPlay.setImageBitmap(ProccessImage.fastblur(resource, 1f, 50));
                            }
                        });
            } else {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                Drawable wallpaperDrawable = wallpaperManager.getDrawable();
                Bitmap bm = ((BitmapDrawable) wallpaperDrawable).getBitmap();
                bm = Bitmap.createScaledBitmap(bm, 300, 300, true);
                imgBackGroundPlay.setImageBitmap(ProccessImage.fastblur(bm, 1f, 50));
                imgCoverSongPlay.setImageBitmap(ProccessImage.drawableToBitmap(wallpaperDrawable));
            }
        }
        // Whole seconds, the unit of the position messages and of the seek sent to the service:
        // 215000 becomes 215.
        durationSong = (int) store.listSongPlay.get(store.pos).getDuration() / 1000;
        seekBarPlay.setMax(durationSong);

        txtTitleSong.setText(store.listSongPlay.get(store.pos).getTitle());
        txtArtistSong.setText(store.listSongPlay.get(store.pos).getUserName());
        // Also redraws shuffle and repeat from the Store, so a new song shows the current modes.
        updateRandom();
        updateRepeat();


    }

    /**
     * While playing, the FAB layout shows its secondary view with the control row. Otherwise it
     * shows the main view, with the play icon on the floating button.
     */
    public void updatePlay() {
        if (store.isPlay) {
            imgPlayPlay.setImageResource(R.drawable.ic_pause);
            fabPlay.revealSecondaryView();
        } else {
            imgPlayPlay.setImageResource(R.drawable.ic_pause);
            btnClickPlay.setImageResource(R.drawable.ic_play);
            fabPlay.revealMainView();
        }
    }

    public void updateRandom() {
        // Only the tint changes: white when shuffle is on, gray when it is off.
        if (store.random)   checkRamdom();
        else uncheckRandom();
    }

    private void checkRamdom() {
        imgShufflePlay.setColorFilter(Color.WHITE);
    }

    private void uncheckRandom() {
        imgShufflePlay.setColorFilter(getResources().getColor(R.color.colorGray));
    }

    public void updateRepeat() {

        // 1 shows the plain repeat icon, and any other value shows the repeat-once icon.
        if (store.rep == 1)
            imgRepeatPlay.setImageResource(R.drawable.ico_repeat);
        else
            imgRepeatPlay.setImageResource(R.drawable.ico_repeat_once);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setBroadcast, so no broadcast reaches this screen after
        // it is destroyed.
        unregisterReceiver(myBroadcast);
    }
}
