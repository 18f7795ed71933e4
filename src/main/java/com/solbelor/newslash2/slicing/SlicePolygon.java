/*
 * Models a closed 2D polygon as an ordered vertex list plus one flag per edge, where flag i
 * belongs to the edge from vertex i to vertex i+1 and the last edge wraps to vertex 0. Edges
 * flagged false are non-splitting: a path that crosses one is rejected instead of cut. cutByPath
 * walks a swipe path, records up to two crossings in travel order and trims the path in place.
 * splitPolygon then builds one side of the cut from those indices and points. Most geometry
 * methods reuse scratch fields and a shared result object instead of allocating, so returned
 * objects are overwritten by the next call on the same instance.
 */
package com.solbelor.newslash2.slicing;

import com.solbelor.glengine3d.sprite.SpriteBatch;
import com.solbelor.glengine3d.log.Logger2;
import com.solbelor.glengine3d.math.geom.Line;
import com.solbelor.glengine3d.math.geom.Vector2;
import com.solbelor.glengine3d.common.Triangulator;
import com.solbelor.newslash2.core.CollisionUtil;

import java.util.ArrayList;

public class SlicePolygon {
	/**
	 * Vertex objects are mutated in place by flipY and relaxPoints, and may be shared with
	 * polygons built by splitPolygon.
	 */
	private ArrayList<Vector2> points;
	/**
	 * Always the same length as points, because addPoint is the only place either list grows.
	 */
	private ArrayList<Boolean> edgeFlags;

	// / <summary>
	// / Constructor
	// / </summary>
	public SlicePolygon() {
		this.points = new ArrayList<Vector2>();
		this.edgeFlags = new ArrayList<Boolean>();
		points.clear();
	}

	/**
	 * Reads pts as interleaved x,y pairs, so there must be exactly two floats per edge flag; for
	 * example, 8 floats need 4 flags.
	 */
	public SlicePolygon(float[] pts, boolean[] flags) {
		this.points = new ArrayList<Vector2>();
		this.edgeFlags = new ArrayList<Boolean>();
		if (pts.length != flags.length * 2) {
			Logger2.trace(pts[0] + ":" + pts[1]);
			throw new java.lang.IllegalArgumentException("points illegal "
					+ pts.length + ":" + flags.length);
		}
		points.clear();
		for (int i = 0; i < pts.length; i += 2) {
			if (pts[i] == 360) {
				Logger2.trace("Adding point " + pts[i] + ":" + pts[i + 1]);
			}
			addPoint(new Vector2(pts[i], pts[i + 1]), flags[i / 2]);
		}
		// Pushes the vertices outward only after all of them are added, because each inside test
		// needs the whole outline.
		relaxPoints();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Returns a deep copy of the vertices rather than calling Object.clone, so the clone never
		// shares Vector2 instances with this polygon.
		return copy();
	}

	// / <summary>
	// / Copies the polygon
	// / </summary>
	// / <returns>A copy of the polygon</returns>
	public SlicePolygon copy() {
		SlicePolygon np = new SlicePolygon();
		for (int i = 0; i < points.size(); i++) {
			float x = points.get(i).x, y = points.get(i).y;
			np.addPoint(new Vector2(x, y), edgeFlags.get(i));
		}
		return np;
	}

	public void flipY() {
		for (int i = 0; i < points.size(); i++) {
			// Mirrors each y against 854 in place, so calling this twice restores the original
			// coordinates.
			points.get(i).set(points.get(i).x, 854 - points.get(i).y);
		}
	}

	// / <summary>
	// / Adds a point to the polygon
	// / </summary>
	// / <param name="pt">The point to add</param>
	// / <param name="isValid">True if the following edge is a valid cut plane</param>
	public void addPoint(Vector2 pt, boolean isValid) {
		points.add(pt);
		edgeFlags.add(isValid);
	}

