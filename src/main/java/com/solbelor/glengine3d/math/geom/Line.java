package com.solbelor.glengine3d.math.geom;

/**
 * set copies coordinates, so later changes to the argument vectors do not move the line.
 */
public class Line {
    private Vector2 start = new Vector2();
    private Vector2 end = new Vector2();

    /**
     * Line through start and end is coefA*x + coefB*y + coefC = 0; e.g. (0,0) to (2,2) gives 2,
     * -2, 0. Equal ends give all zeros.
     */
    public float coefA = 0.0f;
    public float coefB = 0.0f;
    public float coefC = 0.0f;

    /** Constructs a new line with both ends at the origin. */
    public Line () {
    }

    /**
     * Constructs a new line with the given start and end Vector2.
     */
    public Line (Vector2 start, Vector2 end) {
        this();
        set(start, end);
    }

    public Line (float startX, float startY, float endX, float endY) {
        this();
        set(startX, startY, endX, endY);
    }

    public void set (Vector2 start, Vector2 end) {
        this.start.x = start.x;
        this.start.y = start.y;
        this.end.x = end.x;
        this.end.y = end.y;
        recompute();
    }

    public void set (float startX, float startY, float endX, float endY) {
        this.start.x = startX;
        this.start.y = startY;
        this.end.x = endX;
        this.end.y = endY;
        recompute();
    }

    // coefficients of the line equation coefA * x + coefB * y + coefC = 0
    private void recompute () {
        coefA = end.y - start.y;
        coefB = start.x - end.x;
        coefC = end.x * start.y - start.x * end.y;
    }

    /**
     * Returns the internal vector; editing it does not update the coefficients until set is
     * called.
     */
    public Vector2 getStart() {
        return start;
    }

    public Vector2 getEnd() {
        return end;
    }
}
