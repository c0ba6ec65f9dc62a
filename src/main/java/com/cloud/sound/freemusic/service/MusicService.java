/*
 * Plays the song list held in the shared application Store through a MusicManager and keeps an
 * ongoing notification with play, previous, next and close buttons in step with it. onStartCommand
 * reads boolean extras sent by the app's screens, or actions sent by the notification's own
 * PendingIntents, then drives the MusicManager, writes the current index and play state back into
 * Store, refreshes the notification through play, and broadcasts ACTION_SEND_MESSAGE so the UI can
 * follow. A runnable posted to a Handler broadcasts the playback position every second, from
 * onCreate until close or destroy. A start request must come before any other command, because it
 * builds the notification views that play writes into.
 */
package com.cloud.sound.freemusic.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cloud.sound.freemusic.PlayActivity;
import com.cloud.sound.freemusic.R;
import com.cloud.sound.freemusic.Store;
import com.cloud.sound.freemusic.constant.Constants;
import com.cloud.sound.freemusic.manager.MusicManager;
import com.cloud.sound.freemusic.modul.Song;

import java.util.ArrayList;
import java.util.Collections;

public class MusicService extends Service {
    private MusicManager musicManager;
    private ArrayList<Song> arrSongs;
    private Store store;
    private int pos;

    /**
     * Collapsed and expanded notification layouts; status is the notification both are attached
     * to, and it is reposted after each change to them.
     */
    private RemoteViews notification;
    private RemoteViews notificationBig;
    private Notification status;

    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        store = (Store) getApplicationContext();

        // post only queues the runnable on the main looper, so it first runs after onCreate
        // returns, by which time musicManager below is assigned and the runnable's getCurrent call
        // has a manager to read.
        handler = new Handler();
        handler.post(runnable);

