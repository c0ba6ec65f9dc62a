/*
 * Exercises the splash screen, the genre charts, search, the offline messages, the local song list
 * and the equalizer through their views under Robolectric, with StartApp's host answering
 * requests. After each gesture the tests idle the main looper so that posted work and fetched
 * pages land before they check views, toasts, started intents or the shared Store. One test stops
 * the host to reach the empty-page path, and another reads the equalizer's private field to check
 * the level a bar set.
 */
package com.cloud.sound.freemusic;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.cloud.sound.freemusic.modul.Playlist;
import com.cloud.sound.freemusic.modul.Song;
import com.gigamole.navigationtabstrip.NavigationTabStrip;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTest {
    /**
     * The genre grid position the tests open, passed to performItemClick as both position and id.
     */
    private static final int POP = 19;

    @Test
    public void splashLoadsTheDeviceSongsThenOpensGenres() throws Exception {
        // The splash loads the three device songs on the first idle. Four seconds of looper time
        // start no activity on their own, so the main screen is reached through
        // StartApp.mainAfterSplash.
        SplashScreenActivity splash = StartApp.launchSplash();
        idle();
        assertEquals(3, store.listSongLocal.size());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).getNextStartedActivity());

        MainActivity main = StartApp.mainAfterSplash(splash).get();
        assertTrue(splash.isFinishing());
        // The main screen opens on pager page 1, the Genres tab, and its grid lists 30 genres.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPagerMain)).getCurrentItem());
        assertTrue(((NavigationTabStrip) main.findViewById(R.id.ntsMain)).getChildAt(1).isSelected());
        assertEquals("Genres", ((TextView) ((NavigationTabStrip) main.findViewById(R.id.ntsMain)).getChildAt(1)).getText());
        assertEquals(30, ((GridView) main.findViewById(R.id.grvGenres)).getAdapter().getCount());
    }

    @Test
    public void policyTextOpensThePolicyPage() throws Exception {
        SplashScreenActivity splash = StartApp.launchSplash();
        // The policy text starts an ACTION_VIEW intent whose data is the policy page address.
        splash.findViewById(R.id.txtPolicy).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://policy.example/home", intent.getDataString());
    }

    @Test
    public void genreListsItsChartPagesAndBackShowsTheGrid() throws Exception {
        MainActivity main = StartApp.launch().get();
        GridView grid = main.findViewById(R.id.grvGenres);
        // Opening the genre hides the grid and shows its first page of 20 songs.
        grid.performItemClick(null, POP, POP);
        idle();
        ListView songs = list(main, R.id.lvSongGenres);
        assertEquals(View.VISIBLE, songs.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(20, songs.getAdapter().getCount());
        assertEquals("Paper Lanterns", text(row(songs, 0), R.id.txtItemNameSong));

        // A pull appends the next page, which brings the list to 25 songs, so this page holds 5
        // songs.
        pull((PullRefreshLayout) main.findViewById(R.id.prfSongGenres));
        assertEquals(25, songs.getAdapter().getCount());
        assertEquals("Last Train Home", text(row(songs, 24), R.id.txtItemNameSong));

        // Back shows the grid again and hides the song list.
        main.onBackPressed();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, songs.getVisibility());
    }

    @Test
    public void aPullWithNoPageToLoadStopsTheSpinner() throws Exception {
        // With the host stopped, the pull has no page to load. The layout is set refreshing first,
        // so the assertion shows that the listener turns the spinner off. setUpHost is called
        // again so that the @After stopHost has a running host to stop.
        MainActivity main = StartApp.launch().get();
        StartApp.stopHost();
        ((GridView) main.findViewById(R.id.grvGenres)).performItemClick(null, POP, POP);
        idle();
        PullRefreshLayout layout = main.findViewById(R.id.prfSongGenres);
        layout.setRefreshing(true);
        pull(layout);
        assertFalse(layout.isRefreshing());
        StartApp.setUpHost();
    }

    @Test
    public void comingBackToAnOpenGenreShowsEachSongOnce() throws Exception {
        ActivityController<MainActivity> controller = StartApp.launch();
        ((GridView) controller.get().findViewById(R.id.grvGenres)).performItemClick(null, POP, POP);
        idle();
        // Pausing and resuming with a genre open must not append its songs a second time, so the
        // count stays at 20.
        controller.pause().resume();
        idle();
        assertEquals(20, list(controller.get(), R.id.lvSongGenres).getAdapter().getCount());
    }

    @Test
    public void searchListsMatchingTracksAndTheBackIconClosesIt() throws Exception {
        MainActivity main = StartApp.launch().get();
        main.findViewById(R.id.layoutSearchMain).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutSearch).getVisibility());
        ((EditText) main.findViewById(R.id.txtTitleSearch)).setText("lantern");
        main.findViewById(R.id.imgGoSearch).performClick();
        idle();
        ListView results = list(main, R.id.lvSearch);
        // Two titles and the tracks of the user "The Lanterns".
        assertEquals(7, results.getAdapter().getCount());
        // Each result must have the query in its title or its info text, with case ignored.
        for (int i = 0; i < 7; i++) {
            View row = row(results, i);
            assertTrue((text(row, R.id.txtItemNameSong) + text(row, R.id.txtItemInfoSong)).toLowerCase().contains("lantern"));
        }

        // The back icon closes the search view and clears the Store's search results.
        main.findViewById(R.id.imgBackSearch).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.layoutSearch).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutMain).getVisibility());
        assertEquals(0, store.listSearch.size());

        // Every word of the text reaches the search, not only the first.
        main.findViewById(R.id.layoutSearchMain).performClick();
        ((EditText) main.findViewById(R.id.txtTitleSearch)).setText("night shift");
        main.findViewById(R.id.imgGoSearch).performClick();
        idle();
        // "night shift" finds exactly one track, which is only possible if the whole text reaches
        // the search.
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("Night Shift Flow", text(row(results, 0), R.id.txtItemNameSong));
    }

    @Test
    public void searchWithoutTextOrWithoutResultsSaysSo() throws Exception {
        MainActivity main = StartApp.launch().get();
        main.findViewById(R.id.layoutSearchMain).performClick();
        // With the field empty, a toast appears before any request. A query with no match gives
        // its toast only after the response lands on idle.
        main.findViewById(R.id.imgGoSearch).performClick();
        assertEquals("Enter text search", ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.txtTitleSearch)).setText("zzzz");
        main.findViewById(R.id.imgGoSearch).performClick();
        idle();
        assertEquals("No results returned", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineTheGenresSearchAndPlaylistsSayThereIsNoConnection() throws Exception {
        MainActivity main = StartApp.launch().get();
        // A playlist is saved and its tab shown before the network is cut, so a row exists to tap
        // later. With no active network, MethodUtils.isOnline returns false.
        main.addPlaylistDB(new Playlist(0, "Road Trip", 0, ""));
        ((ViewPager) main.findViewById(R.id.viewPagerMain)).setCurrentItem(3);
        idle();
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        ((GridView) main.findViewById(R.id.grvGenres)).performItemClick(null, POP, POP);
        // Each of the genre, search and playlist actions shows the same toast and leaves the
        // current view in place; toasts are reset between actions so that each check sees a new
        // one.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.grvGenres).getVisibility());
        ShadowToast.reset();

        main.findViewById(R.id.imgGoSearch).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        tap(row(list(main, R.id.grvPlaylist), 0), R.id.layoutItemPlaylist);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutPlaylist).getVisibility());
    }

    @Test
    public void localSongsAreSortedByTitleAndAPullRescansThem() throws Exception {
        MainActivity main = StartApp.launch().get();
        ListView local = list(main, R.id.lvListLocal);
        // Titles sort with case ignored, so the lower-case "city lights" falls between "Blue
        // River" and "Morning Walk".
        assertEquals("Blue River", text(row(local, 0), R.id.txtItemNameSong));
        assertEquals("city lights", text(row(local, 1), R.id.txtItemNameSong));
        assertEquals("Morning Walk", text(row(local, 2), R.id.txtItemNameSong));

        // A fourth song added on the device shows up only after a pull. "Apple Tree" sorts first,
        // and tapping it makes it the Store's current song.
        StartApp.addLocalSong(14, "Apple Tree", "Anna Reed", 4, null);
        pull((PullRefreshLayout) main.findViewById(R.id.prfLocal));
        assertEquals(4, local.getAdapter().getCount());
        assertEquals("Apple Tree", text(row(local, 0), R.id.txtItemNameSong));
        tap(row(local, 0), R.id.layoutItemSong);
        Song playing = store.listSongPlay.get(store.pos);
        assertEquals("Apple Tree", playing.getTitle());
    }

    @Test
    public void theSettingsIconOpensTheEqualizerWhoseBarsSetTheBandLevels() throws Exception {
        MainActivity main = StartApp.launch().get();
        // The settings icon starts an intent, and the test builds EQ_Controller from that intent.
        main.findViewById(R.id.imgSettingMain).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        EQ_Controller eq = (EQ_Controller) Robolectric.buildActivity(EQ_Controller.class, intent).setup().get();
        LinearLayout bands = eq.findViewById(R.id.layoutBandsEQ);
        // Ten children means one label and one bar for each of five bands. Child 4 is band 2's
        // label and child 5 is its bar.
        assertEquals(10, bands.getChildCount());
        assertEquals("910 Hz", ((TextView) bands.getChildAt(4)).getText());
        SeekBar band2 = (SeekBar) bands.getChildAt(5);
        // The bar's max is the level span. Progress 2500 plus the minimum gives level 1000, so the
        // minimum is -1500 and the maximum is 1500.
        assertEquals(3000, band2.getMax());
        band2.setProgress(2500);
        // Reads the private static equalizer by reflection to check the level that the bar's
        // listener set.
        Field field = EQ_Controller.class.getDeclaredField("equalizer");
        field.setAccessible(true);
        Equalizer equalizer = (Equalizer) field.get(eq);
        assertEquals(1000, equalizer.getBandLevel((short) 2));

        eq.findViewById(R.id.imgBackEQ).performClick();
        assertTrue(eq.isFinishing());

        // The level holds after Back, and the next opening shows it.
        eq = (EQ_Controller) Robolectric.buildActivity(EQ_Controller.class, intent).setup().get();
        // The new activity reuses the same static equalizer, so bar 5 starts at 2500, which is
        // 1000 minus the minimum of -1500.
        assertEquals(2500, ((SeekBar) ((LinearLayout) eq.findViewById(R.id.layoutBandsEQ)).getChildAt(5)).getProgress());
    }
}
