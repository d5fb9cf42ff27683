package fensavio.quiz.ui;

import fensavio.quiz.AchievementType;
import fensavio.quiz.model.Level;
import fensavio.quiz.model.Question;

/**
 * Events the quiz engine sends to its UI host.
 */
public interface QuizCallbacks {

    void shareQuestion(Question question);

    /**
     * Passes in one call the counts of a solved question that the host turns into achievements.
     */
    void onQuestionSolved(Level level, Question question, int solved, int mistakes, boolean unlockedLevel25, int perfectInRow, int perfectInTotal);
    void onFirstCheckpoint(int solved);
    void onQuestionAnswered(Question question);
    public void onPoorMansBonus(int solved);
    void maybeShowRateUs(int solved);

    void onWrongGuess(int wrongGuesses);

    void onHintsChanged();

    void onHintUsed(AchievementType type, int timesUsed);

    /**
     * Lets the engine check whether the host can show an interstitial ad.
     */
    boolean isInterstitialReady();

    void onInterstitialSkipped();


    void showInterstitial();
}
