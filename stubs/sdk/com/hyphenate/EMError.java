// Stand-in for the Easemob chat SDK's EMError: the error codes this code reads.
package com.hyphenate;

public class EMError {
    public static final int USER_NOT_FOUND = 204;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    public static final int USER_REMOVED = 207;
}
