package com.cloud.sound.freemusic;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.sound.freemusic.constant.Constants;
import com.cloud.sound.freemusic.modul.Genres;
import com.cloud.sound.freemusic.modul.Song;
import com.gigamole.navigationtabstrip.NavigationTabStrip;

import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.MediaStoreProvider;
import stubs.MusicApiServer;

/**
 * The start: Robolectric is the host. It gives the device what the app needs (the music API
 * stand-in, a media store with three songs, a wallpaper, a media player and an equalizer through
 * the shadows in robolectric.properties), launches SplashScreenActivity as the launcher does, lets
 * the splash run into MainActivity and prints what the main screen shows. The tests share
 * setUpHost and stopHost.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static MusicApiServer api;

    public static void setUpHost() throws IOException {
        api = new MusicApiServer();
        Constants.hostApi = api.baseUrl();
        Constants.hostApiV2 = api.baseUrl();
        // Background work runs as soon as it is handed over; its results still reach the screen
        // through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        addLocalSong(11, "Morning Walk", "Anna Reed", 1, "/sdcard/Music/art/walk.jpg");
        addLocalSong(12, "city lights", "The Commuters", 2, "/sdcard/Music/art/city.jpg");
        addLocalSong(13, "Blue River", "Anna Reed", 3, null);
        Bitmap wallpaper = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.rgb(40, 90, 140));
        try {
            WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).setBitmap(wallpaper);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(180000, 0));
    }

    public static void stopHost() {
        api.stop();
    }

    /** Puts a song file, with its album and album art (null for none), into the media store. */
    public static void addLocalSong(long id, String title, String artist, long albumId, String albumArt) {
        ContentValues song = new ContentValues();
        song.put(MediaStore.Audio.Media._ID, id);
        song.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        song.put(MediaStore.Audio.Media.TITLE, title);
        song.put(MediaStore.Audio.Media.DATA, "/sdcard/Music/" + id + ".mp3");
        song.put(MediaStore.Audio.Media.ARTIST, artist);
        song.put(MediaStore.Audio.Media.ALBUM_ID, albumId);
        song.put(MediaStore.Audio.Media.DURATION, 200000 + id);
        ContentValues album = new ContentValues();
        album.put(MediaStore.Audio.Albums._ID, albumId);
        album.put(MediaStore.Audio.Albums.ALBUM_ART, albumArt);
        Application app = RuntimeEnvironment.getApplication();
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        app.getContentResolver().insert(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, album);
    }

    /** Launches the app from its launcher entry, as the launcher does. */
    public static SplashScreenActivity launchSplash() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (SplashScreenActivity) Robolectric.buildActivity(Class.forName(
                launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
    }

    /** Runs the splash's wait out and opens the activity it starts. */
    public static ActivityController<MainActivity> mainAfterSplash(SplashScreenActivity splash) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    public static ActivityController<MainActivity> launch() throws ClassNotFoundException {
        return mainAfterSplash(launchSplash());
    }

    @After
    public void tearDown() {
        stopHost();
    }

    @Test
    public void start() throws Exception {
        setUpHost();
        MainActivity main = launch().get();
        NavigationTabStrip tabs = main.findViewById(R.id.ntsMain);
        StringBuilder screen = new StringBuilder("MainActivity\nTabs:");
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            screen.append(tab.isSelected() ? " [" + tab.getText() + "]" : " " + tab.getText());
        }
        GridView genres = main.findViewById(R.id.grvGenres);
        screen.append("\nGenres (").append(genres.getAdapter().getCount()).append("):");
        for (int i = 0; i < genres.getAdapter().getCount(); i++) {
            screen.append(i == 0 ? " " : ", ").append(((Genres) genres.getAdapter().getItem(i)).getNameGenres());
        }
        ListView local = main.findViewById(R.id.lvListLocal);
        screen.append("\nLocal songs (").append(local.getAdapter().getCount()).append("):");
        for (int i = 0; i < local.getAdapter().getCount(); i++) {
            Song song = (Song) local.getAdapter().getItem(i);
            screen.append("\n  ").append(song.getTitle()).append(" - ").append(song.getUserName());
        }
        System.out.println(screen);
    }
}
