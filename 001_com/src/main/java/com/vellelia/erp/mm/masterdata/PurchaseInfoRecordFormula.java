/*
 * Looks up purchase info records, their detail rows and their price condition rows for a vendor
 * and a material or material group, and checks and adjusts an info record document while it is
 * edited. Most lookups form a chain: a head is found by vendor and material or group, then a
 * detail row by purchasing organization, plant and info type, then a condition row valid on a
 * date. Each step returns 0 or null when nothing matches, and the next step tests for that first.
 * When a plant is given, its condition control level decides whether plant rows are searched or
 * the plant is replaced by 0. The remaining methods work on the open document: they reject
 * duplicates and overlapping dates, compare units, add a default validity row, trim rows after a
 * copy and copy scale prices into net prices.
 */
package com.vellelia.erp.mm.masterdata;

import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_PurchasingOrganization;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.EGS_A_A_MS_095_Dtl;
import com.vellelia.erp.billentity.EGS_A_A_MS_096_Dtl;
import com.vellelia.erp.billentity.EGS_A_A_MS_097_Dtl;
import com.vellelia.erp.billentity.EMM_ConditionControlLevel;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordCondDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordHead;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordValid;
import com.vellelia.erp.billentity.EMM_Vendor_PurchasingOrgDtl;
import com.vellelia.erp.billentity.MM_PurchaseInfoRecord;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.dbcache.datatable.DataTableExUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.UserException;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Declares no fields of its own. Stored entities are reached through getMidContext() or the
 * inherited _context, and the edited document through getDocument() or getRichDocument().
 */
public class PurchaseInfoRecordFormula extends EntityContextAction {

	public PurchaseInfoRecordFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 根据采购信息记录、采购组织、工厂获得条件信息
	 * @return
	 * @throws Throwable
	 */
	public EMM_PurchaseInfoRecordCondDtl getPurchaseInfoRecordCondDtl(Long infoRecordID, Long purchasingOrgID, Long plantID, int infoType, Long cfgDate)
			throws Throwable {
		// Returns the "A_M_PB00" condition row of the record for the organization, info type and
		// plant that is valid on cfgDate, or null. Traces: plant 7 with flag '_' and no plant row
		// retries with plant 0. Plant 7 with flag '-' is searched once, with plant 0. Plant 7 with
		// flag '+' and no plant row returns null. Plant 0 gets one search.
		EMM_PurchaseInfoRecordCondDtl condDtl = null;
		// 是否在工厂层面维护
		String conditionAtFlatOrPlant = "_";
		// A plant with no control level row keeps the '_' default, and that default is what later
		// allows the retry with plant 0.
		if (plantID > 0) {
			EMM_ConditionControlLevel conditionControlLevel = EMM_ConditionControlLevel.loader(getMidContext()).PlantID(plantID).load();
			if (conditionControlLevel != null) {
				conditionAtFlatOrPlant = conditionControlLevel.getConditionsAtPlantLevel();
			}
			// 采购组织层面维护的条件
			if ("-".equals(conditionAtFlatOrPlant)) {
				// The parameter is overwritten, so both the query and the retry test below see
				// plant 0. This makes the retry end at once.
				plantID = new Long(0);
			}
		}
		// The condition type with this code must exist, because getID() is called directly on the
		// result of load().
		Long conditionTypeIDB00 = ConditionType.loader(getMidContext()).Code("A_M_PB00").load().getID();
		// cfgDate must fall inside ItemValidDateFrom..ItemValidDateEnd. Both ends are inclusive.
		condDtl = EMM_PurchaseInfoRecordCondDtl.loader(getMidContext()).SOID(infoRecordID).ItemPurchasingOrgID(purchasingOrgID)
			.ItemInfoType(infoType).ItemPlantID(plantID).ConditionTypeID(conditionTypeIDB00).ItemValidDateFrom("<=", cfgDate)
			.ItemValidDateEnd(">=", cfgDate).load();
		if (condDtl == null) {
			// The organization-level retry runs only when a real plant was searched and its flag
			// is '_'.
			if (plantID <= 0 || !conditionAtFlatOrPlant.equalsIgnoreCase("_")) {
				return null;
			}
			condDtl = EMM_PurchaseInfoRecordCondDtl.loader(getMidContext()).SOID(infoRecordID).ItemPurchasingOrgID(purchasingOrgID).ItemInfoType(infoType)
					.ItemPlantID(new Long(0)).ConditionTypeID(conditionTypeIDB00).ItemValidDateFrom("<=", cfgDate).ItemValidDateEnd(">=", cfgDate)
					.load();
			if (condDtl == null) {
				return null;
			}
		}
		return condDtl;
	}

	/**
	 * 获取采购信息记录ID:通过物料、供应商获得
	 * @param materialID
	 * @param vendorID
	 * @return
	 * @throws Throwable
	 */
	public Long getPurchaseInfoRecordID(Long materialID, Long vendorID) throws Throwable {
		// Only heads with Enable below 2 are considered. When none matches, the result is 0 rather
		// than null, so callers compare it with 0.
		EMM_PurchaseInfoRecordHead purchaseInfoRecordHead = EMM_PurchaseInfoRecordHead.loader(getMidContext()).VendorID(vendorID)
			.MaterialID(materialID).Enable("<", 2).load();
		if (purchaseInfoRecordHead == null) {
			return 0L;
		}
        
		return purchaseInfoRecordHead.getOID();
	}
	
	/**
	 * 获取采购信息记录ID:通过物料、供应商获得，采购组织、工厂和信息类型下须有明细
	 */
	public Long getPurchaseInfoRecordID(Long materialID, Long vendorID, int infoType, Long purchasingOrgID, Long plantID) throws Throwable {
		// The head ID is returned only if a detail row exists for the given organization, plant
		// and info type. A head with no matching view therefore yields 0.
		Long infoRecordID = getPurchaseInfoRecordID(materialID, vendorID);
		return getPurchaseInfoRecordBillDtlID(infoRecordID, purchasingOrgID, plantID, infoType) > 0 ? infoRecordID : 0L;
	}

