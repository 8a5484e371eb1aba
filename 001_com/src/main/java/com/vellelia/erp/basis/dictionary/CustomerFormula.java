/*
 * Customer master-data rules run as formula actions on a customer document. They block
 * deactivation while other customers still reference this one, and keep the customer–vendor link
 * consistent in both directions. They check reconciliation-account changes against posted voucher
 * balances, resolve partner, account-group and tax defaults per sales area, and create credit-area
 * rows for new customers. Methods read the current customer from the rich document or by parsing
 * V_Customer from the context, then load or save bill entities through the context inherited from
 * EntityContextAction. cleanCustomerInVendor finds the previous vendor from the stored BK_Customer
 * row, so it only acts while that row still holds the old vendor.
 */
package com.vellelia.erp.basis.dictionary;

import com.vellelia.erp.basis.integration.para.ErrorInfo;
import com.vellelia.erp.billentity.BK_CreditControlArea;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_CustomerAccountGroup;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.ESD_Customer_Partner;
import com.vellelia.erp.billentity.ESD_Customer_Partner_Loader;
import com.vellelia.erp.billentity.ESD_Customer_SaleOrgDtl;
import com.vellelia.erp.billentity.ESD_Customer_SaleOrgDtl_Loader;
import com.vellelia.erp.billentity.ESD_Customer_pricingTaxRuleDtl;
import com.vellelia.erp.billentity.ESD_SaleOrgDistributionPlant;
import com.vellelia.erp.billentity.ESD_TaxCategoriesByCountry;
import com.vellelia.erp.billentity.MM_PartnerRoles;
import com.vellelia.erp.billentity.SD_Customer_CreditArea;
import com.vellelia.erp.billentity.V_Customer;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.sd.masterdata.CreditMasterDataFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

/**
 * Each method works on the customer held by the context passed to the constructor; the static
 * overloads instead take their context as an argument.
 */
public class CustomerFormula extends EntityContextAction {

	public CustomerFormula(RichDocumentContext _context) {
		super(_context);
	}

