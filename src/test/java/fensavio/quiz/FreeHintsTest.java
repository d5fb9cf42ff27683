package fensavio.quiz;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.kazan.logo.quiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import fensavio.quiz.activities.ChooseLevelActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeHintsTest {
    @Test
    public void explore() throws Exception {
        Activity activity = Robolectric.buildActivity(ChooseLevelActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog daily = ShadowDialog.getLatestDialog();
        System.out.println("daily showing " + (daily != null && daily.isShowing()));
        if (daily != null) {
            AppLauncher.save(daily.getWindow().getDecorView(), new File("/tmp/h10/daily.png"));
            System.out.println("daily texts " + AppLauncher.texts(daily.getWindow().getDecorView()));
            daily.cancel();
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("header " + AppLauncher.texts(activity.findViewById(R.id.globalHeader_bulbLayout)));
        activity.findViewById(R.id.globalHeader_bulbLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog hints = ShadowDialog.getLatestDialog();
        System.out.println("hints " + hints + " " + (hints != daily));
        AppLauncher.save(hints.getWindow().getDecorView(), new File("/tmp/h10/hints.png"));
        System.out.println("hints texts " + AppLauncher.texts(hints.getWindow().getDecorView()));
        AppLauncher.save(activity.getWindow().getDecorView(), new File("/tmp/h10/screen.png"));
    }
}
