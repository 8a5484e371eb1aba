/*
 * Supplies the value formulas and requirement checks that condition pricing evaluates for one
 * item. Most methods read the item's calculation structure from the mid context parameter
 * "Condition_EGS_ConditionTechnologyCalStructure". Some also read "Condition_conditionTypeID" or
 * "Condition_BusinessTableKey", so the caller must store these parameters before invoking them.
 * Value methods return amounts taken from that structure or from loaded master data, while
 * requirement methods return true when the condition applies. The product hierarchy helpers walk
 * parent links from a node to its root and then pick one level.
 */
package com.vellelia.erp.basis.condition;

import com.vellelia.erp.basis.dictionary.DictionaryFunction;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_ProdHierStruc;
import com.vellelia.erp.billentity.BK_SaleOrganization;
import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.EGS_ConditionTechCalStructure;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.billentity.EGS_MaterialEBEW;
import com.vellelia.erp.billentity.EGS_Procedure;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordHead;
import com.vellelia.erp.billentity.ESD_BillingDocumentType;
import com.vellelia.erp.billentity.ESD_Customer_pricingTaxRuleDtl;
import com.vellelia.erp.billentity.ESD_SalesDocumentTypes;
import com.vellelia.erp.billentity.MM_ItemCategories;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

/**
 * Each instance is bound to one RichDocumentContext through the superclass, and methods take their
 * inputs from that context rather than from arguments, except the dictionary and hierarchy
 * lookups.
 */
public class ConditionTechnogyFormula extends EntityContextAction
{

	public ConditionTechnogyFormula(RichDocumentContext context)
	{
		super(context);
	}

	/**
	 * 获取净值
	 * 
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal condition_getNatValue() throws Throwable
	{
		RichDocumentContext _midContext = this.getMidContext();

		EGS_ConditionTechCalStructure egs_ConditionTechnologyCalStructure = (EGS_ConditionTechCalStructure) _midContext
				.getParas("Condition_EGS_ConditionTechnologyCalStructure");

		BigDecimal result = BigDecimal.ZERO;
		// The ZERO assigned above is replaced here, so it never serves as a fallback; the
		// business-currency net amount is returned as stored.
		result = egs_ConditionTechnologyCalStructure.getBusinessCryNetMoney();
		return result;
	}

	/**
	 * 获取净价
	 * 
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal condition_getNetPrice() throws Throwable
	{
		RichDocumentContext _midContext = this.getMidContext();

		EGS_ConditionTechCalStructure egs_ConditionTechnologyCalStructure = (EGS_ConditionTechCalStructure) _midContext
				.getParas("Condition_EGS_ConditionTechnologyCalStructure");

		BigDecimal result = BigDecimal.ZERO;
		// Returns the business-currency net price per pricing unit, taken straight from the
		// structure.
		result = egs_ConditionTechnologyCalStructure.getBusinessCryPrUnitNetPrice();
		return result;
	}

	/**
	 * 净值+税金值
	 * 
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal condition_getNetValueAndTaxValue() throws Throwable
	{
		RichDocumentContext _midContext = this.getMidContext();

		EGS_ConditionTechCalStructure egs_ConditionTechnologyCalStructure = (EGS_ConditionTechCalStructure) _midContext
				.getParas("Condition_EGS_ConditionTechnologyCalStructure");

		BigDecimal result = BigDecimal.ZERO;
		// Sum of the business-currency net and tax amounts, e.g. net 100.00 plus tax 13.00 gives
		// 113.00.
		result = egs_ConditionTechnologyCalStructure.getBusinessCryNetMoney().add(
				egs_ConditionTechnologyCalStructure.getBusinessCryTaxMoney());

		return result;
	}

	/**
	 * 净值扣除支付折扣
	 * 
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal condition_getNatValueMinusCashDiscount() throws Throwable
	{
		RichDocumentContext _midContext = this.getMidContext();

		EGS_ConditionTechCalStructure egs_ConditionTechnologyCalStructure = (EGS_ConditionTechCalStructure) _midContext
				.getParas("Condition_EGS_ConditionTechnologyCalStructure");

		BigDecimal result = BigDecimal.ZERO;
		// The cash discount amount is added to the net amount, not subtracted: net 100 with a
		// stored discount of 2 gives 102, and net 100 with a stored discount of -2 gives 98.
		result = egs_ConditionTechnologyCalStructure.getBusinessCryNetMoney().add(
				egs_ConditionTechnologyCalStructure.getBusinessCryCashDiscount());

		return result;
	}

	/**
	 * 条件价排除税后余额(KZWI1-WMWST1)
	 * 
	 * @throws Throwable
	 */
	public BigDecimal condition_KZWI1MinusTax() throws Throwable
	{
		RichDocumentContext _midContext = this.getMidContext();

		EGS_ConditionTechCalStructure egs_ConditionTechnologyCalStructure = (EGS_ConditionTechCalStructure) _midContext
				.getParas("Condition_EGS_ConditionTechnologyCalStructure");

		// Subtotal KZWI1 minus the business-currency tax amount, e.g. KZWI1 113 and tax 13 give
		// 100.
		return egs_ConditionTechnologyCalStructure.getKZWI1().subtract(
				egs_ConditionTechnologyCalStructure.getBusinessCryTaxMoney());

	}

