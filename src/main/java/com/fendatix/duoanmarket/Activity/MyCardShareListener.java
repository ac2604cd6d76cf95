/*
 * Share callback for MyCradActivity that shows a short toast when a share completes: a success
 * text for status code 200, otherwise a failure text that includes the code.
 */
package com.fendatix.duoanmarket.Activity;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class MyCardShareListener
  implements SocializeListeners.SnsPostListener
{
  final MyCradActivity activity;

  MyCardShareListener(MyCradActivity myCradActivity)
  {
    this.activity = myCradActivity;
  }

  /**
   * Nothing happens when a share starts; feedback is only given on completion.
   */
  @Override
public void onStart()
  {
  }

  @Override
public void onComplete(SHARE_MEDIA shareMedia, int stCode, SocializeEntity socializeEntity)
  {
    if (stCode == 200)
    {
      Toast.makeText(activity, "分享成功！", Toast.LENGTH_SHORT).show();
    }
    else
    {
      // Any code other than 200 is appended as is, so a code of 500 reads "error code : 500".
      String str = "分享失败 : error code : " + stCode;
      Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
    }
  }
}
