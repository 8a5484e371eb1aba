/*
 * Wraps an InitializeFile as an INodeElement: getKey gives fileKey, and getPeers returns the
 * dependentFileKeys array itself rather than a copy.
 */
package com.vellelia.erp.basis.TRansRequestData;

/**
 * 导入文件的排序元素：以文件键为键，以它依赖的文件键为前驱，按依赖关系拓扑排序。
 */
class FileSortElement implements INodeElement {
	final InitializeFile file;
	final String fileKey;
	final String[] dependentFileKeys;

	FileSortElement(InitializeFile file, String fileKey, String[] dependentFileKeys) {
		this.file = file;
		this.fileKey = fileKey;
		this.dependentFileKeys = dependentFileKeys;
	}

	@Override
	public Object getKey() {
		return fileKey;
	}

	@Override
	public Object[] getPeers() {
		return dependentFileKeys;
	}
}
