// Stand-in for the ad service's request (stubs/, see README): it holds its settings and
// sends nothing.
package com.google.ads;

import java.util.Map;

public class AdRequest {

	public void setTesting(boolean testing) {
	}

	public void setExtras(Map<String, Object> extras) {
	}
}
