package fensavio.quiz;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android does: asks the package manager for the launch intent, builds that
 * activity, lets the main looper run, saves the window to target/screen.png and prints the texts it shows.
 * Not a test (its name does not end in Test); run it with: mvn -B -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppLauncher.ShadowRunningTasks.class)
public class AppLauncher {

    /**
     * Makes the host answer getRunningTasks as Android does for the app's own task: its top
     * activity is the newest one, that is the one being started, else the one in front (resumed,
     * else paused), else a stopped one. Robolectric alone reports no task.
     * Use with @Config(shadows = AppLauncher.ShadowRunningTasks.class).
     */
    @Implements(ActivityManager.class)
    public static class ShadowRunningTasks extends ShadowActivityManager {
        /**
         * The stages are tried in this order and the first one holding an activity wins; at most
         * one task is returned, none when no activity is alive.
         */
        @Implementation
        @Override
        protected List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum) {
            List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
            for (Stage stage : new Stage[]{Stage.PRE_ON_CREATE, Stage.CREATED, Stage.RESTARTED,
                    Stage.STARTED, Stage.RESUMED, Stage.PAUSED, Stage.STOPPED}) {
                Collection<Activity> activities = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage);
                if (!activities.isEmpty()) {
                    ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
                    // When several activities share a stage, whichever the collection yields first
                    // is taken.
                    task.topActivity = activities.iterator().next().getComponentName();
                    tasks.add(task);
                    break;
                }
            }
            return tasks;
        }
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Needs a launcher activity in the manifest; without one this intent is null.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Throws ClassCastException when the launch component is not an Activity.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        // Lets posted work run, such as a dialog shown on start, before the window is captured.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        save(root, new File("target/screen.png"));
        System.out.println("Started " + type.getName());
        System.out.println("Texts shown: " + texts(root));
        // Only the newest dialog is captured; older ones are not saved.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogRoot = dialog.getWindow().getDecorView();
            save(dialogRoot, new File("target/dialog.png"));
            System.out.println("Dialog on top (target/dialog.png): " + texts(dialogRoot));
        }
    }

    public static void save(View root, File file) throws Exception {
        // A view that was never laid out reports 0; it is then drawn at 480 x 800.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view is skipped with all its children; INVISIBLE and GONE both count as hidden.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth first, parent before children, children in index order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
