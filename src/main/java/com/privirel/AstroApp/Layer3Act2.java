/*
 * Pages through the shared activity list held in Settings.mobileAppActList, with one fragment per
 * entry, opening at Settings.mobile_act_pos. The adapter passes each page a 1-based section
 * number, and the fragment subtracts one to read its list entry. A field that is null is hidden
 * instead of shown empty. Unlike the other detail screens, this activity sets no StrictMode
 * policy. Its options menu is built and handled the same way as in Layer3.
 */
package com.privirel.AstroApp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.lang.reflect.InvocationTargetException;

public class Layer3Act2 extends ActionBarActivity {
	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try { 
			Settings.getDisplayDimension(getBaseContext());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} 
		// The title is a fixed string resource, not the title of any list item.
		setTitle(R.string.act_display);
		setContentView(R.layout.activity_layer3_act2);
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager()); // Create the adapter that will return a fragment for each of the primary sections of the app.
		mViewPager = (ViewPager) findViewById(R.id.pager); // Set up the ViewPager with the sections adapter.
		// The adapter must be attached before setCurrentItem, or there are no pages to move to.
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// ViewPager limits the position to the range 0 to count minus 1, so a stored position past
		// the end opens the last page.
		mViewPager.setCurrentItem(Settings.mobile_act_pos); // MobileApp Act Position (Display)
	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter 
	{
		/**
		 * FragmentPagerAdapter keeps created fragments in the FragmentManager and reuses them by
		 * position.
		 */
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Page 0 is created with section number 1, and onCreateView subtracts one, so the page
		 * reads list index 0.
		 */
		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given page.
			return PlaceholderFragment.newInstance(position + 1);
		}

		@Override
		public int getCount() {
			// The count is read from the static list on each call, so the list must be non-null
			// when the pager is attached.
			return Settings.mobileAppActList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are the 0-based page index as text, for example "0" for the first page.
			return String.valueOf(position);
		}
	}
	//=========================== PlaceholderFragment ===========================
	public static class PlaceholderFragment extends Fragment
	{
		private static final String ARG_SECTION_NUMBER = "section_number";

		/**
		 * The number is stored in the arguments Bundle, which the framework restores when it
		 * recreates the fragment.
		 */
		public static PlaceholderFragment newInstance(int sectionNumber) {
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}
		/**
		 * The framework uses this empty public constructor when it recreates the fragment.
		 */
		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
		{
			View rootView = inflater.inflate(R.layout.fragment_layer3_act2, container, false);
			// This turns the 1-based section number back into a list index. It relies on the list
			// still holding that index when the view is built.
			int p = getArguments().getInt(ARG_SECTION_NUMBER) - 1;

			MobileAppAct msg = Settings.mobileAppActList.get(p);

			TextView act_date = (TextView) rootView.findViewById(R.id.act_date);
			// View.GONE removes the view from layout so it takes no space.
			if(msg.longdate!=null){act_date.setText(msg.longdate);}else{act_date.setVisibility(View.GONE);}

			TextView act_title = (TextView) rootView.findViewById(R.id.act_title);
			if(msg.title!=null){act_title.setText("【"+msg.org+"】 - "+msg.title+"\n");}else{act_title.setVisibility(View.GONE);}

			TextView act_details = (TextView) rootView.findViewById(R.id.act_details);
			// The detail text is made tappable only when it exists. Linkify.ALL marks web
			// addresses, email addresses, phone numbers and map addresses.
			if(msg.detail!=null){act_details.setText(msg.detail);act_details.setLinksClickable(true); Linkify.addLinks(act_details,Linkify.ALL);}else{act_details.setVisibility(View.GONE);}

			TextView act_url = (TextView) rootView.findViewById(R.id.act_url);
			if(msg.link!=null){act_url.setText(msg.link);act_url.setLinksClickable(true);Linkify.addLinks(act_url,Linkify.ALL);}else{act_url.setVisibility(View.GONE);}

			ImageView act_img = (ImageView) rootView.findViewById(R.id.act_img);
			// Picasso loads the image off the UI thread and shows "none" while loading, on
			// failure and for a null imgurl.
			Picasso.with(rootView.getContext())
			.load(msg.imgurl)
			.placeholder(R.drawable.none)
			.error(R.drawable.none)
			.into(act_img);

			return rootView;
		}
	}
	//=========================== STARSTATION ===========================
	Menu mainMenu;
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Create the menu items
		getMenuInflater().inflate(R.menu.display_message,menu);
		// The reference is kept for ConstructMenu, CheckItem and onOptionsItemSelected.
		mainMenu=menu;
		return true;
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		//PREPARE STARSTATION
		Settings.GetStarStation();		//Get list of StarStation
		// Runs on every prepare, so the station list from Settings.GetStarStation is shown fresh
		// each time.
		ConstructMenu();				//Construct List of Items
		CheckItem();					//Defaults CheckItem
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Passes the item id (0 and 1 for GPS, 2 onwards for stations) and the item count to
		// Settings.
		Settings.SetStation(item.getItemId(),mainMenu.size());
		return super.onOptionsItemSelected(item);
	}

	public void ConstructMenu()
	{
		// Clearing drops the inflated items. Ids then equal positions, so getItem(j) returns the
		// item just added.
		mainMenu.clear();
		int j = 0;
		mainMenu.add(0,j,100,getResources().getString(R.string.gpson));		
		mainMenu.getItem(j).setCheckable(true);
		j++;
		mainMenu.add(0,j,100,getResources().getString(R.string.gpsoff));		
		mainMenu.getItem(j).setCheckable(true);
		j++;
		if(Settings.starStationList!=null){
			for(StarStation starStation : Settings.starStationList)
			{
				mainMenu.add(0,j,100,starStation.title);
				mainMenu.getItem(j).setCheckable(true);
				j++;
			}
		}
	}
	public void CheckItem()
	{
		for(int k=0; k<mainMenu.size(); k++)
		{
			// Only the index equal to Settings.sid ends up checked. Every other item is unchecked.
			if(k==Settings.sid) mainMenu.getItem(k).setChecked(true);
			else mainMenu.getItem(k).setChecked(false);
		}
	}
}
