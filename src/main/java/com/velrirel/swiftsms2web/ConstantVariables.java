/*
 * Static helper that opens the additional info screen from any given activity, using a slide-up
 * transition.
 */
package com.velrirel.swiftsms2web;

import android.app.Activity;
import android.content.Intent;

public class ConstantVariables {
	
	public static void showMore(Activity _ctx) {
		Intent intent=new Intent(_ctx,AdditionalInfo.class);
		_ctx.startActivity(intent);
		_ctx.overridePendingTransition(R.anim.push_up_in, R.anim.hold);
		}
}
