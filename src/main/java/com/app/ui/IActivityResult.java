/*
 * Callback an activity can register through BaseActivity.setActivityResult to receive
 * onActivityResult calls.
 */
package com.app.ui;

import android.content.Intent;

public interface IActivityResult {
	public boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
