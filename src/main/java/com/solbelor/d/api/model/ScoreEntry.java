/*
 * One row of a game's score table, filled field by field by GameServiceClient.getTopScores.
 */
package com.solbelor.d.api.model;

import java.io.Serializable;

public class ScoreEntry implements Serializable
{
	public String	userName;

	public String	packageName;

	public int		score;

	public long		dateTime;

	public String	locale;
}
