/*
 * Captures a document as simulation data for the current thread, when the thread carries a
 * simulation map.
 */
package com.vellelia.erp.basis.simulate;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.util.Map;

import org.json.JSONObject;

public class SimulateFormula {

	public static void addSimulateData(String formKey, RichDocument doc) throws Throwable {
		Map<String, JSONObject> map = (Map<String, JSONObject>) RichDocumentDefaultCmd.getThreadLocalData("SimulateDocumentMap");
		// With no map on the thread, nothing is recorded.
		if (map != null) {
			JSONObject data = new JSONObject();
			data.put("formKey", formKey);

			/* 适应会计凭证，默认按会计凭证的方式显示 */
			if ("FI_Voucher".equalsIgnoreCase(formKey)) {
				Object o = doc.getHeadFieldValue("DisplayStyle");
				if (o == null) {
					doc.setHeadFieldValue("DisplayStyle", 0);
				}
			}

			doc.setNormal();
			data.put("doc", doc.toJSON());

			Paras para = new Paras();
			// The stored parameters mark the entry as a simulation through IsSimulate.
			para.put("IsSimulate", true);
			data.put("para", para.toJSON());

			map = (Map<String, JSONObject>) RichDocumentDefaultCmd.getThreadLocalData("SimulateDocumentMap");
			Long operatorID = doc.getContext().getEnv().getUserID();
			// Entries are keyed by user and form, so "42_FI_Voucher" is overwritten by a later
			// voucher from the same user.
			map.put(operatorID + "_" + formKey, data);
			RichDocumentDefaultCmd.setThreadLocalData("SimulateDocumentMap", map);
		}
	}
}
