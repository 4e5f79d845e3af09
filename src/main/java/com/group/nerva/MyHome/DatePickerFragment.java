package com.group.nerva.MyHome;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date dialog that opens on the current date.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
  // Use the current date as the default date in the picker
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Calendar.MONTH is zero-based (January is 0), as DatePickerDialog expects, so no +1 is
    // applied.
    final Calendar c = Calendar.getInstance();
    int  mYear = c.get(Calendar.YEAR); // current year
    int  mMonth = c.get(Calendar.MONTH); // current month
    int  mDay = c.get(Calendar.DAY_OF_MONTH);// current day
     DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),this, mYear, mMonth, mDay);

    return datePickerDialog;
  }

  /**
   * The month arrives zero-based here too.
   */
  public void onDateSet(DatePicker view, int year, int month, int day) {
  }
}
