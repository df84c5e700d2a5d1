/*
 * Collects one TimeZoneResponse from SAX events into a GoogleTimeZone: characters appends text to
 * a shared buffer, startElement clears it, and endElement copies it into the field named by the
 * closing tag. The object exists only once the TimeZoneResponse start tag is seen, so getList is
 * null before that and the field tags must sit inside it.
 */
package com.privirel.AstroApp;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the time zone lookup's TimeZoneResponse; loaded turns true at its closing tag.
 */
public class GoogleTimeZoneHandler extends DefaultHandler {

	private StringBuffer buffer = new StringBuffer();
	private GoogleTimeZone googleTimeZone;
	public Boolean loaded = false;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Clearing at every start tag leaves only the text of the innermost open element, so at a
		// leaf's end tag the buffer holds just its value.
		buffer.setLength(0);
		if (localName.equals("TimeZoneResponse")) {
			googleTimeZone = new GoogleTimeZone();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals("status")) {
			googleTimeZone.status = buffer.toString();
		}
		if (localName.equals("raw_offset")) {
			googleTimeZone.raw_offset = buffer.toString();
		}
		if (localName.equals("dst_offset")) {
			googleTimeZone.dst_offset = buffer.toString();
		}
		if (localName.equals("time_zone_id")) {
			googleTimeZone.time_zone_id = buffer.toString();
		}
		if (localName.equals("TimeZoneResponse")) {
			loaded = true;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		this.buffer.append(ch, start, length);
	}

	public GoogleTimeZone getList() {
		return this.googleTimeZone;
	}
}
