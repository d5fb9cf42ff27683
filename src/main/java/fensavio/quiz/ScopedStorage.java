package fensavio.quiz;

/**
 * A preference source whose whole store can be cleared, as the progress reset does.
 */
public interface ScopedStorage extends PreferenceSource {
}
