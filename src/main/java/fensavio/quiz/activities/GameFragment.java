/*
 * Shows one quiz question inside a level and drives its whole play cycle, from letter entry and
 * hints through to the completed screen. onCreateView reads the level number and question index
 * from the arguments and opens three preference stores: per question, global and per level. A
 * solved question goes straight to the completed view; an unsolved one gets its animations, the
 * LetterBoard and the buttons. Guesses come back through a NavigationListener into onGuess, which
 * either takes points off or runs completeCompany to award points, hint points and streak bonuses
 * and pick a popup. The host activity must implement QuizCallbacks, because listener is called
 * directly throughout and is set only in onAttach.
 */
package fensavio.quiz.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnevan.ads.sdk.R;
import com.dalnevan.ads.sdk.TSAdProxy;

import java.util.Locale;

import fensavio.quiz.AchievementType;
import fensavio.quiz.BitmapCache;
import fensavio.quiz.LevelManager;
import fensavio.quiz.LevelPreferences;
import fensavio.quiz.ScreenHelpers;
import fensavio.quiz.NonResetableStorage;
import fensavio.quiz.PreferenceUtils;
import fensavio.quiz.RateUsManager;
import fensavio.quiz.StatKey;
import fensavio.quiz.TextSizes;
import fensavio.quiz.TextSizes.TextSize;
import fensavio.quiz.ui.ClickGuard;
import fensavio.quiz.ui.QuizCallbacks;
import fensavio.quiz.listener.ButtonBinder;
import fensavio.quiz.listener.LetterBoard;
import fensavio.quiz.listener.NavigationListener;
import fensavio.quiz.hints.SponsorCategory;
import fensavio.quiz.model.Level;
import fensavio.quiz.model.Question;

/**
 * A support Fragment holding one question. Its fields are filled in onCreateView and cleared in
 * onDestroyView, so the helper methods assume a live view.
 */
public class GameFragment extends Fragment {
	/**
	 * Mirrors setUserVisibleHint. onCreateView checks it, so the tooltip can appear whether the
	 * visibility hint arrives before or after the view is built.
	 */
	private boolean visibleToUser;
	/**
	 * Blocks a second hint purchase while the hints dialog is closing. Each click handler sets it
	 * before acting, and showHintsDialog resets it to false every time it builds a menu.
	 */
	private boolean hintBusy;
	private Context context;
	private ImageView logoImage;
	/**
	 * The bitmap last decoded into logoImage. onDestroyView hands it back to the BitmapCache pool.
	 */
	private Bitmap logoBitmap;
	/**
	 * Per-question store (points to get, wrong guesses, hints used, flags). It is built from the
	 * Question in onCreateView.
	 */
	private LevelPreferences companyStorage;
	/**
	 * App-wide store for hint points, perfect streaks, guess counters and popup bookkeeping.
	 */
	private LevelPreferences globalStorage;
	/**
	 * Per-level store, used for LEVEL_POINTS and the level's USED_HINTS_IN_LEVEL flag.
	 */
	private LevelPreferences levelStorage;
	/**
	 * Host callbacks. It is assigned in onAttach only when the activity implements QuizCallbacks,
	 * and nulled in onDestroyView.
	 */
	private QuizCallbacks listener;
	/**
	 * The fade and move children of hintsAnimSet. They are kept as fields so playHintAnimation can
	 * change their durations before each run.
	 */
	private Animation hintsFadeAnim;
	private TranslateAnimation hintsMoveAnim;
	private AnimationSet hintsAnimSet;
	/**
	 * Built by createPointsAnimation and played by showPointsDeduction for the floating "-N" text.
	 */
	private AnimationSet pointsAnimSet;
	/**
	 * Built by createHintBonusAnimation and played by showHintBonusText for the second floating
	 * bonus.
	 */
	private AnimationSet hintBonusAnimSet;
	/**
	 * First stage of the four-stage stats bounce built in createStatsAnimations;
	 * setCompletedVisible starts it.
	 */
	private TranslateAnimation statsSlideAnim;
    /**
     * The LetterBoard created in setupButtons. It stays null for questions that were already
     * solved; onGuess asks it about near misses and onDestroyView releases it.
     */
    private LetterBoard quizController;
    /**
     * The inflated root, kept so onResume and showHintsTooltip can find views outside the group
     * passed to helpers.
     */
    private ViewGroup rootView;

	/**
	 * A public no-argument constructor lets the framework re-create the fragment. Every value the
	 * fragment needs arrives later through getArguments and onAttach.
	 */
	public GameFragment() {
		visibleToUser = false;
		hintBusy = false;
	}
	
