/*
 * Dialog button handler that just closes the dialog it belongs to; the rename dialog uses it as
 * its cancel button.
 */
package com.pellefen.safe.main;

import android.content.DialogInterface;

class DismissListener implements android.content.DialogInterface.OnClickListener{

	
	final MainItemLongClickListener owner;
	DismissListener(MainItemLongClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}

	
}
