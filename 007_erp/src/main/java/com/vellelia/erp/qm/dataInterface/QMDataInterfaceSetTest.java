/*
 * Exercises QMDataInterfaceSet by hand on the inspection-lot form. One method creates a lot from
 * fixed field values; the other loads an existing lot by document number and changes its
 * inspection dates. Each builds the set with the same JSON, form key and operation name it then
 * calls, and returns the text from DataInterfaceSetUtil.dealResult.
 */
package com.vellelia.erp.qm.dataInterface;

import com.vellelia.erp.billentity.EQM_InspectionLot;
import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import org.json.JSONObject;

/**
 * 测试,交付时不要
 *
 */
@Deprecated
public class QMDataInterfaceSetTest extends EntityContextAction {

	public QMDataInterfaceSetTest(RichDocumentContext _context) {
		super(_context);
	}

	public String inspectionLot_new() throws Throwable {
		JSONObject json = new JSONObject();
		json.put("PlantID", "1002");
		json.put("InspectionLotOriginID", "04");
		json.put("InspectionTypeID", "04");
		json.put("DynProductionOrderID", "PP_PO000001");
		json.put("InspectionLotQuantity", "10");

		// 创建
		JSONObject result = new QMDataInterfaceSet(this._context, json, "QM_InspectionLot", "newForm").newForm(json, "QM_InspectionLot");
		// 解析结果
		String info = DataInterfaceSetUtil.dealResult(result);

		return info;
	}

	public String inspectionLot_update() throws Throwable {
		EQM_InspectionLot ill = EQM_InspectionLot.loader(_context).DocumentNumber("04000001").load();
		// A missing lot stops with ERPException before any JSON is built or sent.
		if (ill == null) {
			throw new ERPException(this.getEnv(), "04000001检验批不存在");
		}

		JSONObject json = new JSONObject();
		// The loaded lot's SOID goes in as ERPPrimaryOID, and only the two date fields are
		// supplied alongside it.
		json.put("ERPPrimaryOID", ill.getSOID());

		json.put("InspectionStartDate", "20220520");
		json.put("InspectionEndDate", "20220522");

		// 修改
		JSONObject result = new QMDataInterfaceSet(this._context, json, "QM_InspectionLot", "modifyForm").modifyForm(json, "QM_InspectionLot");

		// 解析结果
		String info = DataInterfaceSetUtil.dealResult(result);

		return info;
	}

}