	@FunctionSetValue
	public void checkCustomerInOthers(Long Customer_id) throws Throwable {
		//销售视图中的送达方
		List<ESD_Customer_SaleOrgDtl> saleOrgDtls = ESD_Customer_SaleOrgDtl.loader(_context).SOID("!=", Customer_id).ShipToPartyID(Customer_id).loadList();
		if (saleOrgDtls != null && saleOrgDtls.size() > 0) {
			BK_Customer customer = BK_Customer.load(_context, saleOrgDtls.get(0).getSOID());
			throw new Exception("当前客户正在被：["+ customer.getCode() + " "+ customer.getName() +"] 销售视图中的送达方引用，无法停用！");
		}
		//销售视图中的付款方
		List<ESD_Customer_SaleOrgDtl> payerDtls = ESD_Customer_SaleOrgDtl.loader(_context).SOID("!=", Customer_id).PayerID(Customer_id).loadList();
		if (payerDtls != null && payerDtls.size() > 0) {
			BK_Customer customer = BK_Customer.load(_context, payerDtls.get(0).getSOID());
			throw new Exception("当前客户正在被：["+ customer.getCode() + " "+ customer.getName() +"] 销售视图中的付款方引用，无法停用！");
		}
		//销售视图中的收票方
		List<ESD_Customer_SaleOrgDtl> invoiceDtls = ESD_Customer_SaleOrgDtl.loader(_context).SOID("!=", Customer_id).ReceiveInvoiceID(Customer_id).loadList();
		if (invoiceDtls != null && invoiceDtls.size() > 0) {
			BK_Customer customer = BK_Customer.load(_context, invoiceDtls.get(0).getSOID());
			throw new Exception("当前客户正在被：["+ customer.getCode() + " "+ customer.getName() +"] 销售视图中的收票方引用，无法停用！");
		}
		//合作伙伴
		List<ESD_Customer_Partner> partnerDtls = ESD_Customer_Partner.loader(_context).SOID("!=", Customer_id).PartnerNumber(Customer_id).loadList();
		if (partnerDtls != null && partnerDtls.size() > 0) {
			BK_Customer customer = BK_Customer.load(_context, partnerDtls.get(0).getSOID());
			throw new Exception("当前客户正在被：["+ customer.getCode() + " "+ customer.getName() +"] 销售视图中的业务伙伴引用，无法停用！");
		}
		
		
		
		
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void DeleteCustomer_SaleOrgDtl() throws Throwable
	{
		V_Customer customer = V_Customer.parseDocument(getDocument());
		// Both deletes are scoped by SOID equal to the document's OID, so every sales-area row and
		// partner row owned by this customer is removed, whatever its sales area.
		ESD_Customer_SaleOrgDtl_Loader loader = ESD_Customer_SaleOrgDtl.loader(_context).SOID("=", customer.getOID());
		EntityContext.deleteTableEntities(_context, ESD_Customer_SaleOrgDtl.class, loader.getWhereExpression(), loader);
		
		ESD_Customer_Partner_Loader loader1 = ESD_Customer_Partner.loader(_context).SOID("=", customer.getOID());
		EntityContext.deleteTableEntities(_context, ESD_Customer_Partner.class, loader1.getWhereExpression(), loader1);
	}

	@FunctionSetValue
	public void checkCustomerInVendor() throws Throwable {
		V_Customer customer = V_Customer.parseEntity(_context);
		Long vendorID = customer.getVendorID();
		// A vendor ID of 0 or less means no vendor is linked, so there is nothing to check.
		if(vendorID <= 0){
			return;
		}
		
		BK_Vendor vendor = BK_Vendor.loader(_context)
							.OID(vendorID)
							.load();
		
		// Example: customer 10 picks vendor 5. If vendor 5's CustomerID is 12, the check throws.
		// If it is 10 or 0, the customer passes.
		if(vendor.getCustomerID() > 0L){
			BK_Customer customerOfVendor = BK_Customer.loader(_context)
					.OID(vendor.getCustomerID())
					.load();
			if(!customer.getOID().equals(customerOfVendor.getOID())){
				throw new Exception("当前供应商"+vendor.getCode()+"是指客户"+customerOfVendor.getCode());
			}
		}	
	}
	/**
	 * 根据客户归属组织，商务渠道，产品组，找出客户的科目账户组
	 * 
	 * @param formulaContext
	 * @param customerID
	 * @param salesOrgID
	 * @param distrChannelID
	 * @param divisionID
	 * @return customerAccountAssgtgroupID
	 * @throws Throwable
	 */
	public static Long getAccountAssgtgroupID(EntityContextAction formulaContext, Long customerID, Long salesOrgID, Long distrChannelID, Long divisionID) throws Throwable {	
		// The default of -1 makes a missing sales-area row fail the check below. A stored group ID
		// of 0 also fails, because it means no group is set.
		Long customerAccountAssgtgroupID = new Long(-1);
		
		// The row must match all four keys. A customer set up only for another division gets no
		// row, keeps the default of -1 and ends in the exception.
		ESD_Customer_SaleOrgDtl saleOrgDtl = ESD_Customer_SaleOrgDtl.loader(formulaContext.getMidContext()).SOID(customerID).SaleOrganizationID(salesOrgID).DistributionChannelID(distrChannelID).DivisionID(divisionID).load();
		if(saleOrgDtl!=null){
			customerAccountAssgtgroupID = saleOrgDtl.getCustomerAccountAsgGroupID();
		}
		if(customerAccountAssgtgroupID <= 0){throw new Exception("请设置客户科目账户组");}
			
		return customerAccountAssgtgroupID;
	}
	
	/**
	 * 获取送达方
	 */
	public Long getShipToPartyID(Long customerID, Long saleOrgID,Long distChannelID,Long ddivisionID)throws Throwable {
		// A customer ID of 0 or less returns 0 without any lookup.
		if(customerID <=0){
			return 0L;
		}
		
		// Both lookups use loadNotNull, unlike getDefaultPartnerNumberbyCustomer, which returns 0
		// when the role or partner row is missing. The partner row must match the customer, the
		// sales area and role "SH".
		MM_PartnerRoles partnerRole = MM_PartnerRoles.loader(this._context).Code("SH").loadNotNull();
		
		Long shipToPartyID =  ESD_Customer_Partner.loader(this._context)
								.SOID(customerID)
								.PartnerSaleOrganizationID(saleOrgID)
								.PartnerDistributionChannelID(distChannelID)
								.PartnerDivisionID(ddivisionID)
								.MM_PartnerRolesID(partnerRole.getID())
								.loadNotNull()
								.getPartnerNumber(); 
		return shipToPartyID;
	}
	
	/**
	 * Unlike the overload above, this one defaults to 0, and
	 * reports through ErrorInfo for any value <= 0 instead of throwing directly.
	 */
	public static Long getAccountAssgtgroupID(RichDocumentContext _context, Long customerID, Long salesOrgID, Long distrChannelID, Long divisionID) throws Throwable {	
		Long customerAccountAssgtgroupID = 0L;
		
		ESD_Customer_SaleOrgDtl saleOrgDtl = ESD_Customer_SaleOrgDtl.loader(_context).SOID(customerID).SaleOrganizationID(salesOrgID).DistributionChannelID(distrChannelID).DivisionID(divisionID).load();
		if(saleOrgDtl!=null){
			customerAccountAssgtgroupID = saleOrgDtl.getCustomerAccountAsgGroupID();
		}
		
		// The error carries the sales organization, channel, division and customer, so the report
		// points at the sales area that has no group.
		if(customerAccountAssgtgroupID <=0L){
			new ErrorInfo(_context)
					.SaleOrganization(salesOrgID)
					.DistributionChannel(distrChannelID)
					.Division(divisionID)
					.Customer(customerID)
					.AddText("请设置客户科目账户组")
					.Error();
		}
			
		return customerAccountAssgtgroupID;
	}
	
	/**
	 * 清理旧的客户和供应商关联关系 
	 * 
	 * @throws Throwable 
	 */
	public void cleanCustomerInVendor() throws Throwable {
		// Compares the vendor on the edited customer with the vendor on the stored row, which
		// still holds the value from before this save.
		V_Customer customer = V_Customer.parseEntity(getMidContext());
		Long id = customer.getID();
		Long vendorID = customer.getVendorID();
		BK_Customer oldBillEntity = BK_Customer.loader(getMidContext())
								.OID(id)
								.load();
		// A customer not yet stored has no earlier vendor link to undo.
		if(null == oldBillEntity){
			return;
		}
		Long oldvendorID = oldBillEntity.getVendorID();
		
		// Example: stored vendor 5, edited vendor 7 means vendor 5's CustomerID is reset to 0 and
		// saved. A stored vendor of 0, or an unchanged vendor 5, leaves everything as it is.
		if(oldvendorID <= 0L || vendorID.equals(oldvendorID)){
			return;
		}
		//相同的情况下不需要更新。
		BK_Vendor vendor = BK_Vendor.loader(getMidContext())
						.OID(oldvendorID)
						.load();
		if(null == vendor){
			return;
		}
		vendor.setCustomerID(0L);
		save(vendor, "V_Vendor");
	}
	/**
	 * 回填新的客户和供应商关联关系 
	 * 
	 * @throws Throwable 
	 */
	public void fillCustomerToVendor() throws Throwable{
		
		V_Customer customer = V_Customer.parseEntity(getMidContext());
		Long id = customer.getID();
		Long vendorID = customer.getVendorID();
		// Without a vendor there is no link to write back.
		if(vendorID <= 0L){
			return;
		}
		
		BK_Vendor vendor = BK_Vendor.loader(getMidContext())
				.OID(vendorID)
				.load();
		// Only the vendor is saved here. The customer's enable flag is set on the parsed entity
		// and is kept only if that entity is saved by its caller.
		vendor.setCustomerID(id);
		vendor.setEnable(1);
		//如果关联关系存在，则将双方都同时置为有效
		customer.setEnable(1);
		save(vendor, "V_Vendor");
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void CheckChangeReconAccountID() throws Throwable{
		V_Customer billEntity  = V_Customer.parseEntity(getMidContext());
		DataTable dt = billEntity.getDataTable("EFI_Customer_CpyCodeDtl");
		if(dt == null){
			return;
		}
		Long customerID = billEntity.getID();
		Long reconAccountID;//存储原值
		Long curReconAccountID;//修改的新值
		Long companyCodeID;
		BigDecimal balReconAccount = BigDecimal.ZERO;
		int size = dt.size();
		for(int i=0; i<size; ++i){
			// Rows in state 1 are skipped. For every other row, the original ReconAccountID is
			// compared with the current one.
			if(dt.getState(i)!=1){
				reconAccountID = TypeConvertor.toLong(dt.getOriginalObject(i, "ReconAccountID"));
				curReconAccountID = dt.getLong(i, "ReconAccountID");
				
				// An original account of 0 or an unchanged account needs no balance check.
				if(reconAccountID == 0||reconAccountID.equals(curReconAccountID))
					continue;
				companyCodeID = dt.getLong(i,"CompanyCodeID");
				// Example: company code 1, original account 100 with a balance of 250 throws. A
				// balance of 0 or null lets the change through.
				balReconAccount = getReconAccountBalance(companyCodeID, customerID, reconAccountID);
				if (balReconAccount != null && balReconAccount.compareTo(BigDecimal.ZERO)!=0){
					throw new Exception("该客户原统驭科目的余额不为0，不允许修改");
				}
			}
		}
	}
	private  BigDecimal getReconAccountBalance(Long companyCodeID, Long customerID, Long accountID) throws Throwable{
		BigDecimal reconAccountBalance = BigDecimal.ZERO;
		// Sums FirstLocalCurrencyMoney times Direction over entry lines that match company code,
		// customer and account, counting only headers with Status >= 0. In standard SQL an
		// aggregate over no rows yields a null BAL, which the caller allows for with its null
		// check.
		SqlString sql = new SqlString()
		.append("Select sum(FirstLocalCurrencyMoney*Direction) BAL ")
		.append(" from EFI_VoucherDtl_Entry d,EFI_VoucherHead h Where d.SOID=h.SOID and h.Status>=0")
		.append(" and h.CompanyCodeID=").appendPara(companyCodeID)
		.append(" and d.CustomerID=").appendPara(customerID)
		.append(" and d.AccountID=").appendPara(accountID);
		
		DataTable data = this.getMidContext().getResultSet(sql);
		// An empty result set leaves the balance at ZERO.
		if(data!=null&&data.size()!=0){
			reconAccountBalance = data.getNumeric(0, "BAL");
		}
		return reconAccountBalance;
	}
	
	public boolean CustomerFieldEnable(Long customerAccountGroupID)throws Throwable{
		// With no account group the field stays enabled. Otherwise the group's IsExtNum flag
		// decides: any non-zero value means true.
		if(customerAccountGroupID <= 0){
			return true;
		}
		BK_CustomerAccountGroup customer = BK_CustomerAccountGroup.loader(getMidContext()).OID(customerAccountGroupID).loadNotNull();
		return customer.getIsExtNum()!= 0 ? true : false;
	}
	
	
	/**
	* 获取编码
	* @throws Throwable
	*/
	public void customer_genDocNumber() throws Throwable{
		RichDocument doc = this.getDocument();
		Long customerID = doc.getID();
		// The account group must be set on the document, since loadNotNull is used for it.
		Long customerAccountgroupID = TypeConvertor.toLong(doc.getValue("CustomerAccountGroupID", customerID));
		BK_CustomerAccountGroup customerAccountgroup = BK_CustomerAccountGroup.loader(this.getMidContext()).OID(customerAccountgroupID).loadNotNull();
		int isExtNum = customerAccountgroup.getIsExtNum();
		int isInNum = customerAccountgroup.getIsInNum();
		String codeRangeFrom = customerAccountgroup.getCodeRangeFrom();
		String codeRangeTo = customerAccountgroup.getCodeRangeTo();
		String code = TypeConvertor.toString(doc.getValue("Code", customerID));
		String codeName = "账户组 "+customerAccountgroup.getCode()+"-"+customerAccountgroup.getName();
		// Passes the group's external and internal numbering flags, its code range and the typed
		// Code, with codeName built from the group's code and name. The number goes into field
		// "Code" of this customer.
		DocumentNumberUtil.genExtAndInNumber(this.getMidContext(), isExtNum, isInNum, code, codeRangeFrom, codeRangeTo, codeName, customerID, "Code");
	}
		
	public Long getDefaultPartnerNumberbyCustomer(Long customerID, String roleCode) throws Throwable {
		// Returns 0 for a customer ID of 0 or less, an unknown role code, or a customer with no
		// default partner in that role. Sales area is not part of the match, so the first default
		// row loaded wins.
		if (customerID <= 0L) {
			return 0L;
		}
		
		MM_PartnerRoles partnerRole = MM_PartnerRoles.loader(getMidContext()).Code(roleCode)
				.load();
		if (partnerRole == null) {
			return 0L;
		}

		List<ESD_Customer_Partner> custPartners = ESD_Customer_Partner
				.loader(getMidContext()).SOID(customerID).MM_PartnerRolesID(partnerRole.getID()).IsDefault(1).loadList();
		if (custPartners == null || custPartners.size() == 0) {
			return 0L;
		}
		
		return custPartners.get(0).getPartnerNumber();
	}
	
	public Long getDefaultDepartureCountryID(Long salesOrgID, Long distrChannelID) throws Throwable {
		// Takes the first plant assigned to the sales organization and channel and returns that
		// plant's country. It returns 0 when no plant is assigned.
		List<ESD_SaleOrgDistributionPlant> eSD_SaleOrgDistributionPlants = ESD_SaleOrgDistributionPlant.loader(getMidContext())
				.SaleOrganizationID(salesOrgID).DistributionChannelID(distrChannelID).loadList();
		if (eSD_SaleOrgDistributionPlants == null || eSD_SaleOrgDistributionPlants.size() == 0) {
			return 0L;
		}

		Long plantID = eSD_SaleOrgDistributionPlants.get(0).getPlantID();
		BK_Plant plant = BK_Plant.load(getMidContext(), plantID);
		return plant.getCountryID();
	}

	public Long getDefaultConditionTypeID(Long salesOrgID, Long distrChannelID) throws Throwable {
		List<ESD_SaleOrgDistributionPlant> eSD_SaleOrgDistributionPlants = ESD_SaleOrgDistributionPlant.loader(getMidContext())
				.SaleOrganizationID(salesOrgID).DistributionChannelID(distrChannelID).loadList();
		if (eSD_SaleOrgDistributionPlants == null || eSD_SaleOrgDistributionPlants.size() == 0) {
			return 0L;
		}
		Long plantID = eSD_SaleOrgDistributionPlants.get(0).getPlantID();
		BK_Plant plant = BK_Plant.load(getMidContext(), plantID);
		
		Long countryID = plant.getCountryID();
		// Uses the same first-plant lookup, then returns the tax classification of the first
		// tax-category row for the plant's country, or 0 if there is none.
		List<ESD_TaxCategoriesByCountry> eSD_TaxCategoriesByCountrys = ESD_TaxCategoriesByCountry.loader(getMidContext())
				.CountryID(countryID).loadList();
		
		if ( eSD_TaxCategoriesByCountrys.size() > 0 ) {
			return eSD_TaxCategoriesByCountrys.get(0).getTaxClassificationID();
		}
		
		return 0L;
	}
	
	public Long getPayerID(Long customerID, Long saleOrgID,Long distChannelID,Long ddivisionID)throws Throwable {
		if(customerID <=0){
			return 0L;
		}
		
		// Works like getShipToPartyID, but uses partner role "PY".
		MM_PartnerRoles partnerRole = MM_PartnerRoles.loader(getMidContext()).Code("PY").loadNotNull();
				
		Long payer =  ESD_Customer_Partner.loader(getMidContext())
								.SOID(customerID)
								.PartnerSaleOrganizationID(saleOrgID)
								.PartnerDistributionChannelID(distChannelID)
								.PartnerDivisionID(ddivisionID)
								.MM_PartnerRolesID(partnerRole.getID())
								.loadNotNull()
								.getPartnerNumber(); 
		return payer;
	}
	
	public String checkPartialDelivery(int isPartDelivery,String itemLeveConfig,int maxDeliveries) throws Throwable {
		// The result comes from the header fields CompleteDelivery4Law, PartialDeliveryAtItemLevel
		// and MaximumPartialDeliveries, and an empty string means valid. Example: limit 1 with
		// level "D" returns the complete-delivery message. Limit 0 with a maximum of 3 returns the
		// maximum message. A maximum of 1 returns "".
		int isLimit = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("CompleteDelivery4Law"));
		String partialDeliveryAtItemLevel = TypeConvertor.toString(this.getDocument().getHeadFieldValue("PartialDeliveryAtItemLevel"));
		int maximumPartialDeliveries = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("MaximumPartialDeliveries"));
		if(isLimit == 1){
			if ("_".equalsIgnoreCase(partialDeliveryAtItemLevel)){
				return "当指定全部交货时, 不允许部分/延迟交货";
			}else if ("D".equalsIgnoreCase(partialDeliveryAtItemLevel)){
				return "当指定全部交货时, 不允许部分/延迟交货";
			}else{
				if ( maximumPartialDeliveries > 1){
					return "部分交货号不能大于1";
				}
			}
		} else {
			if ( maximumPartialDeliveries > 1){
				return "部分交货号不能大于1";
			}
		}
		return "";
	}

