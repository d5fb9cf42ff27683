/*
 * State flag starts at -1 until markActive sets 1; also carries a Context and a Level.
 */
package fensavio.quiz.hints;

import android.content.Context;

import fensavio.quiz.model.Level;

public class AppState
{
  public int state;
  public Context context;
  public Level store;

  public AppState()
  {
    this.state = -1;
  }

  public void markActive() {
    this.state = 1;
  }
}
