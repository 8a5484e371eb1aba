/*
 * Customer master formulas for sales and distribution: they validate edits to a customer, keep the
 * records tied to it consistent, and answer lookups for the customer form. Saving a customer runs
 * processCustomerToVendor, which checks the chosen vendor, releases the previously linked vendor,
 * and then links the new one, in that order. An account-group change is checked by
 * checkNewAccountGroup, and changeCustomerGroup then rewrites the partner roles for each sales
 * area before saving the new group. Each method reads the current document or its entity through
 * the inherited context, then loads master data, writes rows of the document, or runs
 * parameterized SQL built with SqlString.
 */
package com.vellelia.erp.sd.masterdata;

import com.vellelia.erp.basis.integration.error.ErrorInfoString;
import com.vellelia.erp.billentity.BK_CreditControlArea;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_CustomerAccountGroup;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EFI_Customer_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_Customer_CpyCodeDtl_Loader;
import com.vellelia.erp.billentity.EMM_PartnerFunction;
import com.vellelia.erp.billentity.EMM_PartnerSchemaDtl;
import com.vellelia.erp.billentity.ESD_AccountGroupFunctionAss;
import com.vellelia.erp.billentity.ESD_AssSaleOrgDisChannelPlant;
import com.vellelia.erp.billentity.ESD_Customer_CreditArea;
import com.vellelia.erp.billentity.ESD_Customer_Partner;
import com.vellelia.erp.billentity.ESD_Customer_Partner_Loader;
import com.vellelia.erp.billentity.ESD_Customer_PricingTaxRuleDtl;
import com.vellelia.erp.billentity.ESD_Customer_SaleOrgDtl;
import com.vellelia.erp.billentity.ESD_Customer_SaleOrgDtl_Loader;
import com.vellelia.erp.billentity.ESD_SaleContractHead;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.ESD_TaxCategoryByCountry;
import com.vellelia.erp.billentity.MM_PartnerFunction;
import com.vellelia.erp.billentity.SD_CustomerMaterialInfo;
import com.vellelia.erp.billentity.SD_Customer_CreditArea;
import com.vellelia.erp.billentity.V_Customer;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.PublishToERPFamily;
import com.vellelia.erp.sd.function.SDDefineCommonFunction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Bound to one RichDocumentContext given at construction; the inherited _context, getDocument,
 * getMidContext, save, directSave and newBillEntity are the only channels these methods use to
 * read and write data.
 */
public class CustomerFormula extends EntityContextAction {

	public CustomerFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 检查客户是否已作为其他客户的业务伙伴被使用
	 * 
	 * @param customerOID
	 * @throws Throwable
	 */
	public void checkCustomerInOthers(Long customerOID) throws Throwable {
		// Matches partner rows owned by other customers (SOID not equal) whose business partner is
		// this customer, so the customer's own rows, where it is its own partner, never block it.
		ESD_Customer_Partner_Loader customerPartnerLoader= ESD_Customer_Partner.loader(_context).SOID("!=", customerOID);
		List<ESD_Customer_Partner> esdcustomerlist = customerPartnerLoader.BusinessPartnerID(customerOID).loadList();
		if (esdcustomerlist != null && esdcustomerlist.size() > 0) {
			// Only the first match is named: its owner is loaded by the row's SOID to put code and
			// name into message CUSTOMERFORMULA000.
			BK_Customer customer = BK_Customer.load(_context, esdcustomerlist.get(0).getSOID());
			MessageFacade.throwException("CUSTOMERFORMULA000",customer.getCode() + " " + customer.getName());
		}
	}

	/**
	 * Removes every sales-area, partner and company-code detail row whose SOID equals the current
	 * document's OID; each deletion uses the loader's where expression to select the rows.
	 */
	public void DeleteCustomer_SaleOrgDtl() throws Throwable {
		V_Customer document = V_Customer.parseDocument(this.getDocument());
		ESD_Customer_SaleOrgDtl_Loader esd_Customer_SaleOrgDtlLoader= ESD_Customer_SaleOrgDtl.loader(_context).SOID("=", document.getOID());
		EntityContext.deleteTableEntities(_context, ESD_Customer_SaleOrgDtl.class, esd_Customer_SaleOrgDtlLoader.getWhereExpression(), esd_Customer_SaleOrgDtlLoader);

		ESD_Customer_Partner_Loader esd_Customer_PartnerLoader = ESD_Customer_Partner.loader(_context).SOID("=", document.getOID());
		EntityContext.deleteTableEntities(_context, ESD_Customer_Partner.class, esd_Customer_PartnerLoader.getWhereExpression(), esd_Customer_PartnerLoader);

		EFI_Customer_CpyCodeDtl_Loader efi_Customer_CpyCodeDtlLoader = EFI_Customer_CpyCodeDtl.loader(_context).SOID("=", document.getOID());
		EntityContext.deleteTableEntities(_context, EFI_Customer_CpyCodeDtl.class, efi_Customer_CpyCodeDtlLoader.getWhereExpression(), efi_Customer_CpyCodeDtlLoader);
	}

