/*
 * Base class holding a page's message and title as int values, which PageFragment receives.
 */
package app.core;

public abstract class PageBase {
    public int message;
    public int title;
}
