/*
 * Shows the user's favorite songs in a pull-to-refresh list, built from the "_"-joined id string
 * kept in the shared Store. Each load splits that string and fills store.listSongFavorite slot by
 * slot, taking songs from the local song list or from async fetches. It then hands the id list to
 * the adapter. The adapter reports deletions and taps back through two interfaces: a delete
 * rewrites the id string and reloads, and a tap copies the favorites into the play queue and sends
 * service requests through MainActivity.
 */
package com.cloud.sound.freemusic.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.cloud.sound.freemusic.MainActivity;
import com.cloud.sound.freemusic.R;
import com.cloud.sound.freemusic.Store;
import com.cloud.sound.freemusic.adapter.FavoriteSongAdapter;
import com.cloud.sound.freemusic.asynctask.ParseJsonSongAsyncTask;
import com.cloud.sound.freemusic.constant.Constants;
import com.cloud.sound.freemusic.interfaces.DeleteSongFavoriteInterface;
import com.cloud.sound.freemusic.interfaces.OnItemClickFavoriteInterface;
import com.cloud.sound.freemusic.modul.Song;
import com.cloud.sound.freemusic.util.MethodUtils;

import java.util.ArrayList;

public class FavoriteFragment extends Fragment implements DeleteSongFavoriteInterface,OnItemClickFavoriteInterface {
    private PullRefreshLayout prfFavorite;
    private ListView lvFavorite;
    /**
     * The id list currently shown; async fetches compare against it by reference so results from
     * an older load are dropped.
     */
    private ArrayList<String> listIDSong;
    private Store store;
    private TextView txtInternetFavorite;
    private FavoriteSongAdapter favoriteSongAdapter;
    private MainActivity mainActivity;


    public FavoriteFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        event();
    }

    private void event() {
        // The spinner is stopped right away; fetches started by the reload keep filling
        // store.listSongFavorite after it stops.
        prfFavorite.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadListviewFavorite();
                prfFavorite.setRefreshing(false);
            }
        });
    }

    private void initView(View view) {
        // getContext() is cast to MainActivity, so this fragment must be hosted by it, and the
        // application object must be a Store.
        mainActivity = (MainActivity) getContext();
        store = (Store) getContext().getApplicationContext();
        prfFavorite = view.findViewById(R.id.prfFavorite);
        lvFavorite = view.findViewById(R.id.lvFavorite);
        txtInternetFavorite = view.findViewById(R.id.txtInternetFavorite);
        loadListviewFavorite();
    }


    public void loadListviewFavorite() {
        // Offline, only the notice is shown; the current list and adapter are left as they were.
        if (MethodUtils.isOnline(getContext())) {
            txtInternetFavorite.setVisibility(View.GONE);
            // An empty id string rebuilds the list empty, so no removed row stays on screen.
            if (store.listIDSongFavorite != null) {
                store.listSongFavorite.clear();
                listIDSong = MethodUtils.split_String(store.listIDSongFavorite);
                loadListFavorite(listIDSong);
                // The adapter is built on the id list, not the song list, with this fragment as
                // both the delete and the click callback.
                favoriteSongAdapter = new FavoriteSongAdapter(getContext(), R.layout.item_lv_song_favorite, listIDSong,this,this);
                lvFavorite.setAdapter(favoriteSongAdapter);
            }
        } else {
            txtInternetFavorite.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps store.listSongFavorite index-aligned with listID, so slot j holds the song for id j.
     * Padding with blank Songs first lets set(j, ...) work before the fetch for a slot returns.
     * For example, ids [5, 9] with only 5 local put the local song at 0 and a blank Song at 1
     * until the fetch for 9 completes.
     */
    public void loadListFavorite(ArrayList<String> listID) {
        while (store.listSongFavorite.size() < listID.size()) {
            store.listSongFavorite.add(new Song());
        }
        for (int j = 0; j < listID.size(); j++) {
            // An effectively final copy of j, so the anonymous task below can capture it.
            int a = j;
            // Ids listed in store.idListSongLocal are taken from store.listSongLocal by comparing
            // getId() as a string, and the first match wins.
            if (MethodUtils.split_String(store.idListSongLocal).contains(listID.get(a))) {
                for (int i = 0; i < store.listSongLocal.size(); i++) {
                    if (listID.get(a).equals(String.valueOf(store.listSongLocal.get(i).getId()))) {
                        Song song = store.listSongLocal.get(i);
                        store.listSongFavorite.set(a, song);
                        break;
                    }
                }
            } else {
                ParseJsonSongAsyncTask parseJsonSongAsyncTask = new ParseJsonSongAsyncTask() {
                    @Override
                    protected void onPostExecute(Song data) {
                        super.onPostExecute(data);
                        // A list reloaded since this fetch started has its own fetches.
                        if (listID == listIDSong) store.listSongFavorite.set(a, data);
                    }
                };
                // Fetches the song from the URI that Constants.uriSong builds from the id.
                parseJsonSongAsyncTask.execute(Constants.uriSong(listID.get(j)));
            }
        }
    }


    @Override
    public void callBackDeleteSongFavorite(String idSong) {
        // Only the whole id is removed from the "_"-joined ids.
        ArrayList<String> IDSongfv = MethodUtils.split_String(store.listIDSongFavorite);
        // remove(Object) drops only the first entry equal to idSong.
        IDSongfv.remove(idSong);
        store.listIDSongFavorite = TextUtils.join("_", IDSongfv);
        // The new string is passed to MainActivity before the list is rebuilt from it.
        mainActivity.updateFavotite(store.listIDSongFavorite);
        loadListviewFavorite();
    }

    @Override
    public void callBackOnItemClickFavorite(int position) {
        // Copies the favorites as they are now, so slots still waiting on a fetch go into the
        // queue as blank Songs. isPlay is cleared before the start request, and the layout update
        // falls between the start and play requests.
        store.listSongPlay.clear();
        store.listSongPlay.addAll(store.listSongFavorite);
        store.pos = position;
        store.isPlay = false;
        mainActivity.startServiceSong(Constants.KEY_START_SERVICE);
        mainActivity.updateLayoutPlay();
        mainActivity.startServiceSong(Constants.KEY_PLAY_SERVICE);
    }
}
