/*
 * Formula helpers that work on the current document and its context. nowTime and toTime return
 * times as HHmmss strings, and nowTime keeps one fixed value for each new document within a
 * thread. addDelayEventAfterSave and addDelaySaveBill queue callbacks in the context parameter
 * _DelaySaveBills. The callbacks run only when doDelaySaveBill is called later.
 */
package com.vellelia.erp.pm.function;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class PMCommonFormula extends EntityContextAction {

	private static final String NOWTIME_PREFIX = "PM_NOWTIME_";

	public PMCommonFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 当前时间，新单据在同一线程内按OID缓存
	 */
	public String nowTime() throws Throwable {
		String strNowTime;
		// For a new document, the first value is cached in thread-local data under PM_NOWTIME_
		// plus the document's OID, so repeated calls in the same thread return the same time. A
		// saved document gets the current time on every call.
		if (getDocument().isNew()) {
			long oid = getDocument().getOID();
			String formKey = NOWTIME_PREFIX + oid;
			Object nowTimeObj = RichDocumentDefaultCmd.getThreadLocalData(formKey);

			if (nowTimeObj != null) {
				strNowTime = TypeConvertor.toString(nowTimeObj);
			} else {
				strNowTime = ERPDateUtil.format(ERPDateUtil.getNowTime(), "HHmmss");
				RichDocumentDefaultCmd.setThreadLocalData(formKey, strNowTime);
			}
		} else {
			strNowTime = ERPDateUtil.format(ERPDateUtil.getNowTime(), "HHmmss");
		}
		return strNowTime;
	}

	public String toTime(Timestamp ts) {
		if (ts == null) {
			return null;
		}
		return ERPDateUtil.format(ts, "HHmmss");
	}

	public Timestamp toDateTime(Long date, String time) throws Throwable {
		return PMCommonUtils.toDateTime(date, time);
	}

	interface ICallBackAfterSave {
		void callBack() throws Throwable;
	}

	/**
	 * 登记延时回调
	 */
	public void addDelayEventAfterSave(ICallBackAfterSave cb) {
		final String key = "_DelaySaveBills";
		// The list is created and stored on first use, and later calls append to it, so callbacks
		// run in the order they were registered.
		Object p = _context.getPara(key);
		List<ICallBackAfterSave> list;
		if (p instanceof List) {
			list = (List<ICallBackAfterSave>) p;
		} else {
			list = new ArrayList<>();
			_context.setPara(key, list);
		}
		list.add(cb);
	}

	/**
	 * 延时保存单据
	 */
	public void addDelaySaveBill(AbstractBillEntity bill) {
		// The bill is not saved now; it is saved when doDelaySaveBill runs the queued callback.
		addDelayEventAfterSave(() -> save(bill));
	}

	/**
	 * 执行并清除已登记的延时回调
	 */
	public void doDelaySaveBill() throws Throwable {
		Object p = _context.getPara("_DelaySaveBills");
		if (p instanceof List) {
			// The parameter is removed before any callback runs. A callback that registers another
			// callback therefore starts a new list, which this call does not run. If a callback
			// throws, the remaining callbacks are skipped and dropped.
			_context.removePara("_DelaySaveBills");
			List<ICallBackAfterSave> list = (List<ICallBackAfterSave>) p;
			for (ICallBackAfterSave item : list) {
				item.callBack();
			}
		}
	}

	public String getJSONDocAdvancedQueryString() throws Throwable {
		String formKey = IDLookup.getSourceKey(getDocument().getMetaForm());
		String paramKey = "";
		// Only these three forms are mapped; any other form key ends in an AssertionError.
		if (formKey.equals("PM_NotificationQuery")) {
			paramKey = "Cond_PM_NotificationQuery";
		} else if (formKey.equals("PM_MaintOrderList_Rpt")) {
			paramKey = "Cond_PM_MaintenanceOrderInfoQuery";
		} else if (formKey.equals("PM_DisplayTaskListQuery")) {
			paramKey = "Cond_PM_DisplayTaskList";
		} else {
			throw new AssertionError();
		}

		// This overload reads the _JSONStrDocPara parameter, parses it with paramKey as the form
		// key, and removes the parameter. A missing document or a missing advancedqueryvalue gives
		// "".
		RichDocument jsonDoc = PMCommonUtils.getJSONStrDocPara(_context, paramKey);

		if (jsonDoc != null) {
			Object obj = jsonDoc.getExpandData("advancedqueryvalue");

			if (obj != null) {
				return obj.toString();
			}
		}

		return "";
	}

	//抛出必填字段异常
	public void pmRequiredCheckException(String formKey, String gridCellKey) throws Throwable {
		// Finds the grid cell's caption in the named form's metadata and formats it for the
		// current environment before raising the message with it.
		MetaForm metaForm = getMidContext().getMetaFactory().getMetaForm(formKey);
		IDLookup currIDLookup = IDLookup.getIDLookup(metaForm);
		String fieldCaption = currIDLookup.getGridCellByKey(gridCellKey).getCaption();
		fieldCaption = ERPStringUtil.formatMessage(getEnv(), fieldCaption);
		MessageFacade.throwException("PM_MEASUREMENTDOCUMENT002", fieldCaption);
	}

}
