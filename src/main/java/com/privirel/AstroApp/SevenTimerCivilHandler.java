/*
 * Builds SevenTimerCivil records from a SAX stream of civil forecast XML. A "product" tag supplies
 * the product name, "dataseries" creates the list, and each "data" tag starts a record and takes
 * its timepoint in hours. The "init" text is the run time in UTC. When "data" closes, the record's
 * date, hour and weekday are computed from init plus timepoint plus Settings.TimeZoneOffset, and
 * the record is appended. Leaf elements such as temp2m and weather copy their text into the
 * current record, and closing "dataseries" sets loaded.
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

public class SevenTimerCivilHandler extends DefaultHandler {

	private StringBuffer buffer = new StringBuffer();
	private ArrayList<SevenTimerCivil> sevenTimerCivilList;
	private Calendar cal;
	private Date date;
	private String tmpProduct = "";
	private String tmpTime = "";
	private String tmpDate = "";
	private SevenTimerCivil sevenTimerCivil;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHH");
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sda = new SimpleDateFormat("dd/MM");
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdb = new SimpleDateFormat("HH");
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdd = new SimpleDateFormat("EEE");
	
	public Boolean loaded = false;
	
	public SevenTimerCivilHandler() {
		
	}
	
	@Override
	public void startDocument() throws SAXException {

		
	}

	@Override
    public void endDocument() throws SAXException { 
    }

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Empties the shared text buffer so that each leaf's end tag sees only its own text.
		buffer.setLength(0);
		if (localName.equals("product")) {
			tmpProduct = attributes.getValue("name");
		}
		if (localName.equals("dataseries")) {
			sevenTimerCivilList = new ArrayList<SevenTimerCivil>();
		}
		if (localName.equals("data")) {
			sevenTimerCivil = new SevenTimerCivil();
			// The "h" suffix is stripped before parseInt. A missing attribute throws here.
			tmpTime = attributes.getValue("timepoint").replace("h","");
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals("init")) {
			// Shared by every later record, so it must close before any "data" element closes.
			tmpDate = buffer.toString();
		}
		if (localName.equals("data")) {
			try {
				// The run time is read as UTC, then the forecast hours and the place-minus-device
				// hour offset are added. Example: "2014030912", timepoint 3 and offset 0 give
				// 15:00 UTC.
				formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
				date = formatter.parse(tmpDate);
				cal = Calendar.getInstance();
				cal.setTimeZone(TimeZone.getTimeZone("UTC"));
				cal.setTime(date);
				cal.add(Calendar.HOUR_OF_DAY, Integer.parseInt(tmpTime));
				cal.add(Calendar.HOUR_OF_DAY, Settings.TimeZoneOffset());
			} catch (Exception e) {
				sevenTimerCivil.date = e.toString();
			}
			sevenTimerCivil.product = tmpProduct;
			// Formatted in the device's default zone. Combined with the offset added above, this
			// shows the selected place's local time.
			sevenTimerCivil.date = sda.format(cal.getTime()); 
			sevenTimerCivil.time = sdb.format(cal.getTime());
			sevenTimerCivil.dow = sdd.format(cal.getTime());
			// Child elements close first, so every field is set before the record is added.
			sevenTimerCivilList.add(sevenTimerCivil);
		}
		if (localName.equals("cloudcover")) {
			sevenTimerCivil.cloudcover = buffer.toString();
		}
		if (localName.equals("lifted_index")) {
			sevenTimerCivil.lifted_index = buffer.toString();
		}
		if (localName.equals("prec_type")) {
			sevenTimerCivil.prec_type = buffer.toString();
		}
		if (localName.equals("prec_amount")) {
			sevenTimerCivil.prec_amount = buffer.toString();
		}
		if (localName.equals("temp2m")) {
			sevenTimerCivil.temp2m = buffer.toString();
		}
		if (localName.equals("rh2m")) {
			sevenTimerCivil.rh2m = buffer.toString();
		}
		if (localName.equals("wind10m_direction")) {
			sevenTimerCivil.wind10m_direction = buffer.toString();
		}
		if (localName.equals("wind10m_speed")) {
			sevenTimerCivil.wind10m_speed = buffer.toString();
		}
		if (localName.equals("weather")) {
			// An empty weather element is stored as "none" instead of an empty string.
			sevenTimerCivil.weather = buffer.toString().length() > 0 ? buffer.toString() : "none";
		}
		if (localName.equals("dataseries")) {
			loaded = true;
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		this.buffer.append(ch, start, length);
	}
	
	
	/**
	 * Returns null until a "dataseries" start tag has been seen.
	 */
	public ArrayList<SevenTimerCivil> getList() {
		return this.sevenTimerCivilList;
	};
}
