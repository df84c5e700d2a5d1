/*
 * Chooses a starting position when constructed and writes it into static Settings fields:
 * latitude, longitude, gotLocation, gotLast and title. Only with Settings.needGPS set and both
 * providers enabled does it act: a last-known fix under two minutes old is used directly,
 * otherwise a stale fix is copied and one live update is requested. The listener stores that
 * update and unregisters itself. The getters read Settings back, so they show whatever was written
 * last by any caller.
 */
package com.privirel.AstroApp;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Calendar;

public class LocationHelper {
	public LocationManager locationManager;
	public MyLocationListener locationListener;	

	public LocationHelper(Context context) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.locationListener = new MyLocationListener();
		
		// needGPS false clears both flags but keeps the previous coordinates and title.
		if (Settings.needGPS)
		{
			Boolean GPSEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			Boolean NetworkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);	
			
			// If either provider is disabled, no Settings field is changed.
			if(GPSEnable && NetworkEnable)
			{   
				Location gps_location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				Location net_location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				
				// With both fixes present the newer wins, GPS on a tie, but only if under 2*60000
				// ms (two minutes) old. Example: now 1,000,000, GPS at 900,000 and network at
				// 850,000: 900,000 > 880,000, so GPS is used.
				if ((gps_location !=null) && (net_location!=null))
				{
					//If both has been located
					if ((gps_location.getTime()>=net_location.getTime()) && gps_location.getTime()>Calendar.getInstance().getTimeInMillis()-2*60000)
					{
						Settings.latitude = (float)gps_location.getLatitude();
						Settings.longitude = (float)gps_location.getLongitude();
						Settings.gotLocation = true;
						Settings.gotLast = true;
						Settings.title = context.getString(R.string.last_gps_better);
					}
					else if (net_location.getTime()>=gps_location.getTime() && net_location.getTime()>Calendar.getInstance().getTimeInMillis()-2*60000)
					{
						Settings.latitude = (float)net_location.getLatitude();
						Settings.longitude = (float)net_location.getLongitude();
						Settings.gotLocation = true;
						Settings.gotLast = true;
						Settings.title = context.getString(R.string.last_network_better);
					}
					else
					{
						// Neither fix is fresh: the best enabled provider for fine accuracy and
						// low power is picked, its last fix seeds the coordinates, and its name
						// becomes the title.
						Settings.gotLast = false;
						Settings.gotLocation = false;
						Criteria criteria = new Criteria();
						criteria.setAccuracy(Criteria.ACCURACY_FINE);
						criteria.setAltitudeRequired(false);
						criteria.setBearingRequired(false);
						criteria.setCostAllowed(true);
						criteria.setPowerRequirement(Criteria.POWER_LOW);
						String locationProvider = locationManager.getBestProvider(criteria, true);						
		                Location bestlocation = locationManager.getLastKnownLocation(locationProvider);
		                Settings.latitude = (float)bestlocation.getLatitude();
		                Settings.longitude = (float)bestlocation.getLongitude();	
		                
		                // Zero minimum time and distance deliver the first available fix, after
		                // which the listener unregisters.
		                locationManager.requestLocationUpdates(locationProvider, 0, 0, locationListener);			                
		                Settings.title = locationProvider;
					}
				}
				else
				{
					// Only one fix exists: a fresh one is used outright; a stale one is still
					// copied as an interim position while one update is requested from that
					// provider.
					if (gps_location!=null)
					{
						if (gps_location.getTime()>Calendar.getInstance().getTimeInMillis()-2*60000)
						{
							Settings.latitude = (float)gps_location.getLatitude();
							Settings.longitude = (float)gps_location.getLongitude();
							Settings.gotLocation = true;
							Settings.gotLast = true;
							Settings.title = context.getString(R.string.last_gps_only);
						}
						else
						{
							Settings.gotLast = false;
							Settings.gotLocation = false;
							Settings.title = context.getString(R.string.from_gps_only);
							Settings.latitude = (float)gps_location.getLatitude();
		                	Settings.longitude = (float)gps_location.getLongitude();
		                	locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
						}
					}
					else if (net_location!=null)
					{
						if (net_location.getTime()>Calendar.getInstance().getTimeInMillis()-2*60000)
						{
							Settings.latitude = (float)net_location.getLatitude();
							Settings.longitude = (float)net_location.getLongitude();
							Settings.gotLocation = true;
							Settings.gotLast = true;
							Settings.title = context.getString(R.string.last_network_only);
						}
						else
						{
							Settings.gotLast = false;
							Settings.gotLocation = false;
							
							Settings.title = context.getString(R.string.from_network_only);
							Settings.latitude = (float)net_location.getLatitude();
		                	Settings.longitude = (float)net_location.getLongitude();
		                	locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
						}
					}
					else
					{
						// No stored fix at all: coordinates keep their previous values and no
						// update is requested.
						Settings.gotLast = false;
						Settings.gotLocation = false;
						Settings.title = context.getString(R.string.from_default_only);
					}
				} 					
			}
		}
		else
		{
			Settings.gotLast = false;
			Settings.gotLocation = false;
		}
	}

	public class MyLocationListener implements LocationListener {	    
	    @Override
	    public void onLocationChanged(Location location) { 	
	    	Settings.latitude = (float)location.getLatitude();
	    	Settings.longitude = (float)location.getLongitude();
	    	// The " +" suffix marks in the title that a live fix replaced the stored one.
	    	Settings.title += " +";
	    	Settings.gotLocation = true;
			Settings.gotLast = true;
	    	// Unregistering after the first fix makes each request one-shot.
	    	locationManager.removeUpdates(this); //Not to updates anymore since we already get one
	    }	    
	    @Override
	    public void onProviderEnabled(String provider) {}	    
	    @Override
	    public void onProviderDisabled(String provider) {}	    
	    @Override
	    public void onStatusChanged(String provider, int status, Bundle extras) {}
	}
	
	/**
	 * Removes any request the constructor registered with the shared listener.
	 */
	public void killLocationServices()
	{
		locationManager.removeUpdates(locationListener);
	}
	
	public float getLat()
	{
		return Settings.latitude;
	}
	
	public float getLong()
	{
		return Settings.longitude;
	}
	
	public Boolean gotLocation()
	{
		return Settings.gotLocation;
	}
	
	public String getNetworkProvider()
	{
		return LocationManager.NETWORK_PROVIDER;
	}
	
	public String getGPSProvider()
	{
		return LocationManager.GPS_PROVIDER;
	}
	
	public Boolean gotLast()
	{
		return Settings.gotLast;
	}
}
