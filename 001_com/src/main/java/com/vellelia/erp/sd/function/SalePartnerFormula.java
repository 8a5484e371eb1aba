/*
 * Determines and maintains sales partner rows, each pairing a partner function with a business
 * partner, on customer master data, sale orders, sale contracts, outbound deliveries and sale
 * billings. Header partner rows are built from the mandatory details of a partner schema and
 * filled from the customer's partner table for the sales area, from a customer hierarchy, or from
 * the partner rows of a source document; item partner rows are then created for each detail line.
 * To do that, the document's bookmark for the detail table is moved to each line, and the order
 * and contract methods restore it afterwards. Many methods branch on the current form key, and the
 * duplicate checks and update methods act only on rows already in the parsed document. PartnerInfo
 * carries the business partner, hierarchy and pricing flags and partner description from lookup to
 * row creation, kept in maps keyed by partner function ID.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.EMM_PartnerFunction;
import com.vellelia.erp.billentity.EMM_PartnerSchemaDtl;
import com.vellelia.erp.billentity.ESD_AccountGroupFunctionAss;
import com.vellelia.erp.billentity.ESD_CustHierarchyType;
import com.vellelia.erp.billentity.ESD_CustomerHierarchy;
import com.vellelia.erp.billentity.ESD_Customer_Partner;
import com.vellelia.erp.billentity.ESD_DeliveryDocumentType;
import com.vellelia.erp.billentity.ESD_ItemCategory;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_SaleBillingDtl;
import com.vellelia.erp.billentity.ESD_SaleContractDtl;
import com.vellelia.erp.billentity.ESD_SaleDocumentType;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.ESD_SalePartnerHead;
import com.vellelia.erp.billentity.ESD_SalePartnerItem;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_SaleBilling;
import com.vellelia.erp.billentity.SD_SaleContract;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.billentity.V_Customer;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * All loaders and entity parsers below use the _context held by EntityContextAction, so every
 * method reads and writes the document currently bound to that context.
 */
public class SalePartnerFormula extends EntityContextAction {

	public SalePartnerFormula(RichDocumentContext _context) {
		super(_context);
	}

	public Long getPartnerFunctionIDByCode(String PartnerFunctionCode) throws Throwable {
		// Zero is the "not found" result, for a blank or null code as well as for a code that
		// loads no partner function.
		Long PartnerFunctionID = 0l;

		if (StringUtil.isBlankOrNull(PartnerFunctionCode)) {
			return PartnerFunctionID;
		}

		EMM_PartnerFunction partnerFunction = EMM_PartnerFunction.loader(_context).Code(PartnerFunctionCode).load();
		if (partnerFunction == null) {
			return PartnerFunctionID;
		}

		// The function's OID is the ID that the other methods compare against PartnerFunctionID
		// columns.
		PartnerFunctionID = partnerFunction.getOID();
		return PartnerFunctionID;
	}

	/**
	 * 客户主数据伙伴功能定义值默认，新建增加调用
	 * 
	 * @param PartnerSchemaID
	 * @throws Throwable
	 */
	public void partnerDetermination4Customer(Long PartnerSchemaID) throws Throwable {
		// A zero schema means there is nothing to default.
		if (PartnerSchemaID.equals(0L)) {
			return;
		}
		// The customer entity is parsed from the mid context, and new partner rows are added
		// directly to it.
		V_Customer customer = V_Customer.parseEntity(getMidContext());
		// 编辑模式不默认
		if (customer.esd_customer_Partners().size() > 0) {
			return;
		}
		// 找到所有伙伴定义明细信息
		List<EMM_PartnerSchemaDtl> partnerSchemaDtlList = EMM_PartnerSchemaDtl.loader(getMidContext()).SOID(PartnerSchemaID).IsPartnerMandatory(1).orderBy("PartnerFunctionCode").loadList();
		// Only mandatory schema details are read, ordered by partner function code, so the new
		// rows appear in code order.
		if (partnerSchemaDtlList == null) {
			return;
		}
		// 客户账户组对应的功能
		List<ESD_AccountGroupFunctionAss> AccountGroupFunctionAssList = ESD_AccountGroupFunctionAss.loader(_context).CustomerAccountGroupID(customer.getCustomerAccountGroupID()).loadList();
		// With no account group assignments, no function can qualify, so no rows are added.
		if (AccountGroupFunctionAssList == null || AccountGroupFunctionAssList.size() == 0) {
			return;
		}

		// A row is added for each mandatory schema function that is also assigned to the
		// customer's account group, and only its partner function is set. For example, schema {SP,
		// SH, PY} with account group {SP, PY} yields two rows, SP then PY. Two assignments of the
		// same function would add that function twice.
		for (EMM_PartnerSchemaDtl partnerSchemaDtl : partnerSchemaDtlList) {
			for (ESD_AccountGroupFunctionAss AccountGroupFunctionAss : AccountGroupFunctionAssList) {
				if (AccountGroupFunctionAss.getPartnerFunctionID().equals(partnerSchemaDtl.getPartnerFunctionID())) {
					ESD_Customer_Partner customerPartner = customer.newESD_Customer_Partner();
					customerPartner.setPartnerFunctionID(partnerSchemaDtl.getPartnerFunctionID());
				}
			}
		}
	}

	/**
	 * 伙伴功能的禁止改变属性
	 * 
	 * @param PartnerSchemaID
	 * @param PartnerFunctionID
	 * @return 1禁止改变 0可以改变
	 * @throws Throwable
	 */
	public int getPartnerFunction_IsNoChange(Long PartnerSchemaID, Long PartnerFunctionID) throws Throwable {
		// Returns 0 when either ID is zero or no schema detail matches both IDs; otherwise it
		// returns the detail's IsNoChange flag.
		if (PartnerSchemaID.equals(0L) || PartnerFunctionID.equals(0L)) {
			return 0;
		}
		// The detail is looked up by schema (SOID) together with partner function, so the flag is
		// specific to that schema.
		EMM_PartnerSchemaDtl partnerSchemaDtl = EMM_PartnerSchemaDtl.loader(_context).SOID(PartnerSchemaID).PartnerFunctionID(PartnerFunctionID).load();
		if (partnerSchemaDtl != null) {
			return partnerSchemaDtl.getIsNoChange();
		}
		return 0;
	}

	/**
	 * 伙伴功能的必选属性
	 * 
	 * @param PartnerSchemaID
	 * @param PartnerFunctionID
	 * @return 1必须输入 0不必须
	 * @throws Throwable
	 */
	public int getPartnerFunction_IsPartnerMandatory(Long PartnerSchemaID, Long PartnerFunctionID) throws Throwable {
		// Same lookup as getPartnerFunction_IsNoChange, but it returns the IsPartnerMandatory
		// flag, with 0 for a zero ID or a missing detail.
		if (PartnerSchemaID.equals(0L) || PartnerFunctionID.equals(0L)) {
			return 0;
		}

		EMM_PartnerSchemaDtl partnerSchemaDtl = EMM_PartnerSchemaDtl.loader(_context).SOID(PartnerSchemaID).PartnerFunctionID(PartnerFunctionID).load();
		if (partnerSchemaDtl != null) {
			return partnerSchemaDtl.getIsPartnerMandatory();
		}
		return 0;
	}

	/**
	 * 维护表头伙伴功能不能重复
	 * 
	 * @param OID
	 * @param PartnerFunctionID
	 * @throws Throwable
	 */
	public void checHeadkHaveSamePartnerFunction(Long OID, Long PartnerFunctionID) throws Throwable {
		// OID identifies the header row being edited. A zero OID or function skips the check.
		if (OID.equals(0L) || PartnerFunctionID.equals(0L)) {
			return;
		}
		List<ESD_SalePartnerHead> esd_salePartnerHeads = new ArrayList<ESD_SalePartnerHead>();
		// Only sale orders and outbound deliveries supply header rows; for any other form key the
		// list stays empty and the method returns without checking.
		String formKey = getDocument().getMetaForm().getKey();
		if (formKey.equalsIgnoreCase("SD_SaleOrder")) {
			esd_salePartnerHeads = SD_SaleOrder.parseEntity(_context).esd_salePartnerHeads();
		} else if (formKey.equalsIgnoreCase("SD_OutboundDelivery")) {
			esd_salePartnerHeads = SD_OutboundDelivery.parseEntity(_context).esd_salePartnerHeads();
		}
		if (esd_salePartnerHeads.size() <= 0) {
			return;
		}
		// The row being edited is skipped by OID so it never matches itself. The first other row
		// with the same function throws SALEPARTNERFORMULA000.
		for (ESD_SalePartnerHead head : esd_salePartnerHeads) {
			if (head.getOID().equals(OID)) {
				continue;
			}
			if (head.getPartnerFunctionID().equals(PartnerFunctionID)) {
				// 伙伴功能有重复！请重新输入
				MessageFacade.throwException("SALEPARTNERFORMULA000");

			}
		}
	}

