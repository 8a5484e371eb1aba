/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;

public class MetaTextEditor extends MetaComponent {

	public static final String TAG_NAME = "TextEditor";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 215;
	}

	@Override
	protected AbstractMetaObject newProperties() {
		return new MetaTextEditorProperties();
	}

	@Override
	public MetaTextEditorProperties getProperties() {
		return (MetaTextEditorProperties) super.getProperties();
	}

	public void setProperties(MetaTextEditorProperties properties) {
		setPropertiesObject(properties);
	}

	public int getMaxLength() {
		return getProperties().getMaxLength();
	}

	public void setMaxLength(Integer maxLength) {
		getProperties().setMaxLength(maxLength);
	}

	public String getInvalidChars() {
		return getProperties().getInvalidChars();
	}

	public void setInvalidChars(String invalidChars) {
		getProperties().setInvalidChars(invalidChars);
	}

	public Integer getCaseType() {
		return getProperties().getCaseType();
	}

	/** 大小写方式的名字：0不变，1大写，2小写 */
	public static String getCaseTypeStr(int caseType) {
		switch (caseType) {
		case 1:
			return "Upper";
		case 2:
			return "Lower";
		default:
			return "None";
		}
	}
}
