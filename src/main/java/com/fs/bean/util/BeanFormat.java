package com.fs.bean.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as dd/MM/yyyy and times as HH:mm:ss; the Thai locale gives the Buddhist year.
 */
public class BeanFormat {

	/** The Thai locale (Buddhist calendar). */
	public static final Locale TH = new Locale("th", "TH") ;
	private Locale locale = Locale.ENGLISH ;

	/** Set the locale. */
	public void setLocale(Locale locale) {
		this.locale = locale ;
	}

	/** Format a date as dd/MM/yyyy. */
	public String formatDate(Date date) {
		return new SimpleDateFormat("dd/MM/yyyy", locale).format(date) ;
	}

	/** Format a time as HH:mm:ss. */
	public String formatTime(Date time) {
		return new SimpleDateFormat("HH:mm:ss", locale).format(time) ;
	}

	/** Parse a date written dd/MM/yyyy. */
	public Date parseDate(String text) throws ParseException {
		return new SimpleDateFormat("dd/MM/yyyy", locale).parse(text) ;
	}

}
