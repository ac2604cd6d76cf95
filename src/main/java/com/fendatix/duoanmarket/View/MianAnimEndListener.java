package com.fendatix.duoanmarket.View;

class MianAnimEndListener implements com.b.a.b {
    final DialogMian dialog;

    MianAnimEndListener(DialogMian mianDialog) {
        dialog = mianDialog;
    }

    @Override
    public void a(com.b.a.a animator) {
    }

    @Override
    public void b(com.b.a.a animator) {
    }

    @Override
    public void c(com.b.a.a animator) {
        dialog.animating = false;
        dialog.finish();
    }
}
