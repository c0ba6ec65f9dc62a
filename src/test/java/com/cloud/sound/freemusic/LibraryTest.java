/*
 * Drives the favorites and playlist features of MainActivity through its own views under
 * Robolectric, then checks what the lists show, what the shared Store holds and what MusicDB has
 * saved. The helpers open the playlist tab, find attached fragments by type, and work the
 * create-playlist and add-to-playlist dialogs. Each gesture idles the main looper so posted work
 * and fetches land before the assertions run. Several tests build a second MainActivity to show
 * that state comes back from the database, and one test walks a table of id-removal cases.
 */
package com.cloud.sound.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.baoyz.widget.PullRefreshLayout;
import com.cloud.sound.freemusic.fragment.FavoriteFragment;
import com.cloud.sound.freemusic.fragment.PlaylistFragment;
import com.cloud.sound.freemusic.modul.Playlist;
import com.cloud.sound.freemusic.modul.Song;
import com.cloud.sound.freemusic.sqlDB.MusicDB;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LibraryTest extends AppTest {

    /**
     * Creates a new MusicDB helper on the Store context each call, so assertions read saved rows
     * and not any in-memory list.
     */
    private MusicDB database() {
        return new MusicDB(store, "MusicDB", null, 1);
    }

    /**
     * Moves the pager to page 3, where the playlist views live, then idles so that page's pending
     * work finishes before a test touches it.
     */
    private static MainActivity onPlaylistTab(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.viewPagerMain)).setCurrentItem(3);
        idle();
        return main;
    }

    /**
     * Returns the first attached fragment of the class. When none is attached, an AssertionError
     * naming the class fails the test at this point, not later on a null.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type);
    }

    /** Types a name into the latest create-playlist dialog and presses OK. */
    private static Dialog createPlaylist(String name) {
        // Works on whichever dialog opened most recently, so the caller must have just opened a
        // create-playlist dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtEnterNameDialogAddPlaylist)).setText(name);
        // If the name is already taken, the dialog stays open; callers use the returned dialog to
        // check that.
        dialog.findViewById(R.id.txtOKDialogAddPlaylist).performClick();
        idle();
        return dialog;
    }

    /** Picks the first playlist in the latest add-to-playlist dialog. */
    private static void pickFirstPlaylist() {
        // Row 0 of the picker's list is the first playlist it shows, and tapping it adds the
        // pending song there.
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.grvDialogAddSongToPlaylist);
        tap(row(choices, 0), R.id.layoutItemAddToPlaylist);
    }

    @Test
    public void favoritesFromGenresAndLocalAreListedKeptPlayedAndDeleted() throws Exception {
        // Grid position 19 opens that genre's songs; row 3 of it and row 0 of the local list then
        // go into favorites through their row menus.
        MainActivity main = StartApp.launch().get();
        ((GridView) main.findViewById(R.id.grvGenres)).performItemClick(null, 19, 19);
        idle();
        menu(row(list(main, R.id.lvSongGenres), 3), R.id.menuAddFavorite);
        menu(row(list(main, R.id.lvListLocal), 0), R.id.menuAddFavorite);

        // With the in-memory id string cleared, the second activity can list both favorites only
        // by reading them back from the database.
        store.listIDSongFavorite = "";
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView favorites = list(again, R.id.lvFavorite);
        assertEquals(2, favorites.getAdapter().getCount());
        // getView starts filling the row, and idling lets that finish before its title is read
        // from the same view.
        View fetched = row(favorites, 0);
        idle();
        assertEquals("Sugar Tide", text(fetched, R.id.txtItemNameSong));
        assertEquals("Blue River", text(row(favorites, 1), R.id.txtItemNameSong));

        // A tap on a row sends intents to MusicService; deliverToService hands them over so that
        // the Store's play list and position point at the tapped song.
        tap(row(favorites, 1), R.id.layoutItemSong);
        deliverToService();
        assertEquals("Blue River", store.listSongPlay.get(store.pos).getTitle());

        // The heart icon removes a favorite from the list at once. After both are removed, the
        // saved favorite string is empty.
        tap(row(favorites, 0), R.id.imgIconFavorite);
        assertEquals(1, favorites.getAdapter().getCount());
        assertEquals("Blue River", text(row(favorites, 0), R.id.txtItemNameSong));
        tap(row(favorites, 0), R.id.imgIconFavorite);
        assertEquals(0, favorites.getAdapter().getCount());
        assertEquals("", database().getFavorite());
    }

    @Test
    public void savedFavoritesShowWhenNoSongOfTheDeviceIsKnown() {
        // No launch runs first, so no device songs are loaded; the favorite saved beforehand must
        // still be listed, with its title fetched.
        database().AddFavorite("5000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View saved = row(list(main, R.id.lvFavorite), 0);
        idle();
        assertEquals("Paper Lanterns", text(saved, R.id.txtItemNameSong));
    }

    @Test
    public void playlistsAreCreatedFilledOpenedEmptiedAndDeleted() throws Exception {
        MainActivity main = onPlaylistTab(StartApp.launch().get());
        // Two playlists are made: the first gets songs, and the empty one is later opened to show
        // that it clears the previous song list.
        main.findViewById(R.id.btnAddPlaylist).performClick();
        createPlaylist("Road Trip");
        main.findViewById(R.id.btnAddPlaylist).performClick();
        createPlaylist("Empty");
        ListView playlists = list(main, R.id.grvPlaylist);
        assertEquals("Road Trip", text(row(playlists, 0), R.id.txtItemNamePlaylist));

        // The first playlist gets a search result and a local song, so it mixes a fetched track
        // with one from the device.
        main.findViewById(R.id.layoutSearchMain).performClick();
        ((EditText) main.findViewById(R.id.txtTitleSearch)).setText("Neon");
        main.findViewById(R.id.imgGoSearch).performClick();
        idle();
        menu(row(list(main, R.id.lvSearch), 0), R.id.menuAddPlaylist);
        pickFirstPlaylist();
        main.findViewById(R.id.imgBackSearch).performClick();
        menu(row(list(main, R.id.lvListLocal), 0), R.id.menuAddPlaylist);
        pickFirstPlaylist();
        // The tab shows the saved playlists without a pull.
        assertEquals(2, playlists.getAdapter().getCount());
        // The shown count comes from the playlist's stored song count after the two additions.
        assertEquals("2 songs", text(row(playlists, 0), R.id.txtItemInfoPlaylist));

        // A pull reloads the playlists and must keep the same count.
        pull((PullRefreshLayout) main.findViewById(R.id.prtPlaylist));
        assertEquals("2 songs", text(row(playlists, 0), R.id.txtItemInfoPlaylist));
        tap(row(playlists, 0), R.id.layoutItemPlaylist);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutSongPlaylist).getVisibility());
        ListView songs = list(main, R.id.lvSongPlaylist);
        // The playlist's songs are listed in the order they were added: the search result, then
        // the local song.
        View fetched = row(songs, 0);
        idle();
        assertEquals("Neon Postcards", text(fetched, R.id.txtItemNameSong));
        assertEquals("Blue River", text(row(songs, 1), R.id.txtItemNameSong));
        // An empty playlist opened next shows no songs.
        main.onBackPressed();
        tap(row(playlists, 1), R.id.layoutItemPlaylist);
        assertEquals(0, songs.getAdapter().getCount());
        main.onBackPressed();
        tap(row(playlists, 0), R.id.layoutItemPlaylist);

        // Deleting row 1 and then row 0 empties the open playlist, and Back returns from the song
        // list to the playlist list.
        menu(row(songs, 1), R.id.menuDelete);
        assertEquals(1, songs.getAdapter().getCount());
        menu(row(songs, 0), R.id.menuDelete);
        assertEquals(0, songs.getAdapter().getCount());
        main.onBackPressed();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutPlaylist).getVisibility());

        // A new activity reads the playlists back from storage: the emptied one keeps its name
        // with 0 songs.
        MainActivity again = onPlaylistTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        ListView kept = list(again, R.id.grvPlaylist);
        assertEquals("Road Trip", text(row(kept, 0), R.id.txtItemNamePlaylist));
        assertEquals("0 songs", text(row(kept, 0), R.id.txtItemInfoPlaylist));
        // The delete icon removes the playlist from the list and from storage, leaving one of the
        // two.
        tap(row(kept, 0), R.id.imgItemDeletePlaylist);
        assertEquals(1, kept.getAdapter().getCount());
        assertEquals(1, database().getAllPlaylist().size());
    }

    @Test
    public void aPlaylistNeedsANameThatIsNotTaken() throws Exception {
        MainActivity main = onPlaylistTab(StartApp.launch().get());
        // The OK button shows only while the name field holds text, and it hides again once the
        // field is emptied.
        main.findViewById(R.id.btnAddPlaylist).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View ok = dialog.findViewById(R.id.txtOKDialogAddPlaylist);
        EditText name = dialog.findViewById(R.id.txtEnterNameDialogAddPlaylist);
        assertEquals(View.GONE, ok.getVisibility());
        name.setText("Gym");
        assertEquals(View.VISIBLE, ok.getVisibility());
        name.setText("");
        assertEquals(View.GONE, ok.getVisibility());
        createPlaylist("Gym");

        // Reusing a taken name shows a toast, keeps the dialog open and adds nothing to the
        // Store's playlists.
        main.findViewById(R.id.btnAddPlaylist).performClick();
        dialog = createPlaylist("Gym");
        assertEquals("The name playlist already exist", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(1, store.listPlaylist.size());

        // The picker's own create dialog refuses it too, and reopens the picker after a new one.
        menu(row(list(main, R.id.lvListLocal), 0), R.id.menuAddPlaylist);
        // This layout of the add-to-playlist picker opens its own create dialog. The toast is
        // reset so that the next check sees only the toast this dialog causes.
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutDialogAddSongToPlaylist).performClick();
        ShadowToast.reset();
        dialog = createPlaylist("Gym");
        assertEquals("The name playlist already exist", ShadowToast.getTextOfLatestToast());
        // After a new name is accepted, the picker reopens and lists both playlists.
        createPlaylist("Run");
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.grvDialogAddSongToPlaylist);
        assertEquals(2, choices.getAdapter().getCount());
    }

    @Test
    public void removingAnIdWorksAtTheStartMiddleAndEndAndIsSaved() throws Exception {
        MainActivity main = onPlaylistTab(StartApp.launch().get());
        FavoriteFragment favorites = fragment(main, FavoriteFragment.class);
        PlaylistFragment playlists = fragment(main, PlaylistFragment.class);
        // Favorites and a playlist get saved rows first, so each case below can overwrite them and
        // check what the delete callbacks store.
        main.addFavotite("5000_5001_5002");
        main.addPlaylistDB(new Playlist(0, "Mix", 3, "5000_5001_5002"));
        store.idPlaylistCurent = 0;
        // Each case gives the starting ids, the id to remove and the expected result. In the last
        // case 5000 also sits inside 15000, so only whole ids may match: 15000_7_5000 less 5000
        // leaves 15000_7.
        String[][] cases = {{"5000_5001_5002", "5000", "5001_5002"}, {"5000_5001_5002", "5001", "5000_5002"},
                {"5000_5001_5002", "5002", "5000_5001"}, {"15000_7_5000", "5000", "15000_7"}};
        for (String[] removal : cases) {
            store.listIDSongFavorite = removal[0];
            favorites.callBackDeleteSongFavorite(removal[1]);
            assertEquals(removal[2], store.listIDSongFavorite);
            assertEquals(removal[2], database().getFavorite());

            // The playlist row is reset to the case's ids with a count of 3 before each removal,
            // so a saved count of 2 shows that the removal lowers it by one.
            main.updatePlaylistDB(new Playlist(store.listPlaylist.get(0).getIdPlaylist(), "Mix", 3, removal[0]));
            playlists.callBackDeleteSongPlaylist(removal[1]);
            Playlist saved = database().getAllPlaylist().get(0);
            assertEquals(removal[2], saved.getIdSong());
            assertEquals(2, saved.getCountSong());
        }
    }

    @Test
    public void anIdInsideAnotherIdIsStillAddedToAPlaylist() throws Exception {
        MainActivity main = StartApp.launch().get();
        // The playlist already holds 15001, which contains 5001 as text. Adding row 1 of the
        // genre, id 5001, must still append it, giving 15001_5001 with a count of 2.
        main.addPlaylistDB(new Playlist(0, "Mix", 1, "15001"));
        ((GridView) main.findViewById(R.id.grvGenres)).performItemClick(null, 19, 19);
        idle();
        menu(row(list(main, R.id.lvSongGenres), 1), R.id.menuAddPlaylist);
        pickFirstPlaylist();
        assertEquals("15001_5001", database().getAllPlaylist().get(0).getIdSong());
        assertEquals(2, database().getAllPlaylist().get(0).getCountSong());
    }

    /** Songs fetched for a list or a row that has changed since are not put into it. */
    @Test
    public void lateFetchesLandOnlyWhereTheyAreStillWanted() throws Exception {
        // Both lists start loading three ids, and 5001 is removed before the loads finish. Once
        // the looper idles, each list must hold only the two remaining songs, in order.
        MainActivity main = onPlaylistTab(StartApp.launch().get());
        main.addFavotite("5001_5000_13");
        FavoriteFragment favorites = fragment(main, FavoriteFragment.class);
        favorites.loadListviewFavorite();
        favorites.callBackDeleteSongFavorite("5001");
        main.addPlaylistDB(new Playlist(0, "Mix", 3, "5001_5000_13"));
        store.idPlaylistCurent = 0;
        PlaylistFragment playlists = fragment(main, PlaylistFragment.class);
        playlists.loadListViewSongPlaylist("5001_5000_13");
        playlists.callBackDeleteSongPlaylist("5001");
        ListView[] lists = {list(main, R.id.lvFavorite), list(main, R.id.lvSongPlaylist)};
        View[] reused = new View[2];
        // Row 0's view is passed back in as the recycled view for row 1, so a late fill meant for
        // row 0 must not overwrite row 1's title.
        for (int i = 0; i < 2; i++) {
            reused[i] = lists[i].getAdapter().getView(0, null, lists[i]);
            lists[i].getAdapter().getView(1, reused[i], lists[i]);
        }
        idle();
        for (List<Song> songs : Arrays.asList(store.listSongFavorite, store.listSongPlaylistCurren)) {
            assertEquals(2, songs.size());
            assertEquals("Paper Lanterns", songs.get(0).getTitle());
            assertEquals("Blue River", songs.get(1).getTitle());
        }
        assertEquals("Blue River", text(reused[0], R.id.txtItemNameSong));
        assertEquals("Blue River", text(reused[1], R.id.txtItemNameSong));
    }
}