	/**
	 * 获取采购信息明细：采购信息记录、信息类型、采购组织、工厂，没有时返回null
	 */
	public EMM_PurchaseInfoRecordDtl getInfoRecordDtl(InfoRecordParas paras) throws Throwable {
		// The record ID is taken directly from the parameters, without a head lookup.
		return loadInfoRecordDtl(paras.getInfoRecordSOID(), paras.getPurchaseOrganizationID(), paras.getPlantID(), paras.getInfoType());
	}

	/**
	 * 获取采购信息明细：物料、供应商、信息类型、采购组织、工厂，没有时返回null
	 */
	public EMM_PurchaseInfoRecordDtl getInfoRecordDtl(MaterialInfoRecordParas paras) throws Throwable {
		// When no head matches, the ID is 0, and loadInfoRecordDtl turns it into null through the
		// detail lookup's early return.
		Long infoRecordID = getPurchaseInfoRecordID(paras.getMaterialID(), paras.getVendorID());
		return loadInfoRecordDtl(infoRecordID, paras.getPurchaseOrganizationID(), paras.getPlantID(), paras.getInfoType());
	}

	/**
	 * 获取采购信息明细：物料组、供应商、信息类型、采购组织、工厂，没有时返回null
	 */
	public EMM_PurchaseInfoRecordDtl getInfoRecordDtl(MaterialGroupInfoRecordParas paras) throws Throwable {
		// The group-level head lookup returns 0 for a non-positive group or vendor, so this path
		// also ends in null.
		Long infoRecordID = getPurchaseInfoRecordIDByMaterialGroup(paras.getMaterialGroupID(), paras.getVendorID());
		return loadInfoRecordDtl(infoRecordID, paras.getPurchaseOrganizationID(), paras.getPlantID(), paras.getInfoType());
	}

	private EMM_PurchaseInfoRecordDtl loadInfoRecordDtl(Long infoRecordID, Long purchasingOrgID, Long plantID, int infoType) throws Throwable {
		// A non-positive detail ID means no row matched. Otherwise the detail row is loaded by
		// that OID.
		Long billDtlID = getPurchaseInfoRecordBillDtlID(infoRecordID, purchasingOrgID, plantID, infoType);
		if (billDtlID <= 0) {
			return null;
		}
		return EMM_PurchaseInfoRecordDtl.load(getMidContext(), billDtlID);
	}

	/**
	 * 获取采购信息记录的条件价格：价格日期有效的价格条件计划行，没有时返回null
	 */
	public ConditionPrice getConditionPrice(ConditionPriceParas paras) throws Throwable {
		// The price date must lie within the condition row's validity. The result copies the
		// condition type, net price, currency, pricing quantity and pricing unit.
		EMM_PurchaseInfoRecordCondDtl condDtl = getPurchaseInfoRecordCondDtl(paras.getInfoRecordSOID(), paras.getPurchaseOrganizationID(),
				paras.getPlantID(), paras.getInfoType(), paras.getPriceDate());
		if (condDtl == null) {
			return null;
		}
		return new ConditionPrice(condDtl.getConditionTypeID(), condDtl.getNetPrice(), condDtl.getNetPriceCurrencyID(),
				condDtl.getNetPriceAmount(), condDtl.getNetPriceAmountUnitID());
	}

	/**
	 * 获取采购信息记录ID:通过物料组、供应商获得
	 * @param materialGroupID
	 * @param vendorID
	 * @return
	 * @throws Throwable
	 */
	public Long getPurchaseInfoRecordIDByMaterialGroup(Long materialGroupID, Long vendorID) throws Throwable {
		// Group-level heads are the ones stored with material 0. A non-positive group or vendor
		// returns 0 without running a query.
		if(materialGroupID <= 0 || vendorID <= 0) {
			return 0L;
		}
		EMM_PurchaseInfoRecordHead purchaseInfoRecordHead = EMM_PurchaseInfoRecordHead.loader(getMidContext()).MaterialGroupID(materialGroupID)
			.MaterialID(new Long(0)).VendorID(vendorID).Enable("<", 2).load();
		if (purchaseInfoRecordHead == null) {
			return 0L;
		}
        
		return purchaseInfoRecordHead.getOID();
	}

	/**
	 * 获取采购信息明细ID:通过采购信息记录获得
	 * @param purchasingOrgID
	 * @param plantID
	 * @param materialID
	 * @param vendorID
	 * @param infoType
	 * @return
	 * @throws Throwable
	 */
	public Long getPurchaseInfoRecordBillDtlID(Long purchasingOrgID, Long plantID, Long materialID, Long vendorID, int infoType) throws Throwable {
		// The arguments come in a different order from the four-argument overload: organization
		// and plant come first here, and material and vendor follow.
		Long infoRecordID = getPurchaseInfoRecordID(materialID, vendorID);
		return getPurchaseInfoRecordBillDtlID(infoRecordID, purchasingOrgID, plantID, infoType);
	}