	/**
	 * Vertices move one at a time in index order, so a vertex's bisector is computed from a
	 * predecessor that may already have been moved.
	 */
	private void relaxPoints() {
		// Move each vertex 5 units along its angle bisector, towards the
		// side that lies outside the polygon
		for (int i = 0; i < points.size(); i++) {
			int i2 = i - 1;
			if (i2 < 0) {
				i2 = points.size() - 1;
			}
			int i3 = (i + 1) % points.size();

			final Vector2 p1 = points.get(i);
			final Vector2 p2 = points.get(i2);
			final Vector2 p3 = points.get(i3);

			final float x1 = p2.x - p1.x;
			final float x2 = p3.x - p1.x;
			final float y1 = p2.y - p1.y;
			final float y2 = p3.y - p1.y;

			final float x1m = (float) Math.sqrt(x1 * x1 + y1 * y1);
			final float x2m = (float) Math.sqrt(x2 * x2 + y2 * y2);

			// Adds the unit vectors toward both neighbours, which points along the corner's
			// bisector. For vertex (0,0) with neighbours (10,0) and (0,10), the sum is (1,1) and
			// the normalized direction is (0.707,0.707).
			final float xm = x1 / x1m + x2 / x2m;
			final float ym = y1 / x1m + y2 / x2m;

			final float xym = (float) Math.sqrt(xm * xm + ym * ym);
			// When the neighbours lie in opposite directions (a straight run), the unit vectors
			// cancel, no bisector exists, and the vertex is left where it is.
			if (Math.abs(xym) < 0.01) {
				continue; // Skip this point
			}

			final float mx = xm / xym;
			final float my = ym / xym;

			// 调试输出 x≈360 的顶点
			if (-0.01 <= p1.x - 360 && p1.x - 360 <= 0.01) {
				Logger2.trace(p2.x + ":" + p2.y);
				Logger2.trace(p1.x + ":" + p1.y);
				Logger2.trace(p3.x + ":" + p3.y);
				if (isInsideAlt(new Vector2(p1.x + mx * 2, p1.y + my * 2))) {
					Logger2.trace("fixed to " + (p1.x - mx * 5) + ":"
							+ (p1.y - my * 5));
				} else {
					Logger2.trace("fixed to " + (p1.x + mx * 5) + ":"
							+ (p1.y + my * 5));
				}
			}

			// Probes 2 units along the bisector to find which side is inside, then moves 5 units
			// the other way only if the target lies outside. In the square from (0,0) to (10,10),
			// (1.41,1.41) is inside, so the corner moves to about (-3.54,-3.54).
			if (isInsideAlt(new Vector2(p1.x + mx * 2, p1.y + my * 2))) {
				// shift to outside
				if (!isInsideAlt(new Vector2(p1.x - mx * 5, p1.y - my * 5))) {
					p1.set(p1.x - mx * 5, p1.y - my * 5);
				}
			} else {
				// shift to outside
				if (!isInsideAlt(new Vector2(p1.x + mx * 5, p1.y + my * 5))) {
					p1.set(p1.x + mx * 5, p1.y + my * 5);
				}
			}
		}
	}

	// / <summary>
	// / Finds out if a point lies inside the polygon
	// / </summary>
	// / <param name="p">The point to check for containment</param>
	// / <returns>True if p is in the polygon, false otherwise</returns>

	public boolean isInside(Vector2 p) {
		return Triangulator.pointInPolygon(p.x, p.y, points);
	}

	public void buildOutline(SpriteBatch path) {
		// Replaces the batch's contents with the vertices in stored order and adds no closing
		// point.
		path.clear();
		for (int i = 0; i < points.size(); i++) {
			path.addPoint(points.get(i).x, points.get(i).y);
		}
	}

	/**
	 * true if the plane (line) is valid; that is, never intersects a
	 * non-splitting edge
	 */
	private Line edgeSegment = new Line();
	private Vector2 hitPoint = new Vector2();

	/**
	 * Only edges flagged false can make this fail, so a segment that crosses nothing, or an empty
	 * polygon, counts as valid.
	 */
	public boolean isSegmentValid(Line segment) {
		for (int i = 0; i < points.size(); i++) {
			int j = i + 1;
			if (j == points.size())
				j = 0;
			edgeSegment.set(points.get(i), points.get(j));

			if (Triangulator.intersectLines(segment, edgeSegment, hitPoint)) {
				if (!edgeFlags.get(i))
					return false;
			}
		}
		return true;
	}

	private Vector2 hitPoint2 = new Vector2();
	private Line tmpSegment = new Line();

	public boolean intersectsSegment(Line segment) {
		boolean hasIntersection = false;
		// Stops at the first crossing found and ignores edge flags, unlike isSegmentValid.
		for (int i = 0; i < points.size() && !hasIntersection; i++) {
			int j = i + 1;
			if (j == points.size())
				j = 0;
			tmpSegment.set(points.get(i), points.get(j));

			if (Triangulator.intersectLines(segment, tmpSegment, hitPoint2))
				hasIntersection = true;
		}
		return hasIntersection;
	}

