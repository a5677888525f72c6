/*
 * Drives the sound detail screen under Robolectric, opening it the way a user would: from the
 * first row's details button on the main screen, so the "item" extra travels through a real
 * Intent. setUp registers the raw sounds and grants storage. The tests then check playback,
 * favourites, sharing, setting system tones, the permission gates and a contact's ringtone. Tone
 * files are expected under the app's folder on external storage. Rows written to MediaStore are
 * caught by a TableProvider registered under the "media" authority, and the tests take the last
 * entry of its rows as the newest insert.
 */
package com.quarolor.app;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.widget.ImageView;

import com.jackandphantom.circularprogressbar.CircleProgressbar;
import com.quarolor.app.utility.AppUtility;
import com.ringtone.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.quarolor.app.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {

    /**
     * Root folder for written tones; each kind goes into its own subfolder, such as Ringtone or
     * Alarm.
     */
    private String tones;
    private TableProvider media;

    @Before
    public void setUp() {
        registerSounds();
        grantStorage();
        tones = Environment.getExternalStorageDirectory() + "/com.ringtone.app";
        // Registering the provider under "media", the MediaStore authority, captures the inserts
        // the screen makes when it sets a tone.
        media = Robolectric.buildContentProvider(TableProvider.class).create("media").get();
    }

    /** The detail screen of the list's first sound, Classic Ring, opened from its row's button. */
    private RTDtlsActivity openDetails() {
        AppMainActivity main = startMain();
        // The click only records the started Intent; building the detail activity from that Intent
        // is what hands it the row's item.
        row(main, 0).findViewById(R.id.btnDetails).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(RTDtlsActivity.class, details).setup().visible().get();
    }

    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static byte[] sound() throws Exception {
        try (InputStream in = app().getResources().openRawResource(R.raw.classic_ring)) {
            // available() is taken as the whole resource size, and the single read must fill the
            // buffer, so a short read fails the test instead of comparing a partial sound.
            byte[] bytes = new byte[in.available()];
            assertEquals(bytes.length, in.read(bytes));
            return bytes;
        }
    }

    @Test
    public void showsAndPlaysTheSound() {
        // The sound is marked as a favourite before the screen opens, so the star must already be
        // selected when it loads.
        AppUtility.saveFavItem(app(), "classic_ring");
        RTDtlsActivity details = openDetails();
        ImageView playPause = details.findViewById(R.id.btnPlayPause);

        assertEquals("Classic Ring", text(details.getWindow().getDecorView(), R.id.tvName));
        assertEquals("0:02", text(details.getWindow().getDecorView(), R.id.tvTime));
        assertTrue(details.findViewById(R.id.btnFav).isSelected());

        playPause.performClick();
        assertEquals(R.drawable.pause_ic_big, image(details.getWindow().getDecorView(), R.id.btnPlayPause));
        playPause.performClick();
        assertEquals(R.drawable.play_ic_big, image(details.getWindow().getDecorView(), R.id.btnPlayPause));

        playPause.performClick();
        // One second into a sound of about two seconds, the circular progress must have moved.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        CircleProgressbar progress = details.findViewById(R.id.btnAudioProgress);
        assertTrue(progress.getProgress() > 0);
        // After 2500 ms in all, the sound has ended: the icon returns to play and the progress is
        // reset to 0.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(R.drawable.play_ic_big, image(details.getWindow().getDecorView(), R.id.btnPlayPause));
        assertEquals(0f, progress.getProgress(), 0f);

        details.findViewById(R.id.btnBack).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void aSoundThatFailsToOpenCanBeTappedAgain() {
        // The first sound is made to fail to open. After two taps the icon must still show play,
        // so a failed start does not leave the screen in its playing state.
        breakSound(0);
        RTDtlsActivity details = openDetails();

        details.findViewById(R.id.btnPlayPause).performClick();
        details.findViewById(R.id.btnPlayPause).performClick();
        assertEquals(R.drawable.play_ic_big, image(details.getWindow().getDecorView(), R.id.btnPlayPause));
    }

    @Test
    public void favouriteShowsInTheFavouritesTab() {
        RTDtlsActivity details = openDetails();
        details.findViewById(R.id.btnFav).performClick();
        assertTrue(details.findViewById(R.id.btnFav).isSelected());
        assertTrue(AppUtility.isFavItem(app(), "classic_ring"));

        // A fresh main screen reads the saved favourites, so tab 2 must list exactly the sound
        // that was just starred.
        AppMainActivity main = startMain();
        click(main, R.id.btnOption2);
        assertEquals(1, listSize(main));
        assertEquals("Classic Ring", text(row(main, 0), R.id.tvName));
    }

    @Test
    public void shareSendsTheSoundAsAFile() throws Exception {
        // The shared copy goes to Android/data/classic_ring.mp3, and the test creates that folder
        // first instead of relying on the screen to make it.
        new File(Environment.getExternalStorageDirectory(), "Android/data").mkdirs();
        RTDtlsActivity details = openDetails();
        details.findViewById(R.id.btnShare).performClick();

        File copy = new File(Environment.getExternalStorageDirectory(), "Android/data/classic_ring.mp3");
        assertArrayEquals(sound(), Files.readAllBytes(copy.toPath()));
        // The chooser wraps the actual share Intent in EXTRA_INTENT.
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/mp3", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The stream must be a content URI that carries a read grant, so the receiving app can
        // open the file without storage access.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the URI must return the OpenableColumns a receiver uses to name and size the
        // file.
        try (Cursor shared = details.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals("classic_ring.mp3", shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(copy.length(), shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void setsRingtoneNotificationAndAlarm() throws Exception {
        RTDtlsActivity details = openDetails();
        // Parallel arrays: entry i of each one gives a button's folder, MediaStore flag,
        // default-tone type and confirmation text.
        int[] buttons = {R.id.btnOption1, R.id.btnOption3, R.id.btnOption4};
        String[] folders = {"Ringtone", "SMSNOTIF", "Alarm"};
        String[] flags = {MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        String[] messages = {details.getString(R.string.messageringtones), details.getString(R.string.change_notification_msg),
                details.getString(R.string.change_alarm_msg)};

        for (int i = 0; i < buttons.length; i++) {
            details.findViewById(buttons[i]).performClick();

            File tone = new File(tones + "/" + folders[i] + "/classic_ring.mp3");
            assertArrayEquals(sound(), Files.readAllBytes(tone.toPath()));
            // The last media row is the one the click just inserted. Its _id, appended to the
            // content URI for the file's path, must become the system default of that type.
            ContentValues row = media.rows.get(media.rows.size() - 1);
            assertEquals(tone.getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
            assertTrue(row.getAsBoolean(flags[i]));
            Uri rowUri = Uri.withAppendedPath(MediaStore.Audio.Media.getContentUriForPath(tone.getPath()), row.getAsString("_id"));
            assertEquals(rowUri, RingtoneManager.getActualDefaultRingtoneUri(details, types[i]));
            assertEquals(messages[i], message());
        }
    }

    @Test
    public void noToneIsWrittenWithoutStorageOrWriteSettingsGrant() {
        RTDtlsActivity details = openDetails();
        // With write storage denied, the tone must be stopped before any folder is created.
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        details.findViewById(R.id.btnOption1).performClick();
        assertFalse(new File(tones).exists());

        grantStorage();
        AppOpsManager appOps = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        // With storage granted again, refusing the WRITE_SETTINGS app op must send the user to the
        // manage-write-settings page and still write nothing.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app().getPackageName(), AppOpsManager.MODE_ERRORED);
        details.findViewById(R.id.btnOption1).performClick();
        assertFalse(new File(tones).exists());
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(details).getNextStartedActivity().getAction());
    }

    @Test
    public void setsAContactsRingtone() {
        // A second TableProvider under the contacts authority holds one contact, Ada, whose URI
        // the picker result returns.
        TableProvider contacts = Robolectric.buildContentProvider(TableProvider.class).create(ContactsContract.AUTHORITY).get();
        ContentValues ada = new ContentValues();
        ada.put(ContactsContract.Contacts.DISPLAY_NAME, "Ada");
        Uri contact = contacts.insert(ContactsContract.Contacts.CONTENT_URI, ada);
        RTDtlsActivity details = openDetails();

        details.findViewById(R.id.btnOption2).performClick();
        // 47 is the request code of the contacts request. The result is then passed back by hand,
        // as if the user had granted both permissions.
        assertEquals(47, shadowOf(details).getLastRequestedPermission().requestCode);
        String[] asked = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        shadowOf(app()).grantPermissions(asked);
        details.onRequestPermissionsResult(47, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Intent pick = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning the contact's URI as the pick result makes the screen write the tone and store
        // its media URI as that contact's CUSTOM_RINGTONE.
        shadowOf(details).receiveResult(pick, RTDtlsActivity.RESULT_OK, new Intent().setData(contact));

        // Row 0 is the only media row this test creates, the one for the RingtoneContact folder.
        ContentValues tone = media.rows.get(0);
        String path = tones + "/RingtoneContact/classic_ring.mp3";
        assertEquals(path, tone.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(Uri.withAppendedPath(MediaStore.Audio.Media.getContentUriForPath(path), tone.getAsString("_id")).toString(),
                contacts.row(contact).getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        // The confirmation message names the chosen contact, formatted with its display name.
        assertEquals(details.getString(R.string.assign_rt_msg, "Ada"), message());
    }
}
