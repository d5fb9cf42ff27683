/*
 * Checks that the launch intent the package manager returns for the app names MainActivity, and
 * that starting that activity with it and running the main looper leaves the play button visible,
 * shown and labelled. The activity receives the same intent a launcher would send.
 */
package fensavio.quiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.kazan.logo.quiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fensavio.quiz.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherIntentStartsMainActivityWithItsPlayButton() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Idling lets work posted during startup finish before the button is checked.
        shadowOf(Looper.getMainLooper()).idle();

        Button play = activity.findViewById(R.id.mainActivity__playButton);
        assertEquals(View.VISIBLE, play.getVisibility());
        assertTrue(play.isShown());
        assertTrue(play.getText().length() > 0);
    }
}
