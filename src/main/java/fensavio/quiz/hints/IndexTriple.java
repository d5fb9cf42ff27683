/*
 * Holds three ints fixed at construction and read back through getters, passed as first, second,
 * third.
 */
package fensavio.quiz.hints;

public class IndexTriple {
  private int first;
  private int third;
  private int second;

  public IndexTriple(int first, int second, int third) {
    this.first = first;
    this.third = third;
    this.second = second;
  }

  public int getSecond() {
    return this.second;
  }

  public int getFirst() {
    return this.first;
  }

  public int getThird() {
    return this.third;
  }
}
