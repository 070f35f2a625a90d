/*
 * Part of a small replacement for the dialog library, which no registry serves: the activity
 * that shows a ListDialogFragment hears the chosen item through this.
 */
package eu.inmite.android.lib.dialogs;

public interface IListDialogListener {

	void onListItemSelected(String value, int number);
}
