/*
 * Screen for editing one default action, which has no contact and holds only vibration, ringer
 * with ringtone, and SMS text. It works like the add screen: the listeners change the fields and
 * refreshUi redraws from them. The action type must arrive under "actionType" in the extras or
 * saved state. Saving deletes every stored action of that type and inserts the new one, so each
 * default type keeps a single row.
 */
package com.smart.droid.apps.iambusy.view;

import android.app.Activity;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.smart.droid.apps.iambusy.ApplicationIAB;
import com.smart.droid.apps.iambusy.R;
import com.smart.droid.apps.iambusy.ads.AdManager;
import com.smart.droid.apps.iambusy.database.ActionDatabase;
import com.smart.droid.apps.iambusy.model.Action;
import com.smart.droid.apps.iambusy.model.ActionType;
import com.smart.droid.apps.iambusy.model.VibrationSettings;
import com.smart.droid.apps.iambusy.util.StringUtils;

public class ActivityAddDefaultAction extends AppCompatActivity {
	
	// AdMob vars
	protected AdView adView;

	// values for activity
	ActionType actionType;
	boolean vibration;
	boolean ringer;
	String smsBody;
	String ringtoneUri;

	private CheckBox vibrationCheck;
	private CheckBox ringerCheck;
	private LinearLayout ringerLayout;
	private TextView ringtoneView;
	private Button ringtoneButton;
	private EditText smsBodyEdit;
	
	/**
	 * Rewrites each widget from the fields. The contact and type widgets of the add screen do not
	 * exist here.
	 */
	final void refreshUi() {
		// vibration
		vibrationCheck.setChecked(vibration);
		
		// ringer
		ringerCheck.setChecked(ringer);
		if (ringer) {
			ringerLayout.setVisibility(View.VISIBLE);
		} else {
			ringerLayout.setVisibility(View.GONE);
		}
		if (StringUtils.isNotNullOrEmpty(ringtoneUri)) {
			Ringtone ringtone = RingtoneManager.getRingtone(ActivityAddDefaultAction.this, Uri.parse(ringtoneUri));
			ringtoneView.setText(ringtone != null ? ringtone.getTitle(ActivityAddDefaultAction.this) : ringtoneUri);
			ringtoneView.setVisibility(View.VISIBLE);
		} else {
			ringtoneView.setVisibility(View.GONE);
		}
		
		// sms body
		smsBodyEdit.setText(smsBody);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		
		switch (requestCode) {
			
			// result for ringtone picker
			case 2000:
				// A null URI means "silent" was picked, and the earlier ringtone stays.
				Uri returnVal = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			    if (returnVal != null) {
			    	ringtoneUri = returnVal.toString();
			    	refreshUi();
			    }
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_default_action);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Without saved state the intent extras are read instead, and they must carry the action
		// type.
		if (savedInstanceState == null) {
			savedInstanceState = getIntent().getExtras();
		}

		// read values from bundle
		if (savedInstanceState != null) {
			// There is no fallback here: a missing key gives null, and valueOf(null) throws
			// NullPointerException.
			actionType = ActionType.valueOf(savedInstanceState.getString("actionType"));
			vibration = savedInstanceState.getBoolean("vibration", false);
			ringer = savedInstanceState.getBoolean("ringer", false);
			ringtoneUri = savedInstanceState.getString("ringtoneUri", null);
			smsBody = savedInstanceState.getString("smsBody", null);
		}
		
		// get ui elements
		vibrationCheck = (CheckBox) findViewById(R.id.add_action_vibration_cb);
		ringerCheck = (CheckBox) findViewById(R.id.add_action_ringer_cb);
		ringerLayout = (LinearLayout) findViewById(R.id.add_action_ringer_ll);
		ringtoneView = (TextView) findViewById(R.id.add_action_ringer_tv);
		ringtoneButton = (Button) findViewById(R.id.add_action_ringer_btn);
		smsBodyEdit = (EditText) findViewById(R.id.add_action_sms_body_et);
		
		// set listeners
		vibrationCheck.setOnCheckedChangeListener(new DefaultVibrationCheckedListener(ActivityAddDefaultAction.this));
		ringerCheck.setOnCheckedChangeListener(new DefaultRingerCheckedListener(ActivityAddDefaultAction.this));
		ringtoneButton.setOnClickListener(new DefaultRingtoneButtonListener(ActivityAddDefaultAction.this));
		smsBodyEdit.addTextChangedListener(new DefaultSmsBodyTextWatcher(ActivityAddDefaultAction.this));
		
		// fill elements
		refreshUi();
		
		// AdMob part
		adView = (AdView) this.findViewById(R.id.ad);
		AdManager.loadBanner(adView);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_add_action, menu);
		return true;
	}
	
	@Override
    protected void onDestroy() { 
		super.onDestroy();
    }

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		final int itemId = item.getItemId();
		if (itemId == R.id.save_action) {
			// Only the ringtone needs checking, because default actions have no contact.
			if (StringUtils.isNullOrEmpty(ringtoneUri) && ringer == true) {
				Toast.makeText(this, R.string.toast_choose_ringtone, Toast.LENGTH_SHORT).show();
				return true;
			}
			
			// prepare action for save
			Action action = new Action(
					actionType,
					null,
					null,
					null,
					smsBody,
					ringer == true ? ringtoneUri : null,
					vibration == true ? new VibrationSettings(new long[]{ 0, 500, 200, 500 }, actionType == ActionType.DEFAULT_CALL ? 0 : -1) : null);
			
			// The vibration repeat value above is 0 for DEFAULT_CALL and -1 for any other type.
			ActionDatabase db = new ActionDatabase(this);
			// Deleting by type before inserting leaves exactly one row for this default type.
			db.deleteActionsByType(action.getType());
			db.insertAction(action);
				
			// show message and close activity
			Toast.makeText(this, R.string.toast_action_success, Toast.LENGTH_SHORT).show();
			finish();
			return true;
		}
		if (itemId == android.R.id.home) {
			finish();
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
    	if (adView != null) {
    		adView.pause();
    	}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshUi();

		ApplicationIAB.trackActivity(ActivityAddDefaultAction.this);
		
    	if (adView != null) {
    		adView.resume();
    	}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// The type is saved by name so onCreate can restore it with valueOf.
		savedInstanceState.putString("actionType", actionType.name());
		savedInstanceState.putBoolean("ringer", ringer);
		savedInstanceState.putBoolean("vibration", vibration);
		savedInstanceState.putString("ringtoneUri", ringtoneUri);
		savedInstanceState.putString("smsBody", smsBody);
		super.onSaveInstanceState(savedInstanceState);
	}

}
