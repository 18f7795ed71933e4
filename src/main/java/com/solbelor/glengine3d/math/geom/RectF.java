/*
 * Float rectangle held as four public edges; width and height are differences of those edges and
 * turn negative if the edges are reversed.
 */
package com.solbelor.glengine3d.math.geom;

public class RectF {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public RectF(){
        setRect(0,0,0,0);
    }

    public RectF(float left, float top, float right, float bottom){
        setRect(left, top, right, bottom);
    }

    public void setRect(float left, float top, float right, float bottom){
        this.left =left;
        this.right=right;
        this.top = top;
        this.bottom=bottom;
    }

    public float width(){
        return right-left;
    }

    public float height(){
        return bottom -top;
    }
}
