/*
 * Base fragment giving subclasses one accessor for their host activity.
 */
package com.calvotro.myweather;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's fragments.
 */
public class BaseFragment extends Fragment {

    /**
     * Null while detached.
     */
    public FragmentActivity getHostActivity() {
        return getActivity();
    }
}