	/**
	 * Static lookup of the customer account assignment group for one sales area (customer, sales
	 * organization, distribution channel, division), read from the customer's sales-area row.
	 */
	public static Long getAccountAssgtgroupID(RichDocumentContext _context, Long CustomerID, Long SaleOrgID, Long DistChannelID, Long DivisionID) throws Throwable {
		Long CustomerAccountAssgtGroupID = 0L;
		SDDefineCommonFunction defineCommonFuction = new SDDefineCommonFunction(_context);
		// 获取销售范围
		ESD_Customer_SaleOrgDtl defaultSaleOrgDtl = defineCommonFuction.load_ESD_Customer_SaleOrgDtl(CustomerID, SaleOrgID, DistChannelID, DivisionID);
		if (defaultSaleOrgDtl != null) {
			CustomerAccountAssgtGroupID = defaultSaleOrgDtl.getCustomerAccountAsgGroupID();
		}
		// A missing sales-area row leaves the value at 0, so this single test covers both an
		// absent row and an unset group; the error text names all four keys.
		if (CustomerAccountAssgtGroupID <= 0) {
			new ErrorInfoString(_context).SaleOrganization(SaleOrgID).DistributionChannel(DistChannelID).Division(DivisionID).Customer(CustomerID)
					.AddText(ERPStringUtil.formatMessage(_context.getEnv(), "请设置客户科目账户组", new Object[0])).Error();
		}
		return CustomerAccountAssgtGroupID;
	}

	/**
	 * Before the vendor steps, a customer whose IsSD_NODB4Other flag is 1 must have at least one
	 * partner row, otherwise message CUSTOMERFORMULA001 is raised.
	 */
	public void processCustomerToVendor() throws Throwable {

		V_Customer customer = V_Customer.parseEntity(_context);

		List<ESD_Customer_Partner> partnerList = customer.esd_customer_Partners();
		if (customer.getIsSD_NODB4Other() == 1) {
			if (partnerList == null || partnerList.size() == 0) {
				MessageFacade.throwException("CUSTOMERFORMULA001");
			}
		}

		// The check runs before any vendor is written, so a vendor rejected here leaves both the
		// old and the new vendor record unchanged.
		checkVendorCustomerLink(customer);
		clearOldVendorCustomer(customer);
		linkVendorCustomer(customer);
	}

	/**
	 * A vendor ID of 0 or less means no vendor is chosen. A vendor whose CustomerID already points
	 * to a different customer is rejected; one that points back to this same customer passes, as
	 * when an unchanged customer is saved again.
	 */
	private void checkVendorCustomerLink(V_Customer customer) throws Throwable {
		Long vendorID = customer.getVendorID();
		if (vendorID <= 0) {
			return;
		}
		BK_Vendor vendor = BK_Vendor.loader(_context).OID(vendorID).load();
		if (vendor.getCustomerID() > 0) {
			BK_Customer bkCustomer = BK_Customer.loader(_context).OID(vendor.getCustomerID()).load();
			if (!customer.getOID().equals(bkCustomer.getOID())) {
				MessageFacade.throwException("CUSTOMERFORMULA002", vendor.getCode(), bkCustomer.getCode());
			}
		}
	}

	/**
	 * Sets the CustomerID of the formerly linked vendor to 0 and saves it. A new document has no
	 * stored record, so nothing needs releasing. Example: stored vendor 15 with form vendor 22
	 * gives vendor 15 CustomerID 0; form vendor 15 leaves it as it is.
	 */
	private void clearOldVendorCustomer(V_Customer voCustomer) throws Throwable {

		if (voCustomer.document.isNew()) {
			return;
		}

		Long customerID = voCustomer.getOID();
		Long vendorID = voCustomer.getVendorID();

		// The persisted customer is loaded rather than the form entity, so oldVendorID is the
		// vendor as it was before this edit.
		BK_Customer customer = BK_Customer.loader(this.getMidContext()).OID(customerID).load();
		if (customer != null) {
			Long oldVendorID = customer.getVendorID();
			// The previous vendor is released when the vendor is removed (0) or a different vendor
			// replaces it.
			if (!oldVendorID.equals(0L) && !vendorID.equals(oldVendorID)) {
				BK_Vendor bkVendor = BK_Vendor.loader(this.getMidContext()).OID(oldVendorID).load();
				if (bkVendor == null) {
					return;
				}
				bkVendor.setCustomerID(0L);
				save(bkVendor, "V_Vendor");
			}
		}
	}

	/**
	 * A vendor ID of 0 means no link is made. The vendor is saved only when its CustomerID
	 * actually changes; the customer's Enable flag is set on the parsed entity and is not saved
	 * here.
	 */
	private void linkVendorCustomer(V_Customer customer) throws Throwable {
		Long customerID = customer.getOID();
		Long vendorID = customer.getVendorID();

		if (vendorID.equals(0L)) {
			return;
		}

		BK_Vendor vendor = BK_Vendor.loader(this.getMidContext()).OID(vendorID).load();
		if (!vendor.getCustomerID().equals(customerID)) {
			vendor.setCustomerID(customerID);
			vendor.setEnable(1);
			customer.setEnable(1);
			save(vendor, "V_Vendor");
		}
	}

