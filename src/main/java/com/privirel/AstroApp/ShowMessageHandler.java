/*
 * Builds a list of ShowMessage objects from SAX events: the messages start tag creates the list,
 * each message start tag creates a fresh object, and the id, content and date end tags copy the
 * buffered text into the current one. getList stays null until the messages start tag is seen.
 */
package com.privirel.AstroApp;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the notices feed: one ShowMessage per message element; loaded turns true at the
 * closing messages tag.
 */
public class ShowMessageHandler extends DefaultHandler {

	private StringBuffer buffer = new StringBuffer();
	private ArrayList<ShowMessage> showMessageList;
	private ShowMessage showMessage;
	public Boolean loaded = false;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Clearing here keeps a leaf's buffer free of the whitespace between the tags before it.
		buffer.setLength(0);
		if (localName.equals("messages")) {
			showMessageList = new ArrayList<ShowMessage>();
		}
		if (localName.equals("message")) {
			showMessage = new ShowMessage();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// The object is added by reference when its element closes, after its child tags have
		// filled it.
		if (localName.equals("message")) {
			showMessageList.add(showMessage);
		}
		if (localName.equals("id")) {
			showMessage.id = buffer.toString();
		}
		if (localName.equals("content")) {
			showMessage.content = buffer.toString();
		}
		if (localName.equals("date")) {
			showMessage.date = buffer.toString();
		}
		if (localName.equals("messages")) {
			loaded = true;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		this.buffer.append(ch, start, length);
	}

	public ArrayList<ShowMessage> getList() {
		return this.showMessageList;
	}
}
