/*
 * Holds the state of one puzzle: the word list parsed from a JSON payload, the letter set, and the
 * counters for bonus rolls. checkWord marks a found word by replacing its list entry with a
 * placeholder "W" entry, and firstUnsolvedWord, isSolved and nextWord all treat that placeholder
 * as solved. nextWord walks the list round robin, advancing the progress of each unsolved word it
 * lands on. Found words wait in foundWords until pollFoundWord takes the first one.
 */
package zalravik.words2grid.model;

import zalravik.words2grid.ui.ConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class WordPuzzle {
    /**
     * checkWord changes this list in place, swapping found entries for "W" placeholders.
     */
    private ArrayList<PuzzleWord> words;
    /**
     * Copied from words in the constructor before any word is found, so it keeps the original word
     * objects after checkWord replaces entries in words.
     */
    private ArrayList<PuzzleWord> remainingWords;
    private ArrayList<String> letters;
    private ArrayList<String> foundWords;
    private int wordCount;
    /**
     * Read from the payload's max_length_word key as a string and not converted.
     */
    private String maxWordLength;
    private String lastWord;
    private int cursor = 0;
    /**
     * Counts consecutive placeholder entries that nextWord skips; completedRun does the same for
     * completed words. When either count reaches words.size(), nextWord stops recursing and
     * returns null.
     */
    private int solvedRun = 0;
    private int completedRun = 0;
    /**
     * Index in words of the most recent match in checkWord.
     */
    private int lastFoundIndex;
    private int bonusLimit;
    private int bonusesRolled;

    public int level;

    /**
     * rawLetters is upper-cased and split into one-letter strings; the bonus limit comes from the
     * config for this grid size.
     */
    public WordPuzzle(String rawLetters, String payload, int level) {
        // The level number is what the config's bonusTilesForSize receives to set the bonus limit.
        this.level = level;
        this.words = parseWords(payload);
        this.remainingWords = new ArrayList<>(this.words);
        this.foundWords = new ArrayList<>();
        this.letters = splitLetters(rawLetters.toUpperCase());
        this.bonusLimit = ConfigManager.getInstance().getConfig().bonusTilesForSize(level);
        this.bonusesRolled = 0;
    }

    /**
     * Reads words_count, which is stored as a string, and then the 1-based keys word1 to wordN.
     * For example, "3" reads word1, word2 and word3. On any JSON or number error, the words parsed
     * so far are returned, which may be an empty list. As a side effect this also sets
     * maxWordLength and wordCount.
     */
    private ArrayList<PuzzleWord> parseWords(String payload) {
        ArrayList<PuzzleWord> parsed = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(payload);
            this.maxWordLength = json.getString("max_length_word");
            this.wordCount = Integer.parseInt(json.getString("words_count"));

            for (int i = 1; i <= this.wordCount; i++) {
                parsed.add(new PuzzleWord(this, json.getString("word" + Integer.toString(i))));
            }
        } catch (Exception ignored) {
        }
        return parsed;
    }

    /**
     * Makes one string per char, so "ABC" becomes ["A", "B", "C"].
     */
    private ArrayList<String> splitLetters(String letters) {
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < letters.length(); i++) {
            result.add(String.valueOf(letters.charAt(i)));
        }
        return result;
    }

    /**
     * Returns the text of the first entry that is not the "W" placeholder, or an empty string when
     * every entry is one. isSolved depends on that empty result.
     */
    private String firstUnsolvedWord() {
        for (PuzzleWord word : words) {
            if (!word.getText().equals("W")) {
                return word.getText();
            }
        }
        return "";
    }

    public List<PuzzleWord> getWords() {
        return words;
    }

    public void setLastFoundIndex(int index) {
        this.lastFoundIndex = index;
    }

    /**
     * The candidate is trimmed but not upper-cased, so it must already be in upper case to match a
     * word. Only the first matching entry is taken: it is recorded in foundWords and
     * lastFoundIndex, then replaced by a placeholder. A word listed twice therefore needs two
     * submissions. For example, with words ["cat", "dog"], the candidate " DOG " matches index 1.
     */
    public boolean checkWord(String candidate) {
        boolean matched = false;
        for (int i = 0; i < words.size(); i++) {
            if (candidate.trim().equals(words.get(i).getText().toUpperCase())) {
                lastWord = words.get(i).getText();
                foundWords.add(lastWord);
                setLastFoundIndex(i);
                words.set(i, new PuzzleWord(this, "W"));
                matched = true;
                break;
            }
        }
        return matched;
    }

    public String getCurrentWord() {
        return firstUnsolvedWord();
    }

    public ArrayList<String> getLetters() {
        return letters;
    }

    public boolean isSolved() {
        return firstUnsolvedWord().trim().equals("");
    }

    /**
     * Half the time returns a bonus type from 1 to 4; each such roll uses up one bonus, and after
     * bonusLimit rolls it returns 0.
     */
    public int rollBonus() {
        int bonus = 0;
        // chance is from 1 to 4 and dice is 0 or 1. bonusesRolled counts every hit, even past the
        // limit. With bonusLimit 2, the first two hits return chance and every later hit returns
        // 0.
        int chance = new Random().nextInt(4) + 1;
        int dice = new Random().nextInt(2);
        if (dice != 0) {
            bonusesRolled++;
            if (bonusesRolled <= bonusLimit) {
                bonus = chance;
            }
        }
        return bonus;
    }

    /**
     * Call only after checkWord has returned true. get(0) on an empty queue throws
     * IndexOutOfBoundsException, and any other queued words are dropped.
     */
    public String pollFoundWord() {
        String result = foundWords.get(0);
        foundWords.clear();
        return result;
    }

    /**
     * Expects a non-empty list. Placeholder and completed entries are skipped by recursion, each
     * bumping its run counter. An open entry resets both counters, advances its progress and
     * returns its text. Trace for ["W", "ab"] with cursor 0: the first call skips the placeholder
     * and returns "ab" at progress 1. The second call returns "ab" and completes it. The third
     * call finds only the placeholder and the completed word, so it returns null.
     */
    public String nextWord() {
        if (cursor >= words.size()) {
            cursor = 0;
        }

        PuzzleWord word = words.get(cursor);
        String outcome = null;

        if (word.getText().trim().equals("W")) {
            cursor++;
            solvedRun++;
            outcome = solvedRun >= words.size() ? null : nextWord();
        } else if (word.completed) {
            cursor++;
            completedRun++;
            outcome = completedRun >= words.size() ? null : nextWord();
        } else {
            solvedRun = 0;
            completedRun = 0;
            cursor++;
            word.advance();
            outcome = word.getText();
        }

        return outcome;
    }

    /**
     * Pairs a word text with how many times nextWord has advanced it.
     */
    public class PuzzleWord {
        final WordPuzzle owner;
        private String text;
        private int progress = 0;
        private boolean completed = false;

        public PuzzleWord(WordPuzzle owner, String payload) {
            this.owner = owner;
            this.text = payload;
        }

        public String getText() {
            return text;
        }

        /**
         * completed becomes true once progress reaches the text length, for example after three
         * advances on a three-letter word.
         */
        public void advance() {
            progress++;
            if (progress >= text.length()) {
                completed = true;
            }
        }
    }
}
