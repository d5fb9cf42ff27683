/*
 * Wraps a bitmap as a drawable while holding its BitmapLoadTask weakly, so getTask returns null
 * once that task has been collected.
 */
package fensavio.quiz.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/***
 * A BitmapDrawable that can keep a reference to a BitmapLoadTask.
 */
public class OwnedBitmapDrawable extends BitmapDrawable {
    private final WeakReference<BitmapLoadTask> taskRef;

    public OwnedBitmapDrawable(Resources resources, Bitmap bitmap, BitmapLoadTask task) {
        super(resources, bitmap);

        taskRef = new WeakReference<>(task);
    }

    public BitmapLoadTask getTask() {
        return taskRef.get();
    }
}
