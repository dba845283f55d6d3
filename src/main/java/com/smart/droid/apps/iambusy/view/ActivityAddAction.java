/*
 * Screen for creating a call or SMS action tied to one contact. The chosen values live in plain
 * fields. The listener objects, the contact picker result and the ringtone picker result change
 * those fields, and refreshUi then redraws every widget from them. onCreate fills the fields from
 * the saved state or, on a fresh start, from the launch intent's extras, using the same keys that
 * onSaveInstanceState writes. Saving checks the fields and builds an Action. It deletes any stored
 * action with the same type and number index, applies a five-action cap, and then inserts the new
 * action.
 */
package com.smart.droid.apps.iambusy.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class ActivityAddAction extends AppCompatActivity {
	
	// AdMob vars
	protected AdView adView;

	// values for activity
	ActionType actionType = ActionType.CALL;
	/**
	 * The contact picker sets contactName and contactNumber together, and refreshUi shows the
	 * contact block only when the number is non-empty.
	 */
	private String contactName;
	private String contactNumber;
	/**
	 * ringtoneUri is kept even when ringer is false, but at save time it is stored only if ringer
	 * is true.
	 */
	boolean vibration;
	boolean ringer;
	String smsBody;
	String ringtoneUri;
	
	// ui elements
	private RadioGroup actionTypeGroup;
	private RadioButton callRadio;
	private RadioButton smsRadio;
	private Button pickContactButton;
	private LinearLayout contactLayout;
	private TextView contactNameView, contactNumberView;
	private CheckBox vibrationCheck;
	private CheckBox ringerCheck;
	private LinearLayout ringerLayout;
	private TextView ringtoneView;
	private Button ringtoneButton;
	private EditText smsBodyEdit;
	
	/**
	 * Pushes every field into its widget and is called after each state change. Setting the radios
	 * fires CallTypeCheckListener, which does nothing when actionType already matches. setText on
	 * the SMS box fires the TextWatcher added in onCreate.
	 */
	final void refreshUi() {
		// action type
		if (actionType == ActionType.CALL) {
			callRadio.setChecked(true);
			smsRadio.setChecked(false);
		} else {
			callRadio.setChecked(false);
			smsRadio.setChecked(true);
		}
		
		// contact
		if (StringUtils.isNotNullOrEmpty(contactNumber)) {
			contactNameView.setText(contactName);
			contactNumberView.setText(contactNumber);
			contactLayout.setVisibility(View.VISIBLE);
		} else {
			contactLayout.setVisibility(View.GONE);
		}
		
		// vibration
		vibrationCheck.setChecked(vibration);
		
		// ringer
		ringerCheck.setChecked(ringer);
		// Turning the ringer off only hides the ringtone block; the chosen URI stays in the field.
		if (ringer == true) {
			ringerLayout.setVisibility(View.VISIBLE);
		} else {
			ringerLayout.setVisibility(View.GONE);
		}
		// The stored URI string is parsed back on each refresh to look up the tone's title; a tone
		// that no longer resolves shows its URI.
		if (StringUtils.isNotNullOrEmpty(ringtoneUri)) {
			Ringtone ringtone = RingtoneManager.getRingtone(ActivityAddAction.this, Uri.parse(ringtoneUri));
			ringtoneView.setText(ringtone != null ? ringtone.getTitle(ActivityAddAction.this) : ringtoneUri);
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
		
		// A cancelled picker returns here without changing any field.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		
		// These request codes must match the codes the pickers were launched with: 1000 for
		// contacts and 2000 for ringtones.
		switch (requestCode) {
			
			// result for contact picker
			case 1000:
				Uri contactData = data.getData();
				// managedQuery ties the cursor to this activity's lifecycle, so it is not closed
				// by hand as the phone cursor below is.
				Cursor contactCursor = managedQuery(contactData, null, null, null, null);
				if (contactCursor.moveToFirst()) {
					// The picked row's _ID is used below as the CONTACT_ID when looking up phone
					// numbers.
					String id = contactCursor.getString(contactCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone._ID));
					String hasphone = contactCursor.getString(contactCursor
			                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
					String name = contactCursor.getString(contactCursor
			                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			        // HAS_PHONE_NUMBER is "1" when the contact has a number. Otherwise the pick is
			        // ignored and the previous contact stays.
			        if (hasphone.equalsIgnoreCase("1")) {
			        	Cursor contactPhoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
			                    null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{ id }, null);
			            // Only the first phone row is taken, so a contact with several numbers
			            // yields just that one.
			            contactPhoneCursor.moveToFirst();
			            contactNumber = contactPhoneCursor.getString(contactPhoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			            contactPhoneCursor.close();
			            contactName = name;
			            refreshUi();
			        } else {
			        	return;
			        }
				}
				break;
			// result for ringtone picker
			case 2000:
				// The ringtone picker returns null when "silent" is picked, and in that case the
				// previous URI is kept.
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
		setContentView(R.layout.activity_add_action);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// With no saved state the intent extras serve as the bundle, so a caller can prefill the
		// screen with the same keys.
		if (savedInstanceState == null) {
			savedInstanceState = getIntent().getExtras();
		}
		
		// read values from bundle
		if (savedInstanceState != null) {
			// A missing type defaults to CALL. An unknown name makes valueOf throw
			// IllegalArgumentException.
			actionType = ActionType.valueOf(savedInstanceState.getString("actionType", ActionType.CALL.name()));
			contactName = savedInstanceState.getString("contactName", null);
			contactNumber = savedInstanceState.getString("contactNumber", null);
			vibration = savedInstanceState.getBoolean("vibration", false);
			ringer = savedInstanceState.getBoolean("ringer", false);
			ringtoneUri = savedInstanceState.getString("ringtoneUri", null);
			smsBody = savedInstanceState.getString("smsBody", null);
		}
		
		// get ui elements
		actionTypeGroup = (RadioGroup) findViewById(R.id.add_action_type_rg);
		callRadio = (RadioButton) findViewById(R.id.add_action_call_rb);
		smsRadio = (RadioButton) findViewById(R.id.add_action_sms_rb);
		pickContactButton = (Button) findViewById(R.id.add_action_pick_contact_btn);
		contactLayout = (LinearLayout) findViewById(R.id.add_action_contact_ll);
		contactNameView = (TextView) findViewById(R.id.add_action_contact_name_tv);
		contactNumberView = (TextView) findViewById(R.id.add_action_contact_number_tv);
		vibrationCheck = (CheckBox) findViewById(R.id.add_action_vibration_cb);
		ringerCheck = (CheckBox) findViewById(R.id.add_action_ringer_cb);
		ringerLayout = (LinearLayout) findViewById(R.id.add_action_ringer_ll);
		ringtoneView = (TextView) findViewById(R.id.add_action_ringer_tv);
		ringtoneButton = (Button) findViewById(R.id.add_action_ringer_btn);
		smsBodyEdit = (EditText) findViewById(R.id.add_action_sms_body_et);
		
		// set listeners
		callRadio.setOnCheckedChangeListener(new CallTypeCheckListener(ActivityAddAction.this));
		smsRadio.setOnCheckedChangeListener(new SmsCheckedListener(ActivityAddAction.this));
		pickContactButton.setOnClickListener(new PickContactListener(ActivityAddAction.this));
		vibrationCheck.setOnCheckedChangeListener(new VibrationCheckedListener(ActivityAddAction.this));
		ringerCheck.setOnCheckedChangeListener(new RingerCheckedListener(ActivityAddAction.this));
		ringtoneButton.setOnClickListener(new RingtoneButtonListener(ActivityAddAction.this));
		smsBodyEdit.addTextChangedListener(new SmsBodyTextWatcher(ActivityAddAction.this));
		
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
			// A contact is required; the toast returns true so the menu event counts as handled
			// and the screen stays open.
			if (StringUtils.isNullOrEmpty(contactName) || StringUtils.isNullOrEmpty(contactNumber)) {
				Toast.makeText(this, R.string.toast_choose_contact, Toast.LENGTH_SHORT).show();
				return true;
			}
			// With the ringer on, a ringtone must be chosen first.
			if (StringUtils.isNullOrEmpty(ringtoneUri) && ringer == true) {
				Toast.makeText(this, R.string.toast_choose_ringtone, Toast.LENGTH_SHORT).show();
				return true;
			}
			
			// prepare action for save
			Action action = new Action(
					actionType,
					contactName,
					contactNumber.replaceAll("[^0-9]", ""),
					contactNumber,
					smsBody,
					ringer == true ? ringtoneUri : null,
					vibration == true ? new VibrationSettings(new long[]{ 0, 500, 200, 500 }, actionType == ActionType.CALL ? 0 : -1) : null);
			
			// The action above stores the number twice: once with every non-digit removed, so "+1
			// (555) 010-2000" becomes "15550102000", and once unchanged. Vibration uses the
			// pattern {0, 500, 200, 500} with 0 passed for CALL and -1 for SMS.
			ActionDatabase db = new ActionDatabase(this);
			
			// free version doesn't allow more than 5 actions,
			// so the current action is deleted first
			// and the total count is checked afterwards
			db.deleteAction(action.getType(), action.getContactNumberIndex());
			// The string comparison is always true, so the cap always applies. Deleting the
			// matching action first means re-saving an existing one does not count twice: with
			// five saved including this one, four remain and the insert goes ahead.
			if (("free".equals("free")) && (db.getAllActions().size() >= 5)) {
				// show dialog to buy pro version
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setOnCancelListener(new CancelFinishListener(this, ActivityAddAction.this));
				alert.setTitle(R.string.dialog_pro_title);
				alert.setMessage(getResources().getString(R.string.dialog_pro_message_limit) + " " + getResources().getString(R.string.dialog_pro_message_main));
				alert.setIcon(R.mipmap.ic_launcher);
				alert.setPositiveButton(R.string.dialog_pro_btn, new OpenProMarketActionListener(this, ActivityAddAction.this));
				alert.show();
			} else {
				// save action
				db.insertAction(action);
	
				// show message and close activity
				Toast.makeText(this, R.string.toast_action_success, Toast.LENGTH_SHORT).show();
				// ActivityMain rebuilds its list in onResume, so the new action shows up on
				// return.
				finish();
			}
			return true;
		}
		// The home arrow closes the screen, and the item is still passed to super, whose result is
		// returned.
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
		// Redraws from the fields, including changes made by picker results delivered before
		// resume.
		refreshUi();
		
		ApplicationIAB.trackActivity(ActivityAddAction.this);
		
    	if (adView != null) {
    		adView.resume();
    	}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// These keys must match the ones read in onCreate.
		savedInstanceState.putString("actionType", actionType.name());
		savedInstanceState.putString("contactName", contactName);
		savedInstanceState.putString("contactNumber", contactNumber);
		savedInstanceState.putBoolean("ringer", ringer);
		savedInstanceState.putBoolean("vibration", vibration);
		savedInstanceState.putString("ringtoneUri", ringtoneUri);
		savedInstanceState.putString("smsBody", smsBody);
		super.onSaveInstanceState(savedInstanceState);
	}
}
