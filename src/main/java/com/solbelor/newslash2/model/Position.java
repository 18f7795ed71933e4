/*
 * Stores a point with an index; a y of 100 is kept as 754.
 */
package com.solbelor.newslash2.model;

public class Position {
	public float x;
	public float y;
	public int index;

	public Position(float x, float y, int index) {
		this.x = x;
		// flip the y axis
		this.y = 854 - y;
		this.index = index;
	}

}