	/**
	 * These arrays and the result object are reused on every call, so a returned CutResult and its
	 * arrays change on the next cut.
	 */
	int[] cutIndices = new int[2];
	Vector2[] cutPoints = new Vector2[2];
	ArrayList<Integer> cutIndexList = new ArrayList<Integer>();
	ArrayList<Vector2> cutPointList = new ArrayList<Vector2>();
	CutResult result = new CutResult(0, null, null);
	Line cutLine = new Line();
	Line cutEdgeSegment = new Line();

	/**
	 * Returns type 0 or 1 for that many counted crossings, type 2 for two cuts across splitting
	 * edges, and type 3 when a non-splitting edge is hit. It also removes consumed nodes from the
	 * caller's path list.
	 */
	public CutResult cutByPath(ArrayList<Vector2> path) {
		if (path.size() < 2) {
			// The arrays passed here still hold whatever an earlier call left in them.
			return new CutResult(0, cutIndices, cutPoints);
		}

		int cutCount = 0;
		int i = 0;
		boolean first = true;
		Vector2 lastCutPoint = null;

		// Iterate through all segments, to check which edges are cut by each
		// one.
		// Keep track of which edges are cut along with the cutpoints
		for (i = 0; i < path.size() - 1; i++) {
			// Get a line between the current path point and the next one
			cutLine.set(path.get(i), path.get(i + 1));
			cutIndexList.clear();
			cutPointList.clear();
			// For each of the edges we select, try and find out where the edge
			// intersects
			for (int j1 = 0; j1 < points.size(); j1++) {
				// Gets an edge segment for the edge specified by j1
				int j2 = j1 + 1;
				if (j2 == points.size())
					j2 = 0;
				cutEdgeSegment.set(points.get(j1), points.get(j2));

				// Checks if the edge is intersected, and if it is, saves the
				// point of intersection
				final Vector2 cutPoint = new Vector2();
				if (Triangulator.intersectLines(cutLine, cutEdgeSegment,
						cutPoint)) {
					// Hitting a non-splitting edge aborts at once: path nodes 0..i are removed and
					// the hit point goes in cutPoints[0], with no indices.
					if (!edgeFlags.get(j1)) {
						for (int j = i + 1; j > 0; j--) {
							path.remove(0);
						}
						cutPoints[0] = cutPoint;
						result.set(3, null, cutPoints);
						return result;
					} else {
						cutIndexList.add(new Integer(j1));
						cutPointList.add(cutPoint);
						Logger2.debug("Yes");
					}
				}
			}

			// 以path排序，找到多个交叉点
			for (int ii = 0; ii < cutIndexList.size(); ii++) {
				// A bubble sort by distance from the segment start puts crossings in travel order.
				// With hits at 7 and 3 units, the 3-unit hit comes first.
				for (int jj = 0; jj < cutIndexList.size() - 1; jj++) {
					// 如果后一个交点比前一个交点离当前路径段起点更近，则交换
					if (CollisionUtil.distance(cutPointList.get(jj), path.get(i)) > CollisionUtil
							.distance(cutPointList.get(jj + 1), path.get(i))) {
						Vector2 fartherPoint = cutPointList.get(jj);
						Vector2 nearerPoint = cutPointList.get(jj + 1);
						cutPointList.set(jj, nearerPoint);
						cutPointList.set(jj + 1, fartherPoint);
						Integer fartherIndex = cutIndexList.get(jj);
						Integer nearerIndex = cutIndexList.get(jj + 1);
						cutIndexList.set(jj, nearerIndex);
						cutIndexList.set(jj + 1, fartherIndex);
					}
				}
			}

			for (int c = 0; c < cutIndexList.size(); c++) {
				int cutIndex = cutIndexList.get(c);
				// If the path starts inside the polygon, its first crossing is the exit and is
				// only remembered, not counted. first turns false after any crossing, so only one
				// crossing is ever skipped this way.
				if (first && isInsideAlt(path.get(0))) {
					Logger2.debug("path " + i + "  failed " + c);
					lastCutPoint = cutPointList.get(c);
				} else {
					if (cutCount < 2) {
						cutPoints[cutCount] = cutPointList.get(c);
						cutIndices[cutCount] = cutIndex;
					} else if (cutCount == 2) {
						// Drop the path nodes before the current segment and
						// start the path at the midpoint of the last two cut
						// points
						for (int j = 0; j < i; j++)
							path.remove(0);
						// A third crossing can only occur in the same segment as the second,
						// because the loop breaks once two are counted. The new path start is
						// halfway between the second and third hits.
						final Vector2 cp = cutPointList.get(c);
						final Vector2 newStart = new Vector2();
						newStart.set((lastCutPoint.x + cp.x) / 2,
								(lastCutPoint.y + cp.y) / 2);
						path.set(0, newStart);
					}
					lastCutPoint = cutPointList.get(c);
					cutCount++;
				}
				first = false;
			}
			if (cutCount >= 2)
				break; // End of path motion
		}

		// Removal of a trailing point that still lies inside uses the path as already trimmed
		// above.
		Logger2.debug("intersection: " + cutCount + " times");

		// Cut off end of path if it ends inside the object
		if (isInside(path.get(path.size() - 1))) {
			path.remove(path.size() - 1);
		}

		// Drop the path nodes up to and including the segment of the second
		// cut
		if (cutCount == 2) {
			Logger2.debug("delete path nodes before:" + i);
			// Runs only for exactly two cuts, which means path nodes 0..i are dropped. A count
			// above two already rewrote the path start inside the loop and is clamped only after
			// this check.
			for (int j = 0; j <= i; j++)
				path.remove(0);
		}

		if (cutCount > 2) {
			cutCount = 2;
		}

		if (cutCount == 2) {
			// Reports type 3 if either recorded cut edge is non-splitting, even though two cuts
			// were counted.
			if (!edgeFlags.get(cutIndices[0]) || !edgeFlags.get(cutIndices[1])) {
				result.set(3, cutIndices, cutPoints);
				return result;
			} else {
				result.set(cutCount, cutIndices, cutPoints);
				return result;
			}
		} else {
			result.set(cutCount, cutIndices, cutPoints);
			return result;
		}
	}

