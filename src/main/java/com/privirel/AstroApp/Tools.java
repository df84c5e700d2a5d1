/*
 * Builds drawable resource names of the form "@drawable/<name>" from raw forecast values, where
 * "-9999" marks a missing value. It also resolves such names to resource ids or Drawables in this
 * app's package. Because getIMG and getIMGInt strip the leading "@" before lookup, they accept the
 * to* converters' output directly. select_weather pairs nine forecast fields, by index, with
 * either a localized label or a raw field key.
 */
package com.privirel.AstroApp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class Tools
{

	public Drawable getIMG(String string, Context context)
    {
        int resId = context.getResources().getIdentifier(string.replaceFirst("^@", ""), "drawable", context.getPackageName());
        return context.getResources().getDrawable(resId);
    }
	
	/**
	 * Same lookup as getIMG, but returns the id itself, which is 0 when no drawable matches.
	 */
	public int getIMGInt(String string, Context context)
    {	
        int resId = context.getResources().getIdentifier(string.replaceFirst("^@", ""), "drawable", context.getPackageName());
        return resId;
    }
	
	public String toWH(String wh)
	{
		if (wh.equals("none"))
				return "@drawable/none";
		else
				return "@drawable/"+wh;
	}

	public String toCC(String s)
	{

		String strcc="";

		// The "-9999" marker maps to cc0; any other text is appended unchanged, so "5" gives
		// "@drawable/cc5".
		if (s.equals("-9999"))
			strcc="@drawable/cc0";
		else
			strcc="@drawable/cc"+s;
		
		return strcc;

	}

	public String toMN(String mn)
	{
		
		String strmn="@drawable/moon"+mn;
		return strmn;

	}
	
	public String toSE(String se)
	{
		
		String strse = "";
		
		// A non-numeric string throws NumberFormatException here. The range check uses the parsed
		// number, but the name appends the original text, so "9" gives se0 while "3" gives se3.
		int sen = Integer.valueOf(se);
		
		if (sen >= 1 && sen <= 8)
			strse="@drawable/se"+se;
		else
		   strse="@drawable/se0";
		
		return strse;

	}
	
	public String toTR(String tr)
	{

		String strtr = "";

		if (tr.equals("-9999"))
			strtr = "@drawable/tr0";
		else
			strtr = "@drawable/tr" + tr;

		return strtr;

	}
	
	public String toHM(String hm)
	{

		String strhm = "";
		
		int hmint = Integer.valueOf(hm);
		
		// -9999 and anything up to 11 give rh0, 12 and 13 fall through to rh1, 14 gives rh2, and
		// 15 or more gives rh3.
		if (hmint==-9999)
			strhm="rh0";
		else if (hmint <= 11)
			strhm = "rh0";
		else if (hmint == 14)
			strhm = "rh2";
		else if (hmint >= 15)
			strhm = "rh3";
		else
			strhm = "rh1";
		
		return "@drawable/"+strhm ;

	}
	
	public String toRS(String rs)
	{

		String strrsn = "";

		if (rs.equals("snow"))
			strrsn = "pts";
		else if (rs.equals("rain"))
			strrsn = "ptr";
		else
			strrsn = "ptn";

		return "@drawable/" + strrsn;

	}
	
	public String toLF(String lf)
	{

		String strlf = "";
		
		int lfint = Integer.valueOf(lf);
		
		// The -9999 test must come first, or that value would satisfy <= -6 and give un3;
		// otherwise -5 gives un2, -2 gives un1, and 0 gives un0.
		if (lfint==-9999)
			strlf="un0";
		else if (lfint <= -6)
			strlf = "un3";
		else if (lfint <= -4)
			strlf = "un2";
		else if (lfint <= -1)
			strlf = "un1";
		else
			strlf = "un0";
		
		return "@drawable/"+strlf ;

	}
	
	public String toWD(String wd)
	{

		String strwd = "";
		
		int wdint = Integer.valueOf(wd);
		
		// 6 and up give wd3, 5 gives wd2, 4 gives wd1, and anything lower gives wd0.
		if (wdint==-9999)
			strwd="wd0";
		else if (wdint >= 6)
			strwd = "wd3";
		else if (wdint == 5)
			strwd = "wd2";
		else if (wdint == 4)
			strwd = "wd1";
		else
			strwd = "wd0";
		
		return "@drawable/"+strwd ;

	}
	
	/**
	 * Indices 0 to 8 match between the two formats, so a label and a key with the same i describe
	 * one field. An index out of range gives the ccdefault label or "", and any other format
	 * returns null.
	 */
	public String select_weather(int i, String format, Context context)
	{

		Resources res = context.getResources();
		
		String tempstring = null;

		if (format.equals("name"))
		{
			switch (i)
			{
			case 0:
				tempstring = res.getString(R.string.tcdcclm);
				break;
			case 1:
				tempstring = res.getString(R.string.tcdchcl);
				break;
			case 2:
				tempstring = res.getString(R.string.tcdcmcl);
				break;
			case 3:
				tempstring = res.getString(R.string.tcdclcl);
				break;
			case 4:
				tempstring = res.getString(R.string.trans);
				break;
			case 5:
				tempstring = res.getString(R.string.tmp2m);
				break;
			case 6:
				tempstring = res.getString(R.string.rh2m);
				break;
			case 7:
				tempstring = res.getString(R.string.wind10m);
				break;
			case 8:
				tempstring = res.getString(R.string.gust);
				break;
			default:
				tempstring = res.getString(R.string.ccdefault);
				break;
			}
		}
		else if (format.equals("value"))
		{
			switch (i)
			{
			case 0:
				tempstring = "tcdcclm";
				break;
			case 1:
				tempstring = "tcdchcl";
				break;
			case 2:
				tempstring = "tcdcmcl";
				break;
			case 3:
				tempstring = "tcdclcl";
				break;
			case 4:
				tempstring = "trans";
				break;
			case 5:
				tempstring = "tmp2m";
				break;
			case 6:
				tempstring = "rh2m";
				break;
			case 7:
				tempstring = "wind10m";
				break;
			case 8:
				tempstring = "gust";
				break;
			default:
				tempstring = "";
				break;
			}
		}
		
		return tempstring;
	}
	
	
	
}
