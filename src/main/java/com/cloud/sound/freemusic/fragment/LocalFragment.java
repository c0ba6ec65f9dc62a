/*
 * Shows the device's songs in a list sorted by title and lets the user play a song, mark it as a
 * favorite or add it to a playlist. The song and playlist lists live in the shared Store
 * application object, and database and playback work is handed to the hosting MainActivity. The
 * song adapter calls back into this fragment. Adding to a playlist first records the chosen index
 * in indexSongSelect and then opens a picker dialog, which can switch to a create-playlist dialog
 * and back again. Pull to refresh reloads the songs from the content provider and sorts them
 * again.
 */
package com.cloud.sound.freemusic.fragment;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.widget.PullRefreshLayout;
import com.cloud.sound.freemusic.MainActivity;
import com.cloud.sound.freemusic.R;
import com.cloud.sound.freemusic.Store;
import com.cloud.sound.freemusic.adapter.LocalSongAdapter;
import com.cloud.sound.freemusic.adapter.PlaylistAddInLocalAdapter;
import com.cloud.sound.freemusic.constant.Constants;
import com.cloud.sound.freemusic.interfaces.AddSongLocalToFavoriteInterface;
import com.cloud.sound.freemusic.interfaces.AddSongLocalToPlaylistInterface;
import com.cloud.sound.freemusic.interfaces.OnItemClickLocalInterface;
import com.cloud.sound.freemusic.interfaces.OnItemClickPlayListInLocalInterface;
import com.cloud.sound.freemusic.modul.Playlist;
import com.cloud.sound.freemusic.modul.Song;
import com.cloud.sound.freemusic.provider.MusicContentProvider;

import java.text.Collator;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * Fragment dành cho nhạc ở local
 */
