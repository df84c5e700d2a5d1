/*
 * Turns stations.xml SAX events into a list of StarStation objects, following the order of the
 * tags: the stations start tag creates the list, each station start tag a new object, and each
 * closing field tag stores the buffered text as a string. Coordinates are kept as text, not
 * numbers. getList is null until the stations start tag has been seen.
 */
package com.privirel.AstroApp;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for stations.xml: one StarStation per station element; loaded turns true at the
 * closing stations tag.
 */
public class StarStationHandler extends DefaultHandler {

	private StringBuffer buffer = new StringBuffer();
	private ArrayList<StarStation> starStationList;
	private StarStation starStation;
	public Boolean loaded = false;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Without this reset a field would also hold the text of the elements before it.
		buffer.setLength(0);
		if (localName.equals("stations")) {
			starStationList = new ArrayList<StarStation>();
		}
		if (localName.equals("station")) {
			starStation = new StarStation();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// A station element closes after its children, so each station is appended complete and
		// only once.
		if (localName.equals("station")) {
			starStationList.add(starStation);
		}
		if (localName.equals("stationId")) {
			starStation.stationId = buffer.toString();
		}
		if (localName.equals("latitude")) {
			starStation.latitude = buffer.toString();
		}
		if (localName.equals("longitude")) {
			starStation.longitude = buffer.toString();
		}
		if (localName.equals("title")) {
			starStation.title = buffer.toString();
		}
		if (localName.equals("description")) {
			starStation.description = buffer.toString();
		}
		if (localName.equals("image")) {
			starStation.image = buffer.toString();
		}
		if (localName.equals("stations")) {
			loaded = true;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		this.buffer.append(ch, start, length);
	}

	public ArrayList<StarStation> getList() {
		return this.starStationList;
	}
}
