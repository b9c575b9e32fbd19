/*
 * Overlays the activity's content with an inflated download layout and drives a
 * MyHorizontalProgress and two text labels from one progress value; show and dismiss only toggle
 * the overlay root's visibility.
 */
package com.renbetia.dongshenghuo.dongdong.view.view.progress;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetia.dongshenghuo.dongdong.R;

public class MyProgressDialog
{
	private View mView;
	private RelativeLayout downloadLayout;
	private MyHorizontalProgress progressView;
	private TextView precentView;
	private TextView alreadyView;
	
	public MyProgressDialog(Activity activity)
	{
		// No parent is given here, so the layout params passed to addContentView decide the
		// overlay's size.
		mView = LayoutInflater.from(activity).inflate(R.layout.download_layout, null, false);
		// MATCH_PARENT in both directions, so the overlay covers the whole content area.
		activity.addContentView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Lookups go through the activity, which finds these views because the overlay was just
		// added to its content.
		downloadLayout = (RelativeLayout)activity.findViewById(R.id.download_layout);
		progressView = (MyHorizontalProgress)activity.findViewById(R.id.progress_view);
		precentView = (TextView)activity.findViewById(R.id.precent_view);
		alreadyView = (TextView)activity.findViewById(R.id.already_view);
	}
	
	public void show()
	{
		downloadLayout.setVisibility(View.VISIBLE);
	}
	
	public void dismiss()
	{
		downloadLayout.setVisibility(View.GONE);
	}
	
	public void setProgress(int progress)
	{
		progressView.setProgress(progress);
		// Uses a 0 to 100 scale: 42 shows "42%" and "42/100".
		precentView.setText(progress + "%");
		alreadyView.setText(progress + "/100");
	}
}
