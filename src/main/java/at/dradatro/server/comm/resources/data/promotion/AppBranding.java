package at.dradatro.server.comm.resources.data.promotion;

/**
 * Branding of a promotion.
 */
public class AppBranding {
}
