/*
 * Shows one level's questions in a ViewPager with one GameFragment per question, and acts as their
 * QuizCallbacks host. Solve, hint and wrong-guess callbacks become achievement progress through
 * GoogleSignInHelper. Counters kept in a global LevelPreferences store or a per-level one drive
 * streaks, bests and flags. onQuestionAnswered moves the pager to the level's next question, or
 * finishes with result 1000 when there is none. shareQuestion builds a Facebook link share whose
 * outcome goes to ShareCallback. onCreate sets the stats store and current level before the pager
 * and title use them, and creates the tracker, rate-us manager and share dialog last.
 */
package fensavio.quiz.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.dalnevan.ads.sdk.TSAdProxy;
import com.dalnevan.ads.sdk.Utils.OtherUtil;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import fensavio.quiz.AchievementType;
import fensavio.quiz.GoogleSignInHelper;
import fensavio.quiz.InterstitialAdManager;
import fensavio.quiz.LevelManager;
import fensavio.quiz.LevelPreferences;
import fensavio.quiz.ScreenHelpers;
import fensavio.quiz.PopupType;
import fensavio.quiz.PreferenceUtils;
import fensavio.quiz.RateUsManager;
import fensavio.quiz.StatKey;
import fensavio.quiz.hints.SponsorCategory;
import fensavio.quiz.model.Level;
import fensavio.quiz.model.Question;
import fensavio.quiz.ui.QuizCallbacks;

public class GameWrapperActivity extends FragmentActivity implements QuizCallbacks, ProgressProvider {
	private ViewPager pager;
	/**
	 * Copied from the loaded game state in onCreate and passed to every page fragment as
	 * "screenWidth".
	 */
	private int screenWidth;
	/**
	 * Read from the launching intent; page count, title and navigation all depend on it.
	 */
	private Level currentLevel;
	private PagerAdapter pagerAdapter;
	private TextView titleText;
	/**
	 * Built without a level, so it holds global counters such as points, streaks and hint totals,
	 * unlike the per-level preferences made in onQuestionSolved.
	 */
	private LevelPreferences statsStore;
	private GoogleSignInHelper achievementTracker;
	private RateUsManager rateUsManager;
	private InterstitialAdManager interstitialAd = new InterstitialAdManager();
	private ShareDialog shareDialog;
	/**
	 * Static reference to the latest created instance; onDestroy clears it only while it still
	 * points at that instance, so a newer screen's value survives an older one's teardown.
	 */
	public static Context ctx;

