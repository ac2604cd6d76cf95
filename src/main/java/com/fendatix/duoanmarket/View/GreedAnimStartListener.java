/*
 * Keeps DialogGreed's busy flag in step with an animation: it is set to true when the animation
 * starts and false when it ends, and cancel and repeat events are ignored.
 */
package com.fendatix.duoanmarket.View;

import android.animation.Animator;

class GreedAnimStartListener implements Animator.AnimatorListener {
    final DialogGreed dialog;

    GreedAnimStartListener(DialogGreed greedDialog) {
        dialog = greedDialog;
    }


    @Override
    public void onAnimationStart(Animator animator) {
        dialog.busy = true;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        dialog.busy = false;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
