/*
 * Graph vertex: its key, keys ordered before it, and attached files.
 */
package com.vellelia.erp.InitializeData;

import java.util.List;

public interface INodeElement {
	Object getKey();
	Object[] getPeers();
	boolean isLast();
	List<InitializeFile> getFiles();
	void addFiles(InitializeFile initializeFile);
}
