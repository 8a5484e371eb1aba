/*
 * Turns the range fields of an actual-cost recalculation selection into a JSON criteria object and
 * passes it to COVoucherProcess.reGenCOVoucher, which either queries error-log rows or regenerates
 * CO posting vouchers. The flags OptQuery and SelectedExecute choose the mode. getErrLogResult
 * queries, reGenCOVoucherBySelected regenerates only the checked result rows, and
 * reGenCOVoucher(boolean) runs the regeneration now or schedules it as a background task. The
 * resulting CO_ReCalcActualCostResult is either opened in a new form through a "NewFormShow" UI
 * command or saved against a background record OID. getPlanPrice is a static lookup that the
 * order-confirmation converter uses for pricing.
 */
package com.vellelia.erp.co.voucher;

import com.vellelia.erp.billentity.CO_ReCalcActualCostResult;
import com.vellelia.erp.billentity.CO_ReCalcActualCostSelection;
import com.vellelia.erp.billentity.ECO_ActivityTypePricePlan;
import com.vellelia.erp.billentity.ECO_ReCalcActualCost;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.backgroundtask.ERPBackgroundUtils;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 计算实际成本后处理 
 *
 */
public class COVoucherProcessFormula extends EntityContextAction {
	public COVoucherProcessFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Loads the single activity-type price plan row that matches all seven keys (controlling area,
	 * version, year, period, cost center, activity type, object currency), or returns null when no
	 * row matches.
	 */
	public static ECO_ActivityTypePricePlan getPlanPrice(RichDocumentContext _context, Long ControllingAreaID, Long VersionID,
			Long CostCenterID, int FiscalYear, int FiscalPeriod, Long ActivityTypeID, Long ObjectCurrencyID)
			throws Throwable {
		ECO_ActivityTypePricePlan plan = ECO_ActivityTypePricePlan.loader(_context)
				.ControllingAreaID(ControllingAreaID).VersionID(VersionID).FiscalYear(FiscalYear)
				.FiscalPeriod(FiscalPeriod).CostCenterID(CostCenterID).ActivityTypeID(ActivityTypeID)
				.ObjectCurrencyID(ObjectCurrencyID).load();
		if (plan == null) {
			return null;
		}
		return plan;
	}
	
	/**
	 * 通过查询条件表获取过账失败日志的查询条件参数值
	 */
	public JSONObject getSearchSelection(CO_ReCalcActualCostSelection selection) throws Throwable {
		// Each criterion is written as a from/to pair, with the To-prefixed or To-suffixed key as
		// the upper bound, so the processor can filter by ranges.
		JSONObject selectionObj = new JSONObject();
		
		selectionObj.put("OrderCategory", selection.getOrderCategory());      // 订单类别 
		selectionObj.put("OrderCategoryTo", selection.getOrderCategoryTo());
		selectionObj.put("OrderID", selection.getOrderID());     			 // 订单
		selectionObj.put("ToOrderID", selection.getToOrderID());
		selectionObj.put("ConfirmDocumentNumber", selection.getConfirmDocumentNumber());  	 // 确认文件号码
		selectionObj.put("ToConfirmDocumentNumber", selection.getToConfirmDocumentNumber());
		selectionObj.put("ConfirmNumber", selection.getConfirmNumber());           // 确认计数器
		selectionObj.put("ToConfirmNumber", selection.getToConfirmNumber());
		selectionObj.put("ConfirmDate", selection.getConfirmDate());               // 确认日期
		selectionObj.put("ToConfirmDate", selection.getToConfirmDate());
		selectionObj.put("ConfirmTime", selection.getConfirmTime());               // 确认的输入时间
		selectionObj.put("ToConfirmTime", selection.getToConfirmTime());
		selectionObj.put("ConfirmCreator", selection.getConfirmCreator());         // 确认创建者
		selectionObj.put("ToConfirmCreator", selection.getToConfirmCreator());
		
		return selectionObj;
	}

	/**
	 * 查看错误日志结果
	 */
	public void getErrLogResult() throws Throwable {
		CO_ReCalcActualCostSelection selection = CO_ReCalcActualCostSelection.parseDocument(getDocument());
		JSONObject selectionObj = getSearchSelection(selection);
		selectionObj.put("OptQuery", true);   // true:查询  false:生成
		selectionObj.put("SelectedExecute", false); 
		// A null recordOID makes the two-argument overload show the result in a new form rather
		// than save it as a background record.
		reGenCOVoucher(selectionObj, null);
	}

