/*
 * Holds one initialization node element: a key, a comma-separated peer list split into an array, a
 * message logged at info level, and a list of InitializeFile entries that addFiles creates on
 * first use. isLast always reports false.
 */
package com.vellelia.erp.InitializeData;

import com.vellelia.yes.common.log.LogSvr;

import java.util.ArrayList;
import java.util.List;

class TestFormula implements INodeElement {

	private String key = null;
	private String[] peers = null;
	private String message = null;
	private List<InitializeFile> files = null;

	public TestFormula(String key, String peer, String message) {
		super();
		this.key = key;
		this.message = message;
		if (peer != null) {
			// For example, "a,b" becomes {"a", "b"}; a null peer leaves peers null.
			this.peers = peer.split(",");
		}
	}

	@Override
	public Object getKey() {
		return this.key;
	}

	@Override
	public Object[] getPeers() {
		return this.peers;
	}

	public void logMessage() {
		LogSvr.getInstance().info(this.message);
	}

	@Override
	public List<InitializeFile> getFiles() {
		// Returns null until addFiles has been called once.
		return this.files;
	}

	@Override
	public void addFiles(InitializeFile file) {
		if (this.files == null) {
			this.files = new ArrayList<InitializeFile>();
		}
		this.files.add(file);
	}

	@Override
	public boolean isLast() {
		return false;
	}

}
