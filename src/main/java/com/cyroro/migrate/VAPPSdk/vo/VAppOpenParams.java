/*
 * Says which page to open and carries an untyped payload for it; the no-argument constructor
 * leaves both fields null.
 */
package com.cyroro.migrate.VAPPSdk.vo;

public class VAppOpenParams {

    public PageType pageType;

    public Object pageData;

    public VAppOpenParams() {
    }

    public VAppOpenParams(PageType pageType, Object pageData) {
        this.pageType = pageType;
        this.pageData = pageData;
    }
}
