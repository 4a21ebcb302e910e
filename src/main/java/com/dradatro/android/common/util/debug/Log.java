package com.dradatro.android.common.util.debug;

import com.dradatro.android.logging.Logger;

/**
 * for legacy code
 * use {@link Logger} instead
 */
@Deprecated
public class Log extends Logger {}
