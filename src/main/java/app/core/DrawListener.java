/*
 * Listener interface told when a drawable draws or its visibility changes.
 */
package app.core;

public interface DrawListener {
    // 绘制时调用
    void onDraw();

    // 报告可见性更改
    void onVisibilityChanged(final boolean visible);
}
