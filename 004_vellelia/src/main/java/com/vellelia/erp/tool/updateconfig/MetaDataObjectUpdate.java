/*
 * Points the inherited file updater at a data-object file and rewrites one table's Formula
 * attribute, finding the table by its tag name and key.
 */
package com.vellelia.erp.tool.updateconfig;

import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.nio.file.Paths;

public class MetaDataObjectUpdate extends FileUpdate {
	
	public MetaDataObjectUpdate(String solutionPath, MetaDataObjectProfile dataObjectProfile) throws Throwable {
		super(Paths.get(solutionPath, dataObjectProfile.getProject().getKey(), dataObjectProfile.getResource()).toString());
	}
	
	/**
	 * Takes a ready-made path; MetaFormUpdate builds its form path and passes it in here.
	 */
	public MetaDataObjectUpdate(String resourcePath) throws Throwable {
		super(resourcePath);
	}
	
	public boolean updateMetaTableFormula(MetaTable metaTable, String value) throws Throwable {
		return this.updateAttribute(metaTable.getTagName(), metaTable.getKey(), "Formula", value);
	}
}
