/*
 * Shows the user's playlists and, after one is tapped, the songs of that playlist, swapping two
 * layouts inside the same view rather than opening a new screen. State is shared through the
 * application-wide Store: the playlist list, the index of the open playlist, which layout is
 * showing, the song slots for the open playlist and the play queue. Control runs from
 * onViewCreated through initView and then event, from a playlist tap through
 * loadListViewSongPlaylist to loadListSongPL, and from a song tap to MainActivity's playback
 * service. Saving, deleting and updating playlists is left to MainActivity, and this fragment then
 * rebuilds its adapters.
 */
package com.cloud.sound.freemusic.fragment;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.widget.PullRefreshLayout;
import com.cloud.sound.freemusic.MainActivity;
import com.cloud.sound.freemusic.R;
import com.cloud.sound.freemusic.Store;
import com.cloud.sound.freemusic.adapter.PlaylistAdapter;
import com.cloud.sound.freemusic.adapter.PlaylistSongAdapter;
import com.cloud.sound.freemusic.asynctask.ParseJsonSongAsyncTask;
import com.cloud.sound.freemusic.constant.Constants;
import com.cloud.sound.freemusic.interfaces.AddSongPlaylistToFavoriteInterface;
import com.cloud.sound.freemusic.interfaces.BackPlaylistInterface;
import com.cloud.sound.freemusic.interfaces.DeletePlaylistInterface;
import com.cloud.sound.freemusic.interfaces.DeleteSongPlaylistInterface;
import com.cloud.sound.freemusic.interfaces.OnItemClickPlaylistInterface;
import com.cloud.sound.freemusic.interfaces.OnItemClickSongPlaylistInterface;
import com.cloud.sound.freemusic.modul.Playlist;
import com.cloud.sound.freemusic.modul.Song;
import com.cloud.sound.freemusic.util.MethodUtils;

import java.util.ArrayList;

/**
 * The adapters receive this fragment as their click, delete and favorite callbacks, and
 * MainActivity receives it as the back callback, so all user actions come back here.
 */
