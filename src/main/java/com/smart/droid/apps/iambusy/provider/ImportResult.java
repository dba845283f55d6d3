package com.smart.droid.apps.iambusy.provider;

/**
 * Outcome of ActionImporter.importActions, which ImportTask reports to the user.
 */
enum ImportResult {
    /**
     * Import has been successfull but no actions imported.
     */
    NO_ACTIONS,
    /**
     * The actions provider is not available.
     */
    NOT_INSTALLED,
    /**
     * Import has been successful.
     */
    SUCCESS

}
