package com.ld.projectcore;

/**
 * Build constants of the app.
 */
public class BuildInfo {
    /** The edition this build starts as: true for the global edition, false for the mainland one (setting connect.edition=mainland). */
    public static final boolean PRIVACY_DEFAULT = !"mainland".equals(System.getProperty("connect.edition"));
}
