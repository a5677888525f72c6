/*
 * Opens on the serializable "item" extra and plays it through at most one MediaPlayer at a time. A
 * circular progress ring is polled every 100 ms while playback runs. playState and rtPlayer are
 * shared by play, handlePlayPause, stop, onCompletion and the progress task, and updateUI maps
 * playState to the button icon. For sharing, or for a ringtone, notification, alarm or contact
 * tone, the raw resource is first copied to external storage; tone files are then registered in
 * MediaStore. Contact assignment runs through the contacts permission, a contact picker and
 * onActivityResult. Banner and interstitial ads are requested in onCreate.
 */
package com.quarolor.app;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jackandphantom.circularprogressbar.CircleProgressbar;
import com.quarolor.app.model.IslamicSongsItem;
import com.quarolor.app.utility.AppConstants;
import com.quarolor.app.utility.AppUtility;
import com.ringtone.app.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Detail screen for one sound: plays it, marks it favourite, shares it, and installs it as
 * ringtone, contact ringtone, notification or alarm. playState is AppConstants' STOPPED, PLAYING
 * or PAUSED; a finished sound counts as PAUSED.
 */
public class RTDtlsActivity extends ParentActivity implements MediaPlayer.OnCompletionListener {
    private CircleProgressbar btnRTProgress;
    private ImageView buttonPlayPause;
    private ImageButton btnFav;

    private AdView mAdView;
    InterstitialAd mInterstitialAd;
    private IslamicSongsItem songsItem;

    private int playState;
    private MediaPlayer rtPlayer;

    /**
     * onActivityResult compares against this code to recognise the contact picker's result.
     */
    public final int PICK_CONTACT_REQUEST_CODE = 2115;

