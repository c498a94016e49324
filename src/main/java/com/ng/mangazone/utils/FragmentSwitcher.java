/*
 * Shows a fragment of the given class in a container. It reuses an instance found by tag, the
 * class's simple name, or else creates one by reflection and adds it under that tag. The fragment
 * currently shown is hidden in the same transaction, and the fragment that was shown or created is
 * returned.
 */
package com.ng.mangazone.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class FragmentSwitcher {

    public static Fragment switchFragment(FragmentManager fragmentManager, int containerId, Fragment from,
                                          Class<? extends Fragment> targetClass, Bundle args, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        String tag = targetClass.getSimpleName();
        Fragment to = fragmentManager.findFragmentByTag(tag);
        if (to != null) {
            // When the target is already the current fragment, nothing is committed. New args are
            // merged only into its existing arguments and are dropped if it has none.
            if (to != from) {
                if (from != null) {
                    transaction.hide(from);
                }
                transaction.show(to);
                if (addToBackStack) {
                    transaction.addToBackStack((String) null);
                }
                transaction.commit();
            } else {
                Bundle toArgs = to.getArguments();
                if (toArgs != null && args != null) {
                    toArgs.putAll(args);
                }
            }
        } else {
            try {
                // Needs a public no-argument constructor; a creation exception is printed and
                // leaves to as null.
                to = targetClass.newInstance();
            } catch (InstantiationException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (IllegalAccessException e) {
                ThrowableExtension.printStackTrace(e);
            }

            // Args are merged into any arguments the new instance set for itself, or attached as
            // its arguments if it has none; an empty bundle is ignored.
            if (to != null && args != null && !args.isEmpty()) {
                Bundle toArgs = to.getArguments();
                if (toArgs != null) {
                    toArgs.putAll(args);
                } else {
                    to.setArguments(args);
                }
            }

            if (from != null) {
                transaction.hide(from);
            }
            transaction.add(containerId, to, tag);
            if (addToBackStack) {
                transaction.addToBackStack((String) null);
            }
            transaction.commit();
        }
        return to;
    }

}
