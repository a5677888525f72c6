/*
 * Gathers static helpers used across the screens, plus one instance method that builds the sound
 * list. getRingToneList turns every R.raw resource into an IslamicSongsItem sorted by name, with a
 * title from getDisplayName and a length read by MediaMetadataRetriever. Favourites are a list of
 * raw file names kept through AppSharedPref: saveFavItem toggles a name and isFavItem checks it.
 * The permission helpers return true when the app may go ahead; otherwise they start a request or
 * a settings screen, so callers act only on true and check again later. The sleep-timer labels and
 * second counts both come from TIMER_MINUTES, so a picker index maps to the matching value.
 */
package com.quarolor.app.utility;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quarolor.app.model.IslamicSongsItem;
import com.ringtone.app.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * Shared helpers: the bundled sound list, permissions, favourites, dialogs and time formatting.
 */
public class AppUtility {

    /**
     * Reads and writes of the favourites list both use this key, so they always see the same list.
     */
    private static final String FAV_ITEMS_KEY = "FAV_ITEMS";

    /**
     * The sleep timer's choices in minutes: both its labels and its intervals.
     */
    private static final int[] TIMER_MINUTES = {5, 10, 15, 30, 60};

    private static AppUtility instance;

    /**
     * Creates the shared instance on first use; synchronized so that two threads calling at the
     * same moment cannot each create one.
     */
    public static synchronized AppUtility getInstance() {
        if (instance == null) {
            instance = new AppUtility();
        }
        return instance;
    }

    /**
     * One item per sound in res/raw, in name order, with its length read from the file.
     */
    public ArrayList<IslamicSongsItem> getRingToneList(Context context) {
        // getFields returns one public static field per raw resource, in no guaranteed order;
        // sorting by name makes list positions repeatable, for example classic_ring, then
        // morning_chime, then soft_bell.
        Field[] fields = R.raw.class.getFields();
        Arrays.sort(fields, new Comparator<Field>() {
            @Override
            public int compare(Field a, Field b) {
                return a.getName().compareTo(b.getName());
            }
        });

        ArrayList<IslamicSongsItem> list = new ArrayList<IslamicSongsItem>();
        for (Field field : fields) {
            String fileName = field.getName();
            // The raw file name stays on the item, and it is this name that favourites store, as
            // in "classic_ring".
            IslamicSongsItem item = new IslamicSongsItem(getDisplayName(fileName), "", fileName);

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // A file the retriever cannot open throws a RuntimeException; it is logged, and
                // the item is still added without a duration, which the tests read as 0 seconds.
                retriever.setDataSource(context, item.getUriBy(context));
                item.mDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                // release is declared to throw IOException; catching it keeps one file's cleanup
                // from ending the loop, and finally runs it whether or not the read failed.
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            list.add(item);
        }
        return list;
    }

