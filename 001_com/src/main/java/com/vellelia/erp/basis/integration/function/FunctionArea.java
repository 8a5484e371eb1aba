/*
 * Sets the functional area and the account on an FI voucher detail line. getFunctionAreaID fills
 * in the detail's functional area when none is set, deriving it through VoucherFormula.
 * transFunRep reads that area and looks up a replacement account for the area and account pair
 * under the voucher's chart of accounts. When a replacement is configured, it rewrites the
 * account, the G/L account for type "S", and the cost element. Both public voucher methods return
 * unchanged when the voucher has no detail line.
 */
package com.vellelia.erp.basis.integration.function;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.IIntegrationConst;
import com.vellelia.erp.basis.integration.IntegrationFormula;
import com.vellelia.erp.basis.integration.valueString.IBeanConst;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_IGReplaceAccFunAreaDtl;
import com.vellelia.erp.billentity.EGS_IGReplaceAccFunAreaHead;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.voucher.VoucherFormula;
import com.vellelia.yes.common.util.DebugUtil;

/**
 * 功能范围替代规则
 * 
 */
public class FunctionArea implements IIntegrationConst,IBeanConst {

	/** 功能范围科目后续替换 **/
	public static void transFunRep(EntityContextAction context, FIVoucher vt) throws Throwable {
		// 功能范围替代
		if(vt.getFIVoucherDtl() == null){
			return;//汇总凭证
		}
		Long functionalAreaID = vt.getFIVoucherDtl().getFunctionalAreaID();
		Long accountChartID = vt.getFIVoucher().getAccountChartID();
		// Replacement rows are keyed by chart of accounts, so a voucher without one cannot be
		// processed and the call fails.
		if (accountChartID <= 0) {
			throw new Exception("业务集成:财务凭证不可能,没有科目表");
		}
		Long accountID = vt.getFIVoucherDtl().getAccountID();
		Long newAccountID = transFunRep(context, accountChartID, accountID, functionalAreaID);
		// Dependent fields are updated only when the lookup actually returned a different account.
		if (!accountID.equals(newAccountID)) {
			vt.getFIVoucherDtl().setAccountID(newAccountID);
			if (vt.getFIVoucherDtl().getAccountType().equalsIgnoreCase("S")) {
				vt.getFIVoucherDtl().setGLAccountID(newAccountID); // 科目主数据接口
			}

			// 成本要素
			Long costElmentID = IntegrationFormula.getCostElmentID(context, newAccountID, vt.getFIVoucher().getCompanyCodeID());
			vt.getFIVoucherDtl().setCostElementID(costElmentID);
		}
	}

	/**
	 * 功能范围科目替换
	 * 
	 * @param context
	 * @param functionalAreaAccountChartID
	 * @param oldAccountID
	 * @param functionalAreaID
	 * @return newAccountID
	 * @throws Throwable
	 */
	public static Long transFunRep(EntityContextAction context, Long functionalAreaAccountChartID, Long oldAccountID, Long functionalAreaID) throws Throwable {
		// A non-positive functional area returns the old account without any lookup.
		if (functionalAreaID <= 0) {
			return oldAccountID;
		}
		// The head is found by chart of accounts, and the detail by head OID, functional area and
		// old account. For example, area 7 and account 100 with a matching row pointing to 250
		// return 250, while no head or no matching row returns 100.
		EGS_IGReplaceAccFunAreaHead replaceAccFunAreaHead = EGS_IGReplaceAccFunAreaHead.loader(context.getMidContext()).AccountChartID(functionalAreaAccountChartID).load();
		if (replaceAccFunAreaHead != null) {
			EGS_IGReplaceAccFunAreaDtl replaceAccFunAreaDtl = EGS_IGReplaceAccFunAreaDtl.loader(context.getMidContext()).SOID(replaceAccFunAreaHead.getOID()).FunctionalAreaID(functionalAreaID).AccountID(oldAccountID).load();
			if (replaceAccFunAreaDtl != null) {
				Long newAccountID = replaceAccFunAreaDtl.getFunctionalAccountID();
				// A matching row whose target account is non-positive counts as a configuration
				// error.
				if (newAccountID <= 0) {
					throw new Exception("业务集成:功能范围科目替代配置错误");
				}
				DebugUtil.debug("功能范围科目替代->newAccountID:" + newAccountID);
				return newAccountID;// 使用新科目
			}
		}
		return oldAccountID;// 使用原科目
	}

	/** 设置功能范围 **/
	public static void getFunctionAreaID(ValueData vd, FIVoucher vt) throws Throwable {
		EFI_VoucherDtl_Entry fiVoucherDtl = vt.getFIVoucherDtl();
		if(fiVoucherDtl == null){
			return;//汇总凭证
		}
		Long functionalAreaID = vt.getFIVoucherDtl().getFunctionalAreaID();
		// 按照核算对象确定功能范围。指定则不再处理。
		functionalAreaID = (functionalAreaID > 0) ? functionalAreaID : new VoucherFormula(vd.getMidContext()).getFunctionAreaID(vt.getFIVoucher().getPostingDate(), fiVoucherDtl.getAssetID(), 0L, fiVoucherDtl.getCostCenterID(), fiVoucherDtl
				.getOrderCategory(), fiVoucherDtl.getOrderID(), fiVoucherDtl.getWBSElementID(), fiVoucherDtl.getNetworkID(), fiVoucherDtl.getActivityID());
		// The area is written back even when it was already set.
		fiVoucherDtl.setFunctionalAreaID(functionalAreaID);
	}

}
