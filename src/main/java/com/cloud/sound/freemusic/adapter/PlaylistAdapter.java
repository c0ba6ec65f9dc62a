/*
 * Shows a caller-owned list of Playlist objects as grid cells with the playlist name and its song
 * count, and turns two kinds of tap into callbacks that carry the cell position. getView reuses or
 * inflates a cell, applies the font asset named by Constants.font, fills in the text, then
 * attaches a delete listener to the icon and an open listener to the cell body. Count and item
 * lookups read the stored list rather than ArrayAdapter's own storage, so changes to that list
 * appear only after the adapter is notified.
 */
package com.cloud.sound.freemusic.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.sound.freemusic.R;
import com.cloud.sound.freemusic.constant.Constants;
import com.cloud.sound.freemusic.interfaces.DeletePlaylistInterface;
import com.cloud.sound.freemusic.interfaces.OnItemClickPlaylistInterface;
import com.cloud.sound.freemusic.modul.Playlist;

import java.util.ArrayList;

public class PlaylistAdapter extends ArrayAdapter<Playlist> {

    Context context;
    ArrayList<Playlist> listPlaylist;
    private DeletePlaylistInterface deletePlaylistInterface;
    String font;
    String dateStart;
    private OnItemClickPlaylistInterface onItemClickPlaylistInterface;

    public PlaylistAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull ArrayList<Playlist> listPlaylist, DeletePlaylistInterface deletePlaylistInterface,OnItemClickPlaylistInterface onItemClickPlaylistInterface) {
        // Nothing is passed to the superclass list, which is why getCount and getItem are
        // overridden to use listPlaylist.
        super(context, resource);
        this.context = context;
        this.listPlaylist = listPlaylist;
        this.deletePlaylistInterface = deletePlaylistInterface;
        this.onItemClickPlaylistInterface = onItemClickPlaylistInterface;
    }

    @Override
    public int getCount() {
        return listPlaylist != null ? listPlaylist.size() : 0;
    }

    @Nullable
    @Override
    public Playlist getItem(int position) {
        return listPlaylist != null ? listPlaylist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when a playlist before this one is
        // removed.
        return position;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //save and reuse
        if (convertView == null) {
            // A cell is inflated only when there is no recycled one; otherwise the old cell's
            // views are reused and rebound.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grv_playlist, null);
        }

        if (convertView != null) {
            //ánh xạ view
            TextView txtItemTitlePlaylist = convertView.findViewById(R.id.txtItemNamePlaylist);
            TextView txtItemInfoPlaylist = convertView.findViewById(R.id.txtItemInfoPlaylist);
            ImageView imgItemDeletePlaylist = convertView.findViewById(R.id.imgItemDeletePlaylist);
            RelativeLayout layoutItemPlaylist = convertView.findViewById(R.id.layoutItemPlaylist);

            // The typeface is loaded from assets on every bind, for every cell.
            Typeface type = Typeface.createFromAsset(context.getAssets(), Constants.font);
            //set font
            txtItemTitlePlaylist.setTypeface(type);
            txtItemInfoPlaylist.setTypeface(type);

            //set data
            txtItemTitlePlaylist.setText(listPlaylist.get(position).getNamePlaylist());
            // For example, a count of 3 gives "3 songs"; the word stays plural for a count of 1.
            txtItemInfoPlaylist.setText(listPlaylist.get(position).getCountSong() + " songs");

            //sự kiện xoá playlist
            imgItemDeletePlaylist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the position is reported; because listeners are rebound in each
                    // getView, it is the position of the playlist the cell shows now.
                    deletePlaylistInterface.callBackDeletePlalist(position);
                }
            });

            //sự kiện click item Playlist
            layoutItemPlaylist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opening is also identified only by position, matching getItem, so the
                    // receiver can call getItem(position) to get the Playlist.
                    onItemClickPlaylistInterface.callBackOnItemClick(position);
                }
            });
        }

        return convertView;
    }
}
