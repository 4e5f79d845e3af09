// Stand-in for the Cheese Library's StatedFragment: a plain support Fragment (the library's state and result
// handling is not reproduced).
package com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app;

import android.support.v4.app.Fragment;

public class StatedFragment extends Fragment {
}
