/*
 * Binds a list of Song objects to rows that show cover, title, artist, like count and play count.
 * Each row has a more button that opens a popup menu and a body that reports a tap. The popup's
 * choices depend on whether the song is already a favorite, which is checked against the id string
 * held by the shared Store application object. Every callback receives the row position, and the
 * caller maps it back to the song.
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
import com.cloud.sound.freemusic.interfaces.AddSongGenresToFavoriteInterface;
import com.cloud.sound.freemusic.interfaces.AddSongGenresToPlaylistInterface;
import com.cloud.sound.freemusic.interfaces.OnItemClickSongGenresInterface;
import com.cloud.sound.freemusic.modul.Song;
import com.cloud.sound.freemusic.util.MethodUtils;

import java.util.ArrayList;

public class GenresSongAdapter extends ArrayAdapter<Song> {

    Context context;
    /**
     * Read directly by getCount, getItem and getView; the super call gets no list.
     */
    ArrayList<Song> listSong;
    String font;
    String dateStart;
    AddSongGenresToPlaylistInterface addSongGenresToPlaylistInterface;
    AddSongGenresToFavoriteInterface addSongGenresToFavoriteInterface;
    OnItemClickSongGenresInterface onItemClickSongGenresInterface;
    /**
     * The application object, read only when a more button is pressed, to look up the current
     * favorites.
     */
    private Store store;

    public GenresSongAdapter(Context context, int resource, ArrayList<Song> listSong, AddSongGenresToPlaylistInterface addSongGenresToPlaylistInterface,
                             AddSongGenresToFavoriteInterface addSongGenresToFavoriteInterface, OnItemClickSongGenresInterface onItemClickSongGenresInterface) {
        super(context, resource);
        this.context = context;
        this.listSong = listSong;
        // The cast requires the application class to be Store; any other class throws
        // ClassCastException.
        store = (Store) context.getApplicationContext();
        this.addSongGenresToPlaylistInterface = addSongGenresToPlaylistInterface;
        this.addSongGenresToFavoriteInterface = addSongGenresToFavoriteInterface;
        this.onItemClickSongGenresInterface = onItemClickSongGenresInterface;
    }

    @Override
    public int getCount() {
        // A null list gives an empty view instead of an exception.
        return listSong != null ? listSong.size() : 0;
    }

    @Nullable
    @Override
    public Song getItem(int position) {
        return listSong != null ? listSong.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when none is recycled. All fields and listeners below are
            // reset on every call.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_lv_song, null);
        }
        if (convertView != null) {

            ImageView imgItemCoverSong = convertView.findViewById(R.id.imgItemCoverSong);
            ImageView imgItemMoreSong = convertView.findViewById(R.id.imgItemMoreSong);
            TextView txtItemNameSong = convertView.findViewById(R.id.txtItemNameSong);
            TextView txtItemInfoSong = convertView.findViewById(R.id.txtItemInfoSong);
            TextView txtItemCountFavoriteSong = convertView.findViewById(R.id.txtItemCountFavoriteSong);
            TextView txtItemCountPlaySong = convertView.findViewById(R.id.txtItemCountPlaySong);
            LinearLayout layoutItemCountSong = convertView.findViewById(R.id.layoutItemCountSong);
            RelativeLayout layoutItemMoreSong = convertView.findViewById(R.id.layoutItemMoreSong);
            RelativeLayout layoutItemSong = convertView.findViewById(R.id.layoutItemSong);

            // The counter block is made visible on every bind, because the same row layout may be
            // hidden by other code that reuses it.
            layoutItemCountSong.setVisibility(View.VISIBLE);
            // An empty artwork URL shows the default icon; the URL must not be null, or equals
            // throws.
            if (!listSong.get(position).getArtwork_url().equals("")) {
                Glide.with(context).load(listSong.get(position).getArtwork_url()).into(imgItemCoverSong);
            } else {
                imgItemCoverSong.setImageResource(R.drawable.ico_song);
            }

            txtItemNameSong.setText(listSong.get(position).getTitle());
            txtItemInfoSong.setText(listSong.get(position).getUserName());
            txtItemCountFavoriteSong.setText(String.valueOf(listSong.get(position).getLikes_count()));
            txtItemCountPlaySong.setText(String.valueOf(listSong.get(position).getPlayback_count()));


            // The favorite check runs at click time rather than at bind time, so the menu reflects
            // favorites added after the row was drawn.
            layoutItemMoreSong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Example: for a song with id 42, String.valueOf gives "42". If "42" is in the
                    // list split from store.listIDSongFavorite, the menu without an
                    // add-to-favorites entry is shown.
                    if (MethodUtils.split_String(store.listIDSongFavorite).contains(String.valueOf(listSong.get(position).getId()))) {
                        final PopupMenu popupMenu = new PopupMenu(context, view);
                        MenuInflater menuInflater = popupMenu.getMenuInflater();
                        menuInflater.inflate(R.menu.item_menu_not_fav, popupMenu.getMenu());
                        popupMenu.show();
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                // Only the add-to-playlist entry is handled in this menu; any
                                // other item id falls through with no action.
                                switch (menuItem.getItemId()) {

                                    case R.id.menuAddPlaylist:
                                        addSongGenresToPlaylistInterface.callBackAddSongGenresToPlaylist(position);
                                        // The popup is dismissed explicitly, and the listener
                                        // returns false afterward.
                                        popupMenu.dismiss();
                                        break;

                                }
                                return false;
                            }
                        });
                    } else {
                        final PopupMenu popupMenu = new PopupMenu(context, view);
                        MenuInflater menuInflater = popupMenu.getMenuInflater();
                        menuInflater.inflate(R.menu.item_menu, popupMenu.getMenu());
                        popupMenu.show();
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                // This menu handles both add-to-playlist and add-to-favorites;
                                // each passes the row position to its own callback.
                                switch (menuItem.getItemId()) {

                                    case R.id.menuAddPlaylist:
                                        addSongGenresToPlaylistInterface.callBackAddSongGenresToPlaylist(position);
                                        popupMenu.dismiss();
                                        break;
                                    case R.id.menuAddFavorite:
                                        addSongGenresToFavoriteInterface.callBackAddSongGenresToFavorite(position);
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
                public void onClick(View view) {
                    // A tap on the row body passes the position to the item callback.
                    onItemClickSongGenresInterface.callBackOnItemClickSongGenres(position);
                }
            });
        }
        return convertView;
    }


}
