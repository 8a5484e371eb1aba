/*
 * Keeps track of which system statuses are selected on a notification's status rows and builds a
 * display text from them. setSelect marks one status code as selected. If the notification has no
 * row for that code, it first creates one row for each status configured on the notification
 * object type. It then deselects every status that the object type lists as covered by the chosen
 * one. getSystemStatusText joins the captions of the selected rows, sorted by status code.
 */
package com.vellelia.erp.pm.function;

import com.vellelia.erp.basis.Constant4SystemStatus;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EGS_ObjectTypeCoverStatus;
import com.vellelia.erp.billentity.EGS_ObjectTypeStatus;
import com.vellelia.erp.billentity.EGS_SystemStatus;
import com.vellelia.erp.billentity.ObjectType;
import com.vellelia.erp.billentity.PM_Notification;
import com.vellelia.erp.billentity.SystemStatus;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NotificationStatusFormula extends EntityContextAction {

	public NotificationStatusFormula(RichDocumentContext _context) {
		super(_context);
	}

	public void setSelect(PM_Notification notification, String strCode) throws Throwable {
		// 判断单据中是否已有该状态
		List<EGS_ObjectSystemStatus4Bill> obss = EntityUtil.filter(notification.egs_objectSystemStatus4Bills(),
				"SystemStatusCode", strCode);
		// The object type is loaded by a fixed constant code; its status list and cover list drive
		// both the row creation and the deselection below.
		ObjectType oType = ObjectType.loader(_context).loadByCode(Constant4SystemStatus.Object_Type_PM_Notification);
		if (obss != null && obss.size() > 0) {
			obss.get(0).setIsStatusSelect(1);
		} else {
			@SuppressWarnings("unchecked")
			List<EGS_ObjectTypeStatus> l = oType.egs_objectTypeStatuss();

			// Each status configured for the object type gets one row, with code and caption
			// filled in; only the row whose code equals strCode is selected.
			for (EGS_ObjectTypeStatus os : l) {
				EGS_ObjectSystemStatus4Bill bill = notification.newEGS_ObjectSystemStatus4Bill();
				Long ssID = os.getSystemStatusID();
				bill.setSystemStatusID(ssID);

				SystemStatus status = SystemStatus.load(_context, ssID);
				bill.setSystemStatusCode(status.getCode());
				bill.setSystemStatusCaption(os.getCaption());

				if (status.getCode().equals(strCode)) {
					bill.setIsStatusSelect(1);
				} else {
					bill.setIsStatusSelect(0);
				}
			}
			// Filters again so that obss holds the newly created row for strCode, which the cover
			// lookup below reads.
			obss = EntityUtil.filter(notification.egs_objectSystemStatus4Bills(), "SystemStatusCode", strCode);
		} // else结束
		// Finds the object type's status entry that has the same SystemStatusID as the chosen row,
		// then takes the cover entries whose POID is that entry's OID.
		List<EGS_ObjectTypeCoverStatus> otcss = oType
				.egs_objectTypeCoverStatuss("POID",
						oType.egs_objectTypeStatuss("SystemStatusID", obss.get(0).getSystemStatusID()).get(0).getOID());
		if (otcss == null || otcss.size() == 0)
			return;
		for (EGS_ObjectTypeCoverStatus otcs : otcss) {
			EGS_SystemStatus egs_ss = EGS_SystemStatus.load(_context, otcs.getCoverSystemStatusID());
			// Each covered status is looked up by ID and deselected by its code.
			this.clearStatusSelect(notification, egs_ss.getCode());
		}
	}

	/**
	 * Only the first row with the given code is deselected.
	 */
	private void clearStatusSelect(PM_Notification notification, String strCode) throws Throwable {
		List<EGS_ObjectSystemStatus4Bill> obss = EntityUtil.filter(notification.egs_objectSystemStatus4Bills(),
				"SystemStatusCode", strCode);
		EGS_ObjectSystemStatus4Bill bill = obss.get(0);
		bill.setIsStatusSelect(0);
	}

	/**
	 * Keeps only rows with IsStatusSelect 1 and orders them by code with String.compareTo. For
	 * example, selected codes "REL" and "CRTD" come out as the caption of CRTD, then the caption
	 * of REL.
	 */
	public String getSystemStatusText(PM_Notification notification) throws Throwable {
		List<EGS_ObjectSystemStatus4Bill> obss = EntityUtil.filter(notification.egs_objectSystemStatus4Bills(),
				"IsStatusSelect", Integer.valueOf(1));
		// 依据状态代码系统排序
		Collections.sort(obss, new Comparator<EGS_ObjectSystemStatus4Bill>() {
			public int compareBySystemStatusCode(EGS_ObjectSystemStatus4Bill o1, EGS_ObjectSystemStatus4Bill o2) {
				try {
					return o1.getSystemStatusCode().compareTo(o2.getSystemStatusCode());
				} catch (Throwable e) {
					e.printStackTrace();
				}
				return -1;
			}

			@Override
			public int compare(EGS_ObjectSystemStatus4Bill o1, EGS_ObjectSystemStatus4Bill o2) {
				return compareBySystemStatusCode(o1, o2);
			}
		});
		// Each caption is followed by one space, so a non-empty result ends with a space, and the
		// result is an empty string when nothing is selected.
		String strResult = "";
		for (EGS_ObjectSystemStatus4Bill bill : obss) {
			if (bill.getIsStatusSelect() == 0)
				continue;
			strResult += bill.getSystemStatusCaption() + " ";
		}
		return strResult;
	}
}
