/*
 * Builds the slide-out menu from the left_menu_items string array and passes the tapped position
 * unchanged to FragmentChangeActivity.switchContent.
 */
package com.galmezo.main.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galmezo.main.R;
import com.galmezo.main.activity.FragmentChangeActivity;

/**
 * Sliding menu: the nine entries in the order that FragmentChangeActivity.switchContent serves
 * them (home, modes, areas, alarm, environment, accounts, setup, refresh data, exit).
 */
public class LeftMenuFragment extends Fragment {

	private ListView mListView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mListView = (ListView) inflater.inflate(R.layout.left_menu_frame, container, false);
		// popup_item supplies both the row layout and the TextView id that receives each string.
		mListView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.popup_item,
				R.id.popup_item, getResources().getStringArray(R.array.left_menu_items)));
		// No mapping happens here, so the order of the string array must match the order that
		// switchContent handles, and adding an entry means changing both. The cast requires the
		// host activity to be a FragmentChangeActivity.
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((FragmentChangeActivity)getActivity()).switchContent(position);
			}
		});
		return mListView;
	}
}
