/*
 * Builds list rows for search results held as Song objects, binding each row directly from the
 * Song at its position with no background work. The row shows cover, title, user name and like and
 * play counts. Its more button opens a popup menu chosen by whether the song's id, as a string, is
 * among the Store's favorite ids. Menu picks and row taps are reported by position through three
 * callback interfaces passed to the constructor.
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
import com.cloud.sound.freemusic.interfaces.AddSearchToFavoriteInterface;
import com.cloud.sound.freemusic.interfaces.AddSearchToPlaylistInterface;
import com.cloud.sound.freemusic.interfaces.OnItemClickSearchInterface;
import com.cloud.sound.freemusic.modul.Song;
import com.cloud.sound.freemusic.util.MethodUtils;

import java.util.ArrayList;

/**
 * Rows come from listSong rather than ArrayAdapter's own storage, which the getCount and getItem
 * overrides rely on.
 */
public class SearchAdapter extends ArrayAdapter<Song> {
    Context context;
    /**
     * Held by reference; positions handed to callbacks index into this same list.
     */
    ArrayList<Song> listSong;

    private Store store;

    AddSearchToPlaylistInterface addSearchToPlaylistInterface;
    AddSearchToFavoriteInterface addSearchToFavoriteInterface;
    OnItemClickSearchInterface onItemClickSearchInterface;

    String dateStart, font;

    public SearchAdapter(@NonNull Context context, int resource, ArrayList<Song> listSong,
                         AddSearchToPlaylistInterface addSearchToPlaylistInterface,
                         AddSearchToFavoriteInterface addSearchToFavoriteInterface,
                         OnItemClickSearchInterface onItemClickSearchInterface) {
        // The list is not given to super, so ArrayAdapter's internal list stays empty.
        super(context, resource);
        this.context = context;
        this.listSong = listSong;

        // The application object must be a Store, or this cast throws ClassCastException.
        store = (Store) context.getApplicationContext();

        this.addSearchToPlaylistInterface = addSearchToPlaylistInterface;
        this.addSearchToFavoriteInterface = addSearchToFavoriteInterface;
        this.onItemClickSearchInterface = onItemClickSearchInterface;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows.
        return listSong != null ? listSong.size() : 0;
    }

    @Nullable
    @Override
    public Song getItem(int position) {
        // Position must be within the list, or ArrayList.get throws.
        return listSong != null ? listSong.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not identify a song across list changes.
        return position;
    }

    @NonNull
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A new row is inflated only when the ListView has no recycled one to reuse.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.item_lv_song, null);
        }

        if (view != null) {
            ImageView imgItemCoverSong = view.findViewById(R.id.imgItemCoverSong);
            ImageView imgItemMoreSong = view.findViewById(R.id.imgItemMoreSong);
            TextView txtItemNameSong = view.findViewById(R.id.txtItemNameSong);
            TextView txtItemInfoSong = view.findViewById(R.id.txtItemInfoSong);
            TextView txtItemCountFavoriteSong = view.findViewById(R.id.txtItemCountFavoriteSong);
            TextView txtItemCountPlaySong = view.findViewById(R.id.txtItemCountPlaySong);
            LinearLayout layoutItemCountSong = view.findViewById(R.id.layoutItemCountSong);
            RelativeLayout layoutItemMoreSong = view.findViewById(R.id.layoutItemMoreSong);
            RelativeLayout layoutItemSong = view.findViewById(R.id.layoutItemSong);

            // Always made visible because search results always carry counts.
            layoutItemCountSong.setVisibility(View.VISIBLE);
            // An empty artwork URL selects the bundled icon; otherwise Glide loads into the view,
            // which replaces any earlier request on a recycled image view.
            if (!listSong.get(position).getArtwork_url().equals(""))
                Glide.with(context).load(listSong.get(position).getArtwork_url()).into(imgItemCoverSong);
            else
                imgItemCoverSong.setImageResource(R.drawable.ico_song);
            txtItemNameSong.setText(listSong.get(position).getTitle());
            txtItemInfoSong.setText(listSong.get(position).getUserName());
            // String.valueOf keeps setText from treating the int as a string resource id.
            txtItemCountFavoriteSong.setText(String.valueOf(listSong.get(position).getLikes_count()));
            txtItemCountPlaySong.setText(String.valueOf(listSong.get(position).getPlayback_count()));

            layoutItemMoreSong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The numeric id is turned into a string so it can match entries from the
                    // Store's favorite id string.
                    if (MethodUtils.split_String(store.listIDSongFavorite).contains(String.valueOf(listSong.get(position).getId()))) {
                        final PopupMenu popupMenu = new PopupMenu(context, v);
                        MenuInflater menuInflater = popupMenu.getMenuInflater();
                        // Favorited songs get a menu offering only add-to-playlist.
                        menuInflater.inflate(R.menu.item_menu_not_fav, popupMenu.getMenu());
                        popupMenu.show();
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.menuAddPlaylist:
                                        // Reports the position, so the receiver looks up the song
                                        // in the list it supplied.
                                        addSearchToPlaylistInterface.callBackAddSearchToPlaylist(position);
                                        popupMenu.dismiss();
                                        break;
                                }
                                return false;
                            }
                        });
                    } else {
                        final PopupMenu popupMenu = new PopupMenu(context, v);
                        MenuInflater menuInflater = popupMenu.getMenuInflater();
                        // Songs not yet favorited get a menu with both add-to-favorite and
                        // add-to-playlist.
                        menuInflater.inflate(R.menu.item_menu, popupMenu.getMenu());
                        popupMenu.show();
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.menuAddFavorite:
                                        // Each handled case dismisses the popup itself before the
                                        // listener returns.
                                        addSearchToFavoriteInterface.callbackAddSearchToFavotite(position);
                                        popupMenu.dismiss();
                                        break;
                                    case R.id.menuAddPlaylist:
                                        addSearchToPlaylistInterface.callBackAddSearchToPlaylist(position);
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
                public void onClick(View v) {
                    // A tap anywhere on the row reports its position to the search click callback.
                    onItemClickSearchInterface.callBackOnItemClickSearch(position);
                }
            });
        }

        // The same view object is returned whether it was recycled or newly inflated.
        return view;
    }
}
