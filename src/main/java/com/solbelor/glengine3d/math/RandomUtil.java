package com.solbelor.glengine3d.math;

/**
 * random util tools
 */
public class RandomUtil
{
    /**
     * generate random int from from to (to - 1)
     */
    public static int randomInt(int from, int to)
    {
        // Result lies in [from, to); e.g. (3, 7) yields 3 to 6, and from == to yields from.
        return (int) ((to - from) * Math.random()) + from;
    }
}
