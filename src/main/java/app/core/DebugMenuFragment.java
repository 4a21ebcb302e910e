package app.core;

import android.support.v4.app.Fragment;

/**
 * The drawer's debug menu screen: while it is shown in a debug build, MaterialDrawerActivity opens the
 * React Native developer options on the menu key and reloads the bundle on a double R.
 */
public class DebugMenuFragment extends Fragment {
}
