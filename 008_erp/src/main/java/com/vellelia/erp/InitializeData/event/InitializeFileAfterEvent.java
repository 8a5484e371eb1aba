/*
 * A node for one initialize file whose key is that file's key plus "_AfterEvent". Its input keys
 * are the keys of the entities given at construction, in list order. It reports no files and
 * ignores addFiles.
 */
package com.vellelia.erp.InitializeData.event;

import com.vellelia.erp.InitializeData.Entity;
import com.vellelia.erp.InitializeData.INodeElement;
import com.vellelia.erp.InitializeData.InitializeFile;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class InitializeFileAfterEvent implements INodeElement {

	private List<Entity> entities;
	protected InitializeFile file;

	public InitializeFileAfterEvent(InitializeFile file, List<Entity> entities) {
		this.file = file;
		this.entities = entities;
	}

	@Override
	public String getKey() {
		// file is used without a check, so a node built with a null file throws
		// NullPointerException here.
		return this.file.getKey() + "_AfterEvent";
	}

	@Override
	public List<String> getInputKeys() {
		// The list is stored exactly as passed, so a null list gives an empty key list rather than
		// an error.
		if (this.entities != null) {
			return this.entities.stream().map(INodeElement::getKey).collect(Collectors.toList());
		}
		return Collections.emptyList();
	}

	public InitializeFile getFile() throws Throwable {
		return this.file;
	}

	@Override
	public List<InitializeFile> getFiles() {
		return Collections.emptyList();
	}
	@Override
	public void addFiles(InitializeFile file) {
		
	}
}
