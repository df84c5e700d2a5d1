// Stand-in for the 7Timer forecast API. A weather model can't be rebuilt here: this serves the API's
// XML with an init time from the current UTC time and, for each field, a value inside that field's
// code range computed from the longitude, the latitude and the time point. It is no forecast.
package com.privirel.stubs;

import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

public class SevenTimer {
	static final String[] DIRECTIONS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
	static final String[] PRECIPITATION = {"none", "none", "rain", "snow"};
	static final int[] LIFTED_INDEX = {-10, -6, -4, -1, 2, 6, 10, 15};
	static final String[] WEATHER = {"clear", "pcloudy", "mcloudy", "cloudy", "lightrain", "rain", "snow", "ts"};

	/**
	 * @param params lon, lat and product (astro, civil or two) of the request
	 */
	static byte[] forecast(Map<String, String> params) {
		// Only lon, lat and product are read. An output parameter is ignored and XML always comes
		// back, whereas 7Timer answers in the format asked for.
		double lon = Double.parseDouble(params.getOrDefault("lon", "0"));
		double lat = Double.parseDouble(params.getOrDefault("lat", "0"));
		String product = params.getOrDefault("product", "civil");
		ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
		String init = now.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + (now.getHour() < 12 ? "00" : "12");
		boolean daily = product.equals("two");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<product name=\"" + product
				+ "\">\n<init>" + init + "</init>\n<dataseries>\n");
		for (int i = 1; i <= (daily ? 7 : 24); i++) {
			int tp = i * (daily ? 24 : 3);
			Values v = new Values(lon, lat, tp);
			xml.append("<data timepoint=\"").append(tp).append("\">");
			v.field(xml, "cloudcover", 1 + v.next(9));
			if (product.equals("astro")) {
				v.field(xml, "seeing", 1 + v.next(8));
				v.field(xml, "transparency", 1 + v.next(8));
			}
			v.field(xml, "lifted_index", LIFTED_INDEX[v.next(LIFTED_INDEX.length)]);
			v.field(xml, "rh2m", v.next(21) - 4);
			v.field(xml, "wind10m_direction", DIRECTIONS[v.next(DIRECTIONS.length)]);
			v.field(xml, "wind10m_speed", 1 + v.next(8));
			int temp = (int) Math.round(30 - Math.abs(lat) / 2) - v.next(8);
			v.field(xml, "temp2m", temp);
			v.field(xml, "prec_type", PRECIPITATION[v.next(PRECIPITATION.length)]);
			if (product.equals("civil")) {
				v.field(xml, "prec_amount", v.next(10));
			}
			if (daily) {
				v.field(xml, "temp2m_max", temp + 3);
				v.field(xml, "temp2m_min", temp - 4);
			}
			if (!product.equals("astro")) {
				v.field(xml, "weather", WEATHER[v.next(WEATHER.length)] + (daily ? "" : tp % 24 < 12 ? "night" : "day"));
			}
			xml.append("</data>\n");
		}
		return xml.append("</dataseries>\n</product>\n").toString().getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * A sequence of numbers that follows from the place and the time point alone.
	 */
	static class Values {
		double seed;
		int count = 0;

		Values(double lon, double lat, int tp) {
			seed = lon * 12.9898 + lat * 78.233 + tp * 0.37;
		}

		/**
		 * @return the next number, 0 <= v < n
		 */
		int next(int n) {
			double x = Math.sin(seed + 4.1 * ++count) * 43758.5453;
			return (int) Math.floor((x - Math.floor(x)) * n);
		}

		void field(StringBuilder xml, String name, Object value) {
			xml.append('<').append(name).append('>').append(value).append("</").append(name).append('>');
		}
	}
}
