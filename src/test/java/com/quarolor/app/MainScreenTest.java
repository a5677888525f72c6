/*
 * Exercises the main list screen under Robolectric, with the three raw sounds Classic Ring,
 * Morning Chime and Soft Bell registered before each test. Most tests grant storage first, because
 * the list stays empty until both storage grants arrive. Helpers from Phone start the screen, find
 * rows, click views and read back text, images and the player. Each test therefore reads as a
 * series of user taps followed by checks of the screen. The tab buttons are btnOption1 for all
 * sounds, btnOption2 for favourites, btnOption3 for the privacy page and btnOption4 for the store
 * page.
 */
package com.quarolor.app;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.quarolor.app.utility.AppUtility;
import com.ringtone.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static com.quarolor.app.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        registerSounds();
    }

    @Test
    public void startListsEverySoundWithItsDuration() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // The launcher entry must be the start screen, not the list.
        assertEquals(entree.class.getName(), launch.getComponent().getClassName());
        grantStorage();

        AppMainActivity main = startMain();

        assertEquals(3, listSize(main));
        assertEquals("Classic Ring", text(row(main, 0), R.id.tvName));
        assertEquals("0:02", text(row(main, 0), R.id.tvDuration));
        assertEquals("Soft Bell", text(row(main, 2), R.id.tvName));
        assertEquals("0:01", text(row(main, 2), R.id.tvDuration));
        // The ads and consent stand-ins load nothing: the banner slot stays empty.
        assertEquals(0, ((LinearLayout) main.findViewById(R.id.bannerid)).getChildCount());
    }

    @Test
    public void storagePermissionIsAskedForAndBothGrantsLoadTheList() {
        AppMainActivity main = startMain();
        // Without grants, the list is empty and the screen has asked for storage under request
        // code 45.
        assertEquals(0, listSize(main));
        assertEquals(45, shadowOf(main).getLastRequestedPermission().requestCode);

        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // One grant out of two is not enough; the list loads only when both come back granted.
        main.onRequestPermissionsResult(45, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(0, listSize(main));

        main.onRequestPermissionsResult(45, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(3, listSize(main));
    }

    @Test
    public void rowPlaysAndPausesAndPlayStartsTheFirst() {
        grantStorage();
        AppMainActivity main = startMain();
        View screen = main.getWindow().getDecorView();

        // Play with no sound chosen starts the first sound.
        click(main, R.id.btnPlayPause);
        assertTrue(player(main).isPlaying());
        assertEquals("Classic Ring", text(screen, R.id.tvName));

        row(main, 1).performClick();
        assertTrue(player(main).isPlaying());
        assertEquals("Morning Chime", text(screen, R.id.tvName));
        assertEquals("Morning Chime", text(screen, R.id.tvName2));
        assertEquals(R.drawable.pause_btn, image(screen, R.id.btnPlayPause));
        assertEquals(R.drawable.pause_btn, image(row(main, 1), R.id.ivState));
        assertEquals(R.drawable.play_btn, image(row(main, 0), R.id.ivState));

        // Tapping the row that is playing pauses it and turns both icons back to play.
        row(main, 1).performClick();
        assertFalse(player(main).isPlaying());
        assertEquals(R.drawable.play_btn, image(screen, R.id.btnPlayPause));
        assertEquals(R.drawable.play_btn, image(row(main, 1), R.id.ivState));
    }

    @Test
    public void aSoundThatFailsToOpenLeavesTheOthersPlayable() {
        // The first sound cannot be opened; tapping it and then play must not block a later tap on
        // another row.
        breakSound(0);
        grantStorage();
        AppMainActivity main = startMain();

        row(main, 0).performClick();
        click(main, R.id.btnPlayPause);
        row(main, 1).performClick();
        assertTrue(player(main).isPlaying());
        assertEquals("Morning Chime", text(main.getWindow().getDecorView(), R.id.tvName));
    }

    @Test
    public void nextAndPreviousStopAtTheEndsAndCompletionPlaysTheNext() {
        grantStorage();
        AppMainActivity main = startMain();
        View screen = main.getWindow().getDecorView();

        row(main, 0).performClick();
        // Previous on the first sound stays on it.
        click(main, R.id.btnPrev);
        assertEquals("Classic Ring", text(screen, R.id.tvName));

        // 2200 ms is past the end of Classic Ring, shown as 0:02, so on completion Morning Chime
        // must start by itself.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2200));
        assertEquals("Morning Chime", text(screen, R.id.tvName));
        assertTrue(player(main).isPlaying());

        click(main, R.id.btnNext);
        assertEquals("Soft Bell", text(screen, R.id.tvName));
        // Next on the last sound stays on it and keeps playing.
        click(main, R.id.btnNext);
        assertEquals("Soft Bell", text(screen, R.id.tvName));
        assertTrue(player(main).isPlaying());

        click(main, R.id.btnPrev);
        assertEquals("Morning Chime", text(screen, R.id.tvName));
    }

    @Test
    public void releasingTheSeekBarSeeksThePlayer() {
        grantStorage();
        AppMainActivity main = startMain();
        row(main, 0).performClick();

        SeekBar seekBar = main.findViewById(R.id.seekBar);
        // Setting the progress alone does not seek; the seek happens when the touch ends.
        seekBar.setProgress(50);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        shadowOf(getMainLooper()).idle();

        // 2063 / 2 is 1031 in integer arithmetic, the same value that progressToTimer(50, 2063)
        // gives for a 2063 ms sound.
        assertEquals(2063 / 2, player(main).getCurrentPosition());
    }

    @Test
    public void favouriteFromThePlayerBarIsKept() {
        grantStorage();
        AppMainActivity main = startMain();
        row(main, 0).performClick();
        click(main, R.id.btnFav);
        assertTrue(main.findViewById(R.id.btnFav).isSelected());

        // A second activity must read the favourite back from storage, not from the first screen's
        // state.
        AppMainActivity again = startMain();
        row(again, 0).performClick();
        assertTrue(again.findViewById(R.id.btnFav).isSelected());
        click(again, R.id.btnFav);
        assertFalse(again.findViewById(R.id.btnFav).isSelected());
        assertFalse(AppUtility.isFavItem(app(), "classic_ring"));
    }

    @Test
    public void favouritesTabAllTabAndBack() {
        grantStorage();
        AppUtility.saveFavItem(app(), "morning_chime");
        AppMainActivity main = startMain();

        click(main, R.id.btnOption2);
        assertEquals(1, listSize(main));
        assertEquals("Morning Chime", text(row(main, 0), R.id.tvName));
        assertTrue(main.findViewById(R.id.btnOption2).isSelected());

        // Coming back from the share chooser leaves the sound playing; a favourite dropped
        // meanwhile leaves the tab.
        row(main, 0).performClick();
        // A pause followed by a resume, as when the share chooser closes, must not stop playback.
        main.onPause();
        main.onResume();
        assertTrue(player(main).isPlaying());
        main.onPause();
        AppUtility.saveFavItem(app(), "morning_chime");
        main.onResume();
        // The favourite removed while the screen was paused is gone when the tab reloads on
        // resume.
        assertEquals(0, listSize(main));

        click(main, R.id.btnOption1);
        assertEquals(3, listSize(main));

        click(main, R.id.btnOption2);
        // Back on the favourites tab switches to All without starting anything; Back on All then
        // opens the start screen and finishes.
        main.onBackPressed();
        assertEquals(3, listSize(main));
        assertTrue(main.findViewById(R.id.btnOption1).isSelected());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.onBackPressed();
        assertEquals(entree.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void shareOffersTheAppAsText() {
        // Sharing the app as text needs no storage grant.
        AppMainActivity main = startMain();
        click(main, R.id.btnShare);

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
    }

    @Test
    public void sleepTimerCountsDownAndStopsPlayback() {
        grantStorage();
        AppMainActivity main = startMain();
        row(main, 0).performClick();

        click(main, R.id.btnTimer);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // 04:59 shows that the accepted choice was 5 minutes, 300 seconds, with one second already
        // gone.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "04:59".equals(text(main.getWindow().getDecorView(), R.id.tvCountdown)));

        // Five minutes are too long to wait: the countdown is moved to its last second.
        ReflectionHelpers.setField(main, "timerCounter", 1);
        // When the count runs out, the player is released to null and the player bar's name is
        // cleared.
        waitUntil(() -> player(main) == null);
        assertEquals("00:00", text(main.getWindow().getDecorView(), R.id.tvCountdown));
        assertEquals("", text(main.getWindow().getDecorView(), R.id.tvName));
    }

    /** The timer ticks on its own thread in real time and hands each tick to the main looper. */
    private static void waitUntil(BooleanSupplier condition) {
        // Five seconds of real time bound the wait; after that, the final assert fails if the
        // condition is still false.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void privacyPolicyShowsFormattedAndGoesBack() {
        AppMainActivity main = startMain();
        click(main, R.id.btnOption3);

        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        String policy = text(page.getWindow().getDecorView(), R.id.tvDesc);
        // The page must contain the policy text with its HTML line breaks rendered, not shown as
        // literal <br> tags.
        assertTrue(policy.contains("Example Sounds"));
        assertFalse(policy.contains("<br>"));

        page.findViewById(R.id.btnBack).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void moreAppsOpensTheStorePage() {
        AppMainActivity main = startMain();
        click(main, R.id.btnOption4);

        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The page opened must be the store_link string resource, viewed with ACTION_VIEW.
        assertEquals(Uri.parse(main.getString(R.string.store_link)), store.getData());
    }
}
