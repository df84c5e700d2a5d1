/*
 * Holds one civil forecast time point as raw XML text, filled by SevenTimerCivilHandler, and turns
 * numeric codes into display ranges.
 */
package com.privirel.AstroApp;

public class SevenTimerCivil {
	public String product;
	public String date;
	public String time;
	public String dow;
	public String cloudcover;
	public String lifted_index;
	public String rh2m;
	public String wind10m_direction;
	public String wind10m_speed;
	public String temp2m;
	public String prec_type;
	public String prec_amount;
	public String weather;
	
	@Override
	public String toString(){
		return
		"Product : " + this.product + "\n" +
		"Date : " + this.date + "\n" +
		"Cloud : " + this.cloudcover + "\n" +
		"Temp : " + this.temp2m + "\n" +
		"Weather : " + this.weather + "\n";
	}
	
	public String cctoString() {
		// Cloud code 1 to 9 maps to a percent range, so 4 gives "31-44". Other numbers give "---",
		// and non-numeric text throws NumberFormatException.
		int n = Integer.valueOf(this.cloudcover);
		return n == 1 ? "0-6" : 
			   n == 2 ? "6-19" : 
			   n == 3 ? "19-31" : 
			   n == 4 ? "31-44" : 
			   n == 5 ? "44-56" : 
			   n == 6 ? "56-69" : 
			   n == 7 ? "69-81" : 
			   n == 8 ? "81-94" : 
			   n == 9 ? "94-100" :
			   "---";
	}
	
	public String wdtoString() {
		// Wind code 1 to 8 maps to a speed range followed by a bracketed scale range, so 3 gives
		// "3.4-8.0 [3-4]". Other numbers give "---", and non-numeric text throws.
		int n = Integer.valueOf(this.wind10m_speed);
		return n == 1 ? "<0.3[無風]" : 
			   n == 2 ? "0.3-3.4 [1-2]" : 
			   n == 3 ? "3.4-8.0 [3-4]" : 
			   n == 4 ? "8.0-10.8 [5]" : 
			   n == 5 ? "10.8-17.2 [6-7]" : 
			   n == 6 ? "17.2-24.5 [8-9]" : 
			   n == 7 ? "24.5-32.6 [10-11]" : 
			   n == 8 ? ">32.6 [>=12]" :
			   "---";
	}
}
