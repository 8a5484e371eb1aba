/*
 * Completes the notification held in the current context. The reference date given through the
 * setter becomes the reference, completion and plan completion date, then a status activity is
 * executed and the notification is saved. Callers create it with newInstance, chain the two
 * setters, then call complete.
 */
package com.vellelia.erp.pm.notification;

import com.vellelia.erp.basis.status.StatusFormula;
import com.vellelia.erp.billentity.PM_Notification;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pm.function.PMCommonUtils;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class NotificationOperation extends EntityContextAction {
	
	private NotificationOperation(RichDocumentContext context) {
		super(context);
	}
	
	Long referenceDate = 0L;
	String referenceTime = null;
	
	public static NotificationOperation newInstance(RichDocumentContext context) {
		return new NotificationOperation(context);
	}
	
	public NotificationOperation setReferenceDate(Long referenceDate) {
		this.referenceDate = referenceDate;
		return this;
	}
	
	public NotificationOperation setReferenceTime(String referenceTime) {
		this.referenceTime = referenceTime;
		return this;
	}
	
	public void complete() throws Throwable {
		PM_Notification notification = PM_Notification.parseEntity(this._context);
		notification.setReferenceDate(this.referenceDate);
		// The reference time is written only when a time string was set, combined with the
		// reference date into one date-time value.
		if (this.referenceTime != null) {
			notification.setReferenceTime(PMCommonUtils.toDateTime(this.referenceDate, this.referenceTime));
		}
		notification.setCompletionDate(this.referenceDate);
		notification.setMaintenancePlanCompletionDate(this.referenceDate);
		
		new StatusFormula(notification.document.getContext()).execActivity("PMM4", "QMI");
		save(notification);
	}

}
