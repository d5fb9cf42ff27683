/*
 * Seeds the game through the LevelManager singleton in a fixed sequence: createLevelSlot opens a
 * slot and returns an AppState, and every addQuestion call that follows receives that slot until
 * the next createLevelSlot replaces it in the same local variable, so a call's position between
 * two slots decides its level. Each question call passes the answer text, a drawable id, one
 * SponsorCategory (six are used) and one of five shared tier triples. Two calls chain an extra
 * setter on what addQuestion returns, and two use addQuestionWithValue with a second drawable. The
 * result is read from the questions list after the last block.
 */
package fensavio.quiz;

import android.content.Context;

import com.kazan.logo.quiz.R;

import java.util.List;

import fensavio.quiz.hints.AppState;
import fensavio.quiz.hints.IndexTriple;
import fensavio.quiz.hints.SponsorCategory;
import fensavio.quiz.model.Level;
import fensavio.quiz.model.Question;

/**
 * The game's content: levels 1, -1, 2, 3, 4 and 5 in that order, with 40, 5, 40, 40, 40 and 40
 * logos (205 in all; by LevelManager's cost rule they open at 0, 0, 5, 30, 55 and 80 solved),
 * added through LevelManager's helpers, which fill the given lists. Each logo is a placeholder
 * image of one solid shape and its answer names that shape. The triples give points, hint reward
 * and stars.
 */
public class BrandBoardSeeder {
    /**
     * Each tier is a single shared instance, so every call of that tier gets the same object and
     * changing one constant retunes all its logos together. The first value rises 75, 80, 100,
     * 120, 150 and the third 1 to 5, while the second is 1, 2, 2, 3, 3, so FAIR and MEDIUM share
     * it, as do HARD and EXPERT. EASY appears 19 times, all in level 1.
     */
    private static final IndexTriple EASY = new IndexTriple(75, 1, 1);
    /**
     * FAIR: 36 calls, in levels 1 (18), -1 (1) and 2 (17) only.
     */
    private static final IndexTriple FAIR = new IndexTriple(80, 2, 2);
    /**
     * MEDIUM: 62 calls, in levels 1 (3), -1 (2), 2 (16), 3 (21) and 4 (20); level 5 has none.
     */
    private static final IndexTriple MEDIUM = new IndexTriple(100, 2, 3);
    /**
     * HARD: 65 calls, the most of any tier, in levels -1 (2), 2 (4), 3 (19), 4 (20) and 5 (20).
     */
    private static final IndexTriple HARD = new IndexTriple(120, 3, 4);
    /**
     * EXPERT: 23 calls, three in level 2 and twenty in level 5.
     */
    private static final IndexTriple EXPERT = new IndexTriple(150, 3, 5);

