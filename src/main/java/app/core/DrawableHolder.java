/*
 * Interface for objects that expose the root drawable of a layered hierarchy.
 */
package app.core;

import android.graphics.drawable.Drawable;

public interface DrawableHolder {
    // 提供可绘制层次结构的顶级可绘制对象。
    Drawable getTopLevelDrawable();
}
