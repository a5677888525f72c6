/*
 * Makes the app's bundled raw sounds playable under Robolectric and drives the app from launch to
 * its main screen. registerSounds must run before the app opens a sound: it gives each
 * android.resource URI its duration for both ShadowMediaPlayer and ShadowMediaMetadataRetriever.
 * breakSound then turns one of those URIs into a failing one. startMain starts the entry activity
 * from the launcher intent, clicks Start, and builds AppMainActivity from the intent that click
 * started. The other helpers read rows, views and the activity's player.
 */
package com.quarolor.app;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import com.ringtone.app.R;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part in the tests: the bundled sounds made playable, and the app started the way a
 * user starts it.
 */
class Phone {

    /**
     * Read in parallel with DURATIONS by index, so index 0 is classic_ring at 2063 ms.
     */
    static final String[] SOUNDS = {"classic_ring", "morning_chime", "soft_bell"};
    /**
     * Milliseconds, the unit of both MediaInfo and METADATA_KEY_DURATION.
     */
    static final int[] DURATIONS = {2063, 1071, 1567};

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static DataSource source(int i) {
        // An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return DataSource.toDataSource(app(), Uri.parse("android.resource://com.ringtone.app/raw/" + SOUNDS[i]));
    }

    /** Players also fail the way a phone's do when used in the wrong state. */
    static void registerSounds() {
        for (int i = 0; i < SOUNDS.length; i++) {
            // The second argument is the preparation delay, so prepare finishes with no wait.
            ShadowMediaPlayer.addMediaInfo(source(i), new ShadowMediaPlayer.MediaInfo(DURATIONS[i], 0));
            ShadowMediaMetadataRetriever.addMetadata(source(i), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(DURATIONS[i]));
        }
        // This reaches only players created after the call.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    /** The sound can't be opened, as a damaged file can't. */
    static void breakSound(int i) {
        // Robolectric throws this IOException from setDataSource for that URI.
        ShadowMediaPlayer.addException(source(i), new IOException("damaged"));
    }

    static void grantStorage() {
        // Both permissions are granted up front, so the app's permission checks pass and no
        // request dialog is shown.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Launcher, then Start. */
    static AppMainActivity startMain() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        entree start = Robolectric.buildActivity(entree.class, launch).setup().get();
        start.findViewById(R.id.btnStart).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        // visible() attaches the window, which the RecyclerView needs to lay out and bind rows.
        return Robolectric.buildActivity(AppMainActivity.class, next).setup().visible().get();
    }

    static View row(AppMainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.rvList);
        // Idling the main looper runs the layout pass after the scroll. Without it the holder can
        // be null, and itemView then throws NullPointerException.
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int listSize(AppMainActivity main) {
        return ((RecyclerView) main.findViewById(R.id.rvList)).getAdapter().getItemCount();
    }

    static MediaPlayer player(AppMainActivity main) {
        // The private field is read by name, so renaming it in AppMainActivity breaks this only at
        // run time.
        return ReflectionHelpers.getField(main, "mediaRTPlayer");
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static int image(View parent, int id) {
        // Gives the resource id the drawable was inflated from, so tests can compare it with
        // R.drawable ids.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void click(AppMainActivity main, int id) {
        main.findViewById(id).performClick();
    }
}