    /**
     * Reused by setupButtonLayout, which clears it on each call so repeated calls do not add the
     * buttons twice.
     */
    private final List<View> viewsToAnimates = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rt_details);

        Intent i = getIntent();
        Bundle extras = i.getExtras();
        // The activity needs extras holding an IslamicSongsItem under "item". Without extras this
        // throws NullPointerException; any other stored type throws ClassCastException.
        songsItem = (IslamicSongsItem) extras.getSerializable("item");

        // buildPageUI reads songsItem and the views, so it must come after setContentView and the
        // extra lookup.
        buildPageUI();
        setupButtonLayout();

       mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(getString(R.string.banner_home_footer));
        final LinearLayout linearLayout = findViewById(R.id.bannerid1);
         AdRequest adRequest1 = new AdRequest.Builder().build();
        // The banner is built in code and attached to bannerid1 only once an ad has loaded.
        mAdView.loadAd(adRequest1);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // addView throws IllegalStateException for a view that already has a parent. The
                // banner is therefore detached first whenever onAdLoaded fires again, for example
                // on a refresh.
                if(mAdView.getParent() != null) {
                    ((ViewGroup)mAdView.getParent()).removeView(mAdView);
                }

                linearLayout.addView(mAdView);

            }
        });

       // Second call restarts the same pop-in of the four option buttons.
       setupButtonLayout();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The interstitial is shown the moment it finishes loading, with no user action
                // needed.
                showInterstitial();
            }
        });
    }

    private void showInterstitial() {
        // isLoaded keeps show() from being called before an ad is ready.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the player and the banner after the activity is torn down so neither outlives
        // the screen.
        stop();
        // mAdView is always assigned in onCreate, so it is non-null here.
        mAdView.destroy();
    }

    private void buildPageUI() {

        TextView tvName = findViewById(R.id.tvName);
        TextView tvTime = findViewById(R.id.tvTime);

        tvName.setText(songsItem.getName());
        // The duration is stored in seconds; AppUtility turns it into the short text shown.
        tvTime.setText(AppUtility.makeShortTimeString(getApplicationContext(), songsItem.getDurationInSec()));

        btnFav = findViewById(R.id.btnFav);

        // The favourite flag is looked up by the item's file name, the same key handleFavAction
        // saves under.
        if (AppUtility.isFavItem(getCurrentContext(), songsItem.getFileName())) {
            btnFav.setSelected(true);
        } else {
            btnFav.setSelected(false);
        }

        buttonPlayPause = findViewById(R.id.btnPlayPause);
        btnRTProgress = findViewById(R.id.btnAudioProgress);

        setClick(R.id.btnPlayPause);
        setClick(R.id.btnBack);
        setClick(R.id.btnShare);
        setClick(R.id.btnFav);
        setClick(R.id.btnOption1);
        setClick(R.id.btnOption2);
        setClick(R.id.btnOption3);
        setClick(R.id.btnOption4);
    }

    /**
     * Maps each button registered in buildPageUI to its handler. Options 1–4 are passed to
     * handleToneSetup as positions.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack: {
                closeActivity();
                break;
            }
            case R.id.btnFav: {
                handleFavAction();
                break;
            }

            case R.id.btnOption1: {
                handleToneSetup(1);
                break;
            }

            case R.id.btnOption2: {
                handleToneSetup(2);
                break;
            }

            case R.id.btnOption3: {
                handleToneSetup(3);
                break;
            }

            case R.id.btnOption4: {
                handleToneSetup(4);
                break;
            }

            case R.id.btnPlayPause: {
                handlePlayPause();
                break;
            }

            case R.id.btnShare: {
                handleShareRT();
                break;
            }
        }
    }

    private void setupButtonLayout() {
        View button1 = findViewById(R.id.btnOption1);
        View button2 = findViewById(R.id.btnOption2);
        View button3 = findViewById(R.id.btnOption3);
        View button4 = findViewById(R.id.btnOption4);

        // Clearing the list first lets the second call in onCreate rebuild the same four entries
        // without duplicates.
        viewsToAnimates.clear();
        viewsToAnimates.add(button1);
        viewsToAnimates.add(button2);
        viewsToAnimates.add(button3);
        viewsToAnimates.add(button4);

        // delay grows by 100 before each button starts, so the buttons pop in at 330, 430, 530 and
        // 630 ms, one after another.
        long delay = 230;

        for (int i = 0; i < viewsToAnimates.size(); i++) {
            View child = viewsToAnimates.get(i);
            // Scale drops to zero at once, so each button starts hidden and grows to full size
            // after its delay.
            child.setScaleX(0f);
            child.setScaleY(0f);
            delay += 100;

            child.animate()
                    .setStartDelay(delay)
                    .scaleX(1f).scaleY(1f);
        }
    }

    public void pickContactItem() {
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored. A cancelled pick returns something other than
        // RESULT_OK, so nothing is assigned.
        if (requestCode == PICK_CONTACT_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // data is the picked contact's Uri, which is passed to assignRingToneToContact as
                // a whole.
                Uri contactUri = data.getData();
                assignRingToneToContact(contactUri);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case AppConstants.REQUEST_ID_READ_CONTACTS_PERMISSION:
            {
                Map<String, Integer> perm = new HashMap<String, Integer>();

                // Seeding READ_CONTACTS means the get below never returns null, so unboxing it
                // cannot throw.
                perm.put(android.Manifest.permission.READ_CONTACTS, 0);

                // Empty grantResults means the request was interrupted, and nothing happens.
                // permissions and grantResults are paired by index.
                if(grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        perm.put(permissions[i], grantResults[i]);
                    }

                    if (perm.get(android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {

                        // Once READ_CONTACTS is granted, the picker opens, continuing the option-2
                        // flow.
                        pickContactItem();
                    }
                }
            }

            break;
            default:
                break;
        }
    }

    /**
     * Always stops and releases any previous player first, so at most one MediaPlayer exists.
     * prepare() is synchronous; on any failure the player is released, so the next tap starts
     * afresh, and updateUI still runs with the state left by stop().
     */
    private void play(IslamicSongsItem songItem) {
        try {
            stop();

            Uri myUri = songItem.getUriBy(getCurrentContext());
            rtPlayer = new MediaPlayer();
            rtPlayer.setOnCompletionListener(this);
            // The stream type has to be set before prepare() to take effect.
            rtPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            rtPlayer.setDataSource(getApplicationContext(), myUri);
            rtPlayer.prepare();
            rtPlayer.start();
            // PLAYING is set only after start() succeeds; on an exception playState keeps the
            // STOPPED value from stop().
            playState = AppConstants.PLAYING;

            // Starts the 100 ms polling that moves the progress ring.
            updateProgressBar();
        }
        catch (Exception e)
        {
            if (rtPlayer != null) {
                rtPlayer.release();
                rtPlayer = null;
            }
        }

        updateUI();
    }

    private void handlePlayPause() {
        // A null player means this is the first tap or a previous play failed, so a fresh player
        // is built. Otherwise the tap toggles the existing player.
        if (rtPlayer == null) {
            play(songsItem);
        } else {
            // After completion isPlaying() is false, so start() below plays again from the
            // beginning.
            if (rtPlayer.isPlaying()) {
                if (rtPlayer != null) {
                    rtPlayer.pause();
                    playState = AppConstants.PAUSED;
                }
            } else {
                if (rtPlayer != null) {
                    rtPlayer.start();
                    playState = AppConstants.PLAYING;
                }
            }

            updateUI();
            // After a pause the posted task sees isPlaying() false and ends, leaving the ring at
            // its last value.
            updateProgressBar();
        }

    }

    private void stop() {
        if (rtPlayer != null) {
            // The player is released and the field nulled, so later null checks treat it as gone.
            rtPlayer.stop();
            rtPlayer.release();
            rtPlayer = null;
        }

        // STOPPED is set even when there was no player, so play() and onDestroy always leave a
        // known state.
        playState = AppConstants.STOPPED;
    }

    /**
     * Completion sets PAUSED and keeps the player, so the next tap restarts it via start()
     * instead of re-preparing.
     */
    public void onCompletion(MediaPlayer mediaPlayer) {
        playState = AppConstants.PAUSED;
        // Polling ends when playback stops, so the ring is reset here instead of staying at its
        // last value.
        btnRTProgress.setProgress(0);
        updateUI();
    }

    private void updateUI() {

        // STOPPED and PAUSED both show the play icon; only PLAYING shows pause.
        switch (playState) {
            case AppConstants.STOPPED: {
                buttonPlayPause.setImageResource(R.drawable.play_ic_big);
                break;
            }

            case AppConstants.PLAYING: {
                buttonPlayPause.setImageResource(R.drawable.pause_ic_big);
                break;
            }

            case AppConstants.PAUSED: {
                buttonPlayPause.setImageResource(R.drawable.play_ic_big);
                break;
            }
        }
    }

    // Update the circular playback progress indicator
    public void updateProgressBar() {
        // Removing any pending run first keeps a single polling chain, even when this is called on
        // every tap.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, DELAY);
    }

    /**
     * Created at construction on the main thread, so the task runs on the UI thread and can update
     * btnRTProgress.
     */
    private Handler mHandler = new Handler();
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            if (rtPlayer != null) {
                // The task posts itself again only while playing, so a pause, a completion or a
                // release ends the chain.
                if (rtPlayer.isPlaying()) {
                    long totalDuration = rtPlayer.getDuration();
                    long currentDuration = rtPlayer.getCurrentPosition();
                    // The position and duration from MediaPlayer are in milliseconds; AppUtility
                    // turns them into the ring's progress value.
                    int progress = AppUtility.getProgressPercentage(currentDuration, totalDuration);
                    btnRTProgress.setProgress(progress);
                    mHandler.postDelayed(this, DELAY);
                }
            }
        }
    };

    /**
     * 100 ms gives about ten progress updates per second.
     */
    private static final int DELAY = 100;

    private void handleShareRT() {
        // The raw resource is copied to a real file, because the share target needs a readable
        // file behind the Uri.
        String mediaPath = copyFileToExternalStorage(songsItem.getSongResID(getCurrentContext()), songsItem.getFileNameWithExt());
        if (mediaPath == null) {
            return;
        }

        // The copy is offered through the app's FileProvider, which lets the receiver read it.
        Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(mediaPath));

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("audio/mp3");
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        // The read grant lets the receiving app open the FileProvider Uri without holding storage
        // permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Choose"));
    }

    private String copyFileToExternalStorage(int resourceId, String resourceName){
        // For a file named song.mp3 the path is <external storage root>/Android/data/song.mp3. An
        // existing file at that path is overwritten.
        String pathSDCard = Environment.getExternalStorageDirectory() + "/Android/data/" + resourceName;

        try{
            FileOutputStream out = new FileOutputStream(pathSDCard);
            InputStream in = getResources().openRawResource(resourceId);
            byte[] buff = new byte[1024];
            int read = 0;

            try {
                // read returns -1 at end of stream, and the loop writes only the bytes actually
                // read.
                while ((read = in.read(buff)) > 0) {
                    out.write(buff, 0, read);
                }
            } finally {
                // The finally block closes both streams whether the copy finishes or throws.
                in.close();
                out.close();
            }
        } catch (FileNotFoundException e){
            e.printStackTrace();
            return null;
        } catch (IOException e){
            e.printStackTrace();
            return null;
        }

        // Returns null when copying failed, so a missing or partial file is never shared.
        return pathSDCard;
    }

    private void handleFavAction() {
        AppUtility.saveFavItem(getCurrentContext(), songsItem.getFileName());
        // The button's selected state flips locally after the save; AppUtility.saveFavItem decides
        // what is stored.
        btnFav.setSelected(!btnFav.isSelected());
    }

    private void handleToneSetup(int pos) {
        // If the helper reports missing permissions, nothing else happens on this tap.
        if (!AppUtility.checkAndRequestPermissions(this, false)) {
            return;
        }

        // Positions map to 1 ringtone, 2 contact ringtone, 3 notification and 4 alarm; only 1, 3
        // and 4 reach setAsDefaultRingtoneOrNotif.
        switch (pos) {
            case 1: {
                setAsDefaultRingtoneOrNotif(pos);
                break;
            }

            case 2: {
                // The picker opens at once only when contacts access is already available;
                // otherwise it opens later from onRequestPermissionsResult.
                if (AppUtility.checkAndRequestContactsPermissions(getCurrentContext())) {
                    pickContactItem();
                }
                break;
            }

            case 3: {
                setAsDefaultRingtoneOrNotif(pos);
                break;
            }

            case 4: {
                setAsDefaultRingtoneOrNotif(pos);
                break;
            }
        }
    }

    private void setAsDefaultRingtoneOrNotif(int pos) {
         // Changing default tones needs the system-settings write permission, and without it the
         // method returns at once.
         if (!AppUtility.checkSystemWritePermission(this)) {
            return;
        }
            // These defaults match the ringtone case. pos is 1, 3 or 4 here, so the switch always
            // overwrites them, and is_music stays false.
            int RT_TYPE = RingtoneManager.TYPE_RINGTONE;
            String message  = getResStringBy(R.string.change_rt_msg);
            boolean is_ringtone=false;
            boolean is_notification=false;
            boolean is_alarm=false;
            boolean is_music=false;
            String rtPath = "/SMSNOTIF";

            switch (pos) {
                case 1: {
                    rtPath = "/Ringtone";
                    is_ringtone = true;
                    RT_TYPE = RingtoneManager.TYPE_RINGTONE;
                    message = getResStringBy(R.string.change_rt_msg);
                    break;
                }

                case 3: {
                    rtPath = "/SMSNOTIF";
                    is_notification = true;
                    RT_TYPE = RingtoneManager.TYPE_NOTIFICATION;
                    message = getResStringBy(R.string.change_notification_msg);
                    break;
                }

                case 4: {
                    rtPath = "/Alarm";
                    is_alarm = true;
                    RT_TYPE = RingtoneManager.TYPE_ALARM;
                    message = getResStringBy(R.string.change_alarm_msg);
                    break;
                }
            }

            // For pos 3 the folder is <external storage root>/<package name>/SMSNOTIF. mkdirs'
            // result is ignored, so a failure shows up when the stream is opened.
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getCurrentContext().getPackageName() + rtPath);
            dir.mkdirs();

            try {
                File toneFile = new File(dir, songsItem.getFileNameWithExt());

                // Opening the stream overwrites any earlier copy with the same name.
                OutputStream output = new FileOutputStream(toneFile);

                try {
                    InputStream in = this.getResources().openRawResource(songsItem.getSongResID(getCurrentContext()));
                    AppUtility.copyFile(in, output);
                    in.close();
                    output.flush();
                    output.close();

                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, toneFile.getAbsolutePath());
                    values.put(MediaStore.MediaColumns.TITLE, songsItem.getFileName());
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                    values.put(MediaStore.Audio.Media.ARTIST, "");
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, is_ringtone);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, is_notification);
                    values.put(MediaStore.Audio.Media.IS_ALARM, is_alarm);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, is_music);

                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(toneFile.getAbsolutePath());
                    // Deleting any row with the same DATA path before inserting keeps repeated
                    // choices of the same tone from leaving duplicate MediaStore rows.
                    getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{toneFile.getAbsolutePath()});

                    // The Uri returned by insert becomes the system default for the chosen
                    // RT_TYPE.
                    RingtoneManager.setActualDefaultRingtoneUri(
                            getCurrentContext(),
                            RT_TYPE,
                            getContentResolver().insert(uri, values));

                } catch (Exception e) {
                    if (e != null) {
                        e.printStackTrace();
                    }
                    // Returning here skips the success message; the finally block still closes
                    // output.
                    return;
                } finally {
                    output.close();
                }


            } catch (Exception e) {
                if (e != null) {
                    e.printStackTrace();
                }
                return;
            }

        // Mode 0 is MODE_PRIVATE. Nothing in this method writes the "valide" flag.
        SharedPreferences pref = getSharedPreferences("MyPref", 0);
        // The "valide" flag decides which message is shown; it shows only when copying and
        // inserting did not throw.
        Boolean isFirstMessageShown = pref.getBoolean("valide", false);
        if(!isFirstMessageShown) {
            // The false branch calls showSuccessMessages with the general messageringtones text;
            // the other branch calls showSuccessMessage with the type-specific message chosen
            // above.
            AppUtility.showSuccessMessages(this, "", getString(R.string.messageringtones));
        }
        else{
            AppUtility.showSuccessMessage(this, "", message);
        }
    }

    private void assignRingToneToContact(Uri contactData)
    {
        String name = "";
        // The Uri's last path segment is later written to the contact as RAW_CONTACT_ID.
        String id = contactData.getLastPathSegment();

        // As in the default-tone path, the file is written before its media row is inserted, so
        // SIZE records the copy's length.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + this.getCurrentContext().getPackageName() + "/RingtoneContact");
        // Contact tones go to their own RingtoneContact folder, apart from the default-tone
        // folders.
        dir.mkdirs();

        try {
            File toneFile = new File(dir, songsItem.getFileNameWithExt());

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, toneFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, songsItem.getFileName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            OutputStream output = new FileOutputStream(toneFile);
            try {
                InputStream in = this.getResources().openRawResource(songsItem.getSongResID(getCurrentContext()));
                AppUtility.copyFile(in, output);
                in.close();
                output.flush();
                output.close();

                values.put(MediaStore.MediaColumns.SIZE, toneFile.length());
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(toneFile.getAbsolutePath());
                // Removes any earlier row for this path so the insert below registers the file
                // once.
                getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{toneFile.getAbsolutePath()});
                Uri newUri = getContentResolver().insert(uri, values);

                // managedQuery ties the cursor to the activity, which closes it, so no close
                // appears here.
                Cursor c = this.managedQuery(contactData, new String[]{ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER}, null, null, null);
                if (c.moveToFirst()) {
                    name = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    // The target Uri is built from the queried _ID appended to the Contacts
                    // content Uri.
                    Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone._ID)));

                    ContentValues contactValues = new ContentValues();
                    contactValues.put(ContactsContract.Contacts.Data.RAW_CONTACT_ID, id);
                    // If insert returned null, newUri.toString() throws; the catch below then ends
                    // the method without a message.
                    contactValues.put(ContactsContract.Data.CUSTOM_RINGTONE, newUri.toString());

                    this.getContentResolver().update(contactUri, contactValues, null, null);
                }
            } catch (Exception e) {
                if (e != null) {
                    e.printStackTrace();
                }
                return;
            } finally {
                output.close();
            }
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
            return;
        }

        // If the contact query finds nothing, name stays empty and the success message is still
        // shown.
        String message  = String.format(getResStringBy(R.string.assign_rt_msg), name);
        AppUtility.showSuccessMessage(this, "", message);
    }
}
