/*
 * Lists every level from the LevelManager singleton in a ListView, one freshly built row per
 * level, and opens LevelActivity with the level number as the "level" extra when an unlocked row
 * is tapped. onCreate loads game state, sets the header and stores the inflater before
 * setupLevelList attaches the adapter, because createLevelView needs the inflater to draw rows.
 * onPause records the scroll position. onResume refreshes lock states and hints, rebuilds the
 * adapter so every row is drawn again with current data, and restores the saved scroll position.
 */
package fensavio.quiz.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.R;
import com.dalnevan.ads.sdk.TSAdProxy;
import com.dalnevan.ads.sdk.Utils.OtherUtil;

import java.util.List;

import fensavio.quiz.BitmapCache;
import fensavio.quiz.LevelManager;
import fensavio.quiz.LevelPreferences;
import fensavio.quiz.ScreenHelpers;
import fensavio.quiz.PreferenceUtils;
import fensavio.quiz.RateUsManager;
import fensavio.quiz.StatKey;
import fensavio.quiz.TextSizes;
import fensavio.quiz.TextSizes.TextSize;
import fensavio.quiz.model.Level;

/**
 * Level picker screen. Each row is built fresh from the LevelManager levels, and only unlocked
 * levels open LevelActivity when tapped.
 */
public class ChooseLevelActivity extends Activity implements ProgressProvider{

	/**
	 * Replaced by a new instance on every resume that follows a pause.
	 */
	private LevelAdapter adapter;
	private ListView levelList;
	/**
	 * -1 means no position has been saved yet; onResume rebuilds the list only once this is 0 or
	 * more, which first happens after onPause.
	 */
	private int savedPosition = -1;
	/**
	 * Pixel top of the first visible row when the screen paused, passed back to
	 * setSelectionFromTop so the list does not snap to a row edge.
	 */
	private int savedOffset = 0;
	/**
	 * Set in onCreate and cleared in onDestroy; createLevelView dereferences it for every row.
	 */
	private LayoutInflater inflater;
	/**
	 * Created last in onCreate, so getProgress returns null before then; also passed to the daily
	 * bonus check on resume.
	 */
	private RateUsManager rateUsManager;

	/**
	 * Builds a new row on every call, with no view reuse. The row gets a circle background chosen
	 * by lock state and progress, a title, a points line or the unlock cost, and a progress bar.
	 * The position argument is not read.
	 */
	private View createLevelView(int position, final Level level){
		final LinearLayout l = new LinearLayout(this);
		// attachToRoot is true, so the inflated content becomes a child of l and the findViewById
		// lookups below can search l.
		inflater.inflate(R.color.cardview_dark_background, l, true);
		boolean isLevelUnlocked = level.isUnlocked();

		/*Setting font size for the level circle small*/
		TextView circleText = (TextView) l.findViewById(com.kazan.logo.quiz.R.id.chooseLevel__levelCircle);
		// Text sizes are set in raw pixels, so the value from TextSizes.scaleTextSize is used
		// without further density scaling.
		circleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				TextSizes.scaleTextSize(TextSize.chooseLevelActivity_circleButton));

		/* some level titles need the smaller text size in certain languages */
		boolean shouldSmallTitle =
				(level.getLevel() == -2 || level.getLevel() == -25 || level.getLevel() == -38) ? ScreenHelpers.isRussian(this) || ScreenHelpers.isUkrainian(this) :
				(level.getLevel() == -1 || level.getLevel() == -11 || level.getLevel() == -30 || level.getLevel() == -37) ? ScreenHelpers.isDutch(this) : false;

