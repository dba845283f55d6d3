/*
 * Shows SettingsFragment in the content area, and the up arrow closes the screen.
 */
package com.smart.droid.apps.iambusy.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

public class ActivitySettings extends AppCompatActivity {
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// The fragment is added only on first creation; after a recreation the fragment manager
		// restores it, which avoids a second copy. commitAllowingStateLoss does not throw if state
		// has already been saved.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commitAllowingStateLoss();
		}
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
