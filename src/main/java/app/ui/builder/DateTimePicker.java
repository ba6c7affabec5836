/*
 * Creates a labelled date picker and a 24-hour time picker inside a caller's form layout,
 * prefilled from a TimedEntry, and later reads them back as epoch milliseconds. Both pickers and
 * the calendars are static fields, so each create call replaces the pickers that getTimeLong reads
 * on every instance. An optional static tmpCalendar, set and cleared by callers, both seeds the
 * pickers and receives the result in place of a fresh calendar.
 */
package app.ui.builder;

import android.annotation.SuppressLint;
import android.os.Build;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cyvevex.digipass.mobile.android.core.DPMobileApplication;

import java.util.Calendar;
import java.util.TimeZone;

import app.server.message.TimedEntry;
import app.ui.constants.UiConstants;
import app.ui.ids.ViewIdResolver;

import app.main.___11;

public class DateTimePicker extends FrameLayout implements UiConstants {
	/**
	 * Shared by all instances and replaced by the constructor and by setDatePicker.
	 */
	private static DatePicker datePicker;
	private static TimePicker timePicker;
	private static Calendar utcCalendar;
	private static Calendar tmpCalendar;

	private DateTimePicker(DatePicker datePicker2, TimePicker timePicker2) {
		// The view's context is the current activity held by DPMobileApplication.
		super(DPMobileApplication.getCurrentActivity());
		datePicker = datePicker2;
		timePicker = timePicker2;
	}

	@SuppressLint("NewApi")
	public static DateTimePicker create(TimedEntry entry, Calendar tmp, LinearLayout formLayout) {
		TextView labelView = ViewFactory.createLabel(DPMobileApplication.getCurrentActivity(), entry.getLabel().getText(),
				entry.getLabel().getStyle(), null);
		labelView.setPadding(0, app.ui.ids.ViewFactory.scaleForDisplay(8), 0, app.ui.ids.ViewFactory.scaleForDisplay(8));
		formLayout.addView(labelView);
		DatePicker datePicker = new DatePicker(DPMobileApplication.getCurrentActivity());
		TimePicker timePicker = new TimePicker(DPMobileApplication.getCurrentActivity());
		// When tmp is non-null, the static tmpCalendar seeds the pickers and the entry timestamp
		// is not used. Otherwise a new calendar in a time zone keyed through ___11.___28 is set to
		// the entry timestamp.
		Calendar selected = tmp != null ? tmpCalendar : Calendar.getInstance(TimeZone.getTimeZone(___11.___28(5167)));
		if (tmp == null) {
			selected.setTimeInMillis(entry.getTimestamp());
		}
		// Calendar and DatePicker both count months from zero, so the month passes through
		// unchanged.
		datePicker.init(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH), null);
		datePicker.setPadding(ViewFactory.getDefaultStyle().getLeft(), ViewFactory.getDefaultStyle().getTop(), ViewFactory
				.getDefaultStyle().getRight(), ViewFactory.getDefaultStyle().getBottom());
		timePicker.setIs24HourView(true);
		// setHour and setMinute exist only from API 23, so older releases use the deprecated
		// setters. getTimeLong makes the same split.
		if (Build.VERSION.SDK_INT < 23) {
			timePicker.setCurrentHour(selected.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(selected.get(Calendar.MINUTE));
		} else {
			timePicker.setHour(selected.get(Calendar.HOUR_OF_DAY));
			timePicker.setMinute(selected.get(Calendar.MINUTE));
		}

		timePicker.setPadding(ViewFactory.getHintStyle().getLeft(), ViewFactory.getHintStyle().getTop(), ViewFactory
				.getHintStyle().getRight(), ViewFactory.getHintStyle().getBottom());
		// Only the two pickers and the label are added to formLayout; the returned wrapper is not.
		DateTimePicker dType = new DateTimePicker(datePicker, timePicker);
		formLayout.addView(datePicker);
		formLayout.addView(timePicker);
		return dType;
	}

	public static DatePicker getDatePicker() {
		return datePicker;
	}

	public static TimePicker getTimePicker() {
		return timePicker;
	}

	public static Calendar getTmpCalendar() {
		return tmpCalendar;
	}

	public static void setDatePicker(DatePicker datePicker2) {
		datePicker = datePicker2;
	}

	public static void setTmpCalendar(Calendar tmpCalendar2) {
		tmpCalendar = tmpCalendar2;
	}

	@SuppressLint("NewApi")
	public long getTimeLong() {
		// A new calendar is made on each call, keyed through ___11.___28.
		utcCalendar = Calendar.getInstance(TimeZone.getTimeZone(___11.___28(5168)));
		int currentHour;
		int currentMinute;
		if (Build.VERSION.SDK_INT < 23) {
			currentHour = timePicker.getCurrentHour();
			currentMinute = timePicker.getCurrentMinute();
		} else {
			currentHour = timePicker.getHour();
			currentMinute = timePicker.getMinute();
		}
		// If tmpCalendar is set, it is changed in place and returned. Calendar.set with five
		// fields leaves seconds and milliseconds untouched, so a fresh calendar keeps the seconds
		// and milliseconds of the current time.
		if (tmpCalendar != null) {
			tmpCalendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), currentHour,
					currentMinute);
			return tmpCalendar.getTimeInMillis();
		} else {
			utcCalendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), currentHour,
					currentMinute);
			return utcCalendar.getTimeInMillis();
		}
	}

	/**
	 * After clearing, create and getTimeLong fall back to fresh calendars.
	 */
	public static void clearTmpCalendar() {
		tmpCalendar = null;
	}

}
