/*
 * Application subclass holding one process-wide active tab index, which stays null until set.
 */
package com.group.nerva.MyHome;

import android.app.Application;

public class MyAppApplication extends Application {
    private Integer activeTabInx;

    public Integer getActiveTabInxValue() {
        return activeTabInx;
    }

    public void setActiveTabInxValue(Integer tabInx) {
        this.activeTabInx = tabInx;
    }
}
