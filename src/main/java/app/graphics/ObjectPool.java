/*
 * Generic FIFO pool. take() reuses the oldest idle item after the subclass resets it, or asks the
 * subclass to create one when none is idle. recycle() keeps at most size idle items.
 */
package app.graphics;

import java.util.LinkedList;
import java.util.Queue;

public abstract class ObjectPool<t> {
    private Queue<t> pool;
    private int mSize;

    public ObjectPool(int size) {
        mSize = size;
        pool = new LinkedList<>();
    }

    protected abstract t createItem();

    protected abstract t resetItem(t t);

    public t take() {
        return (pool.size() == 0) ? createItem() : resetItem(pool.poll());
    }

    public void recycle(t var) {
        if (null != var && pool.size() < mSize)
            pool.offer(var);
    }
}
