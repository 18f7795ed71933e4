/*
 * Mutable 2D point or offset whose methods change x and y in place rather than returning new
 * objects.
 */
package com.solbelor.glengine3d.math.geom;

/** A convenient 2D Vector2. */
public class Vector2 {
    public float x;
	public float y;
    public Vector2(){
        x = 0.0f;
        y =0.0f;
    }

    public Vector2(float x, float y){
        set(x,y);
    }

    public void set(float x, float y){
        this.x=x;
        this.y=y;
    }

    public void translate(float x, float y){
        this.x +=x;
        this.y +=y;
    }

    public void add(Vector2 pos){
        translate(pos.x, pos.y);
    }

    public void reset(){
        x = 0.0f;
        y = 0.0f;
    }

    /**
     * Compares floats exactly, so a tiny nonzero value does not count as zero.
     */
    public boolean isZero(){
        return x==0&&y==0;
    }
}
