// Stand-in for the Baidu location SDK's fix: the stand-in client never delivers one, so it holds nothing.
package com.baidu.location;

public class BDLocation {

	public double getLatitude() {
		return 0;
	}

	public double getLongitude() {
		return 0;
	}

	public double getAltitude() {
		return 0;
	}

	public float getDerect() {
		return 0;
	}

	public float getRadius() {
		return 0;
	}

	public float getSpeed() {
		return 0;
	}

	public String getProvince() {
		return null;
	}

	public String getCity() {
		return null;
	}

	public String getCityCode() {
		return null;
	}

	public String getCoorType() {
		return null;
	}

	public String getDistrict() {
		return null;
	}

	public String getStreet() {
		return null;
	}

	public String getPoi() {
		return null;
	}
}