	@Override
	public void shareQuestion(final Question q){
		final View progress = findViewById(com.kazan.logo.quiz.R.id.gameActivity__facebookShareLoader);
		final View share = findViewById(com.kazan.logo.quiz.R.id.gameActivity__facebookShare);
		share.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
		try{
			ShareLinkContent content = new ShareLinkContent.Builder()
					.setContentTitle(getString(R.id.image))
					.setContentDescription(getString(com.aiming.mdt.R.id.ifRoom))
					.setImageUrl(Uri.parse("http://brightquiz.example/logogame/" + ScreenHelpers.levelImageFileName(q)))
					.setContentUrl(Uri.parse("https://play.google.com/store/search?q=brightquiz.quiz"))
					.build();
			ScreenHelpers.getTracker().send(new HitBuilders.EventBuilder()
				.setCategory("facebook")
					.setAction("share clicked")
					.setLabel("Clicked on " + q.getId())
					.build());
			shareDialog.show(content);
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e){
			share.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
			ScreenHelpers.showHtmlDialog("Facebook " + getString(com.dalnevan.ads.sdk.R.id.parent), "", this);
		}

	}
	/**
	 * If the question is in cat, this records progress toward the 50 logo goal and increments the
	 * in-a-row counter, unlocking inRowAchievement once it reaches 5. Any other category resets that
	 * counter to 0.
	 */
	private void updateCategoryAchievement(Question q, SponsorCategory cat, AchievementType countAchievement, LevelManager levels,
			StatKey logosInRow, AchievementType inRowAchievement) {
		// A question matches at most one category, since its type is compared with each category
		// in turn.
		if (q.getType().equals(cat)){
			int achieved = levels.countSolvedOf(cat);
			achievementTracker.recordAchievementProgress(countAchievement, achieved);
			// increment returns the new count: a counter at 4 becomes 5 and unlocks, and every
			// later solve in the same category calls unlock again while the count stays at 5 or
			// more.
			if (PreferenceUtils.increment(statsStore, logosInRow) >=  5){
				achievementTracker.unlockAchievement(inRowAchievement, 1);
			}
		} else {
			// Any solve outside this category breaks the streak for it.
			PreferenceUtils.putInt(statsStore, logosInRow, 0);
		}
	}
	@Override
	public void onQuestionSolved(final Level level, final Question q, int solved, int mistakes,
			boolean unlockedLevel25, int perfectInRow, int perfectInTotal){
		LevelManager levels = LevelManager.getInstance();
		// Per-level preferences, separate from the global statsStore, hold the level's hint and
		// perfection flags.
		LevelPreferences lprefs = new LevelPreferences(level, this);
		// Level completion achievements run only when isAllSolved is true. The 5 to 25 level
		// goals all get the same solved-level count.
		if (level.isAllSolved()){
			int levelsSolved = levels.countSolvedLevels();
			achievementTracker.unlockAchievement(AchievementType.COMPLETED_1_LEVELS, 1);
			achievementTracker.recordAchievementProgress(AchievementType.COMPLETED_5_LEVELS, levelsSolved);
			achievementTracker.recordAchievementProgress(AchievementType.COMPLETED_10_LEVELS, levelsSolved);
			achievementTracker.recordAchievementProgress(AchievementType.COMPLETED_15_LEVELS, levelsSolved);
			achievementTracker.recordAchievementProgress(AchievementType.COMPLETED_20_LEVELS, levelsSolved);
			achievementTracker.recordAchievementProgress(AchievementType.COMPLETED_25_LEVELS, levelsSolved);
			// The flag defaults to false, so a level with no recorded hint use counts as solved
			// without hints.
			if (!PreferenceUtils.getBoolean(lprefs, StatKey.USED_HINTS_IN_LEVEL, false)){
				achievementTracker.unlockAchievement(AchievementType.COMPLETE_LEVEL_WITHOUT_USING_HINTS, 1);
			}
			if (!PreferenceUtils.getBoolean(lprefs, StatKey.NOT_A_PERFECT_LEVEL, false)){
				achievementTracker.unlockAchievement(AchievementType.COMPLETE_LEVEL_PERFECTLY, 1);
			}
		}

		if (unlockedLevel25){
			achievementTracker.unlockAchievement(AchievementType.UNLOCK_LEVEL_25, 1);
		}

		// For a car logo, the car counter rises while the five other counters drop to 0; a
		// question of none of these types resets all six.
		updateCategoryAchievement(q, SponsorCategory.CARS, AchievementType.SOLVE_50_CAR_LOGOS, levels, StatKey.CAR_LOGOS_IN_ROW, AchievementType.SOLVE_5_CAR_LOGOS_IN_ROW);
		updateCategoryAchievement(q, SponsorCategory.FINANCE, AchievementType.SOLVE_50_FINANCE_LOGOS, levels, StatKey.FINANCE_LOGOS_IN_ROW, AchievementType.SOLVE_5_FINANCE_LOGOS_IN_ROW);
		updateCategoryAchievement(q, SponsorCategory.FASHIONBEAUTY, AchievementType.SOLVE_50_FASHION_LOGOS, levels, StatKey.FASHION_LOGOS_IN_ROW, AchievementType.SOLVE_5_FASHION_LOGOS_IN_ROW);
		updateCategoryAchievement(q, SponsorCategory.ELECTRONICS, AchievementType.SOLVE_50_ELECTRONICS_LOGOS, levels, StatKey.ELECTRONICS_LOGOS_IN_ROW, AchievementType.SOLVE_5_ELECTRONICS_LOGOS_IN_ROW);
		updateCategoryAchievement(q, SponsorCategory.GAMES, AchievementType.SOLVE_50_VIDEO_GAMES_LOGOS, levels, StatKey.VIDEO_GAMES_LOGOS_IN_ROW, AchievementType.SOLVE_5_VIDEO_GAMES_LOGOS_IN_ROW);
		updateCategoryAchievement(q, SponsorCategory.TV, AchievementType.SOLVE_50_TELEVISION_LOGOS, levels, StatKey.TELEVISION_LOGOS_IN_ROW, AchievementType.SOLVE_5_TELEVISION_LOGOS_IN_ROW);

		// The same total solved count is reported to every count goal, which tracks its own
		// target.
		achievementTracker.recordAchievementProgress(AchievementType.SOLVE_10_LOGOS, solved);
		achievementTracker.recordAchievementProgress(AchievementType.SOLVE_50_LOGOS, solved);
		achievementTracker.recordAchievementProgress(AchievementType.SOLVE_200_LOGOS, solved);
		achievementTracker.recordAchievementProgress(AchievementType.SOLVE_500_LOGOS, solved);
		achievementTracker.recordAchievementProgress(AchievementType.SOLVE_750_LOGOS, solved);
		achievementTracker.recordAchievementProgress(AchievementType.SOLVE_1000_LOGOS, solved);

		// A locked question or any mistake marks the whole level as not perfect; only a clean
		// solve adds progress to the perfect goals.
		if (q.isLocked() || mistakes != 0){
			PreferenceUtils.putBoolean(lprefs, StatKey.NOT_A_PERFECT_LEVEL, true);
		} else {
			achievementTracker.recordAchievementProgress(AchievementType.PERFECT_50, perfectInTotal);
			achievementTracker.recordAchievementProgress(AchievementType.PERFECT_100, perfectInTotal);
			achievementTracker.recordAchievementProgress(AchievementType.PERFECT_250, perfectInTotal);
			achievementTracker.recordAchievementProgress(AchievementType.PERFECT_500, perfectInTotal);
			achievementTracker.unlockAchievement(AchievementType.PERFECT_10_IN_A_ROW, perfectInRow);
			achievementTracker.unlockAchievement(AchievementType.PERFECT_25_IN_A_ROW, perfectInRow);
			achievementTracker.unlockAchievement(AchievementType.PERFECT_50_IN_A_ROW, perfectInRow);
			achievementTracker.unlockAchievement(AchievementType.PERFECT_100_IN_A_ROW, perfectInRow);
		}

		// The global point total is reported after every solve, not only when it changes.
		achievementTracker.reportPoints(PreferenceUtils.getInt(statsStore, StatKey.POINTS));

		// Only a new best is stored and reported: with a stored best of 7, a streak of 8 is saved
		// and sent, while 7 or less does nothing.
		if (perfectInRow > PreferenceUtils.getInt(statsStore, StatKey.MAX_PERFECT_IN_ROW)){
			PreferenceUtils.putInt(statsStore, StatKey.MAX_PERFECT_IN_ROW, perfectInRow);
			achievementTracker.reportBestPerfectInRow(perfectInRow);
		}
	}

