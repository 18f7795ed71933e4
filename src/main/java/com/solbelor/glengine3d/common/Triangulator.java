/*
 * Splits a simple polygon, given as the points of a SpriteBatch, into triangles by ear clipping
 * and writes their vertex indices into a short array. triangulate copies the points into a static
 * scratch batch with a parallel index list. earClip then repeatedly finds three consecutive
 * vertices with positive area and no other vertex inside, emits them and drops the middle one. The
 * inside test casts a horizontal ray through intersectLines and sign, with 0.001 tolerances
 * throughout. The lists, lines and intersection point are static and reused by every call, so
 * calls must not overlap.
 */
package com.solbelor.glengine3d.common;

import android.util.FloatMath;

import com.solbelor.glengine3d.log.Logger2;
import com.solbelor.glengine3d.sprite.SpriteBatch;
import com.solbelor.glengine3d.math.geom.Line;
import com.solbelor.glengine3d.math.geom.Vector2;

import java.util.ArrayList;

public class Triangulator {
    private static ArrayList<Short> indices = new ArrayList<Short>();
    private static SpriteBatch      polygon = new SpriteBatch();

    /**
     * Returns half the trapezoid sum, which is negative for counter-clockwise order in y-up axes:
     * (0,0),(1,0),(0,1) gives s = 0 - 1 + 0 = -1 and an area of -0.5, so earClip skips that order.
     */
    public static final float triangleArea(Vector2 p1, Vector2 p2, Vector2 p3) {
        float s = (p2.x - p1.x) * (p1.y + p2.y) + (p3.x - p2.x) * (p3.y + p2.y)
                + (p1.x - p3.x) * (p1.y + p3.y);
        return s / 2;
    }

    /**
     * out needs 3*(n-2) slots for n points; points are removed from the static copy, not from the
     * caller's batch.
     */
    public static final void triangulate(SpriteBatch spriteBatch, short[] out) {
        indices.clear();
        polygon.clear();
        for (int i = 0; i < spriteBatch.size(); i++) {
            indices.add((short) i);
            polygon.addPoint(spriteBatch.getPoint(i));
        }
        Logger2.debug("len:" + spriteBatch.size());
        earClip(polygon, indices, out, 0);
    }

    // Ear clipping: cuts off one ear, writes its index triple at offset and recurses on the rest.
    public static final void earClip(SpriteBatch spriteBatch,
            ArrayList<Short> indices, short[] out, int offset) {
        Logger2.debug("offset:" + offset + "len:" + spriteBatch.size());
        if (spriteBatch.size() < 3) {
            return;
        }
        int len = spriteBatch.size();
        Vector2 p1, p2, p3, p;
        boolean isEar = false;
        for (int i = 0; i < spriteBatch.size(); i++) {
            p1 = spriteBatch.getPoint(i);
            p2 = spriteBatch.getPoint((i + 1) % len);
            p3 = spriteBatch.getPoint((i + 2) % len);
            if (triangleArea(p1, p2, p3) > 0) {
                isEar = true;
            } else {
                isEar = false;
                Logger2.debug("S<0");
                continue;
            }
            if (len == 3) {
                isEar = true;
            } else {
                // Tests every vertex except the three corners: for len 5 and i 0, j takes the
                // values 3 and 4.
                for (int j = i + 3; j < i + len; j++) {
                    p = spriteBatch.getPoint(j % len);
                    if (pointInTriangle(p.x, p.y, p1, p2, p3)) {
                        isEar = false;
                        Logger2.debug("point in:" + j);
                        break;
                    } else {
                        isEar = true;
                    }
                }
            }

            if (isEar) {
                out[offset] = indices.get(i);
                out[offset + 1] = indices.get((i + 1) % len);
                out[offset + 2] = indices.get((i + 2) % len);
                spriteBatch.removePoint(p2);
                // indices.remove gets an int here, so it removes by position and keeps the index
                // list aligned with the remaining points.
                indices.remove((i + 1) % len);
                Logger2.debug("indice:" + out[offset + 1]);
                // Each level removes one point and writes one triple 3 slots further on, so 5
                // points fill offsets 0, 3 and 6 and stop at 2 points; if no ear is found, later
                // slots are not written.
                earClip(spriteBatch, indices, out, offset + 3);
                break;
            }
        }
    }

