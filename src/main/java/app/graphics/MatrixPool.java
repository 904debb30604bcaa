/*
 * Pool of Matrix objects; new ones start as identity, and reused ones are reset to identity before
 * being handed out.
 */
package app.graphics;

import android.graphics.Matrix;

public class MatrixPool extends ObjectPool<Matrix> {

    public MatrixPool(int size) {
        super(size);
    }

    @Override
    protected Matrix createItem() {
        return new Matrix();
    }

    @Override
    protected Matrix resetItem(Matrix matrix) {
        matrix.reset();
        return matrix;
    }
}