	/**
	 * 获取采购信息明细ID：根据采购信息采购组织工厂获得条件信息ID
	 * @param infoRecordID
	 * @param purchasingOrgID
	 * @param plantID
	 * @param infoType
	 * @return
	 * @throws Throwable
	 */
	public Long getPurchaseInfoRecordBillDtlID(Long infoRecordID, Long purchasingOrgID, Long plantID, int infoType) throws Throwable {
		// A non-positive record or organization ID returns 0 before the info type is checked.
		if (infoRecordID <= 0 || purchasingOrgID <= 0) {
			return new Long(0);
		}

		Long BillDtlID = null;
		EMM_PurchaseInfoRecordDtl PIRDtl = null;
		// Info types other than 1, 2 and 3 raise an exception that has no message.
		if(infoType != 3 &&
		   infoType != 1 &&
		   infoType != 2) {
			throw new Exception();
		}
		
		// 是否在工厂层面维护
		String conditionAtFlatOrPlant = "_";
		// This is the same plant flag logic as in getPurchaseInfoRecordCondDtl. A '-' flag turns
		// the search into an organization-level one.
		if (plantID > 0) {
			EMM_ConditionControlLevel conditionControlLevel = EMM_ConditionControlLevel.loader(getMidContext()).PlantID(plantID).load();
			if (conditionControlLevel != null) {
				conditionAtFlatOrPlant = conditionControlLevel.getConditionsAtPlantLevel();
			}
			// 采购组织层面维护的条件
			if ("-".equals(conditionAtFlatOrPlant)) {
				plantID = new Long(0);
			}
		}

		// 计算条件
		if (plantID > 0) {
			// The plant-level detail row is tried first. Only rows with IsDelete 0 count.
			PIRDtl = EMM_PurchaseInfoRecordDtl.loader(getMidContext()).SOID(infoRecordID).PurchasingOrganizationID(purchasingOrgID)
				.PlantID(plantID).InfoType(infoType).IsDelete(0).load();
		}
		// The row with plant 0 is tried whenever no plant row was found, whatever the plant's flag
		// is. The condition lookup instead stops when the flag is '+'.
		if (PIRDtl == null) {
			if (purchasingOrgID <= 0) {
				return 0L;
			}
			PIRDtl = EMM_PurchaseInfoRecordDtl.loader(getMidContext()).SOID(infoRecordID).PurchasingOrganizationID(purchasingOrgID)
				.PlantID(new Long(0)).InfoType(infoType).IsDelete(0).load();
		}
		if (PIRDtl == null) {
			return new Long(0);
		}
		
		BillDtlID = PIRDtl.getOID();

		return BillDtlID;
	}

