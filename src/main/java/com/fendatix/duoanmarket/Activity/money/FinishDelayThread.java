/*
 * Background thread that waits one second and then finishes the given MoneyIntoActivity; an
 * interrupt during the wait skips the finish.
 */
package com.fendatix.duoanmarket.Activity.money;

class FinishDelayThread extends Thread {

	final MoneyIntoActivity activity;

	FinishDelayThread(MoneyIntoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			sleep(1000);
			activity.finish();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