	// Durations are set per use in playHintAnimation.
	private void createHintAnimation(final ViewGroup group, LevelManager manager) {
		// The fade stops at 30% opacity rather than fully transparent. The end listener hides the
		// layout anyway.
		hintsFadeAnim = new AlphaAnimation(1.0f, 0.3f);
        hintsFadeAnim.setInterpolator(new AccelerateInterpolator());
        TextView hintAnimText = (TextView) group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__hintAnimText);
        final LinearLayout hintAnimLayout = (LinearLayout) group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__hintAnimLayout);
        hintAnimText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.gameActivity_hintsAnimText));
		// The rise is 95/320 of the screen width, using integer math. On a 720px-wide screen that
		// is 720*95/320 = 213px upward.
		int distance = manager.getScreenWidth() * 95 / 320;
        // Only the y value changes, from 0 to -distance, so the "+N" text floats straight up.
        hintsMoveAnim = new TranslateAnimation(0.0f, 0.0f, 0.0f, -distance);
        hintsMoveAnim.setFillAfter(false);
        
        // The move and the fade are combined so they run as one animation on the same layout.
        hintsAnimSet = new AnimationSet(true);
        hintsAnimSet.addAnimation(hintsMoveAnim);
        hintsAnimSet.addAnimation(hintsFadeAnim);
        
        // The layout is only visible while the set runs. On the end, onHintsChanged lets the host
        // refresh the hint balance after the float has finished.
        hintsAnimSet.setAnimationListener(new Animation.AnimationListener() {
			
			public void onAnimationStart(Animation animation) {
				hintAnimLayout.setVisibility(View.VISIBLE);
			}
			
			public void onAnimationRepeat(Animation animation) {}
			
			public void onAnimationEnd(Animation animation) {
				hintAnimLayout.setVisibility(View.GONE);
				listener.onHintsChanged();
			}
		});
	}

	/**
	 * Builds the HTML body of the all-levels-solved popup from four string resources. The
	 * "<br><br>" breaks only render because completeCompany passes the text to buildHtmlDialog.
	 */
	private String buildPopupText() {
		return getString(R.id.load_imageview1)
		+ " " + getString(com.facebook.R.id.never_display) + "<br><br>"
		+ getString(R.id.native_ad_body) + "<br><br>"
		+ getString(com.facebook.R.id.list_item);
	}


	/**
	 * Builds HTML for the level-complete box, with both bonuses in bold. For example, (14, 170)
	 * gives the heading, then "+14 <label>" and "+170 <label>" on separate lines.
	 * showCompleteLayout passes the level bonus and the coins here.
	 */
	private String buildHintPointsText(int hintBonus, int timeBonus) {
		return getString(com.facebook.R.id.multiply) + "<br><br><b>"
		+ "+" + hintBonus + " " + getString(com.facebook.R.id.parentPanel) 
		+ "<br>" + "+" + timeBonus + " " + getString(com.aiming.mdt.R.id.middle) + "</b>";
	}

	/**
	 * Finds a string resource named "category_" plus the enum's toString in the app package. If no
	 * such resource exists, getIdentifier returns 0 and getString(0) throws
	 * Resources.NotFoundException.
	 */
	private String categoryLabel(SponsorCategory cat) {
		int res = getResources().getIdentifier("category_" + cat.toString(),
				"string", ScreenHelpers.appPackageName);
		return getString(res);
	}

	private void hideView(int viewRes, LinearLayout layout) {
		((ImageView)layout.findViewById(viewRes)).setVisibility(View.GONE);
	}

	/**
	 * Shared bookkeeping for every hint purchase. It charges cost hint points from the global
	 * balance, breaks the perfect streak, marks the question and the level as helped, and reports
	 * the running count for this hint type to the host for achievements. The callers then cut the
	 * question's points separately through spendPoints.
	 */
	private void applyHintUse(int cost, Question current,
			StatKey hintKey, AchievementType achType, LevelManager manager) {
		// A locked question can no longer be solved perfectly. completeCompany and
		// setupCompletedStats both test isLocked alongside the wrong-guess count.
		current.setLocked(true);
		// This per-question count feeds the "hints used" row of showPointsPopup and its "+1"
		// prediction.
		PreferenceUtils.increment(companyStorage, StatKey.HINTS_USED);
		// The stored default is 50 for the hint points. The last argument is passed the same 50 as
		// the getInt reads elsewhere.
		PreferenceUtils.subtractInt(globalStorage, StatKey.HINT_POINTS, cost, 50);
		// Any hint use resets the streak. The next perfect solve therefore starts again at 10% in
		// getNextLogoPercent.
		PreferenceUtils.putInt(globalStorage, StatKey.CURRENT_PERFECT_COUNT, 0);
		// Called after the subtraction so the host reads the reduced balance.
		listener.onHintsChanged();
		PreferenceUtils.putBoolean(levelStorage, StatKey.USED_HINTS_IN_LEVEL, true);
		// increment returns the new total, which is the number passed to onHintUsed. For example,
		// the 50th random-letter use passes 50.
		int hintUsedTotal = PreferenceUtils.increment(globalStorage, hintKey);
		listener.onHintUsed(achType, hintUsedTotal);
	}


	/**
	 * Swaps the hint, clear and back buttons for an instruction line while a letter or word
	 * selection is in progress. ButtonBinder.onSelectionFinished in setupButtons reverses exactly
	 * these four visibility changes.
	 */
	private void showHintText(View layout, String hintText) {
		ScreenHelpers.setVisibilityOf(layout, com.kazan.logo.quiz.R.id.gameActivity__hintsButton, View.GONE);
		ScreenHelpers.setVisibilityOf(layout, com.kazan.logo.quiz.R.id.gameActivity__clearButton, View.GONE);
		ScreenHelpers.setVisibilityOf(layout, com.kazan.logo.quiz.R.id.gameActivity__backButton, View.GONE);
		TextView hintTextView = (TextView) layout.findViewById(com.kazan.logo.quiz.R.id.gameActivity__hintsText);
		hintTextView.setText(hintText);
		hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.gameActivity_selectionText));
		hintTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds a four-stage vertical bounce for the stats panel: slide up past the rest position,
	 * dip below it, rise slightly, then settle. Each stage's end listener starts the next on the
	 * same layout, and each stage starts where the previous one ended, so there is no jump. On a
	 * 320px-wide screen the offsets run 170 to -20 (175ms), -20 to 10 (75ms), 10 to -5 (75ms),
	 * then -5 to 0 (50ms).
	 */
	private void createStatsAnimations(final ViewGroup group) {
		final LinearLayout layout = (LinearLayout) group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__statsLayout);
		int scrWidth = LevelManager.getInstance().getScreenWidth();
		// Offsets are scaled from a 320px reference width in float and then truncated. At 720px,
		// yOffset is 170*720/320 = 382.5, which becomes 382.
		int yOffset = (int) (170.0f * scrWidth / 320);
		int bounceOffset = (int) (20.0f * scrWidth / 320);
		int buttonOffset = (int) (10.0f * scrWidth / 320);
		int centerOffset = (int) (5.0f * scrWidth / 320);

		// Starts yOffset below the resting place and ends bounceOffset above it, which gives the
		// overshoot.
		statsSlideAnim = new TranslateAnimation(0, 0, yOffset, -bounceOffset);
		statsSlideAnim.setDuration(175);
		// fillAfter is false because the next stage takes over from this end position at once.
		statsSlideAnim.setFillAfter(false);
		
		final TranslateAnimation upAnim = new TranslateAnimation(0, 0, -bounceOffset, buttonOffset);
		statsSlideAnim.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {}

			public void onAnimationRepeat(Animation animation) {}

			public void onAnimationEnd(Animation animation) {
				layout.startAnimation(upAnim);
			}
		});
		
		final TranslateAnimation centerAnim = new TranslateAnimation(0, 0, buttonOffset, -centerOffset);
		upAnim.setDuration(75);
		upAnim.setFillAfter(false);
		upAnim.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {}

			public void onAnimationRepeat(Animation animation) {}

			public void onAnimationEnd(Animation animation) {
				layout.startAnimation(centerAnim);
			}
		});
		
		final TranslateAnimation finalAnim = new TranslateAnimation(0, 0, -centerOffset, 0);
		centerAnim.setDuration(75);
		centerAnim.setFillAfter(false);
		centerAnim.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {}

			public void onAnimationRepeat(Animation animation) {}

			public void onAnimationEnd(Animation animation) {
				layout.startAnimation(finalAnim);
			}
		});
		
		finalAnim.setDuration(50);
		finalAnim.setFillAfter(false);
	}

	private void setPointsButtonText(ViewGroup group, int points) {
		((Button)group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__pointsButton)).setText("" + points);
	}



	/**
	 * Reuses the single hintsAnimSet built in createHintAnimation, so that method must have run
	 * first. onCreateView calls it only for unsolved questions, the only ones that can earn a
	 * bonus here. The duration is set on both children before each start.
	 */
	private void playHintAnimation(ViewGroup group, int points, int duration) {
		hintsFadeAnim.setDuration(duration);
		hintsMoveAnim.setDuration(duration);
		TextView hintAnimText = (TextView) group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__hintAnimText);
		LinearLayout hintAnimLayout = (LinearLayout) group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__hintAnimLayout);
		// Only the text changes per call. The set's listener handles showing and hiding the
		// layout.
		hintAnimText.setText("+" + points);
		hintAnimLayout.startAnimation(hintsAnimSet);
	}

	/**
	 * Sets a view's size in units of 1/320 of the given width. A zero for either factor leaves
	 * that dimension untouched. For example, width 1080 with factor 180 gives 1080*180/320 =
	 * 607px.
	 */
	private void resizeView(ViewGroup group, int width, int res, int xDivisor, int yDivisor) {
		View view = group.findViewById(res);
		int xSize = width * xDivisor / 320;
		int ySize = width * yDivisor / 320;
		ViewGroup.LayoutParams existing = view.getLayoutParams();
		if (xDivisor > 0) existing.width = xSize;
		if (yDivisor > 0) existing.height = ySize;
		// Changing LayoutParams in place needs requestLayout before the new size takes effect.
		view.requestLayout();
	}

	/**
	 * Builds the hint menu in a fresh layout and shows it as an alert dialog. The hint balance is
	 * read once, and each option is enabled or disabled from that snapshot. Each enabled option,
	 * when clicked, checks hintBusy, dismisses the dialog, acts on the LetterBoard, charges hint
	 * points through applyHintUse and cuts the question's points through spendPoints. Costs in
	 * hint points / percent of points: random letter 1/5, chosen letter 2/10, chosen word 5/20,
	 * category 1/5, remove extra letters 3/10, solve 9/40.
	 */
	private void showHintsDialog(final ViewGroup group, final Question question, final Level level,
			final LetterBoard controller, final ButtonBinder buttonBinder) {
		final LinearLayout hintsLayout = new LinearLayout(context);
		final Dialog hintsDialog = ScreenHelpers.buildAlertDialog(null, context, com.facebook.R.color.com_facebook_button_background_color, 
				getString(com.facebook.R.id.page), hintsLayout);
		// Reset on each build. When the category handler reopens the menu, the new options are
		// usable even though that handler had just set hintBusy.
		hintBusy = false;
		final LevelManager manager = LevelManager.getInstance();
		// The balance defaults to 50 when it was never stored, the same default used elsewhere for
		// HINT_POINTS.
		final int points = PreferenceUtils.getInt(globalStorage,
				StatKey.HINT_POINTS, 50);
		TextView hintsHeader = (TextView) hintsLayout.findViewById(com.kazan.logo.quiz.R.id.hints__hintsHeaderText);
		// The header puts the balance in a different word order for Korean and Turkish. Other
		// languages get label, number, then unit.
		if (ScreenHelpers.isKorean(context))
			hintsHeader.setText(getString(com.aiming.mdt.R.id.showCustom) + " " + points + " " + getString(com.facebook.R.id.search_mag_icon));
		else if (ScreenHelpers.isTurkish(context))
			hintsHeader.setText(points + " " + getString(com.aiming.mdt.R.id.showCustom));
		else hintsHeader.setText(getString(com.aiming.mdt.R.id.showCustom) + " " + points + " " + getString(com.facebook.R.id.parentPanel));
		hintsHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.alert_title));
		Configuration config = getResources().getConfiguration();
		boolean german = false;
		boolean spanish = false;
		boolean russian = false;
		boolean norwegian = false;
		boolean czech = false;
		boolean japanese = false;
		// Only the first matching language flag is set. These flags pick the smaller text sizes
		// below, next to the ScreenHelpers language checks.
		String language = config.locale.getLanguage();
		
		if(language.equals(Locale.GERMAN.getLanguage())) {
			german = true;
		} else if (language.equals("es")) {
			spanish = true;
		} else if (language.equals("ru")) {
			russian = true;
		} else if (language.equals("nb") || language.equals("nn") || language.equals("no")) {
			norwegian = true;
		} else if (language.equals("cs")) {
			czech = true;
		} else if (language.equals("ja")) {
			japanese = true;
		}
		
		// All six option bulbs get the same sized background.
		BitmapCache.setSizedBackground(context.getResources(), com.facebook.R.attr.radioButtonStyle, hintsLayout.findViewById(com.kazan.logo.quiz.R.id.hints__randomBulb));
		BitmapCache.setSizedBackground(context.getResources(), com.facebook.R.attr.radioButtonStyle, hintsLayout.findViewById(com.kazan.logo.quiz.R.id.hints__selectedLetterBulb));
		BitmapCache.setSizedBackground(context.getResources(), com.facebook.R.attr.radioButtonStyle, hintsLayout.findViewById(com.kazan.logo.quiz.R.id.hints__categoryBulb));
		BitmapCache.setSizedBackground(context.getResources(), com.facebook.R.attr.radioButtonStyle, hintsLayout.findViewById(com.kazan.logo.quiz.R.id.hints__selectedWordBulb));
		BitmapCache.setSizedBackground(context.getResources(), com.facebook.R.attr.radioButtonStyle, hintsLayout.findViewById(com.kazan.logo.quiz.R.id.hints__removeExtraLettersBulb));
		BitmapCache.setSizedBackground(context.getResources(), com.facebook.R.attr.radioButtonStyle, hintsLayout.findViewById(com.kazan.logo.quiz.R.id.hints__solveBulb));

		setCostTextSize(hintsLayout, com.kazan.logo.quiz.R.id.hints__randomLetterCostText);
		setCostTextSize(hintsLayout, com.kazan.logo.quiz.R.id.hints__categoryCostText);
		setCostTextSize(hintsLayout, com.kazan.logo.quiz.R.id.hints__selectedLetterCostText);
		setCostTextSize(hintsLayout, com.kazan.logo.quiz.R.id.hints__removeExtraLettersCostText);
		setCostTextSize(hintsLayout, com.kazan.logo.quiz.R.id.hints__selectedWordCostText);
		setCostTextSize(hintsLayout, com.kazan.logo.quiz.R.id.hints__solveCostText);

		final int nameSize = TextSizes.scaleTextSize(TextSize.hintsPopup_nameText);
		setTextSizeById(hintsLayout, com.kazan.logo.quiz.R.id.hints__randomLetterText, nameSize);
		setTextSizeById(hintsLayout, com.kazan.logo.quiz.R.id.hints__categoryText, nameSize);

		TextView revealedText = (TextView) hintsLayout.findViewById(com.kazan.logo.quiz.R.id.hints__categoryRevealedText);
		// Longer category names in these languages get the small category text size.
		if (german || ScreenHelpers.isBelarusian(context) || ScreenHelpers.isUkrainian(context) || ScreenHelpers.isRussian(context))
			revealedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.hintsPopup_categoryNameTextSmall));
		else revealedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);

		setTextSizeById(hintsLayout, com.kazan.logo.quiz.R.id.hints__selectedLetterText, nameSize);
		if (japanese) {
			int smallSize = TextSizes.scaleTextSize(TextSize.hintsPopup_nameTextSmall);
			setTextSizeById(hintsLayout, com.kazan.logo.quiz.R.id.hints__selectedWordText, smallSize);
		} else setTextSizeById(hintsLayout, com.kazan.logo.quiz.R.id.hints__selectedWordText, nameSize);
		setTextSizeById(hintsLayout, com.kazan.logo.quiz.R.id.hints__solveText, nameSize);
		// The remove-extra-letters label has three sizes. German, Spanish, Russian and Norwegian
		// get the small size; Czech and the listed Slavic and Dutch checks get extra small; all
		// others get the normal size.
		if (german || spanish || russian || norwegian) {
			int smallSize = TextSizes.scaleTextSize(TextSize.hintsPopup_nameTextSmall);
			setTextSizeById(hintsLayout, com.kazan.logo.quiz.R.id.hints__removeExtraLettersText, smallSize);
		} else if (czech || ScreenHelpers.isUkrainian(context) || ScreenHelpers.isDutch(context)
				|| ScreenHelpers.isSlovak(context) || ScreenHelpers.isBulgarian(context)
				|| ScreenHelpers.isBelarusian(context)) {
			int extraSmall = TextSizes.scaleTextSize(TextSize.hintsPopup_nameTextExtraSmall);
			setTextSizeById(hintsLayout, com.kazan.logo.quiz.R.id.hints__removeExtraLettersText, extraSmall);
		} else setTextSizeById(hintsLayout, com.kazan.logo.quiz.R.id.hints__removeExtraLettersText, nameSize);

		// With a balance of 0, both the random letter and the category options are disabled.
		final boolean randomLetterOk = points >= 1;
		LinearLayout randomLetterLayout = (LinearLayout) hintsLayout.findViewById(com.kazan.logo.quiz.R.id.hints__randomLetterLayout);
		BitmapCache.setStateBackground(context.getResources(), com.facebook.R.attr.preserveIconSpacing, com.facebook.R.attr.popupWindowStyle, randomLetterLayout);

		// Disabled options get no click listener at all. disableLayout also dims them and marks
		// them not clickable.
		if (!randomLetterOk) {
			disableLayout(randomLetterLayout, com.kazan.logo.quiz.R.id.hints__randomLetterCostText);
		} else {
			randomLetterLayout.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					if (randomLetterOk) {
						// A second tap arriving before dismissal finishes is ignored, so one
						// purchase cannot be charged twice.
						if (hintBusy) return;
						hintBusy = true;
						hintsDialog.dismiss();
						controller.revealRandomLetter();
						applyHintUse(1, question, StatKey.RANDOM_LETTER_USED, 
								AchievementType.USE_RANDOM_LETTER_HINT_50_TIMES, manager);
						// spendPoints returns the question's remaining points, which the points
						// button then shows. For example, 100 becomes 95 after the 5% cut.
						setPointsButtonText(group, spendPoints(question, 5, group));
					}
				}
			});
		}

		final boolean selectedLetterOk = points >= 2;
		LinearLayout selectedLetterLayout = (LinearLayout) hintsLayout.findViewById(com.kazan.logo.quiz.R.id.hints__selectedLetterLayout);
		BitmapCache.setStateBackground(context.getResources(), com.facebook.R.attr.popupMenuStyle, 
				com.facebook.R.attr.panelMenuListWidth, selectedLetterLayout);

		if (!selectedLetterOk) {
			disableLayout(selectedLetterLayout, com.kazan.logo.quiz.R.id.hints__selectedLetterCostText);
		} else {
			selectedLetterLayout.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					if (selectedLetterOk) {
						if (hintBusy) return;
						hintBusy = true;
						hintsDialog.dismiss();

						// The instruction line replaces the buttons until buttonBinder reports
						// that the selection is finished.
						showHintText(group, getString(R.id.native_ad_media_fl));
						controller.startLetterSelection(buttonBinder);
						applyHintUse(2, question, StatKey.SELECTED_LETTER_USED, 
								AchievementType.USE_SELECTED_LETTER_HINT_50_TIMES , manager);
						setPointsButtonText(group, spendPoints(question, 10, group));
					}
				}
			});
		}

		// A question id containing a space counts as several words. "two words" splits into 2
		// parts, so the chosen-word hint is offered; a single word hides that row.
		String id = question.getId();
		final boolean severalWords = id.split(" ").length > 1;
		if (severalWords) {
			LinearLayout selectedWordLayout = (LinearLayout) hintsLayout.findViewById(com.kazan.logo.quiz.R.id.hints__selectedWordLayout);
			BitmapCache.setStateBackground(context.getResources(), com.facebook.R.attr.queryBackground,
					com.facebook.R.attr.progressBarStyle, selectedWordLayout);

			final boolean selectedWordOk = points >= 5;
			if (!selectedWordOk) {
				disableLayout(selectedWordLayout, com.kazan.logo.quiz.R.id.hints__selectedWordCostText);
			} else {
				selectedWordLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						if (selectedWordOk) {
							if (hintBusy) return;
							hintBusy = true;
							hintsDialog.dismiss();
							showHintText(group, getString(R.id.native_ad_mediaview));
							controller.startWordSelection(buttonBinder);

							applyHintUse(5, question, StatKey.SELECTED_WORD_USED, 
									AchievementType.USE_SELECTED_WORD_HINT_50_TIMES, manager);
							setPointsButtonText(group, spendPoints(question, 20, group));
						}
					}
				});
			}
		} else hideSelectedWordHint(hintsLayout, question);

		// Once the category is shown, the menu shows the category name in place of the buyable
		// option.
		if (question.isCategoryShown()) {
			// Shows the category name instead of the buyable row, so no listener is attached and
			// nothing can be charged.
			showCategoryRevealed(hintsLayout, question);
		} else {
			LinearLayout categoryLayout = (LinearLayout) hintsLayout.findViewById(com.kazan.logo.quiz.R.id.hints__categoryLayout);
			BitmapCache.setStateBackground(context.getResources(), com.facebook.R.attr.preserveIconSpacing, 
					com.facebook.R.attr.popupWindowStyle, categoryLayout);

			final boolean categoryOk = points >= 1;
			if (!categoryOk) {
				disableLayout(categoryLayout, com.kazan.logo.quiz.R.id.hints__categoryCostText);
			} else {
				categoryLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						if (categoryOk) {
							// This runs before the hintBusy check so that an already revealed
							// category cannot be charged again.
							if (question.isCategoryShown()) return;
							if (hintBusy) return;
							hintBusy = true;
							hintsDialog.dismiss();
							question.setCategoryShown(true);
							// The reveal is also stored per question, alongside the in-memory flag
							// on the Question.
							PreferenceUtils.putBoolean(companyStorage, StatKey.CATEGORY_SHOWN, true);
							applyHintUse(1, question, StatKey.CATEGORY_USED, 
									AchievementType.USE_CATEGORY_HINT_50_TIMES, manager);
							setPointsButtonText(group, spendPoints(question, 5, group));
							// Reopens the menu at once so the player sees the category. The new
							// menu reads the reduced balance and, because isCategoryShown is now
							// true, shows the revealed row.
							showHintsDialog(group, question, level, controller, buttonBinder);
							showCategoryRevealed(hintsLayout, question);
						}
					}
				});
			}
		}

		// The row is hidden when the letter pool has no extra letters, or when they were already
		// removed for this question, which the per-question flag records.
		if (!controller.hasExtraPoolLetters() || PreferenceUtils.getBoolean(companyStorage, 
				StatKey.EXTRA_LETTERS_REMOVED, false)) { 
			hideRemoveExtraLettersHint(hintsLayout, question);
		} else {
			LinearLayout removeExtraLettersLayout = (LinearLayout) hintsLayout.findViewById(com.kazan.logo.quiz.R.id.hints__removeExtraLettersLayout);
			BitmapCache.setStateBackground(context.getResources(), com.facebook.R.attr.popupMenuStyle,
					com.facebook.R.attr.panelMenuListWidth, removeExtraLettersLayout);

			final boolean hideExtraOk = points >= 3;
			if (!hideExtraOk) {
				disableLayout(removeExtraLettersLayout, com.kazan.logo.quiz.R.id.hints__removeExtraLettersCostText);
			} else {
				removeExtraLettersLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						if (hintBusy) return;
						// The stored flag is checked again at click time. A removal made through
						// another menu instance is therefore not charged a second time.
						if (hideExtraOk && !PreferenceUtils.getBoolean(
								companyStorage, StatKey.EXTRA_LETTERS_REMOVED, false)) {
							hintBusy = true;
							hintsDialog.dismiss();
							controller.removeExtraLetters();
							applyHintUse(3, question, StatKey.HIDE_EXTRA_LETTERS_USED, 
									AchievementType.USE_HIDE_EXTRA_LETTERS_HINT_50_TIMES, manager);
							setPointsButtonText(group, spendPoints(question, 10, group));
						}
					}
				});
			}
		}

		// Solving is the dearest option, at 9 hint points.
		final boolean solveOk = points >= 9;
		LinearLayout solveLayout = (LinearLayout) hintsLayout.findViewById(com.kazan.logo.quiz.R.id.hints__solveLayout);
		BitmapCache.setStateBackground(context.getResources(), com.facebook.R.attr.queryBackground,
				com.facebook.R.attr.progressBarStyle, solveLayout);

		if (!solveOk) {
			disableLayout(solveLayout, com.kazan.logo.quiz.R.id.hints__solveCostText);
		} else {
			solveLayout.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					if (solveOk) {
						if (hintBusy) return;
						hintBusy = true;
						hintsDialog.dismiss();
						// Charges first, then cuts the points by 40% before onGuess.
						// completeCompany therefore awards the reduced POINTS_TO_GET, and
						// solvedWithHint=true withholds both hint bonuses.
						applyHintUse(9, question, StatKey.SOLVED_USED, 
								AchievementType.USE_SOLVE_HINT_50_TIMES, manager);
						// Recorded so showPointsPopup hides the hint-reward row for this question.
						PreferenceUtils.putBoolean(companyStorage, StatKey.COMPLETED_WITH_SOLVE, true);
						setPointsButtonText(group, spendPoints(question, 40, group));
						onGuess(level, question, true, true, group);
					}
				}
			});
		}
		// The dialog is shown only after every row is configured.
		hintsDialog.show();
	}

	/**
	 * Finishes a correctly solved question. It marks it solved, unlocks the next level where
	 * possible, credits points with any streak extra, updates the perfect streak, switches to the
	 * completed view and chooses at most one popup or host callback. Hint-point bonuses are
	 * credited near the end, after the popup decision.
	 */
	private void completeCompany(ViewGroup group, Level level, Question question, boolean solvedWithHint) {
		LevelManager manager = LevelManager.getInstance();
		question.setSolved(true);
		int unlockedLevelNum = manager.unlockNextLevel();
		// unlockNextLevel returns 0 when nothing new is unlocked. That value is tested against 0
		// further down; 25 here is the unlock of level 25.
		boolean unlockedLevel25 = unlockedLevelNum == 25;
		// Wrong guesses are counted per question by onGuess. A value of 0 is one of the two
		// conditions for a perfect solve.
		int wrongGuesses = PreferenceUtils.getInt(companyStorage, StatKey.WRONG_GUESS);
		// Perfect means no hint was bought (applyHintUse locks the question) and no wrong guess
		// was made.
		final boolean solvedPerfectly = !question.isLocked() && wrongGuesses == 0;
		PreferenceUtils.putBoolean(companyStorage, StatKey.COMPANY_COMPLETED, true);
		int hintBonus = 0;
		int timeBonus = 0;
		// A solve bought with the solve hint earns neither the category's hint reward nor the +1
		// perfect bonus.
		if (!solvedWithHint) {
			hintBonus = question.getCategory().getHintReward();
			if (solvedPerfectly) timeBonus += 1;
		}
		ImageView arrowDown = (ImageView) group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__arrowDown);
		arrowDown.setVisibility(View.GONE);
		// Read after setSolved(true) above. The checkpoint, giveaway, interstitial and rate-us
		// thresholds below all use this count.
		int challengesCompleted = manager.countSolvedQuestions();
		int currentPerfectCount = PreferenceUtils.getInt(globalStorage, StatKey.CURRENT_PERFECT_COUNT);
		int totalPerfectCount = PreferenceUtils.getInt(globalStorage, StatKey.TOTAL_PERFECT_COUNT);
		// POINTS_TO_GET falls back to the full category points when no hint or wrong guess ever
		// reduced it.
		int pointsPerCompletedCompany = PreferenceUtils.getInt(companyStorage, 
				StatKey.POINTS_TO_GET, question.getCategory().getPoints());
		int extraPoints = PreferenceUtils.getInt(globalStorage, StatKey.NEXT_LOGO_EXTRA_PERCENT);
		float perfectDivisor = 100.0f;
		// The extra comes from the percent stored by the previous perfect solve. 75 points with
		// 10% gives Math.round(750/100f) = Math.round(7.5) = 8.
		int extraPointsPerCompletedCompany = Math.round(pointsPerCompletedCompany * extraPoints / perfectDivisor);
		// Stored only when positive, so showPointsPopup can hide the extra row when there is none.
		if (extraPointsPerCompletedCompany > 0)
			PreferenceUtils.putInt(companyStorage, StatKey.EXTRA_POINTS, extraPointsPerCompletedCompany);
		// The same sum goes into both the global and the level totals.
		int addPoints = pointsPerCompletedCompany + extraPointsPerCompletedCompany;
		PreferenceUtils.addInt(globalStorage, StatKey.POINTS, addPoints);
		PreferenceUtils.addInt(levelStorage, StatKey.LEVEL_POINTS, addPoints);

		// A perfect solve raises both streak counters and sets the extra percent for the next
		// question. For example, a streak of 2 gives 20% on the next solve. Any other solve clears
		// that percent. The streak itself was already reset by the wrong guess or hint that
		// spoiled this one.
		if (solvedPerfectly) {
			PreferenceUtils.putBoolean(companyStorage, StatKey.SOLVED_PERFECTLY, true);
			currentPerfectCount = PreferenceUtils.increment(globalStorage, StatKey.CURRENT_PERFECT_COUNT);
			totalPerfectCount = PreferenceUtils.increment(globalStorage, StatKey.TOTAL_PERFECT_COUNT);
			PreferenceUtils.putInt(globalStorage, StatKey.NEXT_LOGO_EXTRA_PERCENT, getNextLogoPercent(currentPerfectCount));
		} else {
			PreferenceUtils.putInt(globalStorage, StatKey.NEXT_LOGO_EXTRA_PERCENT, 0);
		}
		// The host gets the counts after the streak update, so currentPerfectCount includes this
		// solve.
		listener.onQuestionSolved(level, question, challengesCompleted, wrongGuesses, 
				unlockedLevel25, currentPerfectCount, totalPerfectCount);
		setButtonsVisible(group, false);
		// Animated, so statsSlideAnim from createStatsAnimations runs here.
		setCompletedVisible(group, true, true);
		setupNextButton(level, question, group);
		setupCompletedStats(level, question, group,
				pointsPerCompletedCompany, extraPointsPerCompletedCompany, currentPerfectCount, wrongGuesses);

		boolean visible = false;
		Dialog popup = null;
		// At most one popup is built here: all-levels-done first, then level-finished (with or
		// without an unlock), then a plain unlock. When one is set, visible stays true, which
		// suppresses the checkpoint, giveaway and rate-us callbacks below.
		if (manager.countSolvedLevels() >= manager.getLevelCount()) {
			String part1 = "" + getString(R.id.load_imageview2);
			String part2 = buildPopupText();
			popup = ScreenHelpers.buildHtmlDialog(part1, part2, context);
			visible = true;
		} else if (level.isAllSolved()) {
			int levelBonus;
			int coins;
			if (level.isEndless()) {
				levelBonus = 10;
				coins = 100;
			} else {
				levelBonus = 10 + Math.round(level.getLevel() * 0.5f);
				coins = 100 + level.getLevel() * 10;
			}
			// The level bonus rides on timeBonus, so it is credited to HINT_POINTS and floated
			// with the other bonuses further down.
			timeBonus += levelBonus;
			PreferenceUtils.addInt(globalStorage, StatKey.POINTS, coins);
			PreferenceUtils.addInt(levelStorage, StatKey.LEVEL_POINTS, coins);
			if (unlockedLevelNum != 0) {
				LinearLayout layout = new LinearLayout(context);
				popup = ScreenHelpers.buildAlertDialog(null, context, com.facebook.R.color.bright_foreground_material_light, null, layout);
				setUnlockedView(layout, unlockedLevelNum);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
						layout.findViewById(com.kazan.logo.quiz.R.id.unlocked_text).getLayoutParams();
				// The division runs before the multiplication. On 720px this gives 720/320 = 2,
				// times 20 = 40px; on 1080px it gives 3 * 20 = 60px.
				layoutParams.setMargins(0, 0, 0, manager.getScreenWidth() / 320 * 20);
				showCompleteLayout(layout, level.getLevel(), levelBonus, coins);
			} else {
				LinearLayout layout = new LinearLayout(context);
				popup = ScreenHelpers.buildAlertDialog(null, context, com.facebook.R.color.bright_foreground_material_light, null, layout);
				// Nothing was unlocked, so the unlock parts of the shared popup layout are hidden
				// and the header alone announces completion.
				layout.findViewById(com.kazan.logo.quiz.R.id.unlocked_layout).setVisibility(View.GONE);
				layout.findViewById(com.kazan.logo.quiz.R.id.unlocked_text).setVisibility(View.GONE);
				TextView header = (TextView) layout.findViewById(com.kazan.logo.quiz.R.id.alert__header);
				header.setText("" + getString(R.id.load_imageview1));
				header.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.alert_title));
				showCompleteLayout(layout, level.getLevel(), levelBonus, coins);
			}
			visible = true;
		} else {
			// Outside a finished level, a popup appears only when this solve unlocked a level.
			if (unlockedLevelNum != 0) {
				LinearLayout layout = new LinearLayout(context);
				popup = ScreenHelpers.buildAlertDialog(null, context, com.facebook.R.color.bright_foreground_material_light, null, layout);
				setUnlockedView(layout, unlockedLevelNum);
				visible = true;
			}
		}
		// First checkpoint: the host is told once at least 50 questions are solved while
		// FIRST_CHECKPOINT is still false. That flag is only read here.
		if (!visible) {
			if (challengesCompleted >= 50) {
				if (!PreferenceUtils.getBoolean(globalStorage, StatKey.FIRST_CHECKPOINT, false)) {
					listener.onFirstCheckpoint(challengesCompleted);
					visible = true;
				}
			}
		}
		// Giveaway: needs more than 200 solved, no earlier giveaway (-1) or more than 200 solved
		// since the last one, a hint balance under 50 and a positive daily-bonus mark. For
		// example, with the last giveaway at 250, the next needs more than 450 solved.
		if (!visible) {
			final int COMPLETED_LIMIT = 200;
			if (challengesCompleted > COMPLETED_LIMIT) {
				ScreenHelpers.logMessage("GameActivity", "Poor mans popup: Completed count is good: " + challengesCompleted);
				int lastGiveaway = PreferenceUtils.getInt(globalStorage, StatKey.POOR_MANS_LAST_GIVEAWAY, -1);
				if (lastGiveaway < 0 || challengesCompleted > (lastGiveaway + COMPLETED_LIMIT)) {
					ScreenHelpers.logMessage("GameActivity", "Poor mans popup: Last giveaway is ok: " + lastGiveaway);
					int hintPoints = PreferenceUtils.getInt(globalStorage, StatKey.HINT_POINTS, 50);
					final int POINTS_LIMIT = 50;
					if (hintPoints < POINTS_LIMIT) {
						ScreenHelpers.logMessage("GameActivity", "Poor mans popup: Hint points are below the cap: " + hintPoints);
						// The daily bonus mark is read from NonResetableStorage, not from the
						// global LevelPreferences.
						NonResetableStorage sharedPrefs = new NonResetableStorage(context);
						int dailyBonus = PreferenceUtils.getInt(sharedPrefs, StatKey.LAST_DAILY_BONUS_DATE, -1);
						if (dailyBonus > 0) {
							ScreenHelpers.logMessage("GameActivity", "Poor mans popup: Last daily bonus: " + dailyBonus);
							listener.onPoorMansBonus(challengesCompleted);
							visible = true;
						}
					}
				}
			}
		}
		boolean cancelHookAttached = false;
		if (popup != null) {
			// An interstitial can follow the popup only at exactly 30 solved or at 65 and above,
			// and then at least 14 solves after the last showing. With the last showing at 70, the
			// next chance is at 84.
			if (challengesCompleted >= 65 || challengesCompleted == 30) {
				final int shownAtCompleteCount = challengesCompleted;
				int lastShowCompleted = PreferenceUtils.getInt(globalStorage,
						StatKey.INTERSTITIAL_LAST_SHOWING, -1);
				if (lastShowCompleted < 0 || challengesCompleted >= lastShowCompleted + 14) {
					// The showing count is stored only when the popup is cancelled while an
					// interstitial is ready. A cancel without one goes to onInterstitialSkipped and
					// leaves the count as it was, so it can trigger again.
					popup.setOnCancelListener(new DialogInterface.OnCancelListener() {

						public void onCancel(DialogInterface dialog) {
							if (listener.isInterstitialReady()) {
								PreferenceUtils.putInt(globalStorage, 
										StatKey.INTERSTITIAL_LAST_SHOWING, shownAtCompleteCount);
								listener.showInterstitial();
							} else listener.onInterstitialSkipped();
						}
					});
					cancelHookAttached = true;
				}
			}
			popup.show();
		}
		// When no cancel hook was attached, onInterstitialSkipped runs right away, whether or not a
		// popup was shown.
		if (!cancelHookAttached) listener.onInterstitialSkipped();
		// Credits the bonuses to the global balance in one write. For example, hint reward 3 plus
		// perfect 1 adds 4, floats "+3" on the main animation and "+1" on the bonus animation.
		// When only the time bonus is positive, it uses the main animation.
		if (hintBonus > 0 || timeBonus > 0) {
			int hintsTotal = PreferenceUtils.getInt(globalStorage, StatKey.HINT_POINTS, 50);
			hintsTotal += hintBonus + timeBonus;
			PreferenceUtils.putInt(globalStorage, StatKey.HINT_POINTS, hintsTotal);
			if (hintBonus > 0) {
				showHintFloatText(group, hintBonus);
				if (timeBonus > 0) {
					showHintBonusText(group, timeBonus);
				}
			} else if (timeBonus > 0) {
				showHintFloatText(group, timeBonus);
			}
		}
		// After a solve the logo switches to the score image when the question has one, and the
		// new bitmap replaces logoBitmap.
		if (question.isScoreSet()) {
			logoImage = (ImageView)group.findViewById(com.kazan.logo.quiz.R.id.logoImage);
			logoBitmap = BitmapCache.decodeWithReuse(context.getResources(), question.getScore(), context);
			logoImage.setImageBitmap(logoBitmap);
		}
		// The rate-us callback runs only when no popup or callback was triggered above.
		if (!visible) {
			listener.maybeShowRateUs(challengesCompleted);
		}
	}

	/**
	 * A longer rise than the main hint float, 115/320 of the width over 2 seconds, so two floats
	 * started together separate on screen. At 720px the rise is 258px.
	 */
	private void createHintBonusAnimation(final ViewGroup group, LevelManager manager) {
		Animation fadeAnim = new AlphaAnimation(1.0f, 0.3f);
		fadeAnim.setInterpolator(new AccelerateInterpolator());
		fadeAnim.setDuration(2000);

		final TextView hintBonusText = (TextView) group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__hintBonusAnimText);
		final LinearLayout hintBonusLayout = (LinearLayout) group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__hintBonusAnimLayout);

		hintBonusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.gameActivity_hintsAnimText));

		int distance = manager.getScreenWidth() * 115 / 320;
		TranslateAnimation moveAnim = new TranslateAnimation(0.0f, 0.0f, 0.0f, -distance);
		moveAnim.setDuration(2000);
		moveAnim.setFillAfter(false);

		hintBonusAnimSet = new AnimationSet(true);
		hintBonusAnimSet.addAnimation(moveAnim);
		hintBonusAnimSet.addAnimation(fadeAnim);

		hintBonusAnimSet.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
				hintBonusLayout.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {}

			public void onAnimationEnd(Animation animation) {
				// Only the visibility is toggled. No host callback runs here, unlike the main hint
				// float.
				hintBonusLayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * All cost labels share the single hintsPopup_costText size.
	 */
	private void setCostTextSize(LinearLayout layout, int res) {
		((TextView)layout.findViewById(res)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.hintsPopup_costText));
	}

	private void setTextSizeById(LinearLayout layout, int id, int size) {
		((TextView)layout.findViewById(id)).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	/**
	 * Fills the level-complete part of the shared popup layout. A positive level shows the blue
	 * circle with its number, a negative one shows the image from attrForLevelNumber without text,
	 * and 0 leaves the image unchanged.
	 */
	private void showCompleteLayout(LinearLayout layout, int level, int timePoints, int levelPoints) {
		layout.findViewById(com.kazan.logo.quiz.R.id.complete_layout).setVisibility(View.VISIBLE);
		TextView completeText = (TextView) layout.findViewById(com.kazan.logo.quiz.R.id.complete_text);
		completeText.setVisibility(View.VISIBLE);
		TextView completePercentText = (TextView) layout.findViewById(com.kazan.logo.quiz.R.id.complete_percent_text);
		ImageView completeImage = (ImageView) layout.findViewById(com.kazan.logo.quiz.R.id.complete_image);
		TextView completeImageText = (TextView) layout.findViewById(com.kazan.logo.quiz.R.id.complete_image_text);

		// The parameters arrive as (level bonus, coins) from completeCompany and are rendered
		// through buildHintPointsText as HTML.
		completeText.setText(Html.fromHtml(buildHintPointsText(timePoints, levelPoints)));
		if (level > 0) {
			completeImage.setImageResource(com.kazan.logo.quiz.R.drawable.popup_blue_circle);
			completeImageText.setVisibility(View.VISIBLE);
			completeImageText.setText("" + level);
			completeImageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.alert_complete_image_text));
		} else if (level < 0) {
			int resId = ScreenHelpers.attrForLevelNumber(level);
			completeImage.setImageResource(resId);
			completeImageText.setVisibility(View.GONE);
		}
		completeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.alert_content));
		completePercentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.alert_image_text));
	}

	private void hideSelectedWordHint(LinearLayout layout, Question question) {
		ScreenHelpers.hideViews(new int[]{
				com.kazan.logo.quiz.R.id.hints__selectedWordLayout, 
				com.kazan.logo.quiz.R.id.hints__selectedWordBulb, 
				com.kazan.logo.quiz.R.id.hints__selectedWordCostText, 
				com.kazan.logo.quiz.R.id.hints__selectedWordText, 
				com.kazan.logo.quiz.R.id.hints__selectedWordIcon}, layout);
	}

	private void setPointsLabelSize(TextView label) {
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.gameActivity_pointsPopup_labelText));
	}

	/**
	 * Builds the statistics dialog for one question: difficulty stars, points left out of the full
	 * value, any streak extra, the hint reward to earn, wrong guesses and hints used. Rows whose
	 * value is zero are hidden. Before any text is set, some rows are made taller for Czech,
	 * Bulgarian and Russian or Ukrainian.
	 */
	private void showPointsPopup(final Question question) {
		final LinearLayout layout = new LinearLayout(context);
		Dialog popup = ScreenHelpers.buildAlertDialog(null, context, 
				com.facebook.R.color.com_facebook_likeview_text_color, getString(com.facebook.R.id.page), layout);
		boolean russian = ScreenHelpers.isRussian(context) || ScreenHelpers.isUkrainian(context);
		boolean czech = ScreenHelpers.isCzech(context);
		boolean bulgarian = ScreenHelpers.isBulgarian(context);
		if (czech) {
			LevelManager manager = LevelManager.getInstance();
			// The row heights are 45/320 and 40/320 of the width; on 720px that is 101px and 90px.
			// No requestLayout is called because the dialog is not shown yet.
			int largeHeight = manager.getScreenWidth() * 45 / 320;
			int smallHeight = manager.getScreenWidth() * 40 / 320;
			if (!question.isSolved()) {
				setLayoutHeight(layout, com.kazan.logo.quiz.R.id.points__hintsToGetLayout, largeHeight);
				setLayoutHeight(layout, com.kazan.logo.quiz.R.id.points__hintsToGetLabel, smallHeight);
			}
		} else if (bulgarian) {
			LevelManager manager = LevelManager.getInstance();
			int largeHeight = manager.getScreenWidth() * 45 / 320;
			int smallHeight = manager.getScreenWidth() * 40 / 320;
			if (question.isSolved()) {
				setLayoutHeight(layout, com.kazan.logo.quiz.R.id.points__hintsUsedLayout, largeHeight);
				setLayoutHeight(layout, com.kazan.logo.quiz.R.id.points__hintsToGetLayout, largeHeight);
				setLayoutHeight(layout, com.kazan.logo.quiz.R.id.points__hintsUsedLabel, largeHeight);
				setLayoutHeight(layout, com.kazan.logo.quiz.R.id.points__hintsToGetLabel, smallHeight);
			} else {
				setLayoutHeight(layout, com.kazan.logo.quiz.R.id.points__hintsToGetLayout, largeHeight);
				setLayoutHeight(layout, com.kazan.logo.quiz.R.id.points__hintsToGetLabel, smallHeight);
			}
		} else if (russian) {
			LevelManager manager = LevelManager.getInstance();
			int largeHeight = manager.getScreenWidth() * 45 / 320;
			int smallHeight = manager.getScreenWidth() * 40 / 320;
			if (question.isSolved()) {
				setLayoutHeight(layout, com.kazan.logo.quiz.R.id.points__hintsUsedLayout, largeHeight);
				setLayoutHeight(layout, com.kazan.logo.quiz.R.id.points__hintsUsedLabel, smallHeight);
			} else {
				setLayoutHeight(layout, com.kazan.logo.quiz.R.id.points__pointsToGetLayout, largeHeight);
				setLayoutHeight(layout, com.kazan.logo.quiz.R.id.points__hintsToGetLayout, largeHeight);
				setLayoutHeight(layout, com.kazan.logo.quiz.R.id.points__pointsToGetLabel, smallHeight);
				setLayoutHeight(layout, com.kazan.logo.quiz.R.id.points__hintsToGetLabel, smallHeight);
			}
		}
		TextView headerText = (TextView) layout.findViewById(com.kazan.logo.quiz.R.id.points__headerText);
		headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.gameActivity_pointsPopup_headerText));
		TextView difficultyLabel = (TextView) layout.findViewById(com.kazan.logo.quiz.R.id.points__difficultyLabel);
		setPointsLabelSize(difficultyLabel);
		// Nested checks hide stars from the top down. For example, a category with 3 stars hides
		// stars 5 and 4, and 1 star hides stars 5 to 2.
		if (question.getCategory().getStars() < 5) {
			hideView(com.kazan.logo.quiz.R.id.points_star5, layout);
			if (question.getCategory().getStars() < 4) {
				hideView(com.kazan.logo.quiz.R.id.points_star4, layout);
				if (question.getCategory().getStars() < 3) {
					hideView(com.kazan.logo.quiz.R.id.points_star3, layout);
					if (question.getCategory().getStars() < 2)
						hideView(com.kazan.logo.quiz.R.id.points_star2, layout);
				}
			}
		}
		int pointsToGet = PreferenceUtils.getInt(companyStorage, 
				StatKey.POINTS_TO_GET, question.getCategory().getPoints());
		TextView pointsToGetLabel = (TextView) layout.findViewById(com.kazan.logo.quiz.R.id.points__pointsToGetLabel);
		if (question.isSolved()) {
			pointsToGetLabel.setText(getString(com.facebook.R.id.submit_area));
		}
		setPointsLabelSize(pointsToGetLabel);
		TextView pointsToGetValue = (TextView) layout.findViewById(com.kazan.logo.quiz.R.id.points__pointsToGetValue);
		// Shows the remaining points against the full value, for example "75 / 100" after hint or
		// wrong-guess cuts.
		pointsToGetValue.setText(pointsToGet + " / " + question.getCategory().getPoints());
		setPointsLabelSize(pointsToGetValue);
		int extraPoints = PreferenceUtils.getInt(companyStorage, StatKey.EXTRA_POINTS);
		TextView extraPointsLabel = (TextView) layout.findViewById(com.kazan.logo.quiz.R.id.points__extraPointsLabel);
		TextView extraPointsValue = (TextView) layout.findViewById(com.kazan.logo.quiz.R.id.points__extraPointsValue);
		if (extraPoints > 0) {
			extraPointsValue.setText("" + extraPoints);
			setPointsLabelSize(extraPointsLabel);
			setPointsLabelSize(extraPointsValue);
		} else {
			LinearLayout extraPointsLayout = (LinearLayout) layout.findViewById(com.kazan.logo.quiz.R.id.points__extraPointsLayout);
			extraPointsLabel.setVisibility(View.GONE);
			extraPointsValue.setVisibility(View.GONE);
			extraPointsLayout.setVisibility(View.GONE);
		}
		boolean completedWithSolve = PreferenceUtils.getFlag(companyStorage, StatKey.COMPLETED_WITH_SOLVE);
		int wrongGuesses = PreferenceUtils.getInt(companyStorage, StatKey.WRONG_GUESS);
		int hintsUsed = PreferenceUtils.getInt(companyStorage, StatKey.HINTS_USED);
		// After a solve bought with the solve hint, no hint reward was given, so the row is
		// removed.
		if (!completedWithSolve) {
			String hintsToGetText = "" + question.getCategory().getHintReward();
			TextView hintsToGetLabel = (TextView) layout.findViewById(com.kazan.logo.quiz.R.id.points__hintsToGetLabel);
			// For a solved question the "+1" comes from the stored SOLVED_PERFECTLY flag. For an
			// unsolved one it is a prediction that holds while there are no wrong guesses and no
			// hints, matching the test in completeCompany.
			if (question.isSolved()) {
				hintsToGetLabel.setText(getString(com.facebook.R.id.standard));
				boolean solvedPerfectly = PreferenceUtils.getBoolean(companyStorage, 
						StatKey.SOLVED_PERFECTLY, false);
				if (solvedPerfectly) {
					hintsToGetText += " (+1 " + getString(com.facebook.R.id.line3) + ")";
				}
			} else {
				if (wrongGuesses == 0 && hintsUsed == 0) {
					hintsToGetText += " (+1 " + getString(com.facebook.R.id.line3) + ")";
				}
			}
			setPointsLabelSize(hintsToGetLabel);
			TextView hintsToGetValue = (TextView) layout.findViewById(com.kazan.logo.quiz.R.id.points__hintsToGetValue);
			hintsToGetValue.setText(hintsToGetText);
			setPointsLabelSize(hintsToGetValue);
		} else {
			((LinearLayout)layout.findViewById(com.kazan.logo.quiz.R.id.points__hintsToGetLayout)).setVisibility(View.GONE);
		}
		TextView failedAttemptsLabel = (TextView) layout.findViewById(com.kazan.logo.quiz.R.id.points__failedAttemptsLabel);
		TextView failedAttemptsValue = (TextView) layout.findViewById(com.kazan.logo.quiz.R.id.points__failedAttemptsValue);
		// The failed-attempts row appears only when the question has at least one wrong guess.
		if (wrongGuesses > 0) {
			failedAttemptsValue.setText("" + wrongGuesses);
			setPointsLabelSize(failedAttemptsLabel);
			setPointsLabelSize(failedAttemptsValue);
		} else {
			LinearLayout failedLayout = (LinearLayout) layout.findViewById(com.kazan.logo.quiz.R.id.points__failedAttemptsLayout);
			failedAttemptsLabel.setVisibility(View.GONE);
			failedAttemptsValue.setVisibility(View.GONE);
			failedLayout.setVisibility(View.GONE);
		}
		TextView hintsUsedLabel = (TextView) layout.findViewById(com.kazan.logo.quiz.R.id.points__hintsUsedLabel);
		TextView hintsUsedValue = (TextView) layout.findViewById(com.kazan.logo.quiz.R.id.points__hintsUsedValue);
		if (hintsUsed > 0) {
			hintsUsedValue.setText("" + hintsUsed);
			setPointsLabelSize(hintsUsedLabel);
			setPointsLabelSize(hintsUsedValue);
		} else {
			LinearLayout hintsUsedLayout = (LinearLayout) layout.findViewById(com.kazan.logo.quiz.R.id.points__hintsUsedLayout);
			hintsUsedLabel.setVisibility(View.GONE);
			hintsUsedValue.setVisibility(View.GONE);
			hintsUsedLayout.setVisibility(View.GONE);
		}
		popup.show();
	}

	/**
	 * Picks the logo image. Solved questions with a score image use it, all others use the number
	 * image. A solved question with a range set instead shows two images with a caption, for
	 * example "3-7" when min is 3 and max is 7, or "3" when they are equal.
	 */
	private void setLogoImage(Question question, View group) {
		logoImage = (ImageView)group.findViewById(com.kazan.logo.quiz.R.id.logoImage);
		int imageRes = question.isSolved() && question.isScoreSet() 
				? question.getScore() : question.getNumber();
		if (!question.isSolved() || !question.isRangeSet()) {
			logoBitmap = BitmapCache.decodeWithReuse(context.getResources(), imageRes, context);
			logoImage.setImageBitmap(logoBitmap);
		} else {
			// In the two-image mode the single ImageView is hidden and cleared. logoImage is still
			// assigned above, so onDestroyView can clear it.
			logoImage.setVisibility(View.GONE);
			logoImage.setImageDrawable(null);
			((LinearLayout)group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__logoDualImageLayout)).setVisibility(View.VISIBLE);
			ImageView imageOne = (ImageView) group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__logoImageOne);
			imageOne.setImageBitmap(BitmapCache.decodeWithReuse(context.getResources(), imageRes, context));
			TextView textOne = (TextView) group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__logoImageOneText);
			if (question.getMaxValue() != question.getMinValue()) {
				textOne.setText(question.getMinValue() + "-" + question.getMaxValue());
			} else {
				textOne.setText("" + question.getMinValue());
			}
			textOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.gameActivity_years_logoText));

			ImageView imageTwo = (ImageView) group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__logoImageTwo);
			imageTwo.setImageBitmap(BitmapCache.decodeWithReuse(context.getResources(), question.getAnswerIndex(), context));
			TextView textTwo = (TextView) group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__logoImageTwoText);
			textTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.gameActivity_years_logoText));
		}
	}

	/**
	 * Prepares the completed view: logo, the question's text and the next button. The next button
	 * reports the answered question to the host and then asks the ad proxy for an interstitial,
	 * using the static context on GameWrapperActivity.
	 */
	private void setupNextButton(Level level, final Question question, final ViewGroup group) {
		setLogoImage(question, group);
		TextView logoText = (TextView) group.findViewById(com.kazan.logo.quiz.R.id.gameActivity_logoText);
		logoText.setText(question.getId());
		logoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.gameActivity_complete_logoText));

		final Button nextButton = (Button) group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__nextButton);
		nextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.gameActivity_complete_next));
		BitmapCache.setStateBackground(context.getResources(), com.facebook.R.attr.measureWithLargestChild, 
				com.facebook.R.attr.maxButtonHeight, nextButton);

		nextButton.setOnClickListener(new ClickGuard() {

			@Override
			public void onDebouncedClick(View view) {
				listener.onQuestionAnswered(question);
				Context ctx = GameWrapperActivity.ctx;
				TSAdProxy.getInstance().showInterstitialAd(ctx);
			}
		});
	}

	/**
	 * Fills the completed stats panel. Both the points text and the points button open
	 * showPointsPopup. A perfect solve shows streak text with the same 10/20/30% steps as
	 * getNextLogoPercent. Otherwise the message and background depend on how much of the full
	 * value was kept: with 100 full points, 80 or more is the top tier, 51 to 79 the middle and 50
	 * or less the bottom.
	 */
	private void setupCompletedStats(final Level level, final Question question, final ViewGroup group,
			int pointsPerCompletedCompany, int extraPointsPerCompletedCompany, int currentPerfectCount, int wrongGuesses) {
		Button pointsButton = (Button) group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__statsPointsButton);
		// Shows the base plus the extra, matching the amount completeCompany added to the totals.
		pointsButton.setText("" + (pointsPerCompletedCompany + extraPointsPerCompletedCompany));

		TextView pointsText = (TextView) group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__completedStatsPointsText);
		pointsText.setText(getString(R.id.native_ad_icon));
		pointsText.requestLayout();
		ClickGuard viewPointsTextListener = new ClickGuard() {

			@Override
			public void onDebouncedClick(View view) {
				showPointsPopup(question);
			}
		};

		pointsText.setOnClickListener(viewPointsTextListener);
		pointsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.gameActivity_complete_points));

		pointsButton.setOnClickListener(viewPointsTextListener);
		pointsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.gameActivity_complete_points));

		TextView completedText = (TextView) group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__completedText);
		if (ScreenHelpers.isSpanish(context)) {
			completedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.gameActivity_complete_textSmall));
		} else completedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.gameActivity_complete_text));
		if (!question.isLocked() && wrongGuesses == 0) {
			// onCreateView passes -1 for questions that were already solved, so the streak line
			// stays hidden there and only the plain perfect text is set.
			if (currentPerfectCount > -1) {
				TextView perfectText = (TextView) group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__perfectText);
				perfectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.gameActivity_complete_extra_points));
				perfectText.setVisibility(View.VISIBLE);

				// A streak of 3 shows "3 x ..." with "+30%"; a streak of 1 shows the single-solve
				// text with "+10%".
				if (currentPerfectCount > 1) 
					completedText.setText(currentPerfectCount + " x " + getString(R.id.native_ad_fb_mediaview));
				else completedText.setText(getString(R.id.native_ad_fb_icon));
				if (currentPerfectCount > 2)
					perfectText.setText(getString(R.id.native_ad_call_to_action) + " +30%");
				else if (currentPerfectCount > 1)
					perfectText.setText(getString(R.id.native_ad_call_to_action) + " +20%");
				else perfectText.setText(getString(R.id.native_ad_call_to_action) + " +10%");
			} else {
				completedText.setText(getString(R.id.native_ad_fb_icon));
			}
			resizeStatsLayout(group, com.facebook.R.attr.paddingBottomNoButtons);
		} else {
			// The percentages use integer math on the full category value. For 90 points, the top
			// tier needs 90*80/100 = 72 or more.
			if (pointsPerCompletedCompany >= question.getCategory().getPoints() * 80 / 100) {
				completedText.setText(getString(com.facebook.R.id.media_actions));
				resizeStatsLayout(group, com.facebook.R.attr.paddingBottomNoButtons);
			} else if (pointsPerCompletedCompany > question.getCategory().getPoints() * 50 / 100) {
				completedText.setText(getString(R.id.native_ad_close));
				resizeStatsLayout(group, com.facebook.R.attr.paddingStart);
			} else {
				completedText.setText(getString(com.facebook.R.id.line1));
				resizeStatsLayout(group, com.facebook.R.attr.paddingEnd);
			}
		}
	}

	/**
	 * Handles one guess. Every guess raises the global GUESS count. A wrong one raises the
	 * per-question and global wrong counts, breaks the streak, cuts the points (5% on the first
	 * wrong guess of this question, 10% after that) and shows a message. A right one hands off to
	 * completeCompany.
	 */
	private void onGuess(final Level level, final Question current,
			boolean right, boolean solvedWithHint, final ViewGroup group) {
		PreferenceUtils.increment(globalStorage, StatKey.GUESS);
		if (!right) {
			int wrongGuessesInCompany = PreferenceUtils.increment(companyStorage, StatKey.WRONG_GUESS);
			int wrongGuesses = PreferenceUtils.increment(globalStorage, StatKey.WRONG_GUESS);
			PreferenceUtils.putInt(globalStorage, StatKey.CURRENT_PERFECT_COUNT, 0);
			// With 100 points, the first wrong guess removes 5, leaving 95; the second removes 10%
			// of 95, which is 9, leaving 86.
			int percentToLose = wrongGuessesInCompany == 1 ? 5 : 10;
			int pointsPerCompletedCompany = spendPoints(current, percentToLose, group);
			setPointsButtonText(group, pointsPerCompletedCompany);
			listener.onWrongGuess(wrongGuesses);
			boolean shown = false;
			boolean almostRightLanguage = ScreenHelpers.isEnglish(context) 
					|| ScreenHelpers.isPortuguese(context)
					|| ScreenHelpers.isGerman(context)
					|| ScreenHelpers.isPolish(context);
			// quizController is set in setupButtons before the NavigationListener can fire. For
			// these four languages a near miss gets a gentler message.
			if (almostRightLanguage && quizController.hasFewMistakes()) {
				ScreenHelpers.showHtmlDialog("" + getText(com.aiming.mdt.R.id.never), "" + getText(R.id.native_ad_social), context);
				shown = true;
			}
			// Exactly one message dialog appears per wrong guess.
			if (!shown) ScreenHelpers.showHtmlDialog("" + getText(com.facebook.R.id.message), "" + getText(R.id.native_ad_social), context);
		} else {
			completeCompany(group, level, current, solvedWithHint);
		}
	}

	/**
	 * Builds the rising "-N" float used by showPointsDeduction. It moves up by 25% of the width
	 * while fading fully out over 2 seconds.
	 */
	private void createPointsAnimation(LevelManager manager, final ViewGroup group) {
		Animation fadeAnim = new AlphaAnimation(1.0f, 0.0f);
		fadeAnim.setInterpolator(new AccelerateInterpolator());
		fadeAnim.setDuration(2000);
		final Button pointsButton = (Button) group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__pointsButtonAnim);
		pointsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.gameActivity_pointsText));
		int distance = manager.percentOfWidth(25);
		TranslateAnimation moveAnim = new TranslateAnimation(0.0f, 0.0f, 0.0f, -distance);
		moveAnim.setDuration(2000);
		moveAnim.setFillAfter(false);
		moveAnim.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
				// The anim button is visible only while it moves.
				pointsButton.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {}

			public void onAnimationEnd(Animation animation) {
				pointsButton.setVisibility(View.GONE);
			}
		});

		pointsAnimSet = new AnimationSet(true);
		pointsAnimSet.addAnimation(moveAnim);
		pointsAnimSet.addAnimation(fadeAnim);
	}

	/**
	 * Decides whether to pop the free-hints tooltip and logs the reason whenever it does not. It
	 * needs at least 35 solved, a global store, the beginner-hints stage passed and the free-hints
	 * icon never clicked. It then shows on first eligibility and again every 50 further solves.
	 */
	private void showHintsTooltip() {
		int completed = LevelManager.getInstance().countSolvedQuestions();
		if (completed < 35) {
			ScreenHelpers.logMessage("hintsTooltip", "Not enough companies completed");
		} else if (globalStorage == null) {
			ScreenHelpers.logMessage("hintsTooltip", "No globalStorage");
		} else if (!RateUsManager.isBeyondBeginnerHints(globalStorage)) {
			ScreenHelpers.logMessage("hintsTooltip", "Beginner hints given");
		} else if (PreferenceUtils.getBoolean(new NonResetableStorage(context), StatKey.FREE_HINTS_ICON_CLICKED, false)) {
			ScreenHelpers.logMessage("hintsTooltip", "Free hints icon clicked");
		} else {
			int lastShownAt = PreferenceUtils.getInt(globalStorage, StatKey.FREE_HINTS_REMINDER_SHOWN, 0);
			// A stored 0 means never shown, so the wait applies only after a first showing. If the
			// last showing was at 60, the next comes at 110 solved.
			int nextShowAt = lastShownAt + 50;
			if (lastShownAt > 0 && completed < nextShowAt) {
				ScreenHelpers.logMessage("hintsTooltip", "Waiting for more completed companies " + nextShowAt);
			} else {
				ScreenHelpers.logMessage("hintsTooltip", "SHOWING TOOLTIP AT " + completed);
				final TextView tooltip = (TextView) rootView.findViewById(com.kazan.logo.quiz.R.id.gameActivity__freeHintsTooltip);
				if (ScreenHelpers.isEnglish(context)) {
					tooltip.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.gameActivity_tooltipLarge));
				} else tooltip.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.gameActivity_tooltip));
				// INVISIBLE rather than GONE keeps its place in the RelativeLayout while the
				// pop-in is pending.
				tooltip.setVisibility(View.INVISIBLE);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tooltip.getLayoutParams();
				// Pivots at the centre of the layout-params size, so the scaling grows from the
				// middle. This works only when the params hold pixel sizes, not the negative
				// MATCH_PARENT or WRAP_CONTENT constants.
				tooltip.setPivotX(params.width / 2.0f);
				tooltip.setPivotY(params.height / 2.0f);

				// Pop in, settle back to normal size, then fade out after a pause.
				AnimatorSet showSet = new AnimatorSet();
				showSet.playTogether(ObjectAnimator.ofFloat(tooltip, "alpha", 0.0f, 1.0f),
						ObjectAnimator.ofFloat(tooltip, "scaleX", 0.0f, 1.1f),
						ObjectAnimator.ofFloat(tooltip, "scaleY", 0.0f, 1.1f));
				showSet.setDuration(300);
				showSet.setStartDelay(400);

				final AnimatorSet settleSet = new AnimatorSet();
				// After the settle, the tooltip stays fully shown for 2 seconds, fades over 700ms,
				// then is removed from layout.
				final ObjectAnimator fadeOut = ObjectAnimator.ofFloat(tooltip, "alpha", 1.0f, 0.0f);
				fadeOut.setDuration(700);
				fadeOut.setStartDelay(2000);
				fadeOut.addListener(new AnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(Animator animation) {
						tooltip.setVisibility(View.GONE);
					}
				});
				settleSet.addListener(new AnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(Animator animation) {
						fadeOut.start();
					}
				});
				showSet.addListener(new AnimatorListenerAdapter() {

					@Override
					public void onAnimationStart(Animator animation) {
						tooltip.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						settleSet.start();
					}
				});
				ObjectAnimator settleX = ObjectAnimator.ofFloat(tooltip, "scaleX", 1.2f, 1.0f);
				ObjectAnimator settleY = ObjectAnimator.ofFloat(tooltip, "scaleY", 1.2f, 1.0f);
				settleSet.setDuration(300);
				settleSet.playTogether(settleX, settleY);
				ScreenHelpers.logMessage("hintsTooltip", "Tooltip animation start");
				// Recorded before the animation starts, so a repeat call at the same count waits
				// for 50 more solves.
				PreferenceUtils.putInt(globalStorage, StatKey.FREE_HINTS_REMINDER_SHOWN, completed);
				showSet.start();
			}
		}
	}

	/**
	 * Zero or negative cuts are not shown. spendPoints calls this only when it actually removed
	 * points.
	 */
	private void showPointsDeduction(ViewGroup group, int points) {
		if (points > 0) {
			Button pointsAnimButton = (Button) group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__pointsButtonAnim);
			pointsAnimButton.setText("-" + points);
			pointsAnimButton.startAnimation(pointsAnimSet);
		}
	}

	/**
	 * Greys out an unaffordable hint option. Each direct child drops to 25% opacity, the cost
	 * turns red and the layout is marked not clickable, on top of getting no listener.
	 */
	private void disableLayout(LinearLayout layout, int costTextId) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			layout.getChildAt(i).setAlpha(0.25f);
		}
		((TextView) layout.findViewById(costTextId)).setTextColor(Color.parseColor("#FFFF0000"));
		layout.setClickable(false);
	}
	
	/**
	 * Changes the LayoutParams in place without requestLayout. Callers use it only before the
	 * dialog is shown.
	 */
	private void setLayoutHeight(LinearLayout layout, int id, int height) {
		View view = layout.findViewById(id);
		view.getLayoutParams().height = height;
	}

	private void hideRemoveExtraLettersHint(LinearLayout layout, Question question) {
		ScreenHelpers.hideViews(new int[]{
				com.kazan.logo.quiz.R.id.hints__removeExtraLettersLayout, 
				com.kazan.logo.quiz.R.id.hints__removeExtraLettersText, 
				com.kazan.logo.quiz.R.id.hints__removeExtraLettersCostText, 
				com.kazan.logo.quiz.R.id.hints__removeExtraLettersBulb, 
				com.kazan.logo.quiz.R.id.hints__removeExtraLettersIcon}, layout);
	}

	/**
	 * Wires an unsolved question. It creates the LetterBoard with a NavigationListener that routes
	 * answers into onGuess, attaches debounced listeners to the hint, back, clear, points and
	 * share buttons, and resumes any letter or word selection stored for this question. The hint,
	 * back, clear and points buttons also ask the ad proxy for an ad after their action.
	 */
	private void setupButtons(final Level level, final Question question, final ViewGroup group) {
		setLogoImage(question, group);
		NavigationListener navListener = new NavigationListener() {

			public void onRightAnswer() {
				onGuess(level, question, true, false, group);
			}

			public void onWrongAnswer() {
				onGuess(level, question, false, false, group);
			}
		};

		LinearLayout quizButtonsLayout = (LinearLayout) group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__quizButtonsLayout);
		LinearLayout guessingButtonsLayout = (LinearLayout) group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__guessingButtonsLayout);
		final LetterBoard controller = new LetterBoard(companyStorage, 
				quizButtonsLayout, guessingButtonsLayout, context, question, navListener);
		// Kept in the field so onGuess and onDestroyView can reach the same LetterBoard.
		quizController = controller;
		ClickGuard backButtonListener = new ClickGuard() {

			@Override
			public void onDebouncedClick(View view) {
				controller.undoLastLetter();
				Context ctx = GameWrapperActivity.ctx;
				TSAdProxy.getInstance().showAdForMultiActivity(ctx);
			}
		};

		int poolRowCount = controller.poolRowCount();
		// With more than 2 pool rows, the down arrow hints at letters below. After a 5-second
		// offset it dips by 17/320 of the width over 250ms and returns over 250ms, once.
		if (poolRowCount > 2) {
			final ImageView arrowDown = (ImageView) group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__arrowDown);
			arrowDown.setVisibility(View.VISIBLE);

			LevelManager manager = LevelManager.getInstance();
			int distance = manager.getScreenWidth() * 17 / 320;
			final TranslateAnimation animUp = new TranslateAnimation(0, 0, 0, distance);
			final TranslateAnimation animDown = new TranslateAnimation(0, 0, distance, 0);
			animUp.setDuration(250);
			animUp.setStartOffset(5000);
			animUp.setFillAfter(false);
			animUp.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationStart(Animation animation) {}

				public void onAnimationRepeat(Animation animation) {}

				public void onAnimationEnd(Animation animation) {
					arrowDown.startAnimation(animDown);
				}
			});

			animDown.setDuration(250);
			animDown.setFillAfter(false);
			arrowDown.startAnimation(animUp);
		} 


		ClickGuard clearButtonListener = new ClickGuard() {

			@Override
			public void onDebouncedClick(View view) {
				controller.clearUserLetters();
				Context ctx = GameWrapperActivity.ctx;
				TSAdProxy.getInstance().showAdForMultiActivity(ctx);
			}
		};
		
		// Called when a letter or word selection ends. It restores the three buttons that
		// showHintText hid and hides the instruction line.
		final ButtonBinder buttonBinder = new ButtonBinder() {
			
			@Override
			public void onSelectionFinished(Button button) {
				ScreenHelpers.setVisibilityOf(group, com.kazan.logo.quiz.R.id.gameActivity__hintsButton, View.VISIBLE);
				ScreenHelpers.setVisibilityOf(group, com.kazan.logo.quiz.R.id.gameActivity__clearButton, View.VISIBLE);
				ScreenHelpers.setVisibilityOf(group, com.kazan.logo.quiz.R.id.gameActivity__backButton, View.VISIBLE);
				ScreenHelpers.setVisibilityOf(group, com.kazan.logo.quiz.R.id.gameActivity__hintsText, View.GONE);
			}
		};

		ClickGuard hintButtonListener = new ClickGuard() {

			@Override
			public void onDebouncedClick(View view) {
				showHintsDialog(group, question, level, controller, buttonBinder);
				Context ctx = GameWrapperActivity.ctx;
				TSAdProxy.getInstance().showAdForMultiActivity(ctx);
			}
		};

		Button pointsButton = (Button) group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__pointsButton);
		// Shows the remaining points, which spendPoints and the points button text keep in step.
		pointsButton.setText("" + PreferenceUtils.getInt(companyStorage, StatKey.POINTS_TO_GET, question.getCategory().getPoints()));
		pointsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.gameActivity_pointsText));
		pointsButton.setOnClickListener(new ClickGuard() {

			@Override
			public void onDebouncedClick(View view) {
				showPointsPopup(question);
				Context ctx = GameWrapperActivity.ctx;
				TSAdProxy.getInstance().showAdForMultiActivity(ctx);
			}
		});
		
		//facebookShare
		Button facebookShare = (Button) group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__facebookShare);
		facebookShare.setOnClickListener(new ClickGuard() {

			@Override
			public void onDebouncedClick(View view) {
                Log.e("TSSDK------------------","facebookShare点击---------------");
			}
		});
		
		Button hintsButton = (Button) group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__hintsButton);
		if (ScreenHelpers.isRussian(context) || ScreenHelpers.isUkrainian(context) || ScreenHelpers.isIndonesian(context)) { 
			hintsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.gameActivity_hintsTextSmall));
		} else hintsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.gameActivity_hintsText));
		hintsButton.setOnClickListener(hintButtonListener);
		BitmapCache.setStateBackground(context.getResources(), com.facebook.R.attr.numericModifiers, 
				com.facebook.R.attr.navigationMode, hintsButton);

		ImageView backButton = (ImageView) group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__backButton);
		backButton.setOnClickListener(backButtonListener);
		BitmapCache.setStateBackground(context.getResources(), com.facebook.R.attr.listLayout, 
				com.facebook.R.attr.listItemLayout, backButton);

		ImageView clearButton = (ImageView) group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__clearButton);
		clearButton.setOnClickListener(clearButtonListener);
		BitmapCache.setStateBackground(context.getResources(), com.facebook.R.attr.listPreferredItemPaddingLeft, 
				com.facebook.R.attr.listPreferredItemHeightSmall, clearButton);

		// Selection modes survive re-creation through per-question flags. Word selection is
		// checked first, so it wins if both flags are set.
		if (PreferenceUtils.getFlag(companyStorage, StatKey.WORD_SELECTION_MODE)) {
			showHintText(group, getString(R.id.native_ad_mediaview));
			controller.startWordSelection(buttonBinder);
		} else if (PreferenceUtils.getFlag(companyStorage, StatKey.LETTER_SELECTION_MODE)) {
			showHintText(group, getString(R.id.native_ad_media_fl));
			controller.startLetterSelection(buttonBinder);
		}
	}

	/**
	 * Text for the unlock popup. A negative value is shown as a level name from
	 * ScreenHelpers.getLevelName, any other value as the number between two fixed strings.
	 */
	private String buildCostText(int hintCost) {
		if (hintCost < 0) {
			final String levelName = ScreenHelpers.getLevelName(context, hintCost);
			return getString(com.facebook.R.id.messenger_send_button) + " " + levelName + " " + getString(R.id.native_ad_sponsored);
		}
		return getString(com.facebook.R.id.messenger_send_button) + " " + hintCost + " " + getString(R.id.native_ad_sponsored);
	}

	/**
	 * The main floating bonus always runs for 2 seconds here.
	 */
	private void showHintFloatText(ViewGroup group, int points) {
		playHintAnimation(group, points, 2000);
	}

	/**
	 * Fills the unlock popup for the unlocked level number. It uses the same image rule as
	 * showCompleteLayout: a number in a blue circle for positive levels, an attribute image
	 * without text for negative ones.
	 */
	private void setUnlockedView(LinearLayout layout, int level) {
		TextView title = (TextView) layout.findViewById(com.kazan.logo.quiz.R.id.alert__header);
		TextView contents = (TextView) layout.findViewById(com.kazan.logo.quiz.R.id.unlocked_text);
		ImageView image = (ImageView) layout.findViewById(com.kazan.logo.quiz.R.id.unlocked_image);
		TextView imageText = (TextView) layout.findViewById(com.kazan.logo.quiz.R.id.unlocked_image_text);
		title.setText("" + getString(R.id.load_imageview1));
		contents.setText(Html.fromHtml(buildCostText(level)));
		if (level > 0) {
			image.setImageResource(com.kazan.logo.quiz.R.drawable.popup_blue_circle);
			imageText.setText("" + level);
			imageText.setVisibility(View.VISIBLE);
			imageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.alert_image_text));
		} else if (level < 0) {
			imageText.setVisibility(View.GONE);
			image.setImageResource(ScreenHelpers.attrForLevelNumber(level));
		}
		contents.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.alert_content));
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.alert_title));
	}

	/**
	 * Also sets the question's revealed flag, so building the menu for that question again keeps
	 * it revealed.
	 */
	private void showCategoryRevealed(LinearLayout layout, Question question) {
		ScreenHelpers.hideViews(new int[]{
				com.kazan.logo.quiz.R.id.hints__categoryCostText, 
				com.kazan.logo.quiz.R.id.hints__categoryText, 
				com.kazan.logo.quiz.R.id.hints__categoryBulb}, layout);
		TextView categoryRevealedText = (TextView)layout.findViewById(com.kazan.logo.quiz.R.id.hints__categoryRevealedText);
		categoryRevealedText.setText(categoryLabel(question.getType()));
		categoryRevealedText.setVisibility(View.VISIBLE);
		question.setCategoryShown(true);

		LinearLayout categoryLayout = (LinearLayout)layout.findViewById(com.kazan.logo.quiz.R.id.hints__categoryLayout);
		// The category row keeps a plain sized background once revealed, since it is no longer a
		// pressable option.
		BitmapCache.setSizedBackground(context.getResources(), com.facebook.R.attr.popupWindowStyle, categoryLayout);
	}

	/**
	 * Maps the perfect streak to the extra percent for the next solve: 1 gives 10, 2 gives 20, 3
	 * or more gives 30, and 0 or less gives 0.
	 */
	private int getNextLogoPercent(int perfectCount) {
		if (perfectCount > 2) return 30;
		if (perfectCount > 1) return 20;
		if (perfectCount > 0) return 10;
		return 0;
	}


	/**
	 * Plays hintBonusAnimSet, so createHintBonusAnimation must have run. It did whenever
	 * completeCompany can reach this.
	 */
	private void showHintBonusText(ViewGroup group, int points) {
		TextView hintBonusAnimText = (TextView) group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__hintBonusAnimText);
		LinearLayout hintBonusAnimLayout = (LinearLayout) group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__hintBonusAnimLayout);
		hintBonusAnimText.setText("+" + points);
		hintBonusAnimLayout.startAnimation(hintBonusAnimSet);
	}


	/**
	 * Replaces the stats panel background with a cached one built for the chosen style at the
	 * panel's LayoutParams size.
	 */
	private void resizeStatsLayout(ViewGroup group, int statsStyle) {
		LinearLayout statsLayout = (LinearLayout) group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__statsLayout);
		ViewGroup.LayoutParams params = statsLayout.getLayoutParams();
		BitmapCache.setCachedBackground(context.getResources(), statsStyle, params.width, params.height, statsLayout);
	}

	/**
	 * Takes maxRemovePercent of the question's current points, but never lets them fall below 25%
	 * of the full category value. Returns the points left. Example: full 100, current 30, 20%
	 * would remove 6, but only 30-25 = 5 is allowed, leaving 25. At the floor, or when integer
	 * math gives 0 (19*5/100), nothing is stored or animated.
	 */
	public int spendPoints(Question current, int maxRemovePercent, ViewGroup group) {
		int total = PreferenceUtils.getInt(companyStorage, StatKey.POINTS_TO_GET, current.getCategory().getPoints());
		int toRemove = total * maxRemovePercent / 100;
		int minRemaining = current.getCategory().getPoints() * 25 / 100;
		int remaining = total - minRemaining;
		// If the current points are already below the floor, remaining is negative, toRemove
		// becomes negative and the next check skips the write.
		if (toRemove > remaining) toRemove = remaining;
		if (toRemove > 0) {
			total -= toRemove;
			PreferenceUtils.putInt(companyStorage, StatKey.POINTS_TO_GET, total);
			showPointsDeduction(group, toRemove);
		}
		return total;
	}

	/**
	 * Builds the view for the question at arguments "level" and "company". Both must be present,
	 * since getArguments is used without a check. The store, animation and listener setup must
	 * happen here, before any click, guess or visibility callback runs. The solved path skips the
	 * animations and the LetterBoard, which only the unsolved path needs.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();

		// The container's context is used throughout and is later passed to BitmapCache.addToPool
		// in onDestroyView.
		context = container.getContext();
		int levelNum = args.getInt("level");
		int questionIndex = args.getInt("company");
		LevelManager manager = LevelManager.getInstance();
		Level level = manager.findLevel(levelNum);
		Question current = level.getQuestions().get(questionIndex);
		companyStorage = new LevelPreferences(current, context);
		globalStorage = new LevelPreferences(context);
		levelStorage = new LevelPreferences(level, context);

		ViewGroup group = (ViewGroup)inflater.inflate(com.facebook.R.color.background_floating_material_light, container, false);
		rootView = group;
		ImageView leftArrow = (ImageView)group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__arrorLeft);
		// The left arrow is hidden on the first question and the right arrow on the last.
		// Otherwise they get their sized backgrounds.
		if (questionIndex == 0) {
			leftArrow.setVisibility(View.GONE);
		} else {
			BitmapCache.setSizedBackground(context.getResources(), R.attr.layout_optimizationLevel, leftArrow);
		}

		ImageView rightArrow = (ImageView)group.findViewById(com.kazan.logo.quiz.R.id.gameActivity__arrorRight);
		if (questionIndex == level.getQuestions().size() - 1) {
			rightArrow.setVisibility(View.GONE);
		} else {
			BitmapCache.setSizedBackground(context.getResources(), com.facebook.R.attr.listChoiceBackgroundIndicator, rightArrow);
		}

		if (current.isSolved()) {
			setButtonsVisible(group, false);
			setupNextButton(level, current, group);
			// For a solved question, the stored per-question values rebuild the stats. -1 stands
			// in for the streak so no streak text appears.
			setupCompletedStats(level, current, group,
					PreferenceUtils.getInt(companyStorage, StatKey.POINTS_TO_GET, current.getCategory().getPoints()),
					PreferenceUtils.getInt(companyStorage, StatKey.EXTRA_POINTS), -1,
					PreferenceUtils.getInt(companyStorage, StatKey.WRONG_GUESS));
		} else {
			// The animations must exist before completeCompany or any hint can play them.
			// setCompletedVisible(group, true, true) depends on statsSlideAnim.
			createHintAnimation(group, manager);
			createHintBonusAnimation(group, manager);
			createPointsAnimation(manager, group);
			createStatsAnimations(group);
			setCompletedVisible(group, false, false);
			setupButtons(level, current, group);
		}

		final int SQUARE_RELATED_RATIO = 58;
		final int SQUARE_RATIO = 62;
		int ratio = manager.getScreenRatio();
		// Only screens whose ratio is above 58 get the logo resized. Up to 62 the logo is 180/320
		// of the width with 70/320 side panels; above 62 it is 140/320 with 90/320 panels.
		if (ratio > SQUARE_RELATED_RATIO) {
			int scrWidth = manager.getScreenWidth();
			if (ratio <= SQUARE_RATIO) {
				resizeView(group, scrWidth, com.kazan.logo.quiz.R.id.logoImage, 180, 180);
				resizeView(group, scrWidth, com.kazan.logo.quiz.R.id.logoPanelLeft, 70, 0);
				resizeView(group, scrWidth, com.kazan.logo.quiz.R.id.logoPanelRight, 70, 0);
			} else {
				resizeView(group, scrWidth, com.kazan.logo.quiz.R.id.logoImage, 140, 140);
				resizeView(group, scrWidth, com.kazan.logo.quiz.R.id.logoPanelLeft, 90, 0);
				resizeView(group, scrWidth, com.kazan.logo.quiz.R.id.logoPanelRight, 90, 0);
			}
		}
		// The host refreshes the hint balance each time a page view is built.
		listener.onHintsChanged();
		// This covers the case where the page was already marked visible before its view existed.
		// setUserVisibleHint covers the other order.
		if (visibleToUser) showHintsTooltip();
		return group;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Activities without QuizCallbacks leave listener null, which the rest of the class does
		// not allow for.
		if (activity instanceof QuizCallbacks) {
			listener = (QuizCallbacks) activity;
		}
	}

	public void setButtonsVisible(View layout, boolean visible) {
		int vis = visible ? View.VISIBLE : View.GONE;
		((LinearLayout)layout.findViewById(com.kazan.logo.quiz.R.id.gameActivity__allButtonsLayout)).setVisibility(vis);
		((Button)layout.findViewById(com.kazan.logo.quiz.R.id.gameActivity__pointsButton)).setVisibility(vis);
	}

	/**
	 * Shows or hides the completed message and the logo text. With visible and animated, the stats
	 * panel also slides in through statsSlideAnim. The non-animated path leaves the stats panel
	 * alone.
	 */
	public void setCompletedVisible(View layout, boolean visible, boolean animated) {
		LinearLayout completedLayout = (LinearLayout) layout.findViewById(com.kazan.logo.quiz.R.id.gameActivity__CompletedLayout);
		LinearLayout logoTextLayout = (LinearLayout) layout.findViewById(com.kazan.logo.quiz.R.id.gameActivity__logoTextLayout);
		LinearLayout statsLayout = (LinearLayout) layout.findViewById(com.kazan.logo.quiz.R.id.gameActivity__statsLayout);
		if (visible) {
			if (animated) {
				completedLayout.setVisibility(View.VISIBLE);
				logoTextLayout.setVisibility(View.VISIBLE);
				statsLayout.startAnimation(statsSlideAnim);
			} else {
				completedLayout.setVisibility(View.VISIBLE);
				logoTextLayout.setVisibility(View.VISIBLE);
			}
		} else {
			completedLayout.setVisibility(View.GONE);
			logoTextLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void setUserVisibleHint(boolean visibleToUser) {
		super.setUserVisibleHint(visibleToUser);
		this.visibleToUser = visibleToUser;
		// isResumed ensures rootView exists before the tooltip looks up its view.
		if (visibleToUser && isResumed()) showHintsTooltip();
	}

	@Override
	public void onResume() {
		super.onResume();
        // Each resume puts the share button back and hides its loader.
        View sharing = rootView.findViewById(com.kazan.logo.quiz.R.id.gameActivity__facebookShareLoader);
        rootView.findViewById(com.kazan.logo.quiz.R.id.gameActivity__facebookShare).setVisibility(View.VISIBLE);
        sharing.setVisibility(View.GONE);
	}

	/**
	 * Releases per-view state. The LetterBoard is released, the logo ImageView is cleared and the
	 * bitmap is returned to the pool while context is still set, and only then is context nulled.
	 * logoImage is never null here, because setLogoImage runs on both paths of onCreateView.
	 */
	@Override
	public void onDestroyView() {
		levelStorage = null;
		globalStorage = null;
		companyStorage = null;
		hintsAnimSet = null;
		pointsAnimSet = null;
		statsSlideAnim = null;
		listener = null;
        if (quizController != null) {
            quizController.releaseResources();
        }
        quizController = null;
		logoImage.setImageDrawable(null);
		if (logoBitmap != null) BitmapCache.addToPool(logoBitmap, context); 
		context = null;
		logoBitmap = null;
		super.onDestroyView();
	}
}
