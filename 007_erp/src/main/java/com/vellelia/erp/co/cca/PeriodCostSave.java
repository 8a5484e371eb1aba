/*
 * Runs deferred cost calculations after a service finishes, using order lists that code inside the
 * service registered in a thread-local map. preProcess installs an empty map under the
 * thread-local key, and finalProcess reads it back. The ORH, ORI and ORG lists are processed in
 * that order on one cloned context, which is committed once or rolled back on failure, and the
 * thread-local entry is cleared in every outcome.
 */
package com.vellelia.erp.co.cca;

import com.vellelia.erp.co.formula.PMOrderCostFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.ICustomServiceFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.ObjectUtils;

// 服务完成后，按线程中登记的 ORH ORI ORG 数据执行期间成本计算
public class PeriodCostSave implements ICustomServiceFilter {

	@Override
	public void preProcess(IServiceContext iServiceContext, Map<String, Object> map) {
		// 服务开始时在线程中登记空的 Map，服务中保存的 CO 凭证在其中登记所涉订单（ProductionOrderMonthlySettle.genPeriodDataAfterCommit）
		RichDocumentDefaultCmd.setThreadLocalData("COVoucherAfterSave", new HashMap<String, Object>());
	}

	@Override
	public void postProcess(IServiceContext iServiceContext, Map<String, Object> map) {

	}

	@Override
	public void errorProcess(IServiceContext iServiceContext, Map<String, Object> map, Throwable throwable) {

	}

	/**
	 * 服务完成之后的后置操作
	 */
	@Override
	public void finalProcess(IServiceContext iServiceContext, Map<String, Object> map) throws Throwable {
		// 期间费用结转保存存放 Map
		Map<String, Object> COVoucherAfterSaveMap = (Map<String, Object>) RichDocumentDefaultCmd.getThreadLocalData("COVoucherAfterSave");

		// Null when preProcess did not run on this thread or an earlier finalProcess already
		// cleared the entry; nothing is computed and nothing is cleared.
		if (COVoucherAfterSaveMap == null) {
			return;
		}

		RichDocumentContext richDocumentContextLocal = null;
		try {
			boolean registerVoucher = false; // 凭证相关参数

			if (COVoucherAfterSaveMap != null) {
				// The outer map is only a holder: the calculation data sits as a nested map under
				// the same key, so a holder left empty means no voucher registered anything.
				registerVoucher = COVoucherAfterSaveMap.containsKey("COVoucherAfterSave");
			}

			if (registerVoucher) { // 期间费用结转
				RichDocumentContext richDocumentContext = null;
				if (iServiceContext instanceof RichDocumentContext) {
					richDocumentContext = (RichDocumentContext) iServiceContext;
				} else if (iServiceContext instanceof DefaultContext) {
					// A plain DefaultContext is wrapped, and only this wrapper is remembered for
					// closing; a context received as RichDocumentContext is not closed here.
					richDocumentContext = new RichDocumentContext((DefaultContext) iServiceContext);
					richDocumentContextLocal = richDocumentContext;
				} else {
					// The outer finally still clears the thread-local entry when this is thrown.
					throw new ClassCastException("不明确的参数：" + iServiceContext);
				}

				// All three calculations share this cloned context and its new DB manager, so
				// their work is committed or rolled back together below.
				RichDocumentContext richDocumentContextClone = richDocumentContext.newMidContext();
				richDocumentContextClone.setDBManager(richDocumentContextClone.newDBManager());
				try {
					Map<String, Object> dataInfoForVoucher = (Map<String, Object>) COVoucherAfterSaveMap.get("COVoucherAfterSave");
					// Missing keys leave area, year and period at 0; present values must be a Long
					// and Integers or the casts throw.
					Long controllingAreaID = 0L;
					int fiscalYear = 0;
					int fiscalPeriod = 0;

					List listORH = null;
					List listORI = null;
					List listORG = null;

					if (dataInfoForVoucher.containsKey("ControllingAreaID")) {
						controllingAreaID = (Long) dataInfoForVoucher.get("ControllingAreaID");
					}

					if (dataInfoForVoucher.containsKey("FiscalYear")) {
						fiscalYear = (Integer) dataInfoForVoucher.get("FiscalYear");
					}

					if (dataInfoForVoucher.containsKey("FiscalPeriod")) {
						fiscalPeriod = (Integer) dataInfoForVoucher.get("FiscalPeriod");
					}

					if (dataInfoForVoucher.containsKey("ORH")) {
						listORH = (List) dataInfoForVoucher.get("ORH");
					}

					if (dataInfoForVoucher.containsKey("ORI")) {
						listORI = (List) dataInfoForVoucher.get("ORI");
					}

					if (dataInfoForVoucher.containsKey("ORG")) {
						listORG = (List) dataInfoForVoucher.get("ORG");
					}

					// 成本对象期间按月结算
					if (!ObjectUtils.isEmpty(listORH)) {
						// Reached only for a non-empty list, as ObjectUtils.isEmpty treats null
						// and empty alike; the same holds for ORI and ORG below.
						ProductionOrderMonthlySettle settle = new ProductionOrderMonthlySettle(richDocumentContextClone);
						settle.genPeriodDataAsynchronous(controllingAreaID, fiscalYear, fiscalPeriod, listORH, false);
					}

					// 计算业务(生产)订单的实际费用
					if (!ObjectUtils.isEmpty(listORI)) {
						PMOrderCostFormula formulaPMOrder = new PMOrderCostFormula(richDocumentContextClone);
						formulaPMOrder.asynCalculateActualCost(controllingAreaID, fiscalYear, fiscalPeriod, listORI);
					}

					// 成本评估
					if (!ObjectUtils.isEmpty(listORG)) {
						PCCPeriodCost pccPeriodCost = new PCCPeriodCost(richDocumentContextClone);
						pccPeriodCost.asynCalculateCost(controllingAreaID, fiscalYear, fiscalPeriod, listORG);
					}

					// One commit for all three steps, so a failure in a later step also undoes the
					// earlier ones.
					richDocumentContextClone.commit();
				} catch (Throwable throwable) {
					// Any Throwable, errors included, rolls back and is rethrown after the clone
					// is closed.
					richDocumentContextClone.rollback();
					throw throwable;
				} finally {
					richDocumentContextClone.close();
				}

			}

		} finally {
			// 最后清空 RuntimeMap
			RichDocumentDefaultCmd.setThreadLocalData("COVoucherAfterSave", null);
			// Closes the wrapper made for a DefaultContext, after the thread-local entry is
			// cleared.
			if (richDocumentContextLocal != null) {
				richDocumentContextLocal.close();
			}
		}

	}

	@Override
	public void checkSecurity(IServiceContext iServiceContext, Map<String, Object> map) {

	}
}
