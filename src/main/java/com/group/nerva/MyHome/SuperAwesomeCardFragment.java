/*
 * Fragment that builds its view in code: a full-size FrameLayout holding a centered TextView
 * labelled "CARD n", where n is the position passed through newInstance plus one.
 */
package com.group.nerva.MyHome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SuperAwesomeCardFragment extends Fragment {
    private static final String ARG_POSITION = "position";
    private int position;

    /**
     * The position is stored in the arguments so it survives fragment re-creation.
     */
    public static SuperAwesomeCardFragment newInstance(int position) {
        SuperAwesomeCardFragment f = new SuperAwesomeCardFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This requires the arguments set by newInstance; without them getArguments returns null.
        position = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        FrameLayout fl = new FrameLayout(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        fl.setLayoutParams(params);
        // Converts 8 dp to pixels using the screen density; a density of 2.0 gives 16 px.
        final int margin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        TextView v = new TextView(getActivity());
        // The same params object that the FrameLayout holds gets 8 dp margins on all four sides
        // and is then given to the TextView.
        params.setMargins(margin, margin, margin, margin);
        v.setLayoutParams(params);
        v.setLayoutParams(params);
        v.setGravity(Gravity.CENTER);
        // The position is zero-based but shown one-based, so position 0 displays "CARD 1".
        v.setText("CARD " + (position + 1));
        fl.addView(v);
        return fl;
    }
}
