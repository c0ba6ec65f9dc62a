/*
 * Binds the songs of the play list to rows and highlights the one whose index equals store.pos on
 * the shared Store object. A row shows its like and play counts unless the song's like count is
 * -1, in which case only cover, title and artist are shown. A tap on a row passes its position to
 * a callback.
 */
package com.cloud.sound.freemusic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cloud.sound.freemusic.R;
import com.cloud.sound.freemusic.Store;
import com.cloud.sound.freemusic.interfaces.OnItemClickListPlayInterface;
import com.cloud.sound.freemusic.modul.Song;

import java.util.ArrayList;

public class ListPlayAdapter extends ArrayAdapter<Song> {

    Context context;
    /**
     * Read directly by getCount, getItem and getView; the super call gets no list.
     */
    ArrayList<Song> listSong;
    String font;
    String dateStart;
    private OnItemClickListPlayInterface onItemClickListPlayInterface;
    /**
     * The application object; its pos field selects the highlighted row.
     */
    private Store store;

    public ListPlayAdapter(Context context, int resource, ArrayList<Song> listSong, OnItemClickListPlayInterface onItemClickListPlayInterface) {
        super(context, resource);
        this.context = context;
        this.listSong = listSong;
        this.onItemClickListPlayInterface = onItemClickListPlayInterface;
        // The cast requires the application class to be Store; any other class throws
        // ClassCastException.
        store = (Store) context.getApplicationContext();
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
            // A row is inflated only when none is recycled, so every visual state below is set
            // explicitly on each bind.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_lv_song_listplay, null);
        }
        if (convertView != null) {
            ImageView imgItemCoverSong = convertView.findViewById(R.id.imgItemCoverSong);
            ImageView imgIconPlay = convertView.findViewById(R.id.imgIconPlay);
            TextView txtItemNameSong = convertView.findViewById(R.id.txtItemNameSong);
            TextView txtItemInfoSong = convertView.findViewById(R.id.txtItemInfoSong);
            TextView txtItemCountFavoriteSong = convertView.findViewById(R.id.txtItemCountFavoriteSong);
            TextView txtItemCountPlaySong = convertView.findViewById(R.id.txtItemCountPlaySong);
            LinearLayout layoutItemCountSong = convertView.findViewById(R.id.layoutItemCountSong);
            RelativeLayout layoutItemSong = convertView.findViewById(R.id.layoutItemSong);

            layoutItemCountSong.setVisibility(View.VISIBLE);

            // Both branches set a tint, so a recycled row that was highlighted is reset. Example:
            // with store.pos 2, only row 2 gets a white icon and every other row gets the
            // background color. The list must be redrawn for a change of pos to show.
            if (store.pos == position) {
                imgIconPlay.setColorFilter(Color.WHITE);
            } else {
                imgIconPlay.setColorFilter(context.getResources().getColor(R.color.colorBackGround));
            }

            // A like count of -1 selects the compact layout in the else branch, where the counter
            // block is hidden.
            if (listSong.get(position).getLikes_count() != -1) {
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
            } else {
                if (!listSong.get(position).getArtwork_url().equals("")) {
                    Glide.with(context).load(listSong.get(position).getArtwork_url()).into(imgItemCoverSong);
                } else {
                    imgItemCoverSong.setImageResource(R.drawable.ico_song);
                }
                txtItemNameSong.setText(listSong.get(position).getTitle());
                txtItemInfoSong.setText(listSong.get(position).getUserName());
                // The counter block is hidden after the text is set, which overrides the VISIBLE
                // set earlier in this bind.
                layoutItemCountSong.setVisibility(View.GONE);
            }

            layoutItemSong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is replaced on every bind, so it always reports this row's
                    // current position.
                    onItemClickListPlayInterface.callBackOnItemClickListPlay(position);
                }
            });
        }
        return convertView;
    }

}