	/**
	 * Rejects changing a company code's reconciliation account while the old account still carries
	 * a balance for this customer. Each row compares the value it was loaded with against the
	 * current ReconAccountID.
	 */
	public void CheckChangeReconAccountID() throws Throwable {
		V_Customer document = V_Customer.parseEntity(this.getMidContext());

		DataTable dtDetail = document.getDataTable("EFI_Customer_CpyCodeDtl");
		if (dtDetail == null) {
			return;
		}
		Long customerID = document.getOID(); // 当前客户OID

		int rows = dtDetail.size();
		for (int i = 0; i < rows; i++) {
			// 状态为1的行不校验
			if (dtDetail.getState(i) == 1) {
				continue;
			}
			// 获取原来的对账科目
			Long oriReconAccountID = TypeConvertor.toLong(dtDetail.getOriginalObject(i, "ReconAccountID"));

			Long currReconAccountID = dtDetail.getLong(i, "ReconAccountID");

			// An original of 0 means no account was set before, so assigning the first one needs
			// no balance check. Example: 0 to 1201 passes; 1201 to 1202 queries the balance of
			// 1201 in that row's company code.
			if (oriReconAccountID != 0 && !oriReconAccountID.equals(currReconAccountID)) {
				// 如果原来的对账科目不为0,而且变更了,需校验科目余额
				Long companyCodeID = dtDetail.getLong(i, "CompanyCodeID");

				BigDecimal bal = getReconAccountBalance(companyCodeID, customerID, oriReconAccountID);
				// A null and a zero balance both allow the change; any other value, positive or
				// negative, raises CUSTOMERFORMULA003.
				if (bal != null && bal.compareTo(BigDecimal.ZERO) != 0) {
					MessageFacade.throwException("CUSTOMERFORMULA003");
				}
			}
		}
	}

	/**
	 * Returns the signed balance of one customer on one account in one company code, summed from
	 * voucher lines joined to their heads. An empty result set gives 0; otherwise the BAL column
	 * is returned as read.
	 */
	private BigDecimal getReconAccountBalance(Long companyCodeID, Long customerID, Long reconAccountID) throws Throwable {
		BigDecimal result = BigDecimal.ZERO;
		SqlString sql = new SqlString();
		// The balance is the sum of FirstLocalCurrencyMoney times Direction over vouchers with Status
		// of at least 0. For example, 100 with Direction 1 and 100 with Direction -1 give 0, which
		// lets the account change.
		sql.append("Select sum(FirstLocalCurrencyMoney*Direction) BAL", "  from EFI_VoucherDtl_Entry d,EFI_VoucherHead h", " Where d.SOID=h.SOID",
				" and h.Status>=").appendPara(0).append(" and h.CompanyCodeID=").appendPara(companyCodeID).append(" and d.CustomerID=").appendPara(customerID)
				.append(" and d.AccountID=").appendPara(reconAccountID);
		DataTable dtTemp = this.getMidContext().getResultSet(sql);
		if (dtTemp == null || dtTemp.size() == 0) {
			return result;
		}
		result = dtTemp.getNumeric(0, "BAL");
		return result;
	}

	/**
	 * 根据客户科目账户组判断是否能编辑编号
	 * 
	 * @param customerAccountGroupID
	 * @return true:可编辑编号，false:不可编辑编号
	 * @throws Throwable
	 */
	@PublishToERPFamily
	public boolean customerFieldEnable(Long customerAccountGroupID) throws Throwable {

		// An unset group (0 or less) keeps the code editable. Otherwise the code is editable only
		// when the group allows external numbering, that is when IsExtNum is nonzero.
		if (customerAccountGroupID <= 0) {
			return true;
		}

		BK_CustomerAccountGroup customerAccountGroup = BK_CustomerAccountGroup.loader(this.getMidContext()).OID(customerAccountGroupID).loadNotNull();

		if (customerAccountGroup.getIsExtNum() != 0) {
			return true;
		}

		return false;

	}

	/**
	 * Numbers the customer's Code using the account group on the document. The group's external
	 * and internal numbering flags and its code range are passed, with the entered Code, to
	 * DocumentNumberUtil.genExtAndInNumber, along with field name Code and this OID. The
	 * description names the group by code and name.
	 */
	public void customer_genDocNumber() throws Throwable {
		RichDocument document = this.getDocument();
		Long soid = document.getOID();
		// 若需要外部编号需要判断客户类型的字段
		Long customerAccountGroupID = TypeConvertor.toLong(document.getValue("CustomerAccountGroupID", soid));
		// The document must carry a CustomerAccountGroupID that names an existing group, because
		// the group is loaded with loadNotNull.
		BK_CustomerAccountGroup customerAccountGroup = BK_CustomerAccountGroup.loader(this.getMidContext()).OID(customerAccountGroupID).loadNotNull();

		int isExtNum = customerAccountGroup.getIsExtNum();
		int isInterNumber = customerAccountGroup.getIsInterNumber();
		String codeRangeFrom = customerAccountGroup.getCodeRangeFrom();
		String codeRangeTo = customerAccountGroup.getCodeRangeTo();
		String code = TypeConvertor.toString(document.getValue("Code", soid));

		String docNumberDesc = "账户组 " + customerAccountGroup.getCode() + "-" + customerAccountGroup.getName();
		DocumentNumberUtil.genExtAndInNumber(this.getMidContext(), isExtNum, isInterNumber, code, codeRangeFrom, codeRangeTo, docNumberDesc, soid, "Code");
	}

