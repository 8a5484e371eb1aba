/*
 * Builds the path to a common-definition file under a solution and rewrites a macro's CDATA text
 * through the inherited updateAttribute, finding the macro by its tag name and key.
 */
package com.vellelia.erp.tool.updateconfig;

import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import java.nio.file.Paths;

public class MetaCommonDefUpdate extends FileUpdate {
	
	public MetaCommonDefUpdate(String solutionPath, MetaProjectProfile projectProfile, String resourcePath) {
		// A null profile leaves the project folder out of the path.
		super(Paths.get(solutionPath, projectProfile == null ? "" : projectProfile.getProject().getKey(), resourcePath).toString());
	}

	public boolean updateMetaCommonDefMacroContent(MetaMacro metaMacro, String value) throws Throwable {
		return this.updateAttribute(metaMacro.getTagName(), metaMacro.getKey(), "CDATA", value);
	}
}
