/*
 * Extracts a numeric one-time code from message text with a regular expression and returns the
 * first capture group of the first match. A filter built with a phone number only answers for that
 * sender.
 */
package com.example.framework_login.utils;

import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DefaultMsgFilter {
    /** A run of four to eight digits standing alone in the message. */
    private static final String DEFAULT_CODE_GREP_EXP = "(?<!\\d)(\\d{4,8})(?!\\d)";
    private String mPhoneNum;
    private String mCodeRegp;

    public DefaultMsgFilter() {
        this(DEFAULT_CODE_GREP_EXP);
    }

    public DefaultMsgFilter(String codeRegp) {
        this("", codeRegp);
    }

    /**
     * With 6, "1234567" yields nothing, because the lookarounds reject a six-digit slice of a
     * longer run.
     */
    public DefaultMsgFilter(int codeCount) {
        this("", String.format(Locale.US, "(?<!\\d)(\\d{%d})(?!\\d)", codeCount));
    }

    public DefaultMsgFilter(String phoneNum, String codeRegp) {
        mPhoneNum = phoneNum;
        mCodeRegp = codeRegp;
    }

    private String patternCode(String msg) {
        Pattern p = Pattern.compile(mCodeRegp);
        Matcher m = p.matcher(msg);
        if (m.find() && m.groupCount() > 0) {
            return m.group(1);
        } else {
            return null;
        }
    }

    /**
     * The sender is compared only when this filter has a number, and null means no match or no
     * pattern.
     */
    public String filter(String phoneNum, String msg) {
        if (!TextUtils.isEmpty(mPhoneNum) && !mPhoneNum.equals(phoneNum)) {
            return null;
        }
        if (!TextUtils.isEmpty(mCodeRegp)) {
            return patternCode(msg);
        }
        return null;
    }
}