    private static Line    line         = new Line();
    private static Vector2 intersection = new Vector2();
    private static Line    segment      = new Line();

    public static boolean intersectLines(Line line1, Line line2, Vector2 result) {
        float a1 = line1.coefA;
        float a2 = line2.coefA;
        float b1 = line1.coefB;
        float b2 = line2.coefB;
        float c1 = line1.coefC;
        float c2 = line2.coefC;

        // Treats the coefficients as a*x+b*y+c=0. A determinant a1*b2-a2*b1 that is tiny against
        // |a2*b2| means parallel lines, which return false before any division.
        if (Math.abs(a1 * b2 - a2 * b1) < Math.abs(a2 * b2) * 0.001f) {
            return false;
        }
        // Cramer's rule; result is written even when the segments turn out not to overlap.
        float x = (c2 * b1 - c1 * b2) / (a1 * b2 - a2 * b1);
        float y = (-c1 * a2 + c2 * a1) / (b1 * a2 - b2 * a1);
        float x1 = line1.getStart().x;
        float y1 = line1.getStart().y;
        float x2 = line1.getEnd().x;
        float y2 = line1.getEnd().y;
        float x3 = line2.getStart().x;
        float y3 = line2.getStart().y;
        float x4 = line2.getEnd().x;
        float y4 = line2.getEnd().y;

        if (result != null) {
            result.x = x;
            result.y = y;
        }
        // Signed distances of line2's ends from line1: a product of 0 or less means the ends lie
        // on opposite sides or one touches, and test2 checks the reverse, so both together mean
        // the segments cross.
        int test1 = sign((a1 * x3 + b1 * y3 + c1)
                / FloatMath.sqrt(a1 * a1 + b1 * b1))
                * sign((c1 + (a1 * x4 + b1 * y4))
                        / FloatMath.sqrt(a1 * a1 + b1 * b1));
        int test2 = sign((a2 * x1 + b2 * y1 + c2)
                / FloatMath.sqrt(a2 * a2 + b2 * b2))
                * sign((a2 * x2 + b2 * y2 + c2)
                        / FloatMath.sqrt(a2 * a2 + b2 * b2));
        return ((test1 <= 0) && (test2 <= 0));
    }

    public static int sign(float value) {
        // Values within 0.001 count as zero, so nearly touching endpoints count as touching.
        if (Math.abs(value) < 0.001f) {
            return 0;
        } else if (value > 0) {
            return 1;
        } else {
            return -1;
        }
    }

    public static boolean pointInTriangle(float px, float py, Vector2 p1,
            Vector2 p2, Vector2 p3) {
        points.clear();
        points.add(p1);
        points.add(p2);
        points.add(p3);
        return pointInPolygon(px, py, points);
    }

    private static ArrayList<Vector2> points = new ArrayList<Vector2>();

    // Ray casting towards negative x: an odd number of crossings means inside.
    public static boolean pointInPolygon(float px, float py,
            ArrayList<Vector2> points) {
        // The ray is a segment from the point to x = -100, so only edges crossing between those x
        // values are counted.
        line.set(px, py, -100, py);
        intersection.reset();
        int count = 0;
        int len = points.size();
        for (int i = 0; i < points.size(); i++) {
            segment.set(points.get(i), points.get((i + 1) % len));
            // With a near zero the edge is horizontal, parallel to the ray, and is skipped.
            if (Math.abs(segment.coefA) < 0.001f) {
                continue;
            }

            if (intersectLines(line, segment, intersection)) {
                // A hit at an edge end counts only when that end is the edge's upper one, so a
                // vertex the outline passes through counts once, a peak twice and a valley not at
                // all.
                if (pointsEqual(segment.getStart(), intersection)) {
                    if (segment.getStart().y > segment.getEnd().y) {
                        count++;
                    }
                } else if (pointsEqual(segment.getEnd(), intersection)) {
                    if (segment.getEnd().y > segment.getStart().y) {
                        count++;
                    }
                } else {
                    count++;
                }
            }
        }
        if (count % 2 == 1) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean pointsEqual(Vector2 p1, Vector2 p2) {
        // A null on either side means not equal.
        if (p1 == null || p2 == null) {
            return false;
        }
        if ((Math.abs(p1.x - p2.x) < 0.001f)
                && (Math.abs(p1.y - p2.y) < 0.001f)) {
            return true;
        } else {
            return false;
        }
    }
}