	/**
	 * 维护行伙伴功能不能重复
	 * 
	 * @param OID
	 * @param PartnerFunctionID
	 * @throws Throwable
	 */
	public void checItemkHaveSamePartnerFunction(Long OID, Long POID, Long PartnerFunctionID) throws Throwable {
		// The check is scoped to partner items whose POID equals the given parent line, so the
		// same function may appear on different lines. It is performed only on sale orders.
		if (OID.equals(0L) || POID.equals(0L) || PartnerFunctionID.equals(0L)) {
			return;
		}
		List<ESD_SalePartnerItem> esd_salePartnerItems = new ArrayList<ESD_SalePartnerItem>();
		String formKey = getDocument().getMetaForm().getKey();
		if (formKey.equalsIgnoreCase("SD_SaleOrder")) {
			esd_salePartnerItems = SD_SaleOrder.parseEntity(_context).esd_salePartnerItems("POID", POID);
		}
		if (esd_salePartnerItems.size() <= 0) {
			return;
		}
		// The edited item is skipped by OID, and any other item on that line with the same
		// function throws SALEPARTNERFORMULA000.
		for (ESD_SalePartnerItem item : esd_salePartnerItems) {
			if (item.getOID().equals(OID)) {
				continue;
			}
			if (item.getPartnerFunctionID().equals(PartnerFunctionID)) {
				// 伙伴功能有重复！请重新输入
				MessageFacade.throwException("SALEPARTNERFORMULA000");

			}
		}
	}

	/**
	 * 检查客户伙伴表里相同的伙伴功能
	 * 
	 * @param OID
	 * @param PartnerFunctionID
	 * @throws Throwable
	 */
	public void checCustomerkHaveSamePartner(Long OID, Long PartnerFunctionID) throws Throwable {
		// Works like the header check but always reads the customer entity's partner rows, with no
		// form key branch.
		if (OID.equals(0L) || PartnerFunctionID.equals(0L)) {
			return;
		}
		List<ESD_Customer_Partner> esd_customer_Partners = V_Customer.parseEntity(_context).esd_customer_Partners();
		for (ESD_Customer_Partner partner : esd_customer_Partners) {
			if (partner.getOID().equals(OID)) {
				continue;
			}
			if (partner.getPartnerFunctionID().equals(PartnerFunctionID)) {
				// 伙伴功能有重复！请重新输入
				MessageFacade.throwException("SALEPARTNERFORMULA000");
			}
		}
	}

