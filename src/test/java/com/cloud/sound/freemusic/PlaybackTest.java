/*
 * Drives the app through its screens and checks the views and the shared store after each step.
 * The screens are the Pop genre list, the mini play bar, PlayActivity, the playback notification
 * and ListPlayActivity. Every click that goes to the playback service is followed by
 * deliverToService before anything is asserted. The notification's small RemoteViews are inflated
 * into a real view tree so that its text can be read and its buttons pressed. The songs and titles
 * come from the host's catalogue and media store.
 */
package com.cloud.sound.freemusic;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PlaybackTest extends AppTest {
    /**
     * Set by playPopSong or by the test itself; miniBarTitle reads from it.
     */
    private MainActivity main;

    /** Opens Pop and taps its song at a position. */
    private void playPopSong(int position) throws Exception {
        // Each call launches the app anew through the splash screen.
        main = StartApp.launch().get();
        ((GridView) main.findViewById(R.id.grvGenres)).performItemClick(null, 19, 19);
        // Lets the genre screen load its song list before a row is tapped.
        idle();
        // The tap goes to the row's layoutItemSong view, not to the list row as a whole.
        tap(row(list(main, R.id.lvSongGenres), position), R.id.layoutItemSong);
        deliverToService();
    }

    private String miniBarTitle() {
        return text(main.findViewById(R.id.layoutPlay), R.id.txtTitleLayoutPlay);
    }

    /** The notification's small view as the status bar shows it. */
    private View notificationView() {
        // The notification most recently passed to startForeground, so each call sees the state
        // after the last delivered action.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // apply needs a context and a parent; the new FrameLayout only serves as that parent.
        return notification.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void tappingASongPlaysItWithItsNotificationAndMiniBar() throws Exception {
        playPopSong(2);
        assertTrue(store.isPlay);
        // 1234 is the id the service gives its foreground notification.
        assertEquals(1234, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("Neon Postcards", text(notificationView(), R.id.tvNoTitle));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutPlay).getVisibility());
        assertEquals("Neon Postcards", miniBarTitle());
        assertEquals("Kofi Arden", text(main.findViewById(R.id.layoutPlay), R.id.txtArtistLayoutPlay));
    }

    @Test
    public void theMiniBarPlaysPausesAndSteps() throws Exception {
        playPopSong(2);
        // The mini bar's play button toggles: the first click pauses, the second resumes.
        main.findViewById(R.id.imgPlayLayoutPlay).performClick();
        deliverToService();
        assertFalse(store.isPlay);
        main.findViewById(R.id.imgPlayLayoutPlay).performClick();
        deliverToService();
        assertTrue(store.isPlay);

        main.findViewById(R.id.imgNextLayoutPlay).performClick();
        deliverToService();
        assertEquals("Sugar Tide", miniBarTitle());
        main.findViewById(R.id.imgPreLayoutPlay).performClick();
        deliverToService();
        assertEquals("Neon Postcards", miniBarTitle());
    }

    @Test
    public void thePlayerStepsBothWaysSeeksAndTogglesItsModes() throws Exception {
        playPopSong(2);
        main.findViewById(R.id.layoutPlay).performClick();
        // Clicking the mini bar starts PlayActivity; the test builds that activity from the intent
        // that main started.
        PlayActivity player = Robolectric.buildActivity(PlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Neon Postcards", text(player.getWindow().getDecorView(), R.id.txtTitleSong));

        player.findViewById(R.id.imgPlayPlay).performClick();
        deliverToService();
        assertFalse(store.isPlay);
        // While paused, PlayActivity shows the btnClickPlay overlay; tapping it resumes playback
        // and hides the overlay.
        assertEquals(View.VISIBLE, player.findViewById(R.id.btnClickPlay).getVisibility());
        player.findViewById(R.id.btnClickPlay).performClick();
        deliverToService();
        assertTrue(store.isPlay);
        assertEquals(View.GONE, player.findViewById(R.id.btnClickPlay).getVisibility());

        player.findViewById(R.id.imgNextPlay).performClick();
        deliverToService();
        assertEquals("Sugar Tide", text(player.getWindow().getDecorView(), R.id.txtTitleSong));
        player.findViewById(R.id.imgPreviousPlay).performClick();
        deliverToService();
        assertEquals("Neon Postcards", text(player.getWindow().getDecorView(), R.id.txtTitleSong));

        SeekBar seekBar = player.findViewById(R.id.seekBarPlay);
        seekBar.setProgress(90);
        // Setting the progress alone does not seek; the seek is sent when touch tracking stops.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        deliverToService();
        // After a second of the screen's timer, progress 90 reads as 01:30, that is, 90 seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("01:30", text(player.getWindow().getDecorView(), R.id.timePlay));

        // Repeat-once replays the song on next.
        player.findViewById(R.id.imgRepeatPlay).performClick();
        deliverToService();
        // One click from the starting repeat-all mode gives mode 2, repeat-once.
        assertEquals(2, store.rep);
        player.findViewById(R.id.imgNextPlay).performClick();
        deliverToService();
        // With repeat-once, next keeps position 2.
        assertEquals(2, store.pos);

        // Back to repeat-all with shuffle on: one round of next visits every song once.
        player.findViewById(R.id.imgRepeatPlay).performClick();
        player.findViewById(R.id.imgShufflePlay).performClick();
        // The repeat and shuffle clicks above are both handed on by this single call.
        deliverToService();
        assertTrue(store.random);
        Set<Integer> visited = new HashSet<>();
        for (int i = 0; i < store.listSongPlay.size(); i++) {
            player.findViewById(R.id.imgNextPlay).performClick();
            deliverToService();
            visited.add(store.pos);
        }
        // As many distinct positions as there are songs means no song came twice in one round.
        assertEquals(store.listSongPlay.size(), visited.size());

        // With shuffle off again, next plays the song after the current one.
        int current = store.pos;
        player.findViewById(R.id.imgShufflePlay).performClick();
        deliverToService();
        player.findViewById(R.id.imgNextPlay).performClick();
        deliverToService();
        // The modulo covers the wrap: from the last position, next gives 0.
        assertEquals((current + 1) % store.listSongPlay.size(), store.pos);
    }

    @Test
    public void aFinishedSongGivesWayToTheNextAndTheLastToTheFirst() throws Exception {
        playPopSong(18);
        // 181 seconds runs past the 180000 ms that the host gives every media source, so the song
        // at position 18 finishes on its own and position 19 starts.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(181));
        assertEquals("Paperback Stars", miniBarTitle());
        assertEquals("Paperback Stars", text(notificationView(), R.id.tvNoTitle));

        // Repeat-all is the starting mode, so next at the end of the queue wraps around.
        tap(row(list(main, R.id.lvSongGenres), 19), R.id.layoutItemSong);
        // Row 19 is the last song of the Pop queue, so the next below wraps to position 0.
        deliverToService();
        main.findViewById(R.id.imgNextLayoutPlay).performClick();
        deliverToService();
        assertEquals(0, store.pos);
        assertEquals("Paper Lanterns", miniBarTitle());
    }

    @Test
    public void theNotificationButtonsStepPauseAndClose() throws Exception {
        playPopSong(2);
        // Each button press on a freshly inflated notification view is followed by delivery, and
        // the next call reads the notification that results.
        notificationView().findViewById(R.id.imNoNext).performClick();
        deliverToService();
        assertEquals("Sugar Tide", miniBarTitle());
        notificationView().findViewById(R.id.imNoPre).performClick();
        deliverToService();
        assertEquals("Neon Postcards", miniBarTitle());
        notificationView().findViewById(R.id.imNoPlay).performClick();
        deliverToService();
        assertFalse(store.isPlay);

        // Close both finishes the main screen and stops the service.
        notificationView().findViewById(R.id.imNoClose).performClick();
        deliverToService();
        assertTrue(main.isFinishing());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void theQueueShowsThePositionAndPlaysATappedRow() throws Exception {
        main = StartApp.launch().get();
        ListView local = list(main, R.id.lvListLocal);
        tap(row(local, 1), R.id.layoutItemSong);
        deliverToService();
        ListPlayActivity queue = Robolectric.buildActivity(ListPlayActivity.class).setup().get();
        // The counter is 1-based: the tapped local row 1 shows as 2 of the 3 local songs.
        assertEquals("2/3", text(queue.getWindow().getDecorView(), R.id.txtCountListPlay));

        // A row tapped in the queue plays that song; row 2 holds Morning Walk, and the counter
        // moves to 3/3.
        tap(row(list(queue, R.id.lvListPlay), 2), R.id.layoutItemSong);
        deliverToService();
        assertEquals("3/3", text(queue.getWindow().getDecorView(), R.id.txtCountListPlay));
        assertEquals("Morning Walk", text(notificationView(), R.id.tvNoTitle));
    }
}
