/*
 * Determines partner functions (roles such as sold-to, payer or vendor) and their partner numbers
 * for vendor and customer master data and for sales and purchasing documents, and answers yes/no
 * and lookup questions for form formulas. The lookup methods map a document type, account group,
 * item category or similar key to a partner schema ID. The determination methods load the schema's
 * mandatory lines and append partner rows to the current RichDocument's detail tables, seeding
 * fixed role codes first. For sales forms, partnerDetermination4Order rebuilds
 * ESD_SalePartnersHead and then calls partnerDetermination4ItemCategories for each detail line to
 * copy head rows into ESD_SalePartnersItem. updateItemPartnerRolesData later pushes head edits
 * down to those item rows.
 */
package com.vellelia.erp.mm.masterdata;

import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.EMM_AssPartnerSchema2AccGroup;
import com.vellelia.erp.billentity.EMM_AssignPS2DocumentTypes;
import com.vellelia.erp.billentity.EMM_PartnerRoles;
import com.vellelia.erp.billentity.EMM_PartnerSchemasDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchasePartners;
import com.vellelia.erp.billentity.EMM_Vendor_Partners;
import com.vellelia.erp.billentity.EPM_CategoryofFunctional;
import com.vellelia.erp.billentity.ESD_AccountGroupsFunctionAss;
import com.vellelia.erp.billentity.ESD_CustHierarchyType;
import com.vellelia.erp.billentity.ESD_CustomerHierarchy;
import com.vellelia.erp.billentity.ESD_Customer_Partner;
import com.vellelia.erp.billentity.ESD_Customer_SaleOrgDtl;
import com.vellelia.erp.billentity.ESD_Hierarchy4Pricing;
import com.vellelia.erp.billentity.ESD_PartnerDeterProcedureAss;
import com.vellelia.erp.billentity.ESD_SaleContractDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.ESD_SalePartnersHead;
import com.vellelia.erp.billentity.ESD_SalePartnersItem;
import com.vellelia.erp.billentity.MM_Contract;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.SD_SaleContract;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.billentity.V_Customer;
import com.vellelia.erp.billentity.V_Vendor;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;

/**
 * Holds no fields of its own. Every method works on the entity, document and context reached
 * through the EntityContextAction base class, so the form they act on is whatever document is
 * bound to that context.
 */
public class PartnersFormula extends EntityContextAction {

	/**
	 * The context given here is where getMidContext(), getDocument() and _context read from in the
	 * methods below.
	 */
	public PartnersFormula(RichDocumentContext context) {
		super(context);
	}
	/**
	 * Runs against the saved vendor. Each partner row still without a partner number (0 or less)
	 * whose function is a role of partner type "LI" gets the vendor's own ID written straight to
	 * the table. Rows with other role types stay blank.
	 */
	public void savePartnerRoles4Vendor() throws Throwable {
		V_Vendor bill = V_Vendor.parseEntity(this.getMidContext());
		List<EMM_Vendor_Partners> l = bill.emm_vendor_Partnerss();
		// The first parameter is the new PartnerNumber (the vendor's ID) and the second is the
		// row's OID.
		String sql = "update emm_vendor_partners set PartnerNumber=? where OID=?";
		for(EMM_Vendor_Partners o : l ) {
			if(o.getPartnerNumber() > 0) continue;
			Long PartnerFunctionID = o.getItem_PartnerFunctionID();
			// Filtering on OID and PartnerType together means a null result covers both a missing
			// role and a role whose type is not "LI".
			EMM_PartnerRoles roles = EMM_PartnerRoles.loader(this.getMidContext()).OID(PartnerFunctionID).PartnerType("LI").load();
			if(roles == null) continue;
			if(o.getPartnerNumber() > 0) continue;
			// Only the stored row is changed; the entity object o is not modified by this call.
			this.getMidContext().executePrepareUpdate(sql, new Object[]{bill.getID(),o.getOID()});
		}
	}
	/**
	 * Runs two passes over the saved customer, both filling blanks with the customer's own ID. The
	 * first pass covers the ship-to, invoice-receiver and payer columns of each sales-area row.
	 * The second covers the PartnerNumber of partner rows whose function has partner type "KU".
	 */
	public void savePartnerRoles4Customer() throws Throwable {
		V_Customer bill = V_Customer.parseEntity(this.getMidContext());
		// 客户主数据 销售数据：未填写的送达方、收票方、付款人默认为客户本身
		for(ESD_Customer_SaleOrgDtl dtl : bill.esd_customer_SaleOrgDtls()) {
			// Builds the SET clause piece by piece and puts a comma separator before a piece only
			// when an earlier piece exists. For example, ship-to 0, invoice receiver 5 and payer 0
			// give "ShipToPartyID=?   ,    PayerID=?", with both parameters bound to the customer
			// ID.
			SqlString update = new SqlString();
			if(dtl.getShipToPartyID() <= 0) {
				update.append("ShipToPartyID=").appendPara(bill.getID());
			}
			if(dtl.getReceiveInvoiceID() <= 0) {
				if(!update.isEmpty()) update.append("   ,  ");
				update.append("ReceiveInvoiceID=").appendPara(bill.getID());
			}
			if(dtl.getPayerID() <= 0) {
				if(!update.isEmpty()) update.append("   ,  ");
				update.append("  PayerID=").appendPara(bill.getID());
			}
			// An empty clause means all three columns were already set, so no statement is issued.
			if(!update.isEmpty()) {
				SqlString sql = new SqlString()
						.append("update ESD_Customer_SaleOrgDtl set  "  , update, "   where OID="  ).    appendPara( dtl.getOID() );
				this.getMidContext().executeUpdate(sql);
			}
			
		}
		// 客户主数据 合作伙伴
		List<ESD_Customer_Partner> l = bill.esd_customer_Partners();
        // Same pattern as the vendor version: the first parameter is the customer ID used as
        // PartnerNumber, the second is the row OID.
        String sql = "update ESD_Customer_Partner set PartnerNumber=? where OID=?";
        for (ESD_Customer_Partner o : l) {
            if (o.getPartnerNumber() > 0) continue;
            Long partnerFunctionID = o.getMM_PartnerRolesID();
            // A null result means the role is missing or its PartnerType is not "KU", and such
            // rows are left without a number.
            EMM_PartnerRoles roles = EMM_PartnerRoles.loader(this.getMidContext()).OID(partnerFunctionID).PartnerType("KU").load();
            if (roles == null) continue;
            this.getMidContext().executePrepareUpdate(sql, new Object[]{bill.getID(), o.getOID()});
        }
	}
	
	/**
	 * Returns true when the schema has any line (mandatory or not) for the function. If either ID
	 * is 0 or less it returns false without a query. Both arguments are unboxed for the
	 * comparison, so they must not be null.
	 */
	public boolean isDefineInItemPartnerRoles(Long partnerFunctionID, Long partnerSchemasID) throws Throwable {
		if (partnerSchemasID > 0 && partnerFunctionID > 0) {
			EMM_PartnerSchemasDtl t = EMM_PartnerSchemasDtl.loader(getMidContext()).SOID(partnerSchemasID).PartnerFunctionID(partnerFunctionID)
					.load();
			return t != null;
		}

		// default return false
		return false;
	}

	/**
	 * Returns the partner schema assigned to a delivery/billing type. It returns 0 when the type
	 * is 0 or less or when no assignment row exists, and callers treat 0 as "no schema".
	 */
	public Long partnerDeterminationOfDeliveryBillingTypeID(Long deliveryBillingTypeID) throws Throwable {
		if (deliveryBillingTypeID <= 0) {
			return 0L;
		}
		// 根据 交货/开票类型 查询匹配的 合作伙伴方案
		ESD_PartnerDeterProcedureAss ass = ESD_PartnerDeterProcedureAss.loader(getMidContext()).DeliveryBillingTypeID(deliveryBillingTypeID).load();
		if (ass == null) {
			return 0L;
		}
		return ass.getMM_PartnerSchemasID();
	}

	/**
	 * Same lookup keyed by customer account group: 0 for a non-positive ID or a missing
	 * assignment.
	 */
	public Long partnerDeterminationOfCustomer(Long customerAccountGroupID) throws Throwable {
		if (customerAccountGroupID <= 0) {
			return 0L;
		}
		ESD_PartnerDeterProcedureAss ass = ESD_PartnerDeterProcedureAss.loader(getMidContext()).CustomerAccountGroupID(customerAccountGroupID)
				.load();
		if (ass == null) {
			return 0L;
		}
		return ass.getMM_PartnerSchemasID();
	}