	/**
	 * 销售订单带出伙伴功能明细
	 * 
	 * @param BusinessPartnerID
	 * @throws Throwable
	 */
	public void partnerDetermination4SaleOrder(Long BusinessPartnerID) throws Throwable {
		// Rebuilds all partner rows of a sale order. The existing rows are cleared; hierarchy
		// partners are added when the document type defines a hierarchy; the remaining mandatory
		// schema functions come from the customer's partners or the given partner; item rows are
		// added for item schema functions the header lacks.
		if (BusinessPartnerID <= 0) {
			return;
		}

		SD_SaleOrder saleOrder = SD_SaleOrder.parseDocument(this.getDocument());
		// 先删除,在重新复制
		List<ESD_SalePartnerHead> esd_salePartnerHeads = saleOrder.esd_salePartnerHeads();
		// Rows are deleted from the last index down, so removing one never shifts a row that has
		// not yet been visited.
		for (int i = esd_salePartnerHeads.size() - 1; i >= 0; i--) {
			ESD_SalePartnerHead salePartnerHead = esd_salePartnerHeads.get(i);
			saleOrder.deleteESD_SalePartnerHead(salePartnerHead);
		}
		// Selecting items by SOID equal to the order's OID takes every partner item of this order,
		// whatever its line.
		List<ESD_SalePartnerItem> esd_salePartnerItems = saleOrder.esd_salePartnerItems("SOID", saleOrder.getOID());
		for (int i = esd_salePartnerItems.size() - 1; i >= 0; i--) {
			ESD_SalePartnerItem salePartnerItem = esd_salePartnerItems.get(i);
			saleOrder.deleteESD_SalePartnerItem(salePartnerItem);
		}

		// This return comes after the clearing, so an order with a zero schema ends up with no
		// partner rows at all.
		Long PartnerSchemaID = saleOrder.getPartnerSchemaID();
		if (PartnerSchemaID.equals(0L)) {
			return;
		}

		// Records, in insertion order, every function already placed on the header. The schema
		// pass and the item pass both skip the functions recorded here.
		LinkedHashMap<Long, PartnerInfo> soldToPartys = new LinkedHashMap<Long, PartnerInfo>();

		// 层级伙伴功能
		if (getMidContext().getFormKey().equals("SD_SaleOrder")) {
			ESD_SaleOrderHead saleOrderHead = saleOrder.esd_saleOrderHead();
			// The hierarchy type comes from the order head's sale document type, and zero means no
			// hierarchy determination.
			Long customerHierarchyTypeID = ESD_SaleDocumentType.load(_context, saleOrderHead.getSaleDocumentTypeID()).getCustomerHierarchyTypeID();
			if (customerHierarchyTypeID > 0) {
				// Finds the sold-to party's node in this hierarchy type for the order's sale
				// organization, distribution channel and division.
				ESD_CustomerHierarchy customerHierarchyData = ESD_CustomerHierarchy.loader(_context).CustomerHierarchyTypeID(customerHierarchyTypeID).CustomerID(saleOrderHead.getSoldToPartyID()).SaleOrganizationID(saleOrderHead.getSaleOrganizationID()).DistributionChannelID(saleOrderHead.getDistributionChannelID()).DivisionID(saleOrderHead.getDivisionID()).load();
				Long nowDate = ERPDateUtil.getNowDateLong();
				// The node counts only while today's date lies within its validity range, both
				// ends included.
				if (customerHierarchyData != null && nowDate >= customerHierarchyData.getValidStartDate() && nowDate <= customerHierarchyData.getValidEndDate()) {
					// 查询上层客户
					ESD_CustomerHierarchy customerParentHData = ESD_CustomerHierarchy.loader(_context).OID(customerHierarchyData.getParentID()).load();
					if (customerParentHData != null) {
						// 获取伙伴功能层级
						ESD_CustHierarchyType custHierarchyType = ESD_CustHierarchyType.load(_context, customerHierarchyTypeID);
						// The hierarchy type's partner function and its higher-level functions of
						// the same hierarchy type are collected lowest first into
						// partnerRolesList.
						EMM_PartnerFunction partnerFunction = EMM_PartnerFunction.load(_context, custHierarchyType.getPartnerFunctionID());
						List<EMM_PartnerFunction> partnerRolesList = new ArrayList<EMM_PartnerFunction>();
						this.initPartnerRolesMap(partnerFunction, partnerRolesList);

						List<ESD_CustomerHierarchy> customerHierarchyList = new ArrayList<ESD_CustomerHierarchy>();
						// Collects the parent node and every ancestor above it, bottom first.
						this.initCustomerHierarchyMap(customerParentHData, customerHierarchyList);
						// When there are at least as many customer levels as roles, role i is
						// paired with level i from the bottom and the extra top levels go unused.
						if (customerHierarchyList.size() >= partnerRolesList.size()) {
							for (int i = 0; i < partnerRolesList.size(); i++) {
								Long partnerFunctionID = partnerRolesList.get(i).getSOID();
								// A null result means the customer's account group or the order's
								// schema lacks this function, so nothing is recorded for it.
								ESD_SalePartnerHead e = createHierarchyPartnerHead(saleOrder, partnerFunctionID, customerHierarchyList.get(i));
								if (e != null) {
									soldToPartys.put(partnerFunctionID, toPartnerInfo(e));
								}
							}
						} else {
							// With fewer levels than roles, the pairing is aligned at the top. For
							// example, roles [R0,R1,R2] and levels [C0,C1] give offset 1, so C0
							// gets R1 and C1 gets R2, and R0 stays unfilled.
							int offset = partnerRolesList.size() - customerHierarchyList.size();
							for (int i = 0; i < customerHierarchyList.size(); i++) {
								ESD_CustomerHierarchy newCustomerHierarchyData = customerHierarchyList.get(i);
								Long partnerFunctionID = partnerRolesList.get(offset).getSOID();
								ESD_SalePartnerHead e = createHierarchyPartnerHead(saleOrder, partnerFunctionID, newCustomerHierarchyData);
								if (e != null) {
									soldToPartys.put(partnerFunctionID, toPartnerInfo(e));
								}
								offset++;
							}
						}
					}
				}
			}
		}

		// 先将伙伴功能放入固定字段中
		Hashtable<Long, PartnerInfo> partners = loadCustomerPartnerMap(BusinessPartnerID, saleOrder.getSaleOrganizationID(), saleOrder.getDistributionChannelID(), saleOrder.getDivisionID());
		// 将伙伴功能放入伙伴明细中
		List<EMM_PartnerSchemaDtl> partnerSchemaList = EMM_PartnerSchemaDtl.loader(_context).SOID(PartnerSchemaID).IsPartnerMandatory(1).orderBy("PartnerFunctionCode").loadList();
		// Each mandatory schema function not placed by hierarchy gets a header row. Its business
		// partner and description are taken from the customer's partner rows for the order's sales
		// area when that function is present there.
		if (partnerSchemaList != null) {
			for (EMM_PartnerSchemaDtl bean : partnerSchemaList) {
				Long PartnerFunctionID = bean.getPartnerFunctionID();
				// A function already placed on the header by hierarchy determination is not added
				// again.
				if (soldToPartys.containsKey(PartnerFunctionID)) {
					continue;
				}
				ESD_SalePartnerHead salePartnerHead = saleOrder.newESD_SalePartnerHead();
				salePartnerHead.setPartnerFunctionID(PartnerFunctionID);

				// Without a customer partner row for the function, the passed-in BusinessPartnerID
				// is used and no description is set.
				if (partners.containsKey(PartnerFunctionID)) {
					PartnerInfo partnerInfo = partners.get(PartnerFunctionID);
					salePartnerHead.setBusinessPartnerID(partnerInfo.getBusinessPartnerID());
					salePartnerHead.setPartnerDef(partnerInfo.getPartnerDef());
				} else {
					salePartnerHead.setBusinessPartnerID(BusinessPartnerID);
				}

				// Recording the function here keeps the item pass from creating item rows for it.
				soldToPartys.put(PartnerFunctionID, toPartnerInfo(salePartnerHead));
			}
		}
		// 行产生伙伴功能明细
		List<ESD_SaleOrderDtl> esd_saleOrderDtls = saleOrder.esd_saleOrderDtls();
		// 记住原来的书签
		int oldBookMark = this.getDocument().getCurrentBookMark("ESD_SaleOrderDtl");
		// The ESD_SaleOrderDtl bookmark is set to each line before its partner items are created,
		// so they are created while that line is current. The saved bookmark is restored after the
		// loop.
		for (ESD_SaleOrderDtl saleOrderDtl : esd_saleOrderDtls) {

			this.getDocument().setCurrentBookMark("ESD_SaleOrderDtl", saleOrderDtl.getBookMark());
			Long PartnerSchemaID4Item = saleOrderDtl.getPartnerSchemaID();
			// Lines without a partner schema of their own get no item partners.
			if (PartnerSchemaID4Item <= 0) {
				continue;
			}
			// Only mandatory functions of the line's schema are used, and any function already on
			// the header is skipped, so items carry only the functions the header lacks.
			List<EMM_PartnerSchemaDtl> schemaDtlList = EMM_PartnerSchemaDtl.loader(_context).SOID(PartnerSchemaID4Item).orderBy("PartnerFunctionCode").IsPartnerMandatory(1).orderBy("PartnerFunctionCode").loadList();
			for (EMM_PartnerSchemaDtl partnerSchemaDtl : schemaDtlList) {
				Long PartnerFunctionID = partnerSchemaDtl.getPartnerFunctionID();
				if (soldToPartys.containsKey(PartnerFunctionID)) {
					continue;
				}
                //产生伙伴功能明细
				ESD_SalePartnerItem salePartnerItem = saleOrder.newESD_SalePartnerItem();
				// The partner function is written through the document by the field key
				// SPI_PartnerFunctionID and the new row's OID using setValueNoChanged, not through
				// the entity setter.
				saleOrder.document.setValueNoChanged("SPI_PartnerFunctionID", salePartnerItem.getOID(), PartnerFunctionID);
				// Item rows always take the passed-in partner; the customer partner map is not
				// consulted at item level.
				salePartnerItem.setBusinessPartnerID(BusinessPartnerID);
			}

		}
		// 将书签恢复到之前的那个
		this.getDocument().setCurrentBookMark("ESD_SaleOrderDtl", oldBookMark);
	}

	/**
	 * 销售合同带出伙伴功能明细
	 * 
	 * @param BusinessPartnerID
	 * @throws Throwable
	 */
	public void partnerDetermination4SaleContract(Long BusinessPartnerID) throws Throwable {
		// Same rebuild as partnerDetermination4SaleOrder for a sale contract, without hierarchy
		// determination, so every mandatory schema function gets a header row.
		if (BusinessPartnerID <= 0) {
			return;
		}
		SD_SaleContract saleContract = SD_SaleContract.parseDocument(this.getDocument());
		// 先删除,在重新复制
		List<ESD_SalePartnerHead> esd_salePartnerHeads = saleContract.esd_salePartnerHeads();
		// Rows are deleted from the last index down, so deletions do not shift rows that are still
		// to be visited.
		for (int i = esd_salePartnerHeads.size() - 1; i >= 0; i--) {
			ESD_SalePartnerHead salePartnerHead = esd_salePartnerHeads.get(i);
			saleContract.deleteESD_SalePartnerHead(salePartnerHead);
		}

		List<ESD_SalePartnerItem> esd_salePartnerItems = saleContract.esd_salePartnerItems("SOID", saleContract.getOID());
		for (int i = esd_salePartnerItems.size() - 1; i >= 0; i--) {
			ESD_SalePartnerItem salePartnerItem = esd_salePartnerItems.get(i);
			saleContract.deleteESD_SalePartnerItem(salePartnerItem);
		}

		Long PartnerSchemaID = saleContract.getPartnerSchemaID();
		// As for orders, the rows are already cleared when a zero schema returns here.
		if (PartnerSchemaID.equals(0L)) {
			return;
		}

		// 将伙伴功能放入货固定字段中
		Hashtable<Long, PartnerInfo> partners = loadCustomerPartnerMap(BusinessPartnerID, saleContract.getSaleOrganizationID(), saleContract.getDistributionChannelID(), saleContract.getDivisionID());
		// 将伙伴功能放入伙伴明细中
		Hashtable<Long, PartnerInfo> ht = new Hashtable<Long, PartnerInfo>();
		// Each mandatory function becomes a header row whose partner comes from the customer
		// partner map, or from BusinessPartnerID when the function is absent there.
		List<EMM_PartnerSchemaDtl> partnerSchemaList = EMM_PartnerSchemaDtl.loader(_context).SOID(PartnerSchemaID).IsPartnerMandatory(1).orderBy("PartnerFunctionCode").loadList();
		for (EMM_PartnerSchemaDtl bean : partnerSchemaList) {

			ESD_SalePartnerHead salePartnerHead = saleContract.newESD_SalePartnerHead();
			Long PartnerFunctionID = bean.getPartnerFunctionID();
			salePartnerHead.setPartnerFunctionID(PartnerFunctionID);

			if (partners.containsKey(PartnerFunctionID)) {
				PartnerInfo partnerInfo = partners.get(PartnerFunctionID);
				salePartnerHead.setBusinessPartnerID(partnerInfo.getBusinessPartnerID());
				salePartnerHead.setPartnerDef(partnerInfo.getPartnerDef());
			} else {
				salePartnerHead.setBusinessPartnerID(BusinessPartnerID);
			}

			// ht holds the header functions that the item pass skips.
			ht.put(PartnerFunctionID, toPartnerInfo(salePartnerHead));
		}

		// 行产生伙伴功能明细
		List<ESD_SaleContractDtl> esd_saleContractDtls = saleContract.esd_saleContractDtls();
		// 记住原来的书签
		int oldBookMark = this.getDocument().getCurrentBookMark("ESD_SaleContractDtl");
		// Each contract line is made current through the bookmark while its items are created, and
		// the original bookmark is restored after the loop.
		for (ESD_SaleContractDtl saleContractDtl : esd_saleContractDtls) {
			this.getDocument().setCurrentBookMark("ESD_SaleContractDtl", saleContractDtl.getBookMark());
			Long PartnerSchemaID4Item = saleContractDtl.getPartnerSchemaID();
			// Lines with no partner schema are skipped.
			if (PartnerSchemaID4Item <= 0) {
				continue;
			}
			List<EMM_PartnerSchemaDtl> schemaDtlList = EMM_PartnerSchemaDtl.loader(_context).SOID(PartnerSchemaID4Item).IsPartnerMandatory(1).orderBy("PartnerFunctionCode").loadList();
			for (EMM_PartnerSchemaDtl partnerSchemaDtl : schemaDtlList) {
				Long PartnerFunctionID = partnerSchemaDtl.getPartnerFunctionID();
				// Functions already on the header are not repeated on the line.
				if (ht.containsKey(PartnerFunctionID)) {
					continue;
				}
				ESD_SalePartnerItem salePartnerItem = saleContract.newESD_SalePartnerItem();
				// The function is set through the document by field key, as for orders, and the
				// partner is the passed-in one.
				saleContract.document.setValueNoChanged("SPI_PartnerFunctionID", salePartnerItem.getOID(), PartnerFunctionID);
				salePartnerItem.setBusinessPartnerID(BusinessPartnerID);
			}
		}
		// 将书签恢复到之前的那个
		this.getDocument().setCurrentBookMark("ESD_SaleContractDtl", oldBookMark);
	}

