/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.datamigration;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;

/**
 * 迁移源字段：Definition是源表里的取值（列名或公式），TargetFieldKey是目标字段；Type为1求和、2取最大。
 */
public class MetaDMSourceField extends KeyPairMetaObject {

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

	public String getTargetFieldKey() {
		return getString("TargetFieldKey");
	}

	public void setTargetFieldKey(String targetFieldKey) {
		setString("TargetFieldKey", targetFieldKey);
	}

	public int getType() {
		return getInt("Type", 0);
	}

	public void setType(Integer type) {
		setInt("Type", type);
	}

	public int getPeriodValue() {
		return getInt("PeriodValue", 0);
	}
}
