/*
 * Stores the player's saved progress as named values in a ValueCache: per-level best scores and
 * completion counts, the unlocked chapter and level, role bitmasks, coins, stars, item stocks and
 * levels, play records and settings. Reads fall back to the stored values, and writes stay in
 * memory until commit() hands them to saveAll. Per-level keys append "_" chapter "_" level to a
 * base name. getAchievements turns the stored records into a refilled achievement list on each
 * call and reassigns the public fields.
 */
package com.solbelor.newslash2.storage;

import android.content.Context;

import com.solbelor.glengine3d.log.Logger2;
import com.solbelor.newslash2.R;
import com.solbelor.newslash2.core.ScoreCalculator;
import com.solbelor.newslash2.model.RoleData;

import java.util.ArrayList;

public class GameProgress {
    /**
     * Reassigned on each getAchievements call; null until its first call.
     */
    public Achievement firstLevel;
    public Achievement secondLevel;
    public Achievement thirdLevel;
    public Achievement firstLevelPro;
    public Achievement secondLevelPro;
    public Achievement thirdLevelPro;
    public Achievement fastSlash;
    public Achievement efficientSlash;
    public Achievement longLevel;
    public Achievement insaneLevel;
    public Achievement globalSlash;
    public Achievement littleLeft;

    private Context context;
    /**
     * Reused list: getAchievements clears and refills it, so every caller holds the same object.
     */
    private ArrayList<Achievement> achievements = new ArrayList<Achievement>();;

    /**
     * Sole store for every value here; nothing reaches persistent storage until commit.
     */
    private ValueCache values;

    public GameProgress(Context context) {
        this.context = context;
        values = new ValueCache();
    }

    /**
     * Levels never recorded read as 0; e.g. chapter 2 level 5 reads key slash2_highest_score_2_5.
     */
    public int getHighestScore(int bigLevel, int level) {
        int highest = values.getInt(
                context,
                "slash2_highest_score" + "_" + bigLevel + "_"
                        + level, 0);
        return highest;
    }

    public int getTotalScore() {
        int totalScore = values.getInt(context,
                "slash2_total_score", 0);
        return totalScore;
    }

    private int getFastestSpeed() {
        int fastestSpeed = values.getInt(context,
                "slash2_fastest_speed", 0);
        return fastestSpeed;
    }

    private int getMinimumSlash() {
        int minimumSlash = values.getInt(context,
                "slash2_minimum_slash", 0);
        return minimumSlash;
    }

    private int getLongestTime() {
        int longestTime = values.getInt(context,
                "slash2_longest_time", 0);
        return longestTime;
    }

    private int getMaximumSlash() {
        int maximumSlash = values.getInt(context,
                "slash2_maximum_slash", 0);
        return maximumSlash;
    }

    /**
     * With nothing stored, the default is 2,400,000 ms (40 minutes) before now. The cache keeps
     * that first default, so later calls return the same instant until recordBonusTime.
     */
    public long getLastBonusTime() {
        long time = values.getLong(context,
                "slash2_last_bonus_time", System
                        .currentTimeMillis() - 10 * 60 * 4 * 1000);
        return time;
    }

    public void recordBonusTime() {
        values.putLong("slash2_last_bonus_time",
                System.currentTimeMillis());
    }

    /**
     * Each role index owns one bit of the mask, and a set bit means locked; e.g. index 2 tests bit
     * value 4.
     */
    public boolean isRoleLocked(int index) {
        int roleLock = values.getInt(context,
                "slash2_role_lock", 0);
        int mask = 1 << index;

        return (roleLock & mask) > 0;
    }

    public int getRoleLock() {
        return values.getInt(context,
                        "slash2_role_lock", 0);
    }

    /**
     * OR-ing the bit makes locking the same role twice a no-op; no method in this class clears a
     * bit.
     */
    public void lockRole(int index) {
        int roleLock = getRoleLock();
        int mask = 1 << index;

        roleLock = roleLock | mask;

        values.putInt("slash2_role_lock", roleLock);
    }

