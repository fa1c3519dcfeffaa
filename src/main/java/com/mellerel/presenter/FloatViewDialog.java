/*
 * Dialog fragment that shows a message and one button, using the layout super_float_dialog and ids
 * resolved by name through MResource. onStart sets the window to 80% of the screen width. Pressing
 * the button calls FloatListener.logoutListener and then dismisses the dialog.
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mellerel.superutil.MResource;

public class FloatViewDialog extends DialogFragment implements View.OnClickListener {

	private Activity activity;

	private String text;
	private TextView super_warn_dialog_title;
	private TextView super_warn_dialog_text;
	private Button super_warn_dialog_ok;
	public FloatListener floatListener;
	/**
	 * activity is used for every resource lookup by name; text fills the message view in
	 * onCreateView.
	 */
	public FloatViewDialog(Activity activity, String text,FloatListener floatListener) {
		this.activity = activity;
		this.text = text;
		this.floatListener = floatListener;
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

			// For a screen 1080 px wide, the dialog is 864 px wide; its height wraps the content.
			int dialogWidth = (int) (dm.widthPixels * 0.80);
			dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Removes the title and makes the window background transparent, so the inflated layout
		// alone draws the dialog.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View view = inflater.inflate(MResource.getIdByName(activity, "layout", "super_float_dialog"),
				container, false);
		super_warn_dialog_title = view.findViewById(MResource.getIdByName(activity, "id", "super_warn_dialog_title"));
		super_warn_dialog_text = view.findViewById(MResource.getIdByName(activity, "id", "super_warn_dialog_text"));
		super_warn_dialog_ok = view.findViewById(MResource.getIdByName(activity, "id", "super_warn_dialog_ok"));
		super_warn_dialog_text.setText(text);
		super_warn_dialog_ok.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The button id is looked up by name again on each click and compared with the clicked
		// view's id.
		if (v.getId() == MResource.getIdByName(activity, "id", "super_warn_dialog_ok")) {
			// The listener runs before dismiss and must not be null.
			floatListener.logoutListener();
			dismiss();
		}
	}
	public interface FloatListener{
		void logoutListener();
	}
}