	@Override
	public void onFirstCheckpoint(int solved){
		String title, body;
		// Exactly 50 picks the title and the "solved: 50" body; any other count uses the second
		// string pair.
		if (solved == 50){
			title = getString(com.dalnevan.ads.sdk.R.id.load_imageview1);
			body = getString(com.kazan.logo.quiz.R.string.stats__logos_solved) + ":  50";
		} else {
			title = getString(R.id.line3);
			body = getString(R.id.notification_background);
		}
		final Dialog dialog = ScreenHelpers.buildBonusDialog(com.dalnevan.ads.sdk.R.color.cdts_gray_mirnor, title, body, 100, this, new LinearLayout(this));
		rateUsManager.setHintCancelListener(dialog, PopupType.FIRST_CHECKPOINT, 100, true);
		// The checkpoint flag is written before the dialog is shown, so it is recorded even if the
		// dialog is never confirmed.
		PreferenceUtils.putBoolean(statsStore, StatKey.FIRST_CHECKPOINT, true);
		dialog.show();
	}

	@Override
	public void onQuestionAnswered(Question current) {
		// Asks the level which question follows the current one; null means the level has nothing
		// left to show.
		Question next = currentLevel.nextQuestion(current);

		if (next == null) {
			// Result code 1000 is returned to the launching screen when the level runs out of
			// questions.
			setResult(1000);
			finish();
		} else {
			// The pager position equals the question's index in the level, which is also the page
			// order the adapter uses.
			int toPosition = currentLevel.indexOf(next);
			pager.setCurrentItem(toPosition);
		}
	}

