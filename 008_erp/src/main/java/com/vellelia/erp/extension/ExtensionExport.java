/*
 * Carries one flag from an extension back to its caller; override starts false until an extension
 * sets it.
 */
package com.vellelia.erp.extension;

/**
 * 扩展点导出类：扩展实现通过它告诉标准程序执行结果，如已覆盖标准处理（调用方随后跳过标准处理）。
 */
public class ExtensionExport {

	private boolean override = false;

	public boolean isOverride() {
		return override;
	}

	public void setOverride(boolean override) {
		this.override = override;
	}
}
