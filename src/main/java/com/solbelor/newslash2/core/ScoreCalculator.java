package com.solbelor.newslash2.core;

public class ScoreCalculator {

	/**
	 * score of a cleared level: 1000 for the clear, up to 2000 more for the
	 * area cut beyond the goal (a quarter of the board), 20 for each second
	 * under a minute and 100 for each cut under ten
	 */
	public static int calculateScore(float areaRatio, int seconds, int cuts) {
		int score = 1000;
		score += (int) ((0.25f - areaRatio) / 0.25f * 2000);
		score += Math.max(0, 60 - seconds) * 20;
		score += Math.max(0, 10 - cuts) * 100;
		return score;
	}

	/**
	 * coins for a clear: a tenth of the points above the last high score, and a
	 * hundredth of the score, shared by the times the level has been passed
	 */
	public static int calculateMoney(int lastHighScore, int newScore,
			int passCount) {
		int money = newScore / 100 / Math.max(1, passCount);
		if (newScore > lastHighScore) {
			money += (newScore - lastHighScore) / 10;
		}
		return money;
	}

	/**
	 * stars of a level's score: none before it is cleared, then one, two from
	 * 2000 and three from 3000
	 */
	public static int calculateStars(int score) {
		if (score >= 3000) {
			return 3;
		} else if (score >= 2000) {
			return 2;
		} else if (score > 0) {
			return 1;
		}
		return 0;
	}
}
