/*
 * Decodes a drawable resource on a background thread, passing size as both target width and
 * height. It stores the result in a shared soft cache unless an entry already exists, then sets it
 * on the target ImageView on the main thread. The view, context and cache are held weakly. A task
 * that outlives its screen therefore decodes nothing, skips the cache step or skips the display
 * step.
 */
package fensavio.quiz.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import fensavio.quiz.BitmapCache;
import fensavio.quiz.SoftCache;

/***
 * AsyncTask for loading bitmap resources.
 */
public class BitmapLoadTask extends AsyncTask<Integer, Void, Bitmap> {

    private final WeakReference<Context> contextRef;
    private final WeakReference<ImageView> viewRef;
    private final WeakReference<SoftCache<Bitmap>> cacheRef;
    private int size = 0;
    private int imageId = 0;

    public BitmapLoadTask(ImageView view, int size, Context context, SoftCache<Bitmap> cache) {
        viewRef = new WeakReference<>(view);
        contextRef = new WeakReference<>(context);
        cacheRef = new WeakReference<>(cache);
        this.size = size;
    }

    @Override
    protected Bitmap doInBackground(Integer... resIds) {
        return loadBitmap(resIds);
    }

    protected Bitmap loadBitmap(Integer... resIds) {
        // Recorded before the context check, so getImageId reports the requested resource even
        // when no bitmap is produced. Only the first id passed is used.
        imageId = resIds[0];
        // A collected context means the screen is gone, so the task gives up without a bitmap.
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }
        Bitmap bitmap = BitmapCache.decodeSampled(context.getResources(), imageId, size, size);

        cacheBitmap(imageId, bitmap);

        return bitmap;
    }

    private void cacheBitmap(Integer resId, Bitmap resultBitmap) {
        final SoftCache<Bitmap> cache = cacheRef.get();
        if (cache == null) {
            return;
        }

        // Do not overwrite existing images
        Bitmap cached = cache.get(resId);
        if (cached == null) {
            cache.put(resId, resultBitmap);
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showBitmap(bitmap);
    }

    protected void showBitmap(Bitmap bitmap) {
        if (viewRef == null) {
            return;
        }

        // A null result leaves whatever the view already shows.
        if (bitmap != null) {
            final ImageView view = viewRef.get();
            if (view != null) {
                view.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Stays 0 until loadBitmap has run.
     */
    public int getImageId() {
        return imageId;
    }
}
