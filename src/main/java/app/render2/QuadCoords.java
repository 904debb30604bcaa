/*
 * Four corner points of a quadrilateral, stored as separate x and y floats.
 */
package app.render2;

public class QuadCoords {
    public float x0;
    public float y0;
    public float x1;
    public float y1;
    public float x2;
    public float y2;
    public float x3;
    public float y3;
}
