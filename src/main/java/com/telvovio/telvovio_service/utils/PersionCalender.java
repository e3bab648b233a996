package com.telvovio.telvovio_service.utils;

import java.util.Calendar;

/**
 * The Persian (Jalali, Shamsi) calendar: conversion from Gregorian dates and today's Shamsi year.
 */
public class PersionCalender {

    // Days of the Gregorian (non-leap) year before the first day of each month.
    private static final int[] GREGORIAN_DAYS_BEFORE_MONTH = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

    /**
     * Converts a Gregorian date (month 1 to 12) to {year, month, day} of the Shamsi calendar. For
     * example 2024-03-20 gives {1403, 1, 1}.
     */
    public static int[] gregorianToShamsi(int gy, int gm, int gd) {
        // Leap days are counted up to the current year when the date is past February.
        int gy2 = (gm > 2) ? (gy + 1) : gy;
        // A day count whose origin lines up with the start of a 33-year Shamsi cycle at year -1595.
        long days = 355666L + (365L * gy) + ((gy2 + 3) / 4) - ((gy2 + 99) / 100) + ((gy2 + 399) / 400)
                + gd + GREGORIAN_DAYS_BEFORE_MONTH[gm - 1];
        // 12053 days make 33 Shamsi years (8 leap years), 1461 days make 4 years (1 leap year).
        long jy = -1595 + (33 * (days / 12053));
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm;
        int jd;
        // The first six months have 31 days, the next five 30, and Esfand 29 or 30.
        if (days < 186) {
            jm = 1 + (int) (days / 31);
            jd = 1 + (int) (days % 31);
        } else {
            jm = 7 + (int) ((days - 186) / 30);
            jd = 1 + (int) ((days - 186) % 30);
        }
        return new int[]{(int) jy, jm, jd};
    }

    /**
     * The Shamsi year of today's date on the device.
     */
    public static int getCurrentShamsiYear() {
        Calendar calendar = Calendar.getInstance();
        return gregorianToShamsi(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH))[0];
    }
}