        // Subclassed so that when a track ends, Store.pos is read back from the manager after
        // super.onCompletion has run, the UI gets the same "next" broadcast a button press would
        // send, and the notification shows the new song.
        musicManager = new MusicManager(this) {
            @Override
            public void onCompletion(MediaPlayer mp) {
                super.onCompletion(mp);
                store.pos = musicManager.getIndexSong();
                sendBroadcast(false, false, Constants.KEY_NEXT_SERVICE);
                play(false);
            }
        };
    }

    /**
     * Returns null, so clients can only start this service, never bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A start request copies the playlist, position, source flag and repeat mode from
            // Store into the manager, then loads and starts playback.
            if (intent.getBooleanExtra(Constants.KEY_START_SERVICE, false)) {
                arrSongs = store.listSongPlay;
                pos = store.pos;
                musicManager.setArrPathMusic(store.listSongPlay);
                musicManager.setIndexSong(pos);
                musicManager.setSongWeb(store.isSongWeb);
                musicManager.setRep(store.rep);

                musicManager.loadMedia();
                musicManager.startMedia();

                // The index order is rebuilt first and then shuffled in place when random is on,
                // so each start begins from a fresh order.
                musicManager.resetListIndex();
                if (store.random)
                    Collections.shuffle(musicManager.getListIndex());
                else musicManager.resetListIndex();

                // initNotification must run before play(false), because play writes into the
                // RemoteViews it creates.
                initNotification();
                play(false);
                sendBroadcast(false, false, "");
            } else {
                if (intent.getBooleanExtra(Constants.KEY_PLAY_SERVICE, false)) {
                    // Toggles on store.isPlay; the pause branch calls stop, which removes the
                    // foreground notification only if the manager reports it is no longer playing.
                    if (!store.isPlay) {
                        store.isPlay = true;
                        musicManager.startMedia();
                        play(true);
                    } else {
                        store.isPlay = false;
                        musicManager.pauseMedia();
                        stop();
                    }
                    // play=true marks this broadcast as a play-state change rather than a track
                    // change.
                    sendBroadcast(false, true, "");
                }

                if (intent.getBooleanExtra(Constants.KEY_NEXT_SERVICE, false)) {

                    musicManager.next();
                    store.pos = musicManager.getIndexSong();
                    play(false);
                    sendBroadcast(false, false, Constants.KEY_NEXT_SERVICE);
                }

                if (intent.getBooleanExtra(Constants.KEY_PRE_SERVICE, false)) {
                    musicManager.pre();
                    store.pos = musicManager.getIndexSong();
                    play(false);
                    sendBroadcast(false, false, Constants.KEY_PRE_SERVICE);
                }

                // -1 is the "absent" marker for the seek extra, so a seek to -1 cannot be
                // requested; any other value is passed to setCurrent.
                if (intent.getIntExtra(Constants.KEY_PROGESS, -1) != -1) {
                    musicManager.setCurrent(intent.getIntExtra(Constants.KEY_PROGESS, 0));
                }

                // The new repeat mode is not in the intent; the sender is expected to have set
                // store.rep already, and it is read from there.
                if (intent.getBooleanExtra(Constants.KEY_REP, false)) {
                    musicManager.setRep(store.rep);
                }

                if (intent.getBooleanExtra(Constants.KEY_RANDOM, false)) {
                    if (store.random) {
                        Collections.shuffle(musicManager.getListIndex());
                    } else musicManager.resetListIndex();
                }

            }

            // Checked separately from the extras above; notification intents carry only an action,
            // so they pass through the else branch with no extra matching and land here.
            if (intent.getAction() != null) {
                // Unlike the extra-driven toggle, this keeps the service in the foreground in both
                // branches and calls play(true) only to swap the play/pause icon.
                if (intent.getAction().equals(Constants.KEY_NOTIFICATION_PLAY)) {
                    if (!store.isPlay) {
                        store.isPlay = true;
                        musicManager.startMedia();
                    } else {
                        store.isPlay = false;
                        musicManager.pauseMedia();
                    }
                    play(true);
                    sendBroadcast(false, true, "");

                } else if (intent.getAction().equals(Constants.KEY_NOTIFICATION_NEXT)) {

                    musicManager.next();
                    store.pos = musicManager.getIndexSong();
                    play(false);
                    sendBroadcast(false, false, Constants.KEY_NEXT_SERVICE);

                } else if (intent.getAction().equals(Constants.KEY_NOTIFICATION_PRE)) {

                    musicManager.pre();
                    store.pos = musicManager.getIndexSong();
                    play(false);
                    sendBroadcast(false, false, Constants.KEY_PRE_SERVICE);

                } else if (intent.getAction().equals(Constants.KEY_NOTIFICATION_CLOSE)) {
                    handler.removeCallbacks(runnable);
                    musicManager.stopMedia();

                    Intent mIntentBroadcast = new Intent();
                    mIntentBroadcast.setAction(Constants.ACTION_SEND_MESSAGE);
                    mIntentBroadcast.putExtra(Constants.KEY_CLOSE, true);
                    sendBroadcast(mIntentBroadcast);

                    store.isPlay = false;
                    stop();
                    stopSelf();
                }
            }
        }
        // START_NOT_STICKY: if the system kills the service it is not recreated until another
        // command arrives.
        return START_NOT_STICKY;
    }

    /**
     * The same key is stored under both the next and the previous extras, so a receiver compares
     * the value with KEY_NEXT_SERVICE or KEY_PRE_SERVICE. For example, onCompletion passes
     * KEY_NEXT_SERVICE and both extras hold that string. The position is added only for seekbar
     * ticks.
     */
    private void sendBroadcast(boolean isSeekBar, boolean play, String key) {
        Intent mIntentBroadcast = new Intent();
        mIntentBroadcast.setAction(Constants.ACTION_SEND_MESSAGE);
        mIntentBroadcast.putExtra(Constants.KEY_PLAY_SERVICE, play);
        mIntentBroadcast.putExtra(Constants.KEY_NEXT_SERVICE, key);
        mIntentBroadcast.putExtra(Constants.KEY_PRE_SERVICE, key);
        mIntentBroadcast.putExtra(Constants.KEY_CURRENT_SEEKBAR, isSeekBar);
        if (isSeekBar)
            mIntentBroadcast.putExtra(Constants.KEY_CURRENT, musicManager.getCurrent());

        sendBroadcast(mIntentBroadcast);
    }

    /**
     * Builds both layouts, wires each button to an intent aimed back at this service, and enters
     * the foreground.
     */
    private void initNotification() {
        notification = new RemoteViews(getPackageName(), R.layout.notification);
        notificationBig = new RemoteViews(getPackageName(), R.layout.notification_big);

        Intent notificationIntent = new Intent(this, PlayActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // All four service PendingIntents share request code 0 but differ by action, so the system
        // treats them as distinct and each button keeps its own intent.
        Intent previousIntent = new Intent(this, MusicService.class);
        previousIntent.setAction(Constants.KEY_NOTIFICATION_PRE);
        PendingIntent ppreviousIntent = PendingIntent.getService(this, 0,
                previousIntent, 0);

        Intent playIntent = new Intent(this, MusicService.class);
        playIntent.setAction(Constants.KEY_NOTIFICATION_PLAY);
        PendingIntent pplayIntent = PendingIntent.getService(this, 0,
                playIntent, 0);

        Intent nextIntent = new Intent(this, MusicService.class);
        nextIntent.setAction(Constants.KEY_NOTIFICATION_NEXT);
        PendingIntent pnextIntent = PendingIntent.getService(this, 0,
                nextIntent, 0);

        Intent closeIntent = new Intent(this, MusicService.class);
        closeIntent.setAction(Constants.KEY_NOTIFICATION_CLOSE);
        PendingIntent pcloseIntent = PendingIntent.getService(this, 0,
                closeIntent, 0);

        //set onClick Notification
        notification.setOnClickPendingIntent(R.id.imNoPlay, pplayIntent);
        notificationBig.setOnClickPendingIntent(R.id.imNoPlay, pplayIntent);
        notification.setOnClickPendingIntent(R.id.imNoNext, pnextIntent);
        notificationBig.setOnClickPendingIntent(R.id.imNoNext, pnextIntent);
        notification.setOnClickPendingIntent(R.id.imNoPre, ppreviousIntent);
        notificationBig.setOnClickPendingIntent(R.id.imNoPre, ppreviousIntent);
        notification.setOnClickPendingIntent(R.id.imNoClose, pcloseIntent);
        notificationBig.setOnClickPendingIntent(R.id.imNoClose, pcloseIntent);

        // Starts with the pause icon, because this runs right after playback is started.
        notification.setImageViewResource(R.id.imNoPlay, R.drawable.noti_ic_pause_song_play);
        notificationBig.setImageViewResource(R.id.imNoPlay, R.drawable.noti_ic_pause_song_play);
        status = new NotificationCompat.Builder(this).build();
        status.contentView = notification;
        // bigContentView exists only from Jelly Bean onward, so older devices get just the
        // collapsed layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            status.bigContentView = notificationBig;
        status.flags = Notification.FLAG_ONGOING_EVENT;
        status.icon = R.drawable.icon124;
        status.contentIntent = pendingIntent;
        // The fixed id 1234 is reused by every later startForeground call, so each call replaces
        // this one notification instead of adding another.
        startForeground(1234, status);
    }

    /**
     * play(false) refreshes title, artist and artwork for Store.pos; play(true) only swaps the
     * play/pause icon according to store.isPlay.
     */
    private void play(boolean play) {
        if (!play) {
            notification.setTextViewText(R.id.tvNoTitle, store.listSongPlay.get(store.pos).getTitle());
            notificationBig.setTextViewText(R.id.tvNoTitle, store.listSongPlay.get(store.pos).getTitle());

            notification.setTextViewText(R.id.tvNoArtist, store.listSongPlay.get(store.pos).getUserName());
            notificationBig.setTextViewText(R.id.tvNoArtist, store.listSongPlay.get(store.pos).getUserName());

            // When the artwork URL is empty, the device wallpaper scaled to 300x300 is shown
            // instead.
            if (store.listSongPlay.get(store.pos).getArtwork_url().equals("")) {

                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                Drawable wallpaperDrawable = wallpaperManager.getDrawable();
                Bitmap bm = Bitmap.createScaledBitmap(((BitmapDrawable) wallpaperDrawable).getBitmap(), 300, 300, true);
                notification.setImageViewBitmap(R.id.imNoTitle, bm);
                notificationBig.setImageViewBitmap(R.id.imNoTitle, bm);

            } else {
                // Glide loads asynchronously, so the callback posts the notification again once
                // the bitmap arrives; the startForeground at the end of play has already run with
                // the old image.
                Glide.with(this)
                        .load(store.listSongPlay.get(store.pos).getArtwork_url())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                notification.setImageViewBitmap(R.id.imNoTitle, resource);
                                notificationBig.setImageViewBitmap(R.id.imNoTitle, resource);
                                startForeground(1234, status);
                            }
                        });
            }
        } else {
            if (store.isPlay) {
                notification.setImageViewResource(R.id.imNoPlay, R.drawable.noti_ic_pause_song_play);
                notificationBig.setImageViewResource(R.id.imNoPlay, R.drawable.noti_ic_pause_song_play);
            } else {
                notification.setImageViewResource(R.id.imNoPlay, R.drawable.noti_ic_play_song);
                notificationBig.setImageViewResource(R.id.imNoPlay, R.drawable.noti_ic_play_song);
            }
        }
        startForeground(1234, status);
    }

    /**
     * Passing true removes the notification as it leaves the foreground; nothing happens while the
     * manager still reports playback.
     */
    private void stop() {
        if (!musicManager.isPlay())
            stopForeground(true);
    }

    /**
     * Sends the current position once a second and reschedules itself, so it keeps running until
     * removeCallbacks is called in close or onDestroy.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            sendBroadcast(true, false, "");
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ticks stop before resetMedia, so no further position broadcasts are queued once the
        // media is reset.
        handler.removeCallbacks(runnable);
        musicManager.resetMedia();
    }
}
