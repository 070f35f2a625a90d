/*
 * Part of a small replacement for the dialog library, which no registry serves: a dialog with a
 * title, a message and up to two buttons, shown as a support DialogFragment. A button reaches
 * the activity's ISimpleDialogListener with the request code.
 */
package eu.inmite.android.lib.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class SimpleDialogFragment extends DialogFragment {

	public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
		return new SimpleDialogBuilder(context, fragmentManager);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		final int requestCode = args.getInt("request_code");
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle(args.getCharSequence("title"))
				.setMessage(args.getCharSequence("message"));
		DialogInterface.OnClickListener buttons = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// As in the list dialog, this stub asks only the activity, while the real library
				// looks for a listener on the target fragment before the activity.
				if (!(getActivity() instanceof ISimpleDialogListener)) {
					return;
				}
				ISimpleDialogListener listener = (ISimpleDialogListener) getActivity();
				if (which == DialogInterface.BUTTON_POSITIVE) {
					listener.onPositiveButtonClicked(requestCode);
				} else {
					listener.onNegativeButtonClicked(requestCode);
				}
			}
		};
		// The stub offers only positive and negative buttons; the real builder also has a neutral
		// button that reaches onNeutralButtonClicked.
		if (args.containsKey("positive")) {
			builder.setPositiveButton(args.getCharSequence("positive"), buttons);
		}
		if (args.containsKey("negative")) {
			builder.setNegativeButton(args.getCharSequence("negative"), buttons);
		}
		return builder.create();
	}

	public static class SimpleDialogBuilder {
		private final Context context;
		private final FragmentManager fragmentManager;
		private final Bundle args = new Bundle();

		SimpleDialogBuilder(Context context, FragmentManager fragmentManager) {
			this.context = context;
			this.fragmentManager = fragmentManager;
		}

		public SimpleDialogBuilder setTitle(int titleResourceId) {
			return setTitle(context.getString(titleResourceId));
		}

		public SimpleDialogBuilder setTitle(CharSequence title) {
			args.putCharSequence("title", title);
			return this;
		}

		public SimpleDialogBuilder setMessage(int messageResourceId) {
			args.putCharSequence("message", context.getString(messageResourceId));
			return this;
		}

		public SimpleDialogBuilder setPositiveButtonText(int textResourceId) {
			args.putCharSequence("positive", context.getString(textResourceId));
			return this;
		}

		public SimpleDialogBuilder setNegativeButtonText(int textResourceId) {
			args.putCharSequence("negative", context.getString(textResourceId));
			return this;
		}

		public SimpleDialogBuilder setRequestCode(int requestCode) {
			args.putInt("request_code", requestCode);
			return this;
		}

		public void show() {
			SimpleDialogFragment fragment = new SimpleDialogFragment();
			fragment.setArguments(args);
			fragment.show(fragmentManager, "simple_dialog");
		}
	}
}
