/*
 * Turns one detail line of a GR/IR clearing bill into purchase-order history data. The constructor
 * hands the detail's SOID, OID and order-bill detail ID to POHValueData. It then calls
 * loadCorpCurrencyID, which fills currency, exchange rate, quantity, money, company code, posting
 * date, GRIR make type and condition record from the inherited PO head and detail, the bill head
 * and the detail. Later calls such as getReferenceID and genPOHistory depend on those values.
 * genPOHistory sends the detail's DIFGRIR amount to POH_POHistory.updatePOHistory as all three
 * amount arguments.
 */
package com.vellelia.erp.basis.integration.POH;

import com.vellelia.erp.basis.integration.IIntegrationConst;
import com.vellelia.erp.basis.integration.valueString.IBeanConst;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_IGGRIRLiquidationDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.IGGRIRLiquidationBill;
import com.vellelia.yes.util.ERPDateUtil;

import java.math.BigDecimal;

/**
 * 清帐凭证的POHValue bean
 *
 */
public class POHValueBeanLiquidation extends POHValueData implements IIntegrationConst, IBeanConst {
    POH_POHistory		history						= null;

    public boolean		GRIR_B_Excess				= true;

    /**
     * Final, so both entities are fixed once in the constructor, and loadCorpCurrencyID reads
     * them.
     */
    final EGS_IGGRIRLiquidationDtl	liquidationDtl;
    final IGGRIRLiquidationBill billImporterHead;

    public POHValueBeanLiquidation(POHBeans pPH, IGGRIRLiquidationBill head, EGS_IGGRIRLiquidationDtl dtl) throws Throwable {
        super(pPH, "IGGRIRLiquidationBill", dtl.getSOID(), dtl.getOID(), dtl.getOrderBillDDtlID());
        this.liquidationDtl = dtl;
        this.billImporterHead = head;
        // Must run after both fields are assigned, because loadCorpCurrencyID reads liquidationDtl
        // and billImporterHead.
        loadCorpCurrencyID();
        return;
    }

    private void loadCorpCurrencyID() throws Throwable {
        currencyID_PO = poHead.getCurrencyID();
        // The PO's exchange rate is copied only when the PO fixes it (flag 1); otherwise the bill
        // exchange rate keeps whatever value the superclass holds.
        if (poHead.getIsExchangeRateFixed() == 1) {
            this.setBillExchangeRate(poHead.getExchangeRate());
        }
        this.setBillCurrencyID(poHead.getCurrencyID());
        Long oid = liquidationDtl.getMaterialID();
        // A material ID of zero or less sets no quantity, so getOrderUnitQuantity and
        // getBaseUnitQuantity return whatever the superclass already holds.
        if (oid > 0) {
            // Combines the material's base unit with the PO detail's conversion ratio and order
            // unit, using the detail's DifQuanty as the quantity.
            setMtlQuantity(new POHBeanQuanty(getBaseUnitID(oid), poDtl.getOrder2BaseNumerator(), poDtl.getOrder2BaseDenominator(), poDtl.getUnitID(), liquidationDtl.getDifQuanty()));
        }
        this.setBillMoney(liquidationDtl.getDIFGRIR());
        this.setBillCompanyCodeID(billImporterHead.getCompanyCodeID());
        this.setPostingDate(billImporterHead.getPostingDate());
        // When the detail's reference differs from the PO bill detail ID, it is taken as a
        // material document detail, and getReferenceID later loads it. Example: PO detail 100 and
        // reference 205 give InvoiceReceipt with srcMSEGBillDtlID 205. A reference of 100 leaves
        // the make type as inherited.
        Long grirType = liquidationDtl.getReferenceID();
        if (!getPOBillDtlID().equals(grirType)) {
            this.poh_GRIRMakeType = POH_POHistory.POH_eGRIRMakeType.InvoiceReceipt;
            this.srcMSEGBillDtlID = grirType;
        }
        this.setCTConditionBillDtlID(liquidationDtl.getConditionRecordID());

        return;
    }

