/*
 * Tab host that routes tab selection through a listener installed on an SITabWidget in setup. That
 * listener adds a callback for reselecting the current tab and lets a web-tab listener intercept a
 * selection or take it over. The listeners may be set before or after setup, because the installed
 * callback reads the fields on each selection.
 */
package com.talnero.widget.tabhost;

import android.widget.TabHost;

import framework.ui.tabs.listener.OnSameTabSelectedListener;
import framework.ui.tabs.listener.OnWebTabSelectedListener;

public class SITabHost extends TabHost {
    public OnSameTabSelectedListener sameTabListener;
    public OnWebTabSelectedListener webTabListener;

    protected SITabHost() {
        super(null);
    }

    public static OnSameTabSelectedListener getSameTabListener(SITabHost host) {
        return host.sameTabListener;
    }

    public static OnWebTabSelectedListener getWebTabListener(SITabHost host) {
        return host.webTabListener;
    }

    @Override // android.widget.TabHost
    public void setup() {
        super.setup();
        // With any other tab widget no listener is installed, so neither custom listener is ever
        // called.
        if (getTabWidget() instanceof SITabWidget) {
            ((SITabWidget) getTabWidget()).setTabSelectionListener(new SITabWidget.TabSelectionListener() {
                @Override // com.talnero.widget.tabhost.SITabWidget.TabSelectionListener
                public void onTabSelected(int index, boolean fromUser) {
                    // Reselection is checked before the tab changes and only for user actions; it
                    // does not stop the steps below.
                    if (fromUser && SITabHost.this.sameTabListener != null && index == SITabHost.this.getCurrentTab()) {
                        SITabHost.this.sameTabListener.onSameTabSelected();
                    }
                    // An intercepting web-tab listener consumes the selection, and the current tab
                    // stays unchanged.
                    if (SITabHost.this.webTabListener != null && SITabHost.this.webTabListener.interceptTabSelection(index)) {
                        return;
                    }
                    if (SITabHost.this.webTabListener == null || !SITabHost.this.webTabListener.isWebTab(index)) {
                        SITabHost.this.setCurrentTab(index);
                        if (fromUser && SITabHost.this.getTabContentView() != null) {
                            // 2 is View.FOCUS_FORWARD.
                            SITabHost.this.getTabContentView().requestFocus(2);
                            return;
                        }
                        return;
                    }
                    // Web tabs are handed to the listener instead of becoming the current tab.
                    SITabHost.this.webTabListener.onWebTabSelected(index, fromUser);
                }
            });
        }
    }

    public void setOnSameTabSelectedListener(OnSameTabSelectedListener listener) {
        this.sameTabListener = listener;
    }

    public void setOnWebTabSelectedListener(OnWebTabSelectedListener listener) {
        this.webTabListener = listener;
    }
}
