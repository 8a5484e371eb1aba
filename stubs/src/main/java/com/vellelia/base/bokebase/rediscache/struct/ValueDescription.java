/*
 * Stand-in for the outside library bokebase rediscache (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.base.bokebase.rediscache.struct;

/** the readable description of a cached value */
public class ValueDescription {
	private String description;
	private DescrFormat format;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public DescrFormat getFormat() {
		return format;
	}

	public void setFormat(DescrFormat format) {
		this.format = format;
	}
}