	/**
	 * Reads the schema from the MM document type assignment table rather than from
	 * ESD_PartnerDeterProcedureAss. It returns 0 for a non-positive ID or a missing row.
	 */
	public Long partnerSchemasOfMM_DocumentType(Long mmDocumentTypesID) throws Throwable {
		if (mmDocumentTypesID <= 0) {
			return 0L;
		}
		EMM_AssignPS2DocumentTypes ass = EMM_AssignPS2DocumentTypes.loader(this.getMidContext()).MM_DocumentTypesID(mmDocumentTypesID).load();
		if (ass == null) {
			return 0L;
		}
		return ass.getMM_PartnerSchemasID();
	}

	/**
	 * Supports only purchasing organization level 1, and returns the assignment's
	 * PSPurchasingOrganizationLevel value. Any other level throws, but only once an assignment row
	 * was found. For example, level 2 with no assignment for the account group returns 0 rather
	 * than throwing.
	 */
	public Long partnerSchemasOfVendor(Long vendorAccountGroupID, int purchasingOrganizationLevel) throws Throwable {
		if (vendorAccountGroupID <= 0) {
			return 0L;
		}
		EMM_AssPartnerSchema2AccGroup ass = EMM_AssPartnerSchema2AccGroup.loader(this.getMidContext()).VendorAccountGroupID(vendorAccountGroupID)
				.load();
		if (ass == null) {
			return 0L;
		}
		Long indType = new Long(0);
		switch (purchasingOrganizationLevel) {
		case 1:
			indType = ass.getPSPurchasingOrganizationLevel();
			break;
		default:
			throw new Exception("供应商合作伙伴等级错误！");
		}
		return indType;
	}

	/**
	 * A non-positive type returns 0 as in the other lookups. A missing assignment throws with a
	 * message telling the user to set up a partner schema first, so the caller's operation stops.
	 */
	public Long partnerDeterminationOfSalesDocumentTypes(Long salesDocumentTypesID) throws Throwable {
		// 根据 SD 单据类型 查询匹配的 合作伙伴方案
		if (salesDocumentTypesID <= 0) {
			return 0L;
		}
		ESD_PartnerDeterProcedureAss ass = ESD_PartnerDeterProcedureAss.loader(getMidContext()).SalesDocumentTypesID(salesDocumentTypesID)
				.load();
		if (ass == null) {
			// 若未找到，报错提示！
			throw new Exception("单据未设置对应的合作伙伴方案，请先设置好合作伙伴方案再进行单据操作。");
		}
		return ass.getMM_PartnerSchemasID();
	}

	/**
	 * Keyed by billing document type; a missing assignment quietly returns 0.
	 */
	public Long partnerDeterminationOfBillingDocumentType(Long billingDocumentTypeID) throws Throwable {
		// 根据 SD 开票单据类型 查询匹配的 合作伙伴方案
		if (billingDocumentTypeID <= 0) {
			return 0L;
		}
		ESD_PartnerDeterProcedureAss ass = ESD_PartnerDeterProcedureAss.loader(getMidContext()).SD_BillingDocumentTypeID(billingDocumentTypeID)
				.load();
		if (ass == null) {
			return 0L;
		}
		return ass.getMM_PartnerSchemasID();
	}

	/**
	 * Keyed by the item-level billing document type column of the same assignment table; a missing
	 * row gives 0.
	 */
	public Long partnerDeterminationOfBillingItemDocumentType(Long billingItemDocumentTypeID) throws Throwable {
		// 根据 SD 行项目开票单据类型 查询匹配的 合作伙伴方案
		if (billingItemDocumentTypeID <= 0) {
			return 0L;
		}
		ESD_PartnerDeterProcedureAss ass = ESD_PartnerDeterProcedureAss.loader(getMidContext()).Item_SD_BillingDocumentTypeID(
				billingItemDocumentTypeID).load();
		if (ass == null) {
			return 0L;
		}
		return ass.getMM_PartnerSchemasID();
	}

	/**
	 * Returns the role's PartnerType code, such as "KU" or "LI" as tested elsewhere here. It
	 * returns an empty string for a non-positive ID or when the role cannot be loaded.
	 */
	public String getPartnerRolesType(Long partnerRolesID) throws Throwable {
		String partnerRolesType = "";
		if (partnerRolesID <= 0) {
			return partnerRolesType;
		}
		EMM_PartnerRoles partnerRoles = EMM_PartnerRoles.loader(getMidContext()).load(partnerRolesID);
		if (partnerRoles != null) {
			partnerRolesType = partnerRoles.getPartnerType();
		}
		return partnerRolesType;
	}

