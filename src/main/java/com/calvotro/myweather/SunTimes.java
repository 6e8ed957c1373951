/*
 * Computes one day's sunrise and sunset for a place inside the constructor, keeping intermediate
 * values in public fields. It derives a day count and the sidereal time at 0h, takes the sun's
 * position at the start and end of the day, then checks each of 24 hours for an altitude sign
 * change and fits a quadratic to place the crossing. The getters present the results as Calendars
 * in the requested zone, and isNight compares a moment against them.
 */
package com.calvotro.myweather;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SunTimes {
	public boolean has_sunrise = false, has_sunset = false;
	public boolean rise_crossed = false, set_crossed = false;
	public boolean gregorian = false;
	/**
	 * Despite their names, the longitude pair holds the sun's right ascension and the latitude
	 * pair its declination, in radians, at the day's start and end.
	 */
	public double start_longitude = 0, end_longitude = 0;
	public double start_latitude = 0, end_latitude = 0;
	public TimeZone localeZone = TimeZone.getTimeZone("GMT");
	public TimeZone gmtZone = TimeZone.getTimeZone("GMT");
	public double latitude;
	public double longitude;
	public Date date;
	public double utcOffset;
	public SimpleDateFormat yearFmt, monthFmt, dayFmt;
	public int year, month, day;
	public double JD;
	public int julianSign;
	public double julianAbs;
	public double centuryCorrection;
	public int julianDayInt;
	public double dayNumber;
	public double JC;
	public double GMST;
	public int i;
	public double ra, dec;
	public double zenith, sinLatitude, cosLatitude;
	public double lastra, lastdec;
	public double difRa, difDec;
	public double ainc;
	/**
	 * Start at 99 and stay there when no crossing of that kind is found; has_sunrise and
	 * has_sunset decide whether they are used.
	 */
	public double risehour, riseminute, sethour, setminute;
	public double altstart, altend;
	public double hour, hourFraction;
	public double endRa, endDec;
	public double startLst, endLst;
	public double startHa, endHa, midHa, midDec;
	public double altmid;
	public SimpleDateFormat fmt;
	public Date sunrise, sunset;

	/**
	 * Latitude and longitude are in degrees, longitude counting east as positive since it is added
	 * to sidereal time; the caller's Date is modified in place.
	 */
	public SunTimes(double latitude, double longitude, Date date, TimeZone resultTimeZone) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.date = date;
		this.utcOffset = 0;
		this.localeZone = resultTimeZone;
		// Clears the time of day in the default time zone, and year, month and day below are
		// read in the same zone.
		date.setHours(0);
		date.setMinutes(0);
		date.setSeconds(0);
		try {
			yearFmt = new SimpleDateFormat("yyyy");
			yearFmt.setLenient(false);
			yearFmt.setTimeZone(TimeZone.getDefault());
			monthFmt = new SimpleDateFormat("M");
			monthFmt.setLenient(false);
			monthFmt.setTimeZone(TimeZone.getDefault());
			dayFmt = new SimpleDateFormat("d");
			dayFmt.setLenient(false);
			dayFmt.setTimeZone(TimeZone.getDefault());
			year = Integer.parseInt(yearFmt.format(this.date));
			month = Integer.parseInt(monthFmt.format(this.date));
			day = Integer.parseInt(dayFmt.format(this.date));
			// utcOffset is 0 here, so these steps and every utcOffset term below change nothing.
			this.utcOffset /= 24;
			this.utcOffset = -this.utcOffset;
			// Longitude becomes a fraction of a turn, so 90 becomes 0.25, matching sidereal time
			// counted in days.
			this.longitude /= 360;
			if (year >= 1583) { //Gregorian
				gregorian = true;
			}
			// Julian day number of the date
			JD = -Math.floor((Math.floor((month + 9.0) / 12.0) + year) * 7.0 / 4.0);
			JD = JD + Math.floor(month * 275.0 / 9.0);
			JD = JD + day + 1721027.0;
			JD = year * 367.0 + JD;
			if (gregorian) {
				if (((double) month - 9) < 0) {
					julianSign = -1;
				} else {
					julianSign = 1;
				}
				julianAbs = Math.abs((double) month - 9);
				// For 1 January 2000 the lines above give 2451558, the correction here is -15, and
				// adding 2 yields 2451545.
				centuryCorrection = -Math.floor((Math.floor(Math.floor(julianSign * Math.floor(julianAbs / 7) + (double) year) / 100) + 1) * 0.75);
				JD = JD + centuryCorrection + 2;
			}
			julianDayInt = (int) JD - 1;
			// dayNumber counts days from JD 2451545 to 0h of the date, so 1 January 2000 gives
			// 2451544 - 2451545 + 0.5 = -0.5; JC is centuries from there plus one.
			dayNumber = julianDayInt - 2451545.0 + 0.5;
			JC = dayNumber / 36525 + 1;
			// local sidereal time at midnight, in radians
			GMST = dayNumber * 8640184.813 / 36525 + 24110.5;
			GMST = utcOffset * 86636.6 + GMST;
			GMST = (this.longitude * 86400 + GMST) / 86400;
			GMST = GMST - Math.floor(GMST);
			GMST = GMST * 2 * 3.141592653589793;
			dayNumber += utcOffset;
			// sun position at the start and at the end of the day
			for (i = 0; i <= 1; i++) {
				// Mean longitude and anomaly are fractions of a turn made radians; v over sqrt(u)
				// is the sine of declination, s the sine of the offset to right ascension, and
				// atan(s / sqrt(1 - s²)) equals asin(s).
				double meanLongitude = dayNumber * 0.00273790931 + 0.779072;
				meanLongitude = (meanLongitude - Math.floor(meanLongitude)) * 2 * 3.141592653589793;
				double meanAnomaly = dayNumber * 0.0027377785 + 0.993126;
				meanAnomaly = (meanAnomaly - Math.floor(meanAnomaly)) * 2 * 3.141592653589793;
				double v = Math.sin(meanLongitude) * 0.39785 - Math.sin(meanLongitude - meanAnomaly) * 0.01;
				v = Math.sin(meanLongitude + meanAnomaly) * 0.00333 + v - Math.sin(meanLongitude) * 0.00021 * JC;
				double doubleLongitude = meanLongitude * 2;
				double u = 1 - Math.cos(meanAnomaly) * 0.03349 - Math.cos(doubleLongitude) * 0.00014;
				u = Math.cos(meanLongitude) * 8e-05 + u;
				double w = -0.0001 - Math.sin(doubleLongitude) * 0.04129;
				double s = (Math.sin(meanAnomaly) * 0.03211 + w - Math.sin(doubleLongitude - meanAnomaly) * 0.00104
						- Math.sin(doubleLongitude + meanAnomaly) * 0.00035 - Math.sin(meanAnomaly) * 8e-05 * JC) / Math.sqrt(u - v * v);
				ra = meanLongitude + Math.atan(s / Math.sqrt(1 - s * s));
				s = v / Math.sqrt(u);
				dec = Math.atan(s / Math.sqrt(1 - s * s));
				if (i == 0) {
					start_longitude = ra;
					start_latitude = dec;
				} else {
					end_longitude = ra;
					end_latitude = dec;
				}
				dayNumber += 1;
			}
			if (end_longitude < start_longitude) {
				// Keeps the end above the start across the wrap, so start 6.2 and end 0.01 becomes
				// 6.29 and interpolation moves forward, not back almost a turn.
				end_longitude += 2 * 3.141592653589793;
			}
			// 90 degrees 50 minutes, in radians
			zenith = 1.5853349194640092;
			sinLatitude = Math.sin(this.latitude * Math.PI / 180);
			cosLatitude = Math.cos(this.latitude * Math.PI / 180);
			lastra = start_longitude;
			lastdec = start_latitude;
			difRa = end_longitude - start_longitude;
			difDec = end_latitude - start_latitude;
			// sidereal rotation per hour, in radians
			ainc = 0.26251616834300473;
			risehour = 99;
			riseminute = 99;
			sethour = 99;
			setminute = 99;
			altstart = 0;
			altend = 0;
			// look for a sign change of the altitude in each hour of the day
			for (i = 0; i < 24; i++) {
				hour = i;
				hourFraction = (hour + 1) / 24;
				// Positions are interpolated linearly: hour 0 ends at 1/24 of the day's change and
				// hour 23 at all of it.
				endRa = hourFraction * difRa + start_longitude;
				endDec = hourFraction * difDec + start_latitude;
				startLst = hour * ainc + GMST;
				endLst = startLst + ainc;
				startHa = startLst - lastra;
				endHa = endLst - endRa;
				midHa = (endHa + startHa) / 2;
				midDec = (endDec + lastdec) / 2;
				if (i == 0) {
					// The altitude measures are sin(altitude) minus cos(zenith), positive above
					// the rise and set horizon; only hour 0 computes altstart, later hours reuse
					// the last altend.
					altstart = cosLatitude * Math.cos(lastdec) * Math.cos(startHa) + sinLatitude * Math.sin(lastdec) - Math.cos(zenith);
				} else {
					altstart = altend;
				}
				altend = cosLatitude * Math.cos(endDec) * Math.cos(endHa) + sinLatitude * Math.sin(endDec) - Math.cos(zenith);
				if (altstart >= 0 && altend >= 0 || altstart < 0 && altend < 0) {
					lastra = endRa;
					lastdec = endDec;
					continue;
				}
				altmid = cosLatitude * Math.cos(midDec) * Math.cos(midHa) + sinLatitude * Math.sin(midDec) - Math.cos(zenith);
				// quadratic through the altitudes at start, middle and end of the hour
				double quadA = altstart * 2 + (altend * 2 - altmid * 4);
				// With t from 0 to 1 across the hour, quadA·t² + quadB·t + altstart equals
				// altstart, altmid and altend at t = 0, 0.5 and 1.
				double quadB = altmid * 4 - altstart * 3 - altend;
				double discriminant = quadB * quadB - quadA * 4 * altstart;
				if (discriminant < 0) {
					lastra = endRa;
					lastdec = endDec;
					continue;
				}
				double root = Math.sqrt(discriminant);
				rise_crossed = false;
				set_crossed = false;
				if (altstart < 0 && altend > 0) {
					rise_crossed = true;
					has_sunrise = true;
				}
				if (altstart > 0 && altend < 0) {
					set_crossed = true;
					has_sunset = true;
				}
				double denominator = quadA * 2;
				double crossing = (root - quadB) / denominator;
				if (crossing > 1 || crossing < 0) {
					crossing = (-root - quadB) / denominator;
				}
				// adding half a minute rounds to the nearest minute
				if (rise_crossed) {
					// Hour 6 with crossing 0.5 gives 6.50833, so 6:30; crossing 0.995 gives
					// 7.00333, so 7:00.
					risehour = Math.floor(hour + crossing + 0.008333333333333333);
					riseminute = Math.floor((hour + crossing + 0.008333333333333333 - risehour) * 60);
				}
				// A later hour with another crossing of the same kind overwrites these, so the
				// day's last crossing is kept.
				if (set_crossed) {
					sethour = Math.floor(hour + crossing + 0.008333333333333333);
					setminute = Math.floor((hour + crossing + 0.008333333333333333 - sethour) * 60);
				}
				lastra = endRa;
				lastdec = endDec;
			}
			// Times are built as GMT on the date's calendar day.
			fmt = new SimpleDateFormat("d M yyyy HH:mm z");
			if (has_sunrise) {
				sunrise = fmt.parse(this.day + " " + this.month + " " + this.year + " " + (int)risehour + ":" + (int)riseminute + " GMT");
			}
			if (has_sunset) {
				try {
					sunset = fmt.parse(this.day + " " + this.month + " " + this.year + " " +  + (int)sethour + ":" + (int)setminute + " GMT");
					// Without a sunrise, sunrise is null and compareTo throws, so the catch sets
					// sunset again without the one-day shift.
					if (sunset.compareTo(sunrise) < 0) {
						// A sunset before sunrise, say 01:10 against 14:00 GMT, moves to the next
						// day.
						sunset = new Date(sunset.getTime() + 24L * 60 * 60 * 1000);
					}
				} catch(Exception e) {
					try {
						sunset = fmt.parse(this.day + " " + this.month + " " + this.year + " " +  + (int)sethour + ":" + (int)setminute + " GMT");
					} catch (ParseException pe) {
						return;
					}
				}
			}
		} catch (ParseException e) {
			return;
		}
	}

	public Calendar getSunrise() {
		if (has_sunrise) {
			Calendar now = Calendar.getInstance(this.localeZone);
			now.setTime(this.sunrise);
			return now;
		} else {
			return null;
		}
	}

	public Calendar getSunset() {
		if (has_sunset) {
			Calendar now = Calendar.getInstance(this.localeZone);
			now.setTime(this.sunset);
			return now;
		} else {
			return null;
		}
	}

	public boolean isNight(Calendar now) {
		Calendar sunrise = getSunrise();
		Calendar sunset  = getSunset();
		if (sunrise == null) { // no sunrise
			return true;
		}
		if (sunset == null) { // no sunset
			return false;
		}

		// Copies year, month and day of month from now into sunrise and sunset.
		sunrise.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE));
		// set(year, month, day) keeps the time of day, so only the date moves; the fields come
		// from now in its own zone and land in localeZone.
		sunset .set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE));
		// With sunrise 06:30 and sunset 18:45, 12:00 is day while 06:30 and 19:00 are night.
		return now.compareTo(sunrise) <= 0 || now.compareTo(sunset) >= 0;
	}
}