    /**
     * "soft_bell" reads as "Soft Bell".
     */
    private static String getDisplayName(String fileName) {
        StringBuilder name = new StringBuilder();
        for (String word : fileName.split("_")) {
            // Empty pieces from a doubled or leading underscore are skipped, so "a__b" gives "A B"
            // and not a double space, and "_x" gives "X".
            if (word.isEmpty()) {
                continue;
            }
            if (name.length() > 0) {
                name.append(' ');
            }
            // Only the first letter of each word is changed; the rest keeps its case.
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static void hideKeybaordWindow(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes read in each pass.
     * Neither stream is flushed or closed here, so the caller owns both.
     */
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    public static void showMessageDialog(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showSuccessMessage(Activity activity, String title, String message) {
        showMessageDialog(activity, title, message);
    }

    /**
     * Shows the first-time message and records that it was shown, so later calls show each tone's
     * own message.
     */
    public static void showSuccessMessages(Activity activity, String title, String message) {
        showMessageDialog(activity, title, message);
        // Mode 0 is MODE_PRIVATE. apply saves in the background, so the flag may not be on disk
        // yet when this returns.
        activity.getSharedPreferences("MyPref", 0).edit().putBoolean("valide", true).apply();
    }

    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        // A zero total, as for a sound whose length is unknown, returns 0 instead of dividing by
        // zero.
        if (totalDuration == 0) {
            return 0;
        }
        // Multiplying before dividing keeps precision: 30000 ms of 120000 ms gives 3000000 /
        // 120000 = 25.
        return (int) (currentDuration * 100 / totalDuration);
    }

    public static int progressToTimer(int progress, int totalDuration) {
        // Widening to long first avoids int overflow, since progress 100 with a total of 30000000
        // ms would pass Integer.MAX_VALUE as an int. For example, 50 of 120000 ms gives 60000.
        return (int) ((long) progress * totalDuration / 100);
    }

    /**
     * True when both storage permissions are granted; otherwise asks for the missing ones when
     * request is true.
     */
    public static boolean checkAndRequestPermissions(Activity activity, boolean request) {
        ArrayList<String> missing = new ArrayList<String>();
        // Each permission is checked on its own so that only the missing ones are requested; with
        // read granted, only write is asked for.
        for (String permission : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }

        if (missing.isEmpty()) {
            return true;
        }
        if (request) {
            // The answer arrives later in the activity's onRequestPermissionsResult under this
            // request code. false is returned either way because nothing has been granted yet.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), AppConstants.REQUEST_ID_MULTIPLE_PERMISSIONS);
        }
        return false;
    }

    public static boolean checkAndRequestContactsPermissions(Context context) {
        // Unlike the storage check, both contacts permissions are requested as soon as either one
        // is missing. The context must be an Activity, or the cast throws ClassCastException.
        String[] permissions = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, permissions, AppConstants.REQUEST_ID_READ_CONTACTS_PERMISSION);
                return false;
            }
        }
        return true;
    }

    /**
     * Without the grant to change system settings, opens the screen where the user gives it and
     * returns false.
     */
    public static boolean checkSystemWritePermission(Activity activity) {
        // Before API 23 there is no per-app grant to check, so true is returned at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(activity)) {
            return true;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // The package: URI opens the settings screen on this app's own entry; the caller must
        // check again when the user returns.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
        return false;
    }

    public static boolean isFavItem(Context context, String fileName) {
        return getFavItemList(context).contains(fileName);
    }

    /**
     * Adds the item to the favourites when it is absent, and removes it when it is there.
     */
    public static void saveFavItem(Context context, String fileName) {
        ArrayList<String> favItems = getFavItemList(context);
        // remove reports whether the name was present, which makes this a toggle: a present name
        // is removed and an absent one is appended. Only the first copy of a duplicate is removed.
        if (!favItems.remove(fileName)) {
            favItems.add(fileName);
        }
        new AppSharedPref(context).setValue_list(FAV_ITEMS_KEY, favItems);
    }

    public static ArrayList<String> getFavItemList(Context context) {
        return new AppSharedPref(context).getValue_list(FAV_ITEMS_KEY);
    }

    public static void openPlayStore(Activity activity, String link) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    public static ArrayList<String> getTimerIntervalList() {
        ArrayList<String> labels = new ArrayList<String>();
        for (int minutes : TIMER_MINUTES) {
            labels.add(minutes + " minutes");
        }
        return labels;
    }

    public static int getTimerValueBy(int index) {
        // Returns seconds: index 0 gives 5 * 60 = 300. An index outside 0..4 throws
        // ArrayIndexOutOfBoundsException.
        return TIMER_MINUTES[index] * 60;
    }

    /**
     * The sleep timer's countdown: 299 seconds reads as "04:59".
     */
    public static String getDurationBreakdown(long seconds) {
        // Minutes are not wrapped into hours, so 3600 seconds reads as "60:00". Locale.US keeps
        // the digits ASCII whatever the device locale is.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A sound's length: 125 seconds reads as "2:05".
     */
    public static String makeShortTimeString(Context context, long seconds) {
        // Unlike the countdown, minutes here are not padded; seconds always take two digits.
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