	/**
	 * Maps an item category to its schema, starting from 0 so that a non-positive ID or a missing
	 * assignment both return 0.
	 */
	public Long partnerDeterminationOfItemCategories(Long itemCategoriesID) throws Throwable {
		Long partnerSchemasID = new Long(0);

		if (itemCategoriesID <= 0) {
			return partnerSchemasID;
		}
		// 根据 行项目类型 查询匹配的 合作伙伴方案
		ESD_PartnerDeterProcedureAss ass = ESD_PartnerDeterProcedureAss.loader(getMidContext()).SD_ItemCategoriesID(itemCategoriesID).load();
		if (ass != null) {
			partnerSchemasID = ass.getMM_PartnerSchemasID();
		}
		return partnerSchemasID;
	}
	/**
	 * Builds the vendor's partner rows for one purchasing organization. It appends a "VN" row
	 * (default, mandatory, not changeable), a "PI" row (default, mandatory, changeable), then one
	 * row per other mandatory schema line. It does nothing when the organization is 0 or less or
	 * already has rows.
	 */
	public void partnerDetermination4Vendor(Long partnerSchemasID, Long purchasingOrganizationID) throws Throwable {
		RichDocument richDocument = this.getDocument();
		Long eq = purchasingOrganizationID;
		if(eq <= 0 ) {
			return ;
		}
		// 合作伙伴  EMM_Vendor_Partners
		// 采购组织 Purchasing organization
		V_Vendor bill = V_Vendor.parseEntity(this.getMidContext());
		List<EMM_Vendor_Partners> l1 = bill.emm_vendor_Partnerss();
		// Any existing row for this purchasing organization stops generation, so calling again for
		// the same organization adds nothing.
		if(EntityUtil.filter(l1, "Item_PurchasingOrganizationID", eq).size() > 0) {
			// 合作伙伴明细已经生成，不需要重复生成
			return ;
		}
		DataTable dtl = bill.getDataTable("EMM_Vendor_Partners");
		if(dtl == null) return ;
		// 查询合作伙伴方案明细
		List<EMM_PartnerSchemasDtl> l = EMM_PartnerSchemasDtl.loader(this.getMidContext()).SOID(partnerSchemasID).PartnerIsMandatory(1).loadList();
		// 新增：供应商自己
		appendVendorPartnerRow(dtl, eq, EMM_PartnerRoles.loader(this.getMidContext()).Code("VN").load().getOID(), 1, 1, 1);
		// The PI row index is kept so that the NoChange flag from a schema line for PI can
		// overwrite the 0 written here.
		int row = appendVendorPartnerRow(dtl, eq, EMM_PartnerRoles.loader(this.getMidContext()).Code("PI").load().getOID(), 1, 1, 0);
		if(  l != null ) {
		for(EMM_PartnerSchemasDtl e : l ) {
			EMM_PartnerRoles roles = EMM_PartnerRoles.load(this.getMidContext(), e.getPartnerFunctionID());
			// Codes are compared ignoring case. A schema line for VN adds nothing because its row
			// already exists, and a line for PI only copies NoChange onto the seeded row.
			if( roles.getCode().equalsIgnoreCase("VN")  ) {
				// 是供应商
				continue;
			} else if( roles.getCode().equalsIgnoreCase("PI") ) {
				dtl.setInt(row  , "NoChange", e.getNoChange());
				continue;
			}
			// Rows from schema lines are not default (0) and take their mandatory and no-change
			// flags from the line.
			appendVendorPartnerRow(dtl, eq, e.getPartnerFunctionID(), 0, e.getPartnerIsMandatory(), e.getNoChange() );
		 }
		}
		if( !(l == null || l.size() == 0) ) {
			return;
		}
	}
	/**
	 * Appends one vendor partner row to the detail table named by dtl's key, fills the purchasing
	 * organization, function and the three flags, and returns the new row index for later edits.
	 */
	private int appendVendorPartnerRow(
			DataTable dtl,Long purchasingOrganizationID
			,Long partnerFunctionID
			,int isDefault
			,int partnerIsMandatory
			,int noChange
	
 ) throws Throwable {
		// The returned index is used with dtl, so dtl must be the table whose key is passed to
		// appendDetail.
		int row = this.getDocument().appendDetail(dtl.getKey());
		dtl.setLong(row, "Item_PurchasingOrganizationID", purchasingOrganizationID);// 采购组织
		dtl.setLong(row, "Item_PartnerFunctionID", partnerFunctionID);// 合作伙伴功能
		dtl.setInt(row, "IsDefault", isDefault);// 是否默认值
		dtl.setInt(row, "PartnerIsMandatory",partnerIsMandatory);// 合作伙伴必输
		dtl.setInt(row, "NoChange",noChange);// 不可修改
		// Flags EMM_Vendor_Partners as changed in the document after the row is filled.
		this.getDocument().addDirtyTableFlag("EMM_Vendor_Partners");
		return row;
	}
	@FunctionSetValue
	public void refreshVendorDefaultData(String PartnerCode,int defaultValue) throws Throwable{
		if(defaultValue <= 0) return ;
		RichDocument richDocument = this.getDocument();
		V_Vendor doc =  V_Vendor.parseDocument(richDocument);
		List<EMM_Vendor_Partners> l = doc.emm_vendor_Partnerss();
		for(EMM_Vendor_Partners e : l) {
			// Non-mandatory rows are skipped, so a default never lands on an optional function.
			if(e.getPartnerIsMandatory() == 0) continue;
			if( EMM_PartnerRoles.load(this.getMidContext(), e.getItem_PartnerFunctionID()).getCode().equalsIgnoreCase(PartnerCode)   ) {
				// The int argument is converted to Long for the entity setter.
				e.setPartnerNumber( TypeConvertor.toLong( defaultValue ) );
				break;
			}
		}
	}
	@FunctionSetValue
	public void partnerDetermination4Customer(Long partnerSchemasID) throws Throwable {
		// 客户主数据，和合作伙伴方案联动，自动生成合作伙伴信息明细
		// SaleOrganizationID_NODB4Other DistributionChannelID_NODB4Other DivisionID_NODB4Other PartnerSaleOrganizationID PartnerDistributionChannelID PartnerDivisionID
		RichDocument richDocument = this.getDocument();
		// TypeConvertor.toLong turns the head field values into Long IDs used both for the
		// duplicate check and for every row appended.
		Long headSaleOrganizationID_NODB4Other = TypeConvertor.toLong(richDocument.getHeadFieldValue("SaleOrganizationID_NODB4Other"));
		Long headDistributionChannelID_NODB4Other = TypeConvertor.toLong(richDocument.getHeadFieldValue("DistributionChannelID_NODB4Other"));
		Long headDivisionID_NODB4Other = TypeConvertor.toLong(richDocument.getHeadFieldValue("DivisionID_NODB4Other"));
		V_Customer bill = V_Customer.parseEntity(this.getMidContext());
		// A row counts as existing only when all three of its sales-area fields equal the head
		// values.
		List<ESD_Customer_Partner> l2 = EntityUtil.filter(bill.esd_customer_Partners(),  EntityUtil.toMap
				("PartnerSaleOrganizationID", headSaleOrganizationID_NODB4Other, "PartnerDistributionChannelID", headDistributionChannelID_NODB4Other, "PartnerDivisionID", headDivisionID_NODB4Other));
			if(l2.size() > 0) {
				// 如果数据已经存在，不重复生成
				return ;
			}
		// 查询合作伙伴方案明细
		List<EMM_PartnerSchemasDtl> l = EMM_PartnerSchemasDtl.loader(this.getMidContext()).SOID(partnerSchemasID).PartnerIsMandatory(1).loadList();
		// Rows go into this table through appendCustomerPartnerRow, which appends by the same
		// table key.
		DataTable dtl = bill.getDataTable("ESD_Customer_Partner");
		// 新增：本人
		appendCustomerPartnerRow(dtl,  headSaleOrganizationID_NODB4Other,  headDistributionChannelID_NODB4Other,  headDivisionID_NODB4Other
				, EMM_PartnerRoles.loader(this.getMidContext()).Code("SP").load().getOID(), 1, 1, 1);
		// 新增：票送达方
		int rowudp = appendCustomerPartnerRow(dtl,  headSaleOrganizationID_NODB4Other,  headDistributionChannelID_NODB4Other,  headDivisionID_NODB4Other
				, EMM_PartnerRoles.loader(this.getMidContext()).Code("BP").load().getOID(), 1, 1, 0);
		// 新增：付款人
		int row = appendCustomerPartnerRow(dtl,  headSaleOrganizationID_NODB4Other,  headDistributionChannelID_NODB4Other,  headDivisionID_NODB4Other
				, EMM_PartnerRoles.loader(this.getMidContext()).Code("PY").load().getOID(), 1, 1, 0);
		// 新增：送货方
		int srow = appendCustomerPartnerRow(dtl,  headSaleOrganizationID_NODB4Other,  headDistributionChannelID_NODB4Other,  headDivisionID_NODB4Other
				, EMM_PartnerRoles.loader(this.getMidContext()).Code("SH").load().getOID(), 1, 1, 0);
		// Schema lines for the four seeded codes append nothing; BP, PY and SH only copy their
		// NoChange flag onto the seeded row, and SP is skipped entirely.
		if(  l != null ) {
		for(EMM_PartnerSchemasDtl e : l ) {
			EMM_PartnerRoles roles = EMM_PartnerRoles.load(this.getMidContext(), e.getPartnerFunctionID());
			if( roles.getCode().equalsIgnoreCase("SP")  ) {
				// 是本人
				continue;
			} else if( roles.getCode().equalsIgnoreCase("BP") ) {
				// 是票送达方
				dtl.setInt(rowudp  , "NoChange", e.getNoChange());
				continue;
			} else if( roles.getCode().equalsIgnoreCase("PY") ) {
				// 是付款人
				dtl.setInt(row  , "NoChange", e.getNoChange());
				continue;
			} else if( roles.getCode().equalsIgnoreCase("SH") ) {
				// 是送货方
				dtl.setInt(srow  , "NoChange", e.getNoChange());
				continue;
			}
			// Any other mandatory function gets its own non-default row with the schema line's
			// flags.
			appendCustomerPartnerRow(dtl, headSaleOrganizationID_NODB4Other,  headDistributionChannelID_NODB4Other,  headDivisionID_NODB4Other, e.getPartnerFunctionID(), 0, e.getPartnerIsMandatory(), e.getNoChange() );
		 }
		}
	}
	/**
	 * Appends one customer partner row for the given sales area, function and flags, and returns
	 * its index. Unlike the vendor variant, it appends by the fixed key "ESD_Customer_Partner" and
	 * sets no dirty-table flag.
	 */
	private int appendCustomerPartnerRow(
			DataTable dtl
			,Long partnerSaleOrganizationID
			,Long partnerDistributionChannelID
			,Long partnerDivisionID
			
			,Long partnerFunctionID
			,int isDefault
			,int partnerIsMandatory
			,int noChange
	
 ) throws Throwable {
		// The index refers to the ESD_Customer_Partner table, so dtl must be that table for the
		// setters below to hit the new row.
		int row = this.getDocument().appendDetail("ESD_Customer_Partner");
		dtl.setLong(row, "PartnerSaleOrganizationID", partnerSaleOrganizationID);// 销售组织
		dtl.setLong(row, "PartnerDistributionChannelID", partnerDistributionChannelID);// 分销渠道
		dtl.setLong(row, "PartnerDivisionID" , partnerDivisionID);// 部门
		
		dtl.setLong(row, "MM_PartnerRolesID", partnerFunctionID);// 合作伙伴功能
		dtl.setInt(row, "IsDefault", isDefault);// 是否默认值
		dtl.setInt(row, "PartnerIsMandatory",partnerIsMandatory);// 合作伙伴必输
		dtl.setInt(row, "NoChange",noChange);// 不可修改
		
		return row;
	}

	@FunctionSetValue
	public void refreshCustomerDefaultData(String partnerCode,Long defaultValue) throws Throwable {
		if(defaultValue <= 0) return ;
		RichDocument richDocument = this.getDocument();
		V_Customer doc =  V_Customer.parseDocument(richDocument);
		List<ESD_Customer_Partner> l = doc.esd_customer_Partners();
		for(ESD_Customer_Partner e : l) {
			if(e.getPartnerIsMandatory() == 0) continue;
			if( EMM_PartnerRoles.load(this.getMidContext(), e.getMM_PartnerRolesID()).getCode().equalsIgnoreCase(partnerCode)   ) {
				e.setPartnerNumber( defaultValue );
				break;
			}
		}
	}	
	
