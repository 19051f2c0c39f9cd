/*
 * Shows the user manual by setting the manual layout as its content, and does nothing else.
 */
package com.pellefen.safe.main;

import android.app.Activity;
import android.os.Bundle;

import com.pellefen.safe.R;

public class ManualActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manual);
	}
}
