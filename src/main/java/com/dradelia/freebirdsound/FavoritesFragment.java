/*
 * Inflates the favorites layout and binds its list to a new FavoritesListAdapter built over
 * MainActivity.favorites, so what the tab shows comes from that shared list.
 */
package com.dradelia.freebirdsound;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * The Favorites tab. Like RingtonesFragment, its static fields are reassigned on each
 * onCreateView and read directly by MainActivity and both list adapters.
 */
public class FavoritesFragment extends SherlockFragment
{
		static ScrollDisabledListView list;
	    static FavoritesListAdapter adapter;
	    static Activity activity;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
		{
			View rootView = inflater.inflate(R.layout.favorites, container, false);
			activity=getActivity();
			// findViewById takes its result type from this field, so the view with id
			// listViewFavorites must be a ScrollDisabledListView or the assignment throws
			// ClassCastException.
			list = rootView.findViewById(R.id.listViewFavorites);
			adapter = new FavoritesListAdapter(getActivity(),MainActivity.favorites);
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