    public boolean isRoleRead(int index) {
        int roleRead = values.getInt(context,
                "slash2_role_read", 0);
        int mask = 1 << index;

        return (roleRead & mask) > 0;
    }

    /**
     * Same bit scheme as lockRole, kept under a separate key.
     */
    public void markRoleRead(int index) {
        int roleRead = values.getInt(context,
                "slash2_role_read", 0);
        int mask = 1 << index;

        roleRead = roleRead | mask;

        values.putInt("slash2_role_read", roleRead);
    }

    public int getLevelCompletionNumber(int bigLevel, int level) {
        int value = values.getInt(context,
                "slash2_level_completion_number" + "_"
                        + bigLevel + "_" + level, 0);
        return value;
    }

    /**
     * time and slashNum come from one finished play and update four independent records.
     */
    public void recordSlash(float time, int slashNum) {
        // record highest speed
        int fastest = getFastestSpeed();
        // Float division, then truncated: 12 slashes in 5.0 gives 2.4, stored as 2. A time of 0
        // gives infinity, which the cast turns into Integer.MAX_VALUE.
        int speed = (int) (slashNum / time);
        if (speed > fastest) {
            values.putInt("slash2_fastest_speed", speed);
        }

        // record fewest slashes
        int minimum = getMinimumSlash();
        // A stored 0 means no record yet, so the first play always sets it.
        if (slashNum < minimum || minimum == 0) {
            values.putInt("slash2_minimum_slash", slashNum);
        }

        // record maximum
        if (slashNum > getMaximumSlash()) {
            values.putInt("slash2_maximum_slash", slashNum);
        }

        // record max time
        if (time > getLongestTime()) {
            // Stored truncated: 59.9 becomes 59, and a later 59.5 beats that and writes 59 again.
            values.putInt("slash2_longest_time", (int) time);
        }
    }

    private int getMinimumLeft() {
        int min = values.getInt(context,
                "slash2_minimum_left", 0);
        return min;
    }

    public void recordMinimumLeft(int left) {
        int min = getMinimumLeft();

        // 0 marks no record yet, so a recorded left of 0 is overwritten by the next call.
        if (min == 0 || left < min) {
            values.putInt("slash2_minimum_left", left);
        }
    }

    public int getGlobalSlash() {
        int value = values.getInt(context, "slash2_global_slash", 0);
        return value;
    }

    /**
     * Overwrites rather than adds; callers supply the new running total.
     */
    public void setGlobalSlash(int value) {
        values.putInt("slash2_global_slash", value);
    }

    private void setTotalScore(int value) {
        values.putInt("slash2_total_score",
                value);
    }

    /**
     * Counts a completion and, on a new best, stores that best and adds the gain to the total
     * score. Returns the best score after the update.
     */
    public int recordLevelResult(int bigLevel, int level, int score) {
        int highest = getHighestScore(bigLevel, level);

        // The count is incremented and written before the best-score check.
        int completionNumber = getLevelCompletionNumber(bigLevel, level) + 1;
        values.putInt("slash2_level_completion_number" + "_"
                + bigLevel + "_" + level, completionNumber);

        if (score > highest) {
            values.putInt("slash2_highest_score" + "_"
                    + bigLevel + "_" + level, score);

            // A new best restarts the completion count at 1, discarding the increment above.
            values.putInt("slash2_level_completion_number" + "_"
                    + bigLevel + "_" + level, 1);

            // Only the improvement is added: best 100, new 150 and total 500 give a total of 550.
            setTotalScore(score - highest + getTotalScore());

        } else {
            // Not a new best: return the stored best, not this play's score.
            score = highest;
        }

        return score;
    }

    // chapter in the high 16 bits, level in the low 16 bits
    public int getLevelLock() {
        // Default 65537 is 0x10001: chapter 1, level 1.
        int levelLock = values.getInt(context,
                "slash2_level_lock", 65537);
        return levelLock;
    }

