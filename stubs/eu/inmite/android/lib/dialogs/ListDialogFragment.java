/*
 * Part of a small replacement for the dialog library, which no registry serves: a dialog with a
 * title, a list of items and a cancel button, shown as a support DialogFragment. A chosen item
 * reaches the activity's IListDialogListener with its text and index.
 */
package eu.inmite.android.lib.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class ListDialogFragment extends DialogFragment {

	public static ListDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
		return new ListDialogBuilder(context, fragmentManager);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		final String[] items = args.getStringArray("items");
		return new AlertDialog.Builder(getActivity())
				.setTitle(args.getCharSequence("title"))
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the activity is asked for the listener here, whereas the real
						// library first tries the target fragment and then the activity.
						if (getActivity() instanceof IListDialogListener) {
							((IListDialogListener) getActivity()).onListItemSelected(items[which], which);
						}
					}
				})
				.setNegativeButton(args.getCharSequence("cancel"), null)
				.create();
	}

	public static class ListDialogBuilder {
		private final Context context;
		private final FragmentManager fragmentManager;
		private final Bundle args = new Bundle();

		ListDialogBuilder(Context context, FragmentManager fragmentManager) {
			this.context = context;
			this.fragmentManager = fragmentManager;
		}

		public ListDialogBuilder setTitle(CharSequence title) {
			args.putCharSequence("title", title);
			return this;
		}

		public ListDialogBuilder setItems(String[] items) {
			args.putStringArray("items", items);
			return this;
		}

		public ListDialogBuilder setCancelButtonText(int textResourceId) {
			args.putCharSequence("cancel", context.getString(textResourceId));
			return this;
		}

		public void show() {
			ListDialogFragment fragment = new ListDialogFragment();
			fragment.setArguments(args);
			fragment.show(fragmentManager, "list_dialog");
		}
	}
}
