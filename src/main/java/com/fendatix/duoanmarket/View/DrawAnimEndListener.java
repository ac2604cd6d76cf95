/*
 * Animator listener that clears DrawDialog's animating flag when the animation ends and then calls
 * finish on the dialog; start, cancel and repeat events do nothing.
 */
package com.fendatix.duoanmarket.View;

import android.animation.Animator;

class DrawAnimEndListener implements Animator.AnimatorListener {
    final DrawDialog dialog;

    DrawAnimEndListener(DrawDialog drawDialog) {
        dialog = drawDialog;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The flag is cleared before finish runs, so the dialog no longer reads as animating while
        // it finishes.
        dialog.animating = false;
        dialog.finish();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
