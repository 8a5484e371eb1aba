/*
 * Answers period-control questions for asset depreciation by walking from an asset card or a
 * transaction type to the period control method configured for it. The retirement lookup goes from
 * card depreciation record to depreciation key detail to period control method. The transaction
 * check maps the transaction type's group to one of the method's acquisition,
 * subsequent-acquisition, retirement or transfer settings.
 */
package com.vellelia.erp.fi.am.masterdata;

import com.vellelia.erp.billentity.EAM_AssetCard_Depreciation;
import com.vellelia.erp.billentity.EAM_AssetsCard_Depreciation;
import com.vellelia.erp.billentity.EAM_DepreciationKeyDtl;
import com.vellelia.erp.billentity.EAM_PeriodControlMethod;
import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.erp.billentity.EAM_TransactionTypeGroup;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class DepreciationFormula extends EntityContextAction
{
	public DepreciationFormula(RichDocumentContext _context)
    {
        super(_context);
    }
    
    /**
     * Returns 0 when the method's retirement period control is 1 and 1 for any other value; a
     * setting of 11, for example, yields 1.
     */
    public int getRetirePeriodControl(Long assetCardID, Long depreciationAreaID) throws Throwable
    {
    	int i;
    	
    	// The card depreciation row is matched on card ID and depreciation area. When none exists,
    	// the same keys are tried against the AssetsCard depreciation table through loadNotNull.
    	EAM_AssetCard_Depreciation eCardDepreciation = EAM_AssetCard_Depreciation.loader(this.getMidContext()).SOID(assetCardID).DepreciationAreaID(depreciationAreaID).load();
    	// 资产报废、有客户的资产出售传入的是AM_AssetsCard的卡片
    	Long depreciationKeyID = eCardDepreciation != null ? eCardDepreciation.getDepreciationKeyID()
    			: EAM_AssetsCard_Depreciation.loader(this.getMidContext()).SOID(assetCardID).DepreciationAreaID(depreciationAreaID).loadNotNull().getDepreciationKeyID();
    	EAM_DepreciationKeyDtl DepreciationKeyDtl = EAM_DepreciationKeyDtl.loader(this.getMidContext()).SOID(depreciationKeyID).loadNotNull();
    	// The key detail is loaded by the depreciation key ID, and its period control method ID
    	// leads to the method record.
    	EAM_PeriodControlMethod eMethod = EAM_PeriodControlMethod.loader(this.getMidContext()).SOID(DepreciationKeyDtl.getPeriodControlMethodID()).loadNotNull();
    	if (eMethod.getRetirementPeriodControl() == 1 )
    	{
    		i = 0;
    	}
    	else
    	{
    		i = 1;
    	}    
    	return i;
    }
    
    /**
     * Groups 1, 2 and 3 each read a different setting, and groups 4 and 6 both read the transfer
     * setting. A value of 1 returns true, 11 returns false, and any other value calls
     * MessageFacade.throwException with DEPRECIATIONFORMULA000. For example, group 3 with
     * retirement control 11 returns false.
     */
    public boolean transactionCanChangeCurPeriod(Long transactionTypeID,Long periodControlMethodID) throws Throwable
    {
    	EAM_TransactionType eTransactionType = EAM_TransactionType.load(this.getMidContext(), transactionTypeID);
    	EAM_TransactionTypeGroup eTransactionTypeGroup = EAM_TransactionTypeGroup.load(this.getMidContext(), eTransactionType.getTransactionTypeGroupID());
    	String periodControlGroup = eTransactionTypeGroup.getPeriodControlGroup();
    	EAM_PeriodControlMethod eMethod = EAM_PeriodControlMethod.load(this.getMidContext(), periodControlMethodID);
    	
    	if (periodControlGroup.equalsIgnoreCase("1"))
    	{
        	if (eMethod.getAcqPeriodControl() == 1)
        	{
        		return  true;
        	}
        	else if (eMethod.getAcqPeriodControl() == 11) 
        	{
        		return  false;
        	}
        	else
        	{
        		MessageFacade.throwException("DEPRECIATIONFORMULA000");
        	}
    	}
    	if (periodControlGroup.equalsIgnoreCase("2"))
    	{
        	if (eMethod.getSubsequentAcqPeriodControl() == 1)
        	{
        		return  true;
        	}
        	else if (eMethod.getSubsequentAcqPeriodControl() == 11) 
        	{
        		return  false;
        	}
        	else
        	{
        		MessageFacade.throwException("DEPRECIATIONFORMULA000");
        	}
    	}
    	if (periodControlGroup.equalsIgnoreCase("3"))
    	{
        	if (eMethod.getRetirementPeriodControl() == 1)
        	{
        		return  true;
        	}
        	else if (eMethod.getRetirementPeriodControl() == 11) 
        	{
        		return  false;
        	}
        	else
        	{
        		MessageFacade.throwException("DEPRECIATIONFORMULA000");
        	}

    	}
    	if (periodControlGroup.equalsIgnoreCase("4"))
    	{
        	if (eMethod.getTransferPeriodControl() == 1)
        	{
        		return  true;
        	}
        	else if (eMethod.getTransferPeriodControl() == 11) 
        	{
        		return  false;
        	}
        	else
        	{
        		MessageFacade.throwException("DEPRECIATIONFORMULA000");
        	}
    	}
    	if (periodControlGroup.equalsIgnoreCase("6"))
    	{
        	if (eMethod.getTransferPeriodControl() == 1)
        	{
        		return  true;
        	}
        	else if (eMethod.getTransferPeriodControl() == 11) 
        	{
        		return  false;
        	}
        	else
        	{
        		MessageFacade.throwException("DEPRECIATIONFORMULA000");
        	}
    	}
    	// For group codes other than 1, 2, 3, 4 and 6, the result depends only on the group's
    	// transaction type category: 4 gives true, anything else gives false.
    	if (eTransactionTypeGroup.getTransTypeCate().equalsIgnoreCase("4"))
    	{
    		return true;
    	}
    	return false;
    }
}
