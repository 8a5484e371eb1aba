/*
 * Builds voucher rows for an asset acquisition bill with automatic offset entry, then relies on
 * GLVchAbstract for value strings, voucher building and saving. A multi-asset bill yields one
 * ValueDataAM per detail line, after checking there is at least one line and no asset repeats.
 * Otherwise a single row comes from the header. Each row gets the header fields, the offset
 * account as G/L account, the amount in both bill and local money, an optional quantity, a
 * transaction type defaulting to code 100, and the line direction. Bills that already have an FI
 * voucher are skipped by preCheck.
 */
package com.vellelia.erp.basis.integration.voucher.glvch;

import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.basis.integration.voucher.beans.ValueBeans;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataAM;
import com.vellelia.erp.billentity.AM_AutoOffsetEntryAcqis;
import com.vellelia.erp.billentity.AM_TransactionType;
import com.vellelia.erp.billentity.EAM_AssetCard;
import com.vellelia.erp.billentity.EAM_AutoOffsetEntryAcqisDtl;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * 资产购置（自动对方记账）生成凭证
 * 
 *
 */
public class GLVchFmAMWithAutoEE extends GLVchAbstract {
	
	public static final String Key = "AM_AutoOffsetEntryAcqis";
	
	private final String defaultCode ="AA";
	
	public GLVchFmAMWithAutoEE(RichDocumentContext midContext) {
		super(midContext);
	}




	@Override
	public String getKey() {
		return Key;
	}


	@Override
	protected boolean preCheck(String billFormKey,Long billID)  throws Throwable {
		// Returning false when a voucher already exists makes genVoucher return "" without
		// building anything.
		return !CommonIntegration.hasMakeFIVch(getMidContext(), billFormKey, billID);
	}


	@Override
	protected void initValueBeans(ValueBeans vb, String billFormKey, Long billID)
			throws Throwable {
		AM_AutoOffsetEntryAcqis ae = AM_AutoOffsetEntryAcqis.load(getMidContext(), billID);
		
		//通过是否单资产来判断是否多资产明细
		if(ae.getIsMultipleAsset() == 1)
		{
			//如果是多资产，从明细中获取数据
			List<EAM_AutoOffsetEntryAcqisDtl> aeDtlList = ae.eam_autoOffsetEntryAcqisDtls();
			// A multi-asset bill with no detail lines raises GLVCHFMAMWITHAUTOEE000.
			if(CollectionUtils.isEmpty(aeDtlList)) {
				MessageFacade.throwException("GLVCHFMAMWITHAUTOEE000");
			}
			
			//验证是否有重复的资产
			HashSet<Long> hash = new HashSet<Long>();
			// Duplicates show as a set smaller than the list, e.g. lines for assets 5, 5 and 7
			// give a set of size 2 against 3 lines, raising GLVCHFMAMWITHAUTOEE001.
			for(EAM_AutoOffsetEntryAcqisDtl aeDtl : aeDtlList)
			{
				hash.add(aeDtl.getMultipleAssetCardSOID());
			}
			//获取的相同资产的数量与源资产数量不相同，则有重复
			if(aeDtlList.size() != hash.size())
			{
				MessageFacade.throwException("GLVCHFMAMWITHAUTOEE001");
			}
			
			//依次处理明细中的资产
			for(EAM_AutoOffsetEntryAcqisDtl aeDtl : aeDtlList)
			{
				// Each row is keyed by the detail line's SOID and OID, so every asset line becomes
				// a separate row.
				ValueDataAM vda = new ValueDataAM(getMidContext(), vb,  billFormKey,aeDtl.getSOID(), aeDtl.getOID());
				copyAcqisHead(vda,ae);
				vda.setGLAccountID(ae.getOffsetAccountID());
				vda.setAMAssetValueDate(ae.getAssetValueDate());
				vda.setAMAssetID(aeDtl.getMultipleAssetCardSOID());
				// The detail's change money is used unchanged as both bill and local amount.
				vda.setBillMoney(aeDtl.getChangeMoney());
				vda.setBillMoney_L(aeDtl.getChangeMoney());
				
				//数量
				BigDecimal quantity = aeDtl.getQuantity();
				// Quantity is set only when positive; a zero quantity leaves the row without asset
				// quantity data.
				if(quantity.compareTo(BigDecimal.ZERO) > 0)
				{
					EAM_AssetCard assetCard = EAM_AssetCard.load(getMidContext(), aeDtl.getMultipleAssetCardSOID());
					vda.setAMBeanQuanity(quantity, aeDtl.getMultipleAssetUnitID(), assetCard);	
				}

				Long transactionTypeID = ae.getTransactionTypeID();
				
				// 未指定交易类型时使用默认交易类型100
				if(transactionTypeID.equals(0L)){
					// A transaction type of 0 on the bill is replaced by the type with code "100".
					transactionTypeID = AM_TransactionType.loader(getMidContext()).Code("100").load().getOID();
				}
				vda.setAMTransactionTypeID(transactionTypeID);
				
				vda.setLineDirection(vda.getBillDirection());
				
				// Business area and profit center are derived with "01" and the row's cost element
				// after all other fields are set.
				vda.setBusinessAreaIDAndProfitCenterIDByValueData("01", vda.getAmCostElementID());			
			}
		}
		else
		{
			//单个资产，则以主表数据为准
			ValueDataAM vde = new ValueDataAM(getMidContext(), vb,  billFormKey,ae.getOID(), ae.getOID());
			copyAcqisHead(vde,ae);
			vde.setAMAssetID(ae.getAssetCardSOID());
			vde.setGLAccountID(ae.getOffsetAccountID());
			vde.setBillMoney(ae.getChargeMoney());
			vde.setBillMoney_L(ae.getChargeMoney());
			vde.setAMAssetValueDate(ae.getAssetValueDate());
			
			//数量
			BigDecimal quantity = ae.getAssetQuantity();
			if(quantity.compareTo(BigDecimal.ZERO) > 0)
			{
				EAM_AssetCard assetCard = EAM_AssetCard.load(getMidContext(), ae.getAssetCardSOID());
				vde.setAMBeanQuanity(quantity, ae.getAssetUnitID(), assetCard);	
			}

			Long transactionTypeID = ae.getTransactionTypeID();
			
			// 未指定交易类型时使用默认交易类型100
			if(transactionTypeID.equals(0L)){
				transactionTypeID = AM_TransactionType.loader(getMidContext()).Code("100").load().getOID();
			}
			vde.setAMTransactionTypeID(transactionTypeID);
			
			vde.setLineDirection(vde.getBillDirection());
			
			vde.setBusinessAreaIDAndProfitCenterIDByValueData("01", vde.getAmCostElementID());
		}
		
	}
	
	/**
	 * Company code copied here feeds the generator key in genVoucherHead, so rows of one bill
	 * share a voucher unless a voucher key is set; the bill notes become the voucher head text.
	 */
	private void copyAcqisHead(ValueData vd, AM_AutoOffsetEntryAcqis ae)
			throws Throwable {		
		vd.setCompanyCodeID(ae.getCompanyCodeID());
		vd.setVoucherTypeID(ae.getVoucherTypeID());
		vd.setDocumentDate(ae.getDocumentDate());
		vd.setPostingDate(ae.getPostingDate());
		vd.setPostingFiscalPeriod(ae.getFiscalPeriod());
		//凭证抬头文本=单据抬头文本
		vd.setVoucherHeadText(ae.getNotes());		
	}






}