	public void checkTaxGird() throws Throwable {
		V_Customer customer = V_Customer.parseEntity(getMidContext());
		// When IsSD_NODB4Other is 0 the tax grid is left untouched. Otherwise every tax-rule row
		// gets the header sales organization, channel and division, and an empty grid throws.
		if(customer.getIsSD_NODB4Other() == 0){
			return;
		}
		
		Long SOID = customer.getHeadSaleOrganizationID_NODB4Other();
		Long DVERID = customer.getHeadDistributionChannelID_NODB4Other();
		Long POID = customer.getHeadDivisionID_NODB4Other();
		List<ESD_Customer_pricingTaxRuleDtl> taxDtls =customer.esd_customer_pricingTaxRuleDtls();
		if( taxDtls!= null && taxDtls.size() > 0){
			for(ESD_Customer_pricingTaxRuleDtl taxDtl: taxDtls){
				taxDtl.setTaxSaleOrganizationID(SOID);
				taxDtl.setTaxDistributionChannelID(DVERID);
				taxDtl.setTaxDivisionID(POID);
			}
		}else{
			throw new Exception("税务表格必须输入一行");
		}
	}

	@FunctionSetValue
	public boolean isNewSaleAreaCustomer() throws Throwable {
		boolean flag = true;
		V_Customer customer = V_Customer.parseEntity(getMidContext());
		// Returns true unless a sales-area row matches the header organization, channel and
		// division and that row is not in state 1. Only the first matching row is looked at,
		// because of the break. Example: header (1,2,3) and a row (1,2,3) in state 1 give true,
		// the same row in another state gives false, and no matching row gives true.
		if(customer.getIsSD_NODB4Other() <= 0){
			return flag;
		}
		Long SOID =  customer.getHeadSaleOrganizationID_NODB4Other();
		Long DVERID = customer.getHeadDistributionChannelID_NODB4Other();
		Long POID = customer.getHeadDivisionID_NODB4Other();
		
		DataTable dt = this.getDocument().getDataTable("ESD_Customer_SaleOrgDtl");
		Long saleOrganizationID = 0L;
		Long distributionChannelID = 0L;
		Long divisionID= 0L;
		for(int i=0;i<dt.size();i++){
			saleOrganizationID = dt.getLong(i, "SaleOrganizationID");
			distributionChannelID = dt.getLong(i, "DistributionChannelID");
			divisionID = dt.getLong(i, "DivisionID");
			if(!saleOrganizationID .equals( SOID ) ||!distributionChannelID.equals(DVERID) ||!divisionID.equals(POID) ){
				continue;
			}
			if(dt.getState(i) != 1){
				flag = false;
			}
			break;
		}
		return flag;
	}
	
