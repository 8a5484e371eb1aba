/*
 * Routes Gantt chart requests by the command name in the first parameter to PS_GanttDataAction or
 * PS_WBSGanttDataAction, checking each command's parameters first; unknown commands return null.
 */
package com.vellelia.erp.ps.service;

import com.alibaba.fastjson.JSONObject;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IExtService;

import java.util.ArrayList;

public class PS_GanttDataService implements IExtService {

	/**
	 * 请求编号说明
	 * getGanttData:获得表格数据
	 * syncData:同步甘特数据
	 * getTaskCode:获得资源编码解析
	 * getWBSGanttData:获得WBS甘特图数据
	 */
	@SuppressWarnings("unused")
	@Override
	public Object doCmd(DefaultContext context, ArrayList<Object> paras) throws Throwable {
		String cmd = TypeConvertor.toString(paras.get(0));
		switch (cmd) {
		case "getGanttData": {
			// The project OID is read from index 2 and the user ID from index 1, so callers must
			// keep that order.
			Long projectOID = TypeConvertor.toLong(paras.get(2));
			Long userID = TypeConvertor.toLong(paras.get(1));
			Long expType = TypeConvertor.toLong(paras.get(3));
            // All three IDs must be greater than zero; a zero or negative value raises message
            // PS_GANTTDATASERVICE000.
            if(projectOID.compareTo(0L) <= 0||userID.compareTo(0L) <= 0||expType.compareTo(0L)<= 0){
               MessageFacade.throwException("PS_GANTTDATASERVICE000");
            }
			return new PS_GanttDataAction().getGanttData(context, projectOID,userID,expType);
		}
		case "syncData": {
			JSONObject list=JSONObject.parseObject(TypeConvertor.toString(paras.get(1)));
			// A JSON object with no keys is rejected before the action runs; getTaskCode applies
			// the same check.
			if(list.size()==0){
				MessageFacade.throwException("PS_GANTTDATASERVICE001");
			}
			return new PS_GanttDataAction().ganttSyncData(context,list);
		}
		case "getTaskCode":{
			JSONObject list=JSONObject.parseObject(TypeConvertor.toString(paras.get(1)));
			if(list.size()==0){
				MessageFacade.throwException("PS_GANTTDATASERVICE001");
			}
			return new PS_GanttDataAction().getCode(list);
		}
		case "getWBSGanttData": {
			Long projectOID = TypeConvertor.toLong(paras.get(1));
			// The WBS chart needs only a positive project OID, taken from index 1.
			if(projectOID.compareTo(0L) <= 0){
				 throw new Exception("项目获取失败，请检查");
			}
			return new PS_WBSGanttDataAction().getGanttData(context, projectOID);
		}
		}
		return null;
	}
}
