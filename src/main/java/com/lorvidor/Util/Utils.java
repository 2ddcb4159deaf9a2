/*
 * Static helpers used across screens: number text with US symbols, date text converted through
 * SimpleDateFormat, price trends mapped to colour or arrow resources, market tick sizes, DSO
 * packet names read from the header, and SharedPreferences and network access. Colour lookups
 * chain: colorWithMeasure subtracts, getPriceTrend picks a trend, and getBidOfferColor turns the
 * trend into a colour id. The two public static lists are shared state that screens fill and read.
 */
package com.lorvidor.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.kis.mts.R;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.Core.JPacketHeader;
import com.lorvidor.Protocol.DSO.WatchedItemGroupList;
import com.lorvidor.activity.InstallActivity;
import com.lorvidor.activity.MTSApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Shared helpers: number/date text, price colours (colour resource ids), tick sizes, preferences.
 */
public class Utils {
	private static final String TAG = Utils.class.getSimpleName();

	// watch-list groups shared by the group screens
	public static WatchedItemGroupList mDataGroupStock = new WatchedItemGroupList();
	// sector names by row, filled by the market info screen
	public static ArrayList<String> nameBusiness = new ArrayList<String>();

	/**
	 * US symbols give ',' grouping and '.' decimals whatever the default locale is. For example,
	 * 1234567.891 with "#,##0.##" gives "1,234,567.89".
	 */
	private static String format(String pattern, double value) {
		return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(value);
	}

	public static String formatStockVolume(long value) {
		return format("#,##0", value);
	}

	public static String formatInteger(long value) {
		return format("#,##0", value);
	}

	/**
	 * Trailing zero decimals are dropped, so 12.50 shows as "12.5" and 12.0 as "12".
	 */
	public static String formatPrice(double value) {
		return format("#,##0.##", value);
	}

	public static String formatDouble(double value) {
		return format("#,##0.##", value);
	}

	public static String formatFloat(float value) {
		return format("0.00", value);
	}

	/**
	 * The value is used as given, not multiplied by 100: 1.5 gives "1.50%".
	 */
	public static String formatPriceRate(double value) {
		return format("0.00", value) + "%";
	}

	public static String formatPercentage(String value) {
		return value + "%";
	}

	public static String formatRational(String value) {
		return value.trim();
	}

	/** Rounds to two decimals; "" when the text is not a number. */
	public static String roundNumber(String value) {
		try {
			// Example: "1,234.567" is stripped to "1234.567" and formatted back as "1,234.57".
			// Null, blank or non-numeric text throws inside the try and yields "".
			return formatDouble(Double.parseDouble(ConverstoString(value)));
		} catch (Exception e) {
			return "";
		}
	}

	/** Removes grouping commas and spaces so the text parses as a number. */
	public static String ConverstoString(String value) {
		// Example: "1,234 567" becomes "1234567".
		return value.replace(",", "").replace(" ", "");
	}

	public static String cutColorCode(String value) {
		return value.trim();
	}

	/** "ATO"/"ATC" for an empty best price in the opening ("P") or closing ("A") session. */
	public static String formatBidOffer1(String controlcode, int value) {
		// A zero price with any other code, or a non-zero price in either session, is shown as a
		// formatted number.
		if (value == 0 && "P".equals(controlcode)) {
			return "ATO";
		}
		if (value == 0 && "A".equals(controlcode)) {
			return "ATC";
		}
		return formatInteger(value);
	}

	// dates

	public static String toYYYMMDD(Date date) {
		return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(date);
	}

	public static String getDateCurrent(Date date) {
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
	}

	private static String convertDate(String value, String from, String to) {
		try {
			// Parsing reads from the start of the trimmed text. If it fails, the input comes back
			// unchanged instead of an error.
			Date date = new SimpleDateFormat(from, Locale.US).parse(value.trim());
			return new SimpleDateFormat(to, Locale.US).format(date);
		} catch (ParseException e) {
			return value;
		}
	}

	/** yyyyMMdd to yyyy/MM/dd */
	public static String formatIntDate(String value) {
		return convertDate(value, "yyyyMMdd", "yyyy/MM/dd");
	}

	/** yyyyMMdd to yyyy-MM-dd */
	public static String formatyyyyMMddToyyyy_MM_dd(String value) {
		return convertDate(value, "yyyyMMdd", "yyyy-MM-dd");
	}

	/** dd/MM/yyyy to yyyyMMdd */
	public static String converToOriginalDateStr(String value) {
		// The input puts the day first, so text with the month first would be read the wrong way
		// round.
		return convertDate(value, "dd/MM/yyyy", "yyyyMMdd");
	}

	// colours: index 1 ceiling, 2 up, 3 unchanged, 4 floor, 5 down (Constant.FLUCTUATION_*)

	public static int getBidOfferColor(int index) {
		// Ceiling shares the up colour and floor shares the down colour. Steady and any unknown
		// value fall to the no-change colour.
		switch (index) {
			case Constant.FLUCTUATION_CEILING:
			case Constant.FLUCTUATION_RISE:
				return R.color.kPriceUpColor;
			case Constant.FLUCTUATION_FLOOR:
			case Constant.FLUCTUATION_FALL:
				return R.color.kPriceDowncColor;
			default:
				return R.color.kPriceNocColor;
		}
	}