	/**
	 * 获取采购信息价格：采购信息记录ID、采购组织、工厂、信息类型
	 * @param infoRecordID
	 * @param purchasingOrgID
	 * @param plantID
	 * @param infoType
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getPurchaseInfoRecordPrice(Long infoRecordID, Long purchasingOrgID, Long plantID, int infoType) throws Throwable {
		// Defaults to today's date and a quantity of 1, which gives the price per unit of
		// quantity.
		return getPurchaseInfoRecordPrice(infoRecordID, purchasingOrgID, plantID, infoType, ERPDateUtil.getNowDateLong(), BigDecimal.ONE);
	}

	/**
	 * 获取采购信息价格：采购信息记录ID、采购组织、工厂、信息类型、有效期
	 * @param infoRecordID
	 * @param purchasingOrgID
	 * @param plantID
	 * @param infoType
	 * @param cfgDate
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getPurchaseInfoRecordPrice(Long infoRecordID, Long purchasingOrgID, Long plantID, int infoType, Long cfgDate) throws Throwable {
		// Defaults to a quantity of 1.
		return getPurchaseInfoRecordPrice(infoRecordID, purchasingOrgID, plantID, infoType, cfgDate, BigDecimal.ONE);
	}

	/**
	 * 获取采购信息价格：采购信息记录ID、采购组织、工厂、信息类型、有效期、数量
	 * @param infoRecordID
	 * @param purchasingOrgID
	 * @param plantID
	 * @param infoType
	 * @param cfgDate
	 * @param quantityToOrder
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getPurchaseInfoRecordPrice(Long infoRecordID, Long purchasingOrgID, Long plantID, int infoType, Long cfgDate,
			BigDecimal quantityToOrder) throws Throwable {
		// A missing record, an organization and plant that are both unset, or a non-positive date
		// all give zero. A quantity of zero or less raises a user error instead.
		if (infoRecordID <= 0) {
			return BigDecimal.ZERO;
		}
		if (purchasingOrgID <= 0 && plantID <= 0) {
			return BigDecimal.ZERO;
		}
		if (cfgDate <= 0) {
			return BigDecimal.ZERO;
		}
		if (BigDecimal.ZERO.compareTo(quantityToOrder) >= 0) {
			throw new UserException(-1, "\u4ef7\u683c\u6570\u91cf\u5fc5\u987b\u5927\u4e8e0\uff01");
		}
		BigDecimal BillDtlPrice = BigDecimal.ZERO;
		// 获取价格条件计划行
		EMM_PurchaseInfoRecordCondDtl condDtl = getPurchaseInfoRecordCondDtl(infoRecordID, purchasingOrgID, plantID, infoType, cfgDate);
		if (condDtl == null) {
			return BillDtlPrice;
		}

		// Scales the net price from the pricing quantity to the ordered quantity and rounds
		// half-up to 2 decimals. Example: net price 50 for a pricing quantity of 10, ordered
		// quantity 4, gives 50 × 4 / 10 = 20.00.
		BillDtlPrice = condDtl.getNetPrice().multiply(quantityToOrder).divide(condDtl.getNetPriceAmount(), 2, BigDecimal.ROUND_HALF_UP);

		return BillDtlPrice;
	}

	/**
	 * 获取采购信息条件计划行字段：采购信息记录ID、采购组织、工厂、信息类型、有效期、数量
	 * @param infoRecordID
	 * @param purchasingOrgID
	 * @param plantID
	 * @param infoType
	 * @param cfgDate
	 * @param fieldName
	 * @param destUnitId
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getPurchaseInfoRecordCondDtlField(Long infoRecordID, Long purchasingOrgID, Long plantID, int infoType, Long cfgDate,
			String fieldName, Long destUnitId) throws Throwable {
		// Unlike the price lookup, a missing condition row raises an exception here, and the
		// message contains the info record ID.
		EMM_PurchaseInfoRecordCondDtl condDtl = getPurchaseInfoRecordCondDtl(infoRecordID, purchasingOrgID, plantID, infoType, cfgDate);
		if (condDtl == null) {
			throw new Exception("\u91c7\u8d2d\u4fe1\u606f\u8bb0\u5f55\uff1a" + infoRecordID
					+ "\u4e0d\u5b8c\u6574\uff0c\u60a8\u4e5f\u53ef\u4ee5\u9009\u62e9\u624b\u5de5\u521b\u5efa");
		}
		// Field names are compared ignoring case. Any other name returns null.
		if (fieldName.equalsIgnoreCase("NetPriceAmount")) {
			return condDtl.getNetPriceAmount();
		} else if (fieldName.equalsIgnoreCase("NetPrice")) {
			// When the requested unit differs from the pricing unit, the net price is multiplied
			// by UnitFormula's rate for destUnitId against that unit. That result is not rounded.
			Long origUnitId = condDtl.getNetPriceAmountUnitID();
			if(!origUnitId.equals(destUnitId)){
				UnitFormula unitf = new UnitFormula(_context);
				BigDecimal unitExRate = unitf.getUnitExRate(destUnitId,origUnitId);
				return unitExRate.multiply(condDtl.getNetPrice());
			}

			return condDtl.getNetPrice();
		} else if (fieldName.equalsIgnoreCase("NetPriceCurrencyID")) {
			// The currency ID comes back as a BigDecimal, so callers must convert it back to a
			// Long.
			return TypeConvertor.toBigDecimal(condDtl.getNetPriceCurrencyID());
		}

		return null;
	}
	
	public void checkSameConditionType() throws Throwable {
		// For each detail row, collects the validity rows with the same organization, plant and
		// info type. Under each of those, two condition rows with Deletion 0 and the same
		// condition type raise an exception. Example: types A, B, A under one validity fail on the
		// second A.
		MM_PurchaseInfoRecord purchaseInfoRecord = MM_PurchaseInfoRecord.parseEntity(getMidContext());
		List<EMM_PurchaseInfoRecordDtl> dtlList = purchaseInfoRecord.emm_purchaseInfoRecordDtls();
		if(dtlList == null || dtlList.size() == 0) {
			return;
		}
		for(EMM_PurchaseInfoRecordDtl dtl : dtlList) {
			Long purchasingOrgID = dtl.getPurchasingOrganizationID();
			Long plantID = dtl.getPlantID();
			int infoType = dtl.getInfoType();
			// The validity rows are matched to the detail row on three keys: organization, plant
			// and info type.
			List<EMM_PurchaseInfoRecordValid> validList = EntityUtil.filter(purchaseInfoRecord.emm_purchaseInfoRecordValids(), 
					EntityUtil.toMap("ValidPurchasingOrgID", purchasingOrgID, "ValidPlantID", plantID, "ValidInfoType", infoType));
			if(validList == null || validList.size() == 0) {
				continue;
			}
			for(EMM_PurchaseInfoRecordValid valid : validList) {
				Long validOID = valid.getOID();
				// Condition rows belong to a validity row through POID. Rows whose Deletion is not
				// 0 are left out of the check.
				Map<String,Object> cKeyvalsTotal = EntityUtil.toMap( "POID", validOID, "Deletion", Integer.valueOf(0));
				List<EMM_PurchaseInfoRecordCondDtl> condDtlList = EntityUtil.filter(purchaseInfoRecord.emm_purchaseInfoRecordCondDtls(), cKeyvalsTotal);
				if(condDtlList == null || condDtlList.size() == 0) {
					continue;
				}
				// The seen-type list starts empty for each validity row, so one type may appear
				// once under each of several validity spans.
				List<Long> condList = new ArrayList<>();
				for(EMM_PurchaseInfoRecordCondDtl condDtl : condDtlList) {
					Long condTypeID = condDtl.getConditionTypeID();
					if(condList.contains(condTypeID)) {
						throw new Exception("\u540c\u4e00\u6709\u6548\u65f6\u95f4\u6bb5\u5185\uff0c\u4e0d\u80fd\u5b9a\u4e49\u4e24\u4e2a\u76f8\u540c\u7684\u6761\u4ef6\u7c7b\u578b\uff01");
					}
					condList.add(condTypeID);
				}
			}
		}
	}
	

	@FunctionSetValue
	public void addPurchaseInfoRecordValidIfEmpty() throws Throwable {
		// Only a document with no validity rows at all gets one. The new row starts today, ends at
		// 99991231 and has sequence 1.
		MM_PurchaseInfoRecord purchaseInforecord = MM_PurchaseInfoRecord.parseDocument(getDocument());
		List<EMM_PurchaseInfoRecordValid> validList = purchaseInforecord.emm_purchaseInfoRecordValids();
		if (validList.size()==0) {
			EMM_PurchaseInfoRecordValid purchaseInfoValid = purchaseInforecord.newEMM_PurchaseInfoRecordValid();
			purchaseInfoValid.setValidDateFrom(ERPDateUtil.getNowDateLong());
			purchaseInfoValid.setValidDateEnd(new Long(99991231));
			purchaseInfoValid.setSequence(1);
			
			// Flags the validity table as dirty so that the added row is treated as a change to
			// that table.
			getDocument().addDirtyTableFlag(EMM_PurchaseInfoRecordValid.class.getSimpleName());
		}
	}
	
	@FunctionSetValue
	public void recordCheck() throws Throwable {
		// Saved records (OID above 0) are checked against other heads with Enable below 2. A
		// record with a material is matched on vendor and material. Only a record without a
		// material is matched on vendor and group, with material 0. A match with a different OID
		// raises an exception that shows its code.
		MM_PurchaseInfoRecord purchaseInfoRecord = MM_PurchaseInfoRecord.parseEntity(getMidContext());
		Long oid = purchaseInfoRecord.getOID();
		if(oid > 0) {
			if(purchaseInfoRecord.getVendorID() > 0 && purchaseInfoRecord.getMaterialID() > 0) {
				EMM_PurchaseInfoRecordHead purchaseInforecord = EMM_PurchaseInfoRecordHead.loader(getMidContext()).VendorID(purchaseInfoRecord.getVendorID())
						.MaterialID(purchaseInfoRecord.getMaterialID()).Enable("<", 2).load();
				if (purchaseInforecord != null && !purchaseInforecord.getOID().equals(purchaseInfoRecord.getOID())) {
					throw new Exception("\u8be5\u4f9b\u5e94\u5546\u548c\u7269\u6599\u6784\u6210\u7684\u91c7\u8d2d\u4fe1\u606f\u8bb0\u5f55"
							+ purchaseInforecord.getCode()
							+ "\u5df2\u5b58\u5728\uff0c\u8bf7\u5728\u539f\u8bb0\u5f55\u4e0a\u4fee\u6539");
				}
			}else if (purchaseInfoRecord.getVendorID() > 0 && purchaseInfoRecord.getMaterialGroupID() > 0) {
				EMM_PurchaseInfoRecordHead purchaseInforecord = EMM_PurchaseInfoRecordHead.loader(getMidContext()).VendorID(purchaseInfoRecord.getVendorID())
						.MaterialID(0L).MaterialGroupID(purchaseInfoRecord.getMaterialGroupID()).Enable("<", 2).load();
				if (purchaseInforecord != null && !purchaseInforecord.getOID().equals(purchaseInfoRecord.getOID())) {
					throw new Exception("\u8be5\u4f9b\u5e94\u5546\u548c\u7269\u6599\u7ec4\u6784\u6210\u7684\u91c7\u8d2d\u4fe1\u606f\u8bb0\u5f55"
							+ purchaseInforecord.getCode()
							+ "\u5df2\u5b58\u5728\uff0c\u8bf7\u5728\u539f\u8bb0\u5f55\u4e0a\u4fee\u6539");
				}
			}
		}
		
		// Organization, plant and info type come from the non-stored head fields. When an
		// organization is chosen, at least one condition row must match it and the info type, and
		// also the plant when one is chosen.
		Long purchasingOrgID = TypeConvertor.toLong(getDocument().getHeadFieldValue("HeadPurchasingOrganizationID_NODB4Other"));
		Long plantID = TypeConvertor.toLong(getDocument().getHeadFieldValue("HeadPlantID_NODB4Other"));
		if(purchasingOrgID > 0) {
			List<EMM_PurchaseInfoRecordCondDtl> condDtlList = null;
			if(plantID > 0) {
				condDtlList = EntityUtil.filter(purchaseInfoRecord.emm_purchaseInfoRecordCondDtls(), 
						EntityUtil.toMap("ItemPlantID", plantID, "ItemPurchasingOrgID", purchasingOrgID, "ItemInfoType", getDocument().getHeadFieldValue("HeadInfoType_NODB4Other")));
			}else {
				condDtlList = EntityUtil.filter(purchaseInfoRecord.emm_purchaseInfoRecordCondDtls(), 
						EntityUtil.toMap("ItemPurchasingOrgID", purchasingOrgID, "ItemInfoType", getDocument().getHeadFieldValue("HeadInfoType_NODB4Other")));
			}
			if(condDtlList == null || condDtlList.size() == 0) {
				throw new Exception("\u91c7\u8d2d\u89c6\u56fe\u51c0\u4ef7\u4e0d\u80fd\u4e3a\u7a7a");
			}
		}
		//执行采购信息记录有效期时间重叠检查
		checkValidityPeriodOverlap();
	}

	// 重置服务价格
	public BigDecimal getServicePrice(Long serviceID, Long plantID, Long purchasingOrgID, Long vendorID) throws Throwable {
		// Searches the service condition tables valid today, from narrowest to widest: plant,
		// organization and vendor (097); organization and vendor (096); then the service alone
		// (095). A non-positive vendor clears plant and organization, so only 095 is searched.
		BigDecimal servicePrice = BigDecimal.ZERO;
		if (serviceID <= 0) {
			return servicePrice;
		}
		if (vendorID <= 0) {
			plantID = new Long(0);
			purchasingOrgID = new Long(0);
		}

		// 是否在工厂层面维护
		String conditionAtFlatOrPlant = "_";
		// A '-' flag drops the plant, so the 097 search below is skipped.
		if (plantID > 0) {
			EMM_ConditionControlLevel conditionControlLevel = EMM_ConditionControlLevel.loader(getMidContext()).PlantID(plantID).load();
			if (conditionControlLevel != null) {
				conditionAtFlatOrPlant = conditionControlLevel.getConditionsAtPlantLevel();
			}
			// 采购组织层面维护的条件
			if ("-".equals(conditionAtFlatOrPlant)) {
				plantID = new Long(0);
			}
		}

		// 介于有效期之间的条件
		EGS_A_A_MS_097_Dtl servicePrice097 = null;
		EGS_A_A_MS_096_Dtl servicePrice096 = null;
		EGS_A_A_MS_095_Dtl servicePrice095 = null;

		Long cfgDate = ERPDateUtil.getNowDateLong();

		// 工厂层面计算服务条件
		if (plantID > 0 && purchasingOrgID > 0 && vendorID > 0) {
			servicePrice097 = EGS_A_A_MS_097_Dtl.loader(getMidContext()).ServiceID(serviceID).PlantID(plantID).PurchasingOrganizationID(purchasingOrgID)
					.VendorID(vendorID).ValidDateFromDate("<=", cfgDate).ValidDateEndDate(">=", cfgDate).load();
			// A plant flagged '+' with no 097 row returns zero without trying wider tables. With
			// '_', the search goes on to 096.
			if (servicePrice097 != null) {
				// The price is the condition value divided by the condition unit quantity, to 10
				// decimals, half-up. Example: value 300 for quantity 4 gives 75. A quantity of 0
				// or less returns the raw value.
				return servicePrice097.getConditionUnitQuantity() > 0
						? servicePrice097.getConditionValue()
								.divide(TypeConvertor.toBigDecimal(servicePrice097.getConditionUnitQuantity()),
										10, BigDecimal.ROUND_HALF_UP)
						: servicePrice097.getConditionValue();
			} else if ("+".equals(conditionAtFlatOrPlant)) {
				return servicePrice;
			}
		}

		// 采购组织层面计算服务条件
		if (purchasingOrgID > 0 && vendorID > 0) {
			servicePrice096 = EGS_A_A_MS_096_Dtl.loader(getMidContext()).ServiceID(serviceID).PurchasingOrganizationID(purchasingOrgID).VendorID(vendorID)
					.ValidDateFromDate("<=", cfgDate).ValidDateEndDate(">=", cfgDate).load();
			if (servicePrice096 != null) {
				return servicePrice096.getConditionUnitQuantity() > 0
						? servicePrice096.getConditionValue()
								.divide(TypeConvertor.toBigDecimal(servicePrice096.getConditionUnitQuantity()),
										10, BigDecimal.ROUND_HALF_UP)
						: servicePrice096.getConditionValue();
			}
		}

		// 集团层面
		servicePrice095 = EGS_A_A_MS_095_Dtl.loader(getMidContext()).ServiceID(serviceID).ValidDateFromDate("<=", cfgDate).ValidDateEndDate(">=", cfgDate)
				.load();
		// Returns zero when no service-level row is valid today.
		if (servicePrice095 == null) {
			return servicePrice;
		}

		return servicePrice095.getConditionUnitQuantity() > 0
				? servicePrice095.getConditionValue()
						.divide(TypeConvertor.toBigDecimal(servicePrice095.getConditionUnitQuantity()), 10,
								BigDecimal.ROUND_HALF_UP)
				: servicePrice095.getConditionValue();
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkServiceInfo() throws Throwable {
		// Finds, from the form metadata, the table that holds the ServiceID field. Any ServiceID
		// value that occurs on more than one row raises an exception. Returns quietly when no
		// table is returned.
		String itemKey = IDLookup.getIDLookup(this.getDocument().getMetaForm()).getTableKeyByFieldKey("ServiceID");
		DataTable dt = this.getDocument().getDataTable(itemKey);
		if(dt == null) {
			return;
		}
		ArrayList<Long> serviceIDList = new ArrayList<Long>();
		for(int i = 0; i < dt.size(); i++) {
			Long serviceID = dt.getLong(i, "ServiceID");
			if(serviceIDList.contains(serviceID)) {
				throw new Exception("\u5b58\u5728\u76f8\u540c\u670d\u52a1\u884c\u6570\u636e");
			}else {
				serviceIDList.add(serviceID);
			}
		}
	}
	
	//根据采购信息记录明细获取评估类型
	public Long getPurInfoRecordValuationType(Long infoRecordOID, int infoType, Long purchasingOrganizationID, Long plantID) throws Throwable {
		// Returns 0 when any key is non-positive or no row with IsDelete 0 matches. The plant must
		// match exactly, with no retry on plant 0.
		Long valuationTypeID = new Long(0);
		if (infoRecordOID <= 0 || purchasingOrganizationID <= 0 || plantID <= 0) {
			return valuationTypeID;
		}
		
		EMM_PurchaseInfoRecordDtl dtl = EMM_PurchaseInfoRecordDtl.loader(getMidContext()).SOID(infoRecordOID)
				.InfoType(infoType).IsDelete(0).PurchasingOrganizationID(purchasingOrganizationID).PlantID(plantID).load();
		if(dtl != null) {
			valuationTypeID = dtl.getValuationTypeID();
		}
		
		return valuationTypeID;
	}
	
	public void checkVendorToPurchasingOrganization(Long vendorID, Long purchasingOrgID) throws Throwable {
		// The vendor must have a row for this organization among its purchasing organization rows.
		// Otherwise the exception message joins code and name for both the vendor and the
		// organization.
		EMM_Vendor_PurchasingOrgDtl vendorPurchasingOrgDtl = EMM_Vendor_PurchasingOrgDtl.loader(_context).SOID(vendorID).PurchasingOrganizationID(purchasingOrgID).load();
		if(vendorPurchasingOrgDtl == null) {
			BK_Vendor vendor = BK_Vendor.load(_context, vendorID);
			String vendorCodeAndName = vendor.getCode() + vendor.getName();
			BK_PurchasingOrganization purchasingOrg = BK_PurchasingOrganization.load(_context, purchasingOrgID);
			String purchasingOrgCodeAndName = purchasingOrg.getCode() + purchasingOrg.getName();
			throw new Exception(vendorCodeAndName + "-" + purchasingOrgCodeAndName + "\u672a\u7ef4\u62a4\u91c7\u8d2d\u89c6\u56fe!");
		}
	}
	
	@FunctionSetValue
	public void afterCopyNew(int mode,int type,int infoType,Long purchasingOrgID,Long plantID) throws Throwable {
		// Type 0 empties all four tables and returns. Any other type keeps only the condition rows
		// of the given organization, plant and info type. Type 1 also adds a validity row when
		// none exists.
		RichDocument rd = getDocument();
		DataTable dtlDt = rd.getDataTable("EMM_PurchaseInfoRecordDtl");
		DataTable validDt = rd.getDataTable("EMM_PurchaseInfoRecordValid");
		DataTable condDt = rd.getDataTable("EMM_PurchaseInfoRecordCondDtl");
		DataTable condLevelDt = rd.getDataTable("EMM_PurchaseInfoRecordScalDtl");
		if (type == 0) {
			dtlDt.clear();
			validDt.clear();
			condDt.clear();
			condLevelDt.clear();
			rd.addDirtyTableFlag("EMM_PurchaseInfoRecordCondDtl");
			rd.addDirtyTableFlag("EMM_PurchaseInfoRecordScalDtl");
			return;
		}

		// 复制视图：过滤出含目标视图的条件计划行表
		for (int i = condDt.size() - 1; i >= 0; i--) {
			// Rows are visited from the end, so deleting row i does not move the rows still to be
			// visited. A row stays only if organization, plant and info type all match.
			if (!condDt.getLong(i, "ItemPurchasingOrgID").equals(purchasingOrgID)
					|| !condDt.getLong(i, "ItemPlantID").equals(plantID)
					|| condDt.getInt(i, "ItemInfoType").intValue() != infoType) {
				condDt.delete(i);
			}
		}
		
		// 复制数量、新视图：存在空的有效期行，补充
		if (type == 1) {
			this.addPurchaseInfoRecordValidIfEmpty();
		}

		// Runs after the optional validity row is added. This gives orphan condition rows a
		// validity row at bookmark 0 to attach to.
		linkCondDtlRowsToValid(condDt, validDt);
		rd.addDirtyTableFlag("EMM_PurchaseInfoRecordCondDtl");
	}
	
	private void linkCondDtlRowsToValid(DataTable condDt, DataTable validTable) throws Throwable {
		// Sets each condition row's POID to the OID of its parent validity row, found through the
		// parent bookmark. A row with no parent (-1) is first attached to bookmark 0.
		if (condDt == null || condDt.size() == 0) {
			return;
		}

		for (int i = 0, n = condDt.size(); i < n; i++) {
			int bookMark = condDt.getParentBookmark(i);

			if (bookMark == -1) {
				bookMark = 0;
				condDt.setParentBookmark(i, bookMark);
			}

			// The bookmark must resolve to a row of the validity table, because its index is used
			// directly to read the OID.
			int rowIndex = DataTableExUtil.getRowIndexByBookmark(validTable, bookMark);
			Long rowOID = validTable.getLong(rowIndex, "OID");

			condDt.setLong(i, "POID", rowOID);
		}
	}
	
	/**
	 * Compares each ordered pair of validity rows that share a POID. The check fails, naming both
	 * sequences, when the other row's start or end falls inside this row's span, ends inclusive.
	 * Example: 1..10 and 10..20 clash on 10; 1..10 and 11..20 pass.
	 */
	private void checkValidityPeriodOverlap() throws Throwable {
		DataTable dataTable = getDocument().getDataTable("EMM_PurchaseInfoRecordValid");
		for(int i = 0; i < dataTable.size(); i++) {
			Long validDateFrom = dataTable.getLong(i, "ValidDateFrom");
			Long validDateEnd = dataTable.getLong(i, "ValidDateEnd");
			Long POID = dataTable.getLong(i, "POID");
			Long validSequence = dataTable.getLong(i, "Sequence");
			for (int j = 0; j < dataTable.size(); j++) {
				Long poid = dataTable.getLong(j, "POID");
				Long sequence = dataTable.getLong(j, "Sequence");
				if(j != i && poid.equals(POID)) {
					Long validDateFromTmp = dataTable.getLong(j, "ValidDateFrom");
					Long validDateEndTmp = dataTable.getLong(j, "ValidDateEnd");
					if(validDateFromTmp >= validDateFrom && validDateFromTmp <= validDateEnd
							|| validDateEndTmp >= validDateFrom && validDateEndTmp <= validDateEnd) {
						throw new Exception("\u91c7\u8d2d\u89c6\u56fe \u7b2c" + TypeConvertor.toString(validSequence)
								+ "\u884c\u548c\u7b2c" + TypeConvertor.toString(sequence)
								+ "\u884c\u7684\u6709\u6548\u671f\u95f4\u91cd\u53e0\uff0c\u8bf7\u4fee\u6b63");
					}
				}
			}
		}
	}
	
