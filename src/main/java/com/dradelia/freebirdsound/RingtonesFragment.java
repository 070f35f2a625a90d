/*
 * Shows the full list of bundled sounds, exposing its list, adapter and activity through static
 * fields that MainActivity reaches directly. items must be filled before the view is created.
 */
package com.dradelia.freebirdsound;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;

public class RingtonesFragment extends SherlockFragment
{

		static String[] items;	
		static ScrollDisabledListView list ;
	    static RingtonesListAdapter adapter;
	    static Activity activity;
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
		{			
			View rootView = inflater.inflate(R.layout.ringtones, container, false);
			activity=getActivity();
			list = rootView.findViewById(R.id.listViewRingtones);
			// Each new view replaces the static adapter, so MainActivity always acts on the most
			// recent one.
			adapter = new RingtonesListAdapter(getActivity(),items,MainActivity.favorites);
			list.setAdapter(adapter);
			return rootView;
		}
		
	    @Override
		public void onSaveInstanceState(Bundle outState)
		{
			super.onSaveInstanceState(outState);
			setUserVisibleHint(true);
		}
}
