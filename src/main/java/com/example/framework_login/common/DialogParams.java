/*
 * Turns a dialog's argument Bundle into plain fields, and the KEY_ constants name the bundle
 * entries. Entries missing from the bundle get the same defaults as the field initializers, so a
 * null bundle and an empty bundle produce the same object.
 */
package com.example.framework_login.common;

import android.os.Bundle;

/**
 * What a ConfirmDialogFragment shows, read from its arguments.
 */
public class DialogParams {

    public static final String KEY_TITLE = "title";
    public static final String KEY_MSG = "msg";
    public static final String KEY_RICH_MSG = "rich_msg";
    public static final String KEY_OK_BUTTON = "ok_button";
    public static final String KEY_CANCEL_BUTTON = "cancel_button";
    public static final String KEY_SHOW_CANCEL_BUTTON = "show_cancel_button";
    public static final String KEY_SHOW_CHECKBOX = "show_checkbox";
    public static final String KEY_CHECKBOX_IMG_RES = "checkbox_img_res";
    public static final String KEY_CHECKBOX_INFO = "checkbox_info";
    public static final String KEY_BUTTON_COLOR = "button_color";

    public String title;
    public String msg;
    public CharSequence richMsg;
    public String okText;
    public String cancelText;
    /** Shown unless the arguments turn it off. */
    public boolean showCancelBtn = true;
    public boolean showCheckBox;
    /** -1 keeps the layout's checkbox image. */
    public int checkboxImgRes = -1;
    public String checkboxInfo;
    /** 0 keeps the layout's button colours. */
    public int buttonColor;

    public static DialogParams parseArguments(Bundle bundle) {
        DialogParams params = new DialogParams();
        if (bundle == null) {
            return params;
        }
        params.title = bundle.getString(KEY_TITLE);
        params.msg = bundle.getString(KEY_MSG);
        // Read with getCharSequence so that styled text stored under this key keeps its spans.
        params.richMsg = bundle.getCharSequence(KEY_RICH_MSG);
        params.okText = bundle.getString(KEY_OK_BUTTON);
        params.cancelText = bundle.getString(KEY_CANCEL_BUTTON);
        // The defaults here match the initializers: cancel shown, checkbox hidden, image -1,
        // colour 0.
        params.showCancelBtn = bundle.getBoolean(KEY_SHOW_CANCEL_BUTTON, true);
        params.showCheckBox = bundle.getBoolean(KEY_SHOW_CHECKBOX, false);
        params.checkboxImgRes = bundle.getInt(KEY_CHECKBOX_IMG_RES, -1);
        params.checkboxInfo = bundle.getString(KEY_CHECKBOX_INFO);
        params.buttonColor = bundle.getInt(KEY_BUTTON_COLOR, 0);
        return params;
    }
}
