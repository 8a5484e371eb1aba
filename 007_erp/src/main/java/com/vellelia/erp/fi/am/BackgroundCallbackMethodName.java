/*
 * Background job callbacks, each pairing the callback method name a task invokes with a task name
 * and a description. Schedulers such as AssetsTestFormula read the method and task name from a
 * constant when submitting a task. Because the constants expose setters, any change to them is
 * seen by every later user of that constant.
 */
package com.vellelia.erp.fi.am;

/**
 * 后台作业backgroundCallback回调公式方法名
 */
public enum BackgroundCallbackMethodName {
	assetsBatchRecalculateDep("callBackAssetsBatchRecalculateDep","RAAFAR00", "批量重新计算折旧"), 
	amDepreciationPostRun("callBackDepPostingRun", "RAPOST2000", "折旧记账运行后台运行"), 
	assetsOpenNewFiscalYear("callBackOpenNewFiscalYear", "RAJAWE00","资产会计年度变更"), 
	yearEndClosingAssetAccounting("callBackYearEndClosingAssetAccounting", "RAJABS00","固定资产年终结算"),
	/**
	 * For this constant the task name is the same text as the description rather than a short
	 * code.
	 */
	assetsBatchSetAssetscardData("batchCopySetAssetscardData", "资产卡片批量赋值数据","资产卡片批量赋值数据");
	
	private String methodName;
	private String taskName;
	private String description;

	BackgroundCallbackMethodName(String methodName, String taskName, String description) {
		this.methodName = methodName;
		this.taskName = taskName;
		this.description = description;
	}

	public String getMethodName() {
		return methodName;
	}

	/**
	 * Changing a field here alters the shared enum constant for all callers, not a copy.
	 */
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
