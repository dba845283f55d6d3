/*
 * An immutable value for one stored action: every field is final, is set once in the constructor
 * and is returned unchanged. Default actions in the tests leave the name, index and number null,
 * and any field may be null.
 */
package com.smart.droid.apps.iambusy.model;

/**
 * One configured reaction to a call or SMS. The constructor takes the fields in the order of the
 * action table's columns 1 to 8.
 */
public class Action {
	private final ActionType type;
	private final String contactName;
	/**
	 * The number kept for matching; the tests store digits only, for example "+1 555 1234" as
	 * "15551234".
	 */
	private final String contactNumberIndex;
	/**
	 * The number as the reply is sent to it, kept as entered.
	 */
	private final String contactNumber;
	private final String smsBody;
	/**
	 * A URI string for the sound, or null when there is none.
	 */
	private final String ringtoneUri;
	/**
	 * Null for an action without vibration.
	 */
	private final VibrationSettings vibrationSettings;

	public Action(ActionType type, String contactName, String contactNumberIndex,
			String contactNumber, String smsBody, String ringtoneUri,
			VibrationSettings vibrationSettings) {
		this.type = type;
		this.contactName = contactName;
		this.contactNumberIndex = contactNumberIndex;
		this.contactNumber = contactNumber;
		this.smsBody = smsBody;
		this.ringtoneUri = ringtoneUri;
		this.vibrationSettings = vibrationSettings;
	}

	public ActionType getType() {
		return type;
	}

	public String getContactName() {
		return contactName;
	}

	public String getContactNumberIndex() {
		return contactNumberIndex;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public String getSmsBody() {
		return smsBody;
	}

	public String getRingtoneUri() {
		return ringtoneUri;
	}

	public VibrationSettings getVibrationSettings() {
		return vibrationSettings;
	}
}
