package com.group.nerva.MyHome.Order;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.TextView;

import com.group.nerva.MyHome.LangHelper;
import com.group.nerva.MyHome.R;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements
		DatePickerDialog.OnDateSetListener {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// get the current date

		final Calendar c = Calendar.getInstance();

		// The picker opens on today's date, taken from the device clock and default time zone.
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		// create a new DatePickerDialog instance and return it
		return new DatePickerDialog(getActivity(), this, year, month, day);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// show the chosen date in the order date field
		TextView orderDate = (TextView) getActivity().findViewById(
				R.id.orderDate);

		// Calendar months run from 0, so month 0 is shown as "1", giving month/day/year.
		String date = (month + 1) + "/" + day + "/" + year;
		// Only Arabic locales go through digit conversion; the caught exception leaves the plain
		// date in place.
		if (LangHelper.getLangShortName(getContext()).equals("ar")) {
			try {
				date = LangHelper.arabicToDecimalBirthDate(date);
			} catch (Exception e) {
				// keep the unconverted date
			}
		}

		orderDate.setText(date);
	}
}
