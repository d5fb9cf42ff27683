/*
 * Shows one level's questions as a grid of logo cells, loads each image in the background through
 * a size-bounded soft cache, and marks solved ones with a faded logo and a badge. onCreate sizes
 * the grid from the screen width, decodes the loading icon and badge at that size, and sizes the
 * cache from the icon. It then attaches a LevelAdapter whose getView calls createCell, which in
 * turn calls loadImage. Clicking a cell starts the game screen for a result; on return, onResume
 * rebuilds the adapter and restores the scroll position saved in onPause. onDestroy releases the
 * cache reference, the icons and the tracked image views.
 */
package fensavio.quiz.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kazan.logo.quiz.R;
import com.dalnevan.ads.sdk.TSAdProxy;
import com.dalnevan.ads.sdk.Utils.OtherUtil;

import java.util.HashSet;
import java.util.Set;

import fensavio.quiz.BitmapCache;
import fensavio.quiz.LevelManager;
import fensavio.quiz.ScreenHelpers;
import fensavio.quiz.RateUsManager;
import fensavio.quiz.SoftCache;
import fensavio.quiz.model.Level;
import fensavio.quiz.model.Question;
import fensavio.quiz.ui.BitmapLoadTask;
import fensavio.quiz.ui.OwnedBitmapDrawable;

public class LevelActivity extends Activity implements ProgressProvider {

    ////////////////////////////////////////////////////////////////////////////
    private Level                levelList;
    private LayoutInflater       inflater;
    private GridView             gridView;
    private Bitmap               loadingIcon;
    private Bitmap               guessedBadge;
    /**
     * Created in initCache and handed to every BitmapLoadTask; getCachedBitmap reads it before any
     * task is started.
     */
    private SoftCache<Bitmap>    bitmapCache;
    private RateUsManager        rateUsManager;
    /**
     * Set only by applyScreenLayout, which must run before loadIcons and setupGrid because the
     * icon sizes and the column count are read from these two values.
     */
    private int                  columns, cellSize;
    /**
     * Holds every logo and overlay view created by createCell so that onDestroy can detach their
     * drawables; recycled cells are not added again.
     */
    private Set<ImageView>       imageViews = new HashSet<ImageView>(20);

    /**
     * Scroll state from onPause; -1 means there has been no pause yet, so onResume leaves the grid
     * built in onCreate untouched.
     */
    int                          savedPosition = -1;
    int                          savedOffset   = 0;

    ////////////////////////////////////////////////////////////////////////////

    // Builds a grid cell, or refreshes the recycled one passed in.
    private View createCell(final int position, final RelativeLayout holder) {
        Question lvl = levelList.getQuestions().get(position);
        RelativeLayout cell = holder;
        ImageView overlay = null;
        ImageView image = null;

        // A recycled cell already holds both views and the badge bitmap, so only a fresh cell
        // inflates the layout and sets the badge.
        if (cell != null) {
            overlay = (ImageView) cell.findViewById(R.id.level__overlayImage);
            image = (ImageView) cell.findViewById(R.id.level__logoImage);
        } else {
            cell = new RelativeLayout(this);
            inflater.inflate(com.facebook.R.color.com_facebook_button_background_color_disabled, cell, true);

            overlay = (ImageView) cell.findViewById(R.id.level__overlayImage);

            overlay.setImageBitmap(guessedBadge);

            image = (ImageView) cell.findViewById(R.id.level__logoImage);
            imageViews.add(image);
            imageViews.add(overlay);
        }

        ViewGroup.LayoutParams imageSize = image.getLayoutParams();

        // The logo is twice cellSize on each side, while the solved overlay below is one
        // cellSize.
        imageSize.height = cellSize * 2;
        imageSize.width = cellSize * 2;

        // The layout params were changed in place, so a new layout pass must be requested for the
        // size to take effect.
        image.requestLayout();

        // A solved question whose score is set shows the image keyed by its score rather than by
        // its number.
        if (lvl.isSolved() && lvl.isScoreSet()) {
            loadImage(lvl.getScore(), image, getLogoSize());
        } else {
            loadImage(lvl.getNumber(), image, getLogoSize());
        }

        if (lvl.isSolved()) {
            overlay.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams overlaySize = overlay.getLayoutParams();
            overlaySize.width = cellSize;
            overlaySize.height = cellSize;

            overlay.requestLayout();

            // The logo is dimmed so the badge on top stands out; the else branch must hide the
            // overlay and reset alpha because a recycled cell may come from a solved one.
            image.setAlpha(0.2f);
        } else {
            overlay.setVisibility(View.GONE);

            image.setAlpha(1.0f);
        }

        return cell;
    }

    private static BitmapLoadTask getLoadTask(final ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();

            // Only the placeholder set by loadImage carries a task; once another drawable is shown
            // this returns null, so a view showing its image is never cancelled.
            if (drawable instanceof OwnedBitmapDrawable) {
                OwnedBitmapDrawable loaderD = (OwnedBitmapDrawable) drawable;

                return loaderD.getTask();
            }
        }