	@FunctionSetValue
	public void checkUnitSystem() throws Throwable{
		// Runs only when the purchase unit, purchase quantity and basis quantity are all positive.
		// Both units must share a unit system, and purchase quantity × purchase numerator × basis
		// denominator must equal basis quantity × purchase denominator × basis numerator. Example:
		// 1 × 12 × 1 = 12 × 1 × 1 passes.
		MM_PurchaseInfoRecord purchaseInforecords = MM_PurchaseInfoRecord.parseEntity(_context);
		Long purchaseUnit = purchaseInforecords.getPurchaseUnitID();
		BigDecimal purchaseQuantity = purchaseInforecords.getPurchaseQuantity();
		BigDecimal basisQuantity = purchaseInforecords.getBasisQuantity();
		Long basisUnit = purchaseInforecords.getBasisUnit();
		
		if (purchaseUnit.compareTo(0L)>0 && basisQuantity.compareTo(BigDecimal.ZERO)>0 
				&& purchaseQuantity.compareTo(BigDecimal.ZERO)>0) {
			//取转换单位
			BK_Unit purchaseUnitDtl = BK_Unit.loader(getMidContext()).load(purchaseUnit);
			//取计量单位
			BK_Unit basisUnitDtl = BK_Unit.loader(getMidContext()).load(basisUnit);
			//单位组
			if (purchaseUnitDtl.getUnitSystemID().compareTo(basisUnitDtl.getUnitSystemID()) == 0) {
				BigDecimal quantity_AAMS001 = purchaseInforecords.getPurchaseQuantity();
				BigDecimal quantity_AAMS002 = purchaseInforecords.getBasisQuantity();
				//转换分子
				BigDecimal quantityNumerator_AAMS002 = TypeConvertor.toBigDecimal
						(purchaseUnitDtl.getNumerator());
				//转换分母
				BigDecimal quantityDenominator_AAMS002 = TypeConvertor.toBigDecimal
						(purchaseUnitDtl.getDenominator());
				//计量分子
				BigDecimal quantityNumerator_AAMS001 = TypeConvertor.toBigDecimal
						(basisUnitDtl.getNumerator());
				//计量分母
				BigDecimal quantityDenominator_AAMS001 = TypeConvertor.toBigDecimal
						(basisUnitDtl.getDenominator());
				
				if(quantityNumerator_AAMS002.multiply(quantityDenominator_AAMS001).multiply(quantity_AAMS001)
						.compareTo(quantity_AAMS002.multiply(quantityDenominator_AAMS002).multiply(quantityNumerator_AAMS001))!=0) {
					// A mismatch only sets a document message and does not throw, so saving is not
					// blocked here.
					getDocument().setMessage("转换比例与计量单位不同");
					return;
				}
				
			}else {
				getDocument().setMessage("转换单位不属于同一组");
			}
		}
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public BigDecimal reSetMaUnitBaDeno() throws Throwable {
		
		UnitFormula unitFormula = null;
		// Returns null when no material is set. Otherwise UnitFormula computes the value from the
		// purchase unit, the basis unit, the material and 0.
		MM_PurchaseInfoRecord purchaseInforecords = MM_PurchaseInfoRecord.parseDocument(getDocument());

		Long materialID = purchaseInforecords.getMaterialID();
		if (materialID > 0) {
			unitFormula = new UnitFormula(getMidContext());
			return unitFormula.getMaUnitBaDeno(purchaseInforecords.getPurchaseUnitID(),
					purchaseInforecords.getBasisUnit(), purchaseInforecords.getMaterialID(), 0L);
		}
		return null;
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public BigDecimal reSetMaUnitBaNume() throws Throwable {
		
		UnitFormula unitFormula = null;
		// The numerator counterpart of reSetMaUnitBaDeno, with the same null result when no
		// material is set.
		MM_PurchaseInfoRecord purchaseInforecords = MM_PurchaseInfoRecord.parseDocument(getDocument());

		Long materialID = purchaseInforecords.getMaterialID();
		if (materialID > 0) {
			unitFormula = new UnitFormula(getMidContext());
			return unitFormula.getMaUnitBaNume(purchaseInforecords.getPurchaseUnitID(),
					purchaseInforecords.getBasisUnit(), purchaseInforecords.getMaterialID(), 0L);
		}
		return null;
	}
	
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setConditionValue() throws Throwable{
		
		// Does nothing unless IsPurchase_NODB4Other is non-zero. For each validity row matching
		// the head's organization, plant and info type, each condition row under it takes as its
		// NetPrice the ScalePrice of the first scale row that fastFilter returns for it.
		MM_PurchaseInfoRecord purchaserecord = MM_PurchaseInfoRecord.parseEntity(getMidContext());

		if (purchaserecord.getIsPurchase_NODB4Other()==0) {
			return;
		}
		
		List<EMM_PurchaseInfoRecordValid> validList = EntityUtil.filter(purchaserecord.emm_purchaseInfoRecordValids(), EntityUtil.toMap(
				 "ValidPurchasingOrgID", purchaserecord.getHeadPurchasingOrganizationID_NODB4Other(),
				 "ValidPlantID", purchaserecord.getHeadPlantID_NODB4Other(),
				 "ValidInfoType", purchaserecord.getHeadInfoType_NODB4Other()
				));
		
		if (validList==null||validList.size()==0) {
			return;
		}

		RichDocument richDocument = getRichDocument();
		DataTable CondDtl = richDocument.getDataTable("EMM_PurchaseInfoRecordCondDtl");
		DataTable RateDtl = richDocument.getDataTable("EMM_PurchaseInfoRecordScalDtl");
		// Returns before touching any row when there are no scale rows. Condition rows without
		// scale rows keep their NetPrice.
		if (RateDtl==null||RateDtl.size()==0) {
			return;
		}

		for(EMM_PurchaseInfoRecordValid validrow:validList){
			
			int[] rows = CondDtl.fastFilter("POID", validrow.getOID());
			for (int row = 0; row < rows.length; row++) {
				int[] sonrows = RateDtl.fastFilter("POID", CondDtl.getLong(rows[row], "OID"));
				if(sonrows.length>0){
					CondDtl.setObject(rows[row], "NetPrice", RateDtl.getObject(sonrows[0], "ScalePrice"));
				}
			}
		}

		return ;
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setCurrentCondDtlValue() throws Throwable{
		
		// Works on the current scale row. When it is the first row fastFilter returns for its
		// POID, its ScalePrice is written into NetPrice of the parent condition row at
		// parentBookmark, through setValueNoChanged. This keeps NetPrice in line with
		// setConditionValue.
		RichDocument richDocument = getMidContext().getRichDocument();
   
		DataTable scalDtlTable_current = richDocument.getDataTable("EMM_PurchaseInfoRecordScalDtl");

		int parentBookmark=scalDtlTable_current.getParentBookmark();
		Long poid=scalDtlTable_current.getLong("POID");
	    Long oid=scalDtlTable_current.getLong("OID");
	  
	   // The filter uses the current row's own POID, so the current row is among the results.
	   int result= scalDtlTable_current.fastFilter("POID",poid)[0];
	   Long scal_oid=scalDtlTable_current.getLong(result,"OID");
	   
	   if(oid.equals(scal_oid)){
		   
		   richDocument.setValueNoChanged(getMidContext(), "NetPrice", parentBookmark, scalDtlTable_current.getObject("ScalePrice"), false);
		   
	   }
	   
       return ;
	}
	
}
