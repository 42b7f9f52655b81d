package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * Reply to /api/users/geo_location: where the user is.
 */
public class MyPositionB extends BaseProtocol {
	public LocationB location;
}
