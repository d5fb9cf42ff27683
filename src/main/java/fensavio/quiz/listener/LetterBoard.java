/*
 * Builds a letter-puzzle board: a grid of answer slots, one per non-space character of the answer,
 * and a pool of letter buttons the player taps to fill those slots. The constructor sizes tiles
 * from the screen width, then buildAnswerArea wraps the words across as few rows as fit and
 * restores saved slot and hint state, and buildLetterPool creates the pool and links restored
 * slots back to their pool buttons. The arrays filled, locked, punctuation, answerButtons and
 * sourceButtons share one index, the slot position in the answer with spaces dropped. Slot
 * letters, locked hints, pool letters and selection modes are stored in preferences after each
 * change. startLetterSelection or startWordSelection must run before a slot click is handled in
 * selection mode, because those clicks restore the snapshots they take.
 */
package fensavio.quiz.listener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import fensavio.quiz.BitmapCache;
import fensavio.quiz.LevelManager;
import fensavio.quiz.LevelPreferences;
import fensavio.quiz.ScreenHelpers;
import fensavio.quiz.PreferenceUtils;
import fensavio.quiz.StatKey;
import fensavio.quiz.model.Question;
import fensavio.quiz.ui.ClickGuard;

/**
 * Renders an answer on a button board and buttons to play with.
 */
public class LetterBoard {
	/**
	 * WHITE is the text of letter slots and BLACK the text of punctuation and pool buttons; GREEN,
	 * BLUE and RED cycle by word during word selection, and RED also marks unknown slots during
	 * letter selection.
	 */
	private static final int WHITE = Color.parseColor("#FFFFFFFF");
	private static final int BLACK = Color.parseColor("#FF000000");
	private static final int RED = Color.parseColor("#FFDD0000");
	private static final int GREEN = Color.parseColor("#FF00DD00");
	private static final int BLUE = Color.parseColor("#FF0000DD");
	/**
	 * Pool row margin, set to poolTileSize / 14 in buildLetterPool and read by createRow.
	 */
	private int spacing;
	/**
	 * Pool visibilities taken by hidePoolButtons and put back by restorePoolButtons, which then
	 * sets this to null.
	 */
	private int[] savedVisibilities;

	/**
	 * Slot texts saved before selection mode overwrote them with "?"; a null entry means that slot
	 * was not overwritten.
	 */
	private CharSequence savedHints[];
	/**
	 * Sum of word lengths, which is the answer length without spaces; it sizes the slot arrays and
	 * bounds canFitWords.
	 */
	private int totalLength;
	/**
	 * Last character typed by typeWord; addWordDivider reads it to skip the divider after a
	 * hyphen.
	 */
	private char lastLetter;
	/**
	 * Answer without spaces, computed once on first use by getAnswerChars.
	 */
	private String normalizedAnswer;
	private String[] words;
	private LinearLayout wordContainer;
	private LinearLayout answerRow;
	private int tileGap;
	private int bottomPadding;
	private int textSize;
	int columns = 8;
	/**
	 * Next slot index that addAnswerLetter writes, advanced once per character during layout.
	 */
	private int cursor;
	private Button[] answerButtons;
	/**
	 * For each slot, the pool button whose letter sits there, or null when the slot holds no pool
	 * letter.
	 */
	private Button[] sourceButtons;
	private LinearLayout letterPool;
	private LevelPreferences quizState;
	private Context context;
	/**
	 * filled, locked and punctuation run parallel to answerButtons; punctuation slots start out
	 * filled and locked.
	 */
	private boolean filled[];
	private boolean locked[];
	private boolean punctuation[];
	private String answerText;
	private LevelManager settings;
	private List<Button> poolButtons;
	private int letterCount;
	private int boardWidth;

	private int tileSize;
	private int poolTileSize;
	private boolean letterSelectionMode = false;
	private boolean wordSelectionMode = false;
	/**
	 * One length per word, in answer order; summing them maps a slot index to its word.
	 */
	private List<Integer> wordLengths = new ArrayList<Integer>();
	/**
	 * Slots filled by the player, in placement order, used as the undo stack; hint placements are
	 * never added.
	 */
	private List<Integer> filledIndices = new ArrayList<Integer>();
	/**
	 * Told which slot ended a letter or word selection.
	 */
	private ButtonBinder listener = null;
	private NavigationListener callback;

	public LetterBoard(LevelPreferences preferences, LinearLayout answerContainer,
			LinearLayout poolContainer, Context context, Question question,
			NavigationListener callback) {
		// The question id is the answer; it is uppercased with English rules so the letters match
		// the A to Z pool letters.
		this.answerText = question.getId().toUpperCase(new Locale("En"));
		this.quizState = preferences;
		this.context = context;
		this.callback = callback;
		settings = LevelManager.getInstance();
		boardWidth = settings.getScreenWidth();
		// Answer tiles take a tenth of the width and pool tiles an eighth, so a width of 800 gives
		// 80 and 100 pixels.
		tileSize = boardWidth / 10;
		poolTileSize = boardWidth / 8;
		// The stored letters hold one character per slot, with '#' for an empty slot; on first
		// play the string is empty.
		String letters = PreferenceUtils.getString(preferences, StatKey.LETTERS, "");
		// The answer area goes first because it creates the filled array the pool click handlers
		// read.
		buildAnswerArea(answerContainer, letters, PreferenceUtils.getString(preferences, StatKey.LOCKED_LETTERS, null));
		buildLetterPool(poolContainer, letters, answerText, callback);
	}