public class LocalFragment extends Fragment implements AddSongLocalToFavoriteInterface, AddSongLocalToPlaylistInterface, OnItemClickPlayListInLocalInterface, OnItemClickLocalInterface{
    private LocalSongAdapter localSongAdapter;
    private ListView lvListLocal;
    private Store store;
    private MainActivity mainActivity;
    private PullRefreshLayout prfLocal;
    /**
     * Holds the add-to-playlist picker dialog so the playlist click callback can close it; the
     * create-playlist dialog uses its own local variable instead.
     */
    private Dialog dialog;
    /**
     * Index into store.listSongLocal of the song being added to a playlist. It is kept across
     * dialogs so that reopening the picker and the later playlist click both act on the same song.
     */
    private int indexSongSelect;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_local, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before event, because event registers a listener on prfLocal, which
        // initView looks up.
        initView(view);
        event();
    }

    /**
     * bắt các sự kiện
     */
    private void event() {
        prfLocal.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MusicContentProvider musicContentProvider = new MusicContentProvider(getContext());
                // The list is cleared and refilled in place, so the list object held by the store
                // and passed to the adapter stays the same.
                store.listSongLocal.clear();
                store.listSongLocal.addAll(musicContentProvider.getSongsLocal());
                chanceAdapter();
                // Stops the refresh spinner only after the reload and re-sort have finished.
                prfLocal.setRefreshing(false);
            }
        });
    }

    /**
     * tạo view
     * tạo adapter cho listview local
     * @param view
     */
    private void initView(View view) {
        // Both casts require the application to be a Store and the host activity to be a
        // MainActivity; any other type throws ClassCastException here.
        store = (Store)getContext().getApplicationContext();
        mainActivity = (MainActivity)getContext();
        lvListLocal = view.findViewById(R.id.lvListLocal);
        prfLocal = view.findViewById(R.id.prfLocal);
        // The fragment is passed four times, once for each callback interface it implements:
        // favorite, add to playlist, playlist-item click and song click.
        localSongAdapter = new LocalSongAdapter(getContext(), R.layout.item_lv_song, store.listSongLocal, this, this, this, this);
        lvListLocal.setAdapter(localSongAdapter);
        chanceAdapter();

    }

    /**
     * sắp xếp danh sách theo tên bài hát và cập nhật adapter
     */
    public void chanceAdapter(){
        // Sorts with a locale-aware Collator at SECONDARY strength, so case is ignored but accents
        // still count: "apple" and "Apple" compare equal, while "a" sorts before "á".
        Collections.sort(store.listSongLocal, new Comparator<Song>() {
            @Override
            public int compare(Song lhs, Song rhs) {
                Locale locale = Locale.getDefault();
                Collator collator = Collator.getInstance(locale);
                collator.setStrength(Collator.SECONDARY);
                return collator.compare(lhs.getTitle(), rhs.getTitle());
            }
        });
        // Tells the adapter to redraw after the sort, because the list was reordered in place.
        localSongAdapter.notifyDataSetChanged();
    }
    //callback từ LocalSongAdapter, thêm và favotite
    @Override
    public void callBackAddSongLocalToFavorite(int pos) {
        // The favorite is stored by the song's id as a string, not by its position in the list.
        mainActivity.addFavotite(String.valueOf(store.listSongLocal.get(pos).getId()));
    }
    //callback từ LocalSongAdapter, thêm vào playlist
    @Override
    public void callBackAddSongLocalToPlaylist(int pos) {
        // Remembered before the dialog opens, because the dialog callbacks receive only a playlist
        // position, not the song.
        indexSongSelect = pos;
        showDialogAddToPlaylist(pos);
    }

    // hiện dialog thêm vào playlist
    private void showDialogAddToPlaylist(int index) {
        dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_add_to_playlist);
        TextView txtTitleDialogAddSongToPlaylist = dialog.findViewById(R.id.txtTitleDialogAddSongToPlaylist);
        TextView txtNotiDialogAddSongToPlaylist = dialog.findViewById(R.id.txtNotiDialogAddSongToPlaylist);
        ListView grvDialogAddSongToPlaylist = dialog.findViewById(R.id.grvDialogAddSongToPlaylist);
        LinearLayout layoutDialogAddSongToPlaylist = dialog.findViewById(R.id.layoutDialogAddSongToPlaylist);
        LinearLayout layoutEmptyDialogAddSongToPlaylist = dialog.findViewById(R.id.layoutEmptyDialogAddSongToPlaylist);
        ImageView imgIconDialogAddSongToPlaylist = dialog.findViewById(R.id.imgIconDialogAddSongToPlaylist);
        Typeface type = Typeface.createFromAsset(getContext().getAssets(), Constants.font);
        txtTitleDialogAddSongToPlaylist.setTypeface(type);
        txtNotiDialogAddSongToPlaylist.setTypeface(type);
        imgIconDialogAddSongToPlaylist.setColorFilter(getResources().getColor(R.color.colorBackGround));

        // With no playlists, the list view is hidden and the empty-state layout is shown instead;
        // the "new playlist" row still works in both cases.
        if(store.listPlaylist.size()!=0){
            layoutEmptyDialogAddSongToPlaylist.setVisibility(View.GONE);
            grvDialogAddSongToPlaylist.setVisibility(View.VISIBLE);
            PlaylistAddInLocalAdapter playlistAddAdapter = new PlaylistAddInLocalAdapter(getContext(), R.layout.item_add_playlist, store.listPlaylist, this);
            grvDialogAddSongToPlaylist.setAdapter(playlistAddAdapter);
            playlistAddAdapter.notifyDataSetChanged();

        }
        else{
            grvDialogAddSongToPlaylist.setVisibility(View.GONE);
            layoutEmptyDialogAddSongToPlaylist.setVisibility(View.VISIBLE);
        }
        // bắt sự kiện cho nút add playlist
        layoutDialogAddSongToPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is dismissed here and reopened when the create dialog is cancelled or
                // a playlist is created, so only one dialog is on screen at a time.
                showDialogAddPlaylist();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    // dialog thêm playlist mới
    private void showDialogAddPlaylist() {
        // This local variable shadows the dialog field, so callBackOnItemClickPlayListLocal still
        // dismisses the picker and not this dialog.
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_create_playlist);
        TextView txtTitleDialogAddPlaylist = dialog.findViewById(R.id.txtTitleDialogAddPlaylist);
        TextView txtCancelDialogAddPlaylist = dialog.findViewById(R.id.txtCancelDialogAddPlaylist);
        final TextView txtOKDialogAddPlaylist = dialog.findViewById(R.id.txtOKDialogAddPlaylist);
        final EditText txtEnterNameDialogAddPlaylist = dialog.findViewById(R.id.txtEnterNameDialogAddPlaylist);
        Typeface type = Typeface.createFromAsset(getContext().getAssets(), Constants.font);
        txtTitleDialogAddPlaylist.setTypeface(type);
        txtCancelDialogAddPlaylist.setTypeface(type);
        txtOKDialogAddPlaylist.setTypeface(type);
        txtEnterNameDialogAddPlaylist.setTypeface(type);
        // OK starts hidden and appears only once the name field is non-empty, so an empty name
        // cannot be submitted.
        txtOKDialogAddPlaylist.setVisibility(View.GONE);
        // bắt sự kiện cho nút Cancel
        txtCancelDialogAddPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel returns to the picker for the same song rather than just closing.
                showDialogAddToPlaylist(indexSongSelect);
                dialog.dismiss();
            }
        });

        txtEnterNameDialogAddPlaylist.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The field's current text is checked on each change. Deleting back to "" hides OK
                // again.
                if(!txtEnterNameDialogAddPlaylist.getText().toString().equals("")){
                    txtOKDialogAddPlaylist.setVisibility(View.VISIBLE);
                }
                else{
                    txtOKDialogAddPlaylist.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //bắt sự kiện cho nút OK
        txtOKDialogAddPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(store.listPlaylist.size()!=0){

                    int i;
                    // The loop stops at the first playlist whose name exactly matches the typed
                    // text, and the comparison is case-sensitive. If nothing matches, i ends equal
                    // to the list size, so i below the size means the name is a duplicate.
                    for (i = 0; i < store.listPlaylist.size(); i++) {
                        if (store.listPlaylist.get(i).getNamePlaylist().equals(txtEnterNameDialogAddPlaylist.getText().toString())) {

                            break;
                        }
                    }
                    if (i < store.listPlaylist.size()) {
                        Toast.makeText(getContext(), "The name playlist already exist", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        // A new playlist starts with id 0, a song count of 0 and an empty id
                        // string. After it is passed to addPlaylistDB, the picker reopens so the
                        // user can choose it.
                        Playlist playlist = new Playlist(0,
                                txtEnterNameDialogAddPlaylist.getText().toString(),
                                0,
                                "");
                        mainActivity.addPlaylistDB(playlist);
                        showDialogAddToPlaylist(indexSongSelect);
                        dialog.dismiss();
                    }
                }
                else {
                    // With no existing playlists there is nothing to clash with, so the duplicate
                    // check is skipped.
                    Playlist playlist = new Playlist(0,
                            txtEnterNameDialogAddPlaylist.getText().toString(),
                            0,
                            "");
                    mainActivity.addPlaylistDB(playlist);
                    showDialogAddToPlaylist(indexSongSelect);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void callBackOnItemClickPlayListLocal(int position) {
        Playlist playlist =  store.listPlaylist.get(position);
        // danh sách id bài hát trong playlist được nối bằng "_"
        if(Arrays.asList(playlist.getIdSong().split("_")).contains(String.valueOf(store.listSongLocal.get(indexSongSelect).getId()))){
            dialog.dismiss();
        }
        else {
            // The count is incremented only when the song was not already in the playlist, so it
            // stays in step with the number of ids.
            playlist.setCountSong(playlist.getCountSong() + 1);
            // The "_" separator is added only between ids: "" becomes "7", while "3_12" becomes
            // "3_12_7" and the count goes from 2 to 3.
            if(playlist.getIdSong().equals("")){
                playlist.setIdSong(String.valueOf(store.listSongLocal.get(indexSongSelect).getId()));
            }
            else {
                playlist.setIdSong(playlist.getIdSong() + "_" + String.valueOf(store.listSongLocal.get(indexSongSelect).getId()));
            }
            mainActivity.updatePlaylistDB(playlist);
            dialog.dismiss();
        }

    }

    @Override
    public void callBackOnItemLocalClick(int possition) {
        // The whole sorted local list becomes the play queue, and the clicked position selects the
        // starting song within it.
        store.listSongPlay.clear();
        store.listSongPlay.addAll(store.listSongLocal);
        store.pos = possition;
        store.isPlay = false;
        // The store fields are set before either service call, so anything those calls read from
        // the store already sees the new queue and position. The start request comes first, then
        // the layout update, then the play request.
        mainActivity.startServiceSong(Constants.KEY_START_SERVICE);
        mainActivity.updateLayoutPlay();
        mainActivity.startServiceSong(Constants.KEY_PLAY_SERVICE);

    }
}
