/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.bpm.total;

import com.vellelia.yigo.meta.bpm.process.ProcessDefinitionProfile;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 解决方案里的流程：部署信息与流程定义的登记。
 */
public class MetaBPM {

	private MetaProcessDeployInfoCollection metaBPMDeployInfoCollection = new MetaProcessDeployInfoCollection();

	private Map<String, ProcessDefinitionProfile> profileMap = new LinkedHashMap<String, ProcessDefinitionProfile>();

	public MetaProcessDeployInfoCollection getMetaBPMDeployInfoCollection() {
		return metaBPMDeployInfoCollection;
	}

	public Map<String, ProcessDefinitionProfile> getProfileMap() {
		return profileMap;
	}
}
