/*
 * Holds one node of the project tree: its id and parent, the record it stands for (objectID), its
 * label and type, and a self flag that starts at 1.
 */
package com.vellelia.erp.ps.report;

public class PS_ReportTreeDataCache {
	public Long id;
	public Long objectID;
	public String AttributeType;
	public int level;
	public Long parentID;
	public int IsOnlyBySelf = 1;
	public boolean isLoaded = false;
	public String showContent;

	@Override
	public String toString()
	{
		return "id=" + id + ",objectID=" + objectID + ",AttributeType=" + AttributeType + ",showContent=" + showContent + ",level=" + level + ",parentID=" + parentID + ",IsOnlyBySelf=" + IsOnlyBySelf + ",isLoaded=" + isLoaded;
	}
}