	/**
	 * 行项目价值
	 * 
	 * @throws Throwable
	 */
	public BigDecimal condition_WERT004() throws Throwable
	{
		RichDocumentContext _midContext = this.getMidContext();

		EGS_ConditionTechCalStructure egs_ConditionTechnologyCalStructure = (EGS_ConditionTechCalStructure) _midContext
				.getParas("Condition_EGS_ConditionTechnologyCalStructure");

		// Computes the same sum as condition_getNetValueAndTaxValue: net plus tax in business
		// currency.
		return egs_ConditionTechnologyCalStructure.getBusinessCryNetMoney().add(
				egs_ConditionTechnologyCalStructure.getBusinessCryTaxMoney());
	}

	/**
	 * 行项目明细的定价标识是否为条件价定价标识和强制值
	 * 
	 * @return
	 * @throws Throwable
	 */
	public boolean condition_requirement_pricingItem() throws Throwable
	{
		EGS_ConditionTechCalStructure egs_ConditionTechnologyCalStructure = (EGS_ConditionTechCalStructure) this
				.getMidContext().getParas("Condition_EGS_ConditionTechnologyCalStructure");
		RichDocumentContext _midContext = this.getMidContext();

		boolean result = true;
		String PricingMark = egs_ConditionTechnologyCalStructure.getPricingMark();

		// A blank or null pricing mark fails at once, before any condition type is loaded.
		if (ERPStringUtil.isBlankOrNull(PricingMark))
		{
			result = false;
		}
		else
		{
			// Upper-cases the mark and tests whether it occurs inside "BX", so "b", "B", "x" and
			// "X" pass; the two-character mark "BX" also passes because it is a substring.
			result = ("BX".indexOf(PricingMark.toUpperCase()) >= 0);
		}

		if (result)
		{
			// 定价标识满足条件
			Long ConditionTypeID = TypeConvertor.toLong(_midContext.getParas("Condition_conditionTypeID"));
			// The condition type ID comes from its own context parameter, not from the structure,
			// and is loaded through ConditionType.
			ConditionType egs_ConditionType = ConditionType.loader(_midContext).load(ConditionTypeID);
			String Exclusion = egs_ConditionType.getExclusion();

			// Once the pricing mark passes, the result depends only on the exclusion field: blank,
			// null or "_" (any case) keeps it true, and any other value, such as "X", makes it
			// false.
			if (ERPStringUtil.isBlankOrNull(Exclusion) || Exclusion.equalsIgnoreCase("_"))
			{
				result = true;
			}
			else
			{
				result = false;
			}
		}

		return result;
	}

