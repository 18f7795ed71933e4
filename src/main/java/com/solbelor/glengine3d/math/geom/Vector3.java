/*
 * Plain holder of three float coordinates, all starting at zero.
 */
package com.solbelor.glengine3d.math.geom;

public class Vector3
{
	public float x = 0.0f;
	public float y = 0.0f;
	public float z = 0.0f;
}
