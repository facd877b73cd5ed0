/*
 * Routes back presses down a tree of nested fragments. handleBackPressed asks each visible
 * BaseFragment in a manager, and each of those first recurses into its own child manager, then
 * pops a child back-stack entry if it has one. A true result means some fragment used the press.
 * changeFragment swaps the child shown in the about_fragment container and records it on the child
 * back stack under its class name.
 */
package com.welritix.app.directory;

import android.content.res.AssetManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class BaseFragment extends Fragment
{

    /**
     * Returns true at the first visible BaseFragment that uses the press. Null entries, hidden
     * fragments and plain Fragments are skipped, and an empty or null list gives false.
     */
    public static boolean handleBackPressed(FragmentManager fm) {
        if (fm.getFragments() != null) {
            for (Fragment frag : fm.getFragments()) {
                if(frag !=null){
                if ((frag.isVisible() && frag instanceof BaseFragment)
                        && ((BaseFragment) frag).onBackPressed()) {
                    return true;
                }}
            }
        }
        return false;
    }

    /**
     * The deepest fragments get the press first through the recursion. This fragment pops its own
     * child stack only if none of them used it, and only while its user-visible hint is set.
     */
    protected boolean onBackPressed() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        if(handleBackPressed(childFragmentManager)) {
            return true;
        } else if (getUserVisibleHint() && childFragmentManager.getBackStackEntryCount() > 0) {
            childFragmentManager.popBackStack();
            return true;
        } else {
            return false;
        }
    }
    protected void changeFragment(Fragment f){
        // The class name is the back-stack entry name, so every instance of one class shares a
        // name.
        String backStateName = f.getClass().getName();
        FragmentManager manager = getChildFragmentManager();

        // Drops the latest entry with this name and everything added after it, so one copy stays.
        manager.popBackStackImmediate(backStateName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The child manager is used, so about_fragment must be a container inside this fragment's
        // own view.
        manager.beginTransaction()
                .replace(R.id.about_fragment, f)
                .addToBackStack(backStateName)
                .commit();

    }
    /**
     * Reads assets through getActivity(), so it only works while the fragment is attached.
     */
    protected AssetManager getAssets()
    {
        return this.getActivity().getAssets();
    }
}