    public int getUnlockedChapter(){
        return getLevelLock() >> 16;
    }

    public int getUnlockedLevel(){
        return getLevelLock() & 0xFFFF;
    }

    /**
     * Moves the lock only forward, comparing chapter first, then level. E.g. with the lock at
     * chapter 1 level 3, (1,5) stores 0x10005, while (1,2) or (0,9) change nothing. Returns the
     * lock after the call either way.
     */
    public int unlockLevel(int chapter, int level) {
        int levelLock = getLevelLock();

        int currentChapter = levelLock >> 16;

        if (chapter > currentChapter
                || (chapter == currentChapter && level > (levelLock & 0xFFFF))) {
            // level is not masked, so a level above 0xFFFF carries into the chapter bits.
            levelLock = (chapter << 16) | level;

            values.putInt("slash2_level_lock", levelLock);
            // Writes a best score of 0 for the newly reached level, replacing any value under that
            // key.
            values.putInt("slash2_highest_score" + "_"
                    + chapter + "_" + level, 0);

            // Each forward move also sets the shared RoleData.currentIndex to 0.
            RoleData.currentIndex = 0;
        }

        return levelLock;
    }

    public boolean isMusicMuted() {
        boolean musicMuted = values.getBoolean(context,
                "slash2_music_muted", false);
        return musicMuted;
    }

    public void setMusicMuted(boolean isMuted) {
        values.putBoolean("slash2_music_muted", isMuted);
    }

    public int getCoinLeft() {
        int left = values.getInt(context,
                "slash2_coin_left", 0);
        return left;
    }

    public void addCoins(int amount) {
        int coinLeft = getCoinLeft();
        values.putInt("slash2_coin_left",
                coinLeft + amount);
    }

    /**
     * Refuses without change when the balance is short; spending exactly the balance leaves 0.
     */
    public boolean spendCoins(int amount) {
        int coinLeft = getCoinLeft();

        if (coinLeft < amount) {
            return false;
        } else {
            values.putInt("slash2_coin_left",
                    coinLeft - amount);
            return true;
        }
    }

    public int getStarCollect() {
        int starCollect = values.getInt(context,
                "slash2_star_collect", 0);
        return starCollect;
    }

    /**
     * Accepts any diff whose result stays at or above 0; e.g. 3 stars with a diff of -4 returns
     * false and keeps 3.
     */
    public boolean adjustStars(int diff) {
        int star = getStarCollect();
        if (star + diff < 0) {
            return false;
        } else {
            values.putInt("slash2_star_collect", star + diff);
            return true;
        }
    }

    /**
     * Bombs, slow and protect stocks each default to 3 when never stored.
     */
    public int getBombLeft() {
        return values.getInt(context,
                "slash2_bomb_left", 3);
    }

    public void addBombs(int quantity) {
        int bombLeft = getBombLeft();
        values.putInt("slash2_bomb_left",
                bombLeft + quantity);

    }

    /**
     * Same rule as spendCoins: too few leaves the stock unchanged and returns false.
     */
    public boolean useBomb(int quantity) {
        int bombLeft = getBombLeft();
        if (bombLeft < quantity) {
            return false;
        }
        values.putInt("slash2_bomb_left",
                bombLeft - quantity);
        return true;
    }

    public int getBombLevel() {
        return values.getInt(context,
                "slash2_bomb_level", 0);
    }

    /**
     * Only values above 10 are rejected; the slow and protect levels use the same cap.
     */
    public boolean setBombLevel(int level) {
        if (level > 10) {
            return false;
        }
        values.putInt("slash2_bomb_level", level);
        return true;
    }

    public int getSlowLeft() {
        return values.getInt(context,
                "slash2_slow_left", 3);
    }

    public void addSlow(int quantity) {
        int SlowLeft = getSlowLeft();
        values.putInt("slash2_slow_left",
                SlowLeft + quantity);

    }

