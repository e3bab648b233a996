package com.telvovio.telvovio_service.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.TimeZone;

/**
 * The rules the sign-in and list screens rest on: the mobile number check and the Shamsi dates of
 * the server's timestamps.
 */
public class MethodsTest {

    @Test
    public void onlyElevenDigitsStartingWith09AreAMobile() {
        Methods methods = new Methods(null);
        assertTrue(methods.isPhoneValid("09121234567"));
        assertFalse(methods.isPhoneValid("0912123456"));
        assertFalse(methods.isPhoneValid("091212345678"));
        assertFalse(methods.isPhoneValid("08121234567"));
        assertFalse(methods.isPhoneValid("+989121234567"));
        assertFalse(methods.isPhoneValid("0912abc4567"));
    }

    @Test
    public void gregorianDatesAndServerTimestampsBecomeShamsi() throws Exception {
        assertArrayEquals(new int[]{1357, 11, 22}, PersionCalender.gregorianToShamsi(1979, 2, 11));
        // 1402 is a common year (Esfand has 29 days) and holds the Gregorian leap day.
        assertArrayEquals(new int[]{1402, 12, 10}, PersionCalender.gregorianToShamsi(2024, 2, 29));
        assertArrayEquals(new int[]{1402, 12, 29}, PersionCalender.gregorianToShamsi(2024, 3, 19));
        assertArrayEquals(new int[]{1403, 1, 1}, PersionCalender.gregorianToShamsi(2024, 3, 20));
        // Shahrivar has 31 days, Mehr 30.
        assertArrayEquals(new int[]{1403, 6, 31}, PersionCalender.gregorianToShamsi(2024, 9, 21));
        assertArrayEquals(new int[]{1403, 7, 1}, PersionCalender.gregorianToShamsi(2024, 9, 22));
        // 1399 and 1403 are leap years: Esfand 30 comes before Nowruz.
        assertArrayEquals(new int[]{1399, 12, 30}, PersionCalender.gregorianToShamsi(2021, 3, 20));
        assertArrayEquals(new int[]{1400, 1, 1}, PersionCalender.gregorianToShamsi(2021, 3, 21));
        assertArrayEquals(new int[]{1403, 12, 30}, PersionCalender.gregorianToShamsi(2025, 3, 20));
        assertArrayEquals(new int[]{1404, 1, 1}, PersionCalender.gregorianToShamsi(2025, 3, 21));

        // The server's timestamps are UTC; the device shows its own zone's date and time.
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+03:30"));
        try {
            assertEquals("1402/12/29", Methods.getShamsiDateFromTimeStamp("2024-03-19T20:29:00.000Z"));
            assertEquals("23:59", Methods.getShamsiTimeFromTimeStamp("2024-03-19T20:29:00.000Z"));
            assertEquals("1403/01/01", Methods.getShamsiDateFromTimeStamp("2024-03-19T21:00:00.000Z"));
            assertEquals("00:30", Methods.getShamsiTimeFromTimeStamp("2024-03-19T21:00:00.000Z"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
