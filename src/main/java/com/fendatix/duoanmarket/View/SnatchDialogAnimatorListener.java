package com.fendatix.duoanmarket.View;

class SnatchDialogAnimatorListener implements com.b.a.b {
  final SnatchDialog dialog;

  SnatchDialogAnimatorListener(SnatchDialog dialog) {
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
