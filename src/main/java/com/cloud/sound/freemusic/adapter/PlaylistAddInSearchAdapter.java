/*
 * Lists a caller-owned set of playlists as targets when adding a song found by search, each row
 * showing the name and song count in black text with the Constants.font typeface. getView inflates
 * or recycles an item_add_playlist row, binds it from listPlaylist and attaches one listener that
 * hands the tapped position to the search-screen callback. Because the superclass holds no items,
 * getCount and getItem read listPlaylist directly.
 */
package com.cloud.sound.freemusic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.sound.freemusic.R;
import com.cloud.sound.freemusic.constant.Constants;
import com.cloud.sound.freemusic.interfaces.OnItemClickPlaylistInSearchInterface;
import com.cloud.sound.freemusic.modul.Playlist;

import java.util.ArrayList;

public class PlaylistAddInSearchAdapter extends ArrayAdapter<Playlist> {

    Context context;
    ArrayList<Playlist> listPlaylist;
    OnItemClickPlaylistInSearchInterface onItemClickPlaylistInSearchInterface;
    String font;
    String dateStart;

    public PlaylistAddInSearchAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull ArrayList<Playlist> listPlaylist, OnItemClickPlaylistInSearchInterface onItemClickPlaylistInSearchInterface) {
        // ArrayAdapter receives no list, so the overrides below are the only source of rows.
        super(context, resource);
        this.context = context;
        this.listPlaylist = listPlaylist;
        this.onItemClickPlaylistInSearchInterface = onItemClickPlaylistInSearchInterface;
    }

    @Override
    public int getCount() {
        // A null list produces an empty picker instead of a NullPointerException.
        return listPlaylist != null ? listPlaylist.size() : 0;
    }

    @Nullable
    @Override
    public Playlist getItem(int position) {
        return listPlaylist != null ? listPlaylist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it identifies a row, not a playlist.
        return position;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //save and reuse
        if (convertView == null) {
            // A new row is inflated only when no recycled row is available; otherwise the old one
            // is rebound.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_add_playlist, null);
        }

        if (convertView != null) {
            //ánh xạ view
            RelativeLayout layoutItemPlaylist = convertView.findViewById(R.id.layoutItemAddToPlaylist);
            TextView txtItemTitlePlaylist = convertView.findViewById(R.id.txtItemNameAddToPlaylist);
            TextView txtItemInfoPlaylist = convertView.findViewById(R.id.txtItemInfoAddToPlaylist);

            // A typeface is loaded from the font asset on every bind.
            Typeface type = Typeface.createFromAsset(context.getAssets(), Constants.font);
            //set font
            txtItemTitlePlaylist.setTypeface(type);
            txtItemInfoPlaylist.setTypeface(type);

            //set color
            txtItemTitlePlaylist.setTextColor(Color.BLACK);
            // Text is set to black on each bind regardless of the row's earlier state.
            txtItemInfoPlaylist.setTextColor(Color.BLACK);

            //set data
            txtItemTitlePlaylist.setText(listPlaylist.get(position).getNamePlaylist());
            // For example, a count of 0 shows "0 songs".
            txtItemInfoPlaylist.setText(listPlaylist.get(position).getCountSong() + " songs");

            //sự kiện click item Playlist
            layoutItemPlaylist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the position is passed; the receiver can call getItem(position) to get
                    // the chosen Playlist.
                    onItemClickPlaylistInSearchInterface.callBackOnItemClickPlaylistInSearch(position);
                }
            });
        }

        return convertView;
    }
}