    /**
     * ctx is handed to each of the six createLevelSlot calls and is used nowhere else in this
     * method.
     */
    public static boolean seedBoard(List<Question> questions, List<Level> levels, Context ctx) {
        // Fetched once and reused, so every slot and question below goes to the same manager
        // object.
        LevelManager manager = LevelManager.getInstance();

        // Level 1 has 40 calls: 19 EASY, 18 FAIR and 3 MEDIUM, and it is the only block that uses
        // EASY. Its first triple values add up to 19*75 + 18*80 + 3*100 = 3165, and its third
        // values to 19 + 36 + 9 = 64.
        AppState level = manager.createLevelSlot(1, ctx);
        // Each answer is upper case with words split by single spaces. Most name a colour and a
        // shape that also appear, in lower case, in the drawable id's name.
        manager.addQuestion("RED CIRCLE", R.drawable.logo_red_circle, SponsorCategory.CARS, level, EASY);
        manager.addQuestion("BLUE SQUARE", R.drawable.logo_blue_square, SponsorCategory.FINANCE, level, EASY);
        manager.addQuestion("GREEN TRIANGLE", R.drawable.logo_green_triangle, SponsorCategory.GAMES, level, EASY);
        // a black silhouette that shows its colour once solved
        manager.addQuestionWithValue("STAR", R.drawable.logo_black_star, R.drawable.score_yellow_star, SponsorCategory.TV, level, FAIR);
        // This answer drops the colour that the drawable id carries. RECTANGLE, CRESCENT,
        // SEMI-CIRCLE, T-SHAPE, L-SHAPE, RING, TRAPEZIUM and KITE do the same, as do STAR and
        // ARROW, whose drawable ids are the black ones.
        manager.addQuestion("HEART", R.drawable.logo_pink_heart, SponsorCategory.FASHIONBEAUTY, level, EASY);
        manager.addQuestion("YELLOW DIAMOND", R.drawable.logo_yellow_diamond, SponsorCategory.FASHIONBEAUTY, level, FAIR);
        // this look was used from 1998 to 2012; the red one came after it
        manager.addQuestion("ORANGE HEXAGON", R.drawable.logo_orange_hexagon, SponsorCategory.ELECTRONICS, level, MEDIUM)
                .setRange(1998, 2012, R.drawable.score_red_hexagon);
        manager.addQuestion("PURPLE PENTAGON", R.drawable.logo_purple_pentagon, SponsorCategory.ELECTRONICS, level, MEDIUM);
        // addHint is called on the value addQuestion returns, so only this logo gets the extra
        // string GRAY OCTAGON, the other spelling of its answer; no other call in this file adds
        // one. It is also the third MEDIUM in a row, after ORANGE HEXAGON and PURPLE PENTAGON.
        manager.addQuestion("GREY OCTAGON", R.drawable.logo_grey_octagon, SponsorCategory.CARS, level, MEDIUM)
                .addHint("GRAY OCTAGON");
        // From RECTANGLE to the end of level 1 the tier alternates FAIR then EASY (16 FAIR, 15
        // EASY). From PINK STAR on, the categories repeat CARS, FINANCE, GAMES, TV, FASHIONBEAUTY,
        // ELECTRONICS. To keep both cycles when inserting a logo, the calls after it have to
        // shift.
        manager.addQuestion("RECTANGLE", R.drawable.logo_teal_rectangle, SponsorCategory.FINANCE, level, FAIR);
        manager.addQuestion("PINK STAR", R.drawable.logo_pink_star, SponsorCategory.CARS, level, EASY);
        manager.addQuestion("YELLOW HEART", R.drawable.logo_yellow_heart, SponsorCategory.FINANCE, level, FAIR);
        manager.addQuestion("PURPLE HEXAGON", R.drawable.logo_purple_hexagon, SponsorCategory.GAMES, level, EASY);
        manager.addQuestion("GREY PENTAGON", R.drawable.logo_grey_pentagon, SponsorCategory.TV, level, FAIR);
        manager.addQuestion("TEAL OCTAGON", R.drawable.logo_teal_octagon, SponsorCategory.FASHIONBEAUTY, level, EASY);
        manager.addQuestion("CYAN OVAL", R.drawable.logo_cyan_oval, SponsorCategory.ELECTRONICS, level, FAIR);
        manager.addQuestion("BROWN CROSS", R.drawable.logo_brown_cross, SponsorCategory.CARS, level, EASY);
        manager.addQuestion("NAVY RING", R.drawable.logo_navy_ring, SponsorCategory.FINANCE, level, FAIR);
        manager.addQuestion("LIME KITE", R.drawable.logo_lime_kite, SponsorCategory.GAMES, level, EASY);
        manager.addQuestion("MAROON ARROW", R.drawable.logo_maroon_arrow, SponsorCategory.TV, level, FAIR);
        manager.addQuestion("YELLOW CIRCLE", R.drawable.logo_yellow_circle, SponsorCategory.FASHIONBEAUTY, level, EASY);
        manager.addQuestion("PURPLE TRIANGLE", R.drawable.logo_purple_triangle, SponsorCategory.ELECTRONICS, level, FAIR);
        manager.addQuestion("GREY STAR", R.drawable.logo_grey_star, SponsorCategory.CARS, level, EASY);
        manager.addQuestion("TEAL HEART", R.drawable.logo_teal_heart, SponsorCategory.FINANCE, level, FAIR);
        manager.addQuestion("GOLD DIAMOND", R.drawable.logo_gold_diamond, SponsorCategory.GAMES, level, EASY);
        manager.addQuestion("CYAN HEXAGON", R.drawable.logo_cyan_hexagon, SponsorCategory.TV, level, FAIR);
        manager.addQuestion("BROWN PENTAGON", R.drawable.logo_brown_pentagon, SponsorCategory.FASHIONBEAUTY, level, EASY);
        manager.addQuestion("NAVY OCTAGON", R.drawable.logo_navy_octagon, SponsorCategory.ELECTRONICS, level, FAIR);
        manager.addQuestion("LIME CRESCENT", R.drawable.logo_lime_crescent, SponsorCategory.CARS, level, EASY);
        manager.addQuestion("MAROON OVAL", R.drawable.logo_maroon_oval, SponsorCategory.FINANCE, level, FAIR);
        manager.addQuestion("RED CROSS", R.drawable.logo_red_cross, SponsorCategory.GAMES, level, EASY);
        manager.addQuestion("BLUE RING", R.drawable.logo_blue_ring, SponsorCategory.TV, level, FAIR);
        manager.addQuestion("GREEN KITE", R.drawable.logo_green_kite, SponsorCategory.FASHIONBEAUTY, level, EASY);
        manager.addQuestion("PINK ARROW", R.drawable.logo_pink_arrow, SponsorCategory.ELECTRONICS, level, FAIR);
        manager.addQuestion("TEAL CIRCLE", R.drawable.logo_teal_circle, SponsorCategory.CARS, level, EASY);
        manager.addQuestion("GOLD SQUARE", R.drawable.logo_gold_square, SponsorCategory.FINANCE, level, FAIR);
        manager.addQuestion("CYAN TRIANGLE", R.drawable.logo_cyan_triangle, SponsorCategory.GAMES, level, EASY);
        manager.addQuestion("BROWN STAR", R.drawable.logo_brown_star, SponsorCategory.TV, level, FAIR);
        manager.addQuestion("NAVY HEART", R.drawable.logo_navy_heart, SponsorCategory.FASHIONBEAUTY, level, EASY);
        // This is the last call of level 1, FAIR and ELECTRONICS, and it closes the category cycle
        // begun at PINK STAR after exactly five full rounds of six.
        manager.addQuestion("LIME DIAMOND", R.drawable.logo_lime_diamond, SponsorCategory.ELECTRONICS, level, FAIR);

        // Slot -1 is opened second, after level 1 and before level 2, and it replaces level in
        // place, so the five calls below belong to it. It mixes 1 FAIR, 2 MEDIUM and 2 HARD; its
        // first values sum to 80 + 200 + 240 = 520 and its third values to 16.
        level = manager.createLevelSlot(-1, ctx);
        manager.addQuestion("CRESCENT", R.drawable.logo_gold_crescent, SponsorCategory.TV, level, MEDIUM);
        // Hyphens stay inside the answer text, as in T-SHAPE here and L-SHAPE in level 2.
        manager.addQuestion("SEMI-CIRCLE", R.drawable.logo_cyan_semicircle, SponsorCategory.GAMES, level, HARD);
        manager.addQuestion("BLACK CROSS", R.drawable.logo_black_cross, SponsorCategory.FINANCE, level, FAIR);
        manager.addQuestion("BROWN OVAL", R.drawable.logo_brown_oval, SponsorCategory.TV, level, MEDIUM);
        // The block ends on HARD; the next createLevelSlot replaces level, so no call after this
        // line reaches slot -1.
        manager.addQuestion("T-SHAPE", R.drawable.logo_navy_tshape, SponsorCategory.ELECTRONICS, level, HARD);

        // Level 2 has 17 FAIR, 16 MEDIUM, 4 HARD and 3 EXPERT calls, making it the only block with
        // four tiers. Its first values sum to 1360 + 1600 + 480 + 450 = 3890 and its third values
        // to 113. Every HARD and EXPERT call of the level sits in its first fifteen calls.
        level = manager.createLevelSlot(2, ctx);
        manager.addQuestion("BLUE CIRCLE", R.drawable.logo_blue_circle, SponsorCategory.CARS, level, FAIR);
        manager.addQuestion("RED TRIANGLE", R.drawable.logo_red_triangle, SponsorCategory.GAMES, level, FAIR);
        manager.addQuestion("GREEN STAR", R.drawable.logo_green_star, SponsorCategory.TV, level, MEDIUM);
        manager.addQuestion("ORANGE SQUARE", R.drawable.logo_orange_square, SponsorCategory.FINANCE, level, FAIR);
        manager.addQuestion("PURPLE HEART", R.drawable.logo_purple_heart, SponsorCategory.FASHIONBEAUTY, level, MEDIUM);
        manager.addQuestion("YELLOW HEXAGON", R.drawable.logo_yellow_hexagon, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addQuestion("BLACK DIAMOND", R.drawable.logo_black_diamond, SponsorCategory.FASHIONBEAUTY, level, MEDIUM);
        // L-SHAPE begins a run in which HARD takes four of five calls, with RING as the FAIR one
        // between them, just before the three EXPERT calls.
        manager.addQuestion("L-SHAPE", R.drawable.logo_teal_lshape, SponsorCategory.GAMES, level, HARD);
        manager.addQuestion("RING", R.drawable.logo_green_ring, SponsorCategory.FASHIONBEAUTY, level, FAIR);
        manager.addQuestion("TRAPEZIUM", R.drawable.logo_red_trapezium, SponsorCategory.CARS, level, HARD);
        manager.addQuestion("CYAN PENTAGON", R.drawable.logo_cyan_pentagon, SponsorCategory.ELECTRONICS, level, HARD);
        manager.addQuestion("PINK OCTAGON", R.drawable.logo_pink_octagon, SponsorCategory.CARS, level, HARD);
        // The second drawable goes through addQuestionWithValue, the same helper as the level 1
        // STAR. This call starts the level's only EXPERT run: ARROW, KITE, YELLOW CROSS.
        manager.addQuestionWithValue("ARROW", R.drawable.logo_black_arrow, R.drawable.score_blue_arrow, SponsorCategory.GAMES, level, EXPERT);
        manager.addQuestion("KITE", R.drawable.logo_orange_kite, SponsorCategory.TV, level, EXPERT);
        manager.addQuestion("YELLOW CROSS", R.drawable.logo_yellow_cross, SponsorCategory.FINANCE, level, EXPERT);
        // From MAROON HEXAGON to the end of the level the tier alternates FAIR then MEDIUM (13
        // FAIR, 12 MEDIUM). The categories cycle CARS, FINANCE, GAMES, TV, FASHIONBEAUTY,
        // ELECTRONICS and end on CARS with PINK TRIANGLE.
        manager.addQuestion("MAROON HEXAGON", R.drawable.logo_maroon_hexagon, SponsorCategory.CARS, level, FAIR);
        manager.addQuestion("RED PENTAGON", R.drawable.logo_red_pentagon, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addQuestion("BLUE OCTAGON", R.drawable.logo_blue_octagon, SponsorCategory.GAMES, level, FAIR);
        manager.addQuestion("GREEN CRESCENT", R.drawable.logo_green_crescent, SponsorCategory.TV, level, MEDIUM);
        manager.addQuestion("PINK OVAL", R.drawable.logo_pink_oval, SponsorCategory.FASHIONBEAUTY, level, FAIR);
        manager.addQuestion("ORANGE RING", R.drawable.logo_orange_ring, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addQuestion("PURPLE KITE", R.drawable.logo_purple_kite, SponsorCategory.CARS, level, FAIR);
        manager.addQuestion("GREY ARROW", R.drawable.logo_grey_arrow, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addQuestion("NAVY CIRCLE", R.drawable.logo_navy_circle, SponsorCategory.GAMES, level, FAIR);
        manager.addQuestion("LIME SQUARE", R.drawable.logo_lime_square, SponsorCategory.TV, level, MEDIUM);
        manager.addQuestion("MAROON TRIANGLE", R.drawable.logo_maroon_triangle, SponsorCategory.FASHIONBEAUTY, level, FAIR);
        manager.addQuestion("RED STAR", R.drawable.logo_red_star, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addQuestion("BLUE HEART", R.drawable.logo_blue_heart, SponsorCategory.CARS, level, FAIR);
        manager.addQuestion("GREEN DIAMOND", R.drawable.logo_green_diamond, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addQuestion("PINK HEXAGON", R.drawable.logo_pink_hexagon, SponsorCategory.GAMES, level, FAIR);
        manager.addQuestion("YELLOW PENTAGON", R.drawable.logo_yellow_pentagon, SponsorCategory.TV, level, MEDIUM);
        manager.addQuestion("ORANGE OCTAGON", R.drawable.logo_orange_octagon, SponsorCategory.FASHIONBEAUTY, level, FAIR);
        manager.addQuestion("PURPLE CRESCENT", R.drawable.logo_purple_crescent, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addQuestion("GREY OVAL", R.drawable.logo_grey_oval, SponsorCategory.CARS, level, FAIR);
        manager.addQuestion("TEAL CROSS", R.drawable.logo_teal_cross, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addQuestion("GOLD RING", R.drawable.logo_gold_ring, SponsorCategory.GAMES, level, FAIR);
        manager.addQuestion("CYAN KITE", R.drawable.logo_cyan_kite, SponsorCategory.TV, level, MEDIUM);
        manager.addQuestion("BROWN ARROW", R.drawable.logo_brown_arrow, SponsorCategory.FASHIONBEAUTY, level, FAIR);
        manager.addQuestion("GREEN SQUARE", R.drawable.logo_green_square, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addQuestion("PINK TRIANGLE", R.drawable.logo_pink_triangle, SponsorCategory.CARS, level, FAIR);

        // Level 3 has 21 MEDIUM and 19 HARD calls and no other tier. Its first values sum to 2100
        // + 2280 = 4380 and its third values to 139.
        level = manager.createLevelSlot(3, ctx);
        // The first three calls are MEDIUM and the next two HARD before the alternation starts;
        // these five go GAMES, FINANCE, CARS, TV, FASHIONBEAUTY.
        manager.addQuestion("BLUE TRIANGLE", R.drawable.logo_blue_triangle, SponsorCategory.GAMES, level, MEDIUM);
        manager.addQuestion("RED SQUARE", R.drawable.logo_red_square, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addQuestion("GREEN CIRCLE", R.drawable.logo_green_circle, SponsorCategory.CARS, level, MEDIUM);
        manager.addQuestion("PURPLE STAR", R.drawable.logo_purple_star, SponsorCategory.TV, level, HARD);
        manager.addQuestion("ORANGE DIAMOND", R.drawable.logo_orange_diamond, SponsorCategory.FASHIONBEAUTY, level, HARD);
        // From ORANGE HEART on, the tier alternates MEDIUM then HARD. From PURPLE DIAMOND, the
        // categories cycle starting at GAMES.
        manager.addQuestion("ORANGE HEART", R.drawable.logo_orange_heart, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addQuestion("PURPLE DIAMOND", R.drawable.logo_purple_diamond, SponsorCategory.GAMES, level, HARD);
        manager.addQuestion("GREY HEXAGON", R.drawable.logo_grey_hexagon, SponsorCategory.TV, level, MEDIUM);
        manager.addQuestion("TEAL PENTAGON", R.drawable.logo_teal_pentagon, SponsorCategory.FASHIONBEAUTY, level, HARD);
        manager.addQuestion("GOLD OCTAGON", R.drawable.logo_gold_octagon, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addQuestion("CYAN CRESCENT", R.drawable.logo_cyan_crescent, SponsorCategory.CARS, level, HARD);
        manager.addQuestion("NAVY CROSS", R.drawable.logo_navy_cross, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addQuestion("LIME RING", R.drawable.logo_lime_ring, SponsorCategory.GAMES, level, HARD);
        manager.addQuestion("MAROON KITE", R.drawable.logo_maroon_kite, SponsorCategory.TV, level, MEDIUM);
        manager.addQuestion("RED ARROW", R.drawable.logo_red_arrow, SponsorCategory.FASHIONBEAUTY, level, HARD);
        manager.addQuestion("ORANGE CIRCLE", R.drawable.logo_orange_circle, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addQuestion("PURPLE SQUARE", R.drawable.logo_purple_square, SponsorCategory.CARS, level, HARD);
        manager.addQuestion("GREY TRIANGLE", R.drawable.logo_grey_triangle, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addQuestion("TEAL STAR", R.drawable.logo_teal_star, SponsorCategory.GAMES, level, HARD);
        manager.addQuestion("GOLD HEART", R.drawable.logo_gold_heart, SponsorCategory.TV, level, MEDIUM);
        manager.addQuestion("CYAN DIAMOND", R.drawable.logo_cyan_diamond, SponsorCategory.FASHIONBEAUTY, level, HARD);
        manager.addQuestion("BROWN HEXAGON", R.drawable.logo_brown_hexagon, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addQuestion("NAVY PENTAGON", R.drawable.logo_navy_pentagon, SponsorCategory.CARS, level, HARD);
        manager.addQuestion("LIME OCTAGON", R.drawable.logo_lime_octagon, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addQuestion("MAROON CRESCENT", R.drawable.logo_maroon_crescent, SponsorCategory.GAMES, level, HARD);
        manager.addQuestion("RED OVAL", R.drawable.logo_red_oval, SponsorCategory.TV, level, MEDIUM);
        manager.addQuestion("BLUE CROSS", R.drawable.logo_blue_cross, SponsorCategory.FASHIONBEAUTY, level, HARD);
        manager.addQuestion("PINK KITE", R.drawable.logo_pink_kite, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addQuestion("YELLOW ARROW", R.drawable.logo_yellow_arrow, SponsorCategory.CARS, level, HARD);
        manager.addQuestion("GOLD CIRCLE", R.drawable.logo_gold_circle, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addQuestion("CYAN SQUARE", R.drawable.logo_cyan_square, SponsorCategory.GAMES, level, HARD);
        manager.addQuestion("BROWN TRIANGLE", R.drawable.logo_brown_triangle, SponsorCategory.TV, level, MEDIUM);
        manager.addQuestion("NAVY STAR", R.drawable.logo_navy_star, SponsorCategory.FASHIONBEAUTY, level, HARD);
        manager.addQuestion("LIME HEART", R.drawable.logo_lime_heart, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addQuestion("MAROON DIAMOND", R.drawable.logo_maroon_diamond, SponsorCategory.CARS, level, HARD);
        manager.addQuestion("BLUE PENTAGON", R.drawable.logo_blue_pentagon, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addQuestion("GREEN OCTAGON", R.drawable.logo_green_octagon, SponsorCategory.GAMES, level, HARD);
        manager.addQuestion("PINK CRESCENT", R.drawable.logo_pink_crescent, SponsorCategory.TV, level, MEDIUM);
        manager.addQuestion("YELLOW OVAL", R.drawable.logo_yellow_oval, SponsorCategory.FASHIONBEAUTY, level, HARD);
        // The level ends on MEDIUM and ELECTRONICS. With three leading MEDIUM calls against two
        // HARD, that gives the 21 to 19 split.
        manager.addQuestion("ORANGE CROSS", R.drawable.logo_orange_cross, SponsorCategory.ELECTRONICS, level, MEDIUM);

        // Level 4 alternates strictly HARD then MEDIUM from its first call, 20 of each, with
        // categories cycling from CARS. Its first values sum to 2400 + 2000 = 4400 and its third
        // values to 140.
        level = manager.createLevelSlot(4, ctx);
        manager.addQuestion("PURPLE RING", R.drawable.logo_purple_ring, SponsorCategory.CARS, level, HARD);
        manager.addQuestion("GREY KITE", R.drawable.logo_grey_kite, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addQuestion("TEAL ARROW", R.drawable.logo_teal_arrow, SponsorCategory.GAMES, level, HARD);
        manager.addQuestion("LIME CIRCLE", R.drawable.logo_lime_circle, SponsorCategory.TV, level, MEDIUM);
        manager.addQuestion("MAROON SQUARE", R.drawable.logo_maroon_square, SponsorCategory.FASHIONBEAUTY, level, HARD);
        manager.addQuestion("BLUE STAR", R.drawable.logo_blue_star, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addQuestion("GREEN HEART", R.drawable.logo_green_heart, SponsorCategory.CARS, level, HARD);
        manager.addQuestion("PINK DIAMOND", R.drawable.logo_pink_diamond, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addQuestion("ORANGE PENTAGON", R.drawable.logo_orange_pentagon, SponsorCategory.GAMES, level, HARD);
        manager.addQuestion("PURPLE OCTAGON", R.drawable.logo_purple_octagon, SponsorCategory.TV, level, MEDIUM);
        manager.addQuestion("GREY CRESCENT", R.drawable.logo_grey_crescent, SponsorCategory.FASHIONBEAUTY, level, HARD);
        manager.addQuestion("TEAL OVAL", R.drawable.logo_teal_oval, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addQuestion("GOLD CROSS", R.drawable.logo_gold_cross, SponsorCategory.CARS, level, HARD);
        manager.addQuestion("CYAN RING", R.drawable.logo_cyan_ring, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addQuestion("BROWN KITE", R.drawable.logo_brown_kite, SponsorCategory.GAMES, level, HARD);
        manager.addQuestion("NAVY ARROW", R.drawable.logo_navy_arrow, SponsorCategory.TV, level, MEDIUM);
        manager.addQuestion("PINK SQUARE", R.drawable.logo_pink_square, SponsorCategory.FASHIONBEAUTY, level, HARD);
        manager.addQuestion("YELLOW TRIANGLE", R.drawable.logo_yellow_triangle, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addQuestion("ORANGE STAR", R.drawable.logo_orange_star, SponsorCategory.CARS, level, HARD);
        manager.addQuestion("GREY DIAMOND", R.drawable.logo_grey_diamond, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addQuestion("TEAL HEXAGON", R.drawable.logo_teal_hexagon, SponsorCategory.GAMES, level, HARD);
        manager.addQuestion("GOLD PENTAGON", R.drawable.logo_gold_pentagon, SponsorCategory.TV, level, MEDIUM);
        manager.addQuestion("CYAN OCTAGON", R.drawable.logo_cyan_octagon, SponsorCategory.FASHIONBEAUTY, level, HARD);
        manager.addQuestion("BROWN CRESCENT", R.drawable.logo_brown_crescent, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addQuestion("NAVY OVAL", R.drawable.logo_navy_oval, SponsorCategory.CARS, level, HARD);
        manager.addQuestion("LIME CROSS", R.drawable.logo_lime_cross, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addQuestion("MAROON RING", R.drawable.logo_maroon_ring, SponsorCategory.GAMES, level, HARD);
        manager.addQuestion("RED KITE", R.drawable.logo_red_kite, SponsorCategory.TV, level, MEDIUM);
        manager.addQuestion("PURPLE CIRCLE", R.drawable.logo_purple_circle, SponsorCategory.FASHIONBEAUTY, level, HARD);
        manager.addQuestion("GREY SQUARE", R.drawable.logo_grey_square, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addQuestion("TEAL TRIANGLE", R.drawable.logo_teal_triangle, SponsorCategory.CARS, level, HARD);
        manager.addQuestion("GOLD STAR", R.drawable.logo_gold_star, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addQuestion("CYAN HEART", R.drawable.logo_cyan_heart, SponsorCategory.GAMES, level, HARD);
        manager.addQuestion("BROWN DIAMOND", R.drawable.logo_brown_diamond, SponsorCategory.TV, level, MEDIUM);
        manager.addQuestion("NAVY HEXAGON", R.drawable.logo_navy_hexagon, SponsorCategory.FASHIONBEAUTY, level, HARD);
        manager.addQuestion("LIME PENTAGON", R.drawable.logo_lime_pentagon, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addQuestion("MAROON OCTAGON", R.drawable.logo_maroon_octagon, SponsorCategory.CARS, level, HARD);
        manager.addQuestion("RED CRESCENT", R.drawable.logo_red_crescent, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addQuestion("BLUE OVAL", R.drawable.logo_blue_oval, SponsorCategory.GAMES, level, HARD);
        // This last call of level 4 is MEDIUM and TV. The 40 calls are six full category rounds
        // plus CARS, FINANCE, GAMES and TV, so those four categories get 7 logos each and the
        // other two get 6.
        manager.addQuestion("GREEN CROSS", R.drawable.logo_green_cross, SponsorCategory.TV, level, MEDIUM);

        // Level 5 alternates EXPERT then HARD, 20 each, with categories cycling from
        // FASHIONBEAUTY. It carries the highest totals, first values 3000 + 2400 = 5400 and third
        // values 180, against 4400 and 140 in level 4.
        level = manager.createLevelSlot(5, ctx);
        manager.addQuestion("PINK RING", R.drawable.logo_pink_ring, SponsorCategory.FASHIONBEAUTY, level, EXPERT);
        manager.addQuestion("YELLOW KITE", R.drawable.logo_yellow_kite, SponsorCategory.ELECTRONICS, level, HARD);
        manager.addQuestion("ORANGE ARROW", R.drawable.logo_orange_arrow, SponsorCategory.CARS, level, EXPERT);
        manager.addQuestion("CYAN CIRCLE", R.drawable.logo_cyan_circle, SponsorCategory.FINANCE, level, HARD);
        manager.addQuestion("BROWN SQUARE", R.drawable.logo_brown_square, SponsorCategory.GAMES, level, EXPERT);
        manager.addQuestion("NAVY TRIANGLE", R.drawable.logo_navy_triangle, SponsorCategory.TV, level, HARD);
        manager.addQuestion("LIME STAR", R.drawable.logo_lime_star, SponsorCategory.FASHIONBEAUTY, level, EXPERT);
        manager.addQuestion("MAROON HEART", R.drawable.logo_maroon_heart, SponsorCategory.ELECTRONICS, level, HARD);
        manager.addQuestion("RED DIAMOND", R.drawable.logo_red_diamond, SponsorCategory.CARS, level, EXPERT);
        manager.addQuestion("BLUE HEXAGON", R.drawable.logo_blue_hexagon, SponsorCategory.FINANCE, level, HARD);
        manager.addQuestion("GREEN PENTAGON", R.drawable.logo_green_pentagon, SponsorCategory.GAMES, level, EXPERT);
        manager.addQuestion("YELLOW CRESCENT", R.drawable.logo_yellow_crescent, SponsorCategory.TV, level, HARD);
        manager.addQuestion("ORANGE OVAL", R.drawable.logo_orange_oval, SponsorCategory.FASHIONBEAUTY, level, EXPERT);
        manager.addQuestion("PURPLE CROSS", R.drawable.logo_purple_cross, SponsorCategory.ELECTRONICS, level, HARD);
        manager.addQuestion("GREY RING", R.drawable.logo_grey_ring, SponsorCategory.CARS, level, EXPERT);
        manager.addQuestion("TEAL KITE", R.drawable.logo_teal_kite, SponsorCategory.FINANCE, level, HARD);
        manager.addQuestion("GOLD ARROW", R.drawable.logo_gold_arrow, SponsorCategory.GAMES, level, EXPERT);
        manager.addQuestion("MAROON CIRCLE", R.drawable.logo_maroon_circle, SponsorCategory.TV, level, HARD);
        manager.addQuestion("TEAL CRESCENT", R.drawable.logo_teal_crescent, SponsorCategory.FASHIONBEAUTY, level, EXPERT);
        manager.addQuestion("GOLD OVAL", R.drawable.logo_gold_oval, SponsorCategory.ELECTRONICS, level, HARD);
        manager.addQuestion("CYAN CROSS", R.drawable.logo_cyan_cross, SponsorCategory.CARS, level, EXPERT);
        manager.addQuestion("BROWN RING", R.drawable.logo_brown_ring, SponsorCategory.FINANCE, level, HARD);
        manager.addQuestion("NAVY KITE", R.drawable.logo_navy_kite, SponsorCategory.GAMES, level, EXPERT);
        manager.addQuestion("LIME ARROW", R.drawable.logo_lime_arrow, SponsorCategory.TV, level, HARD);
        manager.addQuestion("PINK CIRCLE", R.drawable.logo_pink_circle, SponsorCategory.FASHIONBEAUTY, level, EXPERT);
        manager.addQuestion("YELLOW SQUARE", R.drawable.logo_yellow_square, SponsorCategory.ELECTRONICS, level, HARD);
        manager.addQuestion("ORANGE TRIANGLE", R.drawable.logo_orange_triangle, SponsorCategory.CARS, level, EXPERT);
        manager.addQuestion("GREY HEART", R.drawable.logo_grey_heart, SponsorCategory.FINANCE, level, HARD);
        manager.addQuestion("TEAL DIAMOND", R.drawable.logo_teal_diamond, SponsorCategory.GAMES, level, EXPERT);
        manager.addQuestion("GOLD HEXAGON", R.drawable.logo_gold_hexagon, SponsorCategory.TV, level, HARD);
        manager.addQuestion("BROWN OCTAGON", R.drawable.logo_brown_octagon, SponsorCategory.FASHIONBEAUTY, level, EXPERT);
        manager.addQuestion("NAVY CRESCENT", R.drawable.logo_navy_crescent, SponsorCategory.ELECTRONICS, level, HARD);
        manager.addQuestion("LIME OVAL", R.drawable.logo_lime_oval, SponsorCategory.CARS, level, EXPERT);
        manager.addQuestion("MAROON CROSS", R.drawable.logo_maroon_cross, SponsorCategory.FINANCE, level, HARD);
        manager.addQuestion("RED RING", R.drawable.logo_red_ring, SponsorCategory.GAMES, level, EXPERT);
        manager.addQuestion("BLUE KITE", R.drawable.logo_blue_kite, SponsorCategory.TV, level, HARD);
        manager.addQuestion("GREEN ARROW", R.drawable.logo_green_arrow, SponsorCategory.FASHIONBEAUTY, level, EXPERT);
        manager.addQuestion("GREY CIRCLE", R.drawable.logo_grey_circle, SponsorCategory.ELECTRONICS, level, HARD);
        manager.addQuestion("TEAL SQUARE", R.drawable.logo_teal_square, SponsorCategory.CARS, level, EXPERT);
        // This last call of level 5 is HARD and FINANCE, closing six rounds plus FASHIONBEAUTY,
        // ELECTRONICS, CARS and FINANCE. A call added after it still lands in level 5, since level
        // keeps that slot until the method returns.
        manager.addQuestion("GOLD TRIANGLE", R.drawable.logo_gold_triangle, SponsorCategory.FINANCE, level, HARD);

        // Returns true when the questions list holds at least one entry after every block has run,
        // and false when it is empty. A list passed in that already holds questions also yields
        // true.
        return !questions.isEmpty();
    }
}