public class PlaylistFragment extends Fragment implements DeletePlaylistInterface, BackPlaylistInterface, OnItemClickPlaylistInterface
        , AddSongPlaylistToFavoriteInterface, DeleteSongPlaylistInterface, OnItemClickSongPlaylistInterface {
    private FloatingActionButton btnAddPlaylist;
    private ListView grvPlaylist;
    private Store store;
    private MainActivity mainActivity;
    private PlaylistAdapter playlistAdapter;
    private PlaylistSongAdapter playlistSongAdapter;
    private PullRefreshLayout prtPlaylist;
    private RelativeLayout layoutPlaylist, layoutSongPlaylist;
    private ListView lvSongPlaylist;
    /**
     * Holds the ids of the playlist now shown; async fetch results compare against this exact list
     * object to drop stale results.
     */
    private ArrayList<String> listIDSong;
    private PullRefreshLayout prtSongPlaylist;
    private TextView txtInternetPlaylist;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        event();
    }


    private void initView(View view) {
        // Both casts throw ClassCastException unless the application is a Store and the host
        // activity is a MainActivity.
        store = (Store) getContext().getApplicationContext();
        mainActivity = (MainActivity) getContext();
        // Lets MainActivity call callBackPlaylist to return from the song layout to the playlist
        // layout.
        mainActivity.setBackPlaylistInterface(this);

        btnAddPlaylist = view.findViewById(R.id.btnAddPlaylist);
        grvPlaylist = view.findViewById(R.id.grvPlaylist);
        prtPlaylist = view.findViewById(R.id.prtPlaylist);
        layoutPlaylist = view.findViewById(R.id.layoutPlaylist);
        layoutSongPlaylist = view.findViewById(R.id.layoutSongPlaylist);
        lvSongPlaylist = view.findViewById(R.id.lvSongPlaylist);
        prtSongPlaylist = view.findViewById(R.id.prtSongPlaylist);
        txtInternetPlaylist = view.findViewById(R.id.txtInternetPlaylist);

        loadListViewPlaylist();
        // This also resets store.indexLayoutPlaylist to 0, and since it runs before onResume, a
        // newly created view always resumes in the playlist layout.
        setLayoutPlaylist(0);
    }

    /**
     * Layout 0 shows the playlists; any other value shows the songs, but only when online.
     * Offline, both layouts and indexLayoutPlaylist stay as they were and only the no-internet
     * text appears.
     */
    private void setLayoutPlaylist(int layout) {
        //Set layout Playlist
        if (layout == 0) {
            txtInternetPlaylist.setVisibility(View.GONE);
            store.indexLayoutPlaylist = 0;
            layoutPlaylist.setVisibility(View.VISIBLE);
            layoutSongPlaylist.setVisibility(View.GONE);
        } else {
            if (MethodUtils.isOnline(getContext())) {
                txtInternetPlaylist.setVisibility(View.GONE);
                //Set layout Song Playlist
                store.indexLayoutPlaylist = 1;
                layoutPlaylist.setVisibility(View.GONE);
                layoutSongPlaylist.setVisibility(View.VISIBLE);
            } else {
                txtInternetPlaylist.setVisibility(View.VISIBLE);
            }
        }
    }

    public void loadListViewPlaylist() {
        // The adapter is built over store.listPlaylist itself, so it is rebuilt after each add or
        // delete to pick up the current contents.
        playlistAdapter = new PlaylistAdapter(getContext(), R.layout.item_grv_playlist, store.listPlaylist,
                this, this);
        grvPlaylist.setAdapter(playlistAdapter);
    }

    public void loadListViewSongPlaylist(String listIDAdd){
        // Clearing first lets loadListSongPL pad the slot list from empty to exactly one slot per
        // id.
        store.listSongPlaylistCurren.clear();
        listIDSong = MethodUtils.split_String(listIDAdd);
        loadListSongPL(listIDSong);
        // The adapter is replaced even when no id is left, so a removed last song leaves no row.
        playlistSongAdapter = new PlaylistSongAdapter(getContext(), R.layout.item_lv_song, listIDSong,
                this, this, this);
        lvSongPlaylist.setAdapter(playlistSongAdapter);
    }

    /**
     * Fills store.listSongPlaylistCurren so that slot j holds the song for listID[j]. Local songs
     * are set at once, and remote ones are set whenever their fetch finishes, in any order.
     * Offline, no slot is filled and the no-internet text is shown.
     */
    public void loadListSongPL(ArrayList<String> listID){
        //check internet
        if (MethodUtils.isOnline(getContext())) {
            txtInternetPlaylist.setVisibility(View.GONE);
            // Padding with blank Songs is needed because set(a, …) throws for an index not yet in
            // the list. For example, ids "3_7" first give two blank slots.
            while(store.listSongPlaylistCurren.size()<listID.size()) {
                store.listSongPlaylistCurren.add(new Song());
            }
            for(int j=0;j<listID.size();j++){
                // A final copy of the index is needed for the anonymous task to use in
                // onPostExecute.
                final int a =j;
                //check if song in LocalSongList , then load song from store.listSongLocal
                if(MethodUtils.split_String(store.idListSongLocal).contains(listID.get(a))){

                    for (int i = 0; i < store.listSongLocal.size(); i++) {
                        //check same id
                        if (listID.get(a).equals(String.valueOf(store.listSongLocal.get(i).getId()))) {
                            Song song = store.listSongLocal.get(i);
                            store.listSongPlaylistCurren.set(a,song);
                            break;
                        }
                    }
                }else{
                    //song from internet
                    ParseJsonSongAsyncTask parseJsonSongAsyncTask = new ParseJsonSongAsyncTask(){
                        @Override
                        protected void onPostExecute(Song song) {
                            super.onPostExecute(song);
                            // A list reloaded since this fetch started has its own fetches.
                            if (listID == listIDSong) store.listSongPlaylistCurren.set(a,song);
                        }
                    };
                    // Each remote id gets its own task, so a slot can still hold a blank Song when
                    // the user taps its row.
                    parseJsonSongAsyncTask.execute(Constants.uriSong(listID.get(j)));
                }
            }
        } else {
            txtInternetPlaylist.setVisibility(View.VISIBLE);
        }

    }

    private void event() {
        btnAddPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogAddPlaylist();
            }
        });

        prtPlaylist.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // Refresh only rebuilds the adapter from the in-memory list and finishes at once,
                // because nothing here runs asynchronously.
                loadListViewPlaylist();
                prtPlaylist.setRefreshing(false);
            }
        });

        prtSongPlaylist.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // Reloads the open playlist by store.idPlaylistCurent; the song fetches it starts
                // continue after the spinner stops.
                loadListViewSongPlaylist(store.listPlaylist.get(store.idPlaylistCurent).getIdSong());
                prtSongPlaylist.setRefreshing(false);
            }
        });
    }

    private void showDialogAddPlaylist(){
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_create_playlist);

        final TextView txtTitleDialogAddPlaylist = dialog.findViewById(R.id.txtTitleDialogAddPlaylist);
        final TextView txtCancelDialogAddPlaylist = dialog.findViewById(R.id.txtCancelDialogAddPlaylist);
        final TextView txtOKDialogAddPlaylist = dialog.findViewById(R.id.txtOKDialogAddPlaylist);
        final EditText txtEnterNameDialogAddPlaylist = dialog.findViewById(R.id.txtEnterNameDialogAddPlaylist);

        //set font
        Typeface type = Typeface.createFromAsset(getContext().getAssets(), Constants.font);
        txtTitleDialogAddPlaylist.setTypeface(type);
        txtCancelDialogAddPlaylist.setTypeface(type);
        txtOKDialogAddPlaylist.setTypeface(type);
        txtEnterNameDialogAddPlaylist.setTypeface(type);

        // OK stays hidden until the name field is non-empty, so an empty name can't be submitted.
        txtOKDialogAddPlaylist.setVisibility(View.GONE);
        txtCancelDialogAddPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        txtEnterNameDialogAddPlaylist.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the empty string hides OK, so a name of spaces alone is accepted.
                if(!txtEnterNameDialogAddPlaylist.getText().toString().equals("")){
                    txtOKDialogAddPlaylist.setVisibility(View.VISIBLE);
                }else{
                    txtOKDialogAddPlaylist.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txtOKDialogAddPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no playlists there is nothing to compare, so the name is added directly.
                if(store.listPlaylist.size() != 0) {
                    int i;
                    // The loop leaves i at the first exact, case-sensitive match, or at size when
                    // none matches. For example, with "Rock" present, "Rock" is rejected and
                    // "rock" is added.
                    for (i = 0; i < store.listPlaylist.size(); i++) {
                        if (store.listPlaylist.get(i).getNamePlaylist().equals(txtEnterNameDialogAddPlaylist.getText().toString()))
                            break;
                    }
                    if (i < store.listPlaylist.size()) {
                        // On a duplicate the dialog stays open so the name can be edited.
                        Toast.makeText(getContext(), "The name playlist already exist", Toast.LENGTH_SHORT).show();
                    } else {
                        Playlist playlist = new Playlist(0, txtEnterNameDialogAddPlaylist.getText().toString(), 0, "");
                        mainActivity.addPlaylistDB(playlist);
                        loadListViewPlaylist();
                        dialog.dismiss();
                    }
                }else{
                    Playlist playlist = new Playlist(0, txtEnterNameDialogAddPlaylist.getText().toString(), 0, "");
                    mainActivity.addPlaylistDB(playlist);
                    loadListViewPlaylist();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void callBackDeletePlalist(int pos) {
        // pos indexes store.listPlaylist as the adapter shows it, so it must be read before the
        // list changes.
        mainActivity.deletePlaylistDB(store.listPlaylist.get(pos).getIdPlaylist());
        loadListViewPlaylist();
    }

    @Override
    public void callBackPlaylist() {
        // Sets indexLayoutPlaylist back to 0 as well, so onResume also reopens the playlist
        // layout.
        setLayoutPlaylist(0);
    }

    @Override
    public void callBackOnItemClick(int position) {
        // Offline, the tap only shows a toast, and the open playlist index is left unchanged.
        if (MethodUtils.isOnline(getContext())) {
            setLayoutPlaylist(1);
            // Later refreshes, deletions and onResume use this index to find the open playlist.
            store.idPlaylistCurent = position;
            loadListViewSongPlaylist(store.listPlaylist.get(position).getIdSong());
        } else {
            Toast.makeText(getContext(),"No internet connection",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void callBackDeleteSongPlaylist(String idSong) {
        // A playlist's songs are kept as ids joined by "_", and only a whole id is removed. For
        // example, removing 34 from "12_34_56" gives "12_56", removing 56 gives "12_34", and
        // removing 12 from "12" gives "".
        String IDSongPlaylist = store.listPlaylist.get(store.idPlaylistCurent).getIdSong();
        int coutId = store.listPlaylist.get(store.idPlaylistCurent).getCountSong();
        ArrayList<String> ids = MethodUtils.split_String(IDSongPlaylist);
        // With a String argument this is remove(Object), not remove(int), and it drops only the
        // first equal id, so a duplicated id stays once.
        ids.remove(idSong);
        IDSongPlaylist = TextUtils.join("_", ids);
        // The count drops by one on every call, whatever remove returned.
        coutId--;
        store.listPlaylist.get(store.idPlaylistCurent).setCountSong(coutId);
        store.listPlaylist.get(store.idPlaylistCurent).setIdSong(IDSongPlaylist);
        // The change is saved through MainActivity before reloading, so the shown rows and the
        // stored string match.
        mainActivity.updatePlaylistDB(store.listPlaylist.get(store.idPlaylistCurent));
        loadListViewSongPlaylist(store.listPlaylist.get(store.idPlaylistCurent).getIdSong());
    }

    @Override
    public void callBackAddSongPlaylistToFavorite(String idSong) {
        // Adding to favorites is handled entirely by MainActivity.
        mainActivity.addFavotite(idSong);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores whichever layout Store records; layout 1 reloads the playlist at
        // store.idPlaylistCurent.
        if (store.indexLayoutPlaylist == 0) {
            setLayoutPlaylist(0);
            loadListViewPlaylist();
        } else {
            setLayoutPlaylist(1);
            loadListViewSongPlaylist(store.listPlaylist.get(store.idPlaylistCurent).getIdSong());
        }
    }

    @Override
    public void callBackOnItemClickSongPlaylist(int position) {
        store.listSongPlay.clear();
        // The queue gets the songs from the slot list, not the list itself, so a later clear on
        // reload doesn't empty it. A remote fetch that finishes after the tap updates only the
        // slot list, not the queue.
        store.listSongPlay.addAll(store.listSongPlaylistCurren);
        // Rows and slots share index order, so the tapped row position is also the queue position.
        store.pos = position;
        store.isPlay = false;
        // The service is sent the start key and then the play key, with the play screen updated in
        // between; isPlay is set to false before both.
        mainActivity.startServiceSong(Constants.KEY_START_SERVICE);
        mainActivity.updateLayoutPlay();
        mainActivity.startServiceSong(Constants.KEY_PLAY_SERVICE);

    }
}