        return null;
    }

    private void applyScreenLayout(final LevelManager levelManager) {
        int w = levelManager.getScreenWidthDp();

        // Example: a width of 480 dp gives 4 columns and percentOfWidth(8); 360 dp gives 3 columns
        // and percentOfWidth(11).
        if (w > 425) {
            this.columns = 4;
            this.cellSize = levelManager.percentOfWidth(8);
        } else {
            this.columns = 3;
            this.cellSize = levelManager.percentOfWidth(11);
        }

    }

    // Returns false when the view is already loading the same image; otherwise cancels any pending load.
    public static boolean cancelPreviousLoad(final int imageId, final ImageView inImageView) {
        final BitmapLoadTask loadTask = getLoadTask(inImageView);

        if (loadTask != null) {
            int taskImageId = loadTask.getImageId();

            // Example: a view loading id 7 that is asked for 7 returns false, while a request for
            // 9 cancels the task and returns true; a task id of 0 is cancelled whatever is
            // requested.
            if ((taskImageId == 0) || (taskImageId != imageId)) {
                loadTask.cancel(true);
            } else {
                return false;
            }
        }

        return true;
    }

    private int getLogoSize() {
        // The logo is drawn at twice cellSize, so the doubled value is tested: cellSize 25 gives
        // 50 and decodes at 45, and a cellSize of 30 or more decodes at 90.
        return (2 * this.cellSize < 60) ? 45 : 90;
    }

    private int getBadgeSize() {
        // The badge is one cellSize wide, so cellSize is used as is: 40 gives 45 and 60 gives 90.
        return (this.cellSize < 60) ? 45 : 90;
    }

    private void setupGrid() {
        gridView = (GridView) findViewById(R.id.companieslayout);
        gridView.setNumColumns(columns);
        gridView.setAdapter(new LevelAdapter(levelList));
        final LevelActivity activity = this;

        // Open the game for the clicked cell
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {

                Intent intent = new Intent(activity, GameWrapperActivity.class);

                // The game screen gets the level and the clicked position under "company"; request
                // code 10000 is the value onActivityResult matches.
                intent.putExtra("level", levelList.getLevel());
                intent.putExtra("company", position);

                startActivityForResult(intent, 10000);
            }
        });
    }

    private void loadIcons() {
        // Both sizes come from cellSize, so this must follow applyScreenLayout; initCache then
        // measures loadingIcon.
        loadingIcon = BitmapCache.decodeSampled(getResources(), R.drawable.loading_icon, getLogoSize(), getLogoSize());
        guessedBadge = BitmapCache.decodeSampled(getResources(), R.drawable.level_guessed_badge, getBadgeSize(), getBadgeSize());
    }

    private void initCache() {
        // All values are in KB. Example: a 65536 KB heap gives totalMemory 13107; an icon of 32400
        // bytes is 31 KB, and since 40 × 31 = 1240 does not exceed 65536, totalImages stays 40 and
        // maxSize is 40.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int totalMemory = maxMemory / 5; // one fifth of the available memory, in KB
        final int oneImage = BitmapCache.getBitmapSize(loadingIcon) / 1024;
        int totalImages = 40; // at most 40 bitmaps

        // The count is cut to how many icons fit only when 40 would exceed the whole heap; a
        // oneImage of 0 never reaches the division, because 0 is not greater than maxMemory.
        if (40 * oneImage > maxMemory) {
            totalImages = maxMemory / oneImage;
        }

        // maxSize is the smaller of the image count and the one-fifth memory figure.
        final int maxSize = (totalImages <= totalMemory) ? totalImages : totalMemory;

        bitmapCache = new SoftCache<>(maxSize);

    }

    public Bitmap getCachedBitmap(final Integer imageId) {
        return bitmapCache.get(imageId);
    }

    /* (non-Javadoc)
     * @see fensavio.quiz.activities.ProgressProvider#getProgress()
     */
    @Override
    public RateUsManager getProgress() {
        return this.rateUsManager;
    }

    // Shows the cached bitmap, or the loading icon while the image is loaded in the background.
    public void loadImage(final int imageId, final ImageView inImageView, final int size) {
        // A false result means this view is already loading the same id, so nothing is replaced.
        if (cancelPreviousLoad(imageId, inImageView)) {
            final Bitmap bitmap = getCachedBitmap(imageId);

            if (bitmap != null) {
                // On a cache hit no task starts, and because the shown drawable is no longer the
                // placeholder, getLoadTask returns null for this view afterwards.
                inImageView.setImageBitmap(bitmap);
            } else {
                // The OwnedBitmapDrawable keeps a reference to the task, which lets getLoadTask find it
                // later from the view and cancel or reuse it.
                final BitmapLoadTask task = new BitmapLoadTask(inImageView, size, this, bitmapCache);
                OwnedBitmapDrawable loaderDrawable = new OwnedBitmapDrawable(this.getResources(), this.loadingIcon, task);

                inImageView.setImageDrawable(loaderDrawable);
                // The placeholder is set before execute so that a later call for the same view
                // finds this task.
                task.execute(imageId);
            }
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 10000) {
            // The pool is cleared on every return from the game, whatever the result code.
            BitmapCache.clearPool();

            if (resultCode == 1000) {
                // Result code 1000 from the game also closes this screen.
                finish();
            }
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenHelpers.onAppLaunch(this);

         setContentView(com.facebook.R.color.background_material_light);

          TSAdProxy.getInstance().showAdForMultiActivity(this);
          OtherUtil.setInnerContext(this);


        // Intialise
        final LevelManager levelManager = ScreenHelpers.loadGameState(this);
        this.levelList = ScreenHelpers.getLevelFromIntent(this);
        this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        if (this.levelList.isEndless()) {
            // Endless levels append a name from ScreenHelpers to the header text; other levels
            // append the level number.
            levelManager.setupHeader(this, getString(com.facebook.R.id.progress_horizontal) + " " + ScreenHelpers.getLevelName(this, this.levelList.getLevel()));
        } else {
            levelManager.setupHeader(this, getString(com.facebook.R.id.progress_horizontal) + " " + this.levelList.getLevel());
        }

        // Order matters: applyScreenLayout sets cellSize for loadIcons, loadIcons supplies
        // loadingIcon to initCache, and initCache must come before setupGrid because the adapter
        // loads images through bitmapCache.
        applyScreenLayout(levelManager);
        loadIcons();
        initCache();
        setupGrid();
        rateUsManager = new RateUsManager(this);

    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        this.inflater = null;
        this.levelList = null;
        this.bitmapCache = null;

        // Drawables are detached before the bitmaps are recycled below, so no view is left drawing
        // a recycled bitmap.
        for (ImageView imageView : this.imageViews) {
            if (imageView != null) {
                imageView.setImageDrawable(null);
            }
        }

        this.imageViews = null;

        this.guessedBadge.recycle();
        this.guessedBadge = null;

        this.loadingIcon.recycle();
        this.loadingIcon = null;

        this.gridView.setAdapter(null);
        this.gridView = null;
    }



    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
       OtherUtil.activityPause(this);

        super.onPause();

        // Saves the first visible position and the pixel offset of the top row; an empty grid has
        // no child, so the offset falls back to 0.
        savedPosition = gridView.getFirstVisiblePosition();
        View topView = gridView.getChildAt(0);
        savedOffset = (topView == null) ? 0 : topView.getTop();

    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @SuppressLint("NewApi")
	@Override
    protected void onResume() {
        // The helper is given this activity again before super.onResume, pairing with the pause
        // call in onPause.
        OtherUtil.setInnerContext(this);
        OtherUtil.activityResume(this);

         super.onResume();

         if (savedPosition >= 0) {
             // Rebuild the grid and restore the scroll position saved in onPause
             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                 // A fresh adapter forces every cell to be rebuilt, so results from the game
                 // (solved flags, scores) are shown. setSelection comes last: the grid lays out the
                 // last call's mode, and setSelection brings the saved row back in touch mode too.
                 gridView.setAdapter(new LevelAdapter(levelList));
                 gridView.setSelectionFromTop(savedPosition, savedOffset);
                 gridView.setSelection(savedPosition);
             }else{
                 // Below that API level only the row is restored, not the pixel offset.
                 gridView.setAdapter(new LevelAdapter(levelList));
                 gridView.setSelection(savedPosition);
             }

         }

         // Runs on every resume, including the first, so hints, the bulb and the daily bonus are
         // refreshed after each game.
         final LevelManager levelManager= LevelManager.getInstance();

         levelManager.refreshHints(this);
         levelManager.updateBulb(this);
         ScreenHelpers.checkDailyBonus(this, levelManager, rateUsManager);
    }


    /**
     * LevelAdapter Class extends BaseAdapter
     * 
     * @class LevelAdapter
     */
    public class LevelAdapter extends BaseAdapter {


        /**
         * The adapter reads the Level passed to it rather than the activity field; setupGrid and
         * onResume both pass levelList.
         */
        private Level levels;

        public LevelAdapter(final Level inLevels) {
            this.levels = inLevels;
        }

        /* (non-Javadoc)
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            return this.levels.getQuestions().size();
        }

        /* (non-Javadoc)
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public Object getItem(final int position) {
            // Items carry no objects or ids; the click listener works from position alone.
            return null;
        }

        /* (non-Javadoc)
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public long getItemId(final int position) {
            return 0;
        }

        /* (non-Javadoc)
         * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
         */
        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            RelativeLayout cell = null;
            // Positions past the question count yield null; the cast is sound because createCell
            // builds only RelativeLayout cells.
            if ((this.levels.getQuestions().size() > position)) {
                cell = ((RelativeLayout) convertView);
                return createCell(position, cell);
            } else {
                return null;
            }
        }
    }
}
