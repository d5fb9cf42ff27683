package fensavio.quiz.ui;

import android.view.View;

/**
 * A click guard that ignores clicks while a previous click is still being handled.
 */
public abstract class ClickGuard implements View.OnClickListener {
    /**
     * Not synchronized; relies on clicks arriving on the UI thread.
     */
    private boolean running = false;

    public abstract void onDebouncedClick(View v);

    @Override
    public final void onClick(View v) {
        if (running) {
            return;
        }

        running = true;

        // Both paths reset the flag, so after an exception from the handler, which is passed on,
        // the next click still goes through.
        try {
            onDebouncedClick(v);
            running = false;
        } catch (Exception e) {
            running = false;
            throw e;
        }
    }
}
