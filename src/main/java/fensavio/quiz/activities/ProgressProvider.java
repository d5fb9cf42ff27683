/*
 * Contract for types that hand out a RateUsManager through getProgress.
 */
package fensavio.quiz.activities;

import fensavio.quiz.RateUsManager;

public interface ProgressProvider {
	public RateUsManager getProgress();
}
