/*
 * Serializable station record, passed whole as an Intent extra when a sky row is tapped.
 */
package com.privirel.AstroApp;

import java.io.Serializable;

public class StarStation implements Serializable {
	public String stationId;
	public String latitude;
	public String longitude;
	public String title;
	public String description;
	public String image;
}