	/**
	 * Returns true when the schema has a NoChange=1 line for this function. When either ID is 0 or
	 * less it returns true without a query.
	 */
	public boolean partnerDetermination4EnabledWhen(Long partnerFunctionID, Long partnerSchemasID) throws Throwable {
		if(partnerFunctionID > 0 && partnerSchemasID > 0) {
			EMM_PartnerSchemasDtl t = EMM_PartnerSchemasDtl.loader(getMidContext()).SOID(partnerSchemasID)
					.NoChange(1)
					.PartnerFunctionID( partnerFunctionID  )
					.load();
			return t != null ? true : false;
		}
		return true;
	}
	/**
	 * Returns false only when the function appears among the schema's NoChange=1 lines. With no
	 * such lines or a non-positive ID it returns true. For example, if NoChange lines exist for
	 * functions 7 and 9, ID 9 gives false and ID 8 gives true.
	 */
	public boolean partnerNumberDetermination4EnabledWhen(Long partnerFunctionID, Long partnerSchemasID) throws Throwable {
		if(partnerFunctionID > 0 && partnerSchemasID > 0) {
			List<EMM_PartnerSchemasDtl> l = EMM_PartnerSchemasDtl.loader(getMidContext()).SOID(partnerSchemasID)
					.NoChange(1).loadList();
			if(l == null || l.size() == 0) return true;// 任意个数据都可以修改
			for(EMM_PartnerSchemasDtl t : l ) {
				// equals compares the boxed Long values; the loop stops at the first match.
				if( t.getPartnerFunctionID().equals(partnerFunctionID )) {
					return false;// 该符合条件的数据不能修改
				}
			}
			return true;
		}
		return true;
	}
	/**
	 * True only when the schema ID is positive and a mandatory line exists for the function. The
	 * function ID itself is passed to the query without a sign check.
	 */
	public boolean partnerDetermination4IsMandatory(Long partnerFunctionID, Long partnerSchemasID) throws Throwable {
		if(partnerSchemasID <= 0) {
			return false;
		}
		EMM_PartnerSchemasDtl t = EMM_PartnerSchemasDtl.loader(getMidContext()).SOID(partnerSchemasID)
				.PartnerIsMandatory(1).PartnerFunctionID(partnerFunctionID).load();
		return  t != null ? true : false;
	}
	
	/**
	 * Returns the account group assigned to a partner role: type 1 gives the customer account
	 * group, type 2 the vendor account group. It returns -2 when the role ID is 0 or less, and
	 * also -2 for any other type once the assignment has loaded.
	 */
	public Long getCustomerAccountGroupID(Long partnerRolesID, int type) throws Throwable{
		Long customerAccountGroupID=new Long(-2);
		if(partnerRolesID <= 0) {
			return customerAccountGroupID;
		}
		ESD_AccountGroupsFunctionAss assfbk = ESD_AccountGroupsFunctionAss.loader(this.getMidContext()).AssignmentType(type).MM_PartnerRolesID(partnerRolesID).loadNotNull();
		if(type==1) customerAccountGroupID=assfbk.getCustomerAccountGroupID();
		else if(type==2) customerAccountGroupID=assfbk.getVendorAccountGroupID();
		return customerAccountGroupID;
	}
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkSamePartnerRolesInItem(Long vendorPartnerOID) throws Throwable{
		if(vendorPartnerOID<=0)
			return;
		V_Vendor bill = V_Vendor.parseEntity(this.getMidContext());
		EMM_Vendor_Partners vendorPartners=bill.emm_vendor_Partners(vendorPartnerOID);
		// Filtering by the edited row's SOID keeps the comparison to rows of the same vendor; the
		// row itself is excluded by OID below.
		List<EMM_Vendor_Partners> alist=EntityUtil.filter(bill.emm_vendor_Partnerss(),"SOID",vendorPartners.getSOID());
		if(alist!=null){
			for(EMM_Vendor_Partners tem:alist){
				if((!tem.getOID().equals(vendorPartnerOID))&&tem.getItem_PartnerFunctionID().equals(vendorPartners.getItem_PartnerFunctionID())){
					// Resetting the function to 0 rather than removing the row leaves the row for
					// the user to choose again; the dirty flag follows so the change is picked up.
					vendorPartners.setItem_PartnerFunctionID(new Long(0));
					this.getDocument().addDirtyTableFlag("EMM_Vendor_Partners");
					return;
				}
			}
		}
	}
	/**
	 * Reads the schema straight from the functional location category record. It returns 0 for a
	 * non-positive ID and throws when the category cannot be loaded.
	 */
	public Long partnerDeterminationOfFunctionalLocationCategory(Long categoryID) throws Throwable {
		// 根据 类别 获取 合作伙伴方案
		if (categoryID <= 0) {
			return 0L;
		}
		EPM_CategoryofFunctional ass = EPM_CategoryofFunctional.loader(getMidContext()).OID(categoryID).load();
		if (ass == null) {
			throw new Exception("该功能位置种类未设置对应的合作伙伴方案，请先设置好合作伙伴方案再进行操作。");
		}
		return ass.getPartnerSchemasID();
	}
	