	/**
	 * 根据错误结果重新生成成本对象过账凭证
	 */
	public void reGenCOVoucherBySelected() throws Throwable {
		CO_ReCalcActualCostResult fromResult = CO_ReCalcActualCostResult.parseDocument(getDocument());
		// The selection is a freshly created entity rather than the open document, so the range
		// criteria carry only its initial values; the ConfirmErrID list put in below is what
		// narrows this run.
		CO_ReCalcActualCostSelection selection = this.newBillEntity(CO_ReCalcActualCostSelection.class);
		JSONObject selectionObj = getSearchSelection(selection);
		selectionObj.put("OptQuery", false);      // true:查询  false:生成
		selectionObj.put("SelectedExecute", true);   
		List<Long> selectedList = new ArrayList<Long>();
		for(ECO_ReCalcActualCost eco_costCost: fromResult.eco_reCalcActualCosts()) {
			// Only rows whose SelectField equals 1 are collected; if none are checked, an empty ID
			// list is still sent.
			if(eco_costCost.getSelectField() == 1) {
				selectedList.add(eco_costCost.getConfirmErrID());
			}
		}
		selectionObj.put("ConfirmErrID", selectedList);     // 记录id列表
		CO_ReCalcActualCostResult coResult = null;
		try {
	        coResult = new COVoucherProcess(_context).reGenCOVoucher(this, selectionObj);
        } catch(Exception e) {
        	// Any Exception from the processor is rethrown as an ERPException built from its
        	// message text alone.
        	ERPException e1 = new ERPException(getEnv(), e.getMessage());
        	throw e1;
        }
		JSONObject loaderjson = new JSONObject();
		Paras para = new Paras();
		loaderjson.put("formKey", "CO_ReCalcActualCostResult");					// 单据标识
		loaderjson.put("doc", coResult.document.toJSON());						// 单据数据
		loaderjson.put("para", para.toJSON());		
        // Opens the recalculation result form with the returned document's data and empty
        // parameters.
        this.getDocument().appendUICommand(new  UICommand("NewFormShow", loaderjson));
        return;
	}
	
	/**
	 * 生成CO凭证
	 * @throws Throwable 
	 */
	public void reGenCOVoucher(boolean isBackgroundTask) throws Throwable {
		CO_ReCalcActualCostSelection selection = CO_ReCalcActualCostSelection.parseDocument(getDocument());
		JSONObject selectionObj = getSearchSelection(selection);
		selectionObj.put("OptQuery", false);  // true:查询  false:生成
		selectionObj.put("SelectedExecute", false); 
		if (isBackgroundTask) {
			String description = ERPStringUtil.formatMessage(getEnv(), "执行计算实际成本后处理");
			// Registers an immediate task under this class and the method name "reGenCOVoucher",
			// with the criteria object and the current user ID as arguments.
			ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(_context, COVoucherProcessFormula.class.getName(),
					"reGenCOVoucher", description, selectionObj, getEnv().getUserID(), "immediately", null, null, null);
		} else {
			reGenCOVoucher(selectionObj, null);
		}
	}
	
	// 生成CO过账凭证
	public String reGenCOVoucher(Object obj, String recordOID) throws Throwable {
		CO_ReCalcActualCostResult result = this.newBillEntity(CO_ReCalcActualCostResult.class);
		String description = ERPStringUtil.formatMessage(getEnv(), "执行计算实际成本后处理");
		CO_ReCalcActualCostResult coResult = null;
		try {
	        coResult = new COVoucherProcess(_context).reGenCOVoucher(this, (JSONObject) obj);
        } catch(Exception e) {
        	ERPException e1 = new ERPException(getEnv(), e.getMessage());
        	throw e1;
        }
		if (StringUtil.isBlankOrNull(recordOID)) {
			JSONObject loaderjson = new JSONObject();
			Paras para = new Paras();
			loaderjson.put("formKey", "CO_ReCalcActualCostResult");				// 单据标识
			loaderjson.put("doc", coResult.document.toJSON());					// 单据数据
			loaderjson.put("para", para.toJSON());		
	        this.getDocument().appendUICommand(new  UICommand("NewFormShow", loaderjson));
		} else {
			// 保存后进入后台任务,需要设定Document为普通类型
			coResult.document.setNormal();
			ERPBackgroundUtils.SaveBackgroundRecord(coResult.document.getContext(), recordOID, "CO_ReCalcActualCostResult",
					coResult.getOID(), description);
		}
		// The same message text is returned on both paths.
		return MessageFacade.getMsgContent("CO_COVOUCHERFORMULA014");
	}
}
