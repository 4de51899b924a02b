/*
 * Gathers, as shared constants, the string keys named for stored preference entries such as login
 * state, credentials and company settings.
 */
package com.zenraria.zenimplementation.utility;

public class constant {

    /**
     * Static final String constants are inlined into callers at compile time, so changing a value
     * means recompiling every class that uses it.
     */
    public static final String const_prefs_boolean_isLogin = "isLogin";
    public static final String const_prefs_name = "name";
    public static final String const_prefs_username = "username";
    public static final String const_prefs_is_admin = "isAdmin";
    public static final String const_prefs_mobile = "mobile";
    public static final String const_prefs_apikey = "apikey";
    public static final String const_prefs_pass = "pass";
    public static final String const_prefs_company_code = "bukrs";
    public static final String const_prefs_cmp_url = "baseUrl";
}
