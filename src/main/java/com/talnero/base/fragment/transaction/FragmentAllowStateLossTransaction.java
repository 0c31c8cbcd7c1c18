/*
 * Wraps an existing FragmentTransaction so that commits made through the wrapper skip the
 * saved-state check: commit and commitNow are rerouted to the delegate's state-loss-allowing
 * variants. Every builder method forwards to the delegate and returns whatever the delegate
 * returns. In a chain, only the first call goes through the wrapper, and the later calls act on
 * the delegate directly. When no delegate is held, builder calls fall back to the inherited
 * implementations, and the commit variants perform no commit.
 */
package com.talnero.base.fragment.transaction;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

public class FragmentAllowStateLossTransaction extends FragmentTransaction {

    /**
     * Receives every forwarded call. It may be null, which each method checks before forwarding.
     * It is fixed at construction and never replaced.
     */
    private final FragmentTransaction mDelegate;

    /**
     * Stores the given transaction as is. Passing null is accepted; it selects the inherited
     * fallback in the builder methods and the no-op branch in the commit methods.
     */
    public FragmentAllowStateLossTransaction(FragmentTransaction delegate) {
        this.mDelegate = delegate;
    }

    @NonNull
    @Override
    public FragmentTransaction add(int containerViewId, @NonNull Fragment fragment) {
        // The delegate's return value, normally the delegate itself, is handed back rather than
        // this wrapper. A following call such as add(...).commit() therefore reaches the
        // delegate's own commit, not the rerouted one below. Callers who want state loss allowed
        // must call commit on the wrapper itself.
        return mDelegate != null ? mDelegate.add(containerViewId, fragment) : super.add(containerViewId, fragment);
    }

    @NonNull
    @Override
    public FragmentTransaction addSharedElement(@NonNull View sharedElement, @NonNull String name) {
        return mDelegate != null ? mDelegate.addSharedElement(sharedElement, name) : super.addSharedElement(sharedElement, name);
    }

    @NonNull
    @Override
    public FragmentTransaction addToBackStack(@Nullable String name) {
        return mDelegate != null ? mDelegate.addToBackStack(name) : super.addToBackStack(name);
    }

    @NonNull
    @Override
    public FragmentTransaction attach(@NonNull Fragment fragment) {
        return mDelegate != null ? mDelegate.attach(fragment) : super.attach(fragment);
    }

    @Override
    public int commit() {
        // Uses commitAllowingStateLoss instead of commit, so committing after the host's state has
        // been saved does not throw, though the change may be lost if that state is later
        // restored. The result is the back stack entry id when addToBackStack was called,
        // otherwise a negative number; with no delegate it is 0.
        return mDelegate != null ? mDelegate.commitAllowingStateLoss() : 0;
    }

    @Override
    public int commitAllowingStateLoss() {
        // Takes the same path as commit, so both entry points behave identically.
        return mDelegate != null ? mDelegate.commitAllowingStateLoss() : 0;
    }

    @Override
    public void commitNow() {
        if (mDelegate != null) {
            // Runs the recorded operations synchronously without the saved-state check. Like
            // commitNow, this path does not accept a transaction that was added to the back stack.
            mDelegate.commitNowAllowingStateLoss();
        }
    }

