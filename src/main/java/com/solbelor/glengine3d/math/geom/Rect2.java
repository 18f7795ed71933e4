/*
 * Integer rectangle stored as four public edges; width is right minus left and height is bottom
 * minus top.
 */
package com.solbelor.glengine3d.math.geom;

public class Rect2 {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public Rect2(){
        setRect(0,0,0,0);
    }

    public void setRect(int left, int top, int right, int bottom){
        this.left =left;
        this.right=right;
        this.top = top;
        this.bottom=bottom;

    }

    public void set(Rect2 rect){
        setRect(rect.left, rect.top, rect.right, rect.bottom);
    }

    public int width(){
        return right-left;
    }

    public int height(){
        return bottom -top;
    }

    /**
     * Only a zero width or height counts as empty; a negative size does not.
     */
    public boolean isEmpty() {
        return width()==0 || height() ==0;
    }

    /**
     * Every test is strict, so a point on any edge counts as outside.
     */
    public boolean contains(int x, int y){
        return x > left && x < right && y > top && y < bottom;
    }

    public boolean equalsRect(Rect2 rect){
        return left == rect.left && right == rect.right && bottom == rect.bottom && top == rect.top;
    }
}
