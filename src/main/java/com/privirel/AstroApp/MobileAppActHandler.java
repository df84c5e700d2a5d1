/*
 * Turns an XML document of activities into a list of MobileAppAct. Each start tag clears the text
 * buffer; <activities> creates the list and <activity> a new record. characters accumulates text,
 * and endElement copies it into the current record by tag name, appends the record at </activity>
 * and sets loaded at </activities>. Tags are matched on localName, so the parser must report local
 * names.
 */
package com.privirel.AstroApp;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MobileAppActHandler extends DefaultHandler {
    
	/**
	 * Cleared at every start tag, so at an end tag it holds only text read since the latest start
	 * tag.
	 */
	private StringBuffer buffer = new StringBuffer();
    
    private ArrayList<MobileAppAct> mobileAppActList = null;
    private MobileAppAct mobileAppAct = null;
    public Boolean loaded = false;
    
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdflong = new SimpleDateFormat("yyyy-MM-dd EEE");
    private Calendar cal;
    public String year,month,day;
   
    // Called when tag starts ( ex:- <activity> )
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
 
    	buffer.setLength(0);    	
        if(localName.equals("activities")){
        	mobileAppActList = new ArrayList<MobileAppAct>();
        }
        if(localName.equals("activity")){
        	mobileAppAct = new MobileAppAct();        
        } 
    }
 
        // Called when tag closing ( ex:- </activity> )
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (localName.equals("activity")) {
        	// A record joins the list only at its closing tag; getList is null until <activities>
        	// has started.
        	mobileAppActList.add(mobileAppAct);           
        } else if (localName.equals("title")) {        	
        	mobileAppAct.title = Settings.convertStrTS(buffer.toString());
        } else if (localName.equals("organizer")) {
        	mobileAppAct.org = buffer.toString();
        } else if (localName.equals("date")) {        	
        	try {
				cal = Calendar.getInstance();							
        		// The date text is parsed as yyyy-MM-dd.
        		cal.setTime(sdf.parse(buffer.toString()));				
			} catch (ParseException e) {
				e.printStackTrace();
			}        	
        	// sdflong appends the abbreviated weekday name in the default locale.
        	mobileAppAct.longdate = Settings.convertStrTS(sdflong.format(cal.getTime()));
        	// Fixed offsets assume yyyy-MM-dd: characters 0-3 year, 5-6 month, 8-9 day; date
        	// becomes day/month and the public year, month and day fields keep the latest parsed
        	// parts.
        	year = buffer.substring(0, 4);
        	month = buffer.substring(5, 7);
        	day = buffer.substring(8, 10);
        	mobileAppAct.date = day + "/" + month;
        } else if (localName.equals("detail")) {        	
        	mobileAppAct.detail = Settings.convertStrTS(buffer.toString());
        } else if (localName.equals("imageURL")) {        	
        	mobileAppAct.imgurl = buffer.toString();
        } else if (localName.equals("thumbnailURL")) {        	
        	mobileAppAct.thumbnail = buffer.toString();
        } else if (localName.equals("type")) {        	
        	mobileAppAct.type = Settings.convertStrTS(buffer.toString());
        } else if (localName.equals("link")) {        	
        	mobileAppAct.link = buffer.toString();
        } else if (localName.equals("activities")) {        	
        	// loaded turns true only at the closing </activities>, so a document cut short leaves
        	// it false.
        	loaded = true;
        }

    }
 
    // Called to collect the characters inside a tag
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {            
    	buffer.append(ch, start, length);
    }
 
    @Override
    public void startDocument() throws SAXException {
    }
 
    @Override
    public void endDocument() throws SAXException {
    }
 
    public ArrayList<MobileAppAct> getList() {
        return mobileAppActList;
    }
}
