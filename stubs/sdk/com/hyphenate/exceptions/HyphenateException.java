// Stand-in for the Easemob chat SDK's HyphenateException: a failed chat call.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(String desc) {
        super(desc);
    }
}