	Vector2 fitHitPoint = new Vector2();
	Line fitEdgeSegment = new Line();

	/**
	 * Accepts the segment fit1-fit2 only if its midpoint is inside and it crosses no edge other
	 * than line1start or line1end.
	 */
	public boolean isFitValid(int line1start, Vector2 fit1, int line1end, Vector2 fit2) {
		Line fitterSegment = new Line(fit1, fit2);
		Line edge = new Line();

		if (Triangulator.pointInPolygon((fit1.x + fit2.x) / 2, (fit1.y + fit2.y) / 2,
				points)) {
			for (int i = 0; i < points.size(); i++) {
				edge.set(points.get(i), points.get((i + 1) % points.size()));
				if (Triangulator.intersectLines(fitterSegment, edge, fitHitPoint)) {
					if (i == line1start)
						continue;
					if (i == line1end) {
						continue;
					}
					Logger2.debug("fitter worked!");
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public SlicePolygon splitPolygon(int startIndex, Vector2 start, int endIndex,
			Vector2 end) {
		// Builds one side of a cut: start, then the vertices after startIndex up to and including
		// endIndex, then end. With 4 vertices, start 0 and end 2, it gives start, v1, v2, end.
		// Equal indices walk the full loop.
		SlicePolygon np = new SlicePolygon();
		np.addPoint(start, true);
		int idx = startIndex;
		do {
			if (++idx == points.size())
				idx = 0;
			// Adds the existing Vector2 objects rather than copies, so moving a vertex in either
			// polygon moves it in both.
			np.addPoint(points.get(idx),edgeFlags.get(idx));
		} while (idx != endIndex);
		// The closing edge from end back to start is the cut line itself and is flagged
		// splittable.
		np.addPoint(end, true);
		return np;
	}

	/**
	 * 点是否在多边形内
	 */
	public boolean isInsideAlt(Vector2 point) {
		return Triangulator.pointInPolygon(point.x, point.y, points);
	}
	
	/**
	 * Returns true only when the cursor is inside and at least radius away from every edge.
	 */
	public boolean isFarFromEdges(Vector2 cursor, float radius) {
		if (!Triangulator.pointInPolygon(cursor.x, cursor.y, points)) {
			return false;
		}
		
		for (int i = 0; i <points.size(); i++) {
			fitEdgeSegment.set(points.get(i), points.get((i + 1) % points.size()));
			if (CollisionUtil.distanceToLine(cursor, fitEdgeSegment) < radius) {
				return false;
			}
		}
		return true;
	}

	public class Point2 {
		public float x, y;

		public void set(float x, float y) {
			this.x = x;
			this.y = y;
		}

		public Point2(float x, float y) {
			this.x = x;
			this.y = y;
		}
	}

	private Line reflectEdge = new Line(0, 0, 0, 0);
	Vector2 probePoint = new Vector2();

	/**
	 * Shared return value of reflect, overwritten on each call.
	 */
	Point2 reflectResult = new Point2(0, 0);

	/**
	 * Returns the forward vector unchanged when no edge is within radius of the probe point
	 * cursor+forward.
	 */
	public Point2 reflect(float cursorx, float cursory, float radius, float forwardx, float forwardy) {
		int hitEdgeIndex = -1;
		boolean hit = false;
		float best = 1000000;
		for (int i = 0; i < points.size(); i++){
			int j = i + 1;
			if (j == points.size())
				j = 0;
			reflectEdge.set(points.get(i), points.get(j));
			probePoint.set(cursorx + forwardx, cursory + forwardy);
			float d = CollisionUtil.distanceToLine(probePoint, reflectEdge);

			float angle = (float) (((reflectEdge.getStart().x - reflectEdge.getEnd().x)
					* forwardx + (reflectEdge.getStart().y - reflectEdge
					.getEnd().y) * forwardy)
					/ Math.sqrt(forwardx * forwardx + forwardy
							* forwardy)
					/ Math.sqrt(((reflectEdge.getStart().x - reflectEdge
							.getEnd().x)
							* (reflectEdge.getStart().x - reflectEdge.getEnd().x) + (reflectEdge
							.getStart().y - reflectEdge.getEnd().y)
							* (reflectEdge.getStart().y - reflectEdge.getEnd().y))));
			// This is the absolute cosine between the edge and the forward direction, so
			// angle_bias below is sin squared. Edges nearly parallel to the motion get a tiny
			// divisor and a large score, so they are rarely chosen.
			angle = (float) Math.abs(angle);
			float angle_bias = Math.abs(1 - (angle * angle));
			// Of the edges within radius, keeps the one with the lowest distance-per-sin-squared
			// score, starting from a ceiling of 1000000.
			if (d<radius && d/angle_bias<best){
				hit = true;
				best = d / angle_bias;
				hitEdgeIndex = i;
			}
		}
		
	
		if (hit) {
			Vector2 p1 = points.get(hitEdgeIndex);
			int i = hitEdgeIndex;
			int j = i + 1;
			if (j == points.size())
				j = 0;
			Vector2 p2 = points.get(j);
			
			// Mirror the direction across the hit edge
			float mirroredAngle = 2
					* CollisionUtil.angle(p1.x - p2.x, p1.y - p2.y)
					- CollisionUtil.angle(forwardx, forwardy);
			// The new angle is twice the edge angle minus the forward angle, which mirrors the
			// direction across the edge line while the length is kept.
			float length=(float) Math.sqrt(forwardx * forwardx + forwardy * forwardy);
			forwardx = (float) (length*Math.cos(mirroredAngle));
			forwardy = (float) (length*Math.sin(mirroredAngle));
		}
		reflectResult.set(forwardx, forwardy);
		return reflectResult;
	}
	
	/**
	 * Shoelace formula: sumDown re-indexes to x[k+1]*y[k]. For the unit square
	 * (0,0),(1,0),(1,1),(0,1), sumUp=2 and sumDown=0, giving 1. An empty polygon returns 0.
	 */
	public float area(){
		float sumUp = 0;
		float sumDown = 0;
		int numpoints = points.size();
		for (int r = 0; r < points.size(); r++){
			sumUp += points.get(r).x*points.get((r + 1)%numpoints).y; 
			sumDown += points.get((r+2)%numpoints).x*points.get((r+1)%numpoints).y;
		}
		return Math.abs(sumUp - sumDown) / 2;
	}

	/**
	 * indices and points reference the polygon's shared cut arrays and are not copied.
	 */
	public class CutResult {
		public int type;
		public int[] indices;
		public Vector2[] points;

		public CutResult(int t, int[] ind, Vector2[] pts) {
			this.type = t;
			this.indices = ind;
			this.points = pts;
		}

		public void set(int t, int[] ind, Vector2[] pts) {
			this.type = t;
			this.indices = ind;
			this.points = pts;
		}
	}

}
