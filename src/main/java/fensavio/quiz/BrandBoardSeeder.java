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
    private static final IndexTriple EASY = new IndexTriple(75, 1, 1);
    private static final IndexTriple FAIR = new IndexTriple(80, 2, 2);
    private static final IndexTriple MEDIUM = new IndexTriple(100, 2, 3);
    private static final IndexTriple HARD = new IndexTriple(120, 3, 4);
    private static final IndexTriple EXPERT = new IndexTriple(150, 3, 5);

    public static boolean seedBoard(List<Question> questions, List<Level> levels, Context ctx) {
        LevelManager manager = LevelManager.getInstance();

        AppState level = manager.createLevelSlot(1, ctx);
        manager.addAchievement("RED CIRCLE", R.drawable.logo_red_circle, SponsorCategory.CARS, level, EASY);
        manager.addAchievement("BLUE SQUARE", R.drawable.logo_blue_square, SponsorCategory.FINANCE, level, EASY);
        manager.addAchievement("GREEN TRIANGLE", R.drawable.logo_green_triangle, SponsorCategory.GAMES, level, EASY);
        // a black silhouette that shows its colour once solved
        manager.addAchievementWithValue("STAR", R.drawable.logo_black_star, R.drawable.score_yellow_star, SponsorCategory.TV, level, FAIR);
        manager.addAchievement("HEART", R.drawable.logo_pink_heart, SponsorCategory.FASHIONBEAUTY, level, EASY);
        manager.addAchievement("YELLOW DIAMOND", R.drawable.logo_yellow_diamond, SponsorCategory.FASHIONBEAUTY, level, FAIR);
        // this look was used from 1998 to 2012; the red one came after it
        manager.addAchievement("ORANGE HEXAGON", R.drawable.logo_orange_hexagon, SponsorCategory.ELECTRONICS, level, MEDIUM)
                .setRange(1998, 2012, R.drawable.score_red_hexagon);
        manager.addAchievement("PURPLE PENTAGON", R.drawable.logo_purple_pentagon, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addAchievement("GREY OCTAGON", R.drawable.logo_grey_octagon, SponsorCategory.CARS, level, MEDIUM)
                .addHint("GRAY OCTAGON");
        manager.addAchievement("RECTANGLE", R.drawable.logo_teal_rectangle, SponsorCategory.FINANCE, level, FAIR);
        manager.addAchievement("PINK STAR", R.drawable.logo_pink_star, SponsorCategory.CARS, level, EASY);
        manager.addAchievement("YELLOW HEART", R.drawable.logo_yellow_heart, SponsorCategory.FINANCE, level, FAIR);
        manager.addAchievement("PURPLE HEXAGON", R.drawable.logo_purple_hexagon, SponsorCategory.GAMES, level, EASY);
        manager.addAchievement("GREY PENTAGON", R.drawable.logo_grey_pentagon, SponsorCategory.TV, level, FAIR);
        manager.addAchievement("TEAL OCTAGON", R.drawable.logo_teal_octagon, SponsorCategory.FASHIONBEAUTY, level, EASY);
        manager.addAchievement("CYAN OVAL", R.drawable.logo_cyan_oval, SponsorCategory.ELECTRONICS, level, FAIR);
        manager.addAchievement("BROWN CROSS", R.drawable.logo_brown_cross, SponsorCategory.CARS, level, EASY);
        manager.addAchievement("NAVY RING", R.drawable.logo_navy_ring, SponsorCategory.FINANCE, level, FAIR);
        manager.addAchievement("LIME KITE", R.drawable.logo_lime_kite, SponsorCategory.GAMES, level, EASY);
        manager.addAchievement("MAROON ARROW", R.drawable.logo_maroon_arrow, SponsorCategory.TV, level, FAIR);
        manager.addAchievement("YELLOW CIRCLE", R.drawable.logo_yellow_circle, SponsorCategory.FASHIONBEAUTY, level, EASY);
        manager.addAchievement("PURPLE TRIANGLE", R.drawable.logo_purple_triangle, SponsorCategory.ELECTRONICS, level, FAIR);
        manager.addAchievement("GREY STAR", R.drawable.logo_grey_star, SponsorCategory.CARS, level, EASY);
        manager.addAchievement("TEAL HEART", R.drawable.logo_teal_heart, SponsorCategory.FINANCE, level, FAIR);
        manager.addAchievement("GOLD DIAMOND", R.drawable.logo_gold_diamond, SponsorCategory.GAMES, level, EASY);
        manager.addAchievement("CYAN HEXAGON", R.drawable.logo_cyan_hexagon, SponsorCategory.TV, level, FAIR);
        manager.addAchievement("BROWN PENTAGON", R.drawable.logo_brown_pentagon, SponsorCategory.FASHIONBEAUTY, level, EASY);
        manager.addAchievement("NAVY OCTAGON", R.drawable.logo_navy_octagon, SponsorCategory.ELECTRONICS, level, FAIR);
        manager.addAchievement("LIME CRESCENT", R.drawable.logo_lime_crescent, SponsorCategory.CARS, level, EASY);
        manager.addAchievement("MAROON OVAL", R.drawable.logo_maroon_oval, SponsorCategory.FINANCE, level, FAIR);
        manager.addAchievement("RED CROSS", R.drawable.logo_red_cross, SponsorCategory.GAMES, level, EASY);
        manager.addAchievement("BLUE RING", R.drawable.logo_blue_ring, SponsorCategory.TV, level, FAIR);
        manager.addAchievement("GREEN KITE", R.drawable.logo_green_kite, SponsorCategory.FASHIONBEAUTY, level, EASY);
        manager.addAchievement("PINK ARROW", R.drawable.logo_pink_arrow, SponsorCategory.ELECTRONICS, level, FAIR);
        manager.addAchievement("TEAL CIRCLE", R.drawable.logo_teal_circle, SponsorCategory.CARS, level, EASY);
        manager.addAchievement("GOLD SQUARE", R.drawable.logo_gold_square, SponsorCategory.FINANCE, level, FAIR);
        manager.addAchievement("CYAN TRIANGLE", R.drawable.logo_cyan_triangle, SponsorCategory.GAMES, level, EASY);
        manager.addAchievement("BROWN STAR", R.drawable.logo_brown_star, SponsorCategory.TV, level, FAIR);
        manager.addAchievement("NAVY HEART", R.drawable.logo_navy_heart, SponsorCategory.FASHIONBEAUTY, level, EASY);
        manager.addAchievement("LIME DIAMOND", R.drawable.logo_lime_diamond, SponsorCategory.ELECTRONICS, level, FAIR);

        level = manager.createLevelSlot(-1, ctx);
        manager.addAchievement("CRESCENT", R.drawable.logo_gold_crescent, SponsorCategory.TV, level, MEDIUM);
        manager.addAchievement("SEMI-CIRCLE", R.drawable.logo_cyan_semicircle, SponsorCategory.GAMES, level, HARD);
        manager.addAchievement("BLACK CROSS", R.drawable.logo_black_cross, SponsorCategory.FINANCE, level, FAIR);
        manager.addAchievement("BROWN OVAL", R.drawable.logo_brown_oval, SponsorCategory.TV, level, MEDIUM);
        manager.addAchievement("T-SHAPE", R.drawable.logo_navy_tshape, SponsorCategory.ELECTRONICS, level, HARD);

        level = manager.createLevelSlot(2, ctx);
        manager.addAchievement("BLUE CIRCLE", R.drawable.logo_blue_circle, SponsorCategory.CARS, level, FAIR);
        manager.addAchievement("RED TRIANGLE", R.drawable.logo_red_triangle, SponsorCategory.GAMES, level, FAIR);
        manager.addAchievement("GREEN STAR", R.drawable.logo_green_star, SponsorCategory.TV, level, MEDIUM);
        manager.addAchievement("ORANGE SQUARE", R.drawable.logo_orange_square, SponsorCategory.FINANCE, level, FAIR);
        manager.addAchievement("PURPLE HEART", R.drawable.logo_purple_heart, SponsorCategory.FASHIONBEAUTY, level, MEDIUM);
        manager.addAchievement("YELLOW HEXAGON", R.drawable.logo_yellow_hexagon, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addAchievement("BLACK DIAMOND", R.drawable.logo_black_diamond, SponsorCategory.FASHIONBEAUTY, level, MEDIUM);
        manager.addAchievement("L-SHAPE", R.drawable.logo_teal_lshape, SponsorCategory.GAMES, level, HARD);
        manager.addAchievement("RING", R.drawable.logo_green_ring, SponsorCategory.FASHIONBEAUTY, level, FAIR);
        manager.addAchievement("TRAPEZIUM", R.drawable.logo_red_trapezium, SponsorCategory.CARS, level, HARD);
        manager.addAchievement("CYAN PENTAGON", R.drawable.logo_cyan_pentagon, SponsorCategory.ELECTRONICS, level, HARD);
        manager.addAchievement("PINK OCTAGON", R.drawable.logo_pink_octagon, SponsorCategory.CARS, level, HARD);
        manager.addAchievementWithValue("ARROW", R.drawable.logo_black_arrow, R.drawable.score_blue_arrow, SponsorCategory.GAMES, level, EXPERT);
        manager.addAchievement("KITE", R.drawable.logo_orange_kite, SponsorCategory.TV, level, EXPERT);
        manager.addAchievement("YELLOW CROSS", R.drawable.logo_yellow_cross, SponsorCategory.FINANCE, level, EXPERT);
        manager.addAchievement("MAROON HEXAGON", R.drawable.logo_maroon_hexagon, SponsorCategory.CARS, level, FAIR);
        manager.addAchievement("RED PENTAGON", R.drawable.logo_red_pentagon, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addAchievement("BLUE OCTAGON", R.drawable.logo_blue_octagon, SponsorCategory.GAMES, level, FAIR);
        manager.addAchievement("GREEN CRESCENT", R.drawable.logo_green_crescent, SponsorCategory.TV, level, MEDIUM);
        manager.addAchievement("PINK OVAL", R.drawable.logo_pink_oval, SponsorCategory.FASHIONBEAUTY, level, FAIR);
        manager.addAchievement("ORANGE RING", R.drawable.logo_orange_ring, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addAchievement("PURPLE KITE", R.drawable.logo_purple_kite, SponsorCategory.CARS, level, FAIR);
        manager.addAchievement("GREY ARROW", R.drawable.logo_grey_arrow, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addAchievement("NAVY CIRCLE", R.drawable.logo_navy_circle, SponsorCategory.GAMES, level, FAIR);
        manager.addAchievement("LIME SQUARE", R.drawable.logo_lime_square, SponsorCategory.TV, level, MEDIUM);
        manager.addAchievement("MAROON TRIANGLE", R.drawable.logo_maroon_triangle, SponsorCategory.FASHIONBEAUTY, level, FAIR);
        manager.addAchievement("RED STAR", R.drawable.logo_red_star, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addAchievement("BLUE HEART", R.drawable.logo_blue_heart, SponsorCategory.CARS, level, FAIR);
        manager.addAchievement("GREEN DIAMOND", R.drawable.logo_green_diamond, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addAchievement("PINK HEXAGON", R.drawable.logo_pink_hexagon, SponsorCategory.GAMES, level, FAIR);
        manager.addAchievement("YELLOW PENTAGON", R.drawable.logo_yellow_pentagon, SponsorCategory.TV, level, MEDIUM);
        manager.addAchievement("ORANGE OCTAGON", R.drawable.logo_orange_octagon, SponsorCategory.FASHIONBEAUTY, level, FAIR);
        manager.addAchievement("PURPLE CRESCENT", R.drawable.logo_purple_crescent, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addAchievement("GREY OVAL", R.drawable.logo_grey_oval, SponsorCategory.CARS, level, FAIR);
        manager.addAchievement("TEAL CROSS", R.drawable.logo_teal_cross, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addAchievement("GOLD RING", R.drawable.logo_gold_ring, SponsorCategory.GAMES, level, FAIR);
        manager.addAchievement("CYAN KITE", R.drawable.logo_cyan_kite, SponsorCategory.TV, level, MEDIUM);
        manager.addAchievement("BROWN ARROW", R.drawable.logo_brown_arrow, SponsorCategory.FASHIONBEAUTY, level, FAIR);
        manager.addAchievement("GREEN SQUARE", R.drawable.logo_green_square, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addAchievement("PINK TRIANGLE", R.drawable.logo_pink_triangle, SponsorCategory.CARS, level, FAIR);

        level = manager.createLevelSlot(3, ctx);
        manager.addAchievement("BLUE TRIANGLE", R.drawable.logo_blue_triangle, SponsorCategory.GAMES, level, MEDIUM);
        manager.addAchievement("RED SQUARE", R.drawable.logo_red_square, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addAchievement("GREEN CIRCLE", R.drawable.logo_green_circle, SponsorCategory.CARS, level, MEDIUM);
        manager.addAchievement("PURPLE STAR", R.drawable.logo_purple_star, SponsorCategory.TV, level, HARD);
        manager.addAchievement("ORANGE DIAMOND", R.drawable.logo_orange_diamond, SponsorCategory.FASHIONBEAUTY, level, HARD);
        manager.addAchievement("ORANGE HEART", R.drawable.logo_orange_heart, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addAchievement("PURPLE DIAMOND", R.drawable.logo_purple_diamond, SponsorCategory.GAMES, level, HARD);
        manager.addAchievement("GREY HEXAGON", R.drawable.logo_grey_hexagon, SponsorCategory.TV, level, MEDIUM);
        manager.addAchievement("TEAL PENTAGON", R.drawable.logo_teal_pentagon, SponsorCategory.FASHIONBEAUTY, level, HARD);
        manager.addAchievement("GOLD OCTAGON", R.drawable.logo_gold_octagon, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addAchievement("CYAN CRESCENT", R.drawable.logo_cyan_crescent, SponsorCategory.CARS, level, HARD);
        manager.addAchievement("NAVY CROSS", R.drawable.logo_navy_cross, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addAchievement("LIME RING", R.drawable.logo_lime_ring, SponsorCategory.GAMES, level, HARD);
        manager.addAchievement("MAROON KITE", R.drawable.logo_maroon_kite, SponsorCategory.TV, level, MEDIUM);
        manager.addAchievement("RED ARROW", R.drawable.logo_red_arrow, SponsorCategory.FASHIONBEAUTY, level, HARD);
        manager.addAchievement("ORANGE CIRCLE", R.drawable.logo_orange_circle, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addAchievement("PURPLE SQUARE", R.drawable.logo_purple_square, SponsorCategory.CARS, level, HARD);
        manager.addAchievement("GREY TRIANGLE", R.drawable.logo_grey_triangle, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addAchievement("TEAL STAR", R.drawable.logo_teal_star, SponsorCategory.GAMES, level, HARD);
        manager.addAchievement("GOLD HEART", R.drawable.logo_gold_heart, SponsorCategory.TV, level, MEDIUM);
        manager.addAchievement("CYAN DIAMOND", R.drawable.logo_cyan_diamond, SponsorCategory.FASHIONBEAUTY, level, HARD);
        manager.addAchievement("BROWN HEXAGON", R.drawable.logo_brown_hexagon, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addAchievement("NAVY PENTAGON", R.drawable.logo_navy_pentagon, SponsorCategory.CARS, level, HARD);
        manager.addAchievement("LIME OCTAGON", R.drawable.logo_lime_octagon, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addAchievement("MAROON CRESCENT", R.drawable.logo_maroon_crescent, SponsorCategory.GAMES, level, HARD);
        manager.addAchievement("RED OVAL", R.drawable.logo_red_oval, SponsorCategory.TV, level, MEDIUM);
        manager.addAchievement("BLUE CROSS", R.drawable.logo_blue_cross, SponsorCategory.FASHIONBEAUTY, level, HARD);
        manager.addAchievement("PINK KITE", R.drawable.logo_pink_kite, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addAchievement("YELLOW ARROW", R.drawable.logo_yellow_arrow, SponsorCategory.CARS, level, HARD);
        manager.addAchievement("GOLD CIRCLE", R.drawable.logo_gold_circle, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addAchievement("CYAN SQUARE", R.drawable.logo_cyan_square, SponsorCategory.GAMES, level, HARD);
        manager.addAchievement("BROWN TRIANGLE", R.drawable.logo_brown_triangle, SponsorCategory.TV, level, MEDIUM);
        manager.addAchievement("NAVY STAR", R.drawable.logo_navy_star, SponsorCategory.FASHIONBEAUTY, level, HARD);
        manager.addAchievement("LIME HEART", R.drawable.logo_lime_heart, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addAchievement("MAROON DIAMOND", R.drawable.logo_maroon_diamond, SponsorCategory.CARS, level, HARD);
        manager.addAchievement("BLUE PENTAGON", R.drawable.logo_blue_pentagon, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addAchievement("GREEN OCTAGON", R.drawable.logo_green_octagon, SponsorCategory.GAMES, level, HARD);
        manager.addAchievement("PINK CRESCENT", R.drawable.logo_pink_crescent, SponsorCategory.TV, level, MEDIUM);
        manager.addAchievement("YELLOW OVAL", R.drawable.logo_yellow_oval, SponsorCategory.FASHIONBEAUTY, level, HARD);
        manager.addAchievement("ORANGE CROSS", R.drawable.logo_orange_cross, SponsorCategory.ELECTRONICS, level, MEDIUM);

        level = manager.createLevelSlot(4, ctx);
        manager.addAchievement("PURPLE RING", R.drawable.logo_purple_ring, SponsorCategory.CARS, level, HARD);
        manager.addAchievement("GREY KITE", R.drawable.logo_grey_kite, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addAchievement("TEAL ARROW", R.drawable.logo_teal_arrow, SponsorCategory.GAMES, level, HARD);
        manager.addAchievement("LIME CIRCLE", R.drawable.logo_lime_circle, SponsorCategory.TV, level, MEDIUM);
        manager.addAchievement("MAROON SQUARE", R.drawable.logo_maroon_square, SponsorCategory.FASHIONBEAUTY, level, HARD);
        manager.addAchievement("BLUE STAR", R.drawable.logo_blue_star, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addAchievement("GREEN HEART", R.drawable.logo_green_heart, SponsorCategory.CARS, level, HARD);
        manager.addAchievement("PINK DIAMOND", R.drawable.logo_pink_diamond, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addAchievement("ORANGE PENTAGON", R.drawable.logo_orange_pentagon, SponsorCategory.GAMES, level, HARD);
        manager.addAchievement("PURPLE OCTAGON", R.drawable.logo_purple_octagon, SponsorCategory.TV, level, MEDIUM);
        manager.addAchievement("GREY CRESCENT", R.drawable.logo_grey_crescent, SponsorCategory.FASHIONBEAUTY, level, HARD);
        manager.addAchievement("TEAL OVAL", R.drawable.logo_teal_oval, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addAchievement("GOLD CROSS", R.drawable.logo_gold_cross, SponsorCategory.CARS, level, HARD);
        manager.addAchievement("CYAN RING", R.drawable.logo_cyan_ring, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addAchievement("BROWN KITE", R.drawable.logo_brown_kite, SponsorCategory.GAMES, level, HARD);
        manager.addAchievement("NAVY ARROW", R.drawable.logo_navy_arrow, SponsorCategory.TV, level, MEDIUM);
        manager.addAchievement("PINK SQUARE", R.drawable.logo_pink_square, SponsorCategory.FASHIONBEAUTY, level, HARD);
        manager.addAchievement("YELLOW TRIANGLE", R.drawable.logo_yellow_triangle, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addAchievement("ORANGE STAR", R.drawable.logo_orange_star, SponsorCategory.CARS, level, HARD);
        manager.addAchievement("GREY DIAMOND", R.drawable.logo_grey_diamond, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addAchievement("TEAL HEXAGON", R.drawable.logo_teal_hexagon, SponsorCategory.GAMES, level, HARD);
        manager.addAchievement("GOLD PENTAGON", R.drawable.logo_gold_pentagon, SponsorCategory.TV, level, MEDIUM);
        manager.addAchievement("CYAN OCTAGON", R.drawable.logo_cyan_octagon, SponsorCategory.FASHIONBEAUTY, level, HARD);
        manager.addAchievement("BROWN CRESCENT", R.drawable.logo_brown_crescent, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addAchievement("NAVY OVAL", R.drawable.logo_navy_oval, SponsorCategory.CARS, level, HARD);
        manager.addAchievement("LIME CROSS", R.drawable.logo_lime_cross, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addAchievement("MAROON RING", R.drawable.logo_maroon_ring, SponsorCategory.GAMES, level, HARD);
        manager.addAchievement("RED KITE", R.drawable.logo_red_kite, SponsorCategory.TV, level, MEDIUM);
        manager.addAchievement("PURPLE CIRCLE", R.drawable.logo_purple_circle, SponsorCategory.FASHIONBEAUTY, level, HARD);
        manager.addAchievement("GREY SQUARE", R.drawable.logo_grey_square, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addAchievement("TEAL TRIANGLE", R.drawable.logo_teal_triangle, SponsorCategory.CARS, level, HARD);
        manager.addAchievement("GOLD STAR", R.drawable.logo_gold_star, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addAchievement("CYAN HEART", R.drawable.logo_cyan_heart, SponsorCategory.GAMES, level, HARD);
        manager.addAchievement("BROWN DIAMOND", R.drawable.logo_brown_diamond, SponsorCategory.TV, level, MEDIUM);
        manager.addAchievement("NAVY HEXAGON", R.drawable.logo_navy_hexagon, SponsorCategory.FASHIONBEAUTY, level, HARD);
        manager.addAchievement("LIME PENTAGON", R.drawable.logo_lime_pentagon, SponsorCategory.ELECTRONICS, level, MEDIUM);
        manager.addAchievement("MAROON OCTAGON", R.drawable.logo_maroon_octagon, SponsorCategory.CARS, level, HARD);
        manager.addAchievement("RED CRESCENT", R.drawable.logo_red_crescent, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addAchievement("BLUE OVAL", R.drawable.logo_blue_oval, SponsorCategory.GAMES, level, HARD);
        manager.addAchievement("GREEN CROSS", R.drawable.logo_green_cross, SponsorCategory.TV, level, MEDIUM);

        level = manager.createLevelSlot(5, ctx);
        manager.addAchievement("PINK RING", R.drawable.logo_pink_ring, SponsorCategory.FASHIONBEAUTY, level, EXPERT);
        manager.addAchievement("YELLOW KITE", R.drawable.logo_yellow_kite, SponsorCategory.ELECTRONICS, level, HARD);
        manager.addAchievement("ORANGE ARROW", R.drawable.logo_orange_arrow, SponsorCategory.CARS, level, EXPERT);
        manager.addAchievement("CYAN CIRCLE", R.drawable.logo_cyan_circle, SponsorCategory.FINANCE, level, HARD);
        manager.addAchievement("BROWN SQUARE", R.drawable.logo_brown_square, SponsorCategory.GAMES, level, EXPERT);
        manager.addAchievement("NAVY TRIANGLE", R.drawable.logo_navy_triangle, SponsorCategory.TV, level, HARD);
        manager.addAchievement("LIME STAR", R.drawable.logo_lime_star, SponsorCategory.FASHIONBEAUTY, level, EXPERT);
        manager.addAchievement("MAROON HEART", R.drawable.logo_maroon_heart, SponsorCategory.ELECTRONICS, level, HARD);
        manager.addAchievement("RED DIAMOND", R.drawable.logo_red_diamond, SponsorCategory.CARS, level, EXPERT);
        manager.addAchievement("BLUE HEXAGON", R.drawable.logo_blue_hexagon, SponsorCategory.FINANCE, level, HARD);
        manager.addAchievement("GREEN PENTAGON", R.drawable.logo_green_pentagon, SponsorCategory.GAMES, level, EXPERT);
        manager.addAchievement("YELLOW CRESCENT", R.drawable.logo_yellow_crescent, SponsorCategory.TV, level, HARD);
        manager.addAchievement("ORANGE OVAL", R.drawable.logo_orange_oval, SponsorCategory.FASHIONBEAUTY, level, EXPERT);
        manager.addAchievement("PURPLE CROSS", R.drawable.logo_purple_cross, SponsorCategory.ELECTRONICS, level, HARD);
        manager.addAchievement("GREY RING", R.drawable.logo_grey_ring, SponsorCategory.CARS, level, EXPERT);
        manager.addAchievement("TEAL KITE", R.drawable.logo_teal_kite, SponsorCategory.FINANCE, level, HARD);
        manager.addAchievement("GOLD ARROW", R.drawable.logo_gold_arrow, SponsorCategory.GAMES, level, EXPERT);
        manager.addAchievement("MAROON CIRCLE", R.drawable.logo_maroon_circle, SponsorCategory.TV, level, HARD);
        manager.addAchievement("TEAL CRESCENT", R.drawable.logo_teal_crescent, SponsorCategory.FASHIONBEAUTY, level, EXPERT);
        manager.addAchievement("GOLD OVAL", R.drawable.logo_gold_oval, SponsorCategory.ELECTRONICS, level, HARD);
        manager.addAchievement("CYAN CROSS", R.drawable.logo_cyan_cross, SponsorCategory.CARS, level, EXPERT);
        manager.addAchievement("BROWN RING", R.drawable.logo_brown_ring, SponsorCategory.FINANCE, level, HARD);
        manager.addAchievement("NAVY KITE", R.drawable.logo_navy_kite, SponsorCategory.GAMES, level, EXPERT);
        manager.addAchievement("LIME ARROW", R.drawable.logo_lime_arrow, SponsorCategory.TV, level, HARD);
        manager.addAchievement("PINK CIRCLE", R.drawable.logo_pink_circle, SponsorCategory.FASHIONBEAUTY, level, EXPERT);
        manager.addAchievement("YELLOW SQUARE", R.drawable.logo_yellow_square, SponsorCategory.ELECTRONICS, level, HARD);
        manager.addAchievement("ORANGE TRIANGLE", R.drawable.logo_orange_triangle, SponsorCategory.CARS, level, EXPERT);
        manager.addAchievement("GREY HEART", R.drawable.logo_grey_heart, SponsorCategory.FINANCE, level, HARD);
        manager.addAchievement("TEAL DIAMOND", R.drawable.logo_teal_diamond, SponsorCategory.GAMES, level, EXPERT);
        manager.addAchievement("GOLD HEXAGON", R.drawable.logo_gold_hexagon, SponsorCategory.TV, level, HARD);
        manager.addAchievement("BROWN OCTAGON", R.drawable.logo_brown_octagon, SponsorCategory.FASHIONBEAUTY, level, EXPERT);
        manager.addAchievement("NAVY CRESCENT", R.drawable.logo_navy_crescent, SponsorCategory.ELECTRONICS, level, HARD);
        manager.addAchievement("LIME OVAL", R.drawable.logo_lime_oval, SponsorCategory.CARS, level, EXPERT);
        manager.addAchievement("MAROON CROSS", R.drawable.logo_maroon_cross, SponsorCategory.FINANCE, level, HARD);
        manager.addAchievement("RED RING", R.drawable.logo_red_ring, SponsorCategory.GAMES, level, EXPERT);
        manager.addAchievement("BLUE KITE", R.drawable.logo_blue_kite, SponsorCategory.TV, level, HARD);
        manager.addAchievement("GREEN ARROW", R.drawable.logo_green_arrow, SponsorCategory.FASHIONBEAUTY, level, EXPERT);
        manager.addAchievement("GREY CIRCLE", R.drawable.logo_grey_circle, SponsorCategory.ELECTRONICS, level, HARD);
        manager.addAchievement("TEAL SQUARE", R.drawable.logo_teal_square, SponsorCategory.CARS, level, EXPERT);
        manager.addAchievement("GOLD TRIANGLE", R.drawable.logo_gold_triangle, SponsorCategory.FINANCE, level, HARD);

        return !questions.isEmpty();
    }
}