	@Override
	public void onPoorMansBonus(int solved) {
		Dialog dialog = ScreenHelpers.buildSimpleDialog(getString(R.id.line3), getString(R.id.notification_background), 100, this);
		rateUsManager.setHintCancelListener(dialog,  PopupType.POOR_MANS_BONUS, 100, true);
		// Records the solved count of this giveaway so later checks can compare against it.
		PreferenceUtils.putInt(statsStore, StatKey.POOR_MANS_LAST_GIVEAWAY, solved);
		dialog.show();
	}

	@Override
	public void maybeShowRateUs(int solved) {
		rateUsManager.maybeShowRateUs(solved);
	}

	@Override
	public void onWrongGuess(int wrongGuesses) {
		// Unlock is called on every wrong guess once the count reaches 50.
		if (wrongGuesses >= 50){
			achievementTracker.unlockAchievement(AchievementType.WRONG_GUESS_50, 1);
		}
	}

	@Override
	public void onHintUsed(AchievementType achievement, int timesUsed) {
		// Records the per-hint-type achievement passed in, using how often that hint type has been
		// used.
		achievementTracker.recordAchievementProgress(achievement, timesUsed);
		// timesUsed of 1 marks the first use of a hint type, so HINT_TYPES_USED counts distinct
		// types; the unlock fires only when that count becomes exactly 6.
		if (timesUsed == 1){
			if (PreferenceUtils.increment(statsStore, StatKey.HINT_TYPES_USED) == 6){
				achievementTracker.unlockAchievement(AchievementType.USE_EVERY_HINT_IN_A_BOOK, 1);
			}
		}
		// Counted on every hint use, first use or not.
		int hintsUsed = PreferenceUtils.increment(statsStore, StatKey.TOTAL_HINTS_USED);
		achievementTracker.recordAchievementProgress(AchievementType.USE_10_HINTS, hintsUsed);
	}

	/**
	 * The state adapter creates a new GameFragment per page, and the fragment gets its question
	 * only through its arguments.
	 */
	private class LevelPagerAdapter extends FragmentStatePagerAdapter {
		private Level level;

		public LevelPagerAdapter(android.support.v4.app.FragmentManager fm, Level level) {
			super(fm);
			this.level = level;
		}

		@Override
		public Fragment getItem(int position) {
			GameFragment fragment = new GameFragment();
			Bundle args = new Bundle();
			args.putInt("level", level.getLevel());
			// The page position is passed under the key "company" and identifies the question
			// within the level.
			args.putInt("company", position);
			// Read when the page is created, so screenWidth must already be set, which onCreate
			// does before the adapter is attached.
			args.putInt("screenWidth", screenWidth);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			return level.getQuestions().size();
		}
	}

	@Override
	public void onHintsChanged(){
		LevelManager.getInstance().refreshHints(this);
	}

	@Override
	public boolean isInterstitialReady() {
		return interstitialAd.isAdLoaded();
	}

	@Override
	public void onInterstitialSkipped() {
	}

	@Override
	public void showInterstitial() {
		// Show the interstitial ad
		interstitialAd.showAd();
	}

	private void updateTitle(int position){
		// Pads one-digit positions with two spaces: position 4 gives "  5 / 40", while position 11
		// gives "12 / 40".
		int correctSolved = position + 1;
		StringBuilder builder = new StringBuilder(getString(R.id.right)).append(" ").
				append(correctSolved > 9 ? correctSolved : ("  " + correctSolved)).
				append(" / ").append(currentLevel.getQuestions().size());

		titleText.setText(builder.toString());
	}

