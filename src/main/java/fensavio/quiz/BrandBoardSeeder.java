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
 * The game's content: levels 1, -1, 2 and 3 in that order, with 10, 5, 15 and 5 logos (level 3
 * costs 30 solved logos, so the levels before it hold 30), added through LevelManager's helpers,
 * which fill the given lists. Each logo is a placeholder image of one solid shape and its answer
 * names that shape. The triples give points, hint reward and stars.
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

        level = manager.createLevelSlot(3, ctx);
        manager.addAchievement("BLUE TRIANGLE", R.drawable.logo_blue_triangle, SponsorCategory.GAMES, level, MEDIUM);
        manager.addAchievement("RED SQUARE", R.drawable.logo_red_square, SponsorCategory.FINANCE, level, MEDIUM);
        manager.addAchievement("GREEN CIRCLE", R.drawable.logo_green_circle, SponsorCategory.CARS, level, MEDIUM);
        manager.addAchievement("PURPLE STAR", R.drawable.logo_purple_star, SponsorCategory.TV, level, HARD);
        manager.addAchievement("ORANGE DIAMOND", R.drawable.logo_orange_diamond, SponsorCategory.FASHIONBEAUTY, level, HARD);

        return !questions.isEmpty();
    }
}
