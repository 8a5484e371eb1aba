/*
 * Default item-category and schedule-line-category lookups, read from ESD_AssignItemCategories and
 * ESD_AssignScheduleLineCate through the context's loaders. Item-category defaults are keyed by
 * either the sales document type or the delivery/billing type, together with item category group,
 * usage and higher-level item, and take the row flagged IsDefault = 1. getItemCategoriesIDFilter
 * builds the comma-separated list of assigned categories, which the delivery/billing default
 * lookup also uses to validate its result. Schedule-line lookups retry once with MRP type 0 when a
 * positive MRP type finds nothing. Most single-value lookups fall back to 0 when input is out of
 * range or nothing matches.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.billentity.ESD_AssignItemCategories;
import com.vellelia.erp.billentity.ESD_AssignScheduleLineCate;
import com.vellelia.erp.billentity.ESD_ItemCategories;
import com.vellelia.erp.billentity.SD_ItemCategoryUsage;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.ArrayList;
import java.util.List;

public class ItemCategoryFormula extends EntityContextAction {

	public ItemCategoryFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Returns the ID of the item category usage whose code is "V". It is loaded with loadNotNull
	 * and has no 0 fallback.
	 */
	public Long getItemCategoryUsageID4PurchaseOrder() throws Throwable {

		return getItemCategoryUsageIDByCode("V");
	}

	private Long getItemCategoryUsageIDByCode(String code) throws Throwable {

		SD_ItemCategoryUsage sd_ItemCategoryUsage = SD_ItemCategoryUsage.loader(_context).Code(code).loadNotNull();
		Long itemCategoryUsageID = sd_ItemCategoryUsage.getID();
		return itemCategoryUsageID;
	}

	/**
	 * 根据交货计费、项目类别组、销售范围分配项目类别明细维护中分配的
	 * 项目类别使用类别、上级项目类别，获取默认项目类别.
	 * @param SDelivBillingTypeID
	 * @param ItemCategoryGroupsID
	 * @param ItemCategoryUsageID
	 * @param ItemCategoryHigherLevelItemID
	 * @return
	 * @throws Throwable
	 */
	public Long getDefaultItemCategoryBySDeliveryBillingTypeID(Long SDelivBillingTypeID, Long ItemCategoryGroupsID, Long ItemCategoryUsageID,
			Long ItemCategoryHigherLevelItemID) throws Throwable {

		Long defaultItemCategoriesID = 0L;
		// Unlike the two lookups below, this one does no range check on its arguments. The default
		// row must match all four keys.
		ESD_AssignItemCategories esd_AssignItemCategories = ESD_AssignItemCategories.loader(_context)
				.DeliveryBillingTypeID(SDelivBillingTypeID).ItemCategoryGroupsID(ItemCategoryGroupsID)
				.ItemCategoryUsageID(ItemCategoryUsageID).ItemCategoryHigherLevelItemID(ItemCategoryHigherLevelItemID)
				.IsDefault(1).load();
		// The allowed list covers all assignments with the same billing type, group and usage,
		// with 0 passed as the sales document type. When SDelivBillingTypeID is not positive, the
		// filter instead queries by sales document type 0.
		String customerIDFilter = getItemCategoriesIDFilter(0L, SDelivBillingTypeID, ItemCategoryGroupsID,
				ItemCategoryUsageID, ItemCategoryHigherLevelItemID);
		if (esd_AssignItemCategories == null) {
			return defaultItemCategoriesID;
		}
		defaultItemCategoriesID = esd_AssignItemCategories.getSD_ItemCategoriesID();

		// The default is kept only when StringUtil.instr finds its ID among the comma-separated
		// allowed IDs. For example, default 15 is kept against "12,15" but gives 0 against
		// "12,13".
		if (!StringUtil.instr(customerIDFilter, defaultItemCategoriesID.toString(), ",")) {
			defaultItemCategoriesID = 0L;
			return defaultItemCategoriesID;
		}
		return defaultItemCategoriesID;
	}

	/**
	 * 根据销售类型、项目类别组、销售范围分配项目类别明细维护中分配的
	 * 项目类别使用类别、上级项目类别，获取默认项目类别.
	 * @param SalesDocumentTypeID
	 * @param ItemCategoryGroupsID
	 * @param ItemCategoryUsageID
	 * @param ItemCategoryHigherLevelItemID
	 * @return
	 * @throws Throwable
	 */
	public Long getDefaultItemCategory(Long SalesDocumentTypeID, Long ItemCategoryGroupsID, Long ItemCategoryUsageID,
			Long ItemCategoryHigherLevelItemID) throws Throwable {

		Long defaultItemCategoriesID = 0L;
		// 入参校验
		if (SalesDocumentTypeID <= 0L || ItemCategoryGroupsID <= 0L) {
			return defaultItemCategoriesID;
		}

		ESD_AssignItemCategories esd_AssignItemCategories = ESD_AssignItemCategories.loader(_context)
				.SalesDocumentTypesID(SalesDocumentTypeID).ItemCategoryGroupsID(ItemCategoryGroupsID)
				.ItemCategoryUsageID(ItemCategoryUsageID).ItemCategoryHigherLevelItemID(ItemCategoryHigherLevelItemID)
				.IsDefault(1).load();

		if (esd_AssignItemCategories == null) {
			return defaultItemCategoriesID;
		}

		defaultItemCategoriesID = esd_AssignItemCategories.getSD_ItemCategoriesID();

		return defaultItemCategoriesID;

	}

	/**
	 * 根据交货计费类型的分配项目类别获取默认项目类别.
	 * @param DeliveryBillingTypeID
	 * @param ItemCategoryGroupsID
	 * @param ItemCategoryUsageID
	 * @param ItemCategoryHigherLevelItemID
	 * @return
	 * @throws Throwable
	 */
	public Long getDefaultItemCategory4OutboundDelivery(Long DeliveryBillingTypeID, Long ItemCategoryGroupsID,
			Long ItemCategoryUsageID, Long ItemCategoryHigherLevelItemID) throws Throwable {

		Long defaultItemCategoriesID = 0L;
		// 入参校验
		if (DeliveryBillingTypeID <= 0L || ItemCategoryGroupsID <= 0L) {
			return defaultItemCategoriesID;
		}

		ESD_AssignItemCategories esd_AssignItemCategories = ESD_AssignItemCategories.loader(_context)
				.DeliveryBillingTypeID(DeliveryBillingTypeID).ItemCategoryGroupsID(ItemCategoryGroupsID)
				.ItemCategoryUsageID(ItemCategoryUsageID).ItemCategoryHigherLevelItemID(ItemCategoryHigherLevelItemID)
				.IsDefault(1).load();

		if (esd_AssignItemCategories == null) {
			return defaultItemCategoriesID;
		}
		defaultItemCategoriesID = esd_AssignItemCategories.getSD_ItemCategoriesID();

		return defaultItemCategoriesID;

	}

	/**
	 * 根据项目类别和MRP类型获取分配的计划行类别列表，
	 * 若无分配项且MRP类型不为空，则按空MRP类型重新查找。
	 * @param nItemCategoryID
	 * @param nMRPTypeID
	 * @return 分配的计划行类别列表
	 * @throws Throwable
	 */
	@SuppressWarnings("unchecked")
	public java.util.List<ESD_AssignScheduleLineCate> getDefaultScheduleLineCategoryList(Long nItemCategoryID,
			Long nMRPTypeID) throws Throwable {

		// 入参校验
		if (nItemCategoryID <= 0L)
			return null;

		// A non-positive item category returns null. If a positive MRP type yields no rows, the
		// call repeats once with MRP type 0. That second call cannot recurse again, so its list is
		// returned as is, possibly empty.
		java.util.List<ESD_AssignScheduleLineCate> esdList = ESD_AssignScheduleLineCate.loader(_context)
				.SD_ItemCategoriesID(nItemCategoryID).PP_MRPTypeID(nMRPTypeID).loadList();

		if ((esdList == null || esdList.size() <= 0) && nMRPTypeID > 0) // 若无分配项时
			return getDefaultScheduleLineCategoryList(nItemCategoryID, 0L);

		return esdList;
	}

	/**
	 * 根据项目类别获取默认计划行类别
	 * 首先根据入参项目类别和MRPTypeID找对应的默认分配数据。
	 * 当默认分配数据存在，且其计划行类别有值时，
	 * 则返回该计划行类别，否则按空MRPTypeID重新查找。
	 * @param nItemCategoryID
	 * @param nMRPTypeID
	 * @return 默认计划行类别ID，无则返回0
	 * @throws Throwable
	 */
	public Long getDefaultScheduleLineCategory(Long nItemCategoryID, Long nMRPTypeID) throws Throwable {

		// 入参校验
		if (nItemCategoryID <= 0L)
			return 0L;

		// A default row without a positive schedule-line category counts as missing. For example,
		// item category 5 with MRP type 3 and no usable default retries as (5, 0); with MRP type
		// 0, the result is the row's category or 0 when no row exists.
		ESD_AssignScheduleLineCate esd = ESD_AssignScheduleLineCate.loader(_context)
				.SD_ItemCategoriesID(nItemCategoryID).PP_MRPTypeID(nMRPTypeID).IsDefault(1).load();

		if ((esd == null || esd.getSD_ScheduleLineCategoriesID() <= 0) && nMRPTypeID > 0) {
			return getDefaultScheduleLineCategory(nItemCategoryID, 0L);
		}

		return esd == null ? 0L : esd.getSD_ScheduleLineCategoriesID();

	}

	public boolean pickedQuantityCellEnabledWhen(Long ItemCategoryID) throws Throwable {

		// With no item category the picked-quantity cell stays enabled. Otherwise the category
		// must exist, and the cell is enabled only when its Relevant4PickingOrPutaway flag is 1.
		if (ItemCategoryID <= 0L) {
			return true;
		}

		ESD_ItemCategories esd_itemCategories = ESD_ItemCategories.loader(_context).OID(ItemCategoryID)
				.loadNotNull();

		return esd_itemCategories.getRelevant4PickingOrPutaway() == 1;
	}

	/**
	 * 获取分配项目类别的ID列表，以逗号分隔
	 *
	 * @param salesDocumentTypesID
	 * @param deliveryBillingTypeID
	 * @param itemCategoryGroupsID
	 * @param itemCategoryUsageID
	 * @param higherLevelItemID
	 * @return
	 * @throws Throwable
	 */
	@FunctionSetValue
	public String getItemCategoriesIDFilter(Long salesDocumentTypesID, Long deliveryBillingTypeID,
			Long itemCategoryGroupsID, Long itemCategoryUsageID, Long higherLevelItemID) throws Throwable {

		StringBuilder itemCategoriesIDFilter = new StringBuilder();
		List<ESD_AssignItemCategories> esd_AssignItemCategorieses = new ArrayList<>();
		// 未指定交货计费类型时按销售凭证类型查询
		if (deliveryBillingTypeID <= 0L) {
			// A positive delivery/billing type takes precedence over the sales document type. Both
			// branches also match item category group and usage.
			esd_AssignItemCategorieses = ESD_AssignItemCategories.loader(_context)
					.SalesDocumentTypesID(salesDocumentTypesID).ItemCategoryGroupsID(itemCategoryGroupsID)
					.ItemCategoryUsageID(itemCategoryUsageID).loadList();
		} else {
			esd_AssignItemCategorieses = ESD_AssignItemCategories.loader(_context)
					.DeliveryBillingTypeID(deliveryBillingTypeID).ItemCategoryGroupsID(itemCategoryGroupsID)
					.ItemCategoryUsageID(itemCategoryUsageID).loadList();
		}

		if (esd_AssignItemCategorieses != null) {
			for (ESD_AssignItemCategories esd_AssignItemCategories : esd_AssignItemCategorieses) {
				// Each ID is followed by a comma and the last comma is cut off, so IDs 12 and 15
				// give "12,15". A null result from the loader returns "0".
				itemCategoriesIDFilter.append(esd_AssignItemCategories.getSD_ItemCategoriesID() + ",");
			}
			return itemCategoriesIDFilter.substring(0, itemCategoriesIDFilter.length() - 1);
		}

		return "0";
	}
}
