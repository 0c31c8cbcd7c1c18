/*
 * Base fragment that inflates the layout its subclass names and keeps the context it was attached
 * with for subclasses to use.
 */
package com.talnero.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment whose view is the layout getContentViewLayout() names. mContext is the host activity
 * from attach on.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    public abstract int getContentViewLayout();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set on attach and never cleared here, so it keeps its value after detach.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(getContentViewLayout(), container, false);
    }
}
