/*
 * Builds general-ledger voucher lines for lease interest postings, one line for each posting with
 * a non-zero interest payable amount. In simulation the postings come from a context parameter,
 * otherwise they are loaded by the document id. Each line takes company, fiscal period and asset
 * from its posting. Its posting and asset value dates are the last day of that fiscal period. The
 * cost center comes from the asset card time slice that covers that date. Lines produced from a
 * reversal form are linked to the document of the posting they reverse.
 */
package com.vellelia.erp.basis.integration.voucher.glvch;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.basis.integration.voucher.beans.ValueBeans;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataAM;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAM_AssetCard_RelateTime;
import com.vellelia.erp.billentity.EAM_LeaStaInterestPosting;
import com.vellelia.erp.simulate.SimulateFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class GLVchFmAAInterest extends GLVchAbstract {

	private static final String defaultVchType = "AF";

	protected static final String Key = "AM_LeaStaInterestPosting";
	
	/**
	 * Filled by initValueBeans and read by addInterestVouchers; it stays null when a simulation
	 * supplies no data, and that case yields no lines.
	 */
	private List<EAM_LeaStaInterestPosting> postings = null;

	public GLVchFmAAInterest(RichDocumentContext context) {
		super(context);
	}

	@Override
	public String getKey() {
		return Key;
	}

	@Override
	protected boolean preCheck(String docKey, Long docId) throws Throwable {
		return !CommonIntegration.hasMakeFIVch(this.getMidContext(), docKey, docId);
	}
	
	@Override
	protected void initValueBeans(ValueBeans valueBeans, String docKey, Long docId) throws Throwable {
		
		if (SimulateFormula.isSimulate()) {
			// A null simulation parameter keeps the current list, so nothing is built unless
			// postings was already filled.
			List<EAM_LeaStaInterestPosting> simulateData = (List<EAM_LeaStaInterestPosting>)this.getMidContext().getPara("EAM_LeaStaInterestPosting");
			if (simulateData != null) {
				postings = simulateData;
			}
		} else {
			postings = EAM_LeaStaInterestPosting.loader(getMidContext())
					.SOID(docId)
					.loadList();
		}
		
		addInterestVouchers(valueBeans, docKey, docId);
	}
	
	@Override
	protected boolean isDirectReversalVoucher(ValueBeans beans) {
		return true;
	}
	
	private void addInterestVouchers(ValueBeans valueBeans, String docKey, Long docId) throws Throwable {
		if (CollectionUtils.isEmpty(postings)) {
			return;
		}
		for (EAM_LeaStaInterestPosting posting : postings) {
			
			// Postings with zero interest payable are skipped; a negative amount still yields a
			// line, since only signum zero is filtered out.
			if (TypeConvertor.toBigDecimal(posting.getInterestPayableMoney()).signum() == 0) {
				// 只处理有利息金额的
				continue;
			}
			
			ValueDataAM valueData = new ValueDataAM(this.getMidContext(), valueBeans, docKey, docId, docId);
			
			// For a reversal form, the detail it reverses is loaded through ReversalDetailID, and
			// that detail's SOID is passed to setReversal.
			if (posting.getBusinessDocumentFormKey().equals("AM_ReversalOfInterestPosting")) {
				EAM_LeaStaInterestPosting reversalPosting = EAM_LeaStaInterestPosting.load(getMidContext(), posting.getReversalDetailID());
				valueData.setReversal(docKey, reversalPosting.getSOID(), reversalPosting.getSOID());
			}
			
			
			Long companyCodeID = posting.getCompanyCodeID();
			valueData.setCompanyCodeID(companyCodeID);

			int fiscalYear = posting.getFiscalYear();
			int fiscalPeriod = posting.getFiscalPeriod();
			valueData.setPostingFiscalYear(fiscalYear);
			valueData.setPostingFiscalPeriod(fiscalPeriod);
			valueData.setVoucherTypeID(CommonIntegration.getVoucherType(this.getMidContext(), defaultVchType, Key));
			valueData.setDocumentDate(ERPDateUtil.getNowDateLong());

			BK_CompanyCode comp = BK_CompanyCode.loader(this.getMidContext()).OID(companyCodeID).loadNotNull();

			Long periodTypeID = comp.getPeriodTypeID();
			PeriodFormula periodHelper = new PeriodFormula(this.getMidContext());
			Long lastDate = periodHelper.getLastDateByFiscalPeriod(periodTypeID, fiscalYear, fiscalPeriod);

			valueData.setPostingDate(lastDate);
			
			valueData.setAMAssetValueDate(lastDate);
			
			Long assetCardSOID = posting.getAssetCardSOID();
			valueData.setAMAssetID(assetCardSOID);
			
			List<EAM_AssetCard_RelateTime> relateTimes = EAM_AssetCard_RelateTime.loader(this.getMidContext())
					.SOID(assetCardSOID)
					.loadListNotNull();
			EAM_AssetCard_RelateTime currentRT = null;
			for (EAM_AssetCard_RelateTime rt : relateTimes) {
				// The time slice check is inclusive at both ends; the first matching slice wins,
				// and with no match the cost center stays unset.
				if (lastDate >= rt.getStartDate() && lastDate<= rt.getEndDate()) {
					currentRT = rt;
					break;
				}
			}
			if (currentRT != null) {
				valueData.setCostCenterID(currentRT.getCostCenterID());
			}
			
			// Called after the cost center is set, with the cost element already on the bean.
			valueData.setBusinessAreaIDAndProfitCenterIDByValueData("01", valueData.getAmCostElementID());
			
			valueData.setAmInterestPayableMoney(posting.getInterestPayableMoney());
		}
	}

}
