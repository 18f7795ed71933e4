package com.solbelor.newslash2.model;

import com.solbelor.newslash2.game.GameManager;

public class RewardTables {
	public static int[] timeLimits = { 60000, 50000, 45000, 40000, 35000,
			30000, 25000, 20000, 15000, 10000, 5000 };

	public static int[] scoreTargetsA = { 3000, 4000, 5000, 6000, 7000, 8000,
			9000, 10000, 11000, 12000, 13000 };

	public static int[] scoreTargetsB = { 3000, 4000, 5000, 6000, 7000, 8000,
			9000, 10000, 11000, 12000, 13000 };

	public static int[] coinRewards = { 0, 3, 5, 7, 9, 11, 13, 15, 20, 30, 50 };
	public static int[] gemRewards = { 0, 1, 2, 3, 4, 5, 6, 8, 10, 13, 16 };
	public static int[] expRewards = { 0, 1, 2, 4, 5, 7, 9, 12, 15, 18, 24 };

	public static int nextTimeLimit() {
		return timeLimits[GameManager.levelCounters.getBombLevel() + 1];
	}

	public static int nextScoreTargetA() {
		return scoreTargetsA[GameManager.levelCounters.getSlowLevel() + 1];
	}

	public static int nextScoreTargetB() {
		return scoreTargetsB[GameManager.levelCounters.getProtectLevel() + 1];
	}

	public static int getTimeLimit() {
		return timeLimits[GameManager.levelCounters.getBombLevel()];
	}

	public static int getScoreTargetA() {
		return scoreTargetsA[GameManager.levelCounters.getSlowLevel()];
	}

	public static int getScoreTargetB() {
		return scoreTargetsB[GameManager.levelCounters.getProtectLevel()];
	}

	public static int nextCoinReward() {
		return coinRewards[GameManager.levelCounters.getBombLevel() + 1];
	}

	public static int nextGemReward() {
		return gemRewards[GameManager.levelCounters.getProtectLevel() + 1];
	}

	public static int nextExpReward() {
		return expRewards[GameManager.levelCounters.getSlowLevel() + 1];
	}
}
