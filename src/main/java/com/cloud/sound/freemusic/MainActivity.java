/*
 * Main screen of a music player: a four-tab pager, a mini player bar driven by MusicService, and a
 * search overlay that fetches songs online. Shared state lives on the application object (Store):
 * the play queue and position, the play flag, search results, playlists and the favorite id
 * string. The service reports changes by broadcast, and the receiver refreshes the bar. Search
 * results feed SearchAdapter, whose callbacks come back here to play a song, favorite it or open a
 * playlist picker. Playlists and favorites persist through MusicDB, and each playlist add, update
 * or delete reloads Store's list from it.
 */
package com.cloud.sound.freemusic;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cloud.sound.freemusic.adapter.PlaylistAddInSearchAdapter;
import com.cloud.sound.freemusic.adapter.SearchAdapter;
import com.cloud.sound.freemusic.adapter.ViewPagerAdapter;
import com.cloud.sound.freemusic.asynctask.ParseJsonSearchAsyncTask;
import com.cloud.sound.freemusic.broadcast.MyBroadcast;
import com.cloud.sound.freemusic.constant.Constants;
import com.cloud.sound.freemusic.fragment.FavoriteFragment;
import com.cloud.sound.freemusic.fragment.GenresFragment;
import com.cloud.sound.freemusic.fragment.LocalFragment;
import com.cloud.sound.freemusic.fragment.PlaylistFragment;
import com.cloud.sound.freemusic.interfaces.AddSearchToFavoriteInterface;
import com.cloud.sound.freemusic.interfaces.AddSearchToPlaylistInterface;
import com.cloud.sound.freemusic.interfaces.BackGenresInterface;
import com.cloud.sound.freemusic.interfaces.BackPlaylistInterface;
import com.cloud.sound.freemusic.interfaces.OnItemClickPlaylistInSearchInterface;
import com.cloud.sound.freemusic.interfaces.OnItemClickSearchInterface;
import com.cloud.sound.freemusic.modul.Playlist;
import com.cloud.sound.freemusic.modul.Song;
import com.cloud.sound.freemusic.service.MusicService;
import com.cloud.sound.freemusic.sqlDB.MusicDB;
import com.cloud.sound.freemusic.util.MethodUtils;
import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Acts as the callback target for both list adapters: loadListSearch hands this activity to
 * SearchAdapter three times, once per search interface, and the picker dialog hands it to
 * PlaylistAddInSearchAdapter.
 */
public class MainActivity extends AppCompatActivity implements AddSearchToFavoriteInterface,AddSearchToPlaylistInterface,OnItemClickSearchInterface,OnItemClickPlaylistInSearchInterface{

    /**
     * The application object, so its lists and flags outlive this activity; initView casts
     * getApplicationContext to it.
     */
    private Store store;

    private LinearLayout layoutSearchMain;
    private TextView txtTitleSearchMain;
    private ImageView imgSettingMain,imgBackSearch,imgGoSearch;
    private NavigationTabStrip ntsMain;
    private ViewPager viewPagerMain;
    private ViewPagerAdapter viewPagerAdapter;

    private LinearLayout layoutPlay,layoutSearch,layoutMain;
    private TextView txtTitleLayoutPlay,txtArtistLayoutPlay;
    private ImageView imgPreLayoutPlay,imgNextLayoutPlay,imgPlayLayoutPlay;
    private CircleImageView imgLayoutPlay;
    /**
     * True while the main layout is showing and false while the search overlay is open;
     * onBackPressed reads it to close the overlay instead of leaving.
     */
    private boolean main=true;

    private MyBroadcast myBroadcast;

    /**
     * Built once in initView and reused on the cover image whenever playback is reported as
     * running.
     */
    private Animation rotateAnimation;
    private Handler handler;

    private RelativeLayout layoutToolbarMain;

    private EditText txtTitleSearch;
    private AVLoadingIndicatorView avlLoadSearch;
    private ListView lvSearch;
    private SearchAdapter searchAdapter;

    /**
     * Set by a fragment through setBackGenresInterface; onBackPressed calls it without a null
     * check whenever tab 1 reports a nested layout.
     */
    private BackGenresInterface backGenresInterface;
    private BackPlaylistInterface backPlaylistInterface;

