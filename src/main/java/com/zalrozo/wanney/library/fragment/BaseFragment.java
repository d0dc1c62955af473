package com.zalrozo.wanney.library.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments (ZBaseFragment), on the support-library Fragment.
 */
public class BaseFragment extends Fragment {
}
