/*
 * Serializable record of one activity, filled field by field by MobileAppActHandler; toString
 * joins date, title and thumbnail with "|" and a newline.
 */
package com.privirel.AstroApp;

import java.io.Serializable;

public class MobileAppAct implements Serializable
{
	  public String date;
	  public String org;
	  public String title;
	  public String detail;
	  public String longdate;
	  public String imgurl;
	  public String thumbnail;
	  public String type;
	  public String link;
	  
	  public MobileAppAct()
	  {
	  }
	  
	  @Override
	  public String toString()
	  {
		  return date + "|" + title + "|" + thumbnail + "\n";
	  }
}