	/**
	 * Rebuilds the sales document's head partner rows. On SD_SaleOrder it first adds
	 * customer-hierarchy partners, then mandatory schema functions pointing at customerID, then
	 * overlays the customer's own partner rows for the sales area. Last, it regenerates each
	 * detail line's item partners. It does nothing when the schema or customer ID is 0 or less.
	 */
	public void partnerDetermination4Order(Long partnerSchemasID, Long customerID, Long SaleOrganizationID, Long DistributionChannelID, Long DivisionID) throws Throwable {
		if(partnerSchemasID <= 0 || customerID <= 0){
			return;
		}
		RichDocument richDocument = this.getDocument();
		//在重新匹配完合作伙伴方案后，需要先将原来的清空，再填充
		DataTable dtlHead = richDocument.getDataTable("ESD_SalePartnersHead");
		// Deleting from the last index down keeps the remaining indexes valid while every head row
		// is removed.
		for (int i = dtlHead.size() - 1; i >= 0; i--) {
			dtlHead.delete(i);
		}
		int row = 0;
		//将新定位到的客户层次和其上级层次写入合作伙伴表头数据
		if(this.getMidContext().getFormKey().equals("SD_SaleOrder")){//订单界面
			SD_SaleOrder saleOrderBill = SD_SaleOrder.parseDocument(this.getDocument());
			ESD_SaleOrderHead saleOrderHead = saleOrderBill.esd_saleOrderHead();
			Long nowDateLong = ERPDateUtil.getNowDateLong();
			ESD_Hierarchy4Pricing ESD_Hierarchy4Pricing = com.vellelia.erp.billentity.ESD_Hierarchy4Pricing.loader(this._context).SalesDocumentTypesID(saleOrderHead.getSalesDocumentTypesID()).load();
			// The list is only tested for emptiness; the single record loaded on the line above
			// supplies the hierarchy type.
			List<com.vellelia.erp.billentity.ESD_Hierarchy4Pricing> hierarchy4PricingLst = com.vellelia.erp.billentity.ESD_Hierarchy4Pricing.loader(this._context).SalesDocumentTypesID(saleOrderHead.getSalesDocumentTypesID()).loadList();
			if (!CollectionUtils.isEmpty(hierarchy4PricingLst)) {
				
				
				Long customerHierarchyTypeID = ESD_Hierarchy4Pricing.getCustomerHierarchyTypeID();
				ESD_CustHierarchyType custHierarchyType=ESD_CustHierarchyType.loader(this._context).OID(customerHierarchyTypeID).load();
				Long partnerFunctionID = custHierarchyType.getPartnerFunctionID();
				EMM_PartnerRoles partnerRoles = EMM_PartnerRoles.loader(this._context).OID(partnerFunctionID).CustomerHierarchyTypeID(customerHierarchyTypeID).load();
				//获取客户层级类型对应的合作伙伴功能、上级层级类型对应的合作伙伴功能、上上级层级类型对应的合作伙伴功能等
				Map<Integer, EMM_PartnerRoles> partnerRolesMap = initPartnerRolesMap(partnerRoles, new LinkedHashMap<>());
				
				// Locates the sold-to party's node in this hierarchy type for the order's sales
				// organization, distribution channel and division.
				ESD_CustomerHierarchy customerHierarchy=ESD_CustomerHierarchy.loader(this._context)
						.CustomerHierarchyTypeID(customerHierarchyTypeID).CustomerID(saleOrderHead.getSoldToPartyID())
						.SaleOrganizationID(saleOrderHead.getSaleOrganizationID()).DistributionChannelID(saleOrderHead.getDistributionChannelID()).DivisionID(saleOrderHead.getDivisionID())
						.load();
				//获取客户层级从属关系
				if (customerHierarchy!=null) {
					// These validity dates, taken from the sold-to node, are the only dates
					// checked when the upper levels are written below.
					Long validDateFromDate = customerHierarchy.getValidDateFromDate();
					Long validDateEndDate = customerHierarchy.getValidDateEndDate();
					List<ESD_CustomerHierarchy> customerHierarchyLst = ESD_CustomerHierarchy.loader(this._context)
							.CustomerHierarchyTypeID(customerHierarchyTypeID).CustomerID(saleOrderHead.getSoldToPartyID())
							.SaleOrganizationID(saleOrderHead.getSaleOrganizationID()).DistributionChannelID(saleOrderHead.getDistributionChannelID()).DivisionID(saleOrderHead.getDivisionID())
							.loadList();
					if (!CollectionUtils.isEmpty(customerHierarchyLst)) {
						//根据客户层级获取上级层级、上上级层级等信息
						ESD_CustomerHierarchy customerHierarchy4LevelAbove=ESD_CustomerHierarchy.loader(this._context).OID(customerHierarchy.getParentID()).load();
						if (!CollectionUtils.isEmpty(ESD_CustomerHierarchy.loader(this._context).OID(customerHierarchy.getParentID()).loadList())) {
							Map<Integer, ESD_CustomerHierarchy> customerHierarchyMap4RichDocument = initCustomerHierarchyMap(customerHierarchy4LevelAbove, new LinkedHashMap<>());
							List<EMM_PartnerRoles> partnerRolesRichDocumentlst = new ArrayList<>(partnerRolesMap.values());//合作伙伴功能
							List<ESD_CustomerHierarchy> customerHierarchyRichDocumentlst = new ArrayList<>(customerHierarchyMap4RichDocument.values());//客户层级
							// Both lists are reversed together when there are at least as many
							// functions as levels, so matching starts at the top level. Otherwise
							// matching starts from the lowest level.
							if (partnerRolesRichDocumentlst.size()>=customerHierarchyRichDocumentlst.size()) {//排除掉层级可能比较少的情况
								Collections.reverse(partnerRolesRichDocumentlst);
								Collections.reverse(customerHierarchyRichDocumentlst);
							}
							List<EMM_PartnerRoles> partnerRolesLst = new ArrayList<>();
							List<ESD_CustomerHierarchy> customerHierarchyLstNew = new ArrayList<>();
							// start only moves forward, so each hierarchy node is tried at most
							// once across all functions; totalNumber counts matched pairs and is
							// the insert position for each.
							int start = 0, totalNumber = 0;
							// For each function the inner loop walks nodes from start. A node
							// whose customer account group is assigned to the function forms a
							// pair. If the function has no account group assignments at all, the
							// node is consumed without a pair. Otherwise it moves to the next
							// node.
							for (int i = 0; i < partnerRolesRichDocumentlst.size(); i++) {//1.外
								for (int j = start; j < customerHierarchyRichDocumentlst.size(); j++) {//2.内
									// The node's customer must load, since its account group is
									// read from the result directly.
									Long customerAccountGroupID = BK_Customer.loader(this._context).OID(customerHierarchyRichDocumentlst.get(j).getCustomerID()).load().getCustomerAccountGroupID();
									List<ESD_AccountGroupsFunctionAss> accountGroupsFunctionAssList = ESD_AccountGroupsFunctionAss.loader(this._context).CustomerAccountGroupID(customerAccountGroupID).MM_PartnerRolesID(partnerRolesRichDocumentlst.get(i).getOID()).loadList();
									List<ESD_AccountGroupsFunctionAss> accountGroupsFunctionAssList4PartnerRolesID = ESD_AccountGroupsFunctionAss.loader(this._context).MM_PartnerRolesID(partnerRolesRichDocumentlst.get(i).getOID()).loadList();
									if (!CollectionUtils.isEmpty(accountGroupsFunctionAssList)) {//客户账户组与合作伙伴功能匹配，记录该层级
										partnerRolesLst.add(totalNumber, partnerRolesRichDocumentlst.get(i));
										customerHierarchyLstNew.add(totalNumber, customerHierarchyRichDocumentlst.get(j));
										totalNumber++;
										start = j + 1;
										break;
									}else if (CollectionUtils.isEmpty(accountGroupsFunctionAssList) && CollectionUtils.isEmpty(accountGroupsFunctionAssList4PartnerRolesID)) {//合作伙伴功能未分配任何账户组
										start = j + 1;
										break;
									}else {//往后移一个层级继续循环
										start = j + 1;
									}
								}
								// Once every node is consumed, the remaining functions cannot be
								// paired, so the outer loop ends. Example: functions [R3,R2,R1]
								// and nodes [H2,H1]; R3 pairs with H2, R2 skips H1, and the loop
								// stops with one pair.
								if (start==customerHierarchyRichDocumentlst.size()){//2.内循环完结，跳出1.外循环
									break;
								}
							}
							// Uses the same size test as the first reversal, so the pairs return
							// to the original lower-to-upper order.
							if (partnerRolesRichDocumentlst.size()>=customerHierarchyRichDocumentlst.size()) {//排除掉层级可能比较少的情况
								Collections.reverse(partnerRolesLst);
								Collections.reverse(customerHierarchyLstNew);
							}
							// Each pair whose function is in the schema and whose date range
							// covers today becomes a head row with function, customer, node type
							// and pricing flag. A pair whose function lacks a schema line is
							// skipped, and an expired range stops the loop.
							for (int i = 0; i <= partnerRolesLst.size()-1; i++) {
								List<EMM_PartnerSchemasDtl> partnerSchemasDtlLst = EMM_PartnerSchemasDtl.loader(this._context).SOID(partnerSchemasID).PartnerFunctionID(partnerRolesLst.get(i).getOID()).loadList();
								Long customerHierarchyTypeID4partnerFunctionID = EMM_PartnerRoles.loader(this._context).OID(partnerRolesLst.get(i).getOID()).load().getCustomerHierarchyTypeID();
								if(!CollectionUtils.isEmpty(partnerSchemasDtlLst) && nowDateLong >= validDateFromDate && nowDateLong <= validDateEndDate){
										// A function whose hierarchy type differs from the order's
										// type ends the loop, so later pairs are not written
										// either.
										if (!customerHierarchyTypeID4partnerFunctionID.equals(customerHierarchyTypeID)) {
											break;//如果匹配出来的合作伙伴功能相应的层级类型与客户层级类型不匹配，说明合作伙伴功能不应该存在，退出
										}
										int rowIndexNew = richDocument.appendDetail("ESD_SalePartnersHead");//合作伙伴表头数据
										Integer rowId = richDocument.getDataTable("ESD_SalePartnersHead").getBookmark(rowIndexNew);
										richDocument.setValueNoChanged("PartnerRolesID_Head", rowId, partnerRolesLst.get(i).getOID());
										richDocument.setValueNoChanged("PartnerNumberID_Head", rowId, customerHierarchyLstNew.get(i).getCustomerID());//客户层级中的客户ID写入合作伙伴层级
										richDocument.setValueNoChanged("IsHierarchyType_Head", rowId, customerHierarchyLstNew.get(i).getNodeType());//客户层级中层级类型写入合作伙伴层级
										richDocument.setValueNoChanged("IsRelevant4Pricing_Head", rowId, customerHierarchyLstNew.get(i).getIsRelevant4Pricing());//是否定价相关
								}else{
									if (!CollectionUtils.isEmpty(partnerSchemasDtlLst) && (nowDateLong < validDateFromDate || nowDateLong > validDateEndDate)) {
										break;//如果当前日期不在合作伙伴对应的客户层级的有效期范围内，且合作伙伴不为空，说明合作伙伴不应该存在，退出
									}
								}
							}
						}
					}
				}
			}
		}
		// Maps each function ID to its head row bookmark so the customer overlay can update that
		// row instead of adding a second one. Hierarchy rows are not in this map.
		Hashtable<Long, Integer> partnerFunctionBookmarkMapRichDocument = new Hashtable<Long, Integer>();
		// 查询合作伙伴方案明细
		List<EMM_PartnerSchemasDtl> l = EMM_PartnerSchemasDtl.loader(this._context).SOID(partnerSchemasID).PartnerIsMandatory(1).loadList();
		if( !(l == null || l.size() == 0) ) {
			for(EMM_PartnerSchemasDtl e : l ) {
				int rowIndex = richDocument.appendDetail("ESD_SalePartnersHead");
				Integer rowId = richDocument.getDataTable("ESD_SalePartnersHead").getBookmark(rowIndex);
				//合作伙伴方案明细中的合作伙伴功能写入合作伙伴表头
				Long partnerFunctionID = e.getPartnerFunctionID();
				richDocument.setValueNoChanged("PartnerRolesID_Head", rowId, partnerFunctionID);//合作伙伴功能
				//合作伙伴功能与合作伙伴功能大类的联动
				EMM_PartnerRoles partnerRole = EMM_PartnerRoles.loader(this._context).load(partnerFunctionID);
				// Only "KU" and "LI" roles are accepted. Any other type throws and stops the whole
				// determination after rows already appended.
				if(partnerRole.getPartnerType().equals("KU") || partnerRole.getPartnerType().equals("LI")) {
					richDocument.setValueNoChanged("PartnerNumberID_Head", rowId, customerID);//客户/供应商
				}else {
					throw new Exception("不支持的伙伴功能类型：" + partnerRole.getPartnerType());
				}
				//合作伙伴表头中对地址的联动
				getCustomerOrVendorNumberAddress(customerID, richDocument, rowId);
				
				// If two mandatory schema lines share a function, the later row's bookmark
				// replaces the earlier one.
				partnerFunctionBookmarkMapRichDocument.put(partnerFunctionID, rowId);//partnerFunctionID,rowId
			}
		}
		// 合作伙伴功能： 采购数据/SD数据 联动
		List<ESD_Customer_Partner> l2 = ESD_Customer_Partner.loader(this._context).SOID(customerID)
				.PartnerSaleOrganizationID(SaleOrganizationID)
				.PartnerDistributionChannelID(DistributionChannelID)
				.PartnerDivisionID(DivisionID)
				.loadList();
		// 跟进 客户信息 和合作伙伴方案进行联动，如何有匹配，则进行会写（客户的优先级规则高）
		if(l2 != null ) {
			for(ESD_Customer_Partner e : l2 ) {
				Long partnerFunctionID = e.getMM_PartnerRolesID();
				EMM_PartnerRoles partnerRole = EMM_PartnerRoles.loader(this._context).load(partnerFunctionID);
				// A function already seeded keeps its row and takes the customer's partner number,
				// so customer data wins. For example, payer seeded with the sold-to 100 becomes
				// 200 if the customer record lists payer 200.
				if(partnerFunctionBookmarkMapRichDocument.containsKey(partnerFunctionID)  ) {
					// 存在一样的合作伙伴的各式，直接修改默认值。
					int bookmark = partnerFunctionBookmarkMapRichDocument.get(partnerFunctionID);
					if(partnerRole.getPartnerType().equals("KU") || partnerRole.getPartnerType().equals("LI")) {
						richDocument.setValue("PartnerNumberID_Head", bookmark, e.getPartnerNumber());//客户/供应商
					}else {
						throw new Exception("不支持的伙伴功能类型：" + partnerRole.getPartnerType());
					}
				}else {// 直接添加
					// Functions not seeded from the schema's mandatory lines are appended.
					int rowIndex2 = richDocument.appendDetail("ESD_SalePartnersHead");
					Integer rowId = richDocument.getDataTable("ESD_SalePartnersHead").getBookmark(rowIndex2);
					richDocument.setValueNoChanged("PartnerRolesID_Head", rowId, e.getMM_PartnerRolesID());//合作伙伴功能
					if(partnerRole.getPartnerType().equals("KU") || partnerRole.getPartnerType().equals("LI")) {
						richDocument.setValueNoChanged("PartnerNumberID_Head", rowId, e.getPartnerNumber());//客户/供应商
					}else {
						throw new Exception("不支持的伙伴功能类型：" + partnerRole.getPartnerType());
					}
					// 处理 不可改 & 是否必输
					if(isDefineInItemPartnerRoles(e.getMM_PartnerRolesID(), partnerSchemasID)) {
						richDocument.setValue("NoChange_Head", rowId, 1);
						richDocument.setValue("IsMandatory_Head", rowId, 1);
					}
					//合作伙伴表头中对地址的联动
					getCustomerOrVendorNumberAddress(customerID, richDocument, rowId);
				}
			}
		}
		//行联动，在订单界面匹配合作伙伴方案后执行
		String formKey = this.getDocument().getMetaForm().getKey();
		DataTable saleDtl;
		if (formKey.equalsIgnoreCase("SD_SaleOrder")) {
			saleDtl = richDocument.getDataTable("ESD_SaleOrderDtl");
		} else if (formKey.equalsIgnoreCase("SD_SaleContract")) {
			saleDtl = richDocument.getDataTable("ESD_SaleContractDtl");
		} else {
			return;
		}
		// Each detail line is regenerated with its own PartnerSchemasID; lines with a schema or
		// OID of 0 or less are skipped by the callee.
		for (int i = 0; i < saleDtl.size(); i++) {
			Long saleDocumentPartnerSchemasID = saleDtl.getLong(i, "PartnerSchemasID");
			Long saleDocumentOID = saleDtl.getLong(i, "OID");
			partnerDetermination4ItemCategories(saleDocumentPartnerSchemasID,saleDocumentOID);
		}
	}
	
