/*
 * Animator listener that clears DialogGreed's busy flag when the animation ends and then calls
 * finish on the dialog; start, cancel and repeat events do nothing.
 */
package com.fendatix.duoanmarket.View;

import android.animation.Animator;

class GreedAnimEndListener implements Animator.AnimatorListener {
    final DialogGreed dialog;

    GreedAnimEndListener(DialogGreed greedDialog) {
        dialog = greedDialog;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // busy is cleared before finish runs, so the dialog no longer reads as busy while it
        // finishes.
        dialog.busy = false;
        dialog.finish();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
