/*
 * Opens a form file through the data-object updater and edits one attribute per call. Each method
 * finds an element by tag name and key and returns what updateAttribute reports.
 */
package com.vellelia.erp.tool.updateconfig;

import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.nio.file.Paths;

public class MetaFormUpdate extends MetaDataObjectUpdate {
	
	public MetaFormUpdate(String solutionPath, MetaFormProfile formProfile) throws Throwable {
		// The path is the solution path, then the project key, then the resource. Because the
		// class extends the data-object updater, updateMetaTableFormula can also be called on
		// forms.
		super(Paths.get(solutionPath, formProfile.getProject().getKey(), formProfile.getResource()).toString());
	}
	
	public boolean updateMetaDictItemFilterValue(MetaDict metaDict, String value) throws Throwable {
		// The dotted name reaches a nested value under ItemFilter; grid cells use the same path
		// below.
		return this.updateAttribute(metaDict.getTagName(), metaDict.getKey(), "ItemFilter.Filter.FilterValue.ParaValue", value);
	}
	
	public boolean updateMetaMacroContent(MetaMacro metaMacro, String value) throws Throwable {
		return this.updateAttribute(metaMacro.getTagName(), metaMacro.getKey(), "CDATA", value);
	}
	
	public boolean updateMetaGridDictItemFilterValue(MetaGridCell metaGridCell, String value) throws Throwable {
		return this.updateAttribute(metaGridCell.getTagName(), metaGridCell.getKey(), "ItemFilter.Filter.FilterValue.ParaValue", value);
	}
	
	public boolean updateMetaGridPageing(MetaGrid metaGrid) throws Throwable {
		// The value is always DB, so the method takes no value argument.
		return this.updateAttribute(metaGrid.getTagName(), metaGrid.getKey(), "PageLoadType", "DB");
	}
}