	/**
	 * 项目类别带出伙伴功能明细
	 * 
	 * @param ItemCategoryID
	 * @throws Throwable
	 */
	public Long partnerDeterminationOfItemCategories(Long ItemCategoryID, Long salesDocumentDtlOID) throws Throwable {
		// Returns the item category's partner schema ID and also defaults that line's partner
		// items from it. The result is 0 when ItemCategoryID is not positive or the category does
		// not load, and in those cases nothing is defaulted.
		Long partnerSchemaID = 0L;
		if (ItemCategoryID <= 0) {
			return partnerSchemaID;
		}
		ESD_ItemCategory itemCategory = ESD_ItemCategory.load(_context, ItemCategoryID);
		if (itemCategory != null) {
			partnerSchemaID = itemCategory.getPartnerSchemaID();
			// The schema found here is passed to partnerDetermination4ItemCategories together with
			// the line OID.
			this.partnerDetermination4ItemCategories(partnerSchemaID, salesDocumentDtlOID);
		}

		return partnerSchemaID;
	}
	
	/**
	 * 项目类别带出方法,销售订单行
	 * 
	 * @param PartnerSchemaID
	 * @param salesDocumentDtlOID
	 * @throws Throwable
	 */
	public void partnerDetermination4ItemCategories(Long PartnerSchemaID, Long salesDocumentDtlOID) throws Throwable {
		// Defaults partner items for one new line, given by salesDocumentDtlOID. Every header row
		// is copied to an item, and then the mandatory schema functions missing from the header
		// are added with the sold-to party as partner. Form keys other than SD_SaleOrder and
		// SD_SaleContract do nothing.
		if (salesDocumentDtlOID <= 0) {
			return;
		}
		String formKey = _context.getFormKey();

		if (formKey.equalsIgnoreCase("SD_SaleOrder")) {
			SD_SaleOrder saleOrder = SD_SaleOrder.parseEntity(_context);
			// Without a sold-to party there is no default partner, so nothing is created.
			if (saleOrder.getSoldToPartyID().equals(0L)) {
				return;
			}
			// 如果当前销售项目川项已经存在，不需要默认了
			List<ESD_SalePartnerItem> salePartnerItem = saleOrder.esd_salePartnerItems("POID", salesDocumentDtlOID);
			// A line that already has partner items keeps them unchanged.
			if (salePartnerItem != null && salePartnerItem.size() > 0) {
				return;
			}
			// 一下为新加行时处理
			// 将伙伴功能存放在伙伴明细中
			List<Long> list = new ArrayList<Long>();
			List<ESD_SalePartnerHead> salePartnerHeadList = saleOrder.esd_salePartnerHeads();
			// Each header row becomes an item with the same function, partner, hierarchy and
			// pricing flags, description and lock and mandatory display flags.
			for (ESD_SalePartnerHead head : salePartnerHeadList) {
				ESD_SalePartnerItem newSale = saleOrder.newESD_SalePartnerItem();
				// 新增加
				saleOrder.document.setValueNoChanged("SPI_PartnerFunctionID", newSale.getOID(), head.getPartnerFunctionID());
				newSale.setBusinessPartnerID(head.getBusinessPartnerID());
				newSale.setIsHierarchyType(head.getIsHierarchyType());
				newSale.setIsRelevant4Pricing(head.getIsRelevant4Pricing());
				newSale.setPartnerDef(head.getPartnerDef());
				newSale.setSPI_IsNoChange_NODB(head.getSPH_IsNoChange_NODB());
				newSale.setSPI_IsMandatory_NODB(head.getSPH_IsMandatory_NODB());
				// list records the copied functions so the schema pass does not add them twice.
				list.add(head.getPartnerFunctionID());
			}

			// A schema ID of zero or less stops after the header copy.
			if (PartnerSchemaID > 0) {
				// 将伙伴功能存放在伙伴明细中
				List<EMM_PartnerSchemaDtl> partnerSchemaDtlList = EMM_PartnerSchemaDtl.loader(_context).SOID(PartnerSchemaID).IsPartnerMandatory(1).orderBy("PartnerFunctionCode").loadList();
				if (partnerSchemaDtlList == null) {
					return;
				}
				for (EMM_PartnerSchemaDtl bean : partnerSchemaDtlList) {
					Long PartnerFunctionID = bean.getPartnerFunctionID();
					// Functions already copied from the header are skipped.
					if (list.contains(PartnerFunctionID)) {
						continue;
					}
					ESD_SalePartnerItem newSale = saleOrder.newESD_SalePartnerItem();
					// 新增加
					saleOrder.document.setValueNoChanged("SPI_PartnerFunctionID", newSale.getOID(), PartnerFunctionID);

					// 设置默认值
					newSale.setBusinessPartnerID(saleOrder.getSoldToPartyID());
					// 禁止改变和非必输项
					newSale.setSPI_IsNoChange_NODB(bean.getIsNoChange());
					// The lock and mandatory flags come from the schema detail; because only
					// mandatory details are loaded, the mandatory flag is 1 here.
					newSale.setSPI_IsMandatory_NODB(bean.getIsPartnerMandatory());

				}
			}
		} else if (formKey.equalsIgnoreCase("SD_SaleContract")) {
			// The contract branch mirrors the order branch: it checks the sold-to party, keeps
			// existing items, copies every header row, then adds the missing mandatory functions.
			SD_SaleContract saleContract = SD_SaleContract.parseEntity(_context);
			if (saleContract.getSoldToPartyID().equals(0l)) {
				return;
			}
			// 如果当前销售项目川项已经存在，不需要默认了
			List<ESD_SalePartnerItem> salePartnerItem = saleContract.esd_salePartnerItems("POID", salesDocumentDtlOID);
			if (salePartnerItem != null && salePartnerItem.size() > 0) {
				return;
			}
			// 一下为新加行时处理
			// 将伙伴功能存放在伙伴明细中
			List<Long> list = new ArrayList<Long>();
			List<ESD_SalePartnerHead> salePartnerHeadList = saleContract.esd_salePartnerHeads();
			for (ESD_SalePartnerHead head : salePartnerHeadList) {
				ESD_SalePartnerItem newSale = saleContract.newESD_SalePartnerItem();
				// 新增加
				saleContract.document.setValueNoChanged("SPI_PartnerFunctionID", newSale.getOID(), head.getPartnerFunctionID());
				newSale.setBusinessPartnerID(head.getBusinessPartnerID());
				newSale.setIsHierarchyType(head.getIsHierarchyType());
				newSale.setIsRelevant4Pricing(head.getIsRelevant4Pricing());
				newSale.setPartnerDef(head.getPartnerDef());
				newSale.setSPI_IsNoChange_NODB(head.getSPH_IsNoChange_NODB());
				newSale.setSPI_IsMandatory_NODB(head.getSPH_IsMandatory_NODB());
				list.add(head.getPartnerFunctionID());
			}

			if (PartnerSchemaID > 0) {
				// 将伙伴功能存放在伙伴明细中
				List<EMM_PartnerSchemaDtl> partnerSchemaDtlList = EMM_PartnerSchemaDtl.loader(_context).SOID(PartnerSchemaID).IsPartnerMandatory(1).orderBy("PartnerFunctionCode").loadList();
				if (partnerSchemaDtlList == null) {
					return;
				}
				for (EMM_PartnerSchemaDtl bean : partnerSchemaDtlList) {
					Long PartnerFunctionID = bean.getPartnerFunctionID();
					if (list.contains(PartnerFunctionID)) {
						continue;
					}
					ESD_SalePartnerItem newSale = saleContract.newESD_SalePartnerItem();
					// 新增加
					saleContract.document.setValueNoChanged("SPI_PartnerFunctionID", newSale.getOID(), PartnerFunctionID);
					// 设置默认值
					newSale.setBusinessPartnerID(saleContract.getSoldToPartyID());
					// 禁止改变和非必输项
					newSale.setSPI_IsNoChange_NODB(bean.getIsNoChange());
					newSale.setSPI_IsMandatory_NODB(bean.getIsPartnerMandatory());

				}
			}
		}
	}

