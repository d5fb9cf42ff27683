/*
 * Lists base text sizes for named screen elements and converts them to pixels in proportion to the
 * screen width that LevelManager measured.
 */
package fensavio.quiz;

public class TextSizes {
    public enum TextSize {
        /**
         * Each number is a base size that scaleTextSize multiplies by screen width over 320. For
         * example, global_headerTitle at 16 becomes 54 px on a 1080-px screen.
         */
        global_headerTitle(16), global_headerHints(12),

        mainActivity_gameName(25), mainActivity_gameNameSmall(18), mainActivity_gameSlogan(16), mainActivity_gameSloganSmall(15), mainActivity_playButton(25), mainActivity_playButtonBadge(12), mainActivity_facebookInvite(15), mainActivity_facebookInviteSmall(14), mainActivity_facebookInviteExtraSmall(12),
        mainActivity_stats_statsText(12),

        chooseLevelActivity_circleButton(16), chooseLevelActivity_LevelText(16), chooseLevelActivity_LevelTextSmall(15), chooseLevelActivity_pointsText(12), chooseLevelActivity_lockedText(12), chooseLevelActivity_lockedTextSmall(11), chooseLevelActivity_bonusText(12),

        gameActivity_hintsAnimText(13), gameActivity_hintsText(12), gameActivity_hintsTextSmall(10), gameActivity_pointsText(13), gameActivity_selectionText(17), gameActivity_rateUsText(12), gameActivity_pointsPopup_labelText(14), gameActivity_pointsPopup_headerText(20),
        gameActivity_statsPopup_labelText(14), gameActivity_statsPopup_subHeaderText(17), gameActivity_statsPopup_headerText(20),
        gameActivity_complete_logoText(25), gameActivity_complete_next(20), gameActivity_complete_points(15), gameActivity_complete_text(20), gameActivity_complete_textSmall(17), gameActivity_complete_extra_points(12),
        gameActivity_years_logoText(16), gameActivity_tooltip(14), gameActivity_tooltipLarge(20),

        sign_out(15),

        giveHints_text(14), giveHints_plusHintsText(12), giveHints_untilText(12), giveHints_animText(12),

        alert_title(17), alert_content(14), alert_content_larger(16), alert_button(14),

        daily_bonus_value(23), alert_image_text(30), alert_complete_image_text(23),

        resetGameButton(13), resetGameButtonSmall(11),

        hintsPopup_costText(30), hintsPopup_nameText(15), hintsPopup_nameTextSmall(13), hintsPopup_nameTextExtraSmall(12), hintsPopup_categoryNameTextSmall(12);

        /**
         * Set once per constant by the constructor and only read afterwards.
         */
        private int size;

        TextSize(int size) {
            this.size = size;
        }

        public int getSize() {
            return size;
        }
    }

    // Sizes are defined for a 320px wide screen and scaled to the actual width
    public static int scaleTextSize(TextSize ts) {
        // Reads the width stored by initScreenSize. Before that runs, the width is 0 and every
        // size scales to 0.
        int screenWidth = LevelManager.getInstance().getScreenWidth();
        // Multiplying before dividing keeps integer precision. For example, 1080*16/320 = 54,
        // while 1000*12/320 = 37.5 truncates to 37.
        return screenWidth * ts.getSize() / 320;
    }
}