    public boolean useSlow(int quantity) {
        int SlowLeft = getSlowLeft();
        if (SlowLeft < quantity) {
            return false;
        }
        values.putInt("slash2_slow_left",
                SlowLeft - quantity);
        return true;
    }

    public int getSlowLevel() {
        return values.getInt(context,
                "slash2_slow_level", 0);
    }

    public boolean setSlowLevel(int level) {
        if (level > 10) {
            return false;
        }
        values.putInt("slash2_slow_level", level);
        return true;
    }

    public int getProtectLeft() {
        return values.getInt(context,
                "slash2_protect_left", 3);
    }

    public void addProtect(int quantity) {
        int ProtectLeft = getProtectLeft();
        values.putInt("slash2_protect_left",
                ProtectLeft + quantity);

    }

    public boolean useProtect(int quantity) {
        int ProtectLeft = getProtectLeft();
        if (ProtectLeft < quantity) {
            return false;
        }
        values.putInt("slash2_protect_left",
                ProtectLeft - quantity);
        return true;
    }

    public int getProtectLevel() {
        return values.getInt(context,
                "slash2_protect_level", 0);
    }

    public boolean setProtectLevel(int level) {
        if (level > 10) {
            return false;
        }
        values.putInt("slash2_protect_level", level);
        return true;
    }


    /**
     * Each guide index has its own boolean key; unmarked indexes read false.
     */
    public Boolean isGuideShown(int index) {
        boolean isShown = values.getBoolean(context,
                "slash2_guide_shown" + "_" + index,
                false);

        return isShown;
    }

    public void markGuideShown(int index) {
        values.putBoolean("slash2_guide_shown" + "_"
                + index, true);
    }

    /**
     * Writes every cached value, including defaults cached by reads, through ValueCache.saveAll;
     * until then puts live only in memory.
     */
    public void commit() {
        values.saveAll(context);
    }