	/**
	 * 初始化伙伴功能map
	 * 
	 * @throws Throwable
	 */
	public void initPartnerRolesMap(EMM_PartnerFunction partnerFunction, List<EMM_PartnerFunction> partnerRolesList) throws Throwable {
		// Appends the function and then recurses up its higher-level link while the next function
		// has the same customer hierarchy type, so the list runs from the lowest level upward.
		partnerRolesList.add(partnerFunction);
		// 找到对应的上级伙伴功能
		Long higherLevelPartnerFunctionID = partnerFunction.getHigherLevelPartnerFunctionID();
		// A higher-level ID of zero ends the chain; a different hierarchy type on the higher
		// function also ends it, without adding that function.
		if (!higherLevelPartnerFunctionID.equals(0L)) {
			EMM_PartnerFunction partnerFunction2 = EMM_PartnerFunction.load(_context, higherLevelPartnerFunctionID);
			//如果上级功能中客户层级和当前的相同，则继续查找，直到找不到为止。
			if (partnerFunction.getCustomerHierarchyTypeID().equals(partnerFunction2.getCustomerHierarchyTypeID())) {
				this.initPartnerRolesMap(partnerFunction2, partnerRolesList);
			}
		}
	}

	/**
	 * 初始化客户层级map
	 * 
	 * @throws Throwable
	 */
	public void initCustomerHierarchyMap(ESD_CustomerHierarchy customerHierarchyData, List<ESD_CustomerHierarchy> customerHierarchyList) throws Throwable {
        //如果上级客户ID还是存在的，则向上找，直到找不到为止
		customerHierarchyList.add(customerHierarchyData);

		// Appends the node and then its ancestors through ParentID until a zero parent, so the
		// list is bottom first, with the starting node at index 0.
		Long parentID = customerHierarchyData.getParentID();
		if (!parentID.equals(0L)) {
			ESD_CustomerHierarchy customerHierarchyData2 = ESD_CustomerHierarchy.load(_context, parentID);
			this.initCustomerHierarchyMap(customerHierarchyData2, customerHierarchyList);
		}
	}

	/**
	 * 销售订单/销售合同 伙伴字段刷新伙伴对应的所有项目
	 * 
	 * @param PartnerFunctionID
	 * @param BusinessPartnerID
	 * @throws Throwable
	 */
	public void refreshPartnerData2Item(Long PartnerFunctionID, Long BusinessPartnerID) throws Throwable {

		// When PartnerFunctionID or BusinessPartnerID is zero, nothing is changed. When items with
		// the function exist on any line, all of them get the new partner. When none exist, one
		// new item with that function is added to each line.
		if (PartnerFunctionID.equals(0L) || BusinessPartnerID.equals(0L)) {
			return;
		}
		String formKey = _context.getFormKey();
		if (formKey.equalsIgnoreCase("SD_SaleOrder")) {
			boolean isInsert = true;
			SD_SaleOrder salesDocument = SD_SaleOrder.parseEntity(_context);
			// A sale order with no lines has nothing to refresh.
			if (salesDocument.esd_saleOrderDtls().size() == 0) {
				return;
			}
			// Items are selected by PartnerFunctionID across all lines, not just the current one.
			List<ESD_SalePartnerItem> salePartnerItem = salesDocument.esd_salePartnerItems("PartnerFunctionID", PartnerFunctionID);
			for (ESD_SalePartnerItem item : salePartnerItem) {
				// 只要有一行不需要新加
				isInsert = false;
				ESD_SalePartnerItem newSale = item;
				newSale.setBusinessPartnerID(BusinessPartnerID);
			}
			// isInsert stays true only when not a single matching item was found.
			if (isInsert) { // 新加行时处理
				RichDocument document = getDocument();
				int oldBookMark = document.getCurrentBookMark("ESD_SaleOrderDtl");
				List<ESD_SaleOrderDtl> orderDtls = salesDocument.esd_saleOrderDtls();
				for (ESD_SaleOrderDtl orderDtl : orderDtls) {
					// 去掉物料
					long itemCategoryID = orderDtl.getItemCategoryID();
					// On sale orders, lines with item category 0 get no new item; the contract
					// branch has no such filter.
					if (itemCategoryID == 0L) {
						continue;
					}

					// Each line is made current through the bookmark before its item is created,
					// and the original bookmark is restored after the loop.
					document.setCurrentBookMark("ESD_SaleOrderDtl", orderDtl.getBookMark());
					ESD_SalePartnerItem newSale = salesDocument.newESD_SalePartnerItem();
					// 新增加
					document.setValueNoChanged("SPI_PartnerFunctionID", newSale.getOID(), PartnerFunctionID);
					// 设置默认值
					newSale.setBusinessPartnerID(BusinessPartnerID);

				}
				document.setCurrentBookMark("ESD_SaleOrderDtl", oldBookMark);
			}
		} else if (formKey.equalsIgnoreCase("SD_SaleContract")) {
			// The contract branch repeats the order logic on contract lines, without the item
			// category filter.
			boolean isInsert = true;
			SD_SaleContract salesDocument = SD_SaleContract.parseEntity(_context);
			if (salesDocument.esd_saleContractDtls().size() == 0) {
				return;
			}
			List<ESD_SalePartnerItem> salePartnerItem = salesDocument.esd_salePartnerItems("PartnerFunctionID", PartnerFunctionID);
			for (ESD_SalePartnerItem item : salePartnerItem) {
				// 只要有一行不需要新加
				isInsert = false;
				ESD_SalePartnerItem newSale = item;
				newSale.setBusinessPartnerID(BusinessPartnerID);
			}
			if (isInsert) { // 新加行时处理
				RichDocument document = getDocument();
				int oldBookMark = document.getCurrentBookMark("ESD_SaleContractDtl");
				List<ESD_SaleContractDtl> orderDtls = salesDocument.esd_saleContractDtls();
				for (ESD_SaleContractDtl orderDtl : orderDtls) {
					document.setCurrentBookMark("ESD_SaleContractDtl", orderDtl.getBookMark());
					ESD_SalePartnerItem newSale = salesDocument.newESD_SalePartnerItem();
					// 新增加
					document.setValueNoChanged("SPI_PartnerFunctionID", newSale.getOID(), PartnerFunctionID);
					// 设置默认值
					newSale.setBusinessPartnerID(BusinessPartnerID);

				}
				document.setCurrentBookMark("ESD_SaleContractDtl", oldBookMark);
			}
		}

	}

