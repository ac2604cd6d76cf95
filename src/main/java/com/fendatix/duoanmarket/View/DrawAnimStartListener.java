/*
 * Keeps DrawDialog's animating flag in step with an animation: it is set to true when the
 * animation starts and false when it ends, and cancel and repeat events are ignored.
 */
package com.fendatix.duoanmarket.View;

import android.animation.Animator;

class DrawAnimStartListener implements Animator.AnimatorListener {
    final DrawDialog dialog;

    DrawAnimStartListener(DrawDialog drawDialog) {
        dialog = drawDialog;
    }


    @Override
    public void onAnimationStart(Animator animator) {
        dialog.animating = true;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        dialog.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
