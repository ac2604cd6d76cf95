package com.fendatix.duoanmarket.View;

class DrawAnimEndListener implements com.b.a.b {
    final DrawDialog dialog;

    DrawAnimEndListener(DrawDialog drawDialog) {
        dialog = drawDialog;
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
