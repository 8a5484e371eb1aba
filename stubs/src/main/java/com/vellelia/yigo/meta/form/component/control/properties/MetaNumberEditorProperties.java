/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaNumberEditorProperties extends AbstractMetaObject {

	public static final String TAG_NAME = "NumberEditorProperties";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public Integer getScale() {
		return getInt("Scale", 0);
	}

	public void setScale(Integer scale) {
		setInt("Scale", scale);
	}

	public Integer getPrecision() {
		return getInt("Precision", 0);
	}

	public void setPrecision(Integer precision) {
		setInt("Precision", precision);
	}

	public boolean isUseGroupingSeparator() {
		return getBoolean("UseGroupingSeparator", false);
	}

	public void setUseGroupingSeparator(Boolean useGroupingSeparator) {
		setBoolean("UseGroupingSeparator", useGroupingSeparator);
	}

	public int getRoundingMode() {
		return getInt("RoundingMode", 0);
	}

	public void setRoundingMode(Integer roundingMode) {
		setInt("RoundingMode", roundingMode);
	}

	public void setStripTrailingZeros(Boolean stripTrailingZeros) {
		setBoolean("StripTrailingZeros", stripTrailingZeros);
	}

	public void setZeroString(String zeroString) {
		setString("ZeroString", zeroString);
	}

	public void setShowZero(Boolean showZero) {
		setBoolean("ShowZero", showZero);
	}
}
