/*
 * Part of a small replacement for the dialog library, which no registry serves: the activity
 * that shows a SimpleDialogFragment hears its buttons through this.
 */
package eu.inmite.android.lib.dialogs;

public interface ISimpleDialogListener {

	void onPositiveButtonClicked(int requestCode);

	void onNegativeButtonClicked(int requestCode);

	/**
	 * The stub SimpleDialogFragment never calls this.
	 */
	void onNeutralButtonClicked(int requestCode);
}