	/**
	 * Copies street, postal code, city, contact person and telephone of the given customer onto
	 * the head partner row addressed by bookmark rowID. The customer must load, since its fields
	 * are read directly.
	 */
	private void getCustomerOrVendorNumberAddress(Long customerID, RichDocument richDocument, int rowID) throws Throwable {
		BK_Customer customer = BK_Customer.load(this._context, customerID);
		richDocument.setValue("Street_Head", rowID, customer.getStreetAddress());
		richDocument.setValue("PostalCode_Head", rowID, customer.getPostalCode());
		richDocument.setValue("City_Head", rowID, customer.getCity());
		richDocument.setValue("LinkMan_Head", rowID, customer.getLinkMan());
		richDocument.setValue("Telephone_Head", rowID, customer.getTelephone());
	}
	
	/**
	 * Rebuilds item partner rows for one detail line. It removes that line's existing items,
	 * copies every head row with a positive function, then adds each mandatory schema function
	 * still missing, pointed at the head's sold-to party.
	 */
	public void partnerDetermination4ItemCategories(Long partnerSchemasID, Long parentBillDtlOID) throws Throwable {
		if(partnerSchemasID <= 0 || parentBillDtlOID <= 0){
			return;
		}
		RichDocument richDocument = this.getDocument();
		//在重新匹配完合作伙伴方案后，需要先将原来的清空，再填充
		DataTable dtlHead = richDocument.getDataTable("ESD_SalePartnersItem");
		for (int i = dtlHead.size() - 1; i >= 0; i--) {
			// Only items whose POID is this detail line are deleted; other lines keep their rows.
			if(dtlHead.getLong(i,"POID").longValue() == parentBillDtlOID.longValue()) {
				dtlHead.delete(i);
			}
		}
		Hashtable<Long, Integer> partnerFunctionBookmarkMap = new Hashtable<Long, Integer>();
		int row = 0;
		//在 订单/销售合同明细 检测到变化后，对应的 销售订单伙伴信息 需要点击生成合作伙伴方案后再次生成一遍
		DataTable temDtl = richDocument.getDataTable("ESD_SalePartnersHead");
		// Reads the head table by column names (PartnerRolesID, PartnerNumberID, OID), which
		// differ from the *_Head field keys used when it was filled.
		for (int j = 0; j < temDtl.size(); j++) {
			Long PartnerRolesID = temDtl.getLong(j, "PartnerRolesID");
			if (PartnerRolesID > 0) {
				row = richDocument.appendDetail("ESD_SalePartnersItem");
				Integer rowId = richDocument.getDataTable("ESD_SalePartnersItem").getBookmark(row);
				// The parent line OID is written twice, once to the table's POID column by row
				// index and once through the Partner_ParentBillDtlID field by bookmark.
				dtlHead.setLong(row, "POID", parentBillDtlOID);
				richDocument.setValue("Partner_ParentBillDtlID",rowId, parentBillDtlOID);//所属销售订单/销售合同明细行OID
				//合作伙伴功能与合作伙伴功能大类的联动
				richDocument.setValue("PartnerRolesID_Item", rowId, PartnerRolesID);//合作伙伴功能
				richDocument.setValue("PartnerNumberID_Item", rowId, temDtl.getLong(j, "PartnerNumberID"));//客户/供应商
				// SrcPRBillDtlID links the item to its head row and SrcPartnerNumberID records the
				// number copied. updateSalePartnersItems compares PartnerNumberID with
				// SrcPartnerNumberID to tell untouched items from edited ones.
				richDocument.setValue("SrcPRBillDtlID", rowId, temDtl.getLong(j, "OID"));//销售合同伙伴信息明细OID
				richDocument.setValue("SrcPartnerNumberID", rowId, temDtl.getLong(j, "PartnerNumberID"));//表体取表头客户/供应商作为参照
				partnerFunctionBookmarkMap.put(PartnerRolesID, rowId);
			}
		}
		// 查询合作伙伴方案明细
		List<EMM_PartnerSchemasDtl> l = EMM_PartnerSchemasDtl.loader(this._context).SOID(partnerSchemasID).PartnerIsMandatory(1).loadList();
		// A null list stops here, leaving just the rows copied from the head.
		if(  l == null ) {
			return;
		}
		// Mandatory functions absent from the head default to the sold-to party on the document
		// head.
		long customerID = TypeConvertor.toLong(richDocument.getHeadFieldValue("SoldToPartyID"));
		for(EMM_PartnerSchemasDtl e : l ) {
			Long partnerFunctionID = e.getPartnerFunctionID();
			if(!partnerFunctionBookmarkMap.containsKey(partnerFunctionID)) {
				EMM_PartnerRoles partnerRole = EMM_PartnerRoles.loader(this._context).load(partnerFunctionID);
				int rowIndex = richDocument.appendDetail("ESD_SalePartnersItem");
				Integer rowId = richDocument.getDataTable("ESD_SalePartnersItem").getBookmark(rowIndex);
				dtlHead.setLong(rowIndex, "POID", parentBillDtlOID);
				richDocument.setValue("Partner_ParentBillDtlID",rowId, parentBillDtlOID);//所属销售订单/销售合同明细行OID
				richDocument.setValue("PartnerRolesID_Item", rowId, partnerFunctionID);//合作伙伴功能
				// As in the head step, only "KU" and "LI" roles are accepted and any other type
				// throws.
				if(partnerRole.getPartnerType().equals("KU") || partnerRole.getPartnerType().equals("LI")) {
					richDocument.setValue("PartnerNumberID_Item", rowId, customerID);//客户/供应商
				}else {
					throw new Exception("不支持的伙伴功能类型：" + partnerRole.getPartnerType());
				}
			}
		}
	}
	/**
	 * Returns "Vendor" for roles of type "LI" and "Customer" for anything else, including an
	 * unknown or non-positive role, which yields an empty type.
	 */
	public String getPartnerNumberKey(Long partnerRolesID) throws Throwable {
		String partnerNumberKey = "Customer";
		String partnerType = getPartnerRolesType(partnerRolesID);
		if(partnerType.equals("LI")) {
			partnerNumberKey = "Vendor";
		}
		return partnerNumberKey;
	}
	
