package fensavio.quiz.listener;

/**
 * Told by the letter board once its answer row is full: onRightAnswer for a right answer,
 * onWrongAnswer for a wrong one.
 */
public interface NavigationListener {
	void onRightAnswer();

	void onWrongAnswer();
}
