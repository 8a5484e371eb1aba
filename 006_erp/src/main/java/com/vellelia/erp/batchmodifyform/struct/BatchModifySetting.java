/*
 * Process-wide single holder for the list of batch-modify form definitions. The list starts null
 * and is shared by every caller of getInstance.
 */
package com.vellelia.erp.batchmodifyform.struct;

import java.util.List;

public class BatchModifySetting {

	private List<BatchModifyFormDefine> batchModifyFormDefines;

	/**
	 * The JVM initializes this nested class only on first access, so the instance is built once,
	 * lazily, and without explicit locking.
	 */
	private static class InstanceHolder {
        private final static BatchModifySetting instance = new BatchModifySetting();
    }

	
	private BatchModifySetting() {}
	
	public final static BatchModifySetting getInstance() {
		return InstanceHolder.instance;
	}

	public List<BatchModifyFormDefine> getBatchModifyFormDefines() {
		return batchModifyFormDefines;
	}

	public void setBatchModifyFormDefines(List<BatchModifyFormDefine> batchModifyFormDefines) {
		this.batchModifyFormDefines = batchModifyFormDefines;
	}
}
