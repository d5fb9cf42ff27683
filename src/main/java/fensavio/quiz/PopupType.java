package fensavio.quiz;

/**
 * Lists the popup kinds as constants, including an UNKNOWN value.
 */
public enum PopupType {
    DAILY_BONUS,
    HINTS_POPUP,
    FIRST_CHECKPOINT,
    POOR_MANS_BONUS,
    UNKNOWN
}
