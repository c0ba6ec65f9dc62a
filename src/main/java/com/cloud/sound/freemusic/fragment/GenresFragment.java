/*
 * Shows a grid of genres and, after a genre is tapped, a paged list of its songs. It switches
 * between the two by visibility and records the active one in store.indexLayoutGenres (0 for the
 * grid, 1 for the songs). Song pages come from ParseJsonSongGenresAsyncTask and are appended to
 * store.listSongGenres, while store.uri_next holds the next page's address for pull-to-refresh.
 * MainActivity calls back to return to the grid. The song adapter reports three actions: add to
 * favorites, add to a playlist through a chooser dialog that can open a create-playlist dialog,
 * and tap to copy the songs into the play queue.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.widget.PullRefreshLayout;
import com.cloud.sound.freemusic.MainActivity;
import com.cloud.sound.freemusic.R;
import com.cloud.sound.freemusic.Store;
import com.cloud.sound.freemusic.adapter.GenresAdapter;
import com.cloud.sound.freemusic.adapter.GenresSongAdapter;
import com.cloud.sound.freemusic.adapter.PlaylistAddInGenresAdapter;
import com.cloud.sound.freemusic.asynctask.ParseJsonSongGenresAsyncTask;
import com.cloud.sound.freemusic.constant.Constants;
import com.cloud.sound.freemusic.data.LoadData;
import com.cloud.sound.freemusic.interfaces.AddSongGenresToFavoriteInterface;
import com.cloud.sound.freemusic.interfaces.AddSongGenresToPlaylistInterface;
import com.cloud.sound.freemusic.interfaces.BackGenresInterface;
import com.cloud.sound.freemusic.interfaces.OnItemClickPlayListInGenresInterface;
import com.cloud.sound.freemusic.interfaces.OnItemClickSongGenresInterface;
import com.cloud.sound.freemusic.modul.ArrayListSongGenres;
import com.cloud.sound.freemusic.modul.Genres;
import com.cloud.sound.freemusic.modul.Playlist;
import com.cloud.sound.freemusic.util.MethodUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class GenresFragment extends Fragment implements BackGenresInterface, AddSongGenresToPlaylistInterface,AddSongGenresToFavoriteInterface, OnItemClickPlayListInGenresInterface,OnItemClickSongGenresInterface {
    private LoadData loadData;
    private ArrayList<Genres> listGenres;
    private GridView grvGenres;
    private GenresAdapter genresAdapter;
    private PullRefreshLayout prfGenres;
    private PullRefreshLayout prfSongGenres;
    private ListView lvSongGenres;
    private AVLoadingIndicatorView avlLoadGenres;
    private Store store;
    private GenresSongAdapter genresSongAdapter;
    private MainActivity mainActivity;
    /**
     * The open playlist chooser, kept so that the playlist-click callback can dismiss it.
     */
    private Dialog dialog;
    /**
     * Position in store.listSongGenres of the song being added to a playlist. It is set before the
     * chooser opens and is read when a playlist is picked or when the chooser is reopened.
     */
    private int indexSongSelect;


    public GenresFragment() {
        // listGenres starts as an empty list here and is replaced by LoadData's genres in
        // initView.
        loadData = new LoadData();
        listGenres = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_genres, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        event(view);
    }

    private void event(View view) {
        // On the song list, a pull loads the next page from store.uri_next and appends it. The
        // spinner is stopped when that load finishes, or at once when there is no next page.
        prfSongGenres.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // On the grid (index 0) a pull loads nothing.
                if (store.indexLayoutGenres == 1) {
                    if (store.uri_next != null && !store.uri_next.equals("")) {
                        loadListview(store.uri_next);
                    } else prfSongGenres.setRefreshing(false);
                } else prfSongGenres.setRefreshing(false);
            }
        });

        prfGenres.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The grid is not reloaded; the spinner is only stopped.
                prfGenres.setRefreshing(false);
            }
        });

        grvGenres.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen genre's URI is saved in store.keyGenresCurent so onResume can reload
                // it. Results are appended to store.listSongGenres, which is not cleared here.
                if (MethodUtils.isOnline(getContext())) {
                    showLayout(1);
                    avlLoadGenres.show();
                    store.keyGenresCurent = Constants.uriGenres(listGenres.get(position).getKeyGenres());
                    loadListview(store.keyGenresCurent);
                } else {
                    Toast.makeText(getContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initView(View view) {
        mainActivity = (MainActivity) getContext();
        // Registers for the back callback that returns to the grid.
        mainActivity.setBackGenresInterface(this);
        store = (Store) getContext().getApplicationContext();
        listGenres = loadData.getListGenres();
        grvGenres = view.findViewById(R.id.grvGenres);
        lvSongGenres = view.findViewById(R.id.lvSongGenres);
        avlLoadGenres = view.findViewById(R.id.avlLoadGenres);
        prfGenres = view.findViewById(R.id.prfGenres);
        prfSongGenres = view.findViewById(R.id.prfSongGenres);
        genresAdapter = new GenresAdapter(getContext(), R.layout.item_grv_genres, listGenres);
        grvGenres.setAdapter(genresAdapter);
        // Starts on the grid with the loading indicator hidden. The song adapter is bound to
        // store.listSongGenres itself, so appending to that list and calling notifyDataSetChanged
        // updates the rows.
        avlLoadGenres.hide();
        showLayout(0);
        genresSongAdapter = new GenresSongAdapter(getContext(), R.layout.item_lv_song, store.listSongGenres,this,this,this);
        lvSongGenres.setAdapter(genresSongAdapter);
    }

    /**
     * Any value other than 0 or 1 changes nothing. Both the refresh layout and the view inside it
     * are toggled, and the index is stored so the refresh listener and onResume know which view is
     * active.
     */
    private void showLayout(int layout) {
        if (layout == 0) {
            store.indexLayoutGenres = 0;
            prfGenres.setVisibility(View.VISIBLE);
            grvGenres.setVisibility(View.VISIBLE);
            prfSongGenres.setVisibility(View.GONE);
            lvSongGenres.setVisibility(View.GONE);
        } else if (layout == 1) {
            store.indexLayoutGenres = 1;
            prfGenres.setVisibility(View.GONE);
            grvGenres.setVisibility(View.GONE);
            prfSongGenres.setVisibility(View.VISIBLE);
            lvSongGenres.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On a null result nothing is appended and store.uri_next keeps its old value; the indicator
     * and the song-list spinner are stopped in both cases. store.uri_next is overwritten only
     * after a page arrives, so the next pull continues from the page just added.
     */
    public void loadListview(String uri) {
        ParseJsonSongGenresAsyncTask parseJsonSongGenresAsyncTask = new ParseJsonSongGenresAsyncTask() {
            @Override
            protected void onPostExecute(ArrayListSongGenres data) {
                super.onPostExecute(data);
                if (data != null) {
                    store.listSongGenres.addAll(data.getListSong());
                    genresSongAdapter.notifyDataSetChanged();
                    store.uri_next = data.getUri_next();
                }
                avlLoadGenres.hide();
                prfSongGenres.setRefreshing(false);
            }
        };
        parseJsonSongGenresAsyncTask.execute(uri);
    }

    @Override
    public void callBackGenres() {
        showLayout(0);
    }

    @Override
    public void callBackAddSongGenresToPlaylist(int pos) {
        // Saved in a field because the chooser callbacks and the create dialog still need it after
        // this call returns.
        indexSongSelect = pos;
        showDialogAddToPlaylist(pos);
    }

    private void showDialogAddToPlaylist(int index) {
        // A new dialog replaces the field on each call, so the field refers to the latest chooser.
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
        // With no playlists, the empty-state layout replaces the list; the create-playlist row
        // works in both cases.
        if (store.listPlaylist.size() != 0) {
            layoutEmptyDialogAddSongToPlaylist.setVisibility(View.GONE);
            grvDialogAddSongToPlaylist.setVisibility(View.VISIBLE);
            PlaylistAddInGenresAdapter playlistAddAdapter = new PlaylistAddInGenresAdapter(getContext(), R.layout.item_add_playlist, store.listPlaylist, this);
            grvDialogAddSongToPlaylist.setAdapter(playlistAddAdapter);
            playlistAddAdapter.notifyDataSetChanged();
        } else {
            grvDialogAddSongToPlaylist.setVisibility(View.GONE);
            layoutEmptyDialogAddSongToPlaylist.setVisibility(View.VISIBLE);
        }
        layoutDialogAddSongToPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The create dialog is opened before this chooser is dismissed.
                showDialogAddPlaylist();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showDialogAddPlaylist() {
        // This local dialog shadows the field, so the chooser stored in the field is left alone.
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_create_playlist);
        final TextView txtTitleDialogAddPlaylist = dialog.findViewById(R.id.txtTitleDialogAddPlaylist);
        final TextView txtCancelDialogAddPlaylist = dialog.findViewById(R.id.txtCancelDialogAddPlaylist);
        final TextView txtOKDialogAddPlaylist = dialog.findViewById(R.id.txtOKDialogAddPlaylist);
        final EditText txtEnterNameDialogAddPlaylist = dialog.findViewById(R.id.txtEnterNameDialogAddPlaylist);
        Typeface type = Typeface.createFromAsset(getContext().getAssets(), Constants.font);
        txtTitleDialogAddPlaylist.setTypeface(type);
        txtCancelDialogAddPlaylist.setTypeface(type);
        txtOKDialogAddPlaylist.setTypeface(type);
        txtEnterNameDialogAddPlaylist.setTypeface(type);
        // OK stays hidden until the name field holds at least one character, and the watcher shows
        // or hides it on each change; a name of only spaces counts as filled.
        txtOKDialogAddPlaylist.setVisibility(View.GONE);
        txtCancelDialogAddPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // init lại dialog khi huỷ thêm playlist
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
                if (!txtEnterNameDialogAddPlaylist.getText().toString().equals("")) {
                    txtOKDialogAddPlaylist.setVisibility(View.VISIBLE);
                } else txtOKDialogAddPlaylist.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        txtOKDialogAddPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (store.listPlaylist.size() != 0) {
                    int i = 0;
                    // The loop leaves i at the first playlist whose name is exactly equal, or at
                    // size when none matches. For example, with three playlists and no match, i
                    // ends at 3 and the playlist is created.
                    for (; i < store.listPlaylist.size(); i++) {
                        if (store.listPlaylist.get(i).getNamePlaylist().equals(txtEnterNameDialogAddPlaylist.getText().toString())) {
                            break;
                        }
                    }
                    if (i < store.listPlaylist.size()) {
                        Toast.makeText(getContext(), "The name playlist already exist", Toast.LENGTH_SHORT).show();
                    } else {
                        // A new playlist starts with a count of 0 and an empty id string. The
                        // chooser is rebuilt from store.listPlaylist after
                        // MainActivity.addPlaylistDB returns.
                        Playlist playlist = new Playlist(0, txtEnterNameDialogAddPlaylist.getText().toString(), 0, "");
                        mainActivity.addPlaylistDB(playlist);
                        //init lại dialog khi tạo playlist mới thành công
                        showDialogAddToPlaylist(indexSongSelect);
                        dialog.dismiss();
                    }
                } else {
                    // With no playlists there is no name to clash with, so the playlist is created
                    // without the check.
                    Playlist playlist = new Playlist(0, txtEnterNameDialogAddPlaylist.getText().toString(), 0, "");
                    mainActivity.addPlaylistDB(playlist);
                    //init lại dialog khi tạo playlist mới thành công
                    showDialogAddToPlaylist(indexSongSelect);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void callBackAddSongGenresToFavorite(int pos) {
        // Passes the song's id as a string to MainActivity.
        mainActivity.addFavotite(String.valueOf(store.listSongGenres.get(pos).getId()));
    }

    @Override
    public void callBackOnItemClickPlayListGenres(int position) {
        Playlist playlist = store.listPlaylist.get(position);
        // If the song id is already among the playlist's "_"-joined ids, the dialog just closes
        // without changes.
        if (MethodUtils.split_String(playlist.getIdSong()).contains(String.valueOf(store.listSongGenres.get(indexSongSelect).getId()))) {
            dialog.dismiss();
        } else {
            // Otherwise the count goes up by one and the id is appended, with no leading "_" when
            // the string is empty: "" becomes "7" and "12_40" becomes "12_40_7". The changed
            // playlist is then passed to updatePlaylistDB.
            playlist.setCountSong(playlist.getCountSong() + 1);
            if (playlist.getIdSong().equals("")) {
                playlist.setIdSong(String.valueOf(store.listSongGenres.get(indexSongSelect).getId()));
            } else
                playlist.setIdSong(playlist.getIdSong() + "_" + String.valueOf(store.listSongGenres.get(indexSongSelect).getId()));
            mainActivity.updatePlaylistDB(playlist);
            dialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning with the song list active reloads the current genre into the emptied list.
        if (store.indexLayoutGenres == 1) {
            showLayout(1);
            store.listSongGenres.clear();
            loadListview(store.keyGenresCurent);
        }
    }

    @Override
    public void callBackOnItemClickSongGenres(int position) {
        // The queue gets a copy of the whole song list and the tapped position. The service
        // requests are sent only when that list is not empty, in the order start, layout update,
        // play.
        store.listSongPlay.clear();
        store.listSongPlay.addAll(store.listSongGenres);
        store.pos = position;
        if (store.listSongGenres.size() != 0) {
            store.isPlay = false;
            mainActivity.startServiceSong(Constants.KEY_START_SERVICE);
            mainActivity.updateLayoutPlay();
            mainActivity.startServiceSong(Constants.KEY_PLAY_SERVICE);
        }
    }
}
