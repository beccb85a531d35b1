/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout), which no registry here serves for the
 * support library: only the members this app calls, written from its callers.
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
