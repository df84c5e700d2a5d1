/*
 * Builds SevenTimerAstro records from a SAX stream of forecast XML. A "product" tag supplies the
 * product name, "dataseries" starts the list, and each "data" tag starts a record whose timepoint
 * attribute gives hours after the run time. The "init" element's text is the run time in UTC. When
 * a "data" element closes, the record's time is set to init plus timepoint plus
 * Settings.TimeZoneOffset, formatted, and the record is appended. Field elements inside "data"
 * copy their text into the current record. loaded is set when "dataseries" closes.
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

public class SevenTimerAstroHandler extends DefaultHandler {

	/**
	 * Emptied at every start tag, so at a leaf's end tag it holds just that element's text.
	 */
	private StringBuffer buffer = new StringBuffer();
	private ArrayList<SevenTimerAstro> sevenTimerAstroList;
	private Calendar cal;
	private Date date;
	private String tmpProduct = "";
	private String tmpTime = "";
	private String tmpDate = "";
	private SevenTimerAstro sevenTimerAstro;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHH");
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sda = new SimpleDateFormat("dd/MM");
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdb = new SimpleDateFormat("HH");
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdd = new SimpleDateFormat("EEE");
	
	public Boolean loaded = false;
	
	public SevenTimerAstroHandler() {
		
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
		buffer.setLength(0);
		if (localName.equals("product")) {
			// Kept and copied into every later record. getValue returns null if the attribute is
			// absent.
			tmpProduct = attributes.getValue("name");
		}
		if (localName.equals("dataseries")) {
			sevenTimerAstroList = new ArrayList<SevenTimerAstro>();
		}
		if (localName.equals("data")) {
			sevenTimerAstro = new SevenTimerAstro();
			// "6h" becomes "6". A missing timepoint attribute makes getValue return null and
			// replace throw.
			tmpTime = attributes.getValue("timepoint").replace("h","");
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals("init")) {
			// Must close before the first "data" closes, since each record's time is computed from
			// this run time.
			tmpDate = buffer.toString();
		}
		if (localName.equals("data")) {
			// Example: init "2014030900", timepoint 6 and offset -7 give 2014-03-09 06:00 UTC
			// minus 7 h, which is 23:00 UTC on 03-08.
			try {
				formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
				date = formatter.parse(tmpDate);
				cal = Calendar.getInstance();
				cal.setTimeZone(TimeZone.getTimeZone("UTC"));
				cal.setTime(date);
				cal.add(Calendar.HOUR_OF_DAY, Integer.parseInt(tmpTime));
				cal.add(Calendar.HOUR_OF_DAY, Settings.TimeZoneOffset());
			} catch (Exception e) {
				sevenTimerAstro.date = e.toString();
			}
			sevenTimerAstro.product = tmpProduct;
			// sda, sdb and sdd format in the device's default zone, which is why TimeZoneOffset is
			// added to the UTC instant above.
			sevenTimerAstro.date = sda.format(cal.getTime()); 
			sevenTimerAstro.time = sdb.format(cal.getTime());
			sevenTimerAstro.dow = sdd.format(cal.getTime());
			// Child elements close before their parent, so every field is filled by the time the
			// record is added here.
			sevenTimerAstroList.add(sevenTimerAstro);
		}
		if (localName.equals("cloudcover")) {
			sevenTimerAstro.cloudcover = buffer.toString();
		}
		if (localName.equals("seeing")) {
			sevenTimerAstro.seeing = buffer.toString();
		}
		if (localName.equals("transparency")) {
			sevenTimerAstro.transparency = buffer.toString();
		}
		if (localName.equals("lifted_index")) {
			sevenTimerAstro.lifted_index = buffer.toString();
		}
		if (localName.equals("rh2m")) {
			sevenTimerAstro.rh2m = buffer.toString();
		}
		if (localName.equals("wind10m_direction")) {
			sevenTimerAstro.wind10m_direction = buffer.toString();
		}
		if (localName.equals("wind10m_speed")) {
			sevenTimerAstro.wind10m_speed = buffer.toString();
		}
		if (localName.equals("temp2m")) {
			sevenTimerAstro.temp2m = buffer.toString();
		}
		if (localName.equals("prec_type")) {
			sevenTimerAstro.prec_type = buffer.toString();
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
	public ArrayList<SevenTimerAstro> getList() {
		return this.sevenTimerAstroList;
	};
}