	/**
	 * The pressed state shows the plain slot drawable and every other state the raised one, both
	 * square at tileSize; StateListDrawable uses the first matching entry, so WILD_CARD has to be
	 * added last or it would hide the pressed state.
	 */
	private StateListDrawable createButtonDrawable(int tileSize) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[]{android.R.attr.state_pressed}, BitmapCache.createDrawable(context.getResources(), R.attr.navigationIcon, tileSize, tileSize));
		drawable.addState(StateSet.WILD_CARD, BitmapCache.createDrawable(context.getResources(), R.attr.logo, tileSize, tileSize));
		return drawable;
	}

	/**
	 * Letter slots get the slot background and white text, while punctuation shows its own
	 * character in black on a transparent, unclickable button; with tileSize 80, a letter slot is
	 * 80 wide and a punctuation slot 48 wide.
	 */
	private Button createLetterButton(boolean addSpacing, boolean isLetter, char character) {
		Button button = new Button(context);
		if (isLetter) {
			BitmapCache.applyBackground(getSlotDrawable(), button);
			button.setTextColor(WHITE);
		} else {
			button.setTextColor(BLACK);
			button.setText("" + character);
			button.setClickable(false);
			button.setBackgroundColor(Color.TRANSPARENT);
		}
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		if (addSpacing) {
			layoutParams.setMargins(0, 0, tileGap, 0);
		}
		button.setPadding(0, 0, 0, bottomPadding);
		// if divider change layout
		if (isLetter) {
			layoutParams.height = tileSize;
			layoutParams.width = tileSize;
		} else {
			layoutParams.height = tileSize;
			layoutParams.width = (int) (tileSize * 0.6f);
		}
		button.setGravity(Gravity.CENTER);
		button.setLayoutParams(layoutParams);
		return button;
	}

	/**
	 * Appends a row to letterPool, so letterPool must already be set; only the last row gets a
	 * double bottom margin.
	 */
	private LinearLayout createRow(Context context, boolean isLastRow) {
		LinearLayout row = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		int bottomMargin = isLastRow ? spacing * 2 : 0;
		params.setMargins(0, spacing, 0, bottomMargin);
		row.setLayoutParams(params);
		row.setGravity(Gravity.CENTER);
		letterPool.addView(row);
		return row;
	}

	/**
	 * Non-letters are marked filled and locked at creation, so they never take a pool letter,
	 * ignore clicks and are skipped by every reveal.
	 */
	private void addAnswerLetter(char character) {
		boolean isLetter = Character.isLetter(character);
		answerButtons[cursor] = createLetterButton(true, isLetter, character);
		if (!isLetter) {
			filled[cursor] = true;
			locked[cursor] = true;
			punctuation[cursor] = true;
		}
		answerRow.addView(answerButtons[cursor]);
		cursor++;
	}

	private void placeLetter(int index, Button button) {
		placeLetterWithFlags(index, button, true, true);
	}

	/**
	 * Copies the pool button's letter into the slot, links it as the slot's source and hides it;
	 * the slot is not checked for a letter already, so callers pass an empty slot.
	 */
	private void placeLetterWithFlags(int index, Button button, boolean trackFilled, boolean save) {
		answerButtons[index].setText(button.getText());
		filled[index] = true;
		sourceButtons[index] = button;
		button.setVisibility(View.INVISIBLE);
		button.requestLayout();
		if (trackFilled) {
			filledIndices.add(index);
		}
		if (save) {
			saveLetters();
		}
	}

	/**
	 * Returns the slot's pool button to view and unlinks it, so the slot must have a source
	 * button; the Integer.valueOf call removes the index by value, not by list position.
	 */
	private void removeLetter(int index, boolean trackFilled, boolean save) {
		answerButtons[index].setText("");
		filled[index] = false;
		sourceButtons[index].setVisibility(View.VISIBLE);
		sourceButtons[index].requestLayout();
		sourceButtons[index] = null;

		if (trackFilled) {
			filledIndices.remove(Integer.valueOf(index));
		}
		if (save) {
			saveLetters();
		}
	}

	/**
	 * A hint placement is neither added to the undo stack nor saved here; callers save letters and
	 * locks afterwards.
	 */
	private void placeHintLetter(Button button, int index) {
		placeLetterWithFlags(index, button, false, false);
		lockSlot(index);
	}

	/**
	 * Colour follows wordIndex % 3, so words 0, 1, 2 and 3 get green, blue, red and green again.
	 * Locked slots keep their letter and background and are only recoloured, while unlocked slots
	 * get "?" and the pressable drawable.
	 */
	private void styleSlotButton(Button button, int wordIndex, boolean isLocked) {
		if (!isLocked) {
			button.setText("?");
		}
		int colorIndex = wordIndex % 3;
		if (colorIndex == 0) {
			button.setTextColor(GREEN);
		} else if (colorIndex == 1) {
			button.setTextColor(BLUE);
		} else {
			button.setTextColor(RED);
		}
		if (!isLocked) {
			BitmapCache.applyBackground(createButtonDrawable(tileSize), button);
		}
	}

	/**
	 * Links a pool button to the first unclaimed slot whose stored letter equals it and marks that
	 * letter '#' so a duplicate goes to another slot. With stored "AB#A" and two A buttons, the
	 * first A links to slot 0 and the second to slot 3.
	 */
	private void assignSourceButton(Button button, char[] answerChars, char letter) {
		for (int i = 0; i < answerChars.length; i++) {
			if (answerChars[i] == '#') {
				continue;
			}
			if (answerChars[i] == letter) {
				button.setVisibility(View.INVISIBLE);
				sourceButtons[i] = button;
				answerChars[i] = '#';
				break;
			}
		}
	}

	/**
	 * Lays out the slots, restores saved letters and locks, then wires slot clicks. The restored
	 * letters get text only here; buildLetterPool links them to pool buttons later.
	 */
	private void buildAnswerArea(LinearLayout container, String storedLetters, String lockedLetters) {
		wordContainer = container;
		words = answerText.split(" ");
		computeWordLengths(words);
		answerButtons = new Button[totalLength];
		filled = new boolean[totalLength];
		locked = new boolean[totalLength];
		punctuation = new boolean[totalLength];
		// With tileSize 80 this gives text 56, bottom padding 16 and a gap of 8 pixels.
		textSize = (int) (tileSize * 0.7f);
		bottomPadding = (int) (tileSize * 0.2f);
		tileGap = tileSize / 10;
		cursor = 0;
		layoutWords(words, findMinimumLines(words));

		// Each stored character maps to the slot at the same index, and '#' leaves that slot
		// empty.
		if (storedLetters != null && storedLetters.length() > 0) {
			ScreenHelpers.logMessage("QWD", storedLetters);
			char[] letters = storedLetters.toCharArray();
			int index = 0;
			for (char letter : letters) {
				if (letter != '#') {
					answerButtons[index].setText("" + letter);
					filled[index] = true;
				}
				index++;
			}
		}
		if (lockedLetters != null && lockedLetters.length() > 0) {
			char[] chars = lockedLetters.toCharArray();
			int index = 0;
			for (char letter : chars) {
				if (letter != '#') {
					lockSlot(index);
				}
				index++;
			}
		}
		// Restored user letters are pushed in slot order, so undo clears the rightmost one first;
		// locks, including punctuation, are left out.
		for (int i = 0; i < filled.length; i++) {
			if (filled[i] && !locked[i]) {
				filledIndices.add(i);
			}
		}
		for (int i = 0; i < answerButtons.length; i++) {
			final int index = i;
			answerButtons[i].setOnClickListener(new ClickGuard() {
				@Override
				public void onDebouncedClick(View v) {
					// Locked slots ignore clicks; a selection mode takes priority over clearing a
					// filled slot.
					if (!locked[index]) {
						if (letterSelectionMode) {
							onLetterSelected(index);
						} else if (wordSelectionMode) {
							onWordSelected(index);
						} else if (filled[index]) {
							clearSlot(index);
						}
					}
				}
			});


		}
	}

	/**
	 * Builds the pool in rows of 7 and hooks each button to fill the first empty slot. The local
	 * textSize and bottomPadding hide the fields and are sized from poolTileSize.
	 */
	private void buildLetterPool(LinearLayout container, String letters, String answerText, NavigationListener callback) {
		letterPool = container;
		letterCount = answerText.replaceAll(" ", "").length();

		letterPool.setOrientation(LinearLayout.VERTICAL);
		spacing = poolTileSize / 14;
		int textSize = (int) (poolTileSize * 0.7f);
		int bottomPadding = (int) (poolTileSize * 0.2f);
		char[] allLetters = buildPoolLetters(answerText.replaceAll(" ", ""), context);
		// The first row is the last one only when the pool has 7 letters or fewer.
		LinearLayout row = createRow(context, allLetters.length <= 7);
		poolButtons = new ArrayList<Button>(allLetters.length);
		char[] answerChars = letters.toCharArray();
		sourceButtons = new Button[letterCount];
		int letterIndex = 0;
		int totalPlaced = 0;
		for (char letter : allLetters) {
			Button button = new Button(context);
			button.setTextColor(BLACK);
			row.addView(button);
			letterIndex++;
			totalPlaced++;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.height = poolTileSize;
			layoutParams.width = poolTileSize;
			// A new row opens after each seventh button as long as buttons remain. With 14
			// letters, the row opened after button 7 sees 14 − 7 = 7 left and gets the last-row
			// margin; the seventh button of a row and the final button get no right margin.
			if (letterIndex >= 7 && totalPlaced < allLetters.length) {
				letterIndex = 0;
				boolean isLastRow = allLetters.length - totalPlaced <= 7;
				row = createRow(context, isLastRow);
			} else if (totalPlaced < allLetters.length) {
				layoutParams.setMargins(0, 0, spacing, 0);
			}
			BitmapCache.applyBackground(createButtonDrawable(poolTileSize), button);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			button.setPadding(0, 0, 0, bottomPadding);
			button.setLayoutParams(layoutParams);
			button.setText(letter + "");
			// Buttons whose letter was restored into a slot start hidden and linked to that slot.
			assignSourceButton(button, answerChars, letter);
			button.setOnClickListener(new ClickGuard() {
				@Override
				public void onDebouncedClick(View v) {
					// if unused
					if (button.getVisibility() == View.VISIBLE) {
						// if all buttons are filled the button will stay visible
						boolean allFilled = true;
						for (int i = 0; i < filled.length; i++) {
							if (!filled[i]) {
								allFilled = false;
								break;
							}
						}
						if (!allFilled) {
							// A hidden pool button is already in a slot, and a full board takes no
							// more letters.
							fillFirstEmptySlot(button);
							// on a complete answer notify the callback
							notifyCompletion();
						}
					}
				}

			});
			poolButtons.add(button);
		}
	}

	/**
	 * Types the first letterCount characters of word into slots; typeWord("PLANET", 3) adds P, L
	 * and A and leaves lastLetter as 'A'.
	 */
	private void typeWord(String word, int letterCount) {
		int count = 0;
		char chars[] = word.toCharArray();
		for (char letter : chars) {
			addAnswerLetter(letter);
			lastLetter = letter;
			count++;
			if (count >= letterCount) {
				break;
			}
		}

	}

	/**
	 * Fills one new row per call and recurses for the rest, treating a row as 16 half tiles where
	 * a letter takes 2 and a space 1. On the final line every remaining word goes in the row;
	 * otherwise the first word decides whether the row holds it alone, packs more words or splits
	 * a word with a divider.
	 */
	private void layoutWords(String[] wordRange, int lineCount) {
		addAnswerRow();
		if (lineCount == 1) {
			int wordIndex = 0;
			for (String word : wordRange) {
				typeWholeWord(word);
				wordIndex++;
				if (wordIndex < wordRange.length) {
					addSpacerTile();
				}
			}
		} else {
			// Seven or eight letters take 14 or 16 half tiles, which leaves no room for a space
			// and another letter, so the word gets the row to itself.
			if (7 <= wordRange[0].length() && wordRange[0].length() <= 8) {
				typeWholeWord(wordRange[0]);
				String remainingWords[] = withoutFirstWord(wordRange);
				layoutWords(remainingWords, lineCount - 1);

			} else if (wordRange[0].length() < 7) {
				typeWholeWord(wordRange[0]);
				String nextLine[] = withoutFirstWord(wordRange);
				if (canFitWords(nextLine, lineCount - 1)) {
					layoutWords(nextLine, lineCount - 1);
					return;
				}

				// free half tiles left on this line after the first word and a space
				int emptyTiles = 16 - wordRange[0].length() * 2 - 1;
				// A following word fits if it needs no more than the remaining half tiles, so a
				// 4-letter word needs 8 of those 9.
				if (emptyTiles >= wordRange[1].length() * 2) {
					boolean restFits = false;
					int addedWords = 1;
					// Each added word uses its letters plus one space; nextLine is trimmed in step
					// with addedWords so it always starts at the first word not yet placed.
					while (emptyTiles >= wordRange[addedWords].length() * 2) {
						addSpacerTile();
						typeWholeWord(wordRange[addedWords]);
						emptyTiles = emptyTiles - wordRange[addedWords].length() * 2 - 1;
						addedWords++;

						nextLine = withoutFirstWord(nextLine);
						if (canFitWords(nextLine, lineCount - 1)) {
							restFits = true;
							break;
						}
					}
					if (restFits) {
						layoutWords(nextLine, lineCount - 1);
						return;
					}

				} else {
					// The split word below needs a gap before its first part.
					addSpacerTile();
				}
				// division line
				int lettersTaken;
				// One half tile is kept for the divider, so 9 free half tiles give 4 letters and 8
				// give 3.
				if (emptyTiles % 2 == 1) {
					lettersTaken = emptyTiles / 2;
				} else {
					lettersTaken = emptyTiles / 2 - 1;
				}
				if (lettersTaken > 0) {
					typeWord(nextLine[0], lettersTaken);
					// nextLine is a new array from withoutFirstWord, so cutting its first word
					// leaves words untouched; the remainder starts the next row.
					nextLine[0] = nextLine[0].substring(lettersTaken);
				}
				addWordDivider();
				// next line
				layoutWords(nextLine, lineCount - 1);
			} else {
				// A word longer than 8 letters cannot sit in one row, so its head stays here and
				// its tail starts the next line.
				int maxTaken = 6;
				int takenCount = maxTaken;
				String[] nextLine = new String[wordRange.length];
				// the rest of the long word and the following words go to the next lines
				for (int i = 1; i < wordRange.length; i++) {
					nextLine[i] = wordRange[i];
				}
				nextLine[0] = wordRange[0].substring(maxTaken);
				// shorten the line while the rest still fits
				while (takenCount >= 5 && ((totalLength - takenCount) / (lineCount - 1) <= takenCount) &&
				        canFitWords(nextLine, lineCount - 1)) {
					takenCount--;
					nextLine[0] = wordRange[0].substring(takenCount);
				}
				// can't fit word on next line
				takenCount++;
				nextLine[0] = wordRange[0].substring(takenCount);
				typeWord(wordRange[0], takenCount);
				addWordDivider();
				layoutWords(nextLine, lineCount - 1);
			}
		}
	}

	/**
	 * Each answer character can match once because a match is replaced by '#'; with "AAB", "A"
	 * matches twice and fails the third time.
	 */
	private boolean consumeMatchingChar(String wanted, char[] remaining) {
		boolean found = false;
		for (int i = 0; i < remaining.length; i++) {
			if (remaining[i] == '#') {
				continue;
			}
			if (wanted.equals("" + remaining[i])) {
				remaining[i] = '#';
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Returns the pool letters and stores them in the preferences. The pool always contains the letters in the
	 * answer and some extra random letters to fill it up to a multiple of 7.
	 */
	private char[] buildPoolLetters(String answerText, Context context) {
		char[] helpers;
		// Saved pool letters are reused, so a level shows the same pool in every session.
		String guessingLetters = PreferenceUtils.getString(quizState, StatKey.GUESSING_LETTERS, null);
		if (guessingLetters != null) {
			helpers = guessingLetters.toCharArray();
		} else {
			// fill answer
			StringBuilder answerLetters = new StringBuilder();
			char[] answerCharacters = answerText.toCharArray();
			for (char character : answerCharacters) {
				// Only letters enter the pool; punctuation is already in place on the board.
				if (Character.isLetter(character)) {
					answerLetters.append(character);
				}
			}
			int helperCount = fillerCount(answerLetters.length());
			List<Integer> numericHelpers = new ArrayList<Integer>();
			answerCharacters = answerLetters.toString().toCharArray();
			for (char character : answerCharacters) {
				numericHelpers.add((int) character);
			}
			for (int i = 0; i < helperCount; i++) {
				numericHelpers.add((int) randomLetter());
			}
			// Sorting by character code puts the pool in alphabetical order, so the pool does not
			// give away the answer's letter order.
			Collections.sort(numericHelpers);
			helpers = new char[numericHelpers.size()];
			StringBuilder helperString = new StringBuilder();
			int index = 0;
			for (Integer helperCode : numericHelpers) {
				char helper = (char) helperCode.intValue();
				helpers[index] = helper;
				helperString.append(helper);
				index++;
			}
			PreferenceUtils.putString(quizState, StatKey.GUESSING_LETTERS, helperString.toString());
		}
		return helpers;
	}

	/**
	 * Returns a new, shorter array and leaves the input unchanged; the input needs at least one
	 * word.
	 */
	private String[] withoutFirstWord(String[] box) {
		String nextLine[] = new String[box.length - 1];
		for (int i = 0; i < nextLine.length; i++) {
			nextLine[i] = box[i + 1];
		}
		return nextLine;
	}

	/**
	 * Up to 4 letters pad the pool to 7, so 3 letters get 4 fillers. Longer answers pad to the
	 * smallest multiple of 7 that is at least 14 and not below count: 5 gets 9, 14 gets 0 and 15
	 * gets 6.
	 */
	private int fillerCount(int count) {
		int fillerCount;
		if (count <= 4) {
			fillerCount = 7 - count;
		} else {
			int multiplier = 2;
			while (count > multiplier * 7) {
				multiplier++;
			}
			int multiplierRemainder = multiplier * 7 - count;
			fillerCount = multiplierRemainder;
		}
		return fillerCount;
	}

	/**
	 * Tries 1, 2, 3 lines and so on until canFitWords accepts the count.
	 */
	private int findMinimumLines(String[] wordRange) {
		int usedLines = 1;
		while (!canFitWords(wordRange, usedLines)) {
			usedLines++;
		}
		return usedLines;
	}

	/**
	 * Marks an unlocked slot as selectable during letter selection.
	 */
	private void markButtonUnknown(Button button) {
		button.setText("?");
		button.setTextColor(RED);
		BitmapCache.applyBackground(createButtonDrawable(tileSize), button);
	}

	private void typeWholeWord(String word) {
		typeWord(word, word.length());

	}

	/**
	 * Used when no visible pool button has the needed letter: the first slot that wrongly holds it
	 * gives up its pool button, which is moved into the target slot and locked. If no slot holds
	 * it wrongly, the target stays empty. The removal is not saved here.
	 */
	private void moveLetterToSlot(String letter, int index) {
		char[] chars = getAnswerChars();
		for (int i = 0; i < filled.length; i++) {
			String correct = "" + chars[i];
			if (filled[i] && answerButtons[i].getText().equals(letter) && !answerButtons[i].getText().equals(correct)) {
				// move from one slot to another
				Button sourceButton = sourceButtons[i];
				removeLetter(i, true, false);
				placeLetterWithFlags(index, sourceButton, false, false);
				lockSlot(index);
				break;
			}
		}
	}

	/**
	 * Two shortcuts accept the count: a single word shorter than usedLines × 8 − 1 letters, which
	 * is under 15 for two lines and can be split with dividers, or at most usedLines words of at
	 * most 8 letters each, one per line. Otherwise the count fails if the letters alone exceed 8
	 * per line, and the rows are simulated.
	 */
	private boolean canFitWords(String[] box, int usedLines) {
		boolean fits = true;
		if (!(box.length == 1 && box[0].length() < usedLines * 8 - 1)
				&& !(box.length <= usedLines && allWordsShort(box))) {
			if (usedLines * 8 < totalLength) {
				fits = false;
			}
			// verify capacity
			else {
				int letterIndex = 0;
				int wordIndex = 0;
				int columnCounter = 0;
				int lineIndex = 0;
				while (wordIndex < box.length && lineIndex < usedLines) {
					// each letter takes two half tiles
					while (letterIndex < box[wordIndex].length() && columnCounter < 16) {
						letterIndex++;
						columnCounter += 2;
					}
					// skip space if word ends and next starts
					if (letterIndex >= box[wordIndex].length()) {
						wordIndex++;
						columnCounter++;
						letterIndex = 0;
					}
					// line is full, continue on the next line
					if (columnCounter >= 16 && ++lineIndex < usedLines) {
						if (letterIndex > 0) {
							letterIndex--;
						} else if (wordIndex > 0) {
							wordIndex--;
							letterIndex = box[wordIndex].length() - 1;
						}
						columnCounter = 0;
					}
				}
				// Every word must be placed; a counter below 18 allows a full 16 half tiles plus
				// the trailing space.
				fits = wordIndex >= box.length && columnCounter < 18;
			}
		}
		return fits;
	}

	/**
	 * A player removal: it updates the undo stack and saves the letters.
	 */
	private void clearSlot(int index) {
		removeLetter(index, true, true);
	}

	/**
	 * Restores the normal slot look after selection mode.
	 */
	private void resetButtonColor(Button button) {
		BitmapCache.applyBackground(getSlotDrawable(), button);
		button.setTextColor(WHITE);
	}

	/**
	 * True when each word fits in one row of 8 tiles; an empty array gives true.
	 */
	private boolean allWordsShort(String[] box) {
		for (String word : box) {
			if (word.length() > 8) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Dims the slot to 40 % opacity and locks it against clicks and clearUserLetters;
	 * saveLockedLetters is what stores the lock.
	 */
	private void lockSlot(int index) {
		answerButtons[index].setAlpha(0.4f);
		locked[index] = true;

	}

	/**
	 * setBackground exists from API 16 and older devices use setBackgroundDrawable; the version
	 * check is why the NewApi lint is suppressed. Null is skipped because sourceButtons can hold
	 * nulls.
	 */
	@SuppressLint("NewApi")
	private void clearBackground(Button button) {
		// dispose of all references of control with assigned bitmap
		if (button == null) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			button.setBackground(null);
		} else {
			button.setBackgroundDrawable(null);
		}
	}

	/**
	 * The list is appended to, not cleared; it is filled only from the constructor, so it holds
	 * one entry per word.
	 */
	private void computeWordLengths(String[] words) {
		totalLength = 0;
		for (String word : words) {
			totalLength += word.length();
			wordLengths.add(word.length());
		}
	}

	/**
	 * Returns the first unused pool button showing letter, or null when every copy is in a slot.
	 */
	public Button findVisibleButton(String letter) {
		for (Button button : poolButtons) {
			if (button.getVisibility() == View.VISIBLE && button.getText().equals(letter)) {
				return button;
			}
		}
		return null;
	}

	/**
	 * Reveals the correct letter at targetIndex: any current letter goes back to the pool first,
	 * even a correct one, then a visible pool copy is placed and locked, or one is taken from a
	 * slot that holds it wrongly.
	 */
	private void fillSlotFromPool(int targetIndex) {
		char[] answerChars = getAnswerChars();
		String correctLetter = "" + answerChars[targetIndex];
		// clear if filled
		if (filled[targetIndex]) {
			removeLetter(targetIndex, true, false);
		}
		// assign button from pool
		Button poolButton = findVisibleButton(correctLetter);
		if (poolButton != null) {
			placeHintLetter(poolButton, targetIndex);
		} else {

			// steal letter from correct slot
			moveLetterToSlot(correctLetter, targetIndex);
		}
	}

	/**
	 * click method for letter exchange (reveal a letter) and a hint for the scholar
	 */
	private void onLetterSelected(int index) {
		// Pool and slot texts are restored first so that fillSlotFromPool sees the real board, not
		// the "?" marks.
		restorePoolButtons();
		restoreHints();
		fillSlotFromPool(index);
		saveLetters();
		saveLockedLetters();
		letterSelectionMode = false;
		PreferenceUtils.putBoolean(quizState, StatKey.LETTER_SELECTION_MODE, false);
		notifyCompletion();
		if (listener != null) {
			listener.onSelectionFinished(answerButtons[index]);
		}
	}

	/**
	 * callback method for word section  (reveal a word) and a hint for the scholar
	 */
	private void onWordSelected(int index) {
		restorePoolButtons();
		restoreHints();
		// Sums word lengths to find the word holding index; with lengths [3, 4] and index 5, the
		// first word is skipped (5 ≥ 3) and slots 3 to 6 are revealed.
		int wordStart = 0;
		for (Integer wordLength : wordLengths) {
			if (index >= wordStart + wordLength) {
				wordStart += wordLength;
				continue;
			}
			for (int i = 0; i < wordLength; i++) {
				if (!punctuation[wordStart + i] && !locked[wordStart + i]) {
					fillSlotFromPool(wordStart + i);
				}
			}
			break;
		}
		// startWordSelection recoloured locked letters by word, and restoreHints resets only slots
		// it saved, so they are set back to white here.
		for (int i = 0; i < answerButtons.length; i++) {
			if (locked[i] && !punctuation[i]) {
				answerButtons[i].setTextColor(WHITE);
			}

		}
		saveLetters();
		saveLockedLetters();
		wordSelectionMode = false;
		PreferenceUtils.putBoolean(quizState, StatKey.WORD_SELECTION_MODE, false);
		notifyCompletion();
		if (listener != null) {
			listener.onSelectionFinished(answerButtons[index]);
		}
	}

	/**
	 * Plain slot background, the same drawable as the pressed state of the pool buttons.
	 */
	private Drawable getSlotDrawable() {
		return BitmapCache.createDrawable(context.getResources(), R.attr.navigationIcon, tileSize, tileSize);
	}

	private void notifyCompletion() {
		// The callback fires only on a full board: onRightAnswer when the answer is right,
		// onWrongAnswer when it is wrong.
		if (isAnswerFilled()) {
			if (isAnswerCorrect()) {
				callback.onRightAnswer();
			} else {
				callback.onWrongAnswer();
			}
		}
	}

	/**
	 * Uniform over A to Z in uppercase, matching the uppercased answer.
	 */
	private char randomLetter() {
		return (char) ('A' + new Random().nextInt(26));
	}

	/**
	 * The new row becomes answerRow, so every slot typed after this lands in it.
	 */
	private void addAnswerRow() {
		answerRow = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		answerRow.setGravity(Gravity.CENTER);
		params.setMargins(0, tileGap, 0, 0);
		answerRow.setLayoutParams(params);
		wordContainer.addView(answerRow);
	}

	/**
	 * A half-tile divider marks a word split across rows; it is skipped after a hyphen, which
	 * already shows the break.
	 */
	private void addWordDivider() {
		if (lastLetter == '-') {
		} else {
			ImageView divider = new ImageView(context);
			int size = tileSize / 2;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params.height = tileSize / 2;
			params.width = tileSize / 2;
			divider.setLayoutParams(params);
			divider.setImageBitmap(BitmapCache.getCachedBitmap(context.getResources(), R.attr.listDividerAlertDialog, size, size));
			answerRow.addView(divider);
		}
	}

	/**
	 * A blank half-width button between words; it is not in answerButtons, so slot indexes skip
	 * spaces.
	 */
	private void addSpacerTile() {
		Button divider = new Button(context);
		divider.setTextColor(Color.TRANSPARENT);
		divider.setBackgroundColor(WHITE);
		divider.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize / 2);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, tileGap / 2, 0);
		divider.setPadding(0, 0, 0, bottomPadding);
		params.height = tileSize;
		params.width = tileSize / 2;
		divider.setGravity(Gravity.CENTER);
		divider.setLayoutParams(params);
		answerRow.addView(divider);
	}

	/**
	 * Writes one character per slot, '#' for empty, in the format buildAnswerArea reads back;
	 * punctuation is saved as itself.
	 */
	private void saveLetters() {
		StringBuilder current = new StringBuilder();
		for (int i = 0; i < filled.length; i++) {
			if (filled[i]) {
				current.append(answerButtons[i].getText());
			} else {
				current.append('#');
			}

		}
		PreferenceUtils.putString(quizState, StatKey.LETTERS, current.toString());
	}

	/**
	 * Picks uniformly among unlocked slots; at least one must exist, since Random.nextInt throws
	 * on a bound of zero.
	 */
	private int pickRandomUnlockedIndex() {
		List<Integer> unlocked = new ArrayList<Integer>();
		char[] chars = getAnswerChars();
		for (int i = 0; i < chars.length; i++) {
			if (!locked[i]) {
				unlocked.add(i);
			}
		}
		int index = unlocked.get(new Random().nextInt(unlocked.size()));
		return index;
	}

	/**
	 * Stores locked letters by slot with '#' elsewhere; punctuation is written as '#' because
	 * layout locks it again. The local builder hides the field, hence this.locked.
	 */
	private void saveLockedLetters() {
		StringBuilder locked = new StringBuilder();
		for (int i = 0; i < this.locked.length; i++) {
			if ((this.locked[i] && !punctuation[i])) {
				locked.append(answerButtons[i].getText());
			} else {
				locked.append('#');
			}

		}
		PreferenceUtils.putString(quizState, StatKey.LOCKED_LETTERS, locked.toString());
	}

	/**
	 * toCharArray returns a new array on every call, so callers may change it.
	 */
	private char[] getAnswerChars() {
		if (normalizedAnswer == null) {
			normalizedAnswer = answerText.replaceAll(" ", "");
		}
		return normalizedAnswer.toCharArray();
	}

	/**
	 * Snapshots and hides every pool button so that only slots can be picked during selection.
	 */
	private void hidePoolButtons() {
		savedVisibilities = new int[poolButtons.size()];
		for (int i = 0; i < poolButtons.size(); i++) {
			Button button = poolButtons.get(i);
			savedVisibilities[i] = button.getVisibility();
			button.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Requires a prior hidePoolButtons, since it reads that snapshot.
	 */
	private void restorePoolButtons() {
		for (int i = 0; i < savedVisibilities.length; i++) {
			poolButtons.get(i).setVisibility(savedVisibilities[i]);
		}
		savedVisibilities = null;
	}

	/**
	 * Null entries belong to locked slots, which were never overwritten.
	 */
	private void restoreHints() {
		for (int i = 0; i < savedHints.length; i++) {
			if (savedHints[i] != null) {
				answerButtons[i].setText(savedHints[i]);
				resetButtonColor(answerButtons[i]);
			}

		}
	}

	/**
	 * Clears the most recent player placement; clearSlot also pops it from the stack, and an empty
	 * stack does nothing.
	 */
	public void undoLastLetter() {
		if (filledIndices.size() > 0) {
			clearSlot(filledIndices.get(filledIndices.size() - 1));
		}
	}

	/**
	 * Fills the first empty slot in answer order; on a full board nothing happens.
	 */
	public void fillFirstEmptySlot(Button sourceButton) {
		for (int i = 0; i < filled.length; i++) {
			if (!filled[i]) {
				placeLetter(i, sourceButton);
				break;
			}
		}

	}

	/**
	 * Turns every unlocked slot into a red "?" after saving its text, hides the pool and stores
	 * the mode flag; the next slot click goes to onLetterSelected.
	 */
	public void startLetterSelection(ButtonBinder listener) {
		this.listener = listener;
		this.letterSelectionMode = true;
		hidePoolButtons();
		savedHints = new CharSequence[answerButtons.length];
		for (int i = 0; i < answerButtons.length; i++) {
			if (!locked[i]) {
				savedHints[i] = answerButtons[i].getText();
				markButtonUnknown(answerButtons[i]);
			}
		}
		PreferenceUtils.putBoolean(quizState, StatKey.LETTER_SELECTION_MODE, true);
	}

	/**
	 * Words whose slots are all locked are left alone. In every other word, locked letters are
	 * recoloured and keep their text, while unlocked slots are saved and shown as "?".
	 */
	public void startWordSelection(ButtonBinder listener) {
		this.listener = listener;
		this.wordSelectionMode = true;
		hidePoolButtons();
		savedHints = new CharSequence[answerButtons.length];
		int runningStart = 0;
		int wordIndex = 0;
		for (Integer runningLength : wordLengths) {
			boolean complete = true;
			for (int i = 0; i < runningLength; i++) {
				if (!locked[runningStart + i] ) {
					complete = false;
					break;
				}
			}
			if (!complete) {
				for (int i = 0; i < runningLength; i++) {
					int slot = runningStart + i;
					if (punctuation[slot] || locked[slot]) {
						if (!punctuation[slot]) {
							styleSlotButton(answerButtons[slot], wordIndex, true);
						}
					} else {
						savedHints[slot] = answerButtons[slot].getText();
						styleSlotButton(answerButtons[slot], wordIndex, false);
					}
				}
			}
			runningStart += runningLength;

			wordIndex++;
		}
		PreferenceUtils.putBoolean(quizState, StatKey.WORD_SELECTION_MODE, true);
	}

	/**
	 * Punctuation slots start filled, so only letter slots can make this false.
	 */
	public boolean isAnswerFilled() {
		for (int i = 0; i < filled.length; i++) {
			if (!filled[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Rebuilds the answer from slot texts with one space between words; an empty slot adds
	 * nothing, so a partial board never matches.
	 */
	public boolean isAnswerCorrect() {
		StringBuilder attempt = new StringBuilder();
		int letterIndex = 0;
		for (String word : words) {
			if (letterIndex > 0) {
				attempt.append(" ");
			}
			for (int i = 0; i < word.length(); i++) {
				attempt.append(answerButtons[letterIndex].getText());
				letterIndex++;
			}
		}
		return answerText.equals(attempt.toString());
	}

	/**
	 * Returns every unlocked letter to the pool; the undo stack is cleared once and letters are
	 * saved only if something changed.
	 */
	public void clearUserLetters() {
		boolean changed = false;
		for (int i = 0; i < filled.length; i++) {
			if (filled[i] && !locked[i]) {
				changed = true;
				removeLetter(i, false, false);
			}

		}
		if (changed) {
			filledIndices.clear();
			saveLetters();

		}
	}

	public void removeExtraLetters() {
		// every letter not needed for the answer is removed from the answer slots and the pool
		char[] remaining = getAnswerChars();
		remaining = remaining.clone();
		for (int i = 0; i < filled.length; i++) {
			// filled button with locked tile
			if (filled[i] && locked[i]) {
				// when not correct
				if (!consumeMatchingChar("" + answerButtons[i].getText(), remaining)) {
					// extra letter found
					removeLetter(i, true, false);
				}
			}
		}
		for (int i = 0; i < filled.length; i++) {
			// filled button
			if (filled[i] && !locked[i]) {
				// make slot unused when not correct
				if (!consumeMatchingChar("" + answerButtons[i].getText(), remaining)) {
					// extra letter found
					removeLetter(i, true, false);
				}
			}
		}
		// Visible pool buttons that match no remaining letter are hidden. The saved pool keeps the
		// used and matched letters, so the next buildPoolLetters rebuilds the pool without the
		// extras.
		List<Button> toBeRemoved = new ArrayList<Button>();
		StringBuilder extraLettersAfterCleanup = new StringBuilder();
		for (Button button : poolButtons) {
			// already hidden
			if (button.getVisibility() != View.VISIBLE) {
				extraLettersAfterCleanup.append(button.getText());
				continue;
			}
			if (consumeMatchingChar("" + button.getText(), remaining)) {
				extraLettersAfterCleanup.append(button.getText());
				continue;
			}
			toBeRemoved.add(button);
		}
		for (Button button : toBeRemoved) {
			button.setVisibility(View.INVISIBLE);
		}
		saveLetters();
		// record changes to the preferences
		PreferenceUtils.putString(quizState, StatKey.GUESSING_LETTERS, extraLettersAfterCleanup.toString());
		PreferenceUtils.putBoolean(quizState, StatKey.EXTRA_LETTERS_REMOVED, true);
	}

	/**
	 * Same steps as a letter selection, but on a random unlocked slot and without any mode state.
	 */
	public void revealRandomLetter() {
		int targetIndex = pickRandomUnlockedIndex();
		fillSlotFromPool(targetIndex);
		saveLetters();
		saveLockedLetters();
		notifyCompletion();
	}

	/**
	 * Extra pool buttons are only hidden, never removed from poolButtons, so the count stays the
	 * same until the pool is rebuilt.
	 */
	public boolean hasExtraPoolLetters() {
		char[] chars = getAnswerChars();
		// Only letters go into the pool, so punctuation in the answer is not counted.
		int answerLength = 0;
		for (char character : chars) {
			if (Character.isLetter(character)) {
				answerLength++;
			}
		}
		return poolButtons.size() > answerLength;
	}

	/**
	 * Rounds up the pool size over rows of 7 with at least one row: 14 buttons give 2 and 15 give
	 * 3.
	 */
	public int poolRowCount() {
		int rows = 1;
		int poolCount = poolButtons.size();
		while (rows * 7 < poolCount) {
			rows++;

		}
		return rows;
	}

	/**
	 * Compares each letter position with the answer, counting an empty slot as a mistake. One
	 * mistake always passes; otherwise the truncated percentage must be at most 20, so 2 of 10
	 * passes while 2 of 9 gives 22 and fails.
	 */
	public boolean hasFewMistakes() {
		char[] expected = getAnswerChars();
		int totalLetterCount = 0;
		int mistakeCount = 0;
		for (int i = 0; i < answerButtons.length; i++) {
			if (Character.isLetter(expected[i])) {
				totalLetterCount++;
				if (!("" + expected[i]).equals("" + answerButtons[i].getText())) {
					mistakeCount++;
				}
			}
		}
		if (mistakeCount <= 1) {
			return true;
		}
		if (mistakeCount * 100 / totalLetterCount <= 20) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Drops references and clears button backgrounds so the bitmaps can be freed; the board cannot
	 * be used afterwards.
	 */
	public void releaseResources() {
		this.normalizedAnswer = null;
		this.answerText = null;
		words = null;
		wordContainer = null;
		answerRow = null;
		context = null;
		filled = null;
		locked = null;
		punctuation = null;
		letterPool = null;
		savedVisibilities = null;
		savedHints = null;
		wordLengths = null;
		filledIndices = null;
		callback = null;
		quizState = null;
		settings = null;
		
		for (Button answerButton : answerButtons) {
			clearBackground(answerButton);
		}
		answerButtons = null;
		
		for (Button sourceButton : sourceButtons) {
			clearBackground(sourceButton);
		}
		sourceButtons = null;
		for (Button poolButton : poolButtons) {
			clearBackground(poolButton);
		}
		poolButtons = null;
	}
}
