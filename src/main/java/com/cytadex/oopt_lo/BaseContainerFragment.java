/*
 * Keeps a fragment back stack inside this fragment's own child manager, separate from the
 * activity's. replaceFragment swaps whatever sits in container_framelayout, popFragment steps back
 * one entry, and isStackEmpty reports the stack's size.
 */
package com.cytadex.oopt_lo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Base class to handle the back stack on a per-fragment basis.
 */
public class BaseContainerFragment extends Fragment {

    public void replaceFragment(Fragment fragment, boolean addToBackStack, boolean animate) {

        FragmentManager fm = getChildFragmentManager();

        final FragmentTransaction ft = fm.beginTransaction();

        if (animate) {
            // The last argument of 0 gives the leaving fragment no animation when this entry is
            // popped.
            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, 0);
        }

        if (addToBackStack) {
            ft.addToBackStack(null);
        }

        ft.replace(R.id.container_framelayout, fragment);
        ft.commitAllowingStateLoss();

        // Runs the commit at once, so the new fragment is attached before this method returns.
        fm.executePendingTransactions();
    }

    public boolean popFragment() {
        boolean isPop = false;
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            isPop = true;
        }


        return isPop;
    }

    public boolean isStackEmpty() {
        int count=getChildFragmentManager().getBackStackEntryCount();

        // Returns true for both zero and one entries.
        return (count<=1);
    }
}