    @Override
    public void commitNowAllowingStateLoss() {
        if (mDelegate != null) {
            mDelegate.commitNowAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public FragmentTransaction detach(@NonNull Fragment fragment) {
        return mDelegate != null ? mDelegate.detach(fragment) : super.detach(fragment);
    }

    @NonNull
    @Override
    public FragmentTransaction disallowAddToBackStack() {
        return mDelegate != null ? mDelegate.disallowAddToBackStack() : super.disallowAddToBackStack();
    }

    @NonNull
    @Override
    public FragmentTransaction hide(@NonNull Fragment fragment) {
        return mDelegate != null ? mDelegate.hide(fragment) : super.hide(fragment);
    }

    @Override
    public boolean isAddToBackStackAllowed() {
        // Reports the delegate's flag, which becomes false once disallowAddToBackStack has been
        // forwarded to it.
        return mDelegate != null ? mDelegate.isAddToBackStackAllowed() : super.isAddToBackStackAllowed();
    }

    @Override
    public boolean isEmpty() {
        // True when the delegate has no recorded operations, since with a delegate present nothing
        // is recorded on this wrapper.
        return mDelegate != null ? mDelegate.isEmpty() : super.isEmpty();
    }

    @NonNull
    @Override
    public FragmentTransaction remove(@NonNull Fragment fragment) {
        return mDelegate != null ? mDelegate.remove(fragment) : super.remove(fragment);
    }

    @NonNull
    @Override
    public FragmentTransaction replace(int containerViewId, @NonNull Fragment fragment) {
        return mDelegate != null ? mDelegate.replace(containerViewId, fragment) : super.replace(containerViewId, fragment);
    }

    @NonNull
    @Override
    public FragmentTransaction runOnCommit(@NonNull Runnable runnable) {
        // The runnable is registered on the delegate, so it runs when the delegate's transaction
        // is committed, including through the rerouted commit methods here.
        return mDelegate != null ? mDelegate.runOnCommit(runnable) : super.runOnCommit(runnable);
    }

    @NonNull
    @Override
    public FragmentTransaction setAllowOptimization(boolean allowOptimization) {
        return mDelegate != null ? mDelegate.setAllowOptimization(allowOptimization) : super.setAllowOptimization(allowOptimization);
    }

    @NonNull
    @Override
    public FragmentTransaction setBreadCrumbShortTitle(int res) {
        return mDelegate != null ? mDelegate.setBreadCrumbShortTitle(res) : super.setBreadCrumbShortTitle(res);
    }

    @NonNull
    @Override
    public FragmentTransaction setBreadCrumbTitle(int res) {
        return mDelegate != null ? mDelegate.setBreadCrumbTitle(res) : super.setBreadCrumbTitle(res);
    }

    @NonNull
    @Override
    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        return mDelegate != null ? mDelegate.setCustomAnimations(enter, exit) : super.setCustomAnimations(enter, exit);
    }

    @NonNull
    @Override
    public FragmentTransaction setMaxLifecycle(@NonNull Fragment fragment, @NonNull Lifecycle.State state) {
        return mDelegate != null ? mDelegate.setMaxLifecycle(fragment, state) : super.setMaxLifecycle(fragment, state);
    }

    @NonNull
    @Override
    public FragmentTransaction setPrimaryNavigationFragment(@Nullable Fragment fragment) {
        return mDelegate != null ? mDelegate.setPrimaryNavigationFragment(fragment) : super.setPrimaryNavigationFragment(fragment);
    }

    @NonNull
    @Override
    public FragmentTransaction setReorderingAllowed(boolean reorderingAllowed) {
        return mDelegate != null ? mDelegate.setReorderingAllowed(reorderingAllowed) : super.setReorderingAllowed(reorderingAllowed);
    }

    @NonNull
    @Override
    public FragmentTransaction setTransition(int transition) {
        return mDelegate != null ? mDelegate.setTransition(transition) : super.setTransition(transition);
    }

    @NonNull
    @Override
    public FragmentTransaction setTransitionStyle(int styleRes) {
        return mDelegate != null ? mDelegate.setTransitionStyle(styleRes) : super.setTransitionStyle(styleRes);
    }

    @NonNull
    @Override
    public FragmentTransaction show(@NonNull Fragment fragment) {
        return mDelegate != null ? mDelegate.show(fragment) : super.show(fragment);
    }

    @NonNull
    @Override
    public FragmentTransaction add(@NonNull Fragment fragment, @Nullable String tag) {
        return mDelegate != null ? mDelegate.add(fragment, tag) : super.add(fragment, tag);
    }

    @NonNull
    @Override
    public FragmentTransaction replace(int containerViewId, @NonNull Fragment fragment, @Nullable String tag) {
        return mDelegate != null ? mDelegate.replace(containerViewId, fragment, tag) : super.replace(containerViewId, fragment, tag);
    }

    @NonNull
    @Override
    public FragmentTransaction setBreadCrumbShortTitle(@Nullable CharSequence text) {
        return mDelegate != null ? mDelegate.setBreadCrumbShortTitle(text) : super.setBreadCrumbShortTitle(text);
    }

    @NonNull
    @Override
    public FragmentTransaction setBreadCrumbTitle(@Nullable CharSequence text) {
        return mDelegate != null ? mDelegate.setBreadCrumbTitle(text) : super.setBreadCrumbTitle(text);
    }

    @NonNull
    @Override
    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        // This form also sets the animations used when the back stack is popped; the two-argument
        // form sets only enter and exit.
        return mDelegate != null ? mDelegate.setCustomAnimations(enter, exit, popEnter, popExit) : super.setCustomAnimations(enter, exit, popEnter, popExit);
    }

    @NonNull
    @Override
    public FragmentTransaction add(int containerViewId, @NonNull Fragment fragment, @Nullable String tag) {
        return mDelegate != null ? mDelegate.add(containerViewId, fragment, tag) : super.add(containerViewId, fragment, tag);
    }
}
