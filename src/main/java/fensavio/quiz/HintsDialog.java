/*
 * Builds and shows a dialog of hint-point bonuses: a welcome or short bonus, an everyday bonus, a
 * weekend bonus and up to three upcoming holiday promotions. Each bonus row shows either a claim
 * button or a countdown. Countdowns of two days or less run as CountDownTimers that swap in the
 * claim button when they finish, while longer ones show the event's day and month. A claim adds to
 * HINT_POINTS, records when it happened under a key chosen by a type code, plays a
 * ScorePopupAnimator and fades the row back into its countdown state. The today field is shared by
 * all rows and replaced on each claim, and all timers are kept in timers so dismissing the dialog
 * stops them.
 */
package fensavio.quiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnevan.ads.sdk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import fensavio.quiz.TextSizes.TextSize;
import fensavio.quiz.activities.ProgressProvider;
import fensavio.quiz.hints.CalendarDate;
import fensavio.quiz.hints.Countdown;
import fensavio.quiz.hints.HintBonusViews;
import fensavio.quiz.hints.Promotion;

public class HintsDialog {
    private static String TAG = "hintsDialog";
    private Activity activity;
    private FrameLayout dialogLayout;
    /**
     * Becomes true on the first claim; with cancelListenerSet it makes sure the rate-us cancel
     * listener is installed only once.
     */
    private boolean bonusClaimed = false;
    private Dialog dialog;
    private RateUsManager rateUsManager;
    /**
     * Static but reassigned by each new dialog to the current locale's short month format;
     * startCountdown reads it for countdowns longer than two days.
     */
    private static SimpleDateFormat dateFormat;
    private LevelPreferences quizPrefs;
    private boolean cancelListenerSet = false;
    private Calendar today = Calendar.getInstance();
    private List<CountDownTimer> timers = new ArrayList<>();