	public static int getStockIndicatorImage(int index) {
		switch (index) {
			case Constant.FLUCTUATION_CEILING:
			case Constant.FLUCTUATION_RISE:
				return R.drawable.green_arrow;
			case Constant.FLUCTUATION_FLOOR:
			case Constant.FLUCTUATION_FALL:
				return R.drawable.red_arrow;
			// -1 means no arrow. It is not a resource id, so callers have to test for it before
			// using the result.
			default:
				return -1;
		}
	}

	/**
	 * A change of exactly zero counts as steady. So does NaN, since both comparisons fail for it.
	 */
	public static int getPriceTrend(double change) {
		if (change > 0) {
			return Constant.FLUCTUATION_RISE;
		} else if (change < 0) {
			return Constant.FLUCTUATION_FALL;
		}
		return Constant.FLUCTUATION_STEADY;
	}

	public static int getStockColor(int trend) {
		return getBidOfferColor(trend);
	}

	public static int colorWithChange(double change) {
		return getStockColor(getPriceTrend(change));
	}

	/**
	 * Example: base 100 and value 98 give a change of -2, trend FALL, and the down colour.
	 */
	public static int colorWithMeasure(double base, double value) {
		return colorWithChange(value - base);
	}

	// prices: tick size by market (SEPERATOR 01 HOSE stock, 03/04 HOSE fund/ETF, others HNX/UPCoM)

	public static int getStepPrice(int seperator, int price) {
		// HOSE stocks use a step of 10 below 10000, 50 below 50000, and 100 above that; 23470, for
		// example, takes step 50.
		if (seperator == Constant.HochiminhStock) {
			if (price < 10000) {
				return 10;
			}
			return price < 50000 ? 50 : 100;
		}
		if (seperator == Constant.HochiminhFund || seperator == Constant.HochiminhEtf) {
			return 10;
		}
		return 100;
	}

	/** Rounds the price down to its tick. */
	public static int QuantumizePrice(int seperator, int price) {
		// Example: a HOSE stock at 23470 has step 50 and remainder 20, giving 23450. A price
		// already on its tick is returned unchanged.
		return price - price % getStepPrice(seperator, price);
	}

	// packets

	/** "DSO" + processID*1000+serviceID (just processID when serviceID is 0); "" otherwise. */
	public static String getNamePacket(byte[] data, String unused, String unused2) {
		// Example: processID 910 with serviceID 10 gives 910*1000+10, so "DSO910010". A processID
		// outside 100-999, or a header that fails to parse, gives "". The two String parameters
		// are not read.
		try {
			JPacketHeader header = new JPacketHeader(data);
			int processID = Integer.parseInt(header.processID.getValue().toString());
			int serviceID = Integer.parseInt(header.serviceID.getValue().toString());
			if (processID < 100 || processID > 999) {
				return "";
			}
			return "DSO" + (serviceID == 0 ? processID : processID * 1000 + serviceID);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Throws if offset plus length runs past the end of data, or if length is negative.
	 */
	public static byte[] getSubByteArray(byte[] data, int offset, int length) {
		byte[] out = new byte[length];
		System.arraycopy(data, offset, out, 0, length);
		return out;
	}

	public static String bytesToHex(byte[] data) {
		return JPacket.bytesToHex(data);
	}

	public static void dump(Object object) {
		LogUtils.logDebug(TAG, String.valueOf(object));
	}

	// preferences

	public static void savePreferences(String key, String value, SharedPreferences preferences) {
		// apply updates the in-memory value at once and writes to disk in the background, with no
		// result returned.
		preferences.edit().putString(key, value).apply();
	}

	public static void savePreferences(String key, int value, SharedPreferences preferences) {
		preferences.edit().putInt(key, value).apply();
	}

	public static String loadPreferences(SharedPreferences preferences, String key) {
		// A missing key gives null, not "".
		return preferences.getString(key, null);
	}

	public static int loadIntegerPreferences(SharedPreferences preferences, String key) {
		// A missing key gives -1.
		return preferences.getInt(key, -1);
	}

	// system

	/** Marks the application online when there is a connected network. */
	public static void checkNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which is recorded as
		// offline.
		NetworkInfo info = manager.getActiveNetworkInfo();
		MTSApplication.setOnline(info != null && info.isConnected());
	}

	public static String getIpAddress() {
		try {
			// Returns the first non-loopback IPv4 address in interface order. It returns null when
			// there is none or when enumeration throws.
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			LogUtils.logError(TAG, "getIpAddress " + e);
		}
		return null;
	}

	public static void showMessage(Context context, String message) {
		// The confirm button has no listener, so it only closes the dialog.
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(context.getResources().getString(R.string.confirm), null).show();
	}

	public static void doRestart(Context context) {
		InstallActivity.doRestart(context);
	}
}
