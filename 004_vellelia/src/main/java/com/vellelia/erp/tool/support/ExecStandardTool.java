/*
 * Runs one check tool and turns what it reports into a three-column string table of title, project
 * and message. Results travel through the static norm maps in ErpToolUtils, which are cleared
 * before and after each run. The instance field tableGrid holds the table while execCheckTool
 * fills it through AddLine.
 */
package com.vellelia.erp.tool.support;

import com.vellelia.erp.inspection.ErpToolUtils;
import com.vellelia.erp.inspection.ICheckTool;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class ExecStandardTool{

	static final String cTitle= "Title";
	static final String cProject= "Project";
	static final String cMessage= "Message";
	DataTable tableGrid = null;
	
	public DataTable execCheckTool(IMetaFactory metaFactory, ICheckTool checkTool) throws Throwable {
		// Clearing first keeps results left by an earlier run out of this table.
		ErpToolUtils.clearNormMaps();
		checkTool.execute(metaFactory);
		Map<Object,HashMap<Object,ArrayList<Object>>> normMaps = ErpToolUtils.getNormMaps();
		String[] columnKey = {cTitle, cProject, cMessage};
		tableGrid = pGenResultRst(columnKey);
		if(!normMaps.isEmpty()){
			for(Map.Entry<Object,HashMap<Object,ArrayList<Object>>> checkName:normMaps.entrySet()){
				Map<Object,ArrayList<Object>> checkNameMap = checkName.getValue();
				for(Map.Entry<Object,ArrayList<Object>> project:checkNameMap.entrySet()){
					// distinct keeps the first occurrence of each repeated message, in list order.
					List<Object> normList = project.getValue().stream().distinct().collect(Collectors.toList());
					// StringUtils.strip removes any "[" or "]" characters from both ends, so "[a,
					// b]" becomes "a, b" and "[[x]]" becomes "x".
					for(int i = 0;i<normList.size();i++){
						//替换掉特殊的字符
						AddLine(checkName.getKey().toString(),project.getKey().toString(),StringUtils.strip(normList.get(i).toString(),"[]"));
					}
				}
			}
		}
		ErpToolUtils.clearNormMaps();
		return tableGrid;
	}
	
	protected DataTable pGenResultRst(String[] columnKey) throws Throwable {
		DataTable dtlResultRst = new DataTable();
		for (String key : columnKey) {
			// 1002: 字符串类型
			ColumnInfo column = new ColumnInfo(key, 1002);
			dtlResultRst.addColumn(column);
		}
		
		return dtlResultRst;
	}

	/**
	 * tableGrid must already have been created by pGenResultRst, as execCheckTool does before its
	 * loop.
	 */
	private void AddLine(String title, String project,String message) throws Throwable{
		int rowindex = tableGrid.append();
		tableGrid.setString(rowindex, cTitle, title);
		tableGrid.setString(rowindex, cProject, project);
		tableGrid.setString(rowindex, cMessage, message);
	}
}