	@PublishToERPFamily
	public Long getDefaultPartnerNumberbyCustomer(Long customerOID, String partnerFunctionCode) throws Throwable {
		// Returns 0 when the customer ID is 0 or less, when the code matches no partner function,
		// or when no default row (IsDefault 1) exists. Sales area is not filtered, so with several
		// default rows the first one loaded wins.
		if (customerOID <= 0) {
			return 0L;
		}
		MM_PartnerFunction partnerFunction = MM_PartnerFunction.loader(this.getMidContext()).Code(partnerFunctionCode).load();

		if (partnerFunction == null) {
			return 0L;
		}
		ESD_Customer_Partner_Loader customerPartnerLoader = ESD_Customer_Partner.loader(this.getMidContext());
		List<ESD_Customer_Partner> customerPartners = customerPartnerLoader.SOID(customerOID).PartnerFunctionID(partnerFunction.getOID()).IsDefault(1)
				.loadList();

		if (customerPartners == null || customerPartners.size() == 0) {
			return 0L;
		}
		return customerPartners.get(0).getBusinessPartnerID();

	}

	@PublishToERPFamily
	public Long getDefaultDepartureCountryID(Long saleOrgOID, Long DistributionChannelID) throws Throwable {
		// Uses the first plant assigned to the sales organization and distribution channel and
		// returns that plant's country; returns 0 when no plant is assigned.
		List<ESD_AssSaleOrgDisChannelPlant> assSaleOrgDisChannelPlants = ESD_AssSaleOrgDisChannelPlant.loader(this.getMidContext()).SaleOrganizationID(saleOrgOID)
				.DistributionChannelID(DistributionChannelID).loadList();
		if (assSaleOrgDisChannelPlants == null || assSaleOrgDisChannelPlants.size() == 0) {
			return 0L;
		}

		BK_Plant plant = BK_Plant.load(this.getMidContext(), assSaleOrgDisChannelPlants.get(0).getPlantID());
		return plant.getCountryID();

	}

	@PublishToERPFamily
	public Long getDefaultConditionTypeID(Long saleOrgOID, Long DistributionChannelID) throws Throwable {
		// Repeats the plant lookup of getDefaultDepartureCountryID, then uses the plant's country
		// to pick the first tax category for that country and returns its condition type. Returns
		// 0 when either lookup finds nothing.
		List<ESD_AssSaleOrgDisChannelPlant> assSaleOrgDisChannelPlants = ESD_AssSaleOrgDisChannelPlant.loader(this.getMidContext()).SaleOrganizationID(saleOrgOID)
				.DistributionChannelID(DistributionChannelID).loadList();
		if (assSaleOrgDisChannelPlants == null || assSaleOrgDisChannelPlants.size() == 0) {
			return 0L;
		}
		BK_Plant plant = BK_Plant.load(this.getMidContext(), assSaleOrgDisChannelPlants.get(0).getPlantID());
		Long countryID = plant.getCountryID();
		// 通过国家查找税务条件类型
		List<ESD_TaxCategoryByCountry> taxCategoryByCountries = ESD_TaxCategoryByCountry.loader(this.getMidContext()).CountryID(countryID).loadList();
		if (taxCategoryByCountries != null && taxCategoryByCountries.size() > 0) {
			return taxCategoryByCountries.get(0).getConditionTypeID();
		}

		return 0L;

	}

	@PublishToERPFamily
	public Long getPayerID(Long customerID, Long saleOrgID, Long DistributionChannelID, Long divisionID) throws Throwable {
		// A customer ID of 0 or less returns 0 without a lookup. Otherwise the payer function
		// (code PY) and the customer's partner row for exactly this sales area are both loaded
		// with loadNotNull.
		if (customerID <= 0) {
			return 0L;
		}
		MM_PartnerFunction function = MM_PartnerFunction.loader(this.getMidContext()).Code("PY").loadNotNull();

		ESD_Customer_Partner customer_Partner = ESD_Customer_Partner.loader(this.getMidContext()).SOID(customerID).SaleOrganizationID(saleOrgID)
				.DistributionChannelID(DistributionChannelID).DivisionID(divisionID).PartnerFunctionID(function.getOID()).loadNotNull();
		return customer_Partner.getBusinessPartnerID();

	}

