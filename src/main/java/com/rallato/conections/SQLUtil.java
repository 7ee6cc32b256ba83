/*
 * Formats a date as a four-digit year, month and day joined by hyphens, the form the sales query
 * compares with c.dt_caixa.
 */
package com.rallato.conections;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SQLUtil {

	static  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	public static String toDateSQL(Date dt) {
		return sdf.format(dt);
	}

}
