/*
 * Marks the owning MyDialog busy while an animation runs, raising its busy flag on start and
 * lowering it on end. Cancel and repeat leave the flag as it is.
 */
package com.fendatix.duoanmarket.View;

import android.animation.Animator;

class DialogAnimListener implements Animator.AnimatorListener {

	final MyDialog dialog;
	
	DialogAnimListener(MyDialog dailog)
	{
		this.dialog = dailog;
	}
	
	@Override
	public void onAnimationStart(Animator animator) {

		this.dialog.busy = true;
	}

	@Override
	public void onAnimationCancel(Animator animator) {

		
	}

	@Override
	public void onAnimationEnd(Animator animator) {

		this.dialog.busy = false;
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}
}
