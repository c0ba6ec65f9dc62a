/*
 * Builds list rows for a playlist given as song id strings. Each row is filled from the
 * application Store's local song list when the id is among its local ids. Otherwise the song's
 * JSON is fetched from the server in the background, and the result is applied only if the row
 * still shows that id. A more button opens a popup menu chosen by whether the id is in the Store's
 * favorite ids, and menu picks and row taps are handed to three callback interfaces passed to the
 * constructor.
 */
package com.cloud.sound.freemusic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cloud.sound.freemusic.R;
import com.cloud.sound.freemusic.Store;
import com.cloud.sound.freemusic.asynctask.ParseJsonSongAsyncTask;
import com.cloud.sound.freemusic.constant.Constants;
import com.cloud.sound.freemusic.interfaces.AddSongPlaylistToFavoriteInterface;
import com.cloud.sound.freemusic.interfaces.DeleteSongPlaylistInterface;
import com.cloud.sound.freemusic.interfaces.OnItemClickSongPlaylistInterface;
import com.cloud.sound.freemusic.modul.Song;
import com.cloud.sound.freemusic.util.MethodUtils;

import java.util.ArrayList;

/**
 * Rows come from listIdSong rather than ArrayAdapter's own storage, which is why count and item
 * are overridden below.
 */
public class PlaylistSongAdapter extends ArrayAdapter<String> {
    /**
     * Used for Glide requests and to anchor popup menus.
     */
    Context context;
    /**
     * Held by reference, so changes the caller makes to this list show up on the next getView or
     * getCount.
     */
    ArrayList<String> listIdSong;

    private OnItemClickSongPlaylistInterface onItemClickSongPlaylistInterface;
    private DeleteSongPlaylistInterface deleteSongPlaylistInterface;
    private AddSongPlaylistToFavoriteInterface addSongPlaylistToFavoriteInterface;

    private Store store;

    String dateStart, font;

    public PlaylistSongAdapter(@NonNull Context context, int resource, ArrayList<String> listIdSong,
                               AddSongPlaylistToFavoriteInterface addSongPlaylistToFavoriteInterface,
                               DeleteSongPlaylistInterface deleteSongPlaylistInterface,
                               OnItemClickSongPlaylistInterface onItemClickSongPlaylistInterface) {
        // The list is not passed to super, so ArrayAdapter's internal list stays empty and only
        // the overrides below reflect listIdSong.
        super(context, resource);
        this.context = context;
        this.listIdSong = listIdSong;
        this.addSongPlaylistToFavoriteInterface = addSongPlaylistToFavoriteInterface;
        this.deleteSongPlaylistInterface = deleteSongPlaylistInterface;
        this.onItemClickSongPlaylistInterface = onItemClickSongPlaylistInterface;
        // The cast requires the application object to be a Store; otherwise construction throws
        // ClassCastException.
        store = (Store) context.getApplicationContext();
    }

    @Override
    public int getCount() {
        // A null list shows zero rows instead of failing.
        return listIdSong != null ? listIdSong.size() : 0;
    }

    @Nullable
    @Override
    public String getItem(int position) {
        // Position must be within the list; an out-of-range index throws from ArrayList.get.
        return listIdSong != null ? listIdSong.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a song when the list is reordered.
        return position;
    }

