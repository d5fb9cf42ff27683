/*
 * Binds the bonus rows of the hints screen: each row is described by an int array whose positions
 * are named by the index constants. The static methods find views in a parent layout by those ids,
 * then set text, scaled text sizes and icons. Welcome, Wednesday and weekends rows share one array
 * layout and go through styleBonusText. Holiday rows use a nine-entry layout with three slots, and
 * take a Promotion whose title selects string and drawable resources and whose weight is shown as
 * the extra hint count.
 */
package fensavio.quiz.hints;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kazan.logo.quiz.R;

import fensavio.quiz.BitmapCache;
import fensavio.quiz.ScreenHelpers;
import fensavio.quiz.TextSizes;

public class HintBonusViews
{
  /**
   * Positions inside a holiday slot array; each slot array lists its view ids in this order.
   */
  public static int holidayBonusLayoutIndex = 0;
  private static int holidayTextIndex = 1;
  public static int holidayCountdownTextIndex = 2;
  private static int holidayIconIndex = 3;
  public static int holidayClaimButtonIndex = 4;
  public static int holidayPlusHintsTextIndex = 5;
  public static int holidayCountdownLayoutIndex = 6;
  public static int holidayHintAnimTextIndex = 7;
  public static int holidayHintAnimLayoutIndex = 8;
  /**
   * Nine view ids for the first holiday slot; slots 2 and 3 follow the same order with their own
   * views.
   */
  private static int[] holidayIdsSlot1 = { R.id.giveHints__holidayBonusLayout1, R.id.giveHints__holidayText1, R.id.giveHints__holidayCountdownText1, R.id.giveHints__holidayIcon1, R.id.giveHints__holidayClaimButton1, R.id.giveHints__holidayPlusHintsText1, R.id.giveHints__holidayCountdownLayout1, R.id.giveHints__hintAnimTextHoliday1, R.id.giveHints__hintAnimLayoutHoliday1 };
  private static int[] holidayIdsSlot2 = { R.id.giveHints__holidayBonusLayout2, R.id.giveHints__holidayText2, R.id.giveHints__holidayCountdownText2, R.id.giveHints__holidayIcon2, R.id.giveHints__holidayClaimButton2, R.id.giveHints__holidayPlusHintsText2, R.id.giveHints__holidayCountdownLayout2, R.id.giveHints__hintAnimTextHoliday2, R.id.giveHints__hintAnimLayoutHoliday2 };
  private static int[] holidayIdsSlot3 = { R.id.giveHints__holidayBonusLayout3, R.id.giveHints__holidayText3, R.id.giveHints__holidayCountdownText3, R.id.giveHints__holidayIcon3, R.id.giveHints__holidayClaimButton3, R.id.giveHints__holidayPlusHintsText3, R.id.giveHints__holidayCountdownLayout3, R.id.giveHints__hintAnimTextHoliday3, R.id.giveHints__hintAnimLayoutHoliday3 };
  /**
   * Positions inside the welcome, Wednesday and weekends arrays; unlike the holiday layout, these
   * arrays hold plain numbers at positions 2, 4 and 7 alongside view ids.
   */
  public static int welcomeCountdownTextIndex = 0;
  public static int welcomeClaimButtonIndex = 1;
  public static int welcomeNoneIndex = 2;
  public static int welcomeTextIndex = 3;
  public static int welcomeAmountIndex = 4;
  public static int welcomeLayoutIndex = 5;
  public static int welcomePlusHintsTextIndex = 6;
  public static int welcomePlusHintsAmountIndex = 7;
  public static int welcomeCountdownLayoutIndex = 8;
  public static int welcomeHintAnimTextIndex = 9;
  public static int welcomeHintAnimLayoutIndex = 10;
  /**
   * Position 7 is the amount styleBonusText shows after a plus sign, here +50; the A and B
   * variants use the same views but different numbers.
   */
  public static int[] welcomeBonusIdsA = { R.id.giveHints__welcomeBonusCountdownText, R.id.giveHints__welcomeBonusClaimButton, 0, R.id.giveHints__welcomeBonusText, 2, R.id.giveHints__welcomeBonusLayout, R.id.giveHints__welcomeBonusPlusHintsText, 50, R.id.giveHints__welcomeBonusCountdownLayout, R.id.giveHints__hintAnimTextWelcome, R.id.giveHints__hintAnimLayoutWelcome };
  public static int[] welcomeBonusIdsB = { R.id.giveHints__welcomeBonusCountdownText, R.id.giveHints__welcomeBonusClaimButton, 0, R.id.giveHints__welcomeBonusText, 5, R.id.giveHints__welcomeBonusLayout, R.id.giveHints__welcomeBonusPlusHintsText, 10, R.id.giveHints__welcomeBonusCountdownLayout, R.id.giveHints__hintAnimTextWelcome, R.id.giveHints__hintAnimLayoutWelcome };
  public static int[] wednesdayBonusIdsA = { R.id.giveHints__wednesdayCountdownText, R.id.giveHints__wednesdayClaimButton, 4, R.id.giveHints__wednesdayText, 1, R.id.giveHints__wednesdayBonusLayout, R.id.giveHints__wednesdayPlusHintsText, 75, R.id.giveHints__wednesdayCountdownLayout, R.id.giveHints__hintAnimTextWednesday, R.id.giveHints__hintAnimLayoutWednesday };
  public static int[] wednesdayBonusIdsB = { R.id.giveHints__wednesdayCountdownText, R.id.giveHints__wednesdayClaimButton, 4, R.id.giveHints__wednesdayText, 4, R.id.giveHints__wednesdayBonusLayout, R.id.giveHints__wednesdayPlusHintsText, 50, R.id.giveHints__wednesdayCountdownLayout, R.id.giveHints__hintAnimTextWednesday, R.id.giveHints__hintAnimLayoutWednesday };
  public static int[] weekendsBonusIds = { R.id.giveHints__weekendsCountdownText, R.id.giveHints__weekendsClaimButton, 6, R.id.giveHints__weekendsText, 0, R.id.giveHints__weekendsBonusLayout, R.id.giveHints__weekendsPlusHintsText, 100, R.id.giveHints__weekendsCountdownLayout, R.id.giveHints__hintAnimTextWeekends, R.id.giveHints__hintAnimLayoutWeekends };
  /**
   * Holiday slot arrays in slot order, so a slot can be picked by index 0 to 2.
   */
  public static int[][] holidayIdSets = { holidayIdsSlot1, holidayIdsSlot2, holidayIdsSlot3 };

