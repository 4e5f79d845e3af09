package com.group.nerva.MyHome.Order;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;
import android.widget.TimePicker;

import com.group.nerva.MyHome.R;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements
        TimePickerDialog.OnTimeSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // get the current time
        final Calendar c = Calendar.getInstance();

        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // create a new TimePickerDialog instance and return it
        return new TimePickerDialog(getActivity(), this, hour, minute, true);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // show the chosen time (H:mm) in the order time field
        TextView orderTime = (TextView) getActivity().findViewById(R.id.orderTime);
        orderTime.setText(hourOfDay + (minute < 10 ? ":0" : ":") + minute);
    }
}