	/**
	 * 发运单带出伙伴功能明细 应该分别按照3中情况处理（参照单据） 1：从0带出，参照客户取伙伴功能 2：从销售凭证带出，参照销售单取伙伴功能 3:
	 * 从详细带出-带出货物的接受方
	 * 
	 * @param PartnerSchemaID
	 * @throws Throwable
	 */
	public void partnerDetermination4Delivery(Long PartnerSchemaID) throws Throwable {
		// Runs only for a positive schema on a delivery that has no header partner rows yet, so
		// existing partners are never rebuilt.
		if (PartnerSchemaID <= 0) {
			return;
		}
		SD_OutboundDelivery outBoundDelivery = SD_OutboundDelivery.parseEntity(_context);
		if (outBoundDelivery.esd_salePartnerHeads().size() > 0) {
			return;
		}
		Hashtable<Long, PartnerInfo> ht = new Hashtable<Long, PartnerInfo>();
		// 第一步：带出该伙伴功能的内容
		ESD_DeliveryDocumentType deliveryType = ESD_DeliveryDocumentType.load(_context, outBoundDelivery.getDeliveryDocumentTypeID());
		if (deliveryType.getOrderRequired().equals("_")) {//直接类型
			ht = loadCustomerPartnerMap(outBoundDelivery.getShipToPartyID(), outBoundDelivery.getSaleOrganizationID(), outBoundDelivery.getDistributionChannelID(), outBoundDelivery.getDivisionID());
		} else if (deliveryType.getOrderRequired().equals("B")) {// 参照订单类型
			ht = loadCustomerPartnerMap(outBoundDelivery.getSoldToPartyID(), outBoundDelivery.getSaleOrganizationID(), outBoundDelivery.getDistributionChannelID(), outBoundDelivery.getDivisionID());
		} else {// 分按照立单头立单两种

			// Only the first line with a positive source sale order line is used; the break ends
			// the loop after its items are read.
			List<ESD_OutboundDeliveryDtl> list = outBoundDelivery.esd_outboundDeliveryDtls();
			for (ESD_OutboundDeliveryDtl item : list) {
				Long v_SalesDocumentDtl = item.getSrcSaleOrderDtlOID();
				if (v_SalesDocumentDtl <= 0) {
					continue;
				}
				List<ESD_SalePartnerItem> salePartnerItemList = ESD_SalePartnerItem.loader(_context).POID(v_SalesDocumentDtl).loadList();
				for (ESD_SalePartnerItem salePartnerItem : salePartnerItemList) {
					ht.put(salePartnerItem.getPartnerFunctionID(), toPartnerInfo(salePartnerItem));
				}
				// 只取第一个有来源销售订单的行
				break;
			}
		}

		// Each mandatory schema function gets a header row, taking its partner, hierarchy flag and
		// pricing flag from ht when present.
		List<EMM_PartnerSchemaDtl> partnerSchemaDtlList = EMM_PartnerSchemaDtl.loader(_context).SOID(PartnerSchemaID).IsPartnerMandatory(1).orderBy("PartnerFunctionCode").loadList();
		if (partnerSchemaDtlList != null) {
			for (EMM_PartnerSchemaDtl bean : partnerSchemaDtlList) {
				ESD_SalePartnerHead salePartnerHead = outBoundDelivery.newESD_SalePartnerHead();
				Long PartnerFunctionID = bean.getPartnerFunctionID();
				salePartnerHead.setPartnerFunctionID(PartnerFunctionID);
				// Entries built from customer partners keep hierarchy and pricing flags of 0,
				// because loadCustomerPartnerMap does not set them.
				if (ht.containsKey(PartnerFunctionID)) { // 如果之前的单据包含的话，对应带出
					PartnerInfo partnerInfo = ht.get(PartnerFunctionID);
					salePartnerHead.setBusinessPartnerID(partnerInfo.getBusinessPartnerID());
					salePartnerHead.setIsHierarchyType(partnerInfo.getIsHierarchyType());
					salePartnerHead.setIsRelevant4Pricing(partnerInfo.getIsRelevant4Pricing());
				} else { // 客户总是存在的，则放缺省值
					// The ship-to party is the fallback partner for functions that no source
					// supplies.
					salePartnerHead.setBusinessPartnerID(outBoundDelivery.getShipToPartyID());
				}

			}
		}
	}

