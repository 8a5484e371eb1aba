/*
 * Node that carries a key, an array of peer keys and a last flag. It collects InitializeFile
 * entries through addFiles into a list that getFiles returns directly, so callers see that list
 * and can change it.
 */
package com.vellelia.erp.InitializeData;

import java.util.ArrayList;
import java.util.List;

class FileSortElement implements INodeElement {
	private String key= null;
	
	private String[] peers = null;
	
	private List<InitializeFile> files;
	
	private boolean last = false;
	
	public FileSortElement(String key, String[] peers, boolean last){
		this.key = key;
		this.peers = peers;
		this.last = last;
		this.files = new ArrayList<InitializeFile>();
	}

	@Override
	public Object getKey() {
		return key;
	}

	@Override
	public Object[] getPeers() {
		return peers;
	}

	@Override
	public boolean isLast() {
		return last;
	}

	@Override
	public List<InitializeFile> getFiles() {
		return files;
	}

	@Override
	public void addFiles(InitializeFile file) {
		files.add(file);
	}
}