	/**
	 * Sets the partner number on every head and item row whose PartnerRolesID equals the SOID of
	 * the role found by code. The role must exist for that code, since its SOID is read directly.
	 */
	public void refreshBillPartnerData(Long partnerNumberID,String partnerCode) throws Throwable{
		RichDocument richDocument = this.getDocument();
		
		EMM_PartnerRoles partnerRoles = EMM_PartnerRoles.loader(this._context).Code(partnerCode).load();
		DataTable dtlHead = richDocument.getDataTable("ESD_SalePartnersHead");
		for (int i = 0; i < dtlHead.size(); i++) {
			//同步表头的主要合作伙伴编号字段
			if (dtlHead.getLong(i,"PartnerRolesID").longValue() == partnerRoles.getSOID().longValue()) {
				dtlHead.setLong(i,"PartnerNumberID",partnerNumberID);
			}
		}
		DataTable dtlItem = richDocument.getDataTable("ESD_SalePartnersItem");
		for (int i = 0; i < dtlItem.size(); i++) {
			//同步表体的主要合作伙伴编号字段
			if (dtlItem.getLong(i,"PartnerRolesID").longValue() == partnerRoles.getSOID().longValue()) {
				dtlItem.setLong(i,"PartnerNumberID",partnerNumberID);
			}
		}
	}
	
	@FunctionSetValue
	public void updateItemPartnerRolesData(Long modifiedSrcBillDtlID) throws Throwable {
		if (modifiedSrcBillDtlID <= 0L)
			return;
		Long partnerRolesID = Long.valueOf(0L);
		Long partnerNumberID = Long.valueOf(0L);
		String formKey = this.getDocument().getMetaForm().getKey();
		if (formKey.equalsIgnoreCase("SD_SaleOrder")) {
			SD_SaleOrder saleOrderBill = SD_SaleOrder.parseEntity(this._context);
			ESD_SalePartnersHead salePartnersHead = saleOrderBill.esd_salePartnersHead(modifiedSrcBillDtlID);
			partnerRolesID = salePartnersHead.getPartnerRolesID();
			partnerNumberID = salePartnersHead.getPartnerNumberID();
			// A head row missing either function or number propagates nothing.
			if (partnerRolesID <= 0L || partnerNumberID <= 0L) {
				return;
			}
			for (ESD_SaleOrderDtl soDtl : saleOrderBill.esd_saleOrderDtls()) {
				// Item rows are selected per detail line by POID.
				List<ESD_SalePartnersItem> salePartnersItems = saleOrderBill.esd_salePartnersItems("POID", soDtl.getOID());
				boolean needAdd = updateSalePartnersItems(salePartnersItems, modifiedSrcBillDtlID, partnerRolesID, partnerNumberID);
				if (needAdd) {
					ESD_SalePartnersItem newSalePartnersItem = saleOrderBill.newESD_SalePartnersItem();
					newSalePartnersItem.setPOID(soDtl.getOID());
					newSalePartnersItem.setPartnerRolesID(partnerRolesID);
					newSalePartnersItem.setPartnerNumberID(partnerNumberID);
					newSalePartnersItem.setSrcPRBillDtlID(modifiedSrcBillDtlID);
					newSalePartnersItem.setSrcPartnerNumberID(partnerNumberID);
				}
			}
		} else if (formKey.equalsIgnoreCase("SD_SaleContract")) {
			SD_SaleContract saleContractBill = SD_SaleContract.parseEntity(this._context);
			ESD_SalePartnersHead salePartnersHead = saleContractBill.esd_salePartnersHead(modifiedSrcBillDtlID);
			partnerRolesID = salePartnersHead.getPartnerRolesID();
			partnerNumberID = salePartnersHead.getPartnerNumberID();
			if (partnerRolesID <= 0L || partnerNumberID <= 0L) {
				return;
			}
			for (ESD_SaleContractDtl scDtl : saleContractBill.esd_saleContractDtls()) {
				List<ESD_SalePartnersItem> salePartnersItems = saleContractBill.esd_salePartnersItems("POID", scDtl.getOID());
				boolean needAdd = updateSalePartnersItems(salePartnersItems, modifiedSrcBillDtlID, partnerRolesID, partnerNumberID);
				if (needAdd) {
					ESD_SalePartnersItem newSalePartnersItem = saleContractBill.newESD_SalePartnersItem();
					newSalePartnersItem.setPOID(scDtl.getOID());
					// On the contract form, setNotRunValueChanged and setRunValueChanged bracket
					// only the function assignment; the number and source links are set
					// afterwards.
					saleContractBill.setNotRunValueChanged();
					newSalePartnersItem.setPartnerRolesID(partnerRolesID);
					saleContractBill.setRunValueChanged();
					newSalePartnersItem.setPartnerNumberID(partnerNumberID);
					newSalePartnersItem.setSrcPRBillDtlID(modifiedSrcBillDtlID);
					newSalePartnersItem.setSrcPartnerNumberID(partnerNumberID);
				}
			}
		}
	}

