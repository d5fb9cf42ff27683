package fensavio.quiz.model;

import java.util.ArrayList;
import java.util.List;

import fensavio.quiz.hints.IndexTriple;
import fensavio.quiz.hints.SponsorCategory;

/**
 * One logo to guess. The id is the answer, the number the drawable of the logo. Locked means a
 * hint was used. A score is the drawable shown once solved; a range adds a second image with a
 * year range caption. Hints are the brand's alternate or former names.
 */
public class Question {
    private String id;
    private Level level;
    private int number;
    private SponsorCategory type;
    private Difficulty category;
    private boolean solved = false;
    private boolean categoryShown = false;
    private boolean locked = false;
    private int score;
    private boolean scoreSet = false;
    private int minValue;
    private int maxValue;
    private int answerIndex;
    private boolean rangeSet = false;
    private List<String> hints = new ArrayList<String>();
    private int selectedIndex = -1;

    public Question(String name, IndexTriple pos, int count, Level level, SponsorCategory type) {
        this.id = name;
        this.category = new Difficulty(pos);
        this.number = count;
        this.level = level;
        this.type = type;
    }

    /**
     * A question known by name and level only, used to reach the stored state of an alternate
     * name.
     */
    public Question(String name, Level level) {
        this.id = name;
        this.level = level;
    }

    public String getId() {
        return id;
    }

    public Level getLevel() {
        return level;
    }

    public int getNumber() {
        return number;
    }

    public SponsorCategory getType() {
        return type;
    }

    public Difficulty getCategory() {
        return category;
    }

    public boolean isSolved() {
        return solved;
    }

    public void setSolved(boolean solved) {
        this.solved = solved;
    }

    public boolean isCategoryShown() {
        return categoryShown;
    }

    public void setCategoryShown(boolean categoryShown) {
        this.categoryShown = categoryShown;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setScore(int score) {
        this.score = score;
        this.scoreSet = true;
    }

    public int getScore() {
        return score;
    }

    public boolean isScoreSet() {
        return scoreSet;
    }

    public void setRange(int minValue, int maxValue, int answerIndex) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.answerIndex = answerIndex;
        this.rangeSet = true;
    }

    public boolean isRangeSet() {
        return rangeSet;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getAnswerIndex() {
        return answerIndex;
    }

    public List<String> getHints() {
        return hints;
    }

    public void addHint(String name) {
        hints.add(name);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
