/*
 * Holds one forecast time point as raw XML text values filled by SevenTimerAstroHandler. date,
 * time and dow are display strings already shifted to the selected place's clock. toString prints
 * only product, date, cloud, seeing, transparency and wind.
 */
package com.privirel.AstroApp;

public class SevenTimerAstro {
	public String product;
	public String date;
	public String time;
	public String dow;
	public String cloudcover;
	public String seeing;
	public String transparency;
	public String lifted_index;
	public String rh2m;
	public String wind10m_direction;
	public String wind10m_speed;
	public String temp2m;
	public String prec_type;
	
	@Override
	public String toString(){
		return
		"Product : " + this.product + "\n" +
		"Date : " + this.date + "\n" +
		"Cloud : " + this.cloudcover + "\n" +
		"Seeing : " + this.seeing + "\n" +
		"Transparency : " + this.transparency + "\n" +
		"Wind Direction : " + this.wind10m_direction + "\n" +
		"Wind Speed : " + this.wind10m_speed + "\n";
	}
}
