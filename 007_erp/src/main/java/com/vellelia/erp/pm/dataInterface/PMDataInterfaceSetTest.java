/*
 * Builds fixed JSON payloads and drives PMDataInterfaceSet through three calls: creating a
 * measurement document, creating an equipment record and modifying that equipment. Each method
 * builds the set with the same data, form key and operation name it then passes to newForm or
 * modifyForm, and returns the string that DataInterfaceSetUtil.dealResult makes from the
 * JSONObject result.
 */
package com.vellelia.erp.pm.dataInterface;

import com.vellelia.erp.billentity.EMM_SNNumberHead;
import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import org.apache.commons.lang3.ObjectUtils;
import org.json.JSONObject;

public class PMDataInterfaceSetTest extends EntityContextAction {
	public PMDataInterfaceSetTest(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Dates are eight-digit year-month-day strings and the time is a six-digit hour-minute-second
	 * string, as in 20231123 and 092705.
	 */
	public String newMeasurementDocument() throws Throwable {
		JSONObject data = new JSONObject();
		data.put("MeasuringPointSOID", "000001");
		data.put("MeasurementDate", "20231123");
		data.put("MeasurementIntTime", "092705");
		data.put("Difference", "3000");
		data.put("ValuationCode", "0010");
		data.put("MeasDocShortText", "初始化读数");
		// The operation name given here, newForm, matches the method called on the next line;
		// changing one without the other leaves them out of step.
		PMDataInterfaceSet dataInterfaceSet = new PMDataInterfaceSet(_context, data, "PM_MeasurementDocument",
				"newForm");
		JSONObject result = dataInterfaceSet.newForm(data, "PM_MeasurementDocument");
		return DataInterfaceSetUtil.dealResult(result);
	}

	public String newEquipment() throws Throwable {
		JSONObject data = new JSONObject();
		data.put("EquipmentCategoryID", "M");
		data.put("DocumentNumber", "0001");
		data.put("ValidStartDate", "20240116");
		data.put("EquipmentNotes", "接口测试创建设备");
		data.put("TechnicalObjectID", "1000");
		data.put("StartDate", "20240116");
		// Acquisition value, construction year and construction month go in as numbers, while
		// every other field, even numeric-looking codes, is a string.
		data.put("AcquistnValue", 1000);
		data.put("ValueCurrencyID", "CNY");
		data.put("AcquistionDate", "20240116");
		data.put("Manufacturer", "东风快递");
		data.put("ManufCountryID", "CN");
		data.put("ModelNumber", "XXX-XX-XX");
		data.put("ConstYear", 2024);
		data.put("ConstMon", 1);
		data.put("ManufacturerSerialNumber", "CN-DF-0001");
		data.put("MaintPlantID", "1001");
		data.put("Room", "7018");
		PMDataInterfaceSet dataInterfaceSet = new PMDataInterfaceSet(_context, data, "PM_Equipment", "newForm");
		JSONObject result = dataInterfaceSet.newForm(data, "PM_Equipment");
		return DataInterfaceSetUtil.dealResult(result);
	}

	public String modifyEquipment() throws Throwable {
		JSONObject data = new JSONObject();
		// Looks up the equipment header by document number 0001, the same number newEquipment
		// sends, so this only succeeds once such a record exists; an empty lookup throws an
		// exception before anything is sent.
		EMM_SNNumberHead head = EMM_SNNumberHead.loader(this.getMidContext()).DocumentNumber("0001").load();
		if (ObjectUtils.isEmpty(head)) {
			throw new Exception("错误的单据编号");
		}
		// The modify payload names the record by its OID under ERPPrimaryOID rather than by
		// document number, and it carries only the fields to change.
		data.put("ERPPrimaryOID", head.getOID());
		data.put("EquipmentNotes", "接口测试修改设备");
		data.put("TechnicalObjectID", "1000");
		data.put("StartDate", "20240216");
		data.put("AcquistnValue", 1111);
		data.put("ValueCurrencyID", "CNY");
		data.put("AcquistionDate", "20240216");
		data.put("Manufacturer", "花果山");
		data.put("ManufCountryID", "CN");
		data.put("ModelNumber", "HHH-XX-XX");
		data.put("ConstYear", 2024);
		data.put("ConstMon", 2);
		data.put("ManufacturerSerialNumber", "CN-HGS-0001");
		PMDataInterfaceSet dataInterfaceSet = new PMDataInterfaceSet(_context, data, "PM_Equipment", "modifyForm");
		JSONObject result = dataInterfaceSet.modifyForm(data, "PM_Equipment");
		return DataInterfaceSetUtil.dealResult(result);
	}
}
