/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.datamap.source;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;

/**
 * 数据映射的源字段：Definition是取值公式或列，映射到TargetTableKey.TargetFieldKey；Type区分取值方式。
 */
public class MetaSourceField extends KeyPairMetaObject {

	public static final String TAG_NAME = "SourceField";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getDefinition() {
		return getString("Definition");
	}

	public void setDefinition(String definition) {
		setString("Definition", definition);
	}

	public String getTargetTableKey() {
		return getString("TargetTableKey");
	}

	public void setTargetTableKey(String targetTableKey) {
		setString("TargetTableKey", targetTableKey);
	}

	public String getTargetFieldKey() {
		return getString("TargetFieldKey");
	}

	public void setTargetFieldKey(String targetFieldKey) {
		setString("TargetFieldKey", targetFieldKey);
	}

	public Integer getType() {
		return getInt("Type", 0);
	}

	public void setType(Integer type) {
		setInt("Type", type);
	}

	public String getCondition() {
		return getString("Condition");
	}

	public void setCondition(String condition) {
		setString("Condition", condition);
	}
}
