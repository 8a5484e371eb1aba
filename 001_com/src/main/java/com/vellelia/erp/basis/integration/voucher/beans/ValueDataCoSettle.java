/*
 * Holds the extra flags of a settlement line and, in calMoney, spreads its bill money over posting
 * keys in both document and local currency. A WIP target posts YWCS and YWIP. Otherwise the
 * receiver category decides: a material gets GBB plus a price-type key, a fixed asset gets YACQ,
 * and a GL account gets YCGL. Unless the material branch throws, YCGB is always posted last.
 */
package com.vellelia.erp.basis.integration.voucher.beans;

import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;

public class ValueDataCoSettle extends ValueData {
	
	private boolean coSettleIsReversed = false; 
	/**
	 * Starts empty, so a line whose category is never set matches no branch in calMoney and posts
	 * only YCGB.
	 */
	private String recCategory ="";  	
	private boolean toWIP =false;   //产品还是WIP   
	private Long ycgbAccountID = 0L;
	
	public ValueDataCoSettle(RichDocumentContext document, ValueBeans valueBeans, String tCode,
			Long companyCodeID, Long taxCodeID) throws Throwable {
		super(document, valueBeans, tCode, companyCodeID, taxCodeID);
	}

	public boolean isCoSettleIsReversed() {
		return coSettleIsReversed;
	}

	public void setCoSettleIsReversed(boolean coSettleIsReversed) {
		this.coSettleIsReversed = coSettleIsReversed;
	}

	public String getRecCategory() {
		return recCategory;
	}

	public void setRecCategory(String recCategory) {
		this.recCategory = recCategory;
	}
	
	public boolean isToWIP() {
		return toWIP;
	}

	public void setToWIP(boolean toWIP) {
		this.toWIP = toWIP;
	}
	
	public Long getYCGBAccountID() {
		return ycgbAccountID;
	}

	public void setYCGBAccountID(Long ycgbAccountID) {
		this.ycgbAccountID =ycgbAccountID;
	}

	@Override
	public void calMoney() throws Throwable{
		BigDecimal billMoney = getBillMoney();
		BigDecimal billMoney_L =getBillMoney_L();
		// The WIP flag wins over any receiver category, so a WIP line never posts GBB, YACQ or
		// YCGL.
		if(toWIP) {
			setTransMoney("YWCS", billMoney);
			setTransMoney_L("YWCS", billMoney_L);
			
			setTransMoney("YWIP",  billMoney);
			setTransMoney_L("YWIP",  billMoney_L);
		}else if(recCategory.equals("Material")){ //产品
			setTransMoney("GBB", billMoney);
			setTransMoney_L("GBB", billMoney_L);
			
			// A V-priced material with zero stock fails this test and posts PRD like an S-priced
			// one.
			if(getMaterialInfo().isPriceType_V() && getMaterialInfo().getStockQuantity().compareTo(BigDecimal.ZERO)!=0) {  //移动平均	
				setTransMoney("BSX", billMoney);
				setTransMoney_L("BSX", billMoney_L);
			}else if(getMaterialInfo().isPriceType_V() || getMaterialInfo().getPriceType().equals("S")) {
				setTransMoney("PRD", billMoney);
				setTransMoney_L("PRD", billMoney_L);
			}else if(getMaterialInfo().getPriceType().equals("O")) {
				setTransMoney("BSX", billMoney);
				setTransMoney_L("BSX", billMoney_L);
			}else {
				// Any price type other than V, S or O stops here, before YCGB is posted.
				MessageFacade.throwException("VALUEDATACOSETTLE000");
			}		
		}else if(recCategory.equals("FixedAsset")){
			setTransMoney("YACQ", billMoney);
			setTransMoney_L("YACQ", billMoney_L);
		}else if(recCategory.equals("GLAccount")){ //成本对象是总账科目			
			setTransMoney("YCGL", billMoney);			
			setTransMoney_L("YCGL", billMoney_L);			
		}
		setTransMoney("YCGB", billMoney);
		setTransMoney_L("YCGB", billMoney_L); 
	}

}
