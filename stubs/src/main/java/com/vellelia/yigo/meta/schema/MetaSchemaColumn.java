/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.schema;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;

/**
 * 建库用的列：数据库列名、数据类型、长度、是否主键。
 */
public class MetaSchemaColumn extends KeyPairMetaObject {

	public static final String TAG_NAME = "Column";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public int getDataType() {
		return getInt("DataType", 0);
	}

	public void setDataType(Integer dataType) {
		setInt("DataType", dataType);
	}

	public int getLength() {
		return getInt("Length", 0);
	}

	public void setLength(Integer length) {
		setInt("Length", length);
	}

	public int getPrecision() {
		return getInt("Precision", 0);
	}

	public void setPrecision(Integer precision) {
		setInt("Precision", precision);
	}

	public int getScale() {
		return getInt("Scale", 0);
	}

	public void setScale(Integer scale) {
		setInt("Scale", scale);
	}

	public void setPK(Boolean pk) {
		setBoolean("PK", pk);
	}
}
