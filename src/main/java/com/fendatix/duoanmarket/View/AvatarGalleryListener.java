/*
 * Closes the avatar choice dialog, then starts the system picker for an image in external storage.
 * The owner's context must be an Activity for the cast to work.
 */
package com.fendatix.duoanmarket.View;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Picks the avatar from the gallery; the choice comes back to DAMarketActivity.onActivityResult
 * with request code 0.
 */
class AvatarGalleryListener implements View.OnClickListener {
    final MeView owner;
    final Dialog dialog;

    AvatarGalleryListener(MeView owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Request code 0 tells this result apart from the camera's code 1.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((Activity) owner.context).startActivityForResult(intent, 0);
    }
}
