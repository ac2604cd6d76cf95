package com.fendatix.duoanmarket.View;

class SnatchEndAnimatorListener implements com.b.a.b {
  final SnatchEndDialog dialog;

  SnatchEndAnimatorListener(SnatchEndDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void a(com.b.a.a animation) {
    this.dialog.isAnimating = true;
  }

  @Override
  public void b(com.b.a.a animation) {
  }

  @Override
  public void c(com.b.a.a animation) {
    this.dialog.isAnimating = false;
  }
}