	// 完整交货时，校验项目级别上的部分交货控制（'D'/'_'）
	public String checkPartialDelivery(int reviewType, String partialDeliveryAtItemLevel) throws Throwable {
		// Both values come from the document header fields. When complete delivery is required
		// (1), an item-level setting of '_' or 'D', in either case, returns the text of
		// CUSTOMERFORMULA012 or CUSTOMERFORMULA013; every other combination returns an empty
		// string.
		int isCompleteDelivery = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("SaleOrg_IsCompleteDelivery4Law"));
		String partialDeliveryAtItemLevelForCheck = TypeConvertor.toString(this.getDocument().getHeadFieldValue("SaleOrg_PartialDeliveryAtItemLevel"));
		if (isCompleteDelivery == 1) {
			if ("_".equalsIgnoreCase(partialDeliveryAtItemLevelForCheck)) {
				return MessageFacade.getMsgContent("CUSTOMERFORMULA012");
			} else if ("D".equalsIgnoreCase(partialDeliveryAtItemLevelForCheck)) {
				return MessageFacade.getMsgContent("CUSTOMERFORMULA013");
			}
		}
		return "";
	}

	/**
	 * 校验销售范围(业务逻辑公式）
	 * 
	 * @param reviewType 审核类型，为2且客户OID大于0时取该客户的销售范围，否则取全部销售范围
	 * @param customerOID
	 * @throws Throwable
	 */
	public void checkSalesScope(int reviewType, Long customerOID) throws Throwable {
		// Fills the %s slots of the query below in order: column list, table, where clause, sort
		// columns, giving select A.SaleOrganizationID,A.DistributionChannelID,A.DivisionID from
		// <table> A Where <cond> order by the three codes.
		SqlString paraSqlString = SqlString.format(new SqlString().append("A.%s,A.%s,A.%s"), "SaleOrganizationID", "DistributionChannelID", "DivisionID");

		SqlString query_Sql = new SqlString().append("select %s  from %s A \t Where %s  order by %s asc");
		SqlString whereSqlString = new SqlString();
		SqlString tableKeySqlString = new SqlString();

		// Review type 2 with a real customer lists that customer's own sales areas; any other call
		// lists every sales area in ESD_SaleArea.
		if (reviewType == 2 && customerOID > 0) {
			whereSqlString.append("SOID=").appendPara(customerOID);
			tableKeySqlString.append("ESD_Customer_SaleOrgDtl");
		}
		else 
		{
			whereSqlString.append("1=1");
			tableKeySqlString.append("ESD_SaleArea");
		}

		query_Sql = SqlString.format(query_Sql, paraSqlString, tableKeySqlString, whereSqlString, "SaleOrganizationCode,DistributionChannelCode,DivisionCode");
		DataTable dt = this.getMidContext().getResultSet("ESD_CheckSalesScope", query_Sql);
		// The result replaces the document table ESD_CheckSalesScope, which is then marked dirty.
		this.getDocument().setDataTable("ESD_CheckSalesScope", dt);
		this.getDocument().addDirtyTableFlag("ESD_CheckSalesScope");
	}

	/**
	 * Runs only for a new customer, as signalled by parameter _IsNew. It creates and directly
	 * saves one credit-area record per credit control area that has a risk category, a credit
	 * representative group, or a nonzero limit, skipping areas with none of these. Each record
	 * copies the area's currency, risk category, group and limit, and uses the customer as its own
	 * credit account.
	 */
	public void createCreditMasterData() throws Throwable {
		V_Customer customer = V_Customer.parseEntity(this._context);

		if (!TypeConvertor.toBoolean(this._context.getPara("_IsNew"))) {
			return;
		}

		Long customerID = customer.getOID();

		List<BK_CreditControlArea> creditControlAreaList = BK_CreditControlArea.loader(this._context).loadList();
		if (creditControlAreaList == null || creditControlAreaList.size() == 0) {
			return;
		}
		Long currencyID = 0L;
		for (BK_CreditControlArea creditControlArea : creditControlAreaList) {
			if (creditControlArea.getRiskCategoryID().equals(0L) && creditControlArea.getCreditRepresentativeGroupID().equals(0L)
					&& creditControlArea.getLimitCreditMoney().compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			SD_Customer_CreditArea customerCreditArea = this.newBillEntity(SD_Customer_CreditArea.class);
			customerCreditArea.setCurrencyID(creditControlArea.getCurrencyID());

			ESD_Customer_CreditArea esdCreditArea = customerCreditArea.esd_customer_CreditArea();
			esdCreditArea.setCustomerID(customerID);
			esdCreditArea.setCreditAccountID(customerID);
			esdCreditArea.setCreditControlAreaID(creditControlArea.getSOID());
			esdCreditArea.setRiskCategoryID(creditControlArea.getRiskCategoryID());
			esdCreditArea.setCreditGroupID(creditControlArea.getCreditRepresentativeGroupID());
			esdCreditArea.setCreditLimitMoney(creditControlArea.getLimitCreditMoney());
			this.directSave(customerCreditArea);

			// currencyID ends up as the currency of the last area processed. Example: qualifying
			// areas with currencies 3 and then 7 give the customer 7. If no area qualifies it
			// stays 0, and the customer is not saved again.
			currencyID = creditControlArea.getCurrencyID();
		}

		if (!currencyID.equals(0L)) {
			customer.setCreditAreaCurrencyID(currencyID);
			this.directSave(customer);
		}

	}

	/**
	 * Adds a blank pricing tax-rule row unless a row with the same country and condition type
	 * already exists; an empty list always gets a row. The new row's country and condition type
	 * are not set here.
	 */
	public void newCustomerTaxClassification(Long taxCountryID, Long taxConditionTypeID) throws Throwable {
		V_Customer customer = V_Customer.parseEntity(this._context);
		List<ESD_Customer_PricingTaxRuleDtl> customer_PricingTaxRuleDtlList = customer.esd_customer_PricingTaxRuleDtls();
		if (customer_PricingTaxRuleDtlList.size() > 0) {
			for (int i = 0; i < customer_PricingTaxRuleDtlList.size(); i++) {
				Long countryID = customer_PricingTaxRuleDtlList.get(i).getCountryID();
				Long conditionTypeID = customer_PricingTaxRuleDtlList.get(i).getConditionTypeID();
				if (countryID.compareTo(taxCountryID) == 0 && conditionTypeID.compareTo(taxConditionTypeID) == 0) {
					return;
				}
			}
			customer.newESD_Customer_PricingTaxRuleDtl();
		}
		else
		{
			customer.newESD_Customer_PricingTaxRuleDtl();
		}
	}

	public Long getCustomerSaleOrganizationTax(Long taxCountryID, Long taxConditionTypeID) throws Throwable {
		// Reads the stored rule through the loader, by the customer's SOID, country and condition
		// type, so rows not yet saved on the form are not seen; returns 0 when no stored rule
		// matches.
		V_Customer customer = V_Customer.parseEntity(this._context);
		BK_Customer bkCustomer = customer.bk_customer();
		ESD_Customer_PricingTaxRuleDtl customer_PricingTaxRuleDtl = ESD_Customer_PricingTaxRuleDtl.loader(this._context).SOID(bkCustomer.getSOID())
				.CountryID(taxCountryID).ConditionTypeID(taxConditionTypeID).load();
		if (customer_PricingTaxRuleDtl != null) 
		{
			return customer_PricingTaxRuleDtl.getTaxClassificationID();
		}		
		return 0L;
	}

	@SuppressWarnings("rawtypes")
	public void setTaxClassificationIDCopy(Long sourceCustomerID, Long taxCountryID, Long taxConditionTypeID) throws Throwable {
		// The target is the parent document of this context. The source customer's stored rule for
		// the country and condition type supplies the tax classification, which is written into
		// every matching row of the target. Nothing changes when the source has no such rule.
		V_Customer customer = V_Customer.parseDocument(this._context.getParentDocument());

		ESD_Customer_PricingTaxRuleDtl customer_PricingTaxRuleDtl = ESD_Customer_PricingTaxRuleDtl.loader(this._context).SOID(sourceCustomerID)
				.CountryID(taxCountryID).ConditionTypeID(taxConditionTypeID).load();
		if (customer_PricingTaxRuleDtl != null) {
			Long taxClassificationID = customer_PricingTaxRuleDtl.getTaxClassificationID();
			List customer_PricingTaxRuleDtlList = customer.esd_customer_PricingTaxRuleDtls();
			for (int i = 0; i < customer_PricingTaxRuleDtlList.size(); i++) {
				Long countryID = ((ESD_Customer_PricingTaxRuleDtl) customer_PricingTaxRuleDtlList.get(i)).getCountryID();
				Long conditionTypeID = ((ESD_Customer_PricingTaxRuleDtl) customer_PricingTaxRuleDtlList.get(i)).getConditionTypeID();
				if (countryID.compareTo(taxCountryID) == 0 && conditionTypeID.compareTo(taxConditionTypeID) == 0) {
					((ESD_Customer_PricingTaxRuleDtl) customer_PricingTaxRuleDtlList.get(i)).setTaxClassificationID(taxClassificationID);
				}
			}
		}
	}

	// 检查客户在销售合同，销售订单中被使用后，是否允许修改客户科目账户组
	@PublishToERPFamily
	public void checkNewAccountGroup(Long customerID, Long newAccountGroupID) throws Throwable {
		// 客户或新账户组为空时不执行检查
		if (customerID.equals(0L) || newAccountGroupID.equals(0L)) {
			return;
		}

		// The checks run in this order: old group is one-time, new group is one-time, code outside
		// the new group's external range, customer used in a sales contract, customer used in a
		// sales order.
		BK_Customer customer = BK_Customer.load(this.getMidContext(), customerID);

		// 如果客户原科目账户组为一次性客户组，不允许修改客户科目账户组
		Long oldAccountGroupID = customer.getCustomerAccountGroupID();
		BK_CustomerAccountGroup oldAccountGroup = BK_CustomerAccountGroup.load(this.getMidContext(), oldAccountGroupID);
		if (oldAccountGroup.getIsOneTimeAccountGroup() == 1) {
			MessageFacade.throwException("CUSTOMERFORMULA004", customer.getCode() + " " + customer.getName());
		}

		// 如果选中的新客户科目账户组为一次性客户组，不允许修改客户科目账户组
		BK_CustomerAccountGroup newAccountGroup = BK_CustomerAccountGroup.load(this.getMidContext(), newAccountGroupID);
		if (newAccountGroup.getIsOneTimeAccountGroup() == 1) {
			MessageFacade.throwException("CUSTOMERFORMULA005", newAccountGroup.getCode() + " " + newAccountGroup.getName());
		}

		String customerCode = customer.getCode();
		int isExtNum = newAccountGroup.getIsExtNum(); // 是否使用外部编号
		String codeRangeFrom = newAccountGroup.getCodeRangeFrom(); // 编号范围：起
		String codeRangeTo = newAccountGroup.getCodeRangeTo(); // 编号范围：止

		// 如果选中的新账户组是外部编号，需判断客户的编号是否在编号范围内
		if (isExtNum != 0 && !ERPStringUtil.isBlankOrNull(codeRangeFrom) && !ERPStringUtil.isBlankOrNull(codeRangeTo)) {
			// 比较客户编号是否小于起范围
			if (customerCode.length() < codeRangeFrom.length() || customerCode.compareTo(codeRangeFrom) < 0) {
				MessageFacade.throwException("CUSTOMERFORMULA006", codeRangeFrom, codeRangeTo);
			}

			// 比较客户编号是否大于止范围
			if (customerCode.length() > codeRangeTo.length() || customerCode.compareTo(codeRangeTo) > 0) {
				MessageFacade.throwException("CUSTOMERFORMULA006", codeRangeFrom, codeRangeTo);
			}
		}

		// 检查客户在销售合同是否已被使用
		List<ESD_SaleContractHead> sc_List = ESD_SaleContractHead.loader(this.getMidContext()).SoldToPartyID(customerID).loadList();
		if (sc_List != null && sc_List.size() != 0) {
			MessageFacade.throwException("CUSTOMERFORMULA007", customer.getCode() + " " + customer.getName());
		}

		// 检查客户在销售订单是否已被使用
		List<ESD_SaleOrderHead> so_List = ESD_SaleOrderHead.loader(this.getMidContext()).SoldToPartyID(customerID).loadList();
		if (so_List != null && so_List.size() != 0) {
			MessageFacade.throwException("CUSTOMERFORMULA008", customer.getCode() + " " + customer.getName());
		}
	}

	// 修改客户科目账户组：按新账户组的合作伙伴方案调整客户原有的合作伙伴角色，并为每个销售范围创建必授合作伙伴角色
	@PublishToERPFamily
	public boolean changeCustomerGroup(Long customerID, Long newAccountGroupID) throws Throwable {
		// The customer is loaded by ID rather than taken from the form, and value-change handling
		// is turned off on it before its rows and group are edited.
		V_Customer customer = V_Customer.load(this.getMidContext(), customerID);
		customer.setNotRunValueChanged();
		List<ESD_Customer_Partner> partnerList = customer.esd_customer_Partners();
		// The new group's partner schema drives the rework; a group without a schema (0) is
		// accepted only when the customer has no partner rows.
		Long partnerSchemaID = BK_CustomerAccountGroup.load(this.getMidContext(), newAccountGroupID).getPartnerSchemaID();

		// 客户已有合作伙伴角色时，按新账户组的合作伙伴方案调整
		if (partnerList != null && partnerList.size() != 0) {
			if (partnerSchemaID.equals(0L)) {
				MessageFacade.throwException("CUSTOMERFORMULA009");
			}

			// Sorted by partner function code, which sets the order in which mandatory roles are
			// created for each sales area below.
			List<EMM_PartnerSchemaDtl> schemaLines = EMM_PartnerSchemaDtl.loader(this.getMidContext()).SOID(partnerSchemaID).orderBy("PartnerFunctionCode")
					.loadList();
			// 存放选中合作伙伴方案明细行中必授的明细行
			List<EMM_PartnerSchemaDtl> partnerSchemaList = new ArrayList<EMM_PartnerSchemaDtl>();
			// 存放选中合作伙伴方案明细行中的所有的合作伙伴角色
			List<Long> partnerFunctionList = new ArrayList<Long>();
			// 存放选中合作伙伴方案明细行中必授的合作伙伴角色
			List<Long> mandatoryFunctionList = new ArrayList<Long>();
			if (schemaLines != null && schemaLines.size() != 0) {
				for (EMM_PartnerSchemaDtl schemaLine : schemaLines) {
					partnerFunctionList.add(schemaLine.getPartnerFunctionID());

					if (schemaLine.getIsPartnerMandatory() == 1) {
						mandatoryFunctionList.add(schemaLine.getPartnerFunctionID());
						partnerSchemaList.add(schemaLine);
					}
				}
			}

			// 取出客户科目账户组功能分配明细中的所有合作伙伴角色
			List<ESD_AccountGroupFunctionAss> ASS_AG_List = ESD_AccountGroupFunctionAss.loader(this.getMidContext()).CustomerAccountGroupID(newAccountGroupID)
					.loadList();
			List<Long> customFunctionList = new ArrayList<Long>();
			if (ASS_AG_List != null) {
				for (ESD_AccountGroupFunctionAss ASS_AG : ASS_AG_List) {
					customFunctionList.add(ASS_AG.getPartnerFunctionID());
				}
			}

			// 账户组功能分配须包含方案中所有必授的合作伙伴角色
			if (!customFunctionList.containsAll(mandatoryFunctionList)) {
				MessageFacade.throwException("CUSTOMERFORMULA010");
			}

			// 在下述情况执行删除操作：
			// 1.本合作伙伴角色在新客户科目账户组的合作伙伴方案中不存在
			// 2.本合作伙伴角色在方案中是必授项
			// 3.本合作伙伴角色不在新客户科目账户组的功能分配中
			List<String> soaList = new ArrayList<String>();
			for (ESD_Customer_Partner partner : partnerList) {
				// key : SaleOrganizationID,DistributionChannelID,DivisionID
				String key = StringUtils.join(Arrays.asList(new Long[] { partner.getSaleOrganizationID(), partner.getDistributionChannelID(), partner.getDivisionID() }), ",");
				if (!soaList.contains(key)) {
					soaList.add(key);
				}

				if (!mandatoryFunctionList.contains(partner.getPartnerFunctionID()) && partnerFunctionList.contains(partner.getPartnerFunctionID())
						&& customFunctionList.contains(partner.getPartnerFunctionID())) {
					// 非必授且在方案及功能分配中的合作伙伴角色予以保留
					continue;
				}

				// Mandatory roles are removed even when already present, because the loop below
				// recreates one row per mandatory schema line in every sales area, each with the
				// customer as partner and IsDefault 1.
				customer.deleteESD_Customer_Partner(partner);
			}

			// 为每个销售范围创建方案中必授的合作伙伴角色
			for (String key : soaList) {
				for (EMM_PartnerSchemaDtl schemaLine : partnerSchemaList) {
					// New rows are appended to partnerList, the list the deletion loop has already
					// finished with, and that list is then saved under V_Customer.
					partnerList.add(createCustomerPartner(customer, key.split(","), schemaLine.getPartnerFunction(), customerID, 1));
				}
			}
			save(partnerList, "V_Customer");
		}

		// The schema is written only when the new group has one; the account group is always
		// written, then the whole customer is saved.
		if (!partnerSchemaID.equals(0L)) {
			customer.setPartnerSchemaID(partnerSchemaID);
		}
		customer.setCustomerAccountGroupID(newAccountGroupID);
		save(customer);

		// After the save, the Customer dictionary cache is cleared and a message naming the
		// customer is pushed.
		this.getMidContext().getDictCache().removeDictCache("Customer");
		MessageFacade.push("CUSTOMERFORMULA011", customer.getCode() + " " + customer.getName());
		return true;
	}

	/**
	 * 创建客户伙伴角色取值
	 */
	private ESD_Customer_Partner createCustomerPartner(V_Customer customer, String[] split, EMM_PartnerFunction partnerFunction, Long customerOID, int IsDefault)
			throws Throwable {
		// split must hold three numeric parts, sales organization, distribution channel and
		// division, parsed from the comma key; the customer itself becomes the row's business
		// partner.
		ESD_Customer_Partner customerPartner = customer.newESD_Customer_Partner();
		customerPartner.setBusinessPartnerID(customerOID);
		customerPartner.setSaleOrganizationID(Long.valueOf(split[0]));
		customerPartner.setDistributionChannelID(Long.valueOf(split[1]));
		customerPartner.setDivisionID(Long.valueOf(split[2]));
		customerPartner.setPartnerFunctionID(partnerFunction.getOID());
		customerPartner.setIsDefault(IsDefault);
		return customerPartner;
	}

	public String defaultPartialDeliveryAtItemLevel() throws Throwable {
		// Takes the first customer sales-area row that matches the header's customer, sales
		// organization and distribution channel, ignoring division. Returns an empty string when
		// no row matches.
		String partialDeliveryAtItemLevel = "";
		SD_CustomerMaterialInfo customerMaterialInfo = SD_CustomerMaterialInfo.parseEntity(this._context);
		ESD_Customer_SaleOrgDtl customerSaleOrgDtl = ESD_Customer_SaleOrgDtl.loader(this._context).SOID(customerMaterialInfo.getHead_CustomerID())
				.SaleOrganizationID(customerMaterialInfo.getHead_SaleOrganizationID()).DistributionChannelID(customerMaterialInfo.getHead_DistributionChannelID())
				.loadFirst();
		if (customerSaleOrgDtl != null) {
			return customerSaleOrgDtl.getPartialDeliveryAtItemLevel();
		}
		return partialDeliveryAtItemLevel;
	}

	/**
	 * 业务伙伴为空时，以客户本身填充
	 * @throws Throwable
	 */
	public void savePartnerRoles4Customer() throws Throwable {

		V_Customer document = V_Customer.parseEntity(this.getMidContext());

		SqlString partnerUpdateSql = new SqlString();

		List<ESD_Customer_Partner> customerPartners = document.esd_customer_Partners();

		// Rows whose business partner is 0 get the customer on the entity and are also gathered
		// into one UPDATE that writes the ID and code to the table. The first such row opens the
		// statement, and later rows add a comma before their OID. Example: empty rows 5 and 9 give
		// ... Where OID In(5,9).
		for (ESD_Customer_Partner customerPartnerItem : customerPartners) {
			if (customerPartnerItem.getBusinessPartnerID().equals(0L)) {
				customerPartnerItem.setBusinessPartnerID(document.getOID());

				if (partnerUpdateSql.length() == 0) {
					partnerUpdateSql.append("Update ESD_Customer_Partner");
					partnerUpdateSql.append(" Set ");
					partnerUpdateSql.append("BusinessPartnerID=").appendPara(document.getOID());
					partnerUpdateSql.append(",");
					partnerUpdateSql.append("BusinessPartnerCode=").appendPara(document.getCode());
					partnerUpdateSql.append(" Where ");
					partnerUpdateSql.append("OID In(");
				} else {
					partnerUpdateSql.append(",");
				}

				partnerUpdateSql.appendPara(customerPartnerItem.getOID());
			}
		}
		
		// Nothing runs when no row was empty; the closing parenthesis is added only here, after
		// the last OID.
		if (partnerUpdateSql.length() > 0) {
			partnerUpdateSql.append(")");
			this._context.executeUpdate(partnerUpdateSql);
		}
	}
}
