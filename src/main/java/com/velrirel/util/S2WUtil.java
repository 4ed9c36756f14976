/*
 * Small static helpers: one shows the soft keyboard for a view, and one checks an email string
 * against a simple pattern.
 */
package com.velrirel.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class S2WUtil {
	
	public static void openSoftKeyboard(Context ctxt, View v) {
		InputMethodManager imm = (InputMethodManager) ctxt
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, 0);
	}
	public static boolean isValidEmail(String email){
		 boolean check=false;
		 Pattern p;
		    Matcher m;

		    String EMAIL_PATTERN = "([a-zA-Z0-9_.]*@[a-zA-Z]+\\.[a-zA-Z]*)";

		    p = Pattern.compile(EMAIL_PATTERN);
		    m = p.matcher(email);
		    check = m.matches();
		    return check;
	}

}
