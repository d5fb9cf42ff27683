package fensavio.quiz.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;

import fensavio.quiz.AppLauncher;
import fensavio.quiz.LevelManager;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HintsMenuTest {
    private GameWrapperActivity activity;

    @Before
    public void freshBoard() throws Exception {
        Field instance = LevelManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private View start(int level, int company) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameWrapperActivity.class)
                .putExtra("level", level).putExtra("company", company);
        activity = Robolectric.buildActivity(GameWrapperActivity.class, intent).setup().get();
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("company") == company) return f.getView();
        }
        throw new AssertionError("no page " + company);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void explore() throws Exception {
        View page = start(1, 0);
        AppLauncher.save(activity.getWindow().getDecorView(), new File("target/game.png"));
        System.out.println("GAME " + AppLauncher.texts(page));
        page.findViewById(com.kazan.logo.quiz.R.id.gameActivity__hintsButton).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + (d != null && d.isShowing()));
        View root = d.getWindow().getDecorView();
        AppLauncher.save(root, new File("target/hints.png"));
        System.out.println("HINTS " + AppLauncher.texts(root));
    }
}
