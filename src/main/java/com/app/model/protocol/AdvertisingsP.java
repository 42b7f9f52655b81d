/*
 * Carries the ad list of one reply; the list stays null when the reply never set it, so callers
 * must check before looping.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.AdvertisingsB;
import java.util.List;

/**
 * Ads of one position.
 */
public class AdvertisingsP extends BaseProtocol {
	private List<AdvertisingsB> advertisings;

	public List<AdvertisingsB> getAdvertisings() {
		return advertisings;
	}
}
