/*
 * Closes the owning MyDialog when its exit animation ends, lowering its busy flag first and then
 * calling finish. Start, cancel and repeat do nothing.
 */
package com.fendatix.duoanmarket.View;

import android.animation.Animator;

class DialogExitListener implements Animator.AnimatorListener {

	final MyDialog dialog;
	
	DialogExitListener(MyDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onAnimationStart(Animator animator) {

	}

	@Override
	public void onAnimationCancel(Animator animator) {

	}

	@Override
	public void onAnimationEnd(Animator animator) {

		this.dialog.busy = false;
		this.dialog.finish();
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}
}
