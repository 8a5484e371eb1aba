/*
 * Keeps per-thread maps of simulated document snapshots in RichDocumentDefaultCmd's thread-local
 * data, and the presence of a map is what switches simulation on. startSimulate must run before
 * addSimulateData records anything. endSimulate turns the voucher entry into a NewFormShow UI
 * command, drops the map and rolls the context back.
 */
package com.vellelia.erp.simulate;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SimulateFormula {
	
	/**
	 * Does nothing without the map. The form key is the table key up to its first hyphen, so
	 * FI_Voucher-1 gives FI_Voucher; a key with no hyphen, or one that starts with a hyphen, is
	 * used whole.
	 */
	public static void addSimulateData(String tableKey, RichDocument settleUnitDoc) throws Throwable {
		if(isSimulate()) {
			JSONObject jsonValue = new JSONObject();
			int idx = tableKey.indexOf("-");
			String formKey = tableKey;
			if(idx > 0) {
				formKey = tableKey.substring(0, idx);
			}
			jsonValue.put("formKey", formKey);
			settleUnitDoc.setNormal();
			// Default values are applied before toJSON, so the snapshot includes them.
			RichDocumentUtil.dealDefaultValue(settleUnitDoc.getContext(), settleUnitDoc, null, settleUnitDoc.isNew());
			jsonValue.put("doc", settleUnitDoc.toJSON());
			
			Paras paras = new Paras();
			paras.put("IsSimulate", true);
			jsonValue.put("para", paras.toJSON());
			
			Map<String, JSONObject> simulateDocumentMap = (Map<String, JSONObject>) RichDocumentDefaultCmd.getThreadLocalData("SimulateDocumentMap");
			// A repeated table key gets -Document_ plus the document OID as a suffix, so the
			// earlier snapshot is kept.
			if(simulateDocumentMap.containsKey(tableKey)) {
				tableKey += "-" + "Document" + "_" + settleUnitDoc.getOID();
			}
			simulateDocumentMap.put(tableKey, jsonValue);
			RichDocumentDefaultCmd.setThreadLocalData("SimulateDocumentMap", simulateDocumentMap);		
		}
	}
	
	public static boolean isSimulate() {
		Map<String, JSONObject> simulateDocumentMap = (Map<String, JSONObject>) RichDocumentDefaultCmd.getThreadLocalData("SimulateDocumentMap");
		
		if(simulateDocumentMap != null) {
			return true;
		}
		return false;	
	}	
	
	public static boolean isImportSimulate() {
		Map<String, JSONObject> importSimulateDocumentMap = (Map<String, JSONObject>) RichDocumentDefaultCmd.getThreadLocalData("ImportSimulateDocumentMap");
		
		if(importSimulateDocumentMap != null) {
			return true;
		}
		return false;	
	}
	
	public static void startSimulate() {
		RichDocumentDefaultCmd.setThreadLocalData("SimulateDocumentMap", new HashMap<String, JSONObject>());
	}
	
	public static void endSimulate(RichDocumentContext docContext) throws Throwable {
		Map<String, JSONObject> simulateDocumentMap = (Map<String, JSONObject>) RichDocumentDefaultCmd.getThreadLocalData("SimulateDocumentMap");
		// Dirty records of this context and of any parent context are cleared first.
		if(simulateDocumentMap != null) {
			docContext.getDocumentRecordDirty().clearDirtyData();
			if(docContext.getParentContext() != null){
				((RichDocumentContext) docContext.getParentContext()).getDocumentRecordDirty().clearDirtyData();
			}

			if(!simulateDocumentMap.isEmpty()) {
				JSONObject jsonValue = null;
				// An exact FI_Voucher key wins. Otherwise the first key containing it is used, and
				// among several such keys the HashMap iteration order decides.
				String key = "FI_Voucher";
				if(simulateDocumentMap.containsKey(key)) {
					jsonValue = simulateDocumentMap.get(key);
				} else {
					for(String _key: simulateDocumentMap.keySet()) {
						if(_key.contains(key)) {
							key = _key;
							jsonValue = simulateDocumentMap.get(key);
							break;
						}
					}
				}
				if(jsonValue != null) {
					RichDocument document = docContext.getRichDocument();
					// The command goes to the parent document when the form type is 2 or the
					// context has a parent.
					if(2 == document.getMetaForm().getFormType().intValue() || docContext.getParentContext() != null) {
						document = docContext.getParentDocument();
					} 
					document.appendUICommand(new UICommand("NewFormShow", jsonValue));
				}
			}
			
	    	// The map is removed before rollback, so isSimulate is false from here on.
	    	SimulateFormula.removeSimulate();
	    	docContext.rollback();
		}
	}
	
	public static void startImportSimulate() {
		RichDocumentDefaultCmd.setThreadLocalData("ImportSimulateDocumentMap", new HashMap<String, JSONObject>());
	}
	
	/**
	 * Rolls back only when the import map is empty. This class never fills that map or removes it,
	 * so isImportSimulate stays true afterwards.
	 */
	public static void endImportSimulate(RichDocumentContext docContext) throws Throwable {
		Map<String, JSONObject> importSimulateDocumentMap = (Map<String, JSONObject>) RichDocumentDefaultCmd.getThreadLocalData("ImportSimulateDocumentMap");
		if(importSimulateDocumentMap != null) {
			if(importSimulateDocumentMap.isEmpty()) {
				docContext.rollback();
			}
		}
	}
	
	public static void removeSimulate() {
		RichDocumentDefaultCmd.setThreadLocalData("SimulateDocumentMap", null);
	}
}
