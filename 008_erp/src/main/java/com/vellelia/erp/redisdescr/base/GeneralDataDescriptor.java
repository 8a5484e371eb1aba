/*
 * Describes cached values of any type as plain text for the Redis cache describer: a value becomes
 * its toString, a key gets no description, and a hash key gets a fixed label prefix.
 */
package com.vellelia.erp.redisdescr.base;

import com.vellelia.base.bokebase.rediscache.IDataDescriber;
import com.vellelia.base.bokebase.rediscache.struct.DescrFormat;
import com.vellelia.base.bokebase.rediscache.struct.ValueDescription;

public class GeneralDataDescriptor implements IDataDescriber<Object> {

	@Override
	public ValueDescription describeData(String key, Object value) {
		ValueDescription des = new ValueDescription();
		// Calls toString directly, so a null value throws.
		des.setDescription(value.toString());
		des.setFormat(DescrFormat.PLAIN);
		return des;
	}

	@Override
	public String describeKey(String key) {
		return null;
	}

	@Override
	public String describeHashKey(String key, String hashKey, Object value) {
		return new StringBuilder("HashKey:").append(hashKey).toString();
	}

}