	/**
	 * Only items linked to this head row are changed. Same function: an unedited number follows
	 * the new value, and no new row is needed. Different function but unedited number: both are
	 * replaced. Different function and edited number: the link is cut. Example: item number 5,
	 * source 5, function 3→4 becomes function 4 with the new number.
	 */
	private boolean updateSalePartnersItems(List<ESD_SalePartnersItem> salePartnersItemList, Long srcBillDtlID, Long partnerRolesID, Long partnerNumberID) throws Throwable {
		boolean needAdd = true;
		for (ESD_SalePartnersItem salePartnersItem : salePartnersItemList) {
			if (salePartnersItem.getSrcPRBillDtlID().longValue() != srcBillDtlID.longValue())
				continue;
			if (partnerRolesID.longValue() == salePartnersItem.getPartnerRolesID().longValue()) {
				if (salePartnersItem.getPartnerNumberID().longValue() == salePartnersItem.getSrcPartnerNumberID().longValue()) {
					salePartnersItem.setPartnerNumberID(partnerNumberID);
					salePartnersItem.setSrcPartnerNumberID(partnerNumberID);
				}
				needAdd = false;
				continue;
			}
			if (salePartnersItem.getPartnerNumberID().longValue() == salePartnersItem.getSrcPartnerNumberID().longValue()) {
				salePartnersItem.setPartnerRolesID(partnerRolesID);
				salePartnersItem.setPartnerNumberID(partnerNumberID);
				salePartnersItem.setSrcPartnerNumberID(partnerNumberID);
				needAdd = false;
				continue;
			}
			// Zeroing both source fields detaches a user-edited item, so later head edits skip it;
			// needAdd stays true unless another item took the change.
			salePartnersItem.setSrcPartnerNumberID(Long.valueOf(0L));
			salePartnersItem.setSrcPRBillDtlID(Long.valueOf(0L));
		}
		return needAdd;
	}
	
	
	@FunctionSetValue
	public void DoPartnerDetermination4MM_DocumentType(Long MMPartnerSchemasID, Long vendorID, Long purchasingOrganizationID)
			throws Throwable {
		if (MMPartnerSchemasID <= 0 || vendorID <= 0 || purchasingOrganizationID <= 0) {
			return;
		}
		RichDocument richDocument = this.getDocument();
       // 删除原数据
		DataTable dtlHead = richDocument.getDataTable("EMM_PurchasePartners");
		// Rows are deleted from the end so each index is still valid when reached.
		for (int i = dtlHead.size() - 1; i >= 0; i--) {
			dtlHead.delete(i);
		}
		if(vendorID <= 0) {
			return ;
		}
		List<EMM_Vendor_Partners> l = EMM_Vendor_Partners.loader(this._context).SOID(vendorID)
				.Item_PurchasingOrganizationID(purchasingOrganizationID)
				.loadList();
		// With no vendor partner rows for this organization, the document is left with an empty
		// partner table.
		if( l == null || l.size() == 0) {
			return ;
		}
		for(EMM_Vendor_Partners e : l ) {
			// 写入新数据，未指定合作伙伴编号时取供应商本身
			Long partnerRolesID = e.getItem_PartnerFunctionID();
			// A blank partner number falls back to the vendor: PartnerNumber 0 gives vendorID, and
			// 77 stays 77.
			Long partnerNumberID = e.getPartnerNumber() > 0 ? e.getPartnerNumber() : vendorID;
			appendPurchasePartner(richDocument, MMPartnerSchemasID, partnerRolesID, partnerNumberID);
		}
	}
	@FunctionSetValue
	public void PartnerDeterminationMM_Contract2MM_PurchaseOrder() throws Throwable {
		MM_PurchaseOrder doc = MM_PurchaseOrder.parseEntity(this._context);
		Long mmPartnerSchemasID = doc.getPartnerSchemasID();
		// 创建合作伙伴信息
		this.DoPartnerDetermination4MM_DocumentType(mmPartnerSchemasID,doc.getVendorID(),doc.getPurOrganizationID());
		 // 取第一行采购订单明细的来源合同
		EMM_PurchaseOrderDtl purchaseOrderDtl = doc.emm_purchaseOrderDtls().get(0);
		Long srcContractBillID = purchaseOrderDtl.getSrcContractBillID();
		if(srcContractBillID <= 0) {
			return ; 
		}
		MM_Contract contractBill = MM_Contract.load(this._context, srcContractBillID);
		List<EMM_PurchasePartners> partnerss = contractBill.emm_purchasePartnerss();
		for(EMM_PurchasePartners e : partnerss) {
			Long partnerRolesID = e.getPartnerRolesID();
			// Contract functions that the order's schema does not define are ignored.
			EMM_PartnerSchemasDtl t = EMM_PartnerSchemasDtl.loader(this._context).SOID(mmPartnerSchemasID).PartnerFunctionID(partnerRolesID).load();
			if(t == null) {
				continue;
			}
			// An existing order row with the same function takes the contract's number and default
			// flag; only the first such row is changed.
			List<EMM_PurchasePartners> partners = doc.emm_purchasePartnerss("PartnerRolesID", partnerRolesID);
			if(partners != null && partners.size() != 0) {
				EMM_PurchasePartners p = partners.get(0);
				p.setPartnerRolesID(partnerRolesID);
				p.setPartnerNumberID(e.getPartnerNumberID());
				p.setIsDefaultPartner(e.getIsDefaultPartner());
				continue;
			}
			// Appended rows get function and number only; the contract's default-partner flag is
			// not copied onto them.
			appendPurchasePartner(this.getDocument(), mmPartnerSchemasID, partnerRolesID, e.getPartnerNumberID());
		} 
	}
	/**
	 * Appends a purchase partner row only when the schema has a line for the function; otherwise
	 * nothing happens, so the schema acts as a filter for every caller.
	 */
	private void appendPurchasePartner(RichDocument richDocument, Long mmPartnerSchemasID, Long partnerRolesID, Long partnerNumberID) throws Throwable {
		EMM_PartnerSchemasDtl ee = EMM_PartnerSchemasDtl.loader(this._context).SOID(mmPartnerSchemasID).PartnerFunctionID(partnerRolesID).load();
		// 仅添加合作伙伴方案中定义的合作伙伴功能
		if( ee != null  ) {
		int rowIndex = richDocument.appendDetail("EMM_PurchasePartners");
		Integer rowId = richDocument.getDataTable("EMM_PurchasePartners").getBookmark(rowIndex);
		richDocument.setValue("PartnerRolesID", rowId, partnerRolesID);
		richDocument.setValue("PartnerNumberID", rowId, partnerNumberID);
		}
	}
	
// 表头数据删除
	public void afterDeleteHeadPartnerRoles(Long partnerRolesID) throws Throwable{
		// Removes every item partner row with the deleted head row's function, across all detail
		// lines. A role ID of 0 or less does nothing.
		if(partnerRolesID <= 0){
			return;
		}
		RichDocument document=this.getDocument();
		DataTable dtl3  = document.getDataTable("ESD_SalePartnersItem");
		// Walks backward, so every item row with this function is removed without skipping one.
		for(int i = dtl3.size() - 1 ; i >= 0; i--) {
			if(dtl3.getLong(i, "PartnerRolesID").longValue() == partnerRolesID.longValue()) {
				dtl3.delete(i);
			}
		}
	}
	
	/**
	 * Returns true when another row of the named table (different OID) uses the same function.
	 * With poid above 0 only rows of that parent count; otherwise the whole table is checked. A
	 * missing or empty table gives false. For example, rows (OID 1, function 5) and (OID 2,
	 * function 5) give true for oid 1.
	 */
	public boolean checkHaveSamePartnerRoles(String tableName, Long oid, Long poid, Long partnerRolesID)  throws Throwable{
		//检测合作伙伴信息明细是否有相同合作伙伴功能数据
		boolean result = false;
		RichDocument doc = getDocument();
		DataTable dtl = doc.getDataTable(tableName);
		if(dtl == null || dtl.size() == 0)
			return result;
		for (int rowIndex = 0; rowIndex < dtl.size(); rowIndex++) {
			Long dtlOID = dtl.getLong(rowIndex, "OID");
			// 排除本身
			if(dtlOID.longValue() == oid.longValue()) {
				continue;
			}
			Long dtlPOID = -1L;
			//如果是表体，则再判断所属父表数据是否一致
			if(poid > 0) {
				dtlPOID = dtl.getLong(rowIndex, "POID");
				if(dtlPOID.longValue() != poid.longValue())
					continue;
			}
			if(dtl.getLong(rowIndex, "PartnerRolesID").longValue() == partnerRolesID.longValue()) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Walks up the role chain through HigherLevelPartnerFunction until it reaches 0, putting each
	 * role under key map size + 1. For example, A→B→0 with an empty map gives {1:A, 2:B}. The
	 * LinkedHashMap passed in keeps that order for values().
	 */
	public Map<Integer, EMM_PartnerRoles> initPartnerRolesMap(EMM_PartnerRoles partnerRoles, Map<Integer, EMM_PartnerRoles> map) throws Throwable{
		//依次收集合作伙伴功能及其各级上级合作伙伴功能
		if (partnerRoles.getHigherLevelPartnerFunction().equals(0L)) {
			map.put(map.keySet().size()+1, partnerRoles);//最上层的级别写入map
			return map;
		}else {
			map.put(map.keySet().size()+1, partnerRoles);
			Long higherLevelPartnerFunction = partnerRoles.getHigherLevelPartnerFunction();
			EMM_PartnerRoles higherLevelRole = EMM_PartnerRoles.load(this._context, higherLevelPartnerFunction);
			return initPartnerRolesMap(higherLevelRole, map);//递归
		}
	}
	
	/**
	 * Same walk over customer hierarchy nodes through ParentID, stopping at a node whose parent is
	 * 0. Keys run 1..n from the given node upward.
	 */
	public Map<Integer, ESD_CustomerHierarchy> initCustomerHierarchyMap(ESD_CustomerHierarchy customerHierarchy, Map<Integer, ESD_CustomerHierarchy> map) throws Throwable{
		//依次收集客户层级及其各级上级层级
		if (customerHierarchy.getParentID().equals(0L)) {
			map.put(map.keySet().size()+1, customerHierarchy);//最上层的级别写入map
			return map;
		}else {
			int size = map.keySet().size();
			// The parent is loaded before the current node is stored, but insertion order is still
			// child first, then parent on the recursive call.
			ESD_CustomerHierarchy aboveCustumercustomerHierarchy = ESD_CustomerHierarchy.load(this._context, customerHierarchy.getParentID());
			map.put(size+1, customerHierarchy);
			return initCustomerHierarchyMap(aboveCustumercustomerHierarchy, map);//递归
		}
	}
	
}
