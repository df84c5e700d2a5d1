/*
 * Builds a list of MobileAppNews items from a SAX stream of an XML news feed. Each start tag
 * empties the shared text buffer, and characters() collects the element's text into it. On "list"
 * the handler creates the result list, and on "news" it creates the current item. endElement
 * copies the buffer into the matching field of the current item, appends the item when "news"
 * closes, and sets loaded when "list" closes. Title, detail, alt and the long date pass through
 * Settings.convertStrTS, so their output depends on Settings.lang at parse time.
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

public class MobileAppNewsHandler extends DefaultHandler {

	/**
	 * Collects the text of the element being read. It is emptied at every start tag, so at a
	 * leaf's end tag it holds only that leaf's text.
	 */
	private StringBuffer buffer = new StringBuffer();
	private ArrayList<MobileAppNews> mobileAppNewsList;
	private Calendar cal;
	private MobileAppNews mobileAppNews;	
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdflong = new SimpleDateFormat("yyyy-MM-dd EEE");
	
	public String year;
	public String month;
	public String day;
	
	public Boolean loaded = false;
	
	public MobileAppNewsHandler() {
		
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
		// Clearing here stops text from an earlier sibling from running into the next field.
		buffer.setLength(0);
		if (localName.equals("list")) {
			mobileAppNewsList = new ArrayList<MobileAppNews>();
		}
		// Every field element below writes into this object, so those elements must appear inside
		// a "news" element.
		if (localName.equals("news")) {
			mobileAppNews = new MobileAppNews();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		if (localName.equals("news")) {
			mobileAppNewsList.add(mobileAppNews);
		}
		if (localName.equals("title")) {
			mobileAppNews.title = Settings.convertStrTS(buffer.toString());
		}
		// The date text must be "yyyy-MM-dd". sdflong then reformats it with a weekday, and the
		// substrings split it by position. For "2014-03-09", year is "2014", month is "03", day is
		// "09" and date becomes "09/03".
		if (localName.equals("date")) {
			try {
				cal = Calendar.getInstance();
				cal.setTime(sdf.parse(buffer.toString()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			mobileAppNews.longdate = Settings.convertStrTS(sdflong.format(cal.getTime()));
			// The fixed offsets need at least 10 characters. A shorter value throws
			// StringIndexOutOfBoundsException.
			year = buffer.substring(0, 4);
			month = buffer.substring(5, 7);
			day = buffer.substring(8, 10);
			mobileAppNews.date = day + "/" + month;
		}
		if (localName.equals("detail")) {
			mobileAppNews.detail = Settings.convertStrTS(buffer.toString());
		}
		if (localName.equals("imageURL")) {
			mobileAppNews.imgurl = buffer.toString();
		}
		if (localName.equals("thumbnailURL")) {
			mobileAppNews.thumbnail = buffer.toString();
		}
		if (localName.equals("alt")) {
			mobileAppNews.alt = Settings.convertStrTS(buffer.toString());
		}
		if (localName.equals("link")) {
			mobileAppNews.link = buffer.toString();
		}
		if (localName.equals("list")) {
			loaded = true;
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		this.buffer.append(ch, start, length);
	}
	
	/**
	 * Returns null until a "list" start tag has been seen.
	 */
	public ArrayList<MobileAppNews> getList() {
		return this.mobileAppNewsList;
	};
}