	public void checkSalesScope(int SalesScope,Long soid) throws Throwable{
		SqlString sql_cols = SqlString.format(
				new SqlString().append("A.%s,A.%s,A.%s,A.%s,A.%s,A.%s,A.%s,A.%s"),
				"OID", "SOID", "POID", "VERID", "DVERID", "SaleOrganizationID", "DistributionChannelID", "DivisionID");
		
	    SqlString sql = new SqlString().append("select  %s  from %s A \t Where %s ");

		SqlString sql_condition = new SqlString();
	    
		// Only SalesScope 2 with a positive soid limits the query to that customer's rows. Any
		// other case selects every row of ESD_Customer_SaleOrgDtl.
		if(SalesScope==2&&soid>0){
			sql_condition.append("SOID=").appendPara(soid);
		}else{
		     sql_condition.append("1=1");
		}
         
		SqlString sqlNew = SqlString.format(sql,sql_cols,
				"ESD_Customer_SaleOrgDtl",sql_condition);
		
		// The result replaces the document table of the same name, which is then flagged dirty.
		DataTable dataTable = this.getMidContext().getResultSet("Table0_SD_CheckSalesScope",sqlNew);		
		this.getDocument().setDataTable("Table0_SD_CheckSalesScope", dataTable);
		this.getDocument().addDirtyTableFlag("Table0_SD_CheckSalesScope");
	}
	
