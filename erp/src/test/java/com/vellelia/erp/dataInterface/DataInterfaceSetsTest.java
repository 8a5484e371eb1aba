package com.vellelia.erp.dataInterface;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

import com.vellelia.erp.co.dataInterface.CODataInterfaceSet;
import com.vellelia.erp.fi.datainterface.ECSDataInterfaceSet;
import com.vellelia.erp.qm.dataInterface.QMDataInterfaceSet;
import com.vellelia.host.TestHost;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * The data interface sets of CO, expenses and QM as the gateway finds them (the sets that the service loader lists, by
 * the forms they serve), and the QM set's refusal to delete an inspection lot.
 */
public class DataInterfaceSetsTest {

	private static RichDocumentContext context(String formKey) throws Throwable {
		RichDocumentContext context = new RichDocumentContext(TestHost.context());
		context.setDocument(context.newDocument(formKey, null));
		DataInterfaceSetUtil.init();
		return context;
	}

	@Test
	public void eachFormIsServedByTheSetOfItsArea() throws Throwable {
		JSONObject data = new JSONObject();
		assertEquals(CODataInterfaceSet.class, DataInterfaceSetUtil.getDataInterfaceSetClass(context("CO_CostOrder"), data, "CO_CostOrder", "newCostOrder"));
		assertEquals(ECSDataInterfaceSet.class,
				DataInterfaceSetUtil.getDataInterfaceSetClass(context("ECS_ExpenseReimbursement"), data, "ECS_ExpenseReimbursement", "newForm"));
		assertEquals(QMDataInterfaceSet.class, DataInterfaceSetUtil.getDataInterfaceSetClass(context("QM_InspectionLot"), data, "QM_InspectionLot", "deleteForm"));
	}

	@Test
	public void anInspectionLotIsNotDeletedThroughTheInterface() throws Throwable {
		JSONObject data = new JSONObject().put("ERPPrimaryOID", 8_609_000_001L);
		RichDocumentContext context = context("QM_InspectionLot");
		Object set = new QMDataInterfaceSet(context, data, "QM_InspectionLot", "deleteForm");
		JSONObject result = (JSONObject) QMDataInterfaceSet.class.getMethod("deleteForm", Object.class, String.class).invoke(set, data, "QM_InspectionLot");
		assertEquals("false", String.valueOf(result.get("IsSuccess")));
		assertEquals("不支持删除。", result.get("ErrorInfo"));
	}
}
