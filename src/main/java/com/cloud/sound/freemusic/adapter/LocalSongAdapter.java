/*
 * Binds a caller-owned list of Song objects to list rows, showing each row's cover, title and user
 * name, and sends taps back to the host through callback interfaces. getView inflates a row or
 * reuses one, loads the artwork with Glide or falls back to a bundled icon, and attaches fresh
 * listeners that capture the row position. A tap on the row goes to the local-item callback. A tap
 * on the more area opens a popup menu whose entries depend on whether the song's id appears in the
 * favorite id string held by the Store application object. The adapter reads the list directly, so
 * changes the caller makes to it show only after the adapter is notified.
 */
package com.cloud.sound.freemusic.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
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
import com.cloud.sound.freemusic.interfaces.AddSongLocalToFavoriteInterface;
import com.cloud.sound.freemusic.interfaces.AddSongLocalToPlaylistInterface;
import com.cloud.sound.freemusic.interfaces.OnItemClickLocalInterface;
import com.cloud.sound.freemusic.interfaces.OnItemClickPlayListInLocalInterface;
import com.cloud.sound.freemusic.modul.Song;
import com.cloud.sound.freemusic.util.MethodUtils;

import java.util.ArrayList;

public class LocalSongAdapter extends ArrayAdapter<Song> {

    AddSongLocalToPlaylistInterface addSongLocalToPlaylistInterface;
    Context context;
    /**
     * Application object cast from the context; it gives access to the favorite id string, which
     * is read each time the more menu opens.
     */
    Store store;
    /**
     * The constructor assigns the caller's list to this field, so getCount, getItem and getView
     * all read whatever the caller has put in it.
     */
    ArrayList<Song> listSong;
    AddSongLocalToFavoriteInterface addSongLocalToFavoriteInterface;
    OnItemClickLocalInterface onItemClickLocalInterface;
    OnItemClickPlayListInLocalInterface onItemClickPlayListInLocalInterface;
    String font;
    String dateStart;

    public LocalSongAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull ArrayList<Song> listSong, AddSongLocalToPlaylistInterface addSongLocalToPlaylistInterface, AddSongLocalToFavoriteInterface addSongLocalToFavoriteInterface, OnItemClickPlayListInLocalInterface onItemClickPlayListInLocalInterface, OnItemClickLocalInterface onItemClickLocalInterface) {
        // Only the context and layout id reach ArrayAdapter, so its own storage stays empty; the
        // count and item overrides below are what make rows appear.
        super(context, resource);
        this.context = context;
        this.listSong = listSong;
        this.addSongLocalToPlaylistInterface = addSongLocalToPlaylistInterface;
        this.addSongLocalToFavoriteInterface = addSongLocalToFavoriteInterface;
        this.onItemClickPlayListInLocalInterface = onItemClickPlayListInLocalInterface;
        this.onItemClickLocalInterface = onItemClickLocalInterface;
        // The cast throws ClassCastException unless the application object is a Store.
        store = ((Store) context.getApplicationContext());
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of a NullPointerException.
        return listSong != null ? listSong.size() : 0;
    }

    @Nullable
    @Override
    public Song getItem(int position) {
        // The position is not range-checked; an index outside the list throws
        // IndexOutOfBoundsException from ArrayList.get.
        return listSong != null ? listSong.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed earlier in
        // the list.
        return position;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //save and reuse
        if (convertView == null) {
            // A row is inflated only when the ListView has no recycled row to offer; a recycled
            // row keeps its old data and listeners until they are overwritten below.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_lv_song, null);
        }

        if (convertView != null) {

            //ánh xạ view
            final ImageView imgItemCoverSong = convertView.findViewById(R.id.imgItemCoverSong);
            final ImageView imgItemMoreSong = convertView.findViewById(R.id.imgItemMoreSong);
            final TextView txtItemNameSong = convertView.findViewById(R.id.txtItemNameSong);
            final TextView txtItemInfoSong = convertView.findViewById(R.id.txtItemInfoSong);
            final LinearLayout layoutItemCountSong = convertView.findViewById(R.id.layoutItemCountSong);
            final RelativeLayout layoutItemMoreSong = convertView.findViewById(R.id.layoutItemMoreSong);
            final RelativeLayout layoutItemSong = convertView.findViewById(R.id.layoutItemSong);

            // The count area is hidden on every bind, so a recycled row never shows it.
            layoutItemCountSong.setVisibility(View.GONE);

            // An empty artwork URL takes the else branch; any other value is handed to Glide as
            // the image source.
            if (!listSong.get(position).getArtwork_url().equals("")) {
                Glide.with(context).load(listSong.get(position).getArtwork_url()).into(imgItemCoverSong);
            } else {
                // Clearing cancels any load still pending for the song that last used this
                // recycled row, so that load cannot land over the default icon set next.
                Glide.clear(imgItemCoverSong);
                imgItemCoverSong.setImageResource(R.drawable.ico_song);
            }
            //set data view
            txtItemNameSong.setText(listSong.get(position).getTitle());
            txtItemInfoSong.setText(listSong.get(position).getUserName());

            //sự kiện click more
            layoutItemMoreSong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The favorite check runs at tap time, not bind time, so a song favorited
                    // after its row was drawn still gets the right menu. The song id is turned
                    // into a string and looked up in the result of MethodUtils.split_String on the
                    // stored favorite ids.
                    if (MethodUtils.split_String(store.listIDSongFavorite).contains(String.valueOf(listSong.get(position).getId()))) {
                        PopupMenu popup = new PopupMenu(context, view);
                        MenuInflater inflater = popup.getMenuInflater();
                        // Songs already in favorites get this menu, and only its add-to-playlist
                        // entry is acted on.
                        inflater.inflate(R.menu.item_menu_not_fav, popup.getMenu());
                        popup.show();

                        //sự kiện when click menu in popup menu
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                switch (menuItem.getItemId()) {
                                    case R.id.menuAddPlaylist:
                                        //add playlist
                                        addSongLocalToPlaylistInterface.callBackAddSongLocalToPlaylist(position);
                                        popup.dismiss();
                                        break;
                                }
                                // The popup is dismissed explicitly in the handled case; any other
                                // item falls through and nothing is done.
                                return false;
                            }
                        });
                    } else {
                        PopupMenu popup = new PopupMenu(context, view);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.item_menu, popup.getMenu());
                        popup.show();

                        //sự kiện when click menu in popup menu
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                switch (menuItem.getItemId()) {
                                    case R.id.menuAddFavorite:
                                        //add favorite
                                        addSongLocalToFavoriteInterface.callBackAddSongLocalToFavorite(position);
                                        popup.dismiss();
                                        break;
                                    case R.id.menuAddPlaylist:
                                        //add playlist
                                        addSongLocalToPlaylistInterface.callBackAddSongLocalToPlaylist(position);
                                        popup.dismiss();
                                        break;
                                }
                                return false;
                            }
                        });
                    }

                }
            });

            //click on item
            layoutItemSong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Listeners are replaced on every bind, so a recycled row reports the position
                    // it shows now rather than the one it was first inflated for.
                    onItemClickLocalInterface.callBackOnItemLocalClick(position);
                }
            });
        }

        return convertView;
    }

}
