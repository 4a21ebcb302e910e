/*
 * Applies one fixed visibility to a view when an animator starts or when it ends, as chosen by the
 * Moment given at construction; the other callback leaves the view alone.
 */
package com.dradatro.android.common.ui.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class VisibilityAnimatorListener extends AnimatorListenerAdapter {
        private View view;
        private int visibility;
        private Moment when;

        /**
         * visibility takes a View visibility constant such as View.VISIBLE or View.GONE, and when
         * picks which callback applies it.
         */
        public VisibilityAnimatorListener(View view, int visibility, Moment when) {
            this.view = view;
            this.visibility = visibility;
            this.when = when;
        }

        public void onAnimationStart(Animator animation) {
            if (when == Moment.Start) {
                view.setVisibility(visibility);
            }
        }

        /**
         * A legacy View Animation still attached to the view is also handled here, after the
         * visibility is set.
         */
        public void onAnimationEnd(Animator animation) {
            if (when == Moment.End) {
                view.setVisibility(visibility);
                // don't keep the finished view animation's transformation applied
                if (view.getAnimation() != null) {
                    view.getAnimation().setFillAfter(false);
                }
            }
        }

        public static enum Moment {
            Start, End;
        }
    }
