/*
 * Replaces a voucher line's account with the account configured for its functional area, and fills
 * in a missing functional area from the line's assignments. transFunRep(mc, generator) works on
 * the generator's current voucher line and passes the lookup to the four-argument transFunRep.
 * When the account changes, it also updates the related GL account and cost element.
 * getFunctionAreaID derives the area through VoucherFormula only when the line has none.
 */
package com.vellelia.erp.basis.integration.util;

import com.vellelia.erp.basis.integration.constant.IBeanConst;
import com.vellelia.erp.basis.integration.constant.IIntegrationConst;
import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_IGReplaceAccFunAreaDtl;
import com.vellelia.erp.billentity.EGS_IGReplaceAccFunAreaHead;
import com.vellelia.erp.fi.voucher.VoucherFormula;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 *
 * 功能范围的科目替代
 * 
 */
public class FunctionArea implements IBeanConst, IIntegrationConst {

	public static void transFunRep(RichDocumentContext mc, FIVoucherGenerator generator) throws Throwable {
		if (generator.getFIVoucherDtl() == null) {
			return;
		}
		Long functionalID = generator.getFIVoucherDtl().getFunctionalAreaID();
		Long accChartID = generator.getFIVoucher().getAccountChartID();
		// A chart of accounts is required for the lookup; an ID of zero or less raises
		// FUNCTIONAREA000.
		if (accChartID <= 0) {
			MessageFacade.throwException("FUNCTIONAREA000", new Object[] { "业务集成:" });
		}
		Long accountID = generator.getFIVoucherDtl().getAccountID();
		Long newAccountID = transFunRep(mc, accChartID, accountID, functionalID);

		// Follow-up fields change only when a replacement was found. For account type S the GL
		// account mirrors the new account, and the cost element is looked up again for the new
		// account in the voucher's company code.
		if (!accountID.equals(newAccountID)) {
			generator.getFIVoucherDtl().setAccountID(newAccountID);
			if (generator.getFIVoucherDtl().getAccountType().equalsIgnoreCase("S")) {
				generator.getFIVoucherDtl().setGLAccountID(newAccountID);
			}

			Long elementID = CommonIntegration.getCostElmentID(mc, newAccountID, generator.getFIVoucher().getCompanyCodeID());
			generator.getFIVoucherDtl().setCostElementID(elementID);// 成本要素
		}

	}

	public static Long transFunRep(RichDocumentContext mc, Long accChartID, Long accountID, Long functionalID) throws Throwable {
		// 没有功能范围时不做替代
		if (functionalID <= 0) {
			return accountID;
		}
		EGS_IGReplaceAccFunAreaHead ha = EGS_IGReplaceAccFunAreaHead.loader(mc).AccountChartID(accChartID).load();
		if (ha != null) {
			// The replacement row is matched by chart, through its head, plus functional area and
			// original account; no match at either level returns the original account unchanged.
			EGS_IGReplaceAccFunAreaDtl hd = EGS_IGReplaceAccFunAreaDtl.loader(mc).SOID(ha.getOID()).FunctionalAreaID(functionalID).AccountID(accountID).load();
			if (hd != null) {
				Long newAccountID = hd.getFunctionalAccountID();
				// A matched row with a replacement account of zero or less raises FUNCTIONAREA001.
				if (newAccountID <= 0) {
					MessageFacade.throwException("FUNCTIONAREA001", new Object[] { "业务集成:", "功能范围科目替代" });
				} else {
					DebugUtil.debug("功能范围科目替代" + "->newAccountID:" + newAccountID);
				}
				return newAccountID;
			}
		}

		return accountID;
	}

	public static void getFunctionAreaID(ValueData data, FIVoucherGenerator generator) throws Throwable {
		EFI_VoucherDtl_Entry dtl = generator.getFIVoucherDtl();
		if (dtl == null) {
			return;
		}

		Long functionAreaID = generator.getFIVoucherDtl().getFunctionalAreaID();
		// A line without a functional area gets one derived from posting date, asset, cost
		// element, cost center, order category, order, WBS element, network and activity; an
		// existing area is written back unchanged.
		if (functionAreaID <= 0) {
			VoucherFormula vf = new VoucherFormula(data.getMidContext());

			functionAreaID = vf.getFunctionAreaID(data.getPostingDate(), data.getAMAssetID(), generator.getFIVoucherDtl().getCostElementID(),
					generator.getFIVoucherDtl().getCostCenterID(), generator.getFIVoucherDtl().getOrderCategory(), generator.getFIVoucherDtl().getDynOrderID(),
					generator.getFIVoucherDtl().getWBSElementID(), generator.getFIVoucherDtl().getNetworkID(), generator.getFIVoucherDtl().getActivityID());

		}

		dtl.setFunctionalAreaID(functionAreaID);
	}

}
