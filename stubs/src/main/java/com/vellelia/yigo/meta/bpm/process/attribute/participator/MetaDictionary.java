/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.participator;

/**
 * 按字典取参与者：DictionaryKey是字典，Code是以逗号分隔的代码。
 */
public class MetaDictionary extends Participator {

	public static final String TAG_NAME = "Dictionary";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getDictionaryKey() {
		return getString("DictionaryKey");
	}

	public String getCode() {
		return getString("Code");
	}

	public void setCode(String code) {
		setString("Code", code);
	}
}