	/**
	 * 条件表中对应价格类型和成本定价标识是否正确
	 * 
	 * @return
	 * @throws Throwable
	 */
	public boolean condition_requirement_checkHasCost() throws Throwable
	{
		EGS_ConditionTechCalStructure egs_ConditionTechnologyCalStructure = (EGS_ConditionTechCalStructure) this
				.getMidContext().getParas("Condition_EGS_ConditionTechnologyCalStructure");
		Long plantID = egs_ConditionTechnologyCalStructure.getPlantID();

		// equals(0L) compares boxed Longs, so only an exact zero fails here; a negative ID gets
		// past this check, unlike condition_requirement_checkHasPlant, which requires a positive
		// ID.
		if (plantID.equals(0L))
		{
			return false;
		}

		// Any non-zero determine-cost flag satisfies the requirement once a plant ID is present.
		int DetermineCost = egs_ConditionTechnologyCalStructure.getIsDetermineCost();

		if (DetermineCost == 0)
		{
			return false;
		}

		return true;
	}

	/**
	 * 有工厂
	 * 
	 * @return
	 * @throws Throwable
	 */
	public boolean condition_requirement_checkHasPlant() throws Throwable
	{
		EGS_ConditionTechCalStructure egs_ConditionTechnologyCalStructure = (EGS_ConditionTechCalStructure) this
				.getMidContext().getParas("Condition_EGS_ConditionTechnologyCalStructure");
		Long plantID = egs_ConditionTechnologyCalStructure.getPlantID();
		// The plant ID is unboxed, and only positive IDs count as having a plant.
		if (plantID > 0)
		{
			return true;
		}
		return false;
	}

	// 无物料ID时符合要求
	public boolean condition_requirement_checkHasMaterialID() throws Throwable
	{
		EGS_ConditionTechCalStructure egs_ConditionTechnologyCalStructure = (EGS_ConditionTechCalStructure) this
				.getMidContext().getParas("Condition_EGS_ConditionTechnologyCalStructure");
		Long materialID = egs_ConditionTechnologyCalStructure.getMaterialID();

		// The check is inverted: a positive material ID fails, while zero or a negative ID passes,
		// so the condition applies only to items without a material.
		if (materialID > 0)
		{
			return false;
		}

		return true;
	}

