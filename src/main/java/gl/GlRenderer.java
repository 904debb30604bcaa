package gl;

/**
 * GlThread 在其 GL 线程上回调的绘制者
 */
public interface GlRenderer {
    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    /**
     * 返回 true 表示画了新内容，需要交换缓冲
     */
    boolean onDrawFrame();
}
