package com.fendatix.duoanmarket.View;

class GreedAnimStartListener implements com.b.a.b {
    final DialogGreed dialog;

    GreedAnimStartListener(DialogGreed greedDialog) {
        dialog = greedDialog;
    }


    @Override
    public void a(com.b.a.a animator) {
        dialog.busy = true;
    }

    @Override
    public void b(com.b.a.a animator) {

    }

    @Override
    public void c(com.b.a.a animator) {
        dialog.busy = false;
    }
}
