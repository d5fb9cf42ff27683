package fensavio.quiz.listener;

/**
 * Told by the letter board once its answer row is full: onNext for a right answer, onPrevious for
 * a wrong one.
 */
public interface NavigationListener {
	void onNext();

	void onPrevious();
}