	@FunctionSetValue
	public void createCreditMasterData() throws Throwable {
		V_Customer customer = V_Customer.parseEntity(_context);
		Boolean isNew = TypeConvertor.toBoolean(this._context.getPara ("_IsNew"));
		// Runs only when the "_IsNew" parameter is true, so editing an existing customer adds no
		// credit rows.
		if (!isNew) {
			return;
		}
		
		Long Customer_id = customer.getOID();
		List<BK_CreditControlArea> loadList = BK_CreditControlArea.loader(_context).loadList();
		if (loadList == null || loadList.size() == 0){
			return;
		}
		
		// Creates one credit-area row for each credit control area, with the customer as both
		// customer and credit account. Currency, risk category, representative group and credit
		// limit are copied from the area, and each row is saved through CreditMasterDataFormula.
		for(BK_CreditControlArea crediControlArea: loadList ){
			SD_Customer_CreditArea eSD_Customer_CreditAreaNew = this.newBillEntity(SD_Customer_CreditArea.class);
			eSD_Customer_CreditAreaNew.setCustomerID(Customer_id);
			eSD_Customer_CreditAreaNew.setCreditAccountID(Customer_id);
			eSD_Customer_CreditAreaNew.setCreditControlAreaID(crediControlArea.getSOID());
			eSD_Customer_CreditAreaNew.setCurrencyID(crediControlArea.getCurrencyID());
			eSD_Customer_CreditAreaNew.setRiskCategoryID(crediControlArea.getRiskCategoryID());
			eSD_Customer_CreditAreaNew.setCreditRepresentativeGroupID(crediControlArea.getCreditRepresentativeGroupID());
			eSD_Customer_CreditAreaNew.setCreditLimit(crediControlArea.getLimitCreditMoney());
			CreditMasterDataFormula creditMasterDataFormula = new CreditMasterDataFormula(_context);
			creditMasterDataFormula.saveCustomerCreditArea(eSD_Customer_CreditAreaNew);
		}
	}

}
