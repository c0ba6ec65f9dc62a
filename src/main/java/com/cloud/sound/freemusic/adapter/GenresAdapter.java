/*
 * Shows one cell per Genres entry, with a cover image loaded through Glide or a default icon, and
 * the genre's name.
 */
package com.cloud.sound.freemusic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cloud.sound.freemusic.R;
import com.cloud.sound.freemusic.modul.Genres;

import java.util.ArrayList;

public class GenresAdapter extends ArrayAdapter<Genres> {

    Context context;
    /**
     * Held by reference and read directly by getCount, getItem and getView; the super call gets no
     * list.
     */
    ArrayList<Genres> listGenres;
    String font;
    String dateStart;

    public GenresAdapter(Context context, int resource, ArrayList<Genres> listGenres) {
        super(context, resource);
        this.context = context;
        this.listGenres = listGenres;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells instead of an exception.
        return listGenres != null ? listGenres.size() : 0;
    }

    @Nullable
    @Override
    public Genres getItem(int position) {
        return listGenres != null ? listGenres.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A cell is inflated only when none is recycled. The image and title below are set on
            // every call, so a reused cell never keeps old content.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grv_genres, null);
        }
        if (convertView != null) {
            ImageView imgItemCoverGenres = convertView.findViewById(R.id.imgItemCoverGenres);
            TextView txtItemTitleGenres = convertView.findViewById(R.id.txtItemTitleGenres);
            // An empty cover URI falls back to the default icon; getUriCover must not return null
            // here, or equals throws.
            if (!listGenres.get(position).getUriCover().equals("")) {
                Glide.with(context).load(listGenres.get(position).getUriCover()).into(imgItemCoverGenres);
            } else {
                imgItemCoverGenres.setImageResource(R.drawable.ico_song);
            }


            txtItemTitleGenres.setText(listGenres.get(position).getNameGenres());
        }

        return convertView;
    }

}
