package fensavio.quiz.listener;

import android.widget.Button;

/**
 * Told by the letter board when a letter or word selection hint has finished on a button.
 */
public interface ButtonBinder {
	void onSelectionFinished(Button button);
}
