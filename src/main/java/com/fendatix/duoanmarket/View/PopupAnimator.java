package com.fendatix.duoanmarket.View;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * The enter and exit animations of the dialog screens: the root view grows in from half size
 * and fades in, and shrinks and fades out on the way out.
 */
class PopupAnimator {
    private static final long DURATION = 300;

    static void enter(View root, Animator.AnimatorListener listener) {
        animate(root, 0.5f, 1f, 0f, 1f, listener);
    }

    static void exit(View root, Animator.AnimatorListener listener) {
        animate(root, 1f, 0.5f, 1f, 0f, listener);
    }

    private static void animate(View root, float fromScale, float toScale, float fromAlpha,
                                float toAlpha, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(root,
                PropertyValuesHolder.ofFloat("scaleX", fromScale, toScale),
                PropertyValuesHolder.ofFloat("scaleY", fromScale, toScale),
                PropertyValuesHolder.ofFloat("alpha", fromAlpha, toAlpha));
        animator.setDuration(DURATION);
        animator.addListener(listener);
        animator.start();
    }
}
