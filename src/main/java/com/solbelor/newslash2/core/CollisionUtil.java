package com.solbelor.newslash2.core;

import com.solbelor.glengine3d.math.geom.Line;
import com.solbelor.glengine3d.math.geom.Vector2;

public class CollisionUtil {

	/**
	 * distance from p to the segment line (to its nearer end when the foot of
	 * the perpendicular falls outside it)
	 */
	public static float distanceToLine(Vector2 p, Line line) {
		Vector2 start = line.getStart();
		Vector2 end = line.getEnd();
		float dx = end.x - start.x;
		float dy = end.y - start.y;
		float lengthSquare = dx * dx + dy * dy;
		if (lengthSquare == 0) {
			return distance(p, start);
		}
		float t = ((p.x - start.x) * dx + (p.y - start.y) * dy) / lengthSquare;
		if (t < 0) {
			return distance(p, start);
		}
		if (t > 1) {
			return distance(p, end);
		}
		return Math.abs(line.coefA * p.x + line.coefB * p.y + line.coefC)
				/ (float) Math.sqrt(lengthSquare);
	}

	public static float distance(Vector2 p1, Vector2 p2) {
		float dx = p1.x - p2.x;
		float dy = p1.y - p2.y;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * direction of the vector (dx, dy), in radians
	 */
	public static float angle(float dx, float dy) {
		return (float) Math.atan2(dy, dx);
	}
}
