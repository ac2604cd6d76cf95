/*
 * Keeps SnatchDialog.isAnimating true from the start to the end of the animation it is attached
 * to. A cancelled Android animator still reaches onAnimationEnd, which clears the flag.
 */
package com.fendatix.duoanmarket.View;

import android.animation.Animator;

class SnatchDialogAnimatorListener implements Animator.AnimatorListener {
  final SnatchDialog dialog;

  SnatchDialogAnimatorListener(SnatchDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onAnimationStart(Animator animation) {
    this.dialog.isAnimating = true;
  }

  @Override
  public void onAnimationCancel(Animator animation) {
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    this.dialog.isAnimating = false;
  }

  @Override
  public void onAnimationRepeat(Animator animator) {
  }
}
