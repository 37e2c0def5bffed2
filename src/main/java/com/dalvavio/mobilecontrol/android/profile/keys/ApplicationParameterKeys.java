/*
 * Collects the string constants that name the application control section type and its parameter
 * keys, for code that builds or reads such sections.
 */
package com.dalvavio.mobilecontrol.android.profile.keys;

/**
 * Parameter keys for application control sections
 */
public interface ApplicationParameterKeys {
    /**
     * This is the section type, not a parameter key.
     */
    public final static String SECTION_TYPE_APPLICATION_CONTROL = "applicationControl";
    public final static String PARAM_APP_BLOCK_LIST = "blockList";
    public final static String PARAM_APP_BLOCK_PACKAGE = "blockPackage";
    public final static String PARAM_APP_BLOCK_INSTALL_BY_PACKAGE = "blockInstallByPackage";
    public final static String PARAM_APP_BLOCK_INSTALL_BY_PERMISSION = "blockInstallByPermission";
    public final static String PARAM_APP_DISABLE_PACKAGE_REMOVAL = "disablePackageRemoval";
}