    @NonNull
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled row is reused as is; a new one is inflated only when the ListView has none to
        // offer.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.item_lv_song, null);
        }

        if (view != null) {
            final ImageView imgItemCoverSong = view.findViewById(R.id.imgItemCoverSong);
            ImageView imgItemMoreSong = view.findViewById(R.id.imgItemMoreSong);
            TextView txtItemNameSong = view.findViewById(R.id.txtItemNameSong);
            TextView txtItemInfoSong = view.findViewById(R.id.txtItemInfoSong);
            TextView txtItemCountFavoriteSong = view.findViewById(R.id.txtItemCountFavoriteSong);
            TextView txtItemCountPlaySong = view.findViewById(R.id.txtItemCountPlaySong);
            final LinearLayout layoutItemCountSong = view.findViewById(R.id.layoutItemCountSong);
            RelativeLayout layoutItemMoreSong = view.findViewById(R.id.layoutItemMoreSong);
            RelativeLayout layoutItemSong = view.findViewById(R.id.layoutItemSong);

            // The row keeps the id it shows, so a fetch that ends after the row was reused is
            // dropped.
            final View row = view;
            row.setTag(listIdSong.get(position));
            // Local songs are shown from the stored list; others are loaded from the server
            if (MethodUtils.split_String(store.idListSongLocal).contains(listIdSong.get(position))) {
                // Scans the whole local list comparing the id string with String.valueOf(getId());
                // there is no break, so if two local songs share an id the later one fills the
                // row.
                for (int i = 0; i < store.listSongLocal.size(); i++) {
                    if (listIdSong.get(position).equals(String.valueOf(store.listSongLocal.get(i).getId()))) {
                        final Song song = store.listSongLocal.get(i);
                        // Local songs have no like or play counts here, and a recycled row may
                        // still have them visible from a remote song.
                        layoutItemCountSong.setVisibility(View.GONE);
                        if (song.getArtwork_url() != null) {
                            Glide.with(context).load(song.getArtwork_url()).into(imgItemCoverSong);
                        } else {
                            // Clearing cancels any Glide load still pending on a recycled image
                            // view, so an earlier cover cannot land after the placeholder is set.
                            Glide.clear(imgItemCoverSong);
                            imgItemCoverSong.setImageResource(R.drawable.ico_song);
                        }
                        txtItemNameSong.setText(song.getTitle());
                        txtItemInfoSong.setText(song.getUserName());
                    }
                }
            } else {
                // onPostExecute runs on the UI thread, so it can touch the captured row views
                // directly.
                ParseJsonSongAsyncTask parseJsonSongAsyncTask = new ParseJsonSongAsyncTask() {
                    @Override
                    protected void onPostExecute(Song song) {
                        super.onPostExecute(song);
                        // Example: this task was started for position 3 with id "A", but the row
                        // has since been rebound to id "B"; the tag is "B", so the result is
                        // dropped instead of overwriting the row.
                        if (!listIdSong.get(position).equals(row.getTag())) return;
                        // Remote songs carry counts, so the count area is shown again even if a
                        // local song hid it on this recycled row.
                        layoutItemCountSong.setVisibility(View.VISIBLE);
                        if (song.getArtwork_url() != null) {
                            Glide.with(context).load(song.getArtwork_url()).into(imgItemCoverSong);
                        } else {
                            imgItemCoverSong.setImageResource(R.drawable.ico_song);
                        }
                        txtItemNameSong.setText(song.getTitle());
                        txtItemInfoSong.setText(song.getUserName());
                        // Counts go through String.valueOf because setText with an int would be
                        // taken as a string resource id.
                        txtItemCountFavoriteSong.setText(String.valueOf(song.getLikes_count()));
                        txtItemCountPlaySong.setText(String.valueOf(song.getPlayback_count()));
                    }
                };
                // A new task starts on every bind of a non-local id, so scrolling a row back into
                // view fetches the song again.
                parseJsonSongAsyncTask.execute(Constants.uriSong(listIdSong.get(position)));
            }

            layoutItemMoreSong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A song already in favorites gets a menu without the add-favorite entry, so
                    // only delete is handled in this branch.
                    if (MethodUtils.split_String(store.listIDSongFavorite).contains(listIdSong.get(position))) {
                        final PopupMenu popupMenu = new PopupMenu(context, v);
                        MenuInflater menuInflater = popupMenu.getMenuInflater();
                        menuInflater.inflate(R.menu.item_menu_playlist_not_fav, popupMenu.getMenu());
                        popupMenu.show();
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.menuDelete:
                                        // The callback receives the song id, not the position, so
                                        // the receiver can find the song without relying on this
                                        // adapter's order.
                                        deleteSongPlaylistInterface.callBackDeleteSongPlaylist(listIdSong.get(position));
                                        popupMenu.dismiss();
                                        break;
                                }
                                // Each handled case dismisses the popup itself before the listener
                                // returns.
                                return false;
                            }
                        });
                    } else {
                        final PopupMenu popupMenu = new PopupMenu(context, v);
                        MenuInflater menuInflater = popupMenu.getMenuInflater();
                        menuInflater.inflate(R.menu.item_menu_playlist, popupMenu.getMenu());
                        popupMenu.show();
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.menuAddFavorite:
                                        // Like delete, add-to-favorite is reported by song id.
                                        addSongPlaylistToFavoriteInterface.callBackAddSongPlaylistToFavorite(listIdSong.get(position));
                                        popupMenu.dismiss();
                                        break;
                                    case R.id.menuDelete:
                                        deleteSongPlaylistInterface.callBackDeleteSongPlaylist(listIdSong.get(position));
                                        popupMenu.dismiss();
                                        break;
                                }
                                return false;
                            }
                        });
                    }
                }
            });

            layoutItemSong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Row taps report the position, so the receiver must index the same list this
                    // adapter was given.
                    onItemClickSongPlaylistInterface.callBackOnItemClickSongPlaylist(position);
                }
            });

        }

        // The same view object is returned whether it was recycled or newly inflated.
        return view;
    }
}
