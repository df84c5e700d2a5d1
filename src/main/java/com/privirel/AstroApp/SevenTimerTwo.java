/*
 * Holds one forecast time step as raw strings and turns the coded cloud, wind speed and humidity
 * values into display ranges. A parser fills the public fields. Each of the three helpers parses
 * one field with Integer.valueOf and maps the code through a chain of equality checks.
 */
package com.privirel.AstroApp;

public class SevenTimerTwo {
	public String date;
	public String time;
	public String dow;
	public String product;
	public String cloudcover;
	public String lifted_index;
	public String prec_type;
	public String temp2m;
	public String temp2m_max;
	public String temp2m_min;
	public String rh2m;
	public String wind10m_direction;
	public String wind10m_speed;
	public String weather;
	
	@Override
	public String toString() {
		
		// Only product, date, cloud, temperature and weather appear here; the other fields are
		// left out.
		return "Product : " + product + "\nDate : " + date + "\nCloud : " + cloudcover + "\nTemp : " + temp2m + "\nWeather : " + weather + "\n";
	}
	
	public String cctoString() {
		// Integer.valueOf throws NumberFormatException when cloudcover is null or not an integer,
		// so the field must be set before this is called.
		int cc = Integer.valueOf(cloudcover);
		// Codes outside 1 to 9 keep this placeholder; for example, 4 becomes "31-44" and 0 stays
		// "---".
		String i = "---";
		if (cc == 1) {i = "0-6";}
		if (cc == 2) {i = "6-19";}
		if (cc == 3) {i = "19-31";}
		if (cc == 4) {i = "31-44";}
		if (cc == 5) {i = "44-56";}
		if (cc == 6) {i = "56-69";}
		if (cc == 7) {i = "69-81";}
		if (cc == 8) {i = "81-94";}
		if (cc == 9) {i = "94-100";}
		return i;
	}
	
	public String wdtoString() {
		int wd = Integer.valueOf(wind10m_speed);
		// Speed codes outside 1 to 8 fall back to this placeholder.
		String i = "---";
		if (wd == 1) {i = "<0.3[無風]";}
		if (wd == 2) {i = "0.3-3.4 [1-2]";}
		if (wd == 3) {i = "3.4-8.0 [3-4]";}
		if (wd == 4) {i = "8.0-10.8 [5]";}
		if (wd == 5) {i = "10.8-17.2 [6-7]";}
		if (wd == 6) {i = "17.2-24.5 [8-9]";}
		if (wd == 7) {i = "24.5-32.6 [10-11]";}
		if (wd == 8) {i = ">32.6 [>=12]";}
		return i;
	}
	
	public String rhtoString() {
		int rh = Integer.valueOf(rh2m);
		// Unlike the other helpers, an unmatched code returns the same range as code 0 instead of
		// a placeholder, so both -5 and 17 read "20%-25%".
		String i = "20%-25%"; //default
		if (rh == -4) {i = "0%-5%";}
		if (rh == -3) {i = "5%-10%";}
		if (rh == -2) {i = "10%-15%";}
		if (rh == -1) {i = "15%-20%";}
		if (rh == 0) {i = "20%-25%";}
		if (rh == 1) {i = "25%-30%";}
		if (rh == 2) {i = "30%-35%";}
		if (rh == 3) {i = "35%-40%";}
		if (rh == 4) {i = "40%-45%";}
		if (rh == 5) {i = "45%-50%";}
		if (rh == 6) {i = "50%-55%";}
		if (rh == 7) {i = "55%-60%";}
		if (rh == 8) {i = "60%-65%";}
		if (rh == 9) {i = "65%-70%";}
		if (rh == 10) {i = "70%-75%";}
		if (rh == 11) {i = "75%-80%";}
		if (rh == 12) {i = "80%-85%";}
		if (rh == 13) {i = "85%-90%";}
		if (rh == 14) {i = "90%-95%";}
		if (rh == 15) {i = "95%-99%";}
		if (rh == 16) {i = "100%";}
		return i;
	}
	
}