    private MusicDB musicDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first because event, setUI and setBroadcast use the views and Store it
        // sets up; the receiver registered here is unregistered in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        event();
        setUI();
        setBroadcast();
        // The settings icon opens the equalizer screen with a slide-in transition.
        imgSettingMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this,EQ_Controller.class));
                overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });
    }

    private void event(){

        // Tapping anywhere on the mini player bar opens the full PlayActivity.
        layoutPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendActivitySong();
            }
        });

        // Play, previous and next only send a command to the service; the icon and artwork change
        // later, when the service's broadcast reaches setBroadcast.
        imgPlayLayoutPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startServiceSong(Constants.KEY_PLAY_SERVICE);
            }
        });

        imgPreLayoutPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startServiceSong(Constants.KEY_PRE_SERVICE);
            }
        });

        imgNextLayoutPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startServiceSong(Constants.KEY_NEXT_SERVICE);
            }
        });

        layoutSearchMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening search: the overlay zooms in over the main layout, which is hidden only
                // when the animation ends, so it stays visible behind the growing overlay.
                main=false;
                layoutSearch.setVisibility(View.VISIBLE);
                // The spinner is hidden on open so an earlier unfinished search does not leave it
                // showing.
                avlLoadSearch.hide();
                Animation anim= AnimationUtils.loadAnimation(MainActivity.this,R.anim.zoom_in);
                layoutSearch.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        layoutMain.setVisibility(View.GONE);
                        txtTitleSearch.requestFocus();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        imgBackSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing search clears the shared results and hides the overlay right after
                // starting the zoom-out; onBackPressed repeats these same steps.
                MethodUtils.hideKeyboard(MainActivity.this);
                main=true;
                layoutMain.setVisibility(View.VISIBLE);
                store.listSearch.clear();
                Animation anim= AnimationUtils.loadAnimation(MainActivity.this,R.anim.zoom_out);
                layoutSearch.startAnimation(anim);
                layoutSearch.setVisibility(View.GONE);
            }
        });

        imgGoSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before the empty-text check, so with no network the user
                // sees only the connection toast.
                if(MethodUtils.isOnline(MainActivity.this)) {
                    if (txtTitleSearch.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.this, "Enter text search", Toast.LENGTH_SHORT).show();
                        txtTitleSearch.requestFocus();
                    } else {
                        avlLoadSearch.show();
                        ParseJsonSearchAsyncTask parseJsonSearchAsyncTask = new ParseJsonSearchAsyncTask() {
                            @Override
                            protected void onPostExecute(ArrayList<Song> songs) {
                                super.onPostExecute(songs);
                                if (songs.size() == 0) {
                                    Toast.makeText(MainActivity.this, "No results returned", Toast.LENGTH_SHORT).show();
                                    avlLoadSearch.hide();
                                    MethodUtils.hideKeyboard(MainActivity.this);
                                } else {
                                    // The Store reference is swapped for the returned list, and
                                    // loadListSearch then builds a new adapter over it.
                                    store.listSearch = songs;
                                    loadListSearch();
                                    avlLoadSearch.hide();
                                    MethodUtils.hideKeyboard(MainActivity.this);
                                }
                            }
                        };
                        // The query is URL-encoded before being inserted into the search URI; for
                        // example, "lo fi" becomes "lo+fi".
                        parseJsonSearchAsyncTask.execute(Constants.uriSearch(URLEncoder.encode(txtTitleSearch.getText().toString())));
                    }
                }
                else{
                    Toast.makeText(MainActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void loadListSearch(){
        // A new adapter is built on every search, so it always reads the current store.listSearch
        // reference.
        searchAdapter=new SearchAdapter(MainActivity.this,R.layout.item_lv_song,store.listSearch,MainActivity.this,MainActivity.this,MainActivity.this);
        lvSearch.setAdapter(searchAdapter);
    }

    private void initView(){

        // The application class must be Store, or this cast throws ClassCastException.
        store=(Store) getApplicationContext();
        musicDB=new MusicDB(getApplicationContext(),"MusicDB",null,1);

        // Playlists are reloaded from the database each time the activity is created. A null
        // result leaves the cleared list in place; otherwise the Store reference is replaced.
        store.listPlaylist.clear();
        if(musicDB.getAllPlaylist()!=null)
            store.listPlaylist=musicDB.getAllPlaylist();

        // The favorite id string is replaced only when the database returns one; otherwise Store
        // keeps its current value.
        if(musicDB.getFavorite()!=null) {
            store.listIDSongFavorite =musicDB.getFavorite();
        }

        layoutSearchMain=findViewById(R.id.layoutSearchMain);
        txtTitleSearchMain=findViewById(R.id.txtTitleSearchMain);
        imgSettingMain=findViewById(R.id.imgSettingMain);

        ntsMain=findViewById(R.id.ntsMain);
        viewPagerMain=findViewById(R.id.viewPagerMain);

        layoutPlay=findViewById(R.id.layoutPlay);
        txtTitleLayoutPlay=findViewById(R.id.txtTitleLayoutPlay);
        txtArtistLayoutPlay=findViewById(R.id.txtArtistLayoutPlay);
        imgPreLayoutPlay=findViewById(R.id.imgPreLayoutPlay);
        imgPlayLayoutPlay=findViewById(R.id.imgPlayLayoutPlay);
        imgNextLayoutPlay=findViewById(R.id.imgNextLayoutPlay);
        imgLayoutPlay=findViewById(R.id.imgLayoutPlay);
        layoutToolbarMain=findViewById(R.id.layoutToolbarMain);

        layoutSearch=findViewById(R.id.layoutSearch);
        layoutMain=findViewById(R.id.layoutMain);
        imgGoSearch=findViewById(R.id.imgGoSearch);
        imgBackSearch=findViewById(R.id.imgBackSearch);
        txtTitleSearch=findViewById(R.id.txtTitleSearch);
        avlLoadSearch=findViewById(R.id.avlLoadSearch);
        lvSearch=findViewById(R.id.lvSearch);

        // The activity always starts on the main layout, whatever state the search overlay was in
        // before.
        layoutMain.setVisibility(View.VISIBLE);
        layoutSearch.setVisibility(View.GONE);

        Typeface type=Typeface.createFromAsset(getAssets(),Constants.font);
        txtTitleSearchMain.setTypeface(type);

        handler=new Handler();
        // Turns the cover art through one full turn every 10 seconds around its centre, at
        // constant speed, repeating until cleared.
        rotateAnimation=new RotateAnimation(0,360, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(10000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        // The bar is shown at creation only while playback is running. A queue that is loaded but
        // paused stays hidden until a broadcast calls updateLayoutPlay.
        if(store.isPlay)
            updateLayoutPlay();
        else
            layoutPlay.setVisibility(View.GONE);
    }

    private void setUI(){
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        // Insertion order fixes the tab indices: 0 favorites, 1 genres, 2 local, 3 playlists.
        // onBackPressed depends on indices 1 and 3.
        viewPagerAdapter.addFragmet(new FavoriteFragment(),"");
        viewPagerAdapter.addFragmet(new GenresFragment(),"");
        viewPagerAdapter.addFragmet(new LocalFragment(),"");
        viewPagerAdapter.addFragmet(new PlaylistFragment(),"");

        viewPagerMain.setAdapter(viewPagerAdapter);
        // The tab strip is bound to the pager with index 1, the genres tab, selected.
        ntsMain.setViewPager(viewPagerMain,1);
    }

    //function playlist
    public void addPlaylistDB(Playlist playlist){
        // After the write, the list is cleared and refilled rather than reassigned, so any adapter
        // holding store.listPlaylist sees the change.
        musicDB.AddPlaylist(playlist);
        store.listPlaylist.clear();
        store.listPlaylist.addAll(musicDB.getAllPlaylist());
    }
    public void updatePlaylistDB(Playlist playlist){
        musicDB.UpdatePlaylist(playlist);
        store.listPlaylist.clear();
        store.listPlaylist.addAll(musicDB.getAllPlaylist());
    }
    public void deletePlaylistDB(int id){
        musicDB.DeletePlaylist(id);
        store.listPlaylist.clear();
        store.listPlaylist.addAll(musicDB.getAllPlaylist());
    }
    public void updateIdSongPlaylistDB(Playlist playlist){
        // Writes the playlist without reloading store.listPlaylist, so the caller's object must
        // already hold the new ids.
        musicDB.UpdatePlaylist(playlist);
    }
    //function Favotites
    public void addFavotite(String idSong){
        // Favorites are one "_"-joined id string. Starting from "", adding 12 gives "12", then 34
        // gives "12_34". No existing id is checked for, so a duplicate is appended again.
        if(store.listIDSongFavorite.equals("")){
            store.listIDSongFavorite = idSong;
        }
        else {
            store.listIDSongFavorite = store.listIDSongFavorite + "_" + idSong;
        }
        // The whole joined string, not just the new id, is passed to AddFavorite.
        musicDB.AddFavorite(store.listIDSongFavorite);
    }
    public void updateFavotite(String idListSong){
        // Stores the given string as is and leaves store.listIDSongFavorite unchanged, so callers
        // update Store themselves.
        musicDB.UpdateFavorite(idListSong);
    }

    public void setBackGenresInterface(BackGenresInterface backGenresInterface){
        this.backGenresInterface = backGenresInterface;
    }

    public void setBackPlaylistInterface(BackPlaylistInterface backPlaylistInterface){
        this.backPlaylistInterface=backPlaylistInterface;
    }

    public void sendActivitySong(){
        Intent intent=new Intent(MainActivity.this,PlayActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_activity_play,android.R.anim.fade_out);
    }

    public void startServiceSong(String mode){
        // The mode string is used as the extra's key with the value true; for example, next sends
        // KEY_NEXT_SERVICE=true to MusicService.
        Intent intent=new Intent(MainActivity.this,MusicService.class);
        intent.putExtra(mode,true);
        startService(intent);
    }

    private void setBroadcast(){
        // Only the first matching branch runs. Play and close are boolean extras, while next and
        // previous are string extras that must equal their own key.
        myBroadcast=new MyBroadcast(){
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                if(intent!=null){
                    if(intent.getBooleanExtra(Constants.KEY_PLAY_SERVICE,false)){
                        // A play-state change only switches the icon and rotation; a track change
                        // goes through updateLayoutPlay for title, artist and artwork.
                        updatePlay();
                    }
                    else if(intent.getBooleanExtra(Constants.KEY_CLOSE,false)){
                        finish();
                    }
                    else if(Constants.KEY_NEXT_SERVICE.equals(intent.getStringExtra(Constants.KEY_NEXT_SERVICE))){
                        updateLayoutPlay();
                    }
                    else if(Constants.KEY_PRE_SERVICE.equals(intent.getStringExtra(Constants.KEY_PRE_SERVICE))){
                        updateLayoutPlay();
                    }
                }
            }
        };
        IntentFilter mIntentFilter=new IntentFilter();
        mIntentFilter.addAction(Constants.ACTION_SEND_MESSAGE);
        // Listens only for ACTION_SEND_MESSAGE; the receiver stays registered until onDestroy.
        registerReceiver(myBroadcast,mIntentFilter);
    }

    public void updatePlay(){
        // Reads store.isPlay, which the service is expected to have updated before broadcasting.
        if(store.isPlay){
            imgLayoutPlay.startAnimation(rotateAnimation);
            imgPlayLayoutPlay.setImageResource(R.drawable.ic_pause_layout_play);
        }
        else {
            imgLayoutPlay.clearAnimation();
            imgPlayLayoutPlay.setImageResource(R.drawable.ic_play_layout_play);
        }
    }

    public void updateLayoutPlay(){
        // With an empty queue nothing changes. Otherwise store.pos must be a valid index into
        // store.listSongPlay, or get throws.
        if(store.listSongPlay.size()!=0) {
            layoutPlay.setVisibility(View.VISIBLE);
            txtTitleLayoutPlay.setText(store.listSongPlay.get(store.pos).getTitle());
            txtArtistLayoutPlay.setText(store.listSongPlay.get(store.pos).getUserName());

            // An empty artwork URL falls back to the device wallpaper drawable in place of a
            // downloaded cover.
            if(!store.listSongPlay.get(store.pos).getArtwork_url().equals("")) {
                Glide.with(MainActivity.this).load(store.listSongPlay.get(store.pos).getArtwork_url()).into(imgLayoutPlay);
            }
            else{
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(MainActivity.this);
                Drawable wallpaperDrawable = wallpaperManager.getDrawable();
                imgLayoutPlay.setImageDrawable(wallpaperDrawable);
            }

            // Only the button icon is set here; the rotation is started and stopped by updatePlay.
            if (store.isPlay) {
                layoutPlay.setVisibility(View.VISIBLE);
                imgPlayLayoutPlay.setImageResource(R.drawable.ic_pause_layout_play);
            }
            else{
                imgPlayLayoutPlay.setImageResource(R.drawable.ic_play_layout_play);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in priority order: a nested genres view, then a nested playlist view,
        // then the search overlay, then the default. With the overlay open on a nested tab, the
        // tab's callback runs and the overlay stays.
        if(viewPagerMain.getCurrentItem()==1 && store.indexLayoutGenres!=0){
            // Genre songs are cleared before the callback, so the fragment returns with an empty
            // genre list.
            store.listSongGenres.clear();
            backGenresInterface.callBackGenres();
        }
        else if(viewPagerMain.getCurrentItem()==3 && store.indexLayoutPlaylist!=0){
            backPlaylistInterface.callBackPlaylist();
        }
        else if(!main) {
            MethodUtils.hideKeyboard(this);
            main = true;
            layoutMain.setVisibility(View.VISIBLE);
            store.listSearch.clear();
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
            layoutSearch.startAnimation(anim);
            layoutSearch.setVisibility(View.GONE);
        }
        else{
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in setBroadcast; without it the receiver would stay
        // registered after the activity is gone.
        unregisterReceiver(myBroadcast);
        super.onDestroy();
    }

    /**
     * Matches the rotation to store.isPlay and then removes any pending posts of itself from
     * handler.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(store.isPlay){
                imgLayoutPlay.startAnimation(rotateAnimation);
            }
            else{
                imgLayoutPlay.clearAnimation();
            }
            handler.removeCallbacks(this);
        }
    };

    @Override
    public void callBackOnItemClickSearch(int position) {
        // Replaces the queue with the single chosen song; tapping result 3 gives
        // listSongPlay=[listSearch[3]] and pos 0.
        store.listSongPlay.clear();
        store.listSongPlay.add(store.listSearch.get(position));
        store.pos=0;
        // isPlay is set false before the start command, so the bar shows the play icon until the
        // service broadcasts its new state.
        store.isPlay=false;
        // The start command is sent before the play command; the bar is refreshed between them
        // from the new queue.
        startServiceSong(Constants.KEY_START_SERVICE);
        updateLayoutPlay();
        startServiceSong(Constants.KEY_PLAY_SERVICE);
        // The overlay is closed without animation, and the search results are kept in Store.
        main=true;
        layoutMain.setVisibility(View.VISIBLE);
        layoutSearch.setVisibility(View.GONE);
    }

    @Override
    public void callbackAddSearchToFavotite(int position) {
        // Uses the same "_"-joined favorite string as addFavotite.
        addFavotite(String.valueOf(store.listSearch.get(position).getId()));
    }


    /**
     * The picker dialog currently showing; each showDialogAddToPlaylist call replaces it, and
     * callBackOnItemClickPlaylistInSearch dismisses it.
     */
    private Dialog dialog;
    /**
     * The search position chosen for adding, kept so the create-playlist detour can reopen the
     * picker for the same song.
     */
    private int indexSongSelect;
    @Override
    public void callBackAddSearchToPlaylist(int position) {
        indexSongSelect=position;
        showDialogAddToPlaylist(position);
    }

    private void showDialogAddToPlaylist(int index){
        dialog=new Dialog(this);
        dialog.setContentView(R.layout.dialog_add_to_playlist);
        TextView txtTitleDialogAddSongToPlaylist=dialog.findViewById(R.id.txtTitleDialogAddSongToPlaylist);
        TextView txtNotiDialogAddSongToPlaylist=dialog.findViewById(R.id.txtNotiDialogAddSongToPlaylist);
        ListView grvDialogAddSongToPlaylist=dialog.findViewById(R.id.grvDialogAddSongToPlaylist);
        LinearLayout layoutDialogAddSongToPlaylist=dialog.findViewById(R.id.layoutDialogAddSongToPlaylist);
        LinearLayout layoutEmptyDialogAddSongToPlaylist=dialog.findViewById(R.id.layoutEmptyDialogAddSongToPlaylist);
        ImageView imgIconDialogAddSongToPlaylist=dialog.findViewById(R.id.imgIconDialogAddSongToPlaylist);

        Typeface type=Typeface.createFromAsset(getAssets(),Constants.font);
        txtTitleDialogAddSongToPlaylist.setTypeface(type);
        txtNotiDialogAddSongToPlaylist.setTypeface(type);
        imgIconDialogAddSongToPlaylist.setColorFilter(getResources().getColor(R.color.colorBackGround));

        // With no playlists, the empty-state layout replaces the list; the create row still works,
        // so the first playlist can be made from here.
        if(store.listPlaylist.size()!=0) {
            layoutEmptyDialogAddSongToPlaylist.setVisibility(View.GONE);
            grvDialogAddSongToPlaylist.setVisibility(View.VISIBLE);
            PlaylistAddInSearchAdapter playlistAddInSearchAdapter = new PlaylistAddInSearchAdapter(this, R.layout.item_add_playlist, store.listPlaylist,this);
            grvDialogAddSongToPlaylist.setAdapter(playlistAddInSearchAdapter);
            playlistAddInSearchAdapter.notifyDataSetChanged();
        }

        else {
            grvDialogAddSongToPlaylist.setVisibility(View.GONE);
            layoutEmptyDialogAddSongToPlaylist.setVisibility(View.VISIBLE);
        }

        // The create row swaps this picker for the create dialog; its cancel and OK both reopen a
        // fresh picker.
        layoutDialogAddSongToPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogAddPlaylist();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showDialogAddPlaylist(){
        // A local dialog separate from the picker field, so its listeners dismiss only this create
        // dialog.
        Dialog dialog=new Dialog(this);
        dialog.setContentView(R.layout.dialog_create_playlist);
        TextView txtTitleDialogAddPlaylist=dialog.findViewById(R.id.txtTitleDialogAddPlaylist);
        TextView txtCancelDialogAddPlaylist=dialog.findViewById(R.id.txtCancelDialogAddPlaylist);
        TextView txtOKDialogAddPlaylist=dialog.findViewById(R.id.txtOKDialogAddPlaylist);
        EditText txtEnterNameDialogAddPlaylist=dialog.findViewById(R.id.txtEnterNameDialogAddPlaylist);

        Typeface type=Typeface.createFromAsset(getAssets(),Constants.font);
        txtTitleDialogAddPlaylist.setTypeface(type);
        txtCancelDialogAddPlaylist.setTypeface(type);
        txtOKDialogAddPlaylist.setTypeface(type);
        txtEnterNameDialogAddPlaylist.setTypeface(type);

        // OK starts hidden and appears only once the name is non-empty, so an empty name cannot be
        // saved.
        txtOKDialogAddPlaylist.setVisibility(View.GONE);

        txtCancelDialogAddPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

               // Reads the field rather than s, with the same result; any whitespace-only name
               // still counts as non-empty.
               if(!txtEnterNameDialogAddPlaylist.getText().toString().equals("")){
                   txtOKDialogAddPlaylist.setVisibility(View.VISIBLE);
               }
                else {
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
                if(store.listPlaylist.size()!=0) {
                    int i=0;
                    // Linear scan for an exact, case-sensitive name match; i stops at the match.
                    // With ["Rock","Chill"], "Chill" stops at 1, while "rock" runs to 2 and is
                    // created.
                    while (i < store.listPlaylist.size()) {
                        if (store.listPlaylist.get(i).getNamePlaylist().equals(txtEnterNameDialogAddPlaylist.getText().toString())) {
                            break;
                        }
                        i++;
                    }
                    if (i < store.listPlaylist.size()) {
                        Toast.makeText(MainActivity.this, "The name playlist already exist", Toast.LENGTH_SHORT).show();
                    } else {
                        // A new playlist starts with 0 songs and an empty id string; after saving,
                        // the picker reopens and lists it.
                        Playlist playlist = new Playlist(0, txtEnterNameDialogAddPlaylist.getText().toString(), 0, "");
                        addPlaylistDB(playlist);
                        showDialogAddToPlaylist(indexSongSelect);
                        dialog.dismiss();
                    }
                }
                else {
                    // With no playlists there is nothing to clash with, so the playlist is created
                    // without the scan.
                    Playlist playlist = new Playlist(0, txtEnterNameDialogAddPlaylist.getText().toString(), 0, "");
                    addPlaylistDB(playlist);
                    showDialogAddToPlaylist(indexSongSelect);
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    @Override
    public void callBackOnItemClickPlaylistInSearch(int position) {
        // position indexes store.listPlaylist, and the song comes from the search result saved in
        // indexSongSelect.
        Playlist playlist=store.listPlaylist.get(position);
        // The id is looked up among the "_"-joined ids. On a match, nothing is written and the
        // picker just closes.
        if(MethodUtils.split_String(playlist.getIdSong()).contains(String.valueOf(store.listSearch.get(indexSongSelect).getId()))){
            dialog.dismiss();
        }
        else{
            // The count is raised before the id is joined; "" becomes "57" with count 1, and
            // "12_34" becomes "12_34_57".
            playlist.setCountSong(playlist.getCountSong()+1);

            if(playlist.getIdSong().equals("")){
                playlist.setIdSong(String.valueOf(store.listSearch.get(indexSongSelect).getId()));
            }
            else {
                playlist.setIdSong(playlist.getIdSong() + "_" + String.valueOf(store.listSearch.get(indexSongSelect).getId()));
            }
            // updatePlaylistDB writes the change and refills store.listPlaylist from the database
            // before the picker closes.
            updatePlaylistDB(playlist);
            dialog.dismiss();
        }
    }
}
