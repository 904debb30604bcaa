/*
 * Callback carrying an integer result code and a message string.
 */
package app.stream;

/**
 * 结果回调
 */
public interface ResultCallback {
    void callback(int code, String message);
}
