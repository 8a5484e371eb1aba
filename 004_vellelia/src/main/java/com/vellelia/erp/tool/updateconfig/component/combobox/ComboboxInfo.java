/*
 * Holds one combo box finding for a report: the form profile it came from, the component key, a
 * free-text detail and, optionally, one list item whose caption and value can be read back. The
 * collectors create it through newInstance, and reports read it back or print it with toString.
 */
package com.vellelia.erp.tool.updateconfig.component.combobox;

import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;

public class ComboboxInfo {
	private MetaFormProfile profile;
	private String componentKey;
	private String extInfo;
	private MetaDefaultItem comboItem = null;

	public ComboboxInfo(String componentKey, MetaDefaultItem comboItem, String extInfo, MetaFormProfile profile) {
		this.componentKey = componentKey;
		this.comboItem = comboItem;
		this.extInfo = extInfo;
		this.profile = profile;
	}

	public MetaFormProfile getProfile() {
		return profile;
	}

	public String getComponentKey() {
		return componentKey;
	}

	/**
	 * When no item is attached, as in warning and default-value findings, both the caption and the
	 * value read as an empty string.
	 */
	public String getItemCaption() {
		return comboItem == null ? "" : comboItem.getCaption();
	}

	public String getItemValue() {
		return comboItem == null ? "" : comboItem.getValue();
	}

	public String getExtInfo() {
		return extInfo;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Reads the project key through the profile, so this needs a profile that is not null and
		// has a project.
		sb.append("Project:").append(profile.getProject().getKey()).append("; formKey:").append(profile.getKey()).append("; componentKey:").append(componentKey).append("; info:").append(extInfo);
		return sb.toString();
	}

	public static ComboboxInfo newInstance(String componentKey, MetaDefaultItem comboItem, String extInfo, MetaFormProfile profile) {
		return new ComboboxInfo(componentKey, comboItem, extInfo, profile);
	}

}