    /**
     * Throws IllegalArgumentException unless the activity is a ProgressProvider. The month format
     * is set before any updateEventView call because those calls can reach startCountdown, which
     * formats dates with it.
     */
    public HintsDialog(Activity activity) {
        ScreenHelpers.logMessage(TAG, "Starting hints dialog...");
        this.activity = activity;
        if (activity instanceof ProgressProvider) {
            this.rateUsManager = ((ProgressProvider) this.activity).getProgress();
            this.dialogLayout = new FrameLayout(this.activity);
            this.quizPrefs = new LevelPreferences(this.activity);
            this.dialog = ScreenHelpers.buildAlertDialog(null, this.activity, R.color.colorAccent, null, this.dialogLayout);
            ((TextView) this.dialogLayout.findViewById(com.kazan.logo.quiz.R.id.giveHints__header)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.alert_title));
            ((TextView) this.dialogLayout.findViewById(com.kazan.logo.quiz.R.id.giveHints__weekendsText)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.alert_content_larger));
            dateFormat = new SimpleDateFormat("MMM", this.activity.getResources().getConfiguration().locale);
            // In beginner mode the welcome bonus (set A) is always claimable; otherwise set B is
            // claimable only once the 15-minute wait is over.
            if (RateUsManager.isBeginnerHintsEnabled(this.quizPrefs)) {
                updateEventView(HintBonusViews.welcomeBonusIdsA, true);
            } else {
                updateEventView(HintBonusViews.welcomeBonusIdsB, isShortlyBonusDue(today, this.quizPrefs));
            }
            updateEventView(HintBonusViews.wednesdayBonusIdsB, isEverydayBonusDue(today, this.quizPrefs));
            updateEventView(HintBonusViews.weekendsBonusIds, RateUsManager.shouldGiveWeekendBonus(this.quizPrefs, today));
            List<Promotion> events = getHintEvents(today);
            // Fills at most three holiday slots, one per entry of holidayIdSets, in the order of
            // the sorted promotion list.
            for (int i = 0; i < events.size() && i < 3; i++) {
                handleEvent(events.get(i), HintBonusViews.holidayIdSets[i]);
            }
            // On cancel, the light bulb is shown if nothing is left to claim, and hints are
            // refreshed; claimBonus may later replace this listener.
            this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialogInterface) {
                    HintsDialog.dismissIfNotNeeded(HintsDialog.this.activity, HintsDialog.this.quizPrefs);
                    LevelManager.getInstance().refreshHints(HintsDialog.this.activity);
                }
            });
            // However the dialog closes, its countdowns stop with it.
            this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialogInterface) {
                    for (CountDownTimer timer : HintsDialog.this.timers) {
                        timer.cancel();
                    }
                }
            });
            ScreenHelpers.logMessage(TAG, "HintsDialog started.");
            return;
        }
        throw new IllegalArgumentException("This is not a rateHandling actiivity");
    }

    /**
     * Advances the given calendar by at least one day until it reaches the weekday and returns the
     * count. From Monday to Wednesday it returns 2; if today already is that weekday it returns 7.
     * The argument is changed, which showEventCountdown relies on to get the event date.
     */
    private int daysUntilWeekday(int dayOfWeek, Calendar today) {
        int eventDelta = 0;
        do {
            today.add(Calendar.DAY_OF_WEEK, 1);
            eventDelta++;
        } while (today.get(Calendar.DAY_OF_WEEK) != dayOfWeek);
        return eventDelta;
    }

    /**
     * Updates every promotion's distance from now, sorts the shared static list in place and
     * returns a view of its first three entries.
     */
    private static List<Promotion> getHintEvents(Calendar now) {
        CalendarDate today = new CalendarDate(now);
        Iterator it = Holidays.holidays.iterator();
        while (it.hasNext()) {
            ((Promotion) it.next()).updateDistance(today);
        }
        Collections.sort(Holidays.holidays);
        return Holidays.holidays.subList(0, 3);
    }

    /**
     * viewSetIndex is the type code: 0 weekend, 1 Wednesday, 2 beginner, 3 holiday, 4 everyday, 5
     * short. HINT_POINTS reads as 50 when unset, so a first claim of 10 stores 60.
     */
    private void claimBonus(int amount, int viewSetIndex, SpecialEventKey specialEventKey, View bonusView, Button button, int animTextId, int animLayoutId) {
        this.bonusClaimed = true;
        // A claim offered when a countdown ended is recorded for the time it is made, not for when
        // the dialog opened.
        this.today = Calendar.getInstance();
        PreferenceUtils.putInt(this.quizPrefs, StatKey.HINT_POINTS, PreferenceUtils.getInt(this.quizPrefs, StatKey.HINT_POINTS, 50) + amount);
        int[] viewSet = null;
        if (viewSetIndex == 0) {
            // Clones are passed so the helpers can step their calendars without moving this.today.
            PreferenceUtils.putInt(this.quizPrefs, StatKey.LAST_WEEKEND_BONUS_DATE, RateUsManager.getWeekKey((Calendar) this.today.clone()));
            viewSet = HintBonusViews.weekendsBonusIds;
        } else if (viewSetIndex == 1) {
            PreferenceUtils.putInt(this.quizPrefs, StatKey.LAST_WEDNESDAY_BONUS_DATE, lastWednesdayDate((Calendar) this.today.clone()));
            viewSet = HintBonusViews.wednesdayBonusIdsA;
        } else if (viewSetIndex == 4) {
            PreferenceUtils.putInt(this.quizPrefs, StatKey.LAST_EVERYDAY_BONUS_DATE, toDateKey(this.today));
            viewSet = HintBonusViews.wednesdayBonusIdsB;
        } else if (viewSetIndex == 5) {
            PreferenceUtils.putLong(this.quizPrefs, StatKey.LAST_SHORTLY_BONUS_TIME, this.today.getTimeInMillis());
            viewSet = HintBonusViews.welcomeBonusIdsB;
        } else if (viewSetIndex == 2) {
            // Ending beginner mode also starts the 15-minute wait, so the dialog then shows the
            // short bonus countdown.
            PreferenceUtils.putBoolean(this.quizPrefs, StatKey.BEGINNER_HINTS, false);
            PreferenceUtils.putLong(this.quizPrefs, StatKey.LAST_SHORTLY_BONUS_TIME, this.today.getTimeInMillis());
            viewSet = HintBonusViews.welcomeBonusIdsB;
        } else if (viewSetIndex == 3) {
            // Marks this holiday as claimed so isEventClaimable rejects it from now on. viewSet
            // stays null, so the row only fades out and no countdown follows.
            PreferenceUtils.putBoolean(this.quizPrefs, specialEventKey, false);
        }
        new ScorePopupAnimator(animTextId, animLayoutId, this.dialogLayout, this.activity).show(amount, button, this.dialogLayout);
        fadeOutView(bonusView, viewSet);
        final int completed = LevelManager.getInstance().countSolvedQuestions();
        // After the first claim the cancel listener is replaced once by one that also offers
        // rate-us with the current solved count; cancelListenerSet blocks doing it again on later
        // claims.
        if (isDialogPending() && this.rateUsManager.canShowRateUs(completed)) {
            this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialogInterface) {
                    HintsDialog.this.rateUsManager.showRateUs(completed);
                    HintsDialog.dismissIfNotNeeded(HintsDialog.this.activity, HintsDialog.this.quizPrefs);
                    LevelManager.getInstance().refreshHints(HintsDialog.this.activity);
                }
            });
            this.cancelListenerSet = true;
        }
    }

    /**
     * Hides the claim button and shows the countdown views. A delta of two days or less gets a
     * live timer, while anything further shows a fixed "day month" label built from activeDate.
     */
    private void startCountdown(int daysDelta, final TextView untilText, final LinearLayout untilContainer, CalendarDate activeDate, int button, final int buttonViewSet, final SpecialEventKey specialEventKey, final View bonusView, final int amount, final int animationTextId, final int animationLayoutId) {
        this.dialogLayout.findViewById(button).setVisibility(View.GONE);
        if (untilText != null) {
            untilText.setVisibility(View.VISIBLE);
            ScreenHelpers.logMessage("SpecialEvent", "UntilText: visible");
        }
        if (untilContainer != null) {
            untilContainer.setVisibility(View.VISIBLE);
        }
        if (daysDelta <= 2) {
            final Countdown activeCountdown;
            if (buttonViewSet == 5) {
                // remaining time of the 15 minute bonus, capped at two days
                long remaining = (PreferenceUtils.getLong(this.quizPrefs, StatKey.LAST_SHORTLY_BONUS_TIME, -1L) + 900000) - this.today.getTimeInMillis();
                if (remaining <= 0) {
                    activeCountdown = new Countdown(1000L);
                } else if (remaining > 172800000) {
                    activeCountdown = new Countdown(172800000L);
                } else {
                    activeCountdown = new Countdown(remaining);
                }
            } else {
                activeCountdown = new Countdown(this.today, daysDelta == 2 ? 1 : 0);
            }
            untilText.setText(activeCountdown.formatClock());
            // The parameter is not final, so it is copied into a final local for the anonymous
            // timer to capture.
            final int i = button;
            // Ticks every 1000 ms to refresh the text, and on finish replaces the countdown with
            // the claim button; keeping it in timers lets the dismiss listener cancel it.
            this.timers.add(new CountDownTimer(activeCountdown.toMillis(), 1000) {
                public void onFinish() {
                    HintsDialog.this.showClaimButton(untilContainer, i, buttonViewSet, specialEventKey, bonusView, amount, animationTextId, animationLayoutId);
                }

                public void onTick(long millisUntilFinished) {
                    activeCountdown.setFromMillis(millisUntilFinished);
                    untilText.setText(activeCountdown.formatClock());
                }
            }.start());
        } else {
            Calendar cal = (Calendar) this.today.clone();
            // Calendar months start at 0, while CalendarDate months start at 1. The day is set to
            // the 1st first, so a day past the month's end does not roll into the next month.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.MONTH, activeDate.getMonth() - 1);
            untilText.setText(activeDate.getDay() + " " + dateFormat.format(cal.getTime()));
        }
        untilText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.giveHints_untilText));
    }

    /**
     * Fades from full to 0.1 alpha over 1000 ms, then hides the view while keeping its space. With
     * a view set, updateEventView makes the row visible again in its countdown state; with null,
     * as for holidays, it stays hidden.
     */
    private void fadeOutView(View view, final int[] viewSet) {
        Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.1f);
        fadeOutAnimation.setInterpolator(new LinearInterpolator());
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
                if (viewSet != null) {
                    HintsDialog.this.updateEventView(viewSet, false);
                }
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        fadeOutAnimation.setDuration(1000);
        view.startAnimation(fadeOutAnimation);
    }

    /**
     * Hides the countdown container when there is one, then shows and styles the button with the
     * text "+amount". After a click the button becomes invisible, so the same bonus cannot be
     * claimed twice while it fades.
     */
    private void showClaimButton(LinearLayout untilContainer, int button, final int buttonViewSet, final SpecialEventKey specialEventKey, final View bonusView, final int amount, final int animationTextId, final int animationLayoutId) {
        if (untilContainer != null) {
            untilContainer.setVisibility(View.GONE);
        }
        final Button claimButton = (Button) this.dialogLayout.findViewById(button);
        claimButton.setVisibility(View.VISIBLE);
        BitmapCache.setSizedBackground(this.activity.getResources(), com.facebook.R.attr.panelBackground, claimButton);
        claimButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizes.scaleTextSize(TextSize.giveHints_untilText));
        claimButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HintsDialog.this.claimBonus(amount, buttonViewSet, specialEventKey, bonusView, claimButton, animationTextId, animationLayoutId);
                claimButton.setVisibility(View.INVISIBLE);
            }
        });
        claimButton.setText("+" + amount);
    }

    /**
     * A promotion that is not claimable hides its whole row. At distance 0 it gets a claim button
     * at once; otherwise it gets a countdown, using type code 3 in both cases.
     */
    private void handleEvent(Promotion holiday, int[] holidayIdSet) {
        ScreenHelpers.logMessage("SpecialEvent", "Hnadling: " + holiday.getTitle() + " Layout: " + holidayIdSet[HintBonusViews.holidayBonusLayoutIndex]);
        View bonusView = this.dialogLayout.findViewById(holidayIdSet[HintBonusViews.holidayBonusLayoutIndex]);
        if (!isEventClaimable(holiday, this.quizPrefs)) {
            bonusView.setVisibility(View.GONE);
            ScreenHelpers.logMessage("SpecialEvent", "Disabling: " + holiday.getTitle());
            return;
        }
        bonusView.setVisibility(View.VISIBLE);
        HintBonusViews.bindDayIcon(holidayIdSet, this.activity, holiday, this.dialogLayout);
        HintBonusViews.bindSpecialDay(holiday, this.activity, this.dialogLayout, holidayIdSet);
        LinearLayout holidayCountdownContainer = (LinearLayout) this.dialogLayout.findViewById(holidayIdSet[HintBonusViews.holidayCountdownLayoutIndex]);
        if (holiday.getDistance() == 0) {
            ScreenHelpers.logMessage("SpecialEvent", "CLAIM: " + holiday.getTitle());
            showClaimButton(holidayCountdownContainer, holidayIdSet[HintBonusViews.holidayClaimButtonIndex], 3, new SpecialEventKey(holiday), bonusView, holiday.getWeight(), holidayIdSet[HintBonusViews.holidayHintAnimTextIndex], holidayIdSet[HintBonusViews.holidayHintAnimLayoutIndex]);
            return;
        }
        ScreenHelpers.logMessage("SpecialEvent", "COUNTDOWN: " + holiday.getTitle());
        TextView holidayCountdown = (TextView) this.dialogLayout.findViewById(holidayIdSet[HintBonusViews.holidayCountdownTextIndex]);
        startCountdown(holiday.getDistance(), holidayCountdown, holidayCountdownContainer, holiday.getActiveDate(), holidayIdSet[HintBonusViews.holidayClaimButtonIndex], 3, new SpecialEventKey(holiday), bonusView, holiday.getWeight(), holidayIdSet[HintBonusViews.holidayHintAnimTextIndex], holidayIdSet[HintBonusViews.holidayHintAnimLayoutIndex]);
    }

    private void showClaimedEvent(int[] viewSet) {
        // A resource id of 0 or less means the row has no countdown layout, and null is passed on,
        // which showClaimButton accepts.
        int countdownResId = viewSet[HintBonusViews.welcomeCountdownLayoutIndex];
        LinearLayout bonusCountdown = null;
        if (countdownResId > 0) {
            bonusCountdown = (LinearLayout) this.dialogLayout.findViewById(countdownResId);
        }
        View parentView = this.dialogLayout.findViewById(viewSet[HintBonusViews.welcomeLayoutIndex]);
        // The type code comes from welcomeAmountIndex and the hint amount shown on the button
        // comes from welcomePlusHintsAmountIndex.
        showClaimButton(bonusCountdown, viewSet[HintBonusViews.welcomeClaimButtonIndex], viewSet[HintBonusViews.welcomeAmountIndex], null, parentView, viewSet[HintBonusViews.welcomePlusHintsAmountIndex], viewSet[HintBonusViews.welcomeHintAnimTextIndex], viewSet[HintBonusViews.welcomeHintAnimLayoutIndex]);
    }

    /**
     * A claimable row shows its button and uses -1 as the delta; otherwise the button is hidden
     * and a countdown started, which returns the days until the event.
     */
    private void updateEventView(int[] viewSet, boolean claim) {
        int i;
        int eventDelta;
        if (claim) {
            ScreenHelpers.logMessage("HintsDialog", "Action: " + viewSet[HintBonusViews.welcomeAmountIndex] + " CLAIM");
            showClaimedEvent(viewSet);
            eventDelta = -1;
        } else {
            ScreenHelpers.logMessage("HintsDialog", "Action: " + viewSet[HintBonusViews.welcomeAmountIndex] + " TIME TO EVENT");
            eventDelta = hideEventAndCount(viewSet);
        }
        this.dialogLayout.findViewById(viewSet[HintBonusViews.welcomeLayoutIndex]).setVisibility(View.VISIBLE);
        TextView bonusView = HintBonusViews.styleBonusText(viewSet, this.dialogLayout);
        int amount = viewSet[HintBonusViews.welcomeAmountIndex];
        // Type code 4 is the everyday bonus; its label follows the weekday of the next claim. With
        // delta 3 on a Friday, that is Friday plus 2 days, i.e. Sunday.
        if (amount == 4) {
            // text depends on the weekday of the next everyday bonus
            int delta;
            int weekDay = today.get(Calendar.DAY_OF_WEEK);
            if (eventDelta > 1) {
                Calendar delay = (Calendar) today.clone();
                delay.add(Calendar.DAY_OF_YEAR, eventDelta - 1);
                delta = delay.get(Calendar.DAY_OF_WEEK);
            } else {
                delta = weekDay;
            }
            // The countdown label for a weekday uses the same resource as the claim label for the
            // following weekday, e.g. not-claimable on Monday and claimable on Tuesday both use
            // large.
            if (delta == Calendar.MONDAY) {
                i = claim ? com.facebook.R.id.inline : com.facebook.R.id.large;
            } else if (delta == Calendar.TUESDAY) {
                i = claim ? com.facebook.R.id.large : com.facebook.R.id.left;
            } else if (delta == Calendar.WEDNESDAY) {
                i = claim ? com.facebook.R.id.left : com.aiming.mdt.R.id.item_touch_helper_previous_elevation;
            } else if (delta == Calendar.THURSDAY) {
                i = claim ? com.aiming.mdt.R.id.item_touch_helper_previous_elevation : com.facebook.R.id.info;
            } else if (delta == Calendar.FRIDAY) {
                i = claim ? com.facebook.R.id.info : R.id.invisible;
            } else if (delta == Calendar.SATURDAY) {
                i = claim ? R.id.invisible : com.facebook.R.id.italic;
            } else {
                i = claim ? com.facebook.R.id.italic : com.facebook.R.id.inline;
            }
            bonusView.setText(this.activity.getString(i));
        }
        // Type code 5, the short bonus, always gets one fixed label.
        if (amount == 5) {
            bonusView.setText(this.activity.getString(com.facebook.R.id.listMode));
        }
    }

    // the short bonus becomes available 15 minutes after the last one
    private static boolean isShortlyBonusDue(Calendar today, LevelPreferences quizPrefs) {
        // With no stored time, -1 + 900000 ms lies in the past, so the bonus is due; exactly at
        // the target it is not due yet, since the check is strict.
        long target = PreferenceUtils.getLong(quizPrefs, StatKey.LAST_SHORTLY_BONUS_TIME, -1L) + 900000;
        ScreenHelpers.logMessage("HintsDialog", "Shortly hints time check: " + (today.getTimeInMillis() - target));
        return today.getTimeInMillis() > target;
    }

    private static boolean isEventClaimable(Promotion holiday, LevelPreferences quizPrefs) {
        // A promotion without an active date or more than 30 days away is never offered; otherwise
        // its stored flag decides, reading true until claimed.
        if (holiday.getActiveDate() == null || holiday.getDistance() > 30) {
            return false;
        }
        return PreferenceUtils.getBoolean(quizPrefs, new SpecialEventKey(holiday), true);
    }

    /**
     * True in beginner mode, when the short, everyday or weekend bonus is due, or when one of the
     * first three promotions is claimable today. The call also updates the distances and reorders
     * the shared holiday list.
     */
    public static boolean shouldShowHints(LevelPreferences quizPrefs) {
        if (RateUsManager.isBeginnerHintsEnabled(quizPrefs)) {
            return true;
        }
        Calendar now = Calendar.getInstance();
        if (isShortlyBonusDue(now, quizPrefs) || isEverydayBonusDue(now, quizPrefs) || RateUsManager.shouldGiveWeekendBonus(quizPrefs, now)) {
            return true;
        }
        List<Promotion> events = getHintEvents(now);
        Collections.sort(events);
        for (int i = 0; i < events.size() && i < 3; i++) {
            Promotion holiday = events.get(i);
            if (isEventClaimable(holiday, quizPrefs) && holiday.getDistance() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Steps back day by day to the most recent Wednesday, counting today, and changes the given
     * calendar; from a Saturday it goes back three days.
     */
    private static int lastWednesdayDate(Calendar calendar) {
        while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY) {
            calendar.add(Calendar.DAY_OF_YEAR, -1);
        }
        return toDateKey(calendar);
    }

    private int showEventCountdown(int[] viewSet) {
        // Stays 1 for the short bonus and when no everyday claim is stored, so those rows always
        // take the live-timer path.
        int daysDelta = 1;
        Calendar dateOfEvent = (Calendar) this.today.clone();
        if (viewSet[HintBonusViews.welcomeAmountIndex] == 4) {
            int lastEverydayBonusDate = PreferenceUtils.getInt(this.quizPrefs, StatKey.LAST_EVERYDAY_BONUS_DATE, -1);
            ScreenHelpers.logMessage("HintsDialog", "Last everyday bonus date " + lastEverydayBonusDate);
            if (lastEverydayBonusDate != -1) {
                CalendarDate currentDate = new CalendarDate(this.today);
                ScreenHelpers.logMessage("HintsDialog", "EverydayBonus: Current date  " + currentDate.toString());
                // Splits the key year*10000 + month*100 + day back into its parts; the next event
                // is the day after the last claim.
                int year = lastEverydayBonusDate / 10000;
                int month = (lastEverydayBonusDate % 10000) / 100;
                CalendarDate nextEventDate = new CalendarDate(year, month, (lastEverydayBonusDate % 100) + 1);
                ScreenHelpers.logMessage("HintsDialog", "EverydayBonus: Next event date  " + nextEventDate.toString());
                daysDelta = currentDate.compareWindow(nextEventDate);
            }
            ScreenHelpers.logMessage("HintsDialog", "Everyday days until event: " + daysDelta);
        } else if (viewSet[HintBonusViews.welcomeAmountIndex] != 5) {
            // Other codes count the days to the weekday stored at welcomeNoneIndex and move
            // dateOfEvent to that day, which becomes activeDate below.
            daysDelta = daysUntilWeekday(viewSet[HintBonusViews.welcomeNoneIndex], dateOfEvent);
        }
        TextView untilText = (TextView) this.dialogLayout.findViewById(viewSet[HintBonusViews.welcomeCountdownTextIndex]);
        untilText.setVisibility(View.VISIBLE);
        LinearLayout untilContainer = (LinearLayout) this.dialogLayout.findViewById(viewSet[HintBonusViews.welcomeCountdownLayoutIndex]);
        untilContainer.setVisibility(View.VISIBLE);
        startCountdown(daysDelta, untilText, untilContainer, new CalendarDate(dateOfEvent), viewSet[HintBonusViews.welcomeClaimButtonIndex], viewSet[HintBonusViews.welcomeAmountIndex], null, this.dialogLayout.findViewById(viewSet[HintBonusViews.welcomeLayoutIndex]), viewSet[HintBonusViews.welcomePlusHintsAmountIndex], viewSet[HintBonusViews.welcomeHintAnimTextIndex], viewSet[HintBonusViews.welcomeHintAnimLayoutIndex]);
        return daysDelta;
    }

    /**
     * Shows the light bulb only when shouldShowHints finds nothing left to claim.
     */
    private static void dismissIfNotNeeded(Activity activity, LevelPreferences quizPrefs) {
        if (!shouldShowHints(quizPrefs)) {
            LevelManager.getInstance().showLightBulb(activity);
        }
    }

    /**
     * True only between the first claim and the installation of the rate-us listener.
     */
    private boolean isDialogPending() {
        return this.bonusClaimed && !this.cancelListenerSet;
    }

    private static boolean isEverydayBonusDue(Calendar today, LevelPreferences quizPrefs) {
        int lastEverydayBonusDate = PreferenceUtils.getInt(quizPrefs, StatKey.LAST_EVERYDAY_BONUS_DATE, -1);
        // Never claimed (-1) means due; otherwise due on any later date key, so a second claim on
        // the same day is refused.
        return lastEverydayBonusDate == -1 || toDateKey(today) > lastEverydayBonusDate;
    }

    // date encoded as a yyyyMMdd integer
    private static int toDateKey(Calendar today) {
        // MONTH is zero-based, hence the +1. Because year, month and day fill separate decimal
        // places, keys compare in date order, as isEverydayBonusDue requires.
        return (today.get(Calendar.YEAR) * 10000) + ((today.get(Calendar.MONTH) + 1) * 100) + today.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Hides the claim button before starting the countdown, and returns the countdown's day delta.
     */
    private int hideEventAndCount(int[] viewSet) {
        this.dialogLayout.findViewById(viewSet[HintBonusViews.welcomeClaimButtonIndex]).setVisibility(View.GONE);
        return showEventCountdown(viewSet);
    }

    public void show() {
        this.dialog.show();
    }
}
