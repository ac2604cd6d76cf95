package com.fendatix.duoanmarket.View;

class DialogAnimListener implements com.b.a.b {

	final MyDialog dialog;
	
	DialogAnimListener(MyDialog dailog)
	{
		this.dialog = dailog;
	}
	
	@Override
	public void a(com.b.a.a animator) {

		this.dialog.busy = true;
	}

	@Override
	public void b(com.b.a.a animator) {

		
	}

	@Override
	public void c(com.b.a.a animator) {

		this.dialog.busy = false;
	}

}
