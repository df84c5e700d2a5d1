/*
 * Pages through the shared Settings.mobileAppNewsList, one fragment per news item, opening at
 * Settings.mobile_pos. The adapter's page count follows the list size. Each page fragment receives
 * a 1-based section number, turns it back into a list index and fills its views from that item,
 * hiding any view whose field is null. The options menu repeats the GPS and star-station logic of
 * Layer3News, reading and writing the same Settings fields.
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

public class Layer3News2 extends ActionBarActivity {
	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;
	
	  @Override		
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
		try {
			// A reflection failure here is only printed; the pager is still set up.
			Settings.getDisplayDimension(getBaseContext());
		} catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			e.printStackTrace();
		}
		
	    setTitle(R.string.news_display);	    
	    setContentView(R.layout.activity_layer3_news2);
	    
	    // Create the adapter that will return a fragment for each news item.
	    mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

	    // Set up the ViewPager with the sections adapter.
	    mViewPager = (ViewPager) findViewById(R.id.pager);
	    // The adapter reads Settings.mobileAppNewsList for its count, so the list must be non-null
	    // before this call.
	    mViewPager.setAdapter(mSectionsPagerAdapter);
	    
	    mViewPager.setCurrentItem(Settings.mobile_pos);
	    
	  }
	
	  @Override
		public void onBackPressed() {
		    // Back reports RESULT_OK, not the default RESULT_CANCELED, with an empty Intent.
		    Intent data = new Intent();
		    setResult(RESULT_OK, data);
		    finish();
		}
	  
	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	  	getMenuInflater().inflate(R.menu.display_message, menu);
	  	mainMenu = menu;
	  	return true;
	  }
	  
	  @Override
	  public boolean onPrepareOptionsMenu(Menu menu) {				  
	      // Stations are refreshed before each rebuild so the menu matches
	      // Settings.starStationList.
	      Settings.GetStarStation();
	      ConstructMenu();	    
	      CheckItem();	      
	      return true;
	  }
	  
	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	  	// The item id equals its index, as assigned in ConstructMenu.
	  	Settings.SetStation(item.getItemId(),mainMenu.size());		
	  	return super.onOptionsItemSelected(item);
	  }
	  
	  Menu mainMenu;	  
	  /**
	   * Ids 0 and 1 are GPS on and off, then stations from 2 in list order; id equals index, so
	   * getItem(j) is the item just added.
	   */
	  public void ConstructMenu()
	  {
	  	int j = 0;
	  	mainMenu.clear();
	  	
	  	mainMenu.add(0,j,100, getResources().getString(R.string.gpson));
	  	mainMenu.getItem(j).setCheckable(true);
	  	
	  	j++;
	  	mainMenu.add(0,j,100, getResources().getString(R.string.gpsoff));
	  	mainMenu.getItem(j).setCheckable(true);	  	
	  	
	  	j++;
	  	if (Settings.starStationList != null) {
	  		for (StarStation starStation : Settings.starStationList) {	  						
	  			mainMenu.add(0,j,100, starStation.title);
	  			mainMenu.getItem(j).setCheckable(true);	  			
	  			j++;
	  		}
	  	}
	  }
	  public void CheckItem()
	  {
	  	// Only the item whose index equals Settings.sid is checked; an out-of-range sid leaves
	  	// none checked.
	  	for (int k = 0; k<mainMenu.size(); k++)
	  	{
	  		if (k == Settings.sid)
	  		{
	  			mainMenu.getItem(k).setChecked(true);
	  		}
	  		else
	  		{
	  			mainMenu.getItem(k).setChecked(false);
	  		}
	  	}
	  }
	  
	  /**
	   * FragmentPagerAdapter keeps each created fragment in the fragment manager and calls getItem
	   * only for positions without one, so a page keeps the content it was built with.
	   */
	  public class SectionsPagerAdapter extends FragmentPagerAdapter
	  {
		  public SectionsPagerAdapter(FragmentManager fm) 
		  {
	      super(fm);
		  }
		  
		  /**
		   * The position is passed on as a 1-based section number; onCreateView subtracts 1, so
		   * page 0 shows list item 0.
		   */
		  @Override
		  public Fragment getItem(int position)
		  {
			      // getItem is called to instantiate the fragment for the given page.
			      // Return a PlaceholderFragment (defined as a static inner class below).
			      return PlaceholderFragment.newInstance(position + 1);
		  }
		  @Override
		  public int getCount() 
		  {
				  return Settings.mobileAppNewsList.size(); 
		  }
		  @Override
		  public CharSequence getPageTitle(int position) 
		  {
			  // The title is the 0-based position as text, so the first page is titled "0".
			  return String.valueOf(position);
		  }
	   }
	  
	  /**
	   * Static with a no-argument constructor so the framework can recreate it; its only state
	   * travels in the arguments bundle.
	   */
	  public static class PlaceholderFragment extends Fragment 
	  {
		  		/**
		    	* The fragment argument representing the section number for a fragment.
		     	*/
		  	private static final String ARG_SECTION_NUMBER = "section_number";
	
		     	/**
		     	* Returns a new instance of this fragment for the given section number.
		     	*/
		  	public static PlaceholderFragment newInstance(int sectionNumber) 
		  	{
		  		PlaceholderFragment fragment = new PlaceholderFragment();
		  		Bundle args = new Bundle();
		  		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		  		fragment.setArguments(args);
		  		return fragment;
		  	}
	
		  	public PlaceholderFragment() 
		  	{}
			     
	
		  	@Override
		  	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
		  	{
		  		View rootView = inflater.inflate(R.layout.fragment_layer3_news2, container, false);
		  		// Section 1 maps back to index 0; the item is read from the shared list each time
		  		// the view is created, so the list must still hold that index.
		  		int p = getArguments().getInt(ARG_SECTION_NUMBER)-1;
				MobileAppNews msg = Settings.mobileAppNewsList.get(p);				    
				
				TextView news_date = (TextView) rootView.findViewById(R.id.news_date);								
			    // Each field that is null hides its view with GONE so no blank gap remains; unlike
			    // Layer3News, text is shown without convertStrTS.
			    if (msg.longdate!=null)
			    {
			    	news_date.setText(msg.longdate);
			    }
			    else
			    {
			    	news_date.setVisibility(View.GONE);
			    }
			    
			    TextView news_title = (TextView) rootView.findViewById(R.id.news_title);				    
			    if (msg.title!=null)
			    {
			    	news_title.setText(msg.title + "\n");
			    }
			    else
			    {
			    	news_title.setVisibility(View.GONE);
			    }
			    
			    TextView news_alt = (TextView) rootView.findViewById(R.id.news_alt);
			    
			    if (msg.alt!=null)
			    {
			    	news_alt.setText(msg.alt + "\n");
			    }
			    else
			    {
			    	news_alt.setVisibility(View.GONE);
			    }
			    
			    TextView news_details = (TextView) rootView.findViewById(R.id.news_details);				    
			    if (msg.detail!=null)
			    {
			    	news_details.setText(msg.detail);
			    	news_details.setLinksClickable(true);
			    	// Linkify.ALL makes web, email, phone and map addresses in the detail
			    	// clickable.
			    	Linkify.addLinks(news_details,Linkify.ALL);
			    }
			    else
			    {
			    	news_details.setVisibility(View.GONE);
			    }
			    
			    TextView news_url = (TextView) rootView.findViewById(R.id.news_url);				    
			    if (msg.link!=null)
			    {
			    	news_url.setText(msg.link);
			    	news_url.setLinksClickable(true);
			    	Linkify.addLinks(news_url,Linkify.ALL);
			    }
			    else
			    {
			    	news_url.setVisibility(View.GONE);
			    }
			    
			    ImageView news_img = (ImageView) rootView.findViewById(R.id.news_img);				  
			    // Picasso shows R.drawable.none while loading, on failure and for a null imgurl.
			    Picasso.with(rootView.getContext())
			    .load(msg.imgurl)
			    .placeholder(R.drawable.none)
			    .error(R.drawable.none)
			    .into(news_img);
			    return rootView;
		  	}
	  }
}
