package fensavio.quiz.ui;

import fensavio.quiz.AchievementType;
import fensavio.quiz.model.Level;
import fensavio.quiz.model.Question;

/**
 * Events the quiz engine sends to its UI host.
 */
public interface QuizCallbacks {

    void onQuestionChanged(Question question);

    /**
     * Passes in one call everything needed to show a question, including the hint and time budget.
     */
    void showQuiz(Level level, Question question, int hints, int supportLines, boolean canPass, int questionTime, int points);
    void onLevelChanged(int level);
    void onQuestionAnswered(Question question);
    public void onScoreChanged(int score);
    void onTimerTick(int secondsLeft);

    void onProgress(int stage);

    void onFinished();

    void onTopicSelected(AchievementType type, int correctLimit);

    /**
     * Lets the engine check whether the host can still receive updates.
     */
    boolean isActive();

    void onPause2();


    void onResume2();
}
