/*
 * Resolves item category and schedule line category IDs for sales orders, outbound deliveries and
 * purchase orders from the ESD_AssignItemCategory and ESD_AssignScheduleLineCate tables. It also
 * builds parameter lists that restrict item category pickers. Each lookup is independent and reads
 * only through the shared context. ID 0 serves both as the "nothing given" input and as the "not
 * found" result. Schedule line lookups first try the given MRP type and then fall back to rows
 * stored with MRP type 0.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.billentity.ESD_AssignItemCategory;
import com.vellelia.erp.billentity.ESD_AssignScheduleLineCate;
import com.vellelia.erp.billentity.ESD_CopyControlDetail;
import com.vellelia.erp.billentity.ESD_ItemCategory;
import com.vellelia.erp.billentity.ESD_ItemCategoryUsage;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;

import java.util.List;

public class ItemCategoryFormula extends EntityContextAction {

	public ItemCategoryFormula(RichDocumentContext context) {
		super(context);
	}

	public Long getItemCategoryUsageID4PurchaseOrder() throws Throwable {
		return this.getItemCategoryUsageIDByCode("V");
	}

	/**
	 * Unlike the other lookups here, this one never falls back to 0: loadNotNull is used, so a
	 * usage code with no record is handled by the loader.
	 */
	private Long getItemCategoryUsageIDByCode(String code) throws Throwable {
		ESD_ItemCategoryUsage usage = ESD_ItemCategoryUsage.loader(_context).Code(code).loadNotNull();
		return usage.getOID();
	}

	// 根据交货单类型/项目类型组/用法/更高级别项目类型查找默认行项目类型，且该类型须在可选行项目类型范围内
	public Long getDefaultItemCategoryBySDeliveryBillingTypeID(Long deliveryDocumentTypeID, Long itemCategoryGroupID,
			Long itemCategoryUsageID, Long higherLevelItemCategoryID) throws Throwable {

		// A zero delivery type short-circuits to 0 before any query; the other keys are passed
		// through unchecked and matched as given.
		if (deliveryDocumentTypeID.equals(0L)) {
			return 0L;
		}
		ESD_AssignItemCategory assignItemCategory = ESD_AssignItemCategory.loader(_context)
				.DeliveryDocumentTypeID(deliveryDocumentTypeID).ItemCategoryGroupID(itemCategoryGroupID)
				.ItemCategoryUsageID(itemCategoryUsageID).HigherLevelItemCategoryID(higherLevelItemCategoryID)
				.IsDefault(1).load();

		if (assignItemCategory == null) {
			return 0L;
		}
		Long itemCategoryID = assignItemCategory.getItemCategoryID();
		// The second query repeats the same key with the found category ID added, so the default
		// is returned only when that category is also among the assignments for this key;
		// otherwise the result is 0.
		if (ESD_AssignItemCategory.loader(_context).DeliveryDocumentTypeID(deliveryDocumentTypeID)
				.ItemCategoryGroupID(itemCategoryGroupID).ItemCategoryUsageID(itemCategoryUsageID)
				.HigherLevelItemCategoryID(higherLevelItemCategoryID).ItemCategoryID(itemCategoryID).load() == null) {
			return 0L;
		}
		return itemCategoryID;
	}

	// 通过销售凭证类型+项目类型组+用法+更高的项目类型 查默认行项目类型 分2种情况
	public Long getDefaultItemCategory4SaleOrder(Long saleDocumentTypeID, Long itemCategoryGroupID,
			Long itemCategoryUsageID, Long higherLevelItemCategoryID, Long copyControlDetailOID) throws Throwable {

		Long defaultItemCategoryID = 0L;

		// Without a sales document type or an item category group the result is 0 with no query;
		// usage and higher-level category may be 0 and are matched as given.
		if (saleDocumentTypeID <= 0 || itemCategoryGroupID <= 0) {
			return defaultItemCategoryID;
		}

		// 1 如果行项目号引用历史凭证复制过来，那么获取复制控制中的默认行项目类型
		if (copyControlDetailOID > 0) {
			ESD_CopyControlDetail copyControlDetail = ESD_CopyControlDetail.load(_context, copyControlDetailOID);
			Long copyItemCategoryID = copyControlDetail.getDefaultItemCategoryID();
			// The copy control default wins only if it is itself assigned to this sales type,
			// group, usage and higher-level category, with IsDefault not required; otherwise
			// control falls through to the regular default lookup below.
			if (copyItemCategoryID > 0) {
				ESD_AssignItemCategory assignItemCategory = ESD_AssignItemCategory.loader(_context)
						.ItemCategoryID(copyItemCategoryID).SaleDocumentTypeID(saleDocumentTypeID)
						.ItemCategoryGroupID(itemCategoryGroupID).ItemCategoryUsageID(itemCategoryUsageID)
						.HigherLevelItemCategoryID(higherLevelItemCategoryID).load();
				if (assignItemCategory != null) {
					return copyItemCategoryID;
				}
			}
		}

		// 2 不是引用单据,根据Sales Document Type + Item Category Group + 用法 +更高的级别项目类型
		// 查出默认的行项目类型
		ESD_AssignItemCategory assignItemCategory = ESD_AssignItemCategory.loader(_context)
				.SaleDocumentTypeID(saleDocumentTypeID).ItemCategoryGroupID(itemCategoryGroupID)
				.ItemCategoryUsageID(itemCategoryUsageID).HigherLevelItemCategoryID(higherLevelItemCategoryID)
				.IsDefault(1).load();
		if (assignItemCategory == null) {
			return defaultItemCategoryID;
		} else {
			defaultItemCategoryID = assignItemCategory.getItemCategoryID();
		}
		return defaultItemCategoryID;
	}

	public Long getDefaultItemCategory4OutboundDelivery(Long deliveryDocumentTypeID, Long itemCategoryGroupID,
			Long itemCategoryUsageID, Long higherLevelItemCategoryID) throws Throwable {
		Long defaultItemCategoryID = 0L;
		// Same guard and default lookup as the sales order path, but keyed by delivery type and
		// with no copy-control step.
		if (deliveryDocumentTypeID <= 0 || itemCategoryGroupID <= 0) {
			return defaultItemCategoryID;
		}

		ESD_AssignItemCategory assignItemCategory = ESD_AssignItemCategory.loader(_context)
				.DeliveryDocumentTypeID(deliveryDocumentTypeID).ItemCategoryGroupID(itemCategoryGroupID)
				.ItemCategoryUsageID(itemCategoryUsageID).HigherLevelItemCategoryID(higherLevelItemCategoryID)
				.IsDefault(1).load();
		if (assignItemCategory == null) {
			return defaultItemCategoryID;
		} else {
			defaultItemCategoryID = assignItemCategory.getItemCategoryID();
		}
		return defaultItemCategoryID;
	}

	// 获取行项目类型和MRP类型对应的计划行类别列表，找不到时按空MRP类型再查
	public List<ESD_AssignScheduleLineCate> getDefaultScheduleLineCategoryList(Long itemCategoryID, Long mrpTypeID)
			throws Throwable {
		// Returns null rather than an empty list for a non-positive item category, so callers must
		// check for null.
		if (itemCategoryID <= 0L) {
			return null;
		}

		List<ESD_AssignScheduleLineCate> assignScheduleLineCateList = ESD_AssignScheduleLineCate.loader(_context)
				.ItemCategoryID(itemCategoryID).MRPTypeID(mrpTypeID).loadList();
		// Falls back once to rows with MRP type 0 when the given MRP type has none; the recursive
		// call passes 0, so it cannot recurse again. Example: category 5 with MRP type 7 and no
		// rows retries as (5, 0).
		if ((assignScheduleLineCateList == null || assignScheduleLineCateList.size() <= 0) && mrpTypeID > 0L) {
			assignScheduleLineCateList = this.getDefaultScheduleLineCategoryList(itemCategoryID, 0L);
		}

		return assignScheduleLineCateList;
	}

	public Long getDefaultScheduleLineCategory(Long itemCategoryID, Long mrpTypeID) throws Throwable {

		if (itemCategoryID <= 0L) {
			return 0L;
		}
		ESD_AssignScheduleLineCate assignScheduleLineCate = ESD_AssignScheduleLineCate.loader(_context)
				.ItemCategoryID(itemCategoryID).MRPTypeID(mrpTypeID).IsDefault(1).load();

		// Falls back to MRP type 0 when there is no default row or its schedule line category is
		// not positive, but only for a positive MRP type. Example: (5, 7) with no default row
		// returns the result of (5, 0), so 12 if that row holds 12.
		if (assignScheduleLineCate == null || assignScheduleLineCate.getScheduleLineCategoryID() <= 0L) {
			if (mrpTypeID > 0L) {
				return this.getDefaultScheduleLineCategory(itemCategoryID, 0L);
			}
		}

		// A null row reaches this point only when mrpTypeID is not positive; in that case a found
		// row with a non-positive category is returned as it is.
		if (assignScheduleLineCate == null) {
			return 0L;
		}
		return assignScheduleLineCate.getScheduleLineCategoryID();

	}

	/**
	 * Decides whether the picked quantity cell is editable: true when no item category is chosen,
	 * otherwise true only when the category's pick/putaway flag is 1.
	 */
	public boolean pickedQuantityCellEnabledWhen(Long itemCategoryID) throws Throwable {

		if (itemCategoryID <= 0L) {
			return true;
		}

		ESD_ItemCategory itemCategory = ESD_ItemCategory.loader(_context).OID(itemCategoryID).loadNotNull();

		if (itemCategory.getIsRelevant4PickOrPutaway() == 1) {
			return true;
		}

		return false;
	}

	/**
	 * A positive delivery type selects delivery assignments; otherwise the sales document type is
	 * used. The result is a comma-separated list of bound IDs for use in an IN filter.
	 */
	public SqlString getItemCategoriesIDFilter(Long saleDocumentTypeID, Long deliveryDocumentTypeID,
			Long itemCategoryGroupID, Long itemCategoryUsageID, Long higherLevelItemCategoryID) throws Throwable {
		SqlString where = new SqlString();
		List<ESD_AssignItemCategory> assignItemCategoryList;
		if (deliveryDocumentTypeID <= 0L) {
			assignItemCategoryList = ESD_AssignItemCategory.loader(_context).SaleDocumentTypeID(saleDocumentTypeID)
					.ItemCategoryGroupID(itemCategoryGroupID).ItemCategoryUsageID(itemCategoryUsageID)
					.HigherLevelItemCategoryID(higherLevelItemCategoryID).loadList();
		} else {
			assignItemCategoryList = ESD_AssignItemCategory.loader(_context)
					.DeliveryDocumentTypeID(deliveryDocumentTypeID).ItemCategoryGroupID(itemCategoryGroupID)
					.ItemCategoryUsageID(itemCategoryUsageID).HigherLevelItemCategoryID(higherLevelItemCategoryID)
					.loadList();
		}
		// Each ID is appended with a trailing comma, and deleteRight(1) removes the last comma;
		// IDs 3 and 8 become the parameters 3,8. A null list yields the single parameter 0.
		if (assignItemCategoryList != null) {
			for (ESD_AssignItemCategory Obj : assignItemCategoryList) {
				where.appendPara(Obj.getItemCategoryID()).append(",");
			}
			where = where.deleteRight(1);
		} else {
			where = where.appendPara(0);
		}
		return where;
	}

}
