/*
 * Closes the SnatchEndDialog after an animation: onAnimationEnd clears isAnimating and then calls
 * finish, so the dialog finishes only once that animation has ended.
 */
package com.fendatix.duoanmarket.View;

import android.animation.Animator;

class SnatchEndDismissListener implements Animator.AnimatorListener {

  final SnatchEndDialog dialog;

  SnatchEndDismissListener(SnatchEndDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onAnimationStart(Animator animation) {
  }

  @Override
  public void onAnimationCancel(Animator animation) {
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    this.dialog.isAnimating = false;
    this.dialog.finish();
  }

  @Override
  public void onAnimationRepeat(Animator animator) {
  }
}
