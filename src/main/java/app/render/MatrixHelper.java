/*
 * Converts between pixel coordinates and OpenGL clip space for a view of a given size, and setup
 * must run first. toGlMatrix turns a 3x3 android Matrix into a 4x4 GL matrix with its translation
 * normalized. mapToScene maps a pixel point through the inverse of a stored matrix.
 */
package app.render;

import android.graphics.Matrix;

public class MatrixHelper {

    private static final int DEFAULT_SCALE = 1;
    private float mWidth, mHeight;
    private float halfWidth, halfHeight;
    private float mRatio;
    private Matrix matrix, inverseMatrix;


    public MatrixHelper() {
    }

    public void setup(float w, float h, Matrix homoMatrix)
    {
        mWidth = w;
        mHeight = h;
        halfWidth = mWidth / 2f;
        halfHeight = mHeight / 2f;
        mRatio = 1;

        this.matrix = new Matrix(homoMatrix);
        this.matrix.postTranslate(halfWidth, halfHeight);
        // Starts as a plain copy of matrix, not its inverse; toGlMatrix later replaces it with the
        // matrix it converts.
        this.inverseMatrix = new Matrix(this.matrix);
    }

    public Matrix getMatrix() {
        return this.matrix;
    }


    public float[] toGlMatrix(Matrix matrix) {
        this.inverseMatrix = matrix;
        float[] values = new float[9];
        matrix.getValues(values);

        float x = normalizeX(values[2], true);
        float y = normalizeY(values[5], true);

        // 3x3 row-major values to a 4x4 column-major GL matrix
        float[] glMatrix = new float[]{
                values[0], values[3], 0, 0,
                values[1], values[4], 0, 0,
                0,         0,         1, 0,
                x,         y,         0, 1
        };

        return glMatrix;
    }

    /**
     * With DEFAULT_SCALE and mRatio both 1, 640 px of a 1280 px width gives 1.0, half the 2-unit
     * clip span.
     */
    public float toNormalizedWidth(float width) {
        return width / mWidth * DEFAULT_SCALE * mRatio * 2f;
    }

    public float toNormalizedHeight(float height) {
        return height / mHeight * DEFAULT_SCALE * 2f;
    }

    public float[] mapToScene(boolean isReverse, float x, float y)
    {
        float[] matrixv = new float[9];

        if (!isReverse)
        {
            this.matrix.getValues(matrixv);
        }
        else // opposite
        {
            this.inverseMatrix.getValues(matrixv);
        }

        matrixv[2] = normalizeX(matrixv[2], true);
        matrixv[5] = normalizeY(matrixv[5], true);

        Matrix cur = new Matrix();
        Matrix inv = new Matrix();
        cur.setValues(matrixv);
        cur.invert(inv);

        x = normalizeX(x, true);
        y = normalizeY(y, true);
        float[] dst = { x, y };
        inv.mapPoints(dst);

        return dst;
    }

    // [0, width] -> [-1, 1]
    private float normalizeX(float x, boolean isReverse)
    {
        if (!isReverse && x == 0f) return 0;
        if (x < halfWidth)
        {
            return x / halfWidth + (-1);
        }
        else
        {
            return (x - halfWidth) / halfWidth;
        }
    }

    // [0, height] -> [1, -1]
    private float normalizeY(float y, boolean isReverse)
    {
        if (!isReverse && y == 0f) return 0;
        float val;
        if (y < halfHeight)
        {
            val = 1 - (y) / halfHeight;
        }
        else
        {
            val = -(y - halfHeight) / halfHeight;
        }

        return val * DEFAULT_SCALE;
    }

}
