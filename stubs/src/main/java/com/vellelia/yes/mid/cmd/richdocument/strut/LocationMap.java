/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import java.util.HashMap;
import java.util.Map;

/** The client's positions in the grids of a form, by grid key (the client sends them; none on this server). */
public class LocationMap {
	private Map<String, LocationInfo> locations = new HashMap<String, LocationInfo>();

	public LocationInfo getLocationInfo(String gridKey) {
		return locations.get(gridKey);
	}
}
