package fensavio.quiz.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A level and its questions in play order. A negative number is a special (endless) level. The
 * unlocked flag is set by LevelManager.
 */
public class Level {
    private int level;
    private List<Question> questions = new ArrayList<Question>();
    private boolean unlocked = false;

    public Level(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public boolean isEndless() {
        return level < 0;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void addQuestion(Question question) {
        questions.add(question);
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    /**
     * Number of solved questions.
     */
    public int countSolved() {
        int solved = 0;
        for (Question q : questions)
            if (q.isSolved())
                solved++;
        return solved;
    }

    /**
     * True when every question of the level is solved.
     */
    public boolean isAllSolved() {
        return countSolved() == questions.size();
    }

    public int indexOf(Question question) {
        return questions.indexOf(question);
    }

    /**
     * The first unsolved question after the given one, wrapping around to the start; null when no
     * question is left to solve.
     */
    public Question nextQuestion(Question current) {
        int start = questions.indexOf(current);
        for (int i = 1; i <= questions.size(); i++) {
            Question q = questions.get((start + i) % questions.size());
            if (!q.isSolved())
                return q;
        }
        return null;
    }
}
