package fensavio.quiz.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import fensavio.quiz.AppLauncher;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamePlayTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GameWrapperActivity openFromGrid(int level, int position) {
        Intent toLevel = new Intent(RuntimeEnvironment.getApplication(), LevelActivity.class).putExtra("level", level);
        LevelActivity grid = Robolectric.buildActivity(LevelActivity.class, toLevel).setup().get();
        idle();
        GridView gridView = grid.findViewById(com.kazan.logo.quiz.R.id.companieslayout);
        gridView.performItemClick(null, position, 0);
        Intent started = shadowOf(grid).getNextStartedActivity();
        GameWrapperActivity game = Robolectric.buildActivity(GameWrapperActivity.class, started).setup().get();
        idle();
        return game;
    }

    @Test
    public void explore() throws Exception {
        GameWrapperActivity game = openFromGrid(1, 0);
        View root = game.getWindow().getDecorView();
        AppLauncher.save(root, new File("target/game.png"));
        System.out.println("TEXTS " + AppLauncher.texts(root));
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            AppLauncher.save(d.getWindow().getDecorView(), new File("target/gamedialog.png"));
            System.out.println("DIALOG " + AppLauncher.texts(d.getWindow().getDecorView()));
        }
    }
}
