package com.yaming.widget.imagemap;

/**
 * A named polygon of a body map.
 */
public class PolyArea {

    public final long id;
    public final String name;
    private final float[] xs;
    private final float[] ys;

    /**
     * @param coords x and y of each corner in turn
     */
    public PolyArea(long id, String name, float[] coords) {
        this.id = id;
        this.name = name;
        xs = new float[coords.length / 2];
        ys = new float[coords.length / 2];
        for (int i = 0; i < xs.length; i++) {
            xs[i] = coords[2 * i];
            ys[i] = coords[2 * i + 1];
        }
    }

    /**
     * Whether the point lies inside: a ray to the right crosses the edges an odd number of times.
     */
    public boolean contains(float x, float y) {
        boolean inside = false;
        for (int i = 0, j = xs.length - 1; i < xs.length; j = i++) {
            if ((ys[i] > y) != (ys[j] > y) && x < (xs[j] - xs[i]) * (y - ys[i]) / (ys[j] - ys[i]) + xs[i]) {
                inside = !inside;
            }
        }
        return inside;
    }
}
