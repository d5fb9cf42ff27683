/*
 * Supplies the name of one stored setting through getName.
 */
package fensavio.quiz;

public interface PreferenceKey {
    String getName();
}
