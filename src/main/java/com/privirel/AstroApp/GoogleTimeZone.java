package com.privirel.AstroApp;

/**
 * One answer of the time zone lookup; the offsets are seconds, kept as the text read from the feed.
 */
public class GoogleTimeZone {
	/**
	 * Left null when the feed lacks the element.
	 */
	public String status;
	public String raw_offset;
	public String dst_offset;
	public String time_zone_id;
}
