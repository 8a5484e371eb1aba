/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component;

/**
 * 嵌入的另一个表单：FormKey是被嵌入的表单，RootKey是其中的根控件。
 */
public class MetaEmbed extends MetaComponent {

	public static final String TAG_NAME = "Embed";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 253;
	}

	public String getFormKey() {
		return getString("FormKey");
	}

	public void setFormKey(String formKey) {
		setString("FormKey", formKey);
	}

	public String getRootKey() {
		return getString("RootKey");
	}

	public void setRootKey(String rootKey) {
		setString("RootKey", rootKey);
	}

	public boolean isIncludeDataTable() {
		return getBoolean("IncludeDataTable", false);
	}

	public void setIncludeDataTable(Boolean includeDataTable) {
		setBoolean("IncludeDataTable", includeDataTable);
	}
}
