package fensavio.quiz.model;

import fensavio.quiz.hints.IndexTriple;

/**
 * What a logo is worth: its full points, the hint points for solving it, and its stars (1 to 5),
 * taken from the first, second and third value of the triple.
 */
public class Difficulty {
    private int points;
    private int hintReward;
    private int stars;

    public Difficulty(IndexTriple pos) {
        this.points = pos.getFirst();
        this.hintReward = pos.getSecond();
        this.stars = pos.getThird();
    }

    public int getPoints() {
        return points;
    }

    public int getHintReward() {
        return hintReward;
    }

    public int getStars() {
        return stars;
    }
}