    BigDecimal		billMoney					= BigDecimal.ZERO;
    /**
     * Starts at zero and changes only through setBillMoney_L; loadCorpCurrencyID sets only
     * billMoney.
     */
    BigDecimal		billMoney_L					= BigDecimal.ZERO;
    static final String	TigIIBillMoney_L			= "IIBillMoney_L";

    public void setBillMoney(BigDecimal value) throws Throwable {
        billMoney = value;
    }

    public BigDecimal getBillMoney_L() throws Throwable {
        return billMoney_L;
    }

    public void setBillMoney_L(BigDecimal value) throws Throwable {
        billMoney_L = value;
    }

    private int		invoiceType;

    public int getInvoiceType() {
        return invoiceType;
    }
    
    public void setPostingDateByPeriod(int i) throws Throwable {
        setPostingDate(getDateForPeriod(i));
    }

    /**
     * Only period 0 gives today's date; any other value yields 0L. For example,
     * setPostingDateByPeriod(1) sets the posting date to 0.
     */
    private Long getDateForPeriod(int postingDate) throws Throwable {
        Long date = 0L;
        if (postingDate == 0) {
            date = ERPDateUtil.getNowDateLong();
        }
        return date;
    }

    boolean		serviceInvoiceVerification	= false;

    public void setServiceInvoiceVerification(boolean _serviceInvoiceVerification) {
        serviceInvoiceVerification = _serviceInvoiceVerification;
    }

    public boolean getIsServiceInvoiceVerification() {
        return serviceInvoiceVerification;
    }

    /**
     * 条件类型
     */
    private Long	ctConditionTypeID	= 0L;
    public int		CT_Statistical		= -1;
    public int		_CT_Accruals		= -1;
    public String	CT_ConditionCategory= "_";

    public void setCTConditionTypeID(Long _ctConditionTypeID) throws Throwable {
        this.ctConditionTypeID = _ctConditionTypeID;
    }

    public Long getCTConditionTypeID() throws Throwable {
        return this.ctConditionTypeID;
    }

    /**
     * Loads the material entity on every call, with no caching.
     */
    public Long getBaseUnitID(Long m) throws Throwable {
        return BK_Material.load(_context, m).getBaseUnitID();
    }


	@Override
	public Long getReferenceID(Long dtlID) throws Throwable{
		// When no positive detail ID is given and the make type is not GoodsReceipt, the reference
		// comes from the material document stored in srcMSEGBillDtlID. Otherwise the PO bill
		// detail ID is returned.
		if (!(dtlID > 0) && poh_GRIRMakeType!= POH_POHistory.POH_eGRIRMakeType.GoodsReceipt){
			EMM_MaterialDocument doc = EMM_MaterialDocument.loader(getMidContext()).OID(srcMSEGBillDtlID).loadNotNull();
			return doc.getReferenceID();
		} else {
			return getPOBillDtlID();
		}
	}

	@Override
	public BigDecimal getOrderUnitQuantity() throws Throwable {
		return this.getBillQuantity();
	}

	@Override
	public BigDecimal getBaseUnitQuantity() throws Throwable {
		return this.getBaseQuantity();
	}

	@Override
	public String getDocumentNumber() throws Throwable {
		return billImporterHead.getDocumentNumber();
	}

	@Override
	public int getSequence() throws Throwable {
		return liquidationDtl.getSequence();
	}

	@Override
	public int getDirection() throws Throwable {
		// Clearing lines always report direction 1.
		return 1;
	}

	@Override
	public String getPOHShortText(Long dtlID) throws Throwable {
		// Returns "K" for every dtlID.
		return "K";
	}

	@Override
	public String getPOHBillType() throws Throwable {
		// 清帐
		return "2";
	}
	@Override
	public void genPOHistory() throws Throwable {
		POH_POHistory.updatePOHistory(this, liquidationDtl.getDIFGRIR(),liquidationDtl.getDIFGRIR(),liquidationDtl.getDIFGRIR());
	}
}