	/**
	 * 条件价大于零，或条件类型的排除标识是X值时，不符合要求
	 * 
	 * @return
	 * @throws Throwable
	 */
	public boolean condition_requirement_exclusionX() throws Throwable
	{
		EGS_ConditionTechCalStructure egs_ConditionTechnologyCalStructure = (EGS_ConditionTechCalStructure) this
				.getMidContext().getParas("Condition_EGS_ConditionTechnologyCalStructure");
		BigDecimal price = egs_ConditionTechnologyCalStructure.getPrice();

		// A positive price rejects the condition immediately; a zero or negative price goes on to
		// the exclusion check.
		if (price.compareTo(BigDecimal.ZERO) > 0)
		{
			return false;
		}

		Long conditionTypeID = TypeConvertor.toLong(this.getMidContext().getParas("Condition_conditionTypeID"));
		// Loads the condition type by OID through EGS_ConditionType, whereas
		// condition_requirement_pricingItem loads it through ConditionType.
		String exclusion = EGS_ConditionType.loader(this.getMidContext()).OID(conditionTypeID).load().getExclusion();

		// Any exclusion other than "X" (any case) satisfies the requirement; unlike
		// condition_requirement_pricingItem, "_" gets no special treatment.
		if (exclusion.equalsIgnoreCase("X"))
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	// 在凭证中输入现金、夸赠时不符合要求
	public boolean condition_requirement_check8() throws Throwable
	{
		return false;
	}

	// 输入凭证行项目中对应的条件是现金折扣时不符合要求
	public boolean condition_requirement_PurchaCashdiscount()
	{
		return false;
	}

	// 如果供给工厂和接收工厂是由同一公司代码维护，则不符合要求
	public boolean condition_requirement_interCompanyTransaction() throws Throwable
	{
		EGS_ConditionTechCalStructure calCondition = (EGS_ConditionTechCalStructure) this.getMidContext().getParas(
				"Condition_EGS_ConditionTechnologyCalStructure");
		Long issPlantID = calCondition.getPlantID();
		if (issPlantID <= 0)// 没有发货工厂，则返回不符合条件
		{
			return false;
		}

		// 销售&分销凭证类别
		Long salesDocumentTypesID = calCondition.getSalesDocumentTypesID();
		// The sales document type is consulted only when its ID is positive; otherwise the
		// company-code comparison below decides.
		if (salesDocumentTypesID > 0)
		{
			// loadNotNull is used, so the referenced sales document type is expected to exist.
			ESD_SalesDocumentTypes egs_SalesDocumentTypes = ESD_SalesDocumentTypes.loader(this.getMidContext())
					.OID(salesDocumentTypesID).loadNotNull();
			String sdDocumentCategory = egs_SalesDocumentTypes.getSDDocumentCategory();

			if (sdDocumentCategory.equalsIgnoreCase("K") || sdDocumentCategory.equalsIgnoreCase("I")) // 如果为免费交货和内部订单，符合条件
			{
				return true;
			}
		}

		// 判断条件表明细的比较项中是否有比较公司间公司代码的对象
		// 现暂无条件表明细的比较项，不存在此情形。
		// 如最后未找到条件表明细的比较项上有公司间公司代码，则判断销售组织对应的公司代码和工厂对应的公司代码是否相同
		Long saleOrganizationID = calCondition.getSaleOrganizationID();
		// Takes the company code of the sales organization, then the company code of the plant
		// read from the structure's plant ID. Both are loaded with loadNotNull, so both master
		// records are expected to exist.
		Long recCompanyCodeID = BK_SaleOrganization.loader(this.getMidContext()).OID(saleOrganizationID).loadNotNull()
				.getCompanyCodeID();
		Long receivingPlantID = calCondition.getPlantID(); // 收货工厂
		Long issCompanyCodeID = BK_Plant.loader(this.getMidContext()).OID(receivingPlantID).loadNotNull()
				.getCompanyCodeID();

		// With sales organization company code 1000 and plant company code 1000 the result is
		// false; with a plant in 2000 it is true.
		if (!recCompanyCodeID.equals(issCompanyCodeID)) // 销售组织对应的公司代码和工厂对应的公司代码不相同时，返回费用位符合条件
		{
			return true;
		}
		return false;
	}

	/**
	 * 判断“条件表头采购信息记录表匹配”
	 * 
	 * @return
	 * @throws Throwable
	 */
	public boolean condition_requirement_checkHasPlantPurchaseInfo() throws Throwable
	{
		EGS_ConditionTechCalStructure egs_ConditionTechnologyCalStructure = (EGS_ConditionTechCalStructure) this
				.getMidContext().getParas("Condition_EGS_ConditionTechnologyCalStructure");

		Long PurchasingOrganizationID = egs_ConditionTechnologyCalStructure.getPurchasingOrganizationID();
		Long PlantID = egs_ConditionTechnologyCalStructure.getPlantID();
		Long MaterialID = egs_ConditionTechnologyCalStructure.getMaterialID();
		Long VendorID = egs_ConditionTechnologyCalStructure.getVendorID();
		// 产生该条件的采购信息记录的类型
		Long MMItemCategoryID = egs_ConditionTechnologyCalStructure.getMMItemCategoryID();
		// When an item category is set but its code is neither "_" nor "L", infotype stays 0; with
		// no item category, the structure's own info type is used.
		int infotype = 0;
		if (MMItemCategoryID.longValue() == 0L)
		{
			infotype = egs_ConditionTechnologyCalStructure.getInfoType();
		}
		else
		{
			String itemCategoryCode = MM_ItemCategories.loader(this.getMidContext()).ID(MMItemCategoryID).loadNotNull()
					.getCode();
			// Maps item category code "_" to info type 3 and "L" to info type 1, ignoring case.
			if (itemCategoryCode.equalsIgnoreCase("_"))
			{
				infotype = 3;
			}
			else if (itemCategoryCode.equalsIgnoreCase("L"))
			{
				infotype = 1;
			}

		}
		// First finds info record headers for this exact material and vendor. Then at least one
		// detail row under those headers must match the purchasing organization, the plant and the
		// derived info type.
		List<EMM_PurchaseInfoRecordHead> emmList = EMM_PurchaseInfoRecordHead.loader(this.getMidContext()).MaterialID(
				MaterialID).VendorID(VendorID).loadList();
		if (emmList != null && emmList.size() > 0)
		{
			// Collects the header SOIDs into an array so that detail rows can be filtered by all
			// matching headers at once.
			Long[] SOID = new Long[emmList.size()];
			int i = 0;
			for (EMM_PurchaseInfoRecordHead e1 : emmList)
			{
				SOID[i] = e1.getSOID();
				i++;
			}
			List<EMM_PurchaseInfoRecordDtl> PurchaseInfoRecordDtlList = EMM_PurchaseInfoRecordDtl
					.loader(this.getMidContext()).SOID(SOID).PurchasingOrganizationID(PurchasingOrganizationID)
					.PlantID(PlantID).InfoType(infotype).loadList();
			// Returns true as soon as any matching detail row exists; a null or empty list at
			// either step gives false.
			if (PurchaseInfoRecordDtlList != null && PurchaseInfoRecordDtlList.size() > 0)
			{
				return true;
			}
			else
				return false;
		}
		else
			return false;

	}

	/**
	 * 判断“条件表头采购信息记录表（物料ID无）匹配”
	 * 
	 * @return
	 * @throws Throwable
	 */
	public boolean condition_requirement_checkHasPlantPurchaseInfoNoMaterialID() throws Throwable
	{
		EGS_ConditionTechCalStructure egs_ConditionTechnologyCalStructure = (EGS_ConditionTechCalStructure) this
				.getMidContext().getParas("Condition_EGS_ConditionTechnologyCalStructure");

		Long PurchasingOrganizationID = egs_ConditionTechnologyCalStructure.getPurchasingOrganizationID();
		Long PlantID = egs_ConditionTechnologyCalStructure.getPlantID();
		Long MaterialGroupID = egs_ConditionTechnologyCalStructure.getMaterialGroupID();
		Long VendorID = egs_ConditionTechnologyCalStructure.getVendorID();
		// 产生该条件的采购信息记录的类型
		Long MMItemCategoryID = egs_ConditionTechnologyCalStructure.getMMItemCategoryID();
		int infotype = 0;
		// Derives the info type exactly as condition_requirement_checkHasPlantPurchaseInfo does.
		if (MMItemCategoryID.longValue() == 0L)
		{
			infotype = egs_ConditionTechnologyCalStructure.getInfoType();
		}
		else
		{
			String itemCategoryCode = MM_ItemCategories.loader(this.getMidContext()).ID(MMItemCategoryID).loadNotNull()
					.getCode();
			if (itemCategoryCode.equalsIgnoreCase("_"))
			{
				infotype = 3;
			}
			else if (itemCategoryCode.equalsIgnoreCase("L"))
			{
				infotype = 1;
			}

		}
		// Matches headers by material group and vendor with MaterialID 0, so only info records
		// kept without a material qualify; the detail check is the same as in the material-based
		// variant.
		List<EMM_PurchaseInfoRecordHead> emmList = EMM_PurchaseInfoRecordHead.loader(this.getMidContext())
				.MaterialGroupID(MaterialGroupID).VendorID(VendorID).MaterialID(0L)
				.loadList();
		if (emmList != null && emmList.size() > 0)
		{
			Long[] SOID = new Long[emmList.size()];
			int i = 0;
			for (EMM_PurchaseInfoRecordHead e1 : emmList)
			{
				SOID[i] = e1.getSOID();
				i++;
			}
			List<EMM_PurchaseInfoRecordDtl> PurchaseInfoRecordDtlList = EMM_PurchaseInfoRecordDtl
					.loader(this.getMidContext()).SOID(SOID).PurchasingOrganizationID(PurchasingOrganizationID)
					.PlantID(PlantID).InfoType(infotype).loadList();
			if (PurchaseInfoRecordDtlList != null && PurchaseInfoRecordDtlList.size() > 0)
			{
				return true;
			}
			else
				return false;
		}
		else
			return false;

	}

	/**
	 * “SD有成本中心或内部订单”
	 * 
	 * @return
	 */
	public boolean condition_requirement_SDHasCOObject()
	{
		return false;
	}

	/**
	 * “SD没有成本中心或内部订单”
	 * 
	 * @return
	 */
	public boolean condition_requirement_SDNotHasCOObject()
	{
		return true;
	}

	// 根据主数据维护的客户税分类获取
	public Long getSDCustomerTaxclassID() throws Throwable
	{
		RichDocumentContext _midContext = this.getMidContext();
		EGS_ConditionTechCalStructure egs_ConditionTechnologyCalStructure = (EGS_ConditionTechCalStructure) _midContext
				.getParas("Condition_EGS_ConditionTechnologyCalStructure");

		Long taxClassificationID = egs_ConditionTechnologyCalStructure.getCustomerTaxClassificationID();

		// A customer tax classification already on the structure takes precedence; only a zero or
		// negative value triggers the lookup below.
		if (taxClassificationID > 0)
		{
			return taxClassificationID;
		}

		Long saleOrganizationID = egs_ConditionTechnologyCalStructure.getSaleOrganizationID();

		Long distributionChannelID = egs_ConditionTechnologyCalStructure.getDistributionChannelID();

		Long divisionID = egs_ConditionTechnologyCalStructure.getDivisionID();

		Long customerID = egs_ConditionTechnologyCalStructure.getCustomerID();

		// The departure country is the country of the company code that owns the sales
		// organization.
		Long companyCodeID = BK_SaleOrganization.loader(this.getMidContext()).load(saleOrganizationID)
				.getCompanyCodeID();

		Long departureCountryID = BK_CompanyCode.loader(this.getMidContext()).load(companyCodeID).getCountryID();

		Long ConditionTypeID = TypeConvertor.toLong(_midContext.getParas("Condition_conditionTypeID"));

		// Looks up the customer's tax rule row, using the customer ID as SOID together with the
		// sales area, the departure country and the current condition type.
		ESD_Customer_pricingTaxRuleDtl salecustomerTaxClass = ESD_Customer_pricingTaxRuleDtl.loader(this.getMidContext())
				.SOID(customerID).TaxSaleOrganizationID(saleOrganizationID).TaxDistributionChannelID(
						distributionChannelID).TaxDivisionID(divisionID).DepartureCountryID(departureCountryID)
				.ConditionTypeID(ConditionTypeID).load();
		// When no rule row matches, returns -1 rather than null, which is distinct from the
		// positive IDs returned above.
		if (salecustomerTaxClass == null)
		{
			return new Long(-1);
		}
		Long ClassificationID = salecustomerTaxClass.getTaxClassificationID();

		return ClassificationID;
	}

	// 获得主数据的值
	public Object getDicProp(String dicKey, Long oid, String propName) throws Throwable
	{
		// Builds a new DictionaryFunction on the same context for each call and returns property
		// propName of record oid in the dictionary dicKey.
		return new DictionaryFunction(this.getMidContext()).getDicProp(dicKey, oid, propName);
	}

	/**
	 * 依照当前移动平均/标准价格类型而确定的发票价格。
	 * 
	 * @return The invoice price based on the valuation class from the moving average/standard price type.
	 * @throws Throwable
	 */
	public BigDecimal condition_getMMInvoicePrice_batch() throws Throwable
	{
		EGS_ConditionTechCalStructure egs_ConditionTechnologyCalStructure = (EGS_ConditionTechCalStructure) this
				.getMidContext().getParas("Condition_EGS_ConditionTechnologyCalStructure");

		Long MaterialID = egs_ConditionTechnologyCalStructure.getMaterialID();
		Long ValuationTypeID = egs_ConditionTechnologyCalStructure.getValuationTypeID();
		// The valuation record is selected by the structure's material and valuation type and is
		// expected to exist.
		EGS_MaterialEBEW materialEBEW = EGS_MaterialEBEW.loader(this.getMidContext()).MaterialID(MaterialID)
				.ValuationTypeID(ValuationTypeID).loadNotNull();
		String pricetype = materialEBEW.getPriceType();
		// Price type "S" (any case) returns the standard price; any other non-null value, blank
		// included, returns the moving price.
		if (pricetype.equalsIgnoreCase("S"))
		{
			return materialEBEW.getStandardPrice();
		}
		else
		{
			return materialEBEW.getMovingPrice();
		}
	}

	/**
	 * 销售发票中，定价标识为X，开票凭证类型的凭证类别不为U且返利有效时符合要求
	 * 
	 * @return
	 * @throws Throwable
	 */
	public boolean condition_requirement_Check24() throws Throwable
	{
		RichDocumentContext _midContext = this.getMidContext();
		// Only the business table key "SD_SalesInvoice" passes; a missing or different key fails
		// before the structure is even read.
		String businessTableKey = TypeConvertor.toString(_midContext.getParas("Condition_BusinessTableKey"));
		// 如果不是现在在开票过帐或者多级下流到，凭证则不满条件
		if (ERPStringUtil.isBlankOrNull(businessTableKey) || !businessTableKey.equalsIgnoreCase("SD_SalesInvoice"))
		{
			return false;
		}

		EGS_ConditionTechCalStructure egs_ConditionTechnologyCalStructure = (EGS_ConditionTechCalStructure) this
				.getMidContext().getParas("Condition_EGS_ConditionTechnologyCalStructure");
		// 如果价格控制不为X，不满足条件
		if (!egs_ConditionTechnologyCalStructure.getPricingMark().equalsIgnoreCase("X"))
		{
			return false;
		}

		Long sDBillingDocumentTypeID = egs_ConditionTechnologyCalStructure.getSD_BillingDocumentTypeID();
		ESD_BillingDocumentType egs_BillingDocumentType = ESD_BillingDocumentType.loader(this.getMidContext()).OID(
				sDBillingDocumentTypeID).loadNotNull();
		// The billing document type must have a category other than "U" and a non-zero
		// rebate-active flag.
		if (egs_BillingDocumentType.getSDDocumentCategory().equalsIgnoreCase("U")
				|| egs_BillingDocumentType.getRebateProActive() == 0)
		{
			return false;
		}
		return true;
	}

	/**
	 * 取输入税金的值
	 * 
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal condition_getTaxRate_input() throws Throwable
	{
		// Always evaluates the condition type with use code "MWVS", whatever condition is
		// currently being processed.
		EGS_ConditionType conditionType = EGS_ConditionType.loader(this.getMidContext()).UseCode("MWVS").loadNotNull();
		EGS_ConditionTechCalStructure egs_ConditionTechnologyCalStructure = (EGS_ConditionTechCalStructure) this
				.getMidContext().getParas("Condition_EGS_ConditionTechnologyCalStructure");
		ConditionTechnologyData conditionTechnologyData = new ConditionTechnologyData();
		String formKey = ERPMetaFormUtil.getSourceKey(this.getRichDocument().getMetaForm());
		// The map key is derived from the source form key, e.g. form key "PO" gives
		// "PO_ConditionTechnologyCalStructure_Map".
		String map = formKey + "_ConditionTechnologyCalStructure_Map";
		Long procedureID = egs_ConditionTechnologyCalStructure.getProcedureID();
		// The procedure ID and bill detail ID of the current structure choose which item and which
		// pricing procedure are recalculated for tax.
		Long businessBillDtlID = egs_ConditionTechnologyCalStructure.getBusinessBillDtlID();

		EGS_Procedure egs_Procedure = EGS_Procedure.loader(this.getMidContext()).OID(procedureID).loadNotNull();

		// A fresh ConditionTechnologyData is initialised for the same detail and procedure. Its
		// condition fields key is switched to "Tax_ConditionFields" after initOneDtl and before
		// the structure is generated from currentOid.
		conditionTechnologyData.initOneDtl(this.getMidContext(), businessBillDtlID, procedureID, egs_Procedure
				.getProcedureUsage(), egs_Procedure.getApplication(), map, formKey, true);
		conditionTechnologyData.conditionFieldsKey = "Tax_ConditionFields";
		conditionTechnologyData.genConditionTechnologyCalStructure_noData(conditionTechnologyData.currentOid);

		ConditionTechnology conditionTechnology = new ConditionTechnology(this.getMidContext(),
				conditionTechnologyData);
		// Passes the same condition type in both type arguments. Only the first row's
		// ConditionValue is returned, and a null table gives zero.
		DataTable conditionValueTable = conditionTechnology.getConditionValue(conditionType, conditionType, false);
		if (conditionValueTable != null)
		{
			return conditionValueTable.getNumeric(0, "ConditionValue");
		}
		else
		{
			return BigDecimal.ZERO;
		}
	}

	/**
	 * 获取产品组层次第一级OID
	 * 
	 * @throws Throwable
	 */
	public Long getFirstProductHieraychyOID(Long productHieraychyID) throws Throwable
	{
		LinkedList<Long> prodHierStrucLst = new LinkedList<Long>();
		// The list fills from the given node upward: for C under B under A, where A has parent 0,
		// it becomes [C, B, A], so the last entry is the top level A.
		collectProductHierarchyOIDs(productHieraychyID, prodHierStrucLst);

		// An input of 0 leaves the list empty, so 0 is returned.
		if (prodHierStrucLst.size() == 0)
		{
			return 0L;
		}
		return prodHierStrucLst.get(prodHierStrucLst.size() - 1);
	}

	// 获取第二层次productHieraychyOID
	public Long getSecondProductHieraychyOID(Long productHieraychyID) throws Throwable
	{
		LinkedList<Long> prodHierStrucLst = new LinkedList<Long>();
		collectProductHierarchyOIDs(productHieraychyID, prodHierStrucLst);

		Long resultFirst = 0L;
		// Needs at least two levels: [C, B, A] gives B, while a top-level node on its own gives 0.
		if (prodHierStrucLst.size() > 1)
		{
			resultFirst = prodHierStrucLst.get(prodHierStrucLst.size() - 2);
		}
		return resultFirst;
	}

	// 获取第三次productHieraychyOID
	public Long getThirdProductHieraychyOID(Long productHieraychyID) throws Throwable
	{
		LinkedList<Long> prodHierStrucLst = new LinkedList<Long>();
		collectProductHierarchyOIDs(productHieraychyID, prodHierStrucLst);

		Long resultFirst = 0L;
		// Needs three levels: [C, B, A] gives C, while [B, A] gives 0. Levels are counted from the
		// top, not from the input node.
		if (prodHierStrucLst.size() > 2)
		{
			resultFirst = prodHierStrucLst.get(prodHierStrucLst.size() - 3);
		}
		return resultFirst;
	}

	// 获取产品组每级层次OID列表
	private void collectProductHierarchyOIDs(Long productHieraychyOID, LinkedList<Long> list) throws Throwable
	{
		// Zero marks the absence of a node and ends the recursion without loading anything.
		if (productHieraychyOID.compareTo(0L) == 0)
		{
			return;
		}

		BK_ProdHierStruc prodHierStruc = BK_ProdHierStruc.loader(this.getMidContext()).OID(productHieraychyOID)
				.loadNotNull();
		Long parentOID = prodHierStruc.getParentID();

		// The current node is added before recursing, which keeps the list ordered from the given
		// node up to the root; recursion stops at a parent ID of 0.
		list.add(productHieraychyOID);
		if (parentOID.compareTo(0L) != 0)
		{
			collectProductHierarchyOIDs(parentOID, list);
		}
	}
}
