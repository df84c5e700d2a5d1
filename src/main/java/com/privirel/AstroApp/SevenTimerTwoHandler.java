/*
 * Collects forecast steps from a streamed XML document into a list of SevenTimerTwo records.
 * startElement clears a shared text buffer and opens a new list or record, and characters
 * accumulates the element text. endElement then copies the buffer into the field of the current
 * record that matches the closing tag. Each step's date, hour and weekday come from the init time
 * plus the step's hour offset plus the app's time zone offset. The init element must close before
 * any data element closes, and getList returns null until a dataseries element has started.
 */
package com.privirel.AstroApp;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SevenTimerTwoHandler extends DefaultHandler {
	
	/**
	 * Created afresh when dataseries opens, so a second series in the same document replaces the
	 * first.
	 */
	private ArrayList<SevenTimerTwo> sevenTimerTwoList;
	/**
	 * Record under construction; child end tags write into it and the data end tag appends it to
	 * the list.
	 */
	private SevenTimerTwo sevenTimerTwo;
	/**
	 * Cleared on every start tag, so at an end tag it holds only the text read since the most
	 * recent start tag.
	 */
	private StringBuffer buffer = new StringBuffer();
	private String tmpProduct = "";
	private String tmpTime = "";
	private String tmpDate = "";
	private Calendar cal;
	private Date date;
	public Boolean loaded = false;
	
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHH");
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sda = new SimpleDateFormat("dd/MM");  // format date,for time adjust
	@SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdb = new SimpleDateFormat("HH");    // format time
	@SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdd = new SimpleDateFormat("EEE"); 
	
	@Override
	public void startDocument() throws SAXException {
	}
	
	@Override
	public void endDocument() throws SAXException {
	}
	
	@Override
	public void startElement(String uri, String localName, 
								String qName,
									Attributes attributes)
								throws SAXException {
		buffer.setLength(0);
		if (localName.equals("product")) {
			tmpProduct = attributes.getValue("name");
		}
		if (localName.equals("dataseries")) {
			sevenTimerTwoList = new ArrayList<SevenTimerTwo>();
		}
		if (localName.equals("data")) {
			sevenTimerTwo = new SevenTimerTwo();
			// The timepoint is taken as whole hours, e.g. "3h" becomes "3".
			tmpTime = attributes.getValue("timepoint").replace("h", "");
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException { 
		if (localName.equals("init")) {tmpDate = buffer.toString();}
		if (localName.equals("data")) {
			try {
				// Init is parsed as UTC hours. For example, init hour 12 with timepoint 3 and an
				// offset of 8 moves the calendar to hour 23; a sum past 24 carries into the next
				// day.
				formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		    	date = formatter.parse(tmpDate);
		    	cal = Calendar.getInstance();
		        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
		        cal.setTime(date);
		        cal.add(Calendar.HOUR_OF_DAY, Integer.parseInt(tmpTime));
		        cal.add(Calendar.HOUR_OF_DAY, Settings.TimeZoneOffset());
			} catch (Exception e) {sevenTimerTwo.date = e.toString();}
			sevenTimerTwo.product = tmpProduct;
			sevenTimerTwo.date = sda.format(cal.getTime());
			sevenTimerTwo.time = sdb.format(cal.getTime());
			sevenTimerTwo.dow = sdd.format(cal.getTime());
			sevenTimerTwoList.add(sevenTimerTwo);
		}
		if (localName.equals("cloudcover")) {
			sevenTimerTwo.cloudcover = buffer.toString();
		}
		if (localName.equals("lifted_index")) {sevenTimerTwo.lifted_index = buffer.toString();}
		if (localName.equals("prec_type")) {sevenTimerTwo.prec_type = buffer.toString();}
		if (localName.equals("temp2m")) {
			sevenTimerTwo.temp2m = buffer.toString();
		}
		//Add condition because the tag may be empty
		if (localName.equals("temp2m_max")) {
			if (buffer.length() > 0) {
				sevenTimerTwo.temp2m_max = buffer.toString();
			} else {
				sevenTimerTwo.temp2m_max = "0";	
			}
		}
		if (localName.equals("temp2m_min")) {
			if (buffer.length() > 0) {
				sevenTimerTwo.temp2m_min = buffer.toString();
			} else {
				sevenTimerTwo.temp2m_min = "0";	
			}
		}
		if (localName.equals("rh2m")) {
			sevenTimerTwo.rh2m = buffer.toString();
		}
		if (localName.equals("wind10m_direction")) {sevenTimerTwo.wind10m_direction = buffer.toString();}
		if (localName.equals("wind10m_speed")) {sevenTimerTwo.wind10m_speed = buffer.toString();}
		if (localName.equals("weather")) {
			if (buffer.length() > 0) {
				sevenTimerTwo.weather = buffer.toString();
			} else {
				sevenTimerTwo.weather = "none";	
			}
		}
		// Set only when the series closes, so a true value means every step has been read.
		if (localName.equals("dataseries")) {loaded = true;}
	}
	
	@Override
	public void characters(char[] ch, 
	 			int start, int length) 
	             throws SAXException {
		
		buffer.append(ch, start, length);
	}
	
	public ArrayList<SevenTimerTwo> getList() {
		return sevenTimerTwoList;
	}

}
