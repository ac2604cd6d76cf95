package com.fendatix.duoanmarket.View;

class DialogExitListener implements com.b.a.b {

	final MyDialog dialog;
	
	DialogExitListener(MyDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void a(com.b.a.a animator) {

	}

	@Override
	public void b(com.b.a.a animator) {

	}

	@Override
	public void c(com.b.a.a animator) {

		this.dialog.busy = false;
		this.dialog.finish();
	}

}
