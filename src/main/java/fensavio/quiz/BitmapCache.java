package fensavio.quiz;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that decode drawable resources into bitmaps, keep a pool of bitmaps whose memory
 * can be reused, and a cache of shared scaled bitmaps used as backgrounds.
 */
public class BitmapCache {
    private static final int MAX_POOL_SIZE = 8;
    private static final List<Bitmap> pool = new ArrayList<Bitmap>();
    private static final Map<String, Bitmap> scaledCache = new HashMap<String, Bitmap>();

    /**
     * Decodes the resource subsampled by the largest power of two that keeps it at least reqW x
     * reqH. The bitmap is fresh and owned by the caller, who may recycle it.
     */
    public static Bitmap decodeSampled(Resources res, int resId, int reqW, int reqH) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        int sampleSize = 1;
        // A width or height of 0 or less, as MATCH_PARENT and WRAP_CONTENT are, decodes at full
        // size.
        if (reqW > 0 && reqH > 0) {
            // Example: a 1000x800 image asked for at 300x300 halves once to 500x400; 250x200 would
            // be too small, so sampleSize is 2.
            while (options.outWidth / (sampleSize * 2) >= reqW && options.outHeight / (sampleSize * 2) >= reqH) {
                sampleSize *= 2;
            }
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Decodes the resource at full size into the memory of a pooled bitmap when one is large
     * enough. The result is mutable, so it can go back to the pool through addToPool.
     */
    public static Bitmap decodeWithReuse(Resources res, int resId, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inJustDecodeBounds = false;
        // Needed for inBitmap reuse, and keeps the result mutable so addToPool will accept it.
        options.inMutable = true;

        // Four bytes per pixel, as for ARGB_8888; e.g. 100x50 needs a pooled bitmap of at least
        // 20000 bytes.
        Bitmap reusable = takeFromPool(options.outWidth * options.outHeight * 4);
        if (reusable != null) {
            options.inBitmap = reusable;
            try {
                return BitmapFactory.decodeResource(res, resId, options);
            } catch (IllegalArgumentException e) {
                // The pooled bitmap did not fit this image; decode into new memory instead.
                options.inBitmap = null;
            }
        }
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Drops recycled entries while scanning and removes the chosen bitmap, so no two decodes share
     * its memory.
     */
    private static synchronized Bitmap takeFromPool(int byteCount) {
        Iterator<Bitmap> it = pool.iterator();
        while (it.hasNext()) {
            Bitmap candidate = it.next();
            if (candidate.isRecycled()) {
                it.remove();
            } else if (getBitmapSize(candidate) >= byteCount) {
                it.remove();
                return candidate;
            }
        }
        return null;
    }

    /**
     * Hands a bitmap that nothing draws any more back for reuse by decodeWithReuse.
     */
    public static synchronized void addToPool(Bitmap bitmap, Context context) {
        // Only live mutable bitmaps can be decoded into; duplicates and anything past eight
        // entries are not kept.
        if (bitmap.isMutable() && !bitmap.isRecycled() && !pool.contains(bitmap) && pool.size() < MAX_POOL_SIZE) {
            pool.add(bitmap);
        }
    }

    public static synchronized void clearPool() {
        // Drops the references only; nothing here recycles the pooled bitmaps.
        pool.clear();
    }

    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    /**
     * A width or height of 0 or less (wrap or match layout values) keeps the bitmap's own size.
     */
    private static Bitmap scale(Bitmap bitmap, int w, int h) {
        // Returns the same object when nothing changes, so the caller may get the decoded bitmap
        // itself.
        if (w <= 0 || h <= 0 || (bitmap.getWidth() == w && bitmap.getHeight() == h)) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    public static Drawable createDrawable(Resources res, int resId, int w, int h) {
        return new BitmapDrawable(res, scale(decodeSampled(res, resId, w, h), w, h));
    }

    /**
     * Returns a scaled bitmap shared by every caller asking for the same resource and size, so it
     * must not be recycled.
     */
    public static synchronized Bitmap getCachedBitmap(Resources res, int resId, int w, int h) {
        // Example: resource id 42 at 300x200 gives key "42_300_200".
        String key = resId + "_" + w + "_" + h;
        Bitmap bitmap = scaledCache.get(key);
        if (bitmap == null || bitmap.isRecycled()) {
            // Decodes under the class lock the pool methods share, so it blocks them meanwhile.
            bitmap = scale(decodeSampled(res, resId, w, h), w, h);
            scaledCache.put(key, bitmap);
        }
        return bitmap;
    }

    @SuppressWarnings("deprecation")
    public static void applyBackground(Drawable drawable, View view) {
        // View.setBackground exists only from API 16; older versions need the deprecated call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static void setSizedBackground(Drawable drawable, View view) {
        applyBackground(drawable, view);
    }

    /**
     * The background is scaled to the width and height in the view's layout params.
     */
    public static void setSizedBackground(Resources res, int resId, View view) {
        // The view must already have layout params, or params is null here.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        applyBackground(createDrawable(res, resId, params.width, params.height), view);
    }

    public static void setCachedBackground(Resources res, int resId, int w, int h, View view) {
        applyBackground(new BitmapDrawable(res, getCachedBitmap(res, resId, w, h)), view);
    }

    /**
     * Two-state background sized to the view: resPressed while pressed, resNormal otherwise.
     */
    public static void setStateBackground(Resources res, int resPressed, int resNormal, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        StateListDrawable drawable = new StateListDrawable();
        // A StateListDrawable uses the first matching entry, so the pressed state must come before
        // the wildcard, which matches every state.
        drawable.addState(new int[]{android.R.attr.state_pressed}, createDrawable(res, resPressed, params.width, params.height));
        drawable.addState(StateSet.WILD_CARD, createDrawable(res, resNormal, params.width, params.height));
        applyBackground(drawable, view);
    }
}