	/**
	 * 根据 单据定义带出伙伴功能 应该分别按照3中情况处理（参照单据） 1：从0带出，参照客户取伙伴功能 2：从销售凭证带出，参照销售单取伙伴功能 3:
	 * 从详细带出-目前设置为按照行匹配
	 * 
	 * @throws Throwable
	 */
	public void partnerDetermination4Invoice() throws Throwable {
		// Builds billing header rows and, for each of them, one item row per billing line, using
		// sources chosen by the source billing type. Nothing happens when the schema is zero or
		// there are no lines.
		SD_SaleBilling saleBilling = SD_SaleBilling.parseEntity(_context);
		Long PartnerSchemaID = saleBilling.getPartnerSchemaID();
		if (PartnerSchemaID.equals(0l)) {
			return;
		}
		List<ESD_SaleBillingDtl> dtlList = saleBilling.esd_saleBillingDtls();
		if (null == dtlList || dtlList.size() == 0) {
			return;
		}
		// 12 reads the sold-to party's customer partners; 3, 2 and 11 read the first line's source
		// sale order line items; 2 and 11 then overlay the source delivery's header rows; 1 reads
		// the source billing header and then its item rows. Any other value throws
		// SALEPARTNERFORMULA001 with the value.
		int billCategory = saleBilling.getSrcBillingType();

		Hashtable<Long, PartnerInfo> ht = new Hashtable<Long, PartnerInfo>();
		if (billCategory == 12) {
			// Type 12 needs a sold-to party, so a zero sold-to party leaves the billing without
			// partners.
			if (saleBilling.getSoldToPartyID().equals(0L)) {
				return;
			}
			// 第一步：带出该伙伴功能的内容
			ht = loadCustomerPartnerMap(saleBilling.getSoldToPartyID(), saleBilling.getSaleOrganizationID(), saleBilling.getDistributionChannelID(), saleBilling.getDivisionID());
		} else if ((billCategory == 3) || (billCategory == 2) || (billCategory == 11)) {
			// Only the first billing line's source sale order line is read. A value of zero or
			// less skips that step.
			Long SalesDocumentDtl = dtlList.get(0).getSrcSaleOrderDtlOID();
			// 或者从物料带出
			if (SalesDocumentDtl > 0l) {
				List<ESD_SalePartnerItem> salePartnerItemList = ESD_SalePartnerItem.loader(_context).POID(SalesDocumentDtl).loadList();
				for (ESD_SalePartnerItem salePartnerItem : salePartnerItemList) {
					ht.put(salePartnerItem.getPartnerFunctionID(), toPartnerInfo(salePartnerItem));
				}
			}

			// 第一步：带出该伙伴功能的内容
			if ((billCategory == 2) || (billCategory == 11)) {
				// Delivery header rows are read by the first line's source delivery SOID and
				// replace any sale order entry for the same function.
				Long SalesDocumentList = dtlList.get(0).getSrcOutboundDeliverySOID();
				List<ESD_SalePartnerHead> salePartnerHeadList = ESD_SalePartnerHead.loader(_context).SOID(SalesDocumentList).loadList();
				for (ESD_SalePartnerHead salePartnerHead : salePartnerHeadList) {
					if (ht.containsKey(salePartnerHead.getPartnerFunctionID())) {
						ht.remove(salePartnerHead.getPartnerFunctionID());
					}
					ht.put(salePartnerHead.getPartnerFunctionID(), toPartnerInfo(salePartnerHead));
				}

			}
		} else if (billCategory == 1) {
			// The source billing's header rows go in first and its line items replace them by
			// function; both are taken from the first billing line's sources.
			Long OID = dtlList.get(0).getSrcSaleBillingSOID();
			// 第一步：带出该伙伴功能的内容
			List<ESD_SalePartnerHead> salePartnerHeadList = ESD_SalePartnerHead.loader(_context).SOID(OID).loadList();
			for (ESD_SalePartnerHead salePartnerHead : salePartnerHeadList) {
				ht.put(salePartnerHead.getPartnerFunctionID(), toPartnerInfo(salePartnerHead));
			}
			// 第二步：如果单据明细存在对应的伙伴功能，则替换之
			List<ESD_SalePartnerItem> salePartnerItemList = ESD_SalePartnerItem.loader(_context).POID(dtlList.get(0).getSrcSaleBillingDtlOID()).loadList();
			for (ESD_SalePartnerItem salePartnerItem : salePartnerItemList) {
				if (ht.containsKey(salePartnerItem.getPartnerFunctionID())) {
					ht.remove(salePartnerItem.getPartnerFunctionID());
				}
				ht.put(salePartnerItem.getPartnerFunctionID(), toPartnerInfo(salePartnerItem));
			}
		} else {
			MessageFacade.throwException("SALEPARTNERFORMULA001", billCategory);
		}

		// All schema details are loaded here, not only the mandatory ones, ordered by partner
		// function code.
		List<EMM_PartnerSchemaDtl> schemaDtlList = EMM_PartnerSchemaDtl.loader(_context).SOID(saleBilling.getPartnerSchemaID()).orderBy("PartnerFunctionCode").loadList();

		for (EMM_PartnerSchemaDtl schemaDtl : schemaDtlList) {
			Long PartnerFunctionID = schemaDtl.getPartnerFunctionID();
			// 1.不必须输入&&表头无功能的伙伴，不带出
			if (schemaDtl.getIsPartnerMandatory() == 0 && !ht.containsKey(PartnerFunctionID)) {
				continue;
			}
			// 2.必须输入||表头有功能的伙伴，带出
			ESD_SalePartnerHead salePartnerHead = saleBilling.newESD_SalePartnerHead();
			salePartnerHead.setPartnerFunctionID(PartnerFunctionID);
			// Without a source entry, the payer is the fallback partner.
			if (ht.containsKey(PartnerFunctionID)) {
				// 如果之前的单据包含的话，对应带出
				PartnerInfo partnerInfo = ht.get(PartnerFunctionID);
				salePartnerHead.setBusinessPartnerID(partnerInfo.getBusinessPartnerID());
				salePartnerHead.setIsHierarchyType(partnerInfo.getIsHierarchyType());
				salePartnerHead.setIsRelevant4Pricing(partnerInfo.getIsRelevant4Pricing());
			} else {
				// 客户总是存在的，则放缺省值
				salePartnerHead.setBusinessPartnerID(saleBilling.getPayerID());
			}

			// Every billing line gets a copy of the new header row's function, partner and flags.
			// For example, two header rows and three lines give six item rows.
			for (ESD_SaleBillingDtl dtlOne : dtlList) {
				getDocument().setCurrentBookMark("ESD_SaleBillingDtl", dtlOne.getBookMark());
				ESD_SalePartnerItem salePartnerItem = saleBilling.newESD_SalePartnerItem();
				saleBilling.document.setValueNoChanged("SPI_PartnerFunctionID", salePartnerItem.getOID(), salePartnerHead.getPartnerFunctionID());
				salePartnerItem.setBusinessPartnerID(salePartnerHead.getBusinessPartnerID());
				salePartnerItem.setIsHierarchyType(salePartnerHead.getIsHierarchyType());
				salePartnerItem.setIsRelevant4Pricing(salePartnerHead.getIsRelevant4Pricing());
			}
		}
	}

	/**
	 * 修改伙伴功能，更新伙伴功能明细
	 * 
	 * @param partnerFunctionCode
	 * @param businessPartnerID
	 * @throws Throwable
	 */
	public void updatePartnerHeadField2PartnerGridData(String partnerFunctionCode, Long businessPartnerID) throws Throwable {
		// A zero partner or a blank function code leaves everything unchanged.
		if (businessPartnerID.equals(0L) || StringUtil.isBlankOrStrNull(partnerFunctionCode)) {
			return;
		}
		String formKey = _context.getFormKey();
		List<ESD_SalePartnerHead> salePartnerHeader = null;

		// Only sale order and sale contract header rows are read.
		if (formKey.equalsIgnoreCase("SD_SaleOrder")) {
			SD_SaleOrder saleOrder = SD_SaleOrder.parseEntity(_context);
			salePartnerHeader = saleOrder.esd_salePartnerHeads();
		} else if (formKey.equalsIgnoreCase("SD_SaleContract")) {
			SD_SaleContract saleContract = SD_SaleContract.parseEntity(_context);
			salePartnerHeader = saleContract.esd_salePartnerHeads();
		}
		// 1.禁止改变的功能必须一致，比如客户功能必须是一个客户
		// 2.禁止修改带出的伙伴，禁止修改值为 true
		for (ESD_SalePartnerHead item : salePartnerHeader) {
			// The function code is matched case-insensitively. A locked row throws
			// SALEPARTNERFORMULA002 with the code before anything is changed.
			if (item.getPartnerFunctionCode().equalsIgnoreCase(partnerFunctionCode)) {
				if (item.getSPH_IsNoChange_NODB() == 1) {
					MessageFacade.throwException("SALEPARTNERFORMULA002", partnerFunctionCode);
				}
				item.setBusinessPartnerID(businessPartnerID);
			}
		}
	}

	/**
	 * 修改伙伴功能，更新伙伴功能Grid
	 * 
	 * @param partnerFunctionCode
	 * @param businessPartnerID
	 * @throws Throwable
	 */
	public void updatePartnerGridData2PartnerHeadField(String partnerFunctionCode, Long businessPartnerID) throws Throwable {
		// Same lock check and update as updatePartnerHeadField2PartnerGridData, but without its
		// early return on a zero partner or blank code.
		String formKey = _context.getFormKey();
		List<ESD_SalePartnerHead> salePartnerHeader = null;

		if (formKey.equalsIgnoreCase("SD_SaleOrder")) {
			SD_SaleOrder saleOrder = SD_SaleOrder.parseEntity(_context);
			salePartnerHeader = saleOrder.esd_salePartnerHeads();
		} else if (formKey.equalsIgnoreCase("SD_SaleContract")) {
			SD_SaleContract saleContract = SD_SaleContract.parseEntity(_context);
			salePartnerHeader = saleContract.esd_salePartnerHeads();
		}
		// 1.禁止改变的功能必须一致，比如客户功能必须是一个客户
		// 2.禁止修改带出的伙伴，禁止修改值为 true
		for (ESD_SalePartnerHead item : salePartnerHeader) {
			if (item.getPartnerFunctionCode().equalsIgnoreCase(partnerFunctionCode)) {
				if (item.getSPH_IsNoChange_NODB() == 1) {
					MessageFacade.throwException("SALEPARTNERFORMULA002", partnerFunctionCode);
				}
				item.setBusinessPartnerID(businessPartnerID);
			}
		}
	}

