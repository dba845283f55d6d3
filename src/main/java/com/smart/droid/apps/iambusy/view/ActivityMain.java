/*
 * Home screen that lists the default actions followed by the call and SMS actions, with a button
 * that shows the busy service state. onCreate makes sure a DEFAULT_CALL and a DEFAULT_SMS row
 * exist. It shows a one-time changes dialog, clears the first-run flag, and sets up the list, ads
 * and license check. The list is rebuilt from the database in every onResume, so edits made on
 * other screens show on return. appContext and serviceButton are static, so updateServiceButton
 * works without an instance and always targets the most recently created ActivityMain.
 */
package com.smart.droid.apps.iambusy.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;

import com.google.android.gms.ads.AdView;
import com.smart.droid.apps.iambusy.ApplicationIAB;
import com.smart.droid.apps.iambusy.R;
import com.smart.droid.apps.iambusy.ads.AdManager;
import com.smart.droid.apps.iambusy.database.ActionDatabase;
import com.smart.droid.apps.iambusy.license.LicenseManager;
import com.smart.droid.apps.iambusy.model.Action;
import com.smart.droid.apps.iambusy.model.ActionType;
import com.smart.droid.apps.iambusy.provider.ActionImporter;
import com.smart.droid.apps.iambusy.service.BusyService;
import com.smart.droid.apps.iambusy.service.ServiceState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityMain extends AppCompatActivity {
	
	// AdMob vars
	protected AdView adView;

	// service button
	private static Button serviceButton;
	
	// coordinator layout
	private CoordinatorLayout coordinatorLayout;
	
	// application context
	static Context appContext;
	
	// license manager
	private LicenseManager licenseManager;
	
	/**
	 * Modifies service button's UI views according to service state.
	 * @param ss current service state.
	 */
	public static void updateServiceButton(ServiceState ss) {
		// Both statics stay null until an ActivityMain has run onCreate, and until then the call
		// does nothing.
		if ((appContext != null) && (serviceButton != null)) { 
			// Any state other than OFF gets the "on" look.
			if (ss == ServiceState.OFF) {
				serviceButton.setBackgroundDrawable(appContext.getResources().getDrawable(R.drawable.button_selector2_off));
				serviceButton.setText(appContext.getResources().getString(R.string.service_button_off));
			} else {
				serviceButton.setBackgroundDrawable(appContext.getResources().getDrawable(R.drawable.button_selector2_on));
				serviceButton.setText(appContext.getResources().getString(R.string.service_button_on));
			}
		}
	}
	
	public void confirmDelete(Action action) {
		// The dialog is built on appContext, the activity that last ran onCreate.
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(appContext);
		alertBuilder.setTitle(R.string.dialog_delete_action_title);
		alertBuilder.setMessage(R.string.dialog_delete_action_message);
		alertBuilder.setPositiveButton(android.R.string.yes, new DeleteActionListener(ActivityMain.this, action));
		alertBuilder.setNegativeButton(android.R.string.no, new MainCancelListener(ActivityMain.this));
		alertBuilder.show();
	}
	
	// list of last actions
	private ArrayList<Action> actions;
	
	// RecyclerView
	private RecyclerView recyclerView;
	
	// RecyclerView manager for default list
	private RecyclerView.LayoutManager layoutManager;
	
	// adapter for default actions
	private ActionListAdapter actionAdapter;
	
	// loads actions list from db
	public void reloadActions() {
		// A fresh list and adapter are built on each call instead of updating the old adapter.
		actions = new ArrayList<>();
		ActionDatabase db = new ActionDatabase(ActivityMain.this);
		
		List<Action> defaultActions = db.getDefaultActions();
		// Defaults are sorted by name and call/SMS actions by contact, and the defaults are added
		// first so they head the list.
		Collections.sort(defaultActions, new ActionNameComparator(ActivityMain.this));
		List<Action> callAndSmsActions = db.getCallAndSmsActions();
		Collections.sort(callAndSmsActions, new ActionContactComparator(ActivityMain.this));
		
		actions.addAll(defaultActions);
		actions.addAll(callAndSmsActions);
		db.close();
		
		actionAdapter = new ActionListAdapter(ActivityMain.this, actions);
		recyclerView.setAdapter(actionAdapter);
		
		// Brings the button in line with the service after each reload.
		updateServiceButton(BusyService.state);
	}
	
	@Override
	public void onBackPressed() {
		// The interstitial is shown before the normal back handling closes the screen.
		AdManager.showInterstitial();
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_activity_main);
		
		// appContext is set before anything that uses it, such as confirmDelete and
		// updateServiceButton.
		appContext = this;
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.activity_main_coordinator_layout);
		
		serviceButton = (Button) findViewById(R.id.start_service_btn);
		serviceButton.setOnClickListener(new ServiceToggleListener(ActivityMain.this));
		
		// create default actions if they were deleted
		ActionDatabase db = new ActionDatabase(this);
		// If the user has removed a default row it is recreated empty, with every field null.
		if (db.getActionsByType(ActionType.DEFAULT_CALL).size() == 0) {
			db.deleteActionsByType(ActionType.DEFAULT_CALL);
			db.insertAction(new Action(ActionType.DEFAULT_CALL, null, null, null, null, null, null));
		}
		if (db.getActionsByType(ActionType.DEFAULT_SMS).size() == 0) {
			db.deleteActionsByType(ActionType.DEFAULT_SMS);
			db.insertAction(new Action(ActionType.DEFAULT_SMS, null, null, null, null, null, null));
		}
		db.close();

		// show dialog with app changes
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The "info1" flag starts true. It is set to false right after the dialog is shown, so the
		// dialog appears once.
		if (preferences.getBoolean("info1", true) &&
			(!isFinishing())) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMain.this); 
			// This comparison is always false, so the free message and the neutral pro button are
			// always used.
			if ("free".equals("pro")) {
				builder.setMessage(R.string.dialog_changes_main_message);
			} else {
				builder.setMessage(getResources().getString(R.string.dialog_changes_free_part_message) +
								   getResources().getString(R.string.dialog_changes_main_message));
				builder.setNeutralButton(R.string.dialog_pro_btn, new OpenProMarketMainListener(ActivityMain.this, ActivityMain.this));
			}
			builder.setTitle(R.string.dialog_changes_title)
			       .setIcon(R.mipmap.ic_launcher)
			       .setNegativeButton(R.string.dialog_rate_btn, new RateAppListener(ActivityMain.this, ActivityMain.this))
			       .setPositiveButton("OK", new MainDismissListener(ActivityMain.this));
			builder.create().show();
			
			SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("info1", false);
            // commit writes the flag synchronously before onCreate continues.
            editor.commit();
		}
		
		// first run handling
		if (preferences.getBoolean("firstRun", true) &&
			(!isFinishing())) {
			
			// Always false, so the import dialog never opens, but firstRun is still cleared.
			if ("free".equals("pro")) {
				ActionImporter importer = new ActionImporter(ActivityMain.this);
				importer.showImportDialog();
			}
			
			SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("firstRun", false);
            editor.commit();
		}
		
		// init default actions list-view --
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		// Only the layout manager is set here. The adapter is attached by reloadActions from
		// onResume, which runs after onCreate.
		layoutManager = new LinearLayoutManager(ActivityMain.this);
		recyclerView.setLayoutManager(layoutManager);
		// -- --
		
		AdManager.initAds(ActivityMain.this);
		
		// AdMob part
		adView = (AdView) this.findViewById(R.id.ad);
		AdManager.loadBanner(adView);
		
		licenseManager = new LicenseManager(this);
		// The checker started here is released in onDestroy.
		licenseManager.checkLicense();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_activity_main, menu);
		return true;
	}
	
	@Override
    protected void onDestroy() { 
		super.onDestroy();
		
		if (adView != null) {
			adView.destroy();
		}
		if (licenseManager != null) {
			licenseManager.releaseChecker();
		}
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		final int itemId = item.getItemId();
		// ActivityAddAction is started with no extras, so it opens as CALL with empty fields.
		if (itemId == R.id.add_action) {
			Intent intentAdd = new Intent(appContext, ActivityAddAction.class);
			startActivity(intentAdd);
			return true;
		}
		// The settings item does not return true and falls through to super.
		if (itemId == R.id.settings) {
			Intent intentSettings = new Intent(ActivityMain.this, ActivitySettings.class);
			startActivity(intentSettings);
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
		
		// Reloading here picks up changes made on the add, edit and delete screens.
		reloadActions();
		
		ApplicationIAB.trackActivity(ActivityMain.this);
		
    	if (adView != null) {
    		adView.resume();
    	}
	}
}