	/**
	 * The View argument fits the signature of a layout onClick handler; the index never goes below
	 * the first page.
	 */
	public void moveLeft(View host){
		int idx = pager.getCurrentItem();
		if (idx > 0){
			pager.setCurrentItem(idx - 1);
		}
	}

	public void moveRight(View host){
		int idx = pager.getCurrentItem();
		if (idx < currentLevel.getQuestions().size()){
			pager.setCurrentItem(idx + 1);
		}
	}

	public void moveToNext(View host){
		// Moves on from the question on the current page, as its next button does.
		onQuestionAnswered(currentLevel.getQuestions().get(pager.getCurrentItem()));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		int pos = pager.getCurrentItem();
		// Stores the index of the page the user was on before the screen closes.
		PreferenceUtils.putInt(statsStore, StatKey.LOGO_NUMBER_ON_BACK_PRESSED, pos);
		super.onBackPressed();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenHelpers.onAppLaunch(this);
		// Must exist before onBackPressed, the callbacks or anything else that reads global stats.
		statsStore = new LevelPreferences(this);
		setContentView(R.color.background_material_dark);
		// Cleared again in onDestroy.
		ctx = this;
		TSAdProxy.getInstance().showAdForMultiActivity(this);
		OtherUtil.setInnerContext(this);

		LevelManager state = ScreenHelpers.loadGameState(this);
		// The title view must be found before updateTitle runs a few steps later.
		titleText = (TextView) findViewById(com.kazan.logo.quiz.R.id.globalHeader__title);

		state.setupHeader(this, "");
		this.screenWidth = state.getScreenWidth();

		// currentLevel has to be set before updateTitle and the pager adapter, which both read its
		// question count.
		this.currentLevel = ScreenHelpers.getLevelFromIntent(this);

		int firstPageIdxWithHintsActive = ScreenHelpers.getCompanyFromIntent(this);
		// Sets the title explicitly for the starting page before the page listener is attached.
		updateTitle(firstPageIdxWithHintsActive);

		pager = (ViewPager) findViewById(com.kazan.logo.quiz.R.id.pager);
		// ViewPager raises any limit below 1 to 1, so neighbouring pages stay loaded anyway.
		pager.setOffscreenPageLimit(0);
		pagerAdapter = new LevelPagerAdapter(getSupportFragmentManager(), this.currentLevel);
		pager.setAdapter(pagerAdapter);
		ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(final int position) {
				updateTitle(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		};
		pager.setOnPageChangeListener(listener);
		// Opens the pager on the page index passed in the intent.
		pager.setCurrentItem(firstPageIdxWithHintsActive);

		// Created after the pager is set up; callbacks that reach the tracker, rate-us manager or
		// share dialog before this point would find them null.
		achievementTracker = new GoogleSignInHelper(this);
		rateUsManager = new RateUsManager(this);
		shareDialog = new ShareDialog(this);
		// The callback receives this instance both as the activity for string lookups and as the
		// dialog context.
		shareDialog.registerCallback(new ShareCallback(this, this));
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Drops view and model references after teardown; a callback that arrives later would find
		// them null.
		this.pagerAdapter = null;
		this.pager = null;
		this.currentLevel = null;
		this.titleText = null;
		this.statsStore = null;
		this.achievementTracker = null;
		if (ctx == this) {
			ctx = null;
		}
		// The ad object becomes null here, so isInterstitialReady or showInterstitial calls after
		// destroy would throw.
		interstitialAd = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		OtherUtil.activityPause(this);
	}

	@Override
	protected void onResume() {
		OtherUtil.setInnerContext(this);
		OtherUtil.activityResume(this);
		super.onResume();
		// Hint counts are refreshed and the daily bonus is checked each time the screen returns to
		// the front.
		LevelManager.getInstance().refreshHints(this);
		ScreenHelpers.checkDailyBonus(this, LevelManager.getInstance(), rateUsManager);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public RateUsManager getProgress() {
		return rateUsManager;
	}
}
