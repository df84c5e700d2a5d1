/*
 * Extends TableLayout with helpers that each build one TableRow of TextViews and ImageViews and
 * append it to the table. All text passes through Settings.convertStrTS and wraps instead of
 * scrolling sideways. The mixed-row helpers read a layout array of "tv" and "iv" tokens in order,
 * taking the next string or the next ImageView, so the token sequence sets the column order. The
 * sky, news and activity variants also size each cell and attach one shared click listener that
 * starts another activity.
 */
package com.privirel.AstroApp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class TableExtra extends TableLayout {
	
	public TableExtra(Context context) {
	      super(context);
	}
	
	public TableExtra(Context context,AttributeSet attrs) {
	      super(context,attrs);
	}
	
	/**
	 * Places one text cell spanning span columns; for example, span 3 stretches it across a
	 * three-column table. bg sets the cell background, and the text shows up to three lines with
	 * no ellipsis.
	 */
	public void addRowSpan(String s, float txtsize, int color, int gravity, int span, int bg) {
		TableRow.LayoutParams lp = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp.span = span;
		TableRow r = new TableRow(this.getContext());
		TextView tv = new TextView(this.getContext());
		tv.setText(Settings.convertStrTS(s));
		tv.setTextSize(txtsize);
		tv.setTextColor(color);
		tv.setGravity(gravity);
		tv.setEllipsize(null);
		tv.setMaxLines(3);
		tv.setBackgroundColor(bg);
		tv.setSingleLine(false);
		tv.setHorizontallyScrolling(false);
		r.addView(tv, lp);
		this.addView(r);
	}
	
	/**
	 * Same as the six-argument version, but keeps the TextView's default background.
	 */
	public void addRowSpan(String s, float txtsize, int color, int gravity, int span) {
		TableRow.LayoutParams lp = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp.span = span;
		TableRow r = new TableRow(this.getContext());
		TextView tv = new TextView(this.getContext());
		tv.setText(Settings.convertStrTS(s));
		tv.setTextSize(txtsize);
		tv.setTextColor(color);
		tv.setGravity(gravity);
		tv.setEllipsize(null);
		tv.setMaxLines(3);
		tv.setSingleLine(false);
		tv.setHorizontallyScrolling(false);
		r.addView(tv, lp);
		this.addView(r);
	}
	
	/**
	 * Adds the image as the row's only cell. The ImageView must not already have a parent, or
	 * Android's addView throws IllegalStateException.
	 */
	public void addRow(ImageView iv) {
		TableRow r = new TableRow(this.getContext());
		r.addView(iv);
		this.addView(r);
	}
	
	public void addRow(String s, float txtsize, int color, int gravity) {
		TableRow r = new TableRow(this.getContext());
		TextView tv = new TextView(this.getContext());
		tv.setText(Settings.convertStrTS(s));
		tv.setTextSize(txtsize);
		tv.setTextColor(color);
		tv.setGravity(gravity);
		tv.setEllipsize(null);
		tv.setSingleLine(false);
		tv.setMaxLines(3);
		tv.setHorizontallyScrolling(false);
		r.addView(tv);
		this.addView(r);
	}
	
	/**
	 * Puts one TextView per string in a single row, one column each in array order; an empty array
	 * yields an empty row.
	 */
	public void addRow(String[] s, float txtsize, int color, int gravity) {
		TableRow r = new TableRow(this.getContext());
		int n = s.length;
		TextView[] tv = new TextView[n];
		for (int i = 0; i < n; i++ ) {
			tv[i] = new TextView(this.getContext());
			tv[i].setText(Settings.convertStrTS(s[i]));
			tv[i].setTextSize(txtsize);
			tv[i].setTextColor(color);
			tv[i].setGravity(gravity);
			tv[i].setEllipsize(null);
			tv[i].setSingleLine(false);
			tv[i].setMaxLines(3);
			tv[i].setHorizontallyScrolling(false);
			r.addView(tv[i]);
		}
		this.addView(r);
	}
	
	/**
	 * Tokens other than "tv" and "iv" are skipped. For s = {"tv","iv","tv"} the row holds tv[0],
	 * iv[0], tv[1]. tv needs at least as many entries as there are "tv" tokens, and iv as many as
	 * "iv" tokens, or the counters run past the array end.
	 */
	public void addRow(String[] tv, ImageView[] iv, String[] s, float txtsize, int color, int gravity) {
		TableRow r = new TableRow(this.getContext());
		int n = s.length;
		int tv_n = tv.length;
		int tv_count = 0;
		int iv_count = 0;
		TextView[] txt = new TextView[tv_n];
		for (int i = 0; i < n ; i++ ) {
			if (s[i].equals("tv")) {
				txt[tv_count] = new TextView(this.getContext());
				txt[tv_count].setText(Settings.convertStrTS(tv[tv_count]));
				txt[tv_count].setTextSize(txtsize);
				txt[tv_count].setTextColor(color);
				txt[tv_count].setGravity(gravity);
				txt[tv_count].setMaxLines(3);
				txt[tv_count].setSingleLine(false);
				txt[tv_count].setEllipsize(null);
				txt[tv_count].setHorizontallyScrolling(false);
				r.addView(txt[tv_count]);
				tv_count += 1;
			} else if (s[i].equals("iv")) {
				r.addView(iv[iv_count]);
				iv_count += 1;
			}
		}
		this.addView(r);
	}
	
	/**
	 * Like the single-colour version, but color is indexed by the text counter, so color[k] tints
	 * the k-th text cell, not the k-th token.
	 */
	public void addRow(String[] tv, ImageView[] iv, String[] s, float txtsize, int[] color, int gravity) {
		TableRow r = new TableRow(this.getContext());
		int n = s.length;
		int tv_n = tv.length;
		int tv_count = 0;
		int iv_count = 0;
		TextView[] txt = new TextView[tv_n];
		for (int i = 0; i < n ; i++ ) {
			if (s[i].equals("tv")) {
				txt[tv_count] = new TextView(this.getContext());
				txt[tv_count].setText(Settings.convertStrTS(tv[tv_count]));
				txt[tv_count].setTextSize(txtsize);
				txt[tv_count].setTextColor(color[tv_count]);
				txt[tv_count].setGravity(gravity);
				txt[tv_count].setMaxLines(3);
				txt[tv_count].setSingleLine(false);
				txt[tv_count].setEllipsize(null);
				txt[tv_count].setHorizontallyScrolling(false);
				r.addView(txt[tv_count]);
				tv_count += 1;
			} else if (s[i].equals("iv")) {
				r.addView(iv[iv_count]);
				iv_count += 1;
			}
		}
		this.addView(r);
	}
	
	/**
	 * width and height are indexed by token position i, not by the text counter, so they need one
	 * entry per token; with s = {"iv","tv"} the text cell uses width[1].
	 */
	public void addRowSky(String[] tv, ImageView[] iv, String[] s, float txtsize, int color, int gravity, final int[] width, final int[] height, final StarStation station) {
		TableRow r = new TableRow(this.getContext());
		int n = s.length;
		int tv_n = tv.length;
		int tv_count = 0;
		int iv_count = 0;
		// One listener serves every cell, so tapping any text or image opens Layer3 with the
		// station under the extra key "sky".
		View.OnClickListener l = new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	Intent i = new Intent(TableExtra.this.getContext(), Layer3.class);
                i.putExtra("sky", station);
                TableExtra.this.getContext().startActivity(i);
		    }
		};
		TextView[] txt = new TextView[tv_n];
		for (int i = 0; i < n ; i++ ) {
			if (s[i].equals("tv")) {
			    txt[tv_count] = new TextView(this.getContext());
				txt[tv_count].setText(Settings.convertStrTS(tv[tv_count]));
				txt[tv_count].setTextSize(txtsize);
				txt[tv_count].setTextColor(color);
				txt[tv_count].setGravity(gravity);
				txt[tv_count].setMaxLines(3);
				txt[tv_count].setSingleLine(false);
				txt[tv_count].setEllipsize(null);
				txt[tv_count].setHorizontallyScrolling(false);
				txt[tv_count].setWidth(width[i]);
				txt[tv_count].setHeight(height[i]);
				txt[tv_count].setClickable(true);
				txt[tv_count].setOnClickListener(l);
				r.addView(txt[tv_count]);
				tv_count += 1;
			} else if (s[i].equals("iv")) {
				iv[iv_count].setClickable(true);
				// Images are at least 300 wide and 200 tall, and are cropped to fill that box.
				iv[iv_count].setMinimumHeight(200);
				iv[iv_count].setMinimumWidth(300);
				iv[iv_count].setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv[iv_count].setOnClickListener(l);
				r.addView(iv[iv_count]);
				iv_count += 1;
			}
		}
		// Centres cells of different heights vertically within the row.
		r.setGravity(Gravity.CENTER_VERTICAL);
		this.addView(r);
	}
	
	/**
	 * msg_count is copied into a final local so the click listener can record which item was
	 * tapped.
	 */
	public void addRowNews(String[] tv, ImageView[] iv, String[] s, float txtsize, int color, int gravity, final int[] width, final int[] height, final MobileAppNews news, int msg_count) {
		final int position = msg_count;
		TableRow r = new TableRow(this.getContext());
		r.setPadding(10, 10, 10, 10);
		int n = s.length;
		int tv_n = tv.length;
		int tv_count = 0;
		int iv_count = 0;
		OnClickListener l = new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	// The tapped position goes into the static Settings.mobile_pos before Layer3News2
		    	// starts; no extra is attached to the Intent.
		    	Settings.mobile_pos = position;
		    	Intent i = new Intent(TableExtra.this.getContext(), Layer3News2.class);
                TableExtra.this.getContext().startActivity(i);
		    }
		};
		
		TextView[] txt = new TextView[tv_n];
		for (int i = 0; i < n ; i++ ) {
			if (s[i].equals("tv")) {
				txt[tv_count] = new TextView(this.getContext());
				txt[tv_count].setText(Settings.convertStrTS(tv[tv_count]));
				txt[tv_count].setTextSize(txtsize);
				txt[tv_count].setTextColor(color);
				txt[tv_count].setGravity(gravity);
				// Text is fixed at two lines and cut with an ellipsis at the end, unlike the
				// three-line wrapping used by the other rows.
				txt[tv_count].setLines(2);
				txt[tv_count].setEllipsize(TextUtils.TruncateAt.END);
				// Explicit layout params use width[i] and height[i] for the token position, as in
				// the sky row.
				txt[tv_count].setLayoutParams(new TableRow.LayoutParams(width[i] , height[i]));
				txt[tv_count].setPadding(20,10,20,10);
				txt[tv_count].setHorizontallyScrolling(false);
				txt[tv_count].setClickable(true);
				txt[tv_count].setOnClickListener(l);
				r.addView(txt[tv_count]);
				tv_count += 1;
			} else if (s[i].equals("iv")) {
				iv[iv_count].setClickable(true);
				iv[iv_count].setLayoutParams(new TableRow.LayoutParams(width[i], height[i]));
		    	iv[iv_count].setScaleType(ImageView.ScaleType.FIT_CENTER);
		    	iv[iv_count].setOnClickListener(l);
		    	iv[iv_count].setPadding(10,10,10,10);
		    	// An alpha of 20 out of 255 gives a faint white backdrop behind each image.
		    	iv[iv_count].setBackgroundColor(Color.argb(20, 255, 255, 255));
				r.addView(iv[iv_count]);
				iv_count += 1;
			}	
		}
		r.setGravity(Gravity.CENTER_VERTICAL);
		this.addView(r);
	}
	/**
	 * Mirrors addRowNews, but a tap stores the position in Settings.mobile_act_pos and opens
	 * Layer3Act2.
	 */
	public void addRowAct(String[] tv, ImageView[] iv, String[] s, float txtsize, int color, int gravity, final int[] width, final int[] height, final MobileAppAct mobile_act, int msg_count) {
		final int position = msg_count;
		TableRow r = new TableRow(this.getContext());
		r.setPadding(10, 10, 10, 10);
		int n = s.length;
		int tv_n = tv.length;
		int tv_count = 0;
		int iv_count = 0;
		OnClickListener l = new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	Settings.mobile_act_pos = position;
		    	Intent i = new Intent(TableExtra.this.getContext(), Layer3Act2.class);
                TableExtra.this.getContext().startActivity(i);
		    }
		};
		
		TextView[] txt = new TextView[tv_n];
		for (int i = 0; i < n ; i++ ) {
			if (s[i].equals("tv")) {
				txt[tv_count] = new TextView(this.getContext());
				txt[tv_count].setText(Settings.convertStrTS(tv[tv_count]));
				txt[tv_count].setTextSize(txtsize);
				txt[tv_count].setTextColor(color);
				txt[tv_count].setGravity(gravity);
				txt[tv_count].setLines(2);
				txt[tv_count].setEllipsize(TextUtils.TruncateAt.END);
				txt[tv_count].setHorizontallyScrolling(false);
				txt[tv_count].setLayoutParams(new TableRow.LayoutParams(width[i] , height[i]));
				txt[tv_count].setPadding(20,10,20,10);
				txt[tv_count].setClickable(true);
				txt[tv_count].setOnClickListener(l);
				r.addView(txt[tv_count]);
				tv_count += 1;
			} else if (s[i].equals("iv")) {
				iv[iv_count].setClickable(true);
				iv[iv_count].setLayoutParams(new TableRow.LayoutParams(width[i], height[i]));
		    	iv[iv_count].setScaleType(ImageView.ScaleType.FIT_CENTER);
		    	iv[iv_count].setOnClickListener(l);
		    	iv[iv_count].setPadding(10,10,10,10);
		    	iv[iv_count].setBackgroundColor(Color.argb(20, 255, 255, 255));
				r.addView(iv[iv_count]);
				iv_count += 1;
			}
		}
		r.setGravity(Gravity.CENTER_VERTICAL);
		this.addView(r);
	}
}