    /**
     * achievements
     */
    public ArrayList<Achievement> getAchievements(){

        // Each call rebuilds from the stored records, so Achievement objects from earlier calls
        // keep their old values while the list itself is refilled.
        achievements.clear();

        /**
         * first level
         */
        int levelLock = getLevelLock();
        int unlockedChapter = levelLock >> 16;
        int unlockedLevel = levelLock & 0xFFFF;

        // A chapter's progress is its full RoleData.boardCounts entry once a later chapter is
        // unlocked, 0 before the chapter is reached, and the unlocked level minus one inside it.
        // E.g. chapter 1 level 4 gives 3 here and 0 for the second chapter.
        firstLevel = new Achievement(context.getString(R.string.archtitle_first_level_finished),
                context.getString(R.string.archdesc_first_level_finished),
                RoleData.boardCounts[0],
                unlockedChapter > 1 ? RoleData.boardCounts[0] : (unlockedChapter < 1 ? 0: (unlockedLevel - 1)));

        achievements.add(firstLevel);

        /**
         * second level
         */
        secondLevel = new Achievement(context.getString(R.string.archtitle_second_level_finished),
                context.getString(R.string.archdesc_second_level_finished),
                RoleData.boardCounts[1],
                unlockedChapter > 2 ? RoleData.boardCounts[1] : (unlockedChapter < 2 ? 0: (unlockedLevel - 1)));

        achievements.add(secondLevel);

        /**
         * third level
         */
        thirdLevel = new Achievement(context.getString(R.string.archtitle_third_level_finished),
                context.getString(R.string.archdesc_third_level_finished),
                RoleData.boardCounts[2],
                unlockedChapter > 3 ? RoleData.boardCounts[2] : (unlockedChapter < 3 ? 0: (unlockedLevel - 1)));

        achievements.add(thirdLevel);

        /**
         * level 0, sum of the score ratings of the chapter's levels
         */
        int totalScore = 0;

        // Chapter numbers in the keys are 1-based while boardCounts is 0-based, so index 0 covers
        // levels 1 to boardCounts[0] of chapter 1. Each best score goes through
        // ScoreCalculator.calculateStars, and the results are summed against a target of 80.
        for (int i = 0; i < RoleData.boardCounts[0]; i++){
            int highest = getHighestScore(1, i + 1);
            int value = ScoreCalculator.calculateStars(highest);
            totalScore += value;
        }

        Logger2.log("level 0 counted as " + totalScore);

        firstLevelPro = new Achievement(context.getString(R.string.archtitle_first_level_pro),
                context.getString(R.string.archdesc_first_level_pro),
                80,
                totalScore);
        achievements.add(firstLevelPro);


        /**
         * level 1, sum of the score ratings of the chapter's levels
         */
        totalScore = 0;

        // Same sum for chapter 2, using boardCounts[1].
        for (int i = 0; i < RoleData.boardCounts[1]; i++){
            int highest = getHighestScore(2, i + 1);
            int value = ScoreCalculator.calculateStars(highest);
            totalScore += value;
        }

        Logger2.log("level 1 counted as " + totalScore);

        secondLevelPro = new Achievement(context.getString(R.string.archtitle_second_level_pro),
                context.getString(R.string.archdesc_second_level_pro),
                80,
                totalScore);
        achievements.add(secondLevelPro);


        /**
         * level 2, sum of the score ratings of the chapter's levels
         */
        totalScore = 0;
        // Same sum for chapter 3, using boardCounts[2].
        for (int i = 0; i < RoleData.boardCounts[2]; i++){
            int highest = getHighestScore(3, i + 1);
            int value = ScoreCalculator.calculateStars(highest);
            totalScore += value;
        }

        Logger2.log("level 2 counted as " + totalScore);

        thirdLevelPro = new Achievement(context.getString(R.string.archtitle_third_level_pro),
                context.getString(R.string.archdesc_third_level_pro),
                80,
                totalScore);
        achievements.add(thirdLevelPro);


        // Unlocked once the stored speed record, slashNum divided by time, reaches 3.
        fastSlash = new Achievement(context.getString(R.string.archtitle_fast_slash),
                context.getString(R.string.archdesc_fast_slash),
                1, getFastestSpeed() >= 3 ? 1 : 0);
        achievements.add(fastSlash);

        int min = getMinimumSlash();
        int progress;

        // A 0 record means no play recorded yet, so it must not count as a low slash count.
        if (min == 0){
            progress = 0;
        }else{
            progress = min <= 3 ? 1: 0;
        }
        efficientSlash = new Achievement(context.getString(R.string.archtitle_efficient_slash),
                context.getString(R.string.archdesc_efficient_slash),
                1, progress);

        achievements.add(efficientSlash);

        // The longest-time record is divided by 60 in integer division and measured against a
        // target of 10; e.g. 125 gives 2.
        longLevel = new Achievement(context.getString(R.string.archtitle_long_level),
                context.getString(R.string.archdesc_long_level),
                10,  getLongestTime() / 60);
        achievements.add(longLevel);

        insaneLevel = new Achievement(context.getString(R.string.archtitle_insane_level),
                context.getString(R.string.archdesc_insane_level),
                50, getMaximumSlash());

        achievements.add(insaneLevel);
        globalSlash = new Achievement(context.getString(R.string.archtitle_global_slash),
                context.getString(R.string.archdesc_global_slash),
                1000, getGlobalSlash());
        achievements.add(globalSlash);

        min = getMinimumLeft();

        // Same unset rule as above: a left record of 0 counts as no record, and a record of 5 or
        // fewer unlocks.
        if (min == 0){
            progress = 0;
        }else{
            progress = min <= 5 ? 1: 0;
        }
        littleLeft = new Achievement(context.getString(R.string.archtitle_little_left),
                context.getString(R.string.archdesc_little_left),
                1, progress);
        achievements.add(littleLeft);
        // Returns the shared field list, not a copy.
        return achievements;
    }


}
