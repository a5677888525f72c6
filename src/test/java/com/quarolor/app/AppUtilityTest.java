/*
 * Checks three AppUtility helpers under Robolectric: the progress and position conversions, the
 * storage permission request, and the sound list built from raw resources. Permissions are granted
 * through the shadow of the application that Phone.app() returns, and the requests are read back
 * from the activity's shadow.
 */
package com.quarolor.app;

import android.Manifest;
import android.app.Activity;

import com.quarolor.app.model.IslamicSongsItem;
import com.quarolor.app.utility.AppUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static com.quarolor.app.Phone.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUtilityTest {

    @Test
    public void progressIsAPercentageBothWaysAndZeroForAnEmptySound() {
        assertEquals(25, AppUtility.getProgressPercentage(30000, 120000));
        // A zero total yields 0 instead of an ArithmeticException, and 50 percent of 120000 ms
        // maps back to 60000.
        assertEquals(0, AppUtility.getProgressPercentage(500, 0));
        assertEquals(60000, AppUtility.progressToTimer(50, 120000));
    }

    @Test
    public void storageCheckAsksOnlyWhenToldAndOnlyForWhatIsMissing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only read access is granted, so write is the single missing permission.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        assertFalse(AppUtility.checkAndRequestPermissions(activity, false));
        // With request set to false, the helper must not start any request.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        assertFalse(AppUtility.checkAndRequestPermissions(activity, true));
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void aSoundWhoseLengthCannotBeReadIsStillListed() {
        // registerSounds is not called here. The list must still hold all three raw sounds in name
        // order, and the second one, Morning Chime, must report 0 seconds.
        ArrayList<IslamicSongsItem> sounds = AppUtility.getInstance().getRingToneList(app());

        assertEquals(3, sounds.size());
        assertEquals("Morning Chime", sounds.get(1).getName());
        assertEquals(0, sounds.get(1).getDurationInSec());
    }
}
