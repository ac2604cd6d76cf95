/*
 * Handles the result of a social share started from SnatchDialog. Code 200 shows a success toast
 * and then submits the dialog's snatchId through its callback. Any other code only shows a toast
 * with that code. The dialog serves as the Context for the toasts.
 */
package com.fendatix.duoanmarket.View;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

class ShareListener implements SnsPostListener {

  final SnatchDialog dialog;

  ShareListener(SnatchDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onComplete(SHARE_MEDIA platform, int eCode,
      SocializeEntity entity) {
    String showText = "";
    if (eCode == 200) {
      showText = "分享成功！";
      Toast.makeText(this.dialog, showText, Toast.LENGTH_SHORT).show();
      this.dialog.callback.submit(this.dialog, this.dialog.snatchId);
    } else {
      showText = "分享失败 : error code : " + eCode;
      Toast.makeText(this.dialog, showText, Toast.LENGTH_SHORT).show();
    }
  }
}
