package com.fendatix.duoanmarket.View;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Takes a new avatar photo with the camera; the photo goes to MeView.getImageUri and comes back
 * to DAMarketActivity.onActivityResult with request code 1.
 */
class AvatarCameraListener implements View.OnClickListener {
    final MeView owner;
    final Dialog dialog;

    AvatarCameraListener(MeView owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, owner.getImageUri());
        ((Activity) owner.context).startActivityForResult(intent, 1);
    }
}
