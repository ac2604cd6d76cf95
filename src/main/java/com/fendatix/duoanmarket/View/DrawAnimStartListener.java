package com.fendatix.duoanmarket.View;

class DrawAnimStartListener implements com.b.a.b {
    final DrawDialog dialog;

    DrawAnimStartListener(DrawDialog drawDialog) {
        dialog = drawDialog;
    }


    @Override
    public void a(com.b.a.a animator) {
        dialog.animating = true;
    }

    @Override
    public void b(com.b.a.a animator) {

    }

    @Override
    public void c(com.b.a.a animator) {
        dialog.animating = false;
    }
}
