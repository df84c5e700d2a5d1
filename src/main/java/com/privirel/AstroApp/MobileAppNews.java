/*
 * Serializable news record, sent as the "news" Intent extra and held in
 * Settings.mobileAppNewsList; toString joins date, title and thumbnail with "|".
 */
package com.privirel.AstroApp;

import java.io.Serializable;

public class MobileAppNews implements Serializable
{
	  public String date;
	  public String title;	  
	  public String longdate;
	  public String imgurl;	 
	  public String alt;
	  public String detail;
	  public String link;
	  public String thumbnail;
	  
	  public MobileAppNews()
	  {
	  }
	  
	  @Override
	  public String toString()
	  {
		  return date + "|" + title + "|" + thumbnail + "\n";
	  }
}