  private static int getDayDrawableId(Promotion dateOffset, Activity activity)
  {
    // The drawable name is built from the title, e.g. title easter gives day_easter_tiny;
    // getIdentifier returns 0 when no such drawable exists.
    String drawableName = "day_" + dateOffset.getTitle() + "_tiny";
    int drawableId = activity.getResources().getIdentifier(drawableName, "drawable", ScreenHelpers.appPackageName);
    return drawableId;
  }

  public static TextView styleBonusText(int[] resIds, View bonusesLayout)
  {
    // Reads positions by the welcome index constants whatever array is passed, so the array must
    // follow that layout.
    TextView welcomeText = (TextView)bonusesLayout.findViewById(resIds[fensavio.quiz.hints.HintBonusViews.welcomeTextIndex]);
    welcomeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSizes.TextSize.giveHints_text));
    int welcomePlusText = resIds[fensavio.quiz.hints.HintBonusViews.welcomePlusHintsTextIndex];

    // Only a positive id is looked up; otherwise the plus label step is skipped and only the main
    // text is sized.
    if (welcomePlusText > 0) {
      TextView welcomePlusHintsText = (TextView)bonusesLayout.findViewById(welcomePlusText);
      // For weekendsBonusIds this shows +100.
      welcomePlusHintsText.setText("+" + resIds[fensavio.quiz.hints.HintBonusViews.welcomePlusHintsAmountIndex]);
      welcomePlusHintsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSizes.TextSize.giveHints_plusHintsText));
    }
    // The main text's content is not set here; the view is returned with only its size changed.
    return welcomeText;
  }
  public static void bindSpecialDay(Promotion dateOffset, Activity activity, View bonusesLayout, int[] resIds) {
    // Uses the holiday index constants, so resIds should be one of holidayIdSets.
    TextView holidayText = (TextView)bonusesLayout.findViewById(resIds[fensavio.quiz.hints.HintBonusViews.holidayTextIndex]);
    String specialDayName = getSpecialDayName(dateOffset, activity);
    holidayText.setText(specialDayName);
    holidayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSizes.TextSize.giveHints_text));

    TextView holidayPlusTextView = (TextView)bonusesLayout.findViewById(resIds[fensavio.quiz.hints.HintBonusViews.holidayPlusHintsTextIndex]);
    // Shows the promotion weight, +125 unless a weight was given.
    holidayPlusTextView.setText("+" + dateOffset.getWeight());
    holidayPlusTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSizes.TextSize.giveHints_plusHintsText)); }

  public static void bindDayIcon(int[] resIds, Activity activity, Promotion dateOffset, View bonusesLayout) {
    int drawableDay = getDayDrawableId(dateOffset, activity);
    // A result of 0 means no drawable matches the title, so the icon is left untouched.
    if (drawableDay > 0) {
      ImageView holidayIcon = (ImageView)bonusesLayout.findViewById(resIds[holidayIconIndex]);
      ViewGroup.LayoutParams iconViewLayout = holidayIcon.getLayoutParams();
      // The bitmap is requested at the icon's layout width and height.
      BitmapCache.setCachedBackground(activity.getResources(), drawableDay, iconViewLayout.width, iconViewLayout.height, holidayIcon);
    }
  }

  private static String getSpecialDayName(Promotion dateOffset, Activity activity) {
    String nameId = "special_day_" + dateOffset.getTitle();
    // A string resource special_day_<title> must exist: getIdentifier yields 0 otherwise and
    // getString then throws Resources.NotFoundException.
    String name = activity.getString(activity.getResources().getIdentifier(nameId, "string", ScreenHelpers.appPackageName));
    return name;
  }
}
