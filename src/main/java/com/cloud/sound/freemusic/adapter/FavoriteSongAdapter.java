/*
 * Builds the rows of a favorites list in which each item is only a song id. getView first looks
 * the id up in the locally stored songs on the shared Store application object and fills the row
 * from there without counts. Otherwise it starts a ParseJsonSongAsyncTask for that id and fills
 * the row, counts included, when the parsed Song arrives. The heart icon reports the row's song id
 * to a delete callback, and a tap on the row reports its position to an item-click callback.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cloud.sound.freemusic.R;
import com.cloud.sound.freemusic.Store;
import com.cloud.sound.freemusic.asynctask.ParseJsonSongAsyncTask;
import com.cloud.sound.freemusic.constant.Constants;
import com.cloud.sound.freemusic.interfaces.DeleteSongFavoriteInterface;
import com.cloud.sound.freemusic.interfaces.OnItemClickFavoriteInterface;
import com.cloud.sound.freemusic.modul.Song;
import com.cloud.sound.freemusic.util.MethodUtils;

import java.util.ArrayList;

public class FavoriteSongAdapter extends ArrayAdapter<String> {

    Context context;
    /**
     * Song ids, one per row, held by reference. The super call gets no list, so getCount, getItem
     * and getView all read this field instead.
     */
    ArrayList<String> listIdSong;
    String font;
    String dateStart;
    DeleteSongFavoriteInterface deleteSongFavoriteInterface;
    OnItemClickFavoriteInterface onItemClickFavoriteInterface;
    /**
     * The application object, shared across screens. It supplies the local song id string and the
     * list of local Song objects.
     */
    private Store store;

    public FavoriteSongAdapter(Context context, int resource, ArrayList<String> listIdSong, DeleteSongFavoriteInterface deleteSongFavoriteInterface,
                               OnItemClickFavoriteInterface onItemClickFavoriteInterface) {
        super(context, resource);
        this.context = context;
        this.listIdSong = listIdSong;
        this.deleteSongFavoriteInterface = deleteSongFavoriteInterface;
        this.onItemClickFavoriteInterface = onItemClickFavoriteInterface;
        // The cast requires the app's application class to be Store; any other class throws
        // ClassCastException when the adapter is built.
        store = (Store) context.getApplicationContext();
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view instead of an exception.
        return listIdSong != null ? listIdSong.size() : 0;
    }

    @Nullable
    @Override
    public String getItem(int position) {
        return listIdSong != null ? listIdSong.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none is recycled. Every later step rebinds the row, because
        // a recycled row still shows its previous song.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_lv_song_favorite, null);
        }
        if (convertView != null) {
            final ImageView imgItemCoverSong = convertView.findViewById(R.id.imgItemCoverSong);
            final ImageView imgIconFavorite = convertView.findViewById(R.id.imgIconFavorite);
            final TextView txtItemNameSong = convertView.findViewById(R.id.txtItemNameSong);
            final TextView txtItemInfoSong = convertView.findViewById(R.id.txtItemInfoSong);
            final TextView txtItemCountFavoriteSong = convertView.findViewById(R.id.txtItemCountFavoriteSong);
            final TextView txtItemCountPlaySong = convertView.findViewById(R.id.txtItemCountPlaySong);
            final LinearLayout layoutItemCountSong = convertView.findViewById(R.id.layoutItemCountSong);
            RelativeLayout layoutItemSong = convertView.findViewById(R.id.layoutItemSong);
            imgIconFavorite.setColorFilter(context.getResources().getColor(R.color.colorText));
            // The row keeps the id it shows, so a fetch that ends after the row was reused is
            // dropped.
            final View row = convertView;
            row.setTag(listIdSong.get(position));
            // Ids that appear in the list split from store.idListSongLocal are filled from memory;
            // every other id is fetched.
            if (MethodUtils.split_String(store.idListSongLocal).contains(listIdSong.get(position))) {
                try {
                    // Every local song is scanned, and its numeric id is compared as text. For
                    // example, id 456 becomes "456" and matches a row id of "456".
                    for (int i = 0; i < store.listSongLocal.size(); i++) {
                        if (listIdSong.get(position).equals(String.valueOf(store.listSongLocal.get(i).getId()))) {
                            final Song song = store.listSongLocal.get(i);
                            // Local songs show no like or play counts, so the counter block that a
                            // recycled row may have left visible is hidden.
                            layoutItemCountSong.setVisibility(View.GONE);
                            if (!song.getArtwork_url().equals("")) {
                                Glide.with(context).load(song.getArtwork_url()).into(imgItemCoverSong);
                            } else {
                                // Clearing cancels any Glide load still pending on this view, so
                                // an older request cannot replace the placeholder.
                                Glide.clear(imgItemCoverSong);
                                imgItemCoverSong.setImageResource(R.drawable.ico_song);
                            }
                            txtItemNameSong.setText(song.getTitle());
                            txtItemInfoSong.setText(song.getUserName());
                        }
                    }
                } catch (Exception e) {

                }

            } else {
                try {
                    // onPostExecute runs on the main thread, so the captured row views can be set
                    // directly.
                    ParseJsonSongAsyncTask parseJsonSongAsyncTask = new ParseJsonSongAsyncTask() {
                        //hàm này thực thi sau khi xử lý xong
                        @Override
                        protected void onPostExecute(Song song) {
                            super.onPostExecute(song);
                            // Example: the row showed position 0 with id "123", then was recycled
                            // for position 5 and tagged "789". When the fetch for "123" finishes,
                            // "123" does not equal "789", so the result is dropped.
                            if (!listIdSong.get(position).equals(row.getTag())) return;
                            layoutItemCountSong.setVisibility(View.VISIBLE);
                            // A null artwork URL and an empty one both fall back to the default
                            // song icon.
                            if (song.getArtwork_url() != null) {
                                if (!song.getArtwork_url().equals("")) {
                                    Glide.with(context).load(song.getArtwork_url()).into(imgItemCoverSong);
                                } else {
                                    imgItemCoverSong.setImageResource(R.drawable.ico_song);
                                }
                            } else {
                                imgItemCoverSong.setImageResource(R.drawable.ico_song);
                            }
                            txtItemNameSong.setText(song.getTitle());
                            txtItemInfoSong.setText(song.getUserName());
                            txtItemCountFavoriteSong.setText(String.valueOf(song.getLikes_count()));
                            txtItemCountPlaySong.setText(String.valueOf(song.getPlayback_count()));
                        }
                    };
                    // The request URI is built from this row's id, and the parsed Song comes back
                    // to onPostExecute above.
                    parseJsonSongAsyncTask.execute(Constants.uriSong(listIdSong.get(position)));
                } catch (Exception e) {

                }
            }

            // Listeners are set on every bind and replace the previous ones, so a recycled row
            // always reports its current position.
            imgIconFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The delete callback gets the song id, not the position.
                    deleteSongFavoriteInterface.callBackDeleteSongFavorite(listIdSong.get(position));
                }
            });
            layoutItemSong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item callback gets the position and has to resolve the song itself.
                    onItemClickFavoriteInterface.callBackOnItemClickFavorite(position);
                }
            });
        }


        return convertView;
    }

}
