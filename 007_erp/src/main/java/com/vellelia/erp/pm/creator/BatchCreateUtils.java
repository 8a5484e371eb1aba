/*
 * Builds the callbacks that fill in each equipment or functional location created in a batch. Each
 * getInstance overload returns an anonymous ICreateCallBack that captures its specific creator and
 * the shared EPM_BatchCreator. When onCreated fires, batch-level values such as notes, the batch
 * OID and category settings are copied into the new record. Then IBatchCreateExtensionPoint
 * extensions run with both the child context and the creator form's context. Only the equipment
 * callback also uses the pre-creation hook, where it sets the equipment category.
 */
package com.vellelia.erp.pm.creator;

import com.vellelia.erp.billentity.EPM_BatchCreator;
import com.vellelia.erp.billentity.PM_BatchEquipmentCreator;
import com.vellelia.erp.billentity.PM_BatchFunctionalLocationCreator;
import com.vellelia.erp.billentity.PM_Equipment;
import com.vellelia.erp.billentity.PM_FunctionalLocation;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.cglib.ExtensionProxy;
import com.vellelia.erp.intero.ExtensionPoint;
import com.vellelia.erp.pm.intero.IBatchCreateExtensionPoint;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

public class BatchCreateUtils {
	/**
	 * 获取设备创建回调
	 * 
	 * @param equipmentCreator
	 * @param batchCreator
	 * @return
	 */
	public static ICreateCallBack<PM_Equipment> getInstance(PM_BatchEquipmentCreator equipmentCreator,
			EPM_BatchCreator batchCreator) {
		// The callback is the raw type, so onCreated receives an AbstractBillEntity and casts it.
		// A bill that is not a PM_Equipment fails with a ClassCastException when the cast runs.
		return new ICreateCallBack() {

			@Override
			public void beforeSetOnCreated(RichDocument doc) throws Throwable {
				// The interface default does nothing, so the category assignment is the only thing
				// this hook actually does.
				ICreateCallBack.super.beforeSetOnCreated(doc);
				doc.setHeadFieldValue("EquipmentCategoryID",
						equipmentCreator.getEquipmentCategoryID());
			}

			@Override
			public void onCreated(RichDocument doc, RichDocumentContext childContext, AbstractBillEntity childBill)
					throws Throwable {
				fillEquipment(doc, childContext, (PM_Equipment) childBill);
			}

			private void fillEquipment(RichDocument doc, RichDocumentContext childContext, PM_Equipment pm_Equipment)
					throws Throwable {
				doc.setHeadFieldValue("BatchCreateOID", batchCreator.getOID());
				// The plant comes from the creator only when the batch has no source object,
				// meaning an OID of zero or less. With a source OID such as 1001, the plant field
				// is not set here.
				if (batchCreator.getSourceObjectOID() <= 0l) {
					doc.setHeadFieldValue("MaintPlantID", equipmentCreator.getMaintenancePlantID());
				}
				doc.setHeadFieldValue("EquipmentNotes", batchCreator.getNotes());
				DataTable table = doc.getDataTable("EPP_ProductionResourceTool");
				// An empty tool table first gets one detail row, so that row 0 exists for the
				// TaskListUsageID write below.
				if (table.isEmpty()) {
					doc.appendDetail("EPP_ProductionResourceTool");
				}
				table.setLong(0, "TaskListUsageID", batchCreator.getTaskListUsageID());
				// Extensions run only after all fields above are set, so they see the filled
				// document.
				invokeCreateExtensions(childContext, equipmentCreator.document.getContext(), batchCreator);

			}
		};
	}

	/**
	 * 获取功能位置创建回调
	 * 
	 * @param locationCreator
	 * @param batchCreator
	 * @return
	 */
	public static ICreateCallBack<PM_FunctionalLocation> getInstance(PM_BatchFunctionalLocationCreator locationCreator,
			EPM_BatchCreator batchCreator) {
		return new ICreateCallBack() {

			@Override
			public void onCreated(RichDocument doc, RichDocumentContext childContext, AbstractBillEntity childBill)
					throws Throwable {
				fillFunctionalLocation(doc, childContext, (PM_FunctionalLocation) childBill);
			}

			// This writes straight to the bill entity's setters, whereas the equipment path writes
			// head fields on the RichDocument.
			private void fillFunctionalLocation(RichDocument doc, RichDocumentContext childContext,
					PM_FunctionalLocation pm_FunctionalLocation) throws Throwable {
				pm_FunctionalLocation.setStructureIdentificationID(locationCreator.getStructureIdentificationID());
				pm_FunctionalLocation.setFunctionalLocationCategoryID(locationCreator.getFunctionalLocationCategoryID());
				pm_FunctionalLocation.setNotes(batchCreator.getNotes());
				pm_FunctionalLocation.setBatchCreateOID(batchCreator.getOID());
				invokeCreateExtensions(childContext, locationCreator.document.getContext(), batchCreator);
			}
		};
	}

	/**
	 * Every call creates a new ExtensionExport, so no override flag carries over from one created
	 * record to the next. Each extension receives a context wrapped by ExtensionProxy, along with
	 * the unwrapped target context.
	 */
	private static void invokeCreateExtensions(RichDocumentContext context, RichDocumentContext targetContext,
			EPM_BatchCreator batchCreator) {
		ExtensionExport export = new ExtensionExport();
		ExtensionPoint.invoke(IBatchCreateExtensionPoint.class,
				point -> point.onCreated(new ExtensionProxy(context).getRichDocumentContext(), targetContext, batchCreator, export));
		if (export.isOverride()) {
			return;
		}
	}
}