	/**
	 * 更新 销售合同伙伴功能的销售订单的伙伴信息
	 * 
	 * @throws Throwable
	 */
	public void PartnerDeterminationSD_SaleContract2SD_SaleOrder() throws Throwable {
		// Copies the source sale contract's header partners onto the sale order's existing header
		// rows, looking only at the first order line's source contract.
		SD_SaleOrder saleOrder = SD_SaleOrder.parseEntity(_context);
		List<ESD_SaleOrderDtl> lstSaleOrderDtl = saleOrder.esd_saleOrderDtls();
		Long saleContractSOID = lstSaleOrderDtl.get(0).getSrcSaleContractSOID();

		// An order whose first line has no source contract is left unchanged.
		if (saleContractSOID <= 0) {
			return;
		}

		SD_SaleContract saleContract = SD_SaleContract.load(_context, saleContractSOID);

		// Maps each contract header row's function to its partner.
		Hashtable<Long, PartnerInfo> ht2 = new Hashtable<Long, PartnerInfo>();
		List<ESD_SalePartnerHead> SalePartnerHeadList = saleContract.esd_salePartnerHeads();
		for (ESD_SalePartnerHead SalePartnerHead : SalePartnerHeadList) {
			ht2.put(SalePartnerHead.getPartnerFunctionID(), toPartnerInfo(SalePartnerHead));
		}
		SalePartnerHeadList = saleOrder.esd_salePartnerHeads();
		// Only order rows whose function exists on the contract get a new partner; no rows are
		// added or removed.
		for (ESD_SalePartnerHead SalePartnerHead : SalePartnerHeadList) {
			if (ht2.containsKey(SalePartnerHead.getPartnerFunctionID())) {
				SalePartnerHead.setBusinessPartnerID(ht2.get(SalePartnerHead.getPartnerFunctionID()).getBusinessPartnerID());
			}
		}
	}

	/**
	 * 通过客户主数据获取该客户 属于特定销售和分销及组织的伙伴信息
	 * 
	 * @param customerID
	 * @param saleOrgID
	 * @param disID
	 * @param divisionID
	 * @return
	 * @throws Throwable
	 */
	// 获取customer对应 销售和分销及组织的伙伴信息
	private Hashtable<Long, PartnerInfo> loadCustomerPartnerMap(Long customerID, Long saleOrgID, Long disID, Long divisionID) throws Throwable {
		// 若销售组织下分销渠道和产品组相同，销售区域下相同，选择 条件时可不 使用
		SDDefineCommonFunction commonfun = new SDDefineCommonFunction(_context);

		// The common distribution channel and division for the sales organization are used, so the
		// query matches customer partner rows stored under those common values.
		Long v_CommonDistributionChannelID = commonfun.getCommonDistributionChannelID(saleOrgID, disID);
		Long v_CommonDivisionID = commonfun.getCommonDivisionID(saleOrgID, divisionID);

		// Rows are selected by customer (SOID) and by the sales area formed from the organization
		// and the common channel and division.
		List<ESD_Customer_Partner> customerPartner = ESD_Customer_Partner.loader(_context).SOID(customerID).SaleOrganizationID(saleOrgID).DistributionChannelID(v_CommonDistributionChannelID).DivisionID(v_CommonDivisionID).loadList();

		Hashtable<Long, PartnerInfo> ht = new Hashtable<Long, PartnerInfo>();
		if (customerPartner != null) {
			for (ESD_Customer_Partner item : customerPartner) {

				// A later row for the same function replaces an earlier one. The hierarchy and
				// pricing flags stay 0 in these entries.
				ht.put(item.getPartnerFunctionID(), new PartnerInfo(item.getBusinessPartnerID(), item.getPertnerDescription()));
			}
		}
		return ht;
	}

	/**
	 * Reads BusinessPartnerID, IsHierarchyType and IsRelevant4Pricing by field key, so header rows
	 * and item rows both work; partnerDef stays empty in the result.
	 */
	private PartnerInfo toPartnerInfo(AbstractTableEntity entity) throws Throwable {
		return new PartnerInfo(TypeConvertor.toLong(entity.valueByFieldKey("BusinessPartnerID")), TypeConvertor.toInteger(entity.valueByFieldKey("IsHierarchyType")), TypeConvertor.toInteger(entity.valueByFieldKey("IsRelevant4Pricing")));
	}

	/**
	 * Each constructor fills a different subset of fields, and the fields it does not set keep
	 * their defaults of 0 and an empty description.
	 */
	private class PartnerInfo {
		/**
		 * 构造一个新的 PartnerInfo
		 * 
		 * @param businessPartnerID
		 * @param partnerDef
		 */
		PartnerInfo(Long businessPartnerID, String partnerDef) {
			super();
			this.businessPartnerID = businessPartnerID;
			this.partnerDef = partnerDef;
		}

		/**
		 * The defaults apply to whichever fields the chosen constructor leaves unset.
		 */
		Long businessPartnerID = 0L;;
		int isHierarchyType = 0;;
		int isRelevant4Pricing = 0;
		String partnerDef = "";

		/**
		 * @return the businessPartnerID
		 */
		Long getBusinessPartnerID() {
			return businessPartnerID;
		}

		/**
		 * 构造一个新的 PartnerInfo
		 * 
		 * @param businessPartnerID
		 * @param isHierarchyType
		 * @param isRelevant4Pricing
		 */
		PartnerInfo(Long businessPartnerID, int isHierarchyType, int isRelevant4Pricing) {
			super();
			this.businessPartnerID = businessPartnerID;
			this.isHierarchyType = isHierarchyType;
			this.isRelevant4Pricing = isRelevant4Pricing;
		}

		/**
		 * @return the isHierarchyType
		 */
		int getIsHierarchyType() {
			return isHierarchyType;
		}

		/**
		 * @return the isRelevant4Pricing
		 */
		int getIsRelevant4Pricing() {
			return isRelevant4Pricing;
		}

		/**
		 * @return the partnerDef
		 */
		String getPartnerDef() {
			return partnerDef;
		}

	}

	/**
	 * Returns null unless the hierarchy customer's account group is assigned the function and the
	 * order's partner schema contains it; the schema detail need not be mandatory.
	 */
	private ESD_SalePartnerHead createHierarchyPartnerHead(SD_SaleOrder order, Long partnerFunctionID, ESD_CustomerHierarchy customerHierarchy) throws Throwable {
		// 判断客户账户组
		BK_Customer bkCustomer = BK_Customer.load(_context, customerHierarchy.getCustomerID());
		List<ESD_AccountGroupFunctionAss> accountGroupFunctionAss = ESD_AccountGroupFunctionAss.loader(_context).CustomerAccountGroupID(bkCustomer.getCustomerAccountGroupID()).PartnerFunctionID(partnerFunctionID).loadList();
		if (accountGroupFunctionAss == null || accountGroupFunctionAss.size() == 0) {
			return null;
		}
		// 订单类型的伙伴计划号中是否包含该功能
		List<EMM_PartnerSchemaDtl> partnerSchemaDtl = EMM_PartnerSchemaDtl.loader(_context).SOID(order.getPartnerSchemaID()).PartnerFunctionID(partnerFunctionID).loadList();
		if (partnerSchemaDtl == null || partnerSchemaDtl.size() == 0) {
			return null;
		}
		// The new header row takes the hierarchy customer as partner, the node type as its
		// hierarchy flag, and the node's pricing flag.
		ESD_SalePartnerHead salePartnerHead = order.newESD_SalePartnerHead();
		salePartnerHead.setPartnerFunctionID(partnerFunctionID);
		salePartnerHead.setBusinessPartnerID(customerHierarchy.getCustomerID());
		salePartnerHead.setIsHierarchyType(customerHierarchy.getNodeType());
		salePartnerHead.setIsRelevant4Pricing(customerHierarchy.getIsRelevant4Pricing());

		return salePartnerHead;
	}

	/**
	 * 获取当前单据的表头伙伴
	 * 
	 * @throws Throwable
	 */
	public Long getPartnerID(String partnerType) throws Throwable {

		// The code is matched case-insensitively: SP, SH, BP and PY select the sold-to, ship-to,
		// bill-receiver and payer head fields. Any other code throws SALEPARTNERFORMULA003 with
		// the code.
		String headFieldKey = "";
		if (partnerType.equalsIgnoreCase("SP")) {
			headFieldKey = "SoldToPartyID";
		} else if (partnerType.equalsIgnoreCase("SH")) {
			headFieldKey = "ShipToPartyID";
		} else if (partnerType.equalsIgnoreCase("BP")) {
			headFieldKey = "ReceiveBillingID";
		} else if (partnerType.equalsIgnoreCase("PY")) {
			headFieldKey = "PayerID";
		} else {
			MessageFacade.throwException("SALEPARTNERFORMULA003", partnerType);
		}

		// Reads the chosen head field of the current document and converts it to Long; for
		// example, "sh" returns the ShipToPartyID value.
		return TypeConvertor.toLong(getDocument().getHeadFieldValue(headFieldKey));

	}
}