		// Unlocked levels pick a circle colour from countSolved: under 10 one drawable, under 30
		// another, 30 or more a third. Endless levels use their own drawable.
		if (isLevelUnlocked){
			if (level.isEndless()) {
				// Endless levels take their background from the level number, not from how many
				// questions are solved.
				setCircleBackground(l, ScreenHelpers.attrForLevelNumber(level.getLevel()));
			} else if (level.countSolved() < 10){
				setCircleBackground(l, com.kazan.logo.quiz.R.drawable.level_button_red_circle);
			} else if (level.countSolved() < 30){
				// For example, countSolved 10 is not under 10 but is under 30, so it gets this
				// drawable; 29 does too, and 30 falls through to the next branch.
				setCircleBackground(l, com.kazan.logo.quiz.R.drawable.level_button_yellow_circle);
			} else {
				setCircleBackground(l, com.kazan.logo.quiz.R.drawable.level_button_green_circle);
			}

			// Shows countSolved over the question count, for example "12/40".
			circleText.setText(level.countSolved() + "/" + level.getQuestions().size());
			OnClickListener handler = new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The listener captures the final level, so each row launches its own level
					// number.
					Intent n = new Intent(ChooseLevelActivity.this, LevelActivity.class);
					n.putExtra("level", level.getLevel());
					startActivity(n);
				}
			};
			// The whole row opens the level. This duplicates the list's item click, which also
			// checks isUnlocked.
			l.setOnClickListener(handler);
		} else {
			l.setClickable(false);
			if (level.isEndless()) {
				setCircleBackground(l, ScreenHelpers.attrForLevel(level));
			} else {
				// Only Portuguese locked rows that are not endless lose the padding around the
				// progress layout.
				if (ScreenHelpers.isPortuguese(this)) {
					View container = l.findViewById(com.kazan.logo.quiz.R.id.chooseLevel__levelProgressLayout);
					container.setPadding(0, 0, 0, 0);
				}
				setCircleBackground(l, com.kazan.logo.quiz.R.drawable.level_button_locked_circle);
			}
		}

		TextView levelText = (TextView) l.findViewById(com.kazan.logo.quiz.R.id.chooseLevel__levelText);
		/*Setting font size for level text normal*/
		if (shouldSmallTitle) {
			levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					TextSizes.scaleTextSize(TextSize.chooseLevelActivity_LevelTextSmall));
		} else {
			levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					TextSizes.scaleTextSize(TextSize.chooseLevelActivity_LevelText));
		}
		if (level.isEndless()) {
			levelText.setText(ScreenHelpers.getLevelName(this, level.getLevel()));

		} else {
			// Non-endless titles are a string resource, a space and the level number, for example
			// "<prefix> 7".
			levelText.setText(getString(R.id.com_facebook_fragment_container) + " " + level.getLevel());
		}

		TextView pointsText = (TextView) l.findViewById(com.kazan.logo.quiz.R.id.chooseLevel__pointsText);
		/*Font size for points text set to normal*/
		pointsText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				TextSizes.scaleTextSize(TextSize.chooseLevelActivity_pointsText));

		// Points are read from this level's own preferences, not from the global stats.
		LevelPreferences prefs = new LevelPreferences(level, this);
		if (isLevelUnlocked){
			int points = PreferenceUtils.getInt(prefs, StatKey.LEVEL_POINTS);
			// Zero or negative points hide the line with GONE, so it takes up no space in the row.
			if (points > 0){
				pointsText.setText(getString(R.id.screen) + " " + points);
			} else {
				pointsText.setVisibility(View.GONE);
			}
		} else {
			pointsText.setVisibility(View.GONE);
			// Locked rows show the remaining unlock cost in place of the progress bar and the
			// points line.
			l.findViewById(com.kazan.logo.quiz.R.id.chooseLevel__progressBar).setVisibility(View.GONE);
			TextView lockedText = (TextView) l.findViewById(com.kazan.logo.quiz.R.id.chooseLevel__lockedText);
			LevelManager levels = LevelManager.getInstance();
			// Turkish puts the cost first with no leading string, "<cost> <suffix>"; every other
			// language uses "<prefix> <cost> <suffix>".
			if (ScreenHelpers.isTurkish(this)){
				lockedText.setText(levels.remainingUnlockCost(level) + " " + getString(R.id.com_facebook_login_fragment_progress_bar));
			} else {
				lockedText.setText(getString(R.id.com_facebook_button_xout) + " " + levels.remainingUnlockCost(level) + " " + getString(R.id.com_facebook_login_fragment_progress_bar));
			}
			/*Setting font size for level locked text normal*/
			if (ScreenHelpers.isJapanese(this)) {
				/*Small text size for Japanese*/
				lockedText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						TextSizes.scaleTextSize(TextSize.chooseLevelActivity_lockedTextSmall));
			} else {
				lockedText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						TextSizes.scaleTextSize(TextSize.chooseLevelActivity_lockedText));
			}
			lockedText.setVisibility(View.VISIBLE);
		}

		ProgressBar bar = (ProgressBar) l.findViewById(com.kazan.logo.quiz.R.id.chooseLevel__progressBar);
		// Multiplies before dividing so the integer percent is not cut to 0: 12 solved of 40 gives
		// 1200 / 40 = 30, and 1 of 3 gives 33. Expects a non-empty question list. Locked rows
		// still get a value even though the bar is hidden.
		bar.setProgress(level.countSolved() * 100 / level.getQuestions().size());

		return l;
	}

	/**
	 * Sets a cached background image on the level circle.
	 * @param linearLayout
	 * @param background to set
	 */
	private void setCircleBackground(LinearLayout linearLayout, int background) {
		// Uses the width and height declared in the circle's layout params so the cached bitmap is
		// sized to the circle.
		RelativeLayout circleLayout = (RelativeLayout) linearLayout.findViewById(com.kazan.logo.quiz.R.id.chooseLevel_circleLayout);

		// Find out the size of the relative layout
		ViewGroup.LayoutParams layoutParams = circleLayout.getLayoutParams();
		// Use cached bitmap
		BitmapCache.setCachedBackground(getResources(), background, layoutParams.width, layoutParams.height, circleLayout);
	}

	private void setupLevelList() {
		final LevelManager levels = LevelManager.getInstance();
		// Lock states are refreshed before the list is read so the tap check uses current
		// isUnlocked values.
		levels.updateLockStates();
		final List<Level> full = levels.getLevels();

		levelList = (ListView) findViewById(com.kazan.logo.quiz.R.id.chooseLevelList);
		final Activity activity = this;
		levelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long idx) {
				// Looks the level up in the list captured at setup; taps on locked levels do
				// nothing.
				Level level = full.get(position);
				if (level.isUnlocked()){
					Intent n = new Intent(activity, LevelActivity.class);
					n.putExtra("level", level.getLevel());
					startActivity(n);
				}
			}
		});
		adapter = new LevelAdapter();
		levelList.setAdapter(adapter);
	}

	@Override
	public RateUsManager getProgress() {
		return rateUsManager;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs the app-launch helper before the content view is set.
		ScreenHelpers.onAppLaunch(this);
		setContentView(R.color.background_floating_material_dark);

		TSAdProxy.getInstance().showAdForMultiActivity(this);
		OtherUtil.setInnerContext(this);

		// Loads the saved game state before the header and the list are built from it.
		LevelManager state = ScreenHelpers.loadGameState(this);

		// Must be assigned before setupLevelList, because the adapter's getView calls
		// createLevelView, which uses the inflater.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		state.setupHeader(this, getString(R.id.com_facebook_device_auth_instructions));
		setupLevelList();


		rateUsManager = new RateUsManager(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.inflater = null;
		this.adapter = null;
		this.levelList = null;
	}

	@Override
	protected void onPause() {
		OtherUtil.activityPause(this);
		super.onPause();
		// Saves the index of the first visible row and its child's top offset; with no children,
		// the offset becomes 0.
		savedPosition = levelList.getFirstVisiblePosition();
		View v = levelList.getChildAt(0);
		savedOffset = (v == null) ? 0 : v.getTop();
	}

	@Override
	protected void onResume() {
		OtherUtil.setInnerContext(this);
		OtherUtil.activityResume(this);
		super.onResume();

		LevelManager levels = LevelManager.getInstance();
		// Lock states may have changed while another screen was open, so they are recomputed
		// before the rows are rebuilt.
		levels.updateLockStates();
		levels.refreshHints(this);
		if (savedPosition >= 0){
			// A new adapter forces every row to be created again with fresh lock states, points
			// and progress; setSelectionFromTop then puts the list back where it was.
			adapter = new LevelAdapter();
			levelList.setAdapter(adapter);
			levelList.setSelectionFromTop(savedPosition, savedOffset);
		}

		levels.updateBulb(this);

		ScreenHelpers.checkDailyBonus(this, LevelManager.getInstance(), this.rateUsManager);
	}

	/**
	 * Holds the list returned by getLevels when it is constructed, which is why onResume builds a
	 * new adapter to read the current list.
	 */
	public class LevelAdapter extends BaseAdapter{
		private List<Level> levels;

		LevelAdapter(){
			levels =  LevelManager.getInstance().getLevels();
		}
		@Override
		public int getCount() {
			return levels.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored; each call returns a new row from createLevelView.
			return createLevelView(position, levels.get(position));
		}
	}
}
