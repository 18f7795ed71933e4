/*
 * Per-level values for the bomb, slow and protect tools, eleven entries per table, indexed by the
 * tool's level from GameManager.levelCounters. The get* methods read the current level, and the
 * next* methods read level + 1 to give the next value or upgrade price.
 */
package com.solbelor.newslash2.model;

import com.solbelor.newslash2.game.GameManager;

public class RewardTables {
	/**
	 * Cooldowns fall from 60000 at level 0 to 5000 at level 10, while both duration tables rise by
	 * 1000 per level.
	 */
	public static int[] bombCooldowns = { 60000, 50000, 45000, 40000, 35000,
			30000, 25000, 20000, 15000, 10000, 5000 };

	public static int[] slowDurations = { 3000, 4000, 5000, 6000, 7000, 8000,
			9000, 10000, 11000, 12000, 13000 };

	public static int[] protectDurations = { 3000, 4000, 5000, 6000, 7000, 8000,
			9000, 10000, 11000, 12000, 13000 };

	public static int[] bombUpgradePrices = { 0, 3, 5, 7, 9, 11, 13, 15, 20, 30, 50 };
	public static int[] protectUpgradePrices = { 0, 1, 2, 3, 4, 5, 6, 8, 10, 13, 16 };
	public static int[] slowUpgradePrices = { 0, 1, 2, 4, 5, 7, 9, 12, 15, 18, 24 };

	/**
	 * The level must stay below 10 here and in every next* method, since level 10 would read index
	 * 11 and throw ArrayIndexOutOfBoundsException.
	 */
	public static int nextBombCooldown() {
		return bombCooldowns[GameManager.levelCounters.getBombLevel() + 1];
	}

	public static int nextSlowDuration() {
		return slowDurations[GameManager.levelCounters.getSlowLevel() + 1];
	}

	public static int nextProtectDuration() {
		return protectDurations[GameManager.levelCounters.getProtectLevel() + 1];
	}

	public static int getBombCooldown() {
		return bombCooldowns[GameManager.levelCounters.getBombLevel()];
	}

	public static int getSlowDuration() {
		return slowDurations[GameManager.levelCounters.getSlowLevel()];
	}

	public static int getProtectDuration() {
		return protectDurations[GameManager.levelCounters.getProtectLevel()];
	}

	public static int nextBombUpgradePrice() {
		return bombUpgradePrices[GameManager.levelCounters.getBombLevel() + 1];
	}

	public static int nextProtectUpgradePrice() {
		return protectUpgradePrices[GameManager.levelCounters.getProtectLevel() + 1];
	}

	public static int nextSlowUpgradePrice() {
		return slowUpgradePrices[GameManager.levelCounters.getSlowLevel() + 1];
	}
}
