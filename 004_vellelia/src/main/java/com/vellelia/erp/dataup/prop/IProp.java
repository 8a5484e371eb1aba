package com.vellelia.erp.dataup.prop;

import com.vellelia.erp.dataup.file.ExcelWrite;

import java.util.HashMap;
import java.util.Set;

import org.w3c.dom.Element;

public interface IProp {

	/**
	 * These are XML attribute names. Where DBTableName or DBColumnName is not blank, it is used as
	 * the map key instead of Key.
	 */
	final String cKey = "Key";

	final String cDBTableName = "DBTableName";

	final String cDBColumnName = "DBColumnName";

	final String cExtend = "Extend";

	final String cALLColumn = "ALLColumn";

	public void AddProp(boolean isSrc, Element parent) throws Exception;

	// 虚函数，由子类重写
	public HashMap<String, IProp> getSons();

	/** 检查相同节点
	 * @param prop // 标杆信息
	 * @param excel // 标杆结果
	 * @throws Throwable
	 */
	public boolean checkSame(IProp prop, ExcelWrite excel) throws Throwable;

	// 检查其他方面
	default boolean checkOther(IProp srcNode) {
		// With no sons this returns true; otherwise every son is checked, and the matching
		// source son may be null.
		Set<String> keys = getSons().keySet();
		for (String nodeKey : keys) {
			IProp sonProp = getSons().get(nodeKey);

			IProp sonSrcMacro = srcNode == null ? null : srcNode.getSons().get(nodeKey);
			if (!sonProp.checkOther(sonSrcMacro)) {
				return false;
			}
		}
		return true;
	}
}
