/*
 * Serializable holder for a message's id, content and date strings.
 */
package com.privirel.AstroApp;

import java.io.Serializable;

public class ShowMessage implements Serializable {
	 public String id;
	 public String content;
	 public String date;
}
