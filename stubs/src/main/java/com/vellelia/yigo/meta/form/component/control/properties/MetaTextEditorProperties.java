/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaTextEditorProperties extends AbstractMetaObject {

	public static final String TAG_NAME = "TextEditorProperties";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public int getMaxLength() {
		return getInt("MaxLength", 0);
	}

	public void setMaxLength(Integer maxLength) {
		setInt("MaxLength", maxLength);
	}

	public String getInvalidChars() {
		return getString("InvalidChars");
	}

	public void setInvalidChars(String invalidChars) {
		setString("InvalidChars", invalidChars);
	}

	public Integer getCaseType() {
		return getInt("CaseType", 0);
	}

	public void setCaseType(Integer caseType) {
		setInt("CaseType", caseType);
	}
}
