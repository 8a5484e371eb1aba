/*
 * Supplies default values and validation checks for unit-of-production workload entry, keyed by
 * asset card and depreciation key and read from EAM_InputWorkloadForDep. Two default helpers look
 * up the previous period's entry or the latest entry of a year. calculateSpareCapacity subtracts
 * the initial consumed capacity and all earlier workloads from a given capacity. The two check
 * methods walk the rows of the open document's table holding AssetCardID and throw on the first
 * row that breaks an initial-input rule. checkPeriod limits a period number by the company's
 * period count.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAM_AssetsCard;
import com.vellelia.erp.billentity.EAM_AssetsCard_Depreciation;
import com.vellelia.erp.billentity.EAM_BasicMethod;
import com.vellelia.erp.billentity.EAM_DepreciationKey;
import com.vellelia.erp.billentity.EAM_DepreciationKeyDtl;
import com.vellelia.erp.billentity.EAM_InputWorkloadForDep;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

public class UnitOfProductionDepFormula extends EntityContextAction {
	public UnitOfProductionDepFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Returns the depreciation key of the previous period's workload entry. If there is none, it
	 * returns a card key whose Sequence-1 detail uses calculation method 3. Period 1 is mapped to
	 * period 13 of the prior year, so the lookup of FiscalPeriod-1 reads period 12. For example,
	 * year 5 period 1 reads year 4 period 12, and year 5 period 4 reads period 3. If several keys
	 * qualify, the last in list order wins. If none qualifies, the result is 0. A non-positive
	 * card ID returns 0 without any query.
	 */
	public Long getUOPDepreKeyIDDefaultValue(Long AC_ID, int FiscalYear, int FiscalPeriod) throws Throwable {
		if (AC_ID <= 0) {
			return 0L;
		}
		Long ID = new Long(0);
		if (FiscalPeriod == 1) {
			FiscalPeriod = 13;
			FiscalYear--;
		}
		EAM_InputWorkloadForDep asset = EAM_InputWorkloadForDep.loader(this.getMidContext()).AssetCardID(AC_ID)
				.FiscalYear(FiscalYear).FiscalPeriod(FiscalPeriod-1).load();
		if (asset != null) {
			ID = asset.getDepreciationKeyID();
		} else {
			List<EAM_AssetsCard_Depreciation> AssetDeps = EAM_AssetsCard_Depreciation.loader(this.getMidContext())
					.SOID(AC_ID).loadListNotNull();
			for (EAM_AssetsCard_Depreciation obj : AssetDeps) {
				Long itemID = obj.getDepreciationKeyID();
				// Only the detail with Sequence 1 of each key is checked, and loadNotNull requires
				// both that detail and its basic method to exist.
				EAM_DepreciationKeyDtl depreciationKeyDtl = EAM_DepreciationKeyDtl.loader(this.getMidContext())
						.SOID(itemID).Sequence(1).loadNotNull();
				EAM_BasicMethod basicMethod = EAM_BasicMethod.loader(this.getMidContext())
						.SOID(depreciationKeyDtl.getBasicMethodID()).loadNotNull();
				if (basicMethod.getCalculationMethod() == 3) {
					ID = itemID;
				}
			}
		}
		return ID;
	}

	/**
	 * Returns the capacity of the highest-period entry of the year, or zero if there is none.
	 * Period 1 only steps back one year, with no period filter, so it takes that year's latest
	 * entry. The card ID is not checked before the query.
	 */
	public BigDecimal getCapacityDefaultValue(Long AC_ID, int FiscalYear, int FiscalPeriod) throws Throwable {

		if (FiscalPeriod == 1) {
			FiscalYear--;
		}

		EAM_InputWorkloadForDep asset = EAM_InputWorkloadForDep.loader(this.getMidContext()).AssetCardID(AC_ID)
				.FiscalYear(FiscalYear).orderBy("FiscalPeriod").desc().loadFirst();

		if (asset != null) {
			return asset.getCapacity();
		} else {
			return BigDecimal.ZERO;
		}
	}
	/**
	 * Spare capacity is computed for this card and key only. It is the given capacity minus the
	 * initial entry's consumed capacity, minus every workload of earlier years, minus every
	 * workload of earlier periods in the same year. For example, 1000 - 200 - 300 - 50 = 450. The
	 * workload of the requested period itself is not subtracted.
	 */
	public BigDecimal calculateSpareCapacity(Long AC_ID, Long Key_ID, int FiscalYear, int FiscalPeriod,
			BigDecimal capacity) throws Throwable {
		BigDecimal spareCapacity = capacity;

		EAM_InputWorkloadForDep workload = EAM_InputWorkloadForDep.loader(this.getMidContext()).AssetCardID(AC_ID)
				.DepreciationKeyID(Key_ID).IsWorkloadInitialInput(1).load();
		if (workload != null) {
			spareCapacity = spareCapacity.subtract(workload.getConsumedCapacity());
		}

		List<EAM_InputWorkloadForDep> assets = EAM_InputWorkloadForDep.loader(this.getMidContext()).AssetCardID(AC_ID)
				.FiscalYear("<", FiscalYear).DepreciationKeyID(Key_ID).loadList();
		if (assets != null && assets.size() > 0) {
			for (EAM_InputWorkloadForDep obj : assets) {
				spareCapacity = spareCapacity.subtract(obj.getWorkload());
			}
		}

		assets = EAM_InputWorkloadForDep.loader(this.getMidContext()).AssetCardID(AC_ID).FiscalYear(FiscalYear)
				.FiscalPeriod("<", FiscalPeriod).DepreciationKeyID(Key_ID).loadList();
		if (assets != null && assets.size() > 0) {
			for (EAM_InputWorkloadForDep obj : assets) {
				spareCapacity = spareCapacity.subtract(obj.getWorkload());
			}
		}

		return spareCapacity;
	}

	/**
	 * True as soon as at least one initial-input entry exists for the card and key.
	 */
	public boolean hasWorkloadInitialInput(Long AC_ID, Long Key_ID) throws Throwable {
		List<EAM_InputWorkloadForDep> workloads = EAM_InputWorkloadForDep.loader(this.getMidContext())
				.AssetCardID(AC_ID).DepreciationKeyID(Key_ID).IsWorkloadInitialInput(1).loadList();
		if (workloads != null && workloads.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Each row must have either a stored initial-input entry or its own IsWorkloadInitialInput
	 * flag set to 1. The card and key are loaded only to name them in the error message.
	 */
	public void checkAllCardHasInitWorkload() throws Throwable {
		RichDocument document = this.getMidContext().getRichDocument();
		IDLookup idLookUp = IDLookup.getIDLookup(document.getMetaForm());
		String fieldKey = "AssetCardID";
		String table0key = idLookUp.getTableKeyByFieldKey(fieldKey);
		DataTable table = document.getDataTable(table0key);

		if (table != null) {
			if (table.size() > 0) {
				for (int i = 0; i < table.size(); i++) {
					Long AC_ID = TypeConvertor.toLong(document.getValue("AssetCardID", table.getBookmark(i)));
					EAM_AssetsCard card=EAM_AssetsCard.load(this.getMidContext(), AC_ID);
					Long depKey= TypeConvertor.toLong(document.getValue("DepreciationKeyID", table.getBookmark(i)));
					EAM_DepreciationKey key=EAM_DepreciationKey.load(getMidContext(), depKey);
					int initSign=TypeConvertor.toInteger(document.getValue("IsWorkloadInitialInput", table.getBookmark(i)));
					if (!hasWorkloadInitialInput(AC_ID, depKey) && initSign==0) {
						throw new Exception("请先录入卡片" + card.getAssetsLongText() + "折旧码" + key.getCode()+key.getName()
								+ "的初始工作量录入");
					}
				}
			}
		}
	}
	
	/**
	 * Runs two checks per row. First, the requested period may not precede a stored initial-input
	 * entry. Second, a row flagged as initial may not have any stored entry in an earlier period.
	 * Periods are compared as year*100+period; for example, year 2 period 11 gives 211, which is
	 * below year 3 period 1 at 301.
	 */
	public void checkEarlyThanInitialInput(int FiscalYear,int FiscalPeriod) throws Throwable {
		RichDocument document = this.getMidContext().getRichDocument();
		IDLookup idLookUp = IDLookup.getIDLookup(document.getMetaForm());
		String fieldKey = "AssetCardID";
		String table0key = idLookUp.getTableKeyByFieldKey(fieldKey);
		DataTable table = document.getDataTable(table0key);

		if (table != null) {
			if (table.size() > 0) {
				for (int i = 0; i < table.size(); i++) {
					Long AC_ID = TypeConvertor.toLong(document.getValue("AssetCardID", table.getBookmark(i)));
					EAM_AssetsCard card=EAM_AssetsCard.load(this.getMidContext(), AC_ID);
					Long depKey= TypeConvertor.toLong(document.getValue("DepreciationKeyID", table.getBookmark(i)));
					EAM_DepreciationKey key=EAM_DepreciationKey.load(getMidContext(), depKey);
					int initSign=TypeConvertor.toInteger(document.getValue("IsWorkloadInitialInput", table.getBookmark(i)));
					
					//是否已经录入了初始录入
					EAM_InputWorkloadForDep initInput = EAM_InputWorkloadForDep.loader(this.getMidContext())
							.AssetCardID(AC_ID).DepreciationKeyID(depKey).IsWorkloadInitialInput(1).load();
					if (initInput != null) {
						if(FiscalYear*100+FiscalPeriod<initInput.getFiscalYear()*100+initInput.getFiscalPeriod()) {
							throw new Exception("卡片" + card.getAssetsLongText() + "折旧码" + key.getCode()+key.getName()
									+ "在本期的工作量录入早于初始工作量录入");
						}
					}
					//如果初始录入的标记为1，找到遍历所有记录，找到最早的一条记录，如果比本期还早，就弹出提示信息
					if(initSign==1) {
						List<EAM_InputWorkloadForDep> lowerInput=EAM_InputWorkloadForDep.loader(this.getMidContext()).AssetCardID(AC_ID).DepreciationKeyID(depKey).loadList();
						if(lowerInput!=null&&lowerInput.size()>0) {
							// The minimum starts at the requested period, so only strictly earlier
							// entries can lower it. Entries for this period or later never raise
							// the error.
							int minimalValue=FiscalYear*100+FiscalPeriod;
							for (EAM_InputWorkloadForDep obj:lowerInput) {
								int value=obj.getFiscalYear()*100+obj.getFiscalPeriod();
								if(value < minimalValue) {
									minimalValue=value;
								}
							}
							if(minimalValue<FiscalYear*100+FiscalPeriod) {
								throw new Exception("卡片" + card.getAssetsLongText() + "折旧码" + key.getCode()+key.getName()
								+ "存在更早的记录，不能把本期作为初始录入");
							}
						}
					}

				}
			}
		}
	}

	/**
	 * Rejects a period number greater than the period count of the company code's period type.
	 * Zero and negative values are not checked and pass.
	 */
	public void checkPeriod(Long CompanyID, int Period) throws Throwable {
		BK_CompanyCode obj = BK_CompanyCode.load(this.getMidContext(), CompanyID);
		Long PeriodTypeID = obj.getPeriodTypeID();
		PeriodFormula fm = new PeriodFormula(_context);
		int count = fm.getPeriodCount(PeriodTypeID);
		if (Period > count) {
			throw new Exception("期间值大于会计期方案正常期间数，请检查");
		}
	}
	
}
