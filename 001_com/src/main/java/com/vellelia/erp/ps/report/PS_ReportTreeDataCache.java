/*
 * Holds one cached tree node: its map key, the object it points to, its attribute type, label,
 * level and parent, plus flags.
 */
package com.vellelia.erp.ps.report;

public class PS_ReportTreeDataCache {
	public Long id;

	public Long objectID;

	public String AttributeType;

	/**
	 * 本身
	 */
	public int IsOnlyBySelf = 1;

	/**
	 * 是否已经加载
	 */
	public boolean isLoaded = false;

	/**
	 * 显示的内容
	 */
	public String showContent;

	/**
	 * 当前层级
	 */
	public int level;

	/**
	 * 父层级标识
	 */
	public Long parentID;

	@Override
	public String toString() {
		return "id=" + id + ",objectID=" + objectID + ",AttributeType=" + AttributeType + ",showContent=" + showContent + ",level=" + level
				+ ",parentID=" + parentID + ",IsOnlyBySelf=" + IsOnlyBySelf + ",isLoaded=" + isLoaded;
	}
}
