package com.fendatix.duoanmarket.View;

class SnatchDialogEndListener implements com.b.a.b {
  final SnatchDialog dialog;

  SnatchDialogEndListener(SnatchDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void a(com.b.a.a animation) {
  }

  @Override
  public void b(com.b.a.a animation) {
  }

  @Override
  public void c(com.b.a.a animation) {
    this.dialog.isAnimating = false;
    this.dialog.finish();
  }
}
