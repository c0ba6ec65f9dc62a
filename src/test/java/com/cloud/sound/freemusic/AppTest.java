package com.cloud.sound.freemusic;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cloud.sound.freemusic.service.MusicService;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The host as the start sets it up, and the user's gestures the tests make.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Store store;
    protected MusicService service;

    @Before
    public void setUpHost() throws Exception {
        StartApp.setUpHost();
        store = (Store) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopHost() {
        StartApp.stopHost();
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** The row a list shows at a position, from the list's own adapter. */
    protected static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static void tap(View row, int id) {
        row.findViewById(id).performClick();
        idle();
    }

    /** Opens a row's menu and picks an item of it. */
    protected static void menu(View row, int item) {
        tap(row, R.id.layoutItemMoreSong);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** A pull on a PullRefreshLayout ends in its listener's onRefresh. */
    protected static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        idle();
    }

    /** Hands each intent the app sent to MusicService to the service, as the system does. */
    protected void deliverToService() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(MusicService.class, intent).create().get();
            }
            service.onStartCommand(intent, 0, 1);
            idle();
        }
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static ListView list(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
