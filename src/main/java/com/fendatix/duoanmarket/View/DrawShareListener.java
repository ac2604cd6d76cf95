/*
 * Handles the result of the draw dialog's share. A status of 200 counts as success: it shows a
 * toast and asks PrizeAddRequest for the extra draw, using the dialog as context. Any other status
 * shows the code, and onStart does nothing.
 */
package com.fendatix.duoanmarket.View;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

//友盟分享回调
class DrawShareListener implements
        SocializeListeners.SnsPostListener {
    final DrawDialog dialog;

    DrawShareListener(DrawDialog drawDialog) {
        dialog = drawDialog;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int status,
                           SocializeEntity entity) {
        if (status == 200) {
            Toast.makeText(dialog, "分享成功", Toast.LENGTH_SHORT)
                    .show();

            // A new request object for each successful share; failed shares never reach this call.
            new PrizeAddRequest(dialog).requestPrize(dialog, 4);
        } else {
            Toast.makeText(dialog, "分享失败 : error code : " + status,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
    }
}
