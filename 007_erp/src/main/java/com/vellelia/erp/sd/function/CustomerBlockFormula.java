/*
 * Moves customer blocking reasons between the SD_CustomerBlock entity of the current context and
 * two stored records. One is the basic customer (BK_Customer). The other is its sales-area detail
 * (ESD_Customer_SaleOrgDtl) for one sales organization, distribution channel and division.
 * getBlockingData fills the entity's basic and org reason fields from those records, and
 * saveBlockingData writes them back, saving both under "V_Customer". checkSaleArea only reports
 * whether the sales-area detail exists, and all three load that detail through
 * SDDefineCommonFunction.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.ESD_Customer_SaleOrgDtl;
import com.vellelia.erp.billentity.SD_CustomerBlock;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class CustomerBlockFormula extends EntityContextAction {
	
	public CustomerBlockFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * Every setter at the end runs, so each of the six fields is overwritten. A field gets 0 when
	 * its source is skipped or not found.
	 */
	public void getBlockingData(Long CustomerID, Long SaleOrgID, Long DisChannelID, Long DivisionID) throws Throwable{
		SD_CustomerBlock block = SD_CustomerBlock.parseEntity(this._context);
		
		Long basic_Reason4BlockOrderID = 0L;
		Long basic_Reason4BlockDeliveryID = 0L;
		Long basic_Reason4BlockBillingID = 0L;
		Long org_Reason4BlockOrderID = 0L;
		Long org_Reason4BlockDeliveryID = 0L;
		Long org_Reason4BlockBillingID = 0L;
		
		// CustomerID is unboxed here, so null throws a NullPointerException. A zero or negative ID
		// skips the load and leaves the three basic reasons at 0.
		if(CustomerID>0){
			BK_Customer customer_Basic = BK_Customer.load(this._context, CustomerID);
			basic_Reason4BlockOrderID = customer_Basic.getReason4BlockingOrderID();
			basic_Reason4BlockDeliveryID = customer_Basic.getReasons4BlockingShippingID();
			basic_Reason4BlockBillingID = customer_Basic.getReasons4BlockingBillingID();		
		}
		
		// The org lookup runs only when all three area IDs are positive. For example, DivisionID 0
		// leaves all org reasons at 0 even if a detail row exists. CustomerID is not checked in
		// this branch.
		if(SaleOrgID > 0 && DisChannelID > 0 && DivisionID > 0){
			SDDefineCommonFunction function = new SDDefineCommonFunction(this._context);
			ESD_Customer_SaleOrgDtl customer_Org = function.load_ESD_Customer_SaleOrgDtl(CustomerID, SaleOrgID, DisChannelID, DivisionID);
			if(customer_Org != null){
				org_Reason4BlockOrderID = customer_Org.getBlockingOrderID();
				org_Reason4BlockDeliveryID = customer_Org.getReason4BlockDeliveryID();
				org_Reason4BlockBillingID = customer_Org.getBlockingBillingID();
			}
		}
		
		block.setBasic_Reason4BlockOrderID(basic_Reason4BlockOrderID);
		block.setBasic_Reason4BlockDeliveryID(basic_Reason4BlockDeliveryID);
		block.setBasic_Reason4BlockBillingID(basic_Reason4BlockBillingID);
		block.setOrg_Reason4BlockOrderID(org_Reason4BlockOrderID);
		block.setOrg_Reason4BlockDeliveryID(org_Reason4BlockDeliveryID);
		block.setOrg_Reason4BlockBillingID(org_Reason4BlockBillingID);
	}
	
	/**
	 * Reads the values back from the same entity. The customer is loaded by the entity's
	 * CustomerID with no positivity check, and the basic reasons are saved before the sales-area
	 * record is touched.
	 */
	public void saveBlockingData() throws Throwable{
		SD_CustomerBlock block = SD_CustomerBlock.parseEntity(this._context);
		Long CustomerID = block.getCustomerID();
		BK_Customer customer_Basic = BK_Customer.load(_context, CustomerID);
		customer_Basic.setReason4BlockingOrderID(block.getBasic_Reason4BlockOrderID());
		customer_Basic.setReasons4BlockingShippingID(block.getBasic_Reason4BlockDeliveryID());
		customer_Basic.setReasons4BlockingBillingID(block.getBasic_Reason4BlockBillingID());
		this.save(customer_Basic,"V_Customer");
		
		// Same three-ID condition as in getBlockingData. When no detail row is found, the org
		// reasons on the entity are not stored anywhere and no error is raised.
		if(block.getSaleOrganizationID() > 0 && block.getDistributionChannelID() > 0 && block.getDivisionID() > 0){
			SDDefineCommonFunction function = new SDDefineCommonFunction(this._context);
			ESD_Customer_SaleOrgDtl customer_Org = function.load_ESD_Customer_SaleOrgDtl(CustomerID, block.getSaleOrganizationID(), block.getDistributionChannelID(), block.getDivisionID());
			if(customer_Org != null){
				customer_Org.setBlockingOrderID(block.getOrg_Reason4BlockOrderID());
				customer_Org.setReason4BlockDeliveryID(block.getOrg_Reason4BlockDeliveryID());
				customer_Org.setBlockingBillingID(block.getOrg_Reason4BlockBillingID());
				this.save(customer_Org,"V_Customer");
			}		
		}
	}
	
	/**
	 * Returns true exactly when a sales-area detail loads for the four IDs. Unlike the two methods
	 * above, no ID is tested for being positive.
	 */
	public Boolean checkSaleArea(Long CustomerID, Long SaleOrgID, Long DisChannelID, Long DivisionID) throws Throwable{
		Boolean arrive = false;
		
		SDDefineCommonFunction function = new SDDefineCommonFunction(this._context);
		ESD_Customer_SaleOrgDtl customer_Org = function.load_ESD_Customer_SaleOrgDtl(CustomerID, SaleOrgID, DisChannelID, DivisionID);
		if(customer_Org != null){
			arrive = true;
		}
		
		return arrive;
	}
		
}
