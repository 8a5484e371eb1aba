/*
 * Supplies default values and validation checks for the workload-input form of unit-of-production
 * depreciation, working from the stored workload entries of an asset card and depreciation key.
 * The default-value methods look one period back. The key and capacity for a new entry come from
 * an earlier entry, and the key falls back to the card's own depreciation rows when no such entry
 * exists. calculateSpareCapacity derives remaining capacity by subtracting the initial consumed
 * amount and all earlier workloads from a given figure. Both row checks walk the open document's
 * table that holds AssetCardSOID, check the initial-input entry for each card and key, and throw a
 * coded message on the first row that breaks a rule.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAM_AssetCard;
import com.vellelia.erp.billentity.EAM_AssetCard_Depreciation;
import com.vellelia.erp.billentity.EAM_BasicMethod;
import com.vellelia.erp.billentity.EAM_DepreciationKey;
import com.vellelia.erp.billentity.EAM_DepreciationKeyDtl;
import com.vellelia.erp.billentity.EAM_InputWorkloadForDep;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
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
	
	// 根据资产卡片和年度期间从输入劳动量单据中取得折旧码
    public Long getUOPDepreKeyIDDefaultValue(Long pk_card, int fiscalYear, int fiscalPeriod) throws Throwable {
        // A non-positive card ID returns 0 without any lookup; 0 is also the result when no key is
        // found.
        if (pk_card <= 0) {
            return 0L;
        }
        Long depreKeyID = new Long(0);

        // Period 1 becomes period 13 of the prior year so that the lookup, which reads period
        // minus one, lands on period 12 of the prior year; e.g. year 8 period 1 reads year 7
        // period 12, and year 8 period 5 reads year 8 period 4.
        if (fiscalPeriod == 1) {
            fiscalPeriod = 13;
            fiscalYear = fiscalYear - 1;
        }

        EAM_InputWorkloadForDep obj = EAM_InputWorkloadForDep.loader(getMidContext()).AssetCardSOID(pk_card)
                .FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod - 1).load();
        // With no entry for the previous period, each of the card's depreciation rows is followed
        // through its key's sequence-1 detail to the basic method. If several keys use calculation
        // method 3, the last one in list order wins.
        if (obj == null) {
            List<EAM_AssetCard_Depreciation> list = EAM_AssetCard_Depreciation.loader(getMidContext()).SOID(pk_card)
                    .loadListNotNull();
            for (EAM_AssetCard_Depreciation sub : list) {
                Long dreptionKeyID = sub.getDepreciationKeyID(); // 取到折旧码OID
                EAM_DepreciationKeyDtl dtl = EAM_DepreciationKeyDtl.loader(getMidContext()).SOID(dreptionKeyID)
                        .Sequence(1).loadNotNull();

                Long basicMethodID = dtl.getBasicMethodID();
                EAM_BasicMethod basicMethod = EAM_BasicMethod.loader(getMidContext()).SOID(basicMethodID).loadNotNull();
                int calculationMethod = basicMethod.getCalculationMethod();
                // 计算方法3：工作量法
                if (calculationMethod == 3) {
                    depreKeyID = dreptionKeyID;
                }
            }
            return depreKeyID;
        } else {
            depreKeyID = obj.getDepreciationKeyID();
        }
        return depreKeyID;
    }
    
	// 根据资产卡片和年度期间从输入劳动量单据中取得预计工作量
    public BigDecimal getCapacityDefaultValue(Long assetCardSOID, int fiscalYear, int fiscalPeriod) throws Throwable {
        // Only period 1 switches to the prior year. The query takes the entry with the highest
        // period in that year, so year 8 period 5 reads year 8's highest entered period, whatever
        // its number.
        if (fiscalPeriod == 1) {
        	fiscalYear = fiscalYear - 1;
        }

        EAM_InputWorkloadForDep obj = EAM_InputWorkloadForDep.loader(getMidContext()).AssetCardSOID(assetCardSOID)
        		.FiscalYear(fiscalYear).orderBy("FiscalPeriod").desc().loadFirst();
        if (obj != null) {
        	return obj.getCapacity();
        }
        // Zero is returned when the chosen year has no entry for the card.
        return BigDecimal.ZERO;
    }
    
    // 剩余工作量：对于某个折旧码和资产卡片，从给定工作量中减去初始输入的已消耗工作量
    // 以及当前年度期间之前所有输入单据的 workload
    public BigDecimal calculateSpareCapacity(Long assetCardSOID, Long depreciationKeyID, int fiscalYear, int fiscalPeriod, BigDecimal spareCapacity)
            throws Throwable {
    	// Worked example: 1000 given, 200 consumed at initial input, 300 of workload in earlier
    	// years and 100 in earlier periods of this year leave 400. The result is not floored, so
    	// it can go below zero.
    	BigDecimal finalSpareCapacity = spareCapacity;
        // 查看初始单据上的初始输入
        EAM_InputWorkloadForDep dep = EAM_InputWorkloadForDep.loader(getMidContext()).AssetCardSOID(assetCardSOID).
        		DepreciationKeyID(depreciationKeyID).IsWorkloadInitialInput(1).load();
        // Only one initial-input entry is read, and its consumed amount is subtracted, not its
        // workload.
        if (dep != null) {
        	finalSpareCapacity = finalSpareCapacity.subtract(dep.getConsumedCapacity());
        }
        
        // 查看所有早于当前年度的输入的单据
        List<EAM_InputWorkloadForDep> list = EAM_InputWorkloadForDep.loader(getMidContext()).AssetCardSOID(assetCardSOID)
        		.FiscalYear("<", fiscalYear).DepreciationKeyID(depreciationKeyID).loadList();
        if (list != null && list.size() > 0) {
        	for (EAM_InputWorkloadForDep sub : list) {
        		finalSpareCapacity = finalSpareCapacity.subtract(sub.getWorkload());
        	}
        }
                
        // 查看当前年度中所有早于当前期间的输入的单据
        List<EAM_InputWorkloadForDep> list2 = EAM_InputWorkloadForDep.loader(getMidContext()).AssetCardSOID(assetCardSOID)
        		.FiscalYear(fiscalYear).FiscalPeriod("<", fiscalPeriod).DepreciationKeyID(depreciationKeyID).loadList();
        if (list2 != null && list2.size() > 0) {
        	for (EAM_InputWorkloadForDep sub : list2) {
        		finalSpareCapacity = finalSpareCapacity.subtract(sub.getWorkload());
        	}
        }
        return finalSpareCapacity;
    }
    
    // 判断资产卡片和折旧码是否有初始输入的单据
    public boolean hasWorkloadInitialInput(Long assetCardSOID, Long deprecationKeyID) throws Throwable {
    	List<EAM_InputWorkloadForDep> list = EAM_InputWorkloadForDep.loader(getMidContext()).AssetCardSOID(assetCardSOID).
    		DepreciationKeyID(deprecationKeyID).IsWorkloadInitialInput(1).loadList();
    	if (list != null && list.size() > 0) {
    		return true;
    	}
    	return false;
    }
    
    // 检查资产的折旧码是否有初始输入的单据
    public void checkAllCardHasInitWorkload() throws Throwable {
    	RichDocument document = getMidContext().getRichDocument();

    	// The row table is found through form metadata as the table that owns the AssetCardSOID
    	// field.
    	DataTable assetCardList = document.getDataTable(IDLookup.getIDLookup(document.getMetaForm()).getTableKeyByFieldKey("AssetCardSOID"));
        if (assetCardList == null || assetCardList.size() <= 0) {
            return;
        }
        for (int i = 0; i < assetCardList.size(); i++) {
        	Long assetCardSOID = TypeConvertor.toLong(document.getValue("AssetCardSOID", assetCardList.getBookmark(i)));
        	EAM_AssetCard card = EAM_AssetCard.load(getMidContext(), assetCardSOID);
        	Long depreciationKeyID = TypeConvertor.toLong(document.getValue("DepreciationKeyID",
        			assetCardList.getBookmark(i)));
        	EAM_DepreciationKey key = EAM_DepreciationKey.load(getMidContext(), depreciationKeyID);
        	int isInitialInput = TypeConvertor.toInteger(document.getValue("IsWorkloadInitialInput",
        			assetCardList.getBookmark(i)));
        	// A row passes when a stored initial-input entry exists for its card and key, or when
        	// the row itself is flagged as initial input. Otherwise the message names the card's
        	// notes and the key's code and name.
        	if (!hasWorkloadInitialInput(assetCardSOID, depreciationKeyID) && isInitialInput == 0) {
        		MessageFacade.throwException("UNITOFPRODUCTIONDEPFORMULA000",
        				new Object[] { card.getAssetNotes(), key.getCode(), key.getName() });
        	}
        }
    }    
    
        
    // 检测输入的年度期间是否早于初始输入的年度期间
    public void checkEarlyThanInitialInput(int fiscalYear, int fiscalPeriod) throws Throwable {
    	RichDocument document = getMidContext().getRichDocument();
    	DataTable assetCardList = document.getDataTable(IDLookup.getIDLookup(document.getMetaForm()).getTableKeyByFieldKey("AssetCardSOID"));
        if (assetCardList == null || assetCardList.size() <= 0) {
            return;
        }
        for (int i = 0; i < assetCardList.size(); i++) {
        	Long assetCardSOID = TypeConvertor.toLong(document.getValue("AssetCardSOID", assetCardList.getBookmark(i)));
        	EAM_AssetCard card = EAM_AssetCard.load(getMidContext(), assetCardSOID);
        	Long depreciationKeyID = TypeConvertor.toLong(document.getValue("DepreciationKeyID",
        			assetCardList.getBookmark(i)));
        	EAM_DepreciationKey key = EAM_DepreciationKey.load(getMidContext(), depreciationKeyID);
        	int isInitialInput = TypeConvertor.toInteger(document.getValue("IsWorkloadInitialInput",
        			assetCardList.getBookmark(i)));
        	EAM_InputWorkloadForDep initDep = EAM_InputWorkloadForDep.loader(getMidContext()).AssetCardSOID(assetCardSOID).
        			DepreciationKeyID(depreciationKeyID).IsWorkloadInitialInput(1).load();
        	// 单据中输入的年度期间必须不早于初始输入的年度期间
        	if (initDep != null) {
        		// Year and period are compared as year*100+period; e.g. year 5 period 3 gives 503,
        		// which sorts after year 4 period 12 at 412.
        		if (fiscalYear * 100 + fiscalPeriod < initDep.getFiscalYear() * 100 + initDep.getFiscalPeriod()) {
        			MessageFacade.throwException("UNITOFPRODUCTIONDEPFORMULA001",
        					new Object[] { card.getAssetNotes(), key.getCode(), key.getName() });
        		}
        	}
        	// For a row flagged as initial input, the loop finds the minimum stored period for the
        	// card and key, starting from the entered period. If any stored entry is earlier than
        	// the entered period, the message is raised.
        	if (isInitialInput == 1) {
        		List<EAM_InputWorkloadForDep> deps = EAM_InputWorkloadForDep.loader(getMidContext()).AssetCardSOID(assetCardSOID)
            			.DepreciationKeyID(depreciationKeyID).loadList();
        		if (deps != null && deps.size() > 0) {
	        		int period = fiscalYear * 100 + fiscalPeriod;
	        		for (EAM_InputWorkloadForDep sub : deps) {
	        			int subPeriod = sub.getFiscalYear() * 100 + sub.getFiscalPeriod();
	        			if (subPeriod < period) {
	        				period = subPeriod;
	        			}
	        		}
	        		if (period < fiscalYear * 100 + fiscalPeriod) {
	        			MessageFacade.throwException("UNITOFPRODUCTIONDEPFORMULA002",
	    					new Object[] { card.getAssetNotes(), key.getCode(), key.getName() });
	        		}
        		}
        	}
        }
    }
    
    // 检查期间是否合理
    public void checkPeriod(Long companyCodeID, int fiscalPeriod) throws Throwable {
    	BK_CompanyCode company = BK_CompanyCode.load(getMidContext(), companyCodeID);
    	Long periodTypeID = company.getPeriodTypeID();
    	// The bound is the period count of the company code's period type, and only this upper
    	// limit is checked.
    	int maxPeriod = new PeriodFormula(_context).getPeriodCount(periodTypeID);
    	if (fiscalPeriod > maxPeriod) {
    		MessageFacade.throwException("UNITOFPRODUCTIONDEPFORMULA003");
    	}
    }
}
