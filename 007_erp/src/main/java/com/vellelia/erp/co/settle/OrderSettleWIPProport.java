/*
 * Turns the detail rows of a WIP voucher into a flat map of per-period money and quantities, keyed
 * by fiscal year, plant, activity type and material. Callers first set the entity context and then
 * the year and plant through setOrderSettleWIPProportEnv, because loading uses the plant and every
 * key starts with the year and plant. genWIPProport then builds the map from either an in-memory
 * voucher or rows loaded by SOID. The rows it used stay reachable as a list through
 * getVoucherDtlList, and one by key through pGetVoucherDtl.
 */
package com.vellelia.erp.co.settle;

import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.CO_WIPVoucher;
import com.vellelia.erp.billentity.ECO_WIPVoucherDtl;
import com.vellelia.erp.billentity.EGS_COACAssignCpyCodeDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class OrderSettleWIPProport {

	private EntityContextAction entityContext = null;
	private Long plantID;
	private int fiscalYear;
	private Long controllingAreaID;
	/**
	 * Maps the plain key (no type suffix) to its detail row. It is filled by buildWIPProport and
	 * never cleared, so rows from an earlier call stay reachable unless a later row with the same
	 * key replaces them.
	 */
	HashMap<String, ECO_WIPVoucherDtl> voucherDtlMap = new HashMap<String, ECO_WIPVoucherDtl>();
	/**
	 * The last list loaded or taken by buildWIPProport, and null until genWIPProport runs.
	 */
	public List<ECO_WIPVoucherDtl> voucherDtls;
	
	public void setEntityCntext(EntityContextAction eContext) {
		entityContext = eContext;
	}
	
	public ECO_WIPVoucherDtl pGetVoucherDtl(String useKey) {
		return voucherDtlMap.get(useKey);
	}
	
	public List<ECO_WIPVoucherDtl> getVoucherDtlList() {
		return voucherDtls;
	}

	/**
	 * Must run before genWIPProport and before any key is built, since the plant is loaded from
	 * plantID and every key begins with the fiscal year and plant.
	 */
	public void setOrderSettleWIPProportEnv(Long plantID, Long cArea, int fiscalYear, int fiscalPeriod) {
		this.fiscalYear = fiscalYear;
		this.plantID = plantID;
		this.controllingAreaID = cArea;
	}
	
	/**
	 * Loads from the database the detail rows whose SOID is wvID.
	 */
	public HashMap<String, BigDecimal> genWIPProport(Long wvID) throws Throwable {
		return buildWIPProport(null, wvID);
	}
	
	/**
	 * Uses the rows already held on the in-memory voucher; the 0L SOID plays no part on this path.
	 */
	public HashMap<String, BigDecimal> genWIPProport(CO_WIPVoucher wipVoucher) throws Throwable {
		return buildWIPProport(wipVoucher, 0L);
	}
	private HashMap<String, BigDecimal> buildWIPProport(CO_WIPVoucher wipVoucher, Long SOID) throws Throwable {
		Long companyCodeID = BK_Plant.load(entityContext.getMidContext(), this.plantID).getCompanyCodeID();
		// A missing or non-positive controlling area is looked up from the company-code assignment
		// of the plant's company code.
		if (this.controllingAreaID == null || this.controllingAreaID <= 0L) {
			controllingAreaID = EGS_COACAssignCpyCodeDtl.loader(entityContext.getMidContext())
					.CompanyCodeID(companyCodeID).load().getControllingAreaID();
		}
		List<ECO_WIPVoucherDtl> voucherDtls = null;
		if (wipVoucher != null) {
			voucherDtls = wipVoucher.eco_wIPVoucherDtls();
		} else {
			// Sorted by object type, material, activity type and fiscal year. Rows that share
			// activity type and material produce the same key, so the last of them in this order
			// wins in both maps.
			voucherDtls = ECO_WIPVoucherDtl.loader(entityContext.getMidContext()).SOID(SOID).orderBy("ObjectType")
					.orderBy("MaterialID").orderBy("ActivityTypeID")
					.orderBy("FiscalYear")
					.loadList();
		}
		this.voucherDtls = voucherDtls;
		HashMap<String, BigDecimal> result = new HashMap<String, BigDecimal>();
		if (voucherDtls != null && voucherDtls.size() > 0) {
			String key, keyQuantity, keyWIPChangeQuantity, keyIssued, keyMoney;
			// Each row gets a plain key for voucherDtlMap and typed keys for result, with the
			// period number appended directly. For example, year 1, plant 10, activity 3, material
			// 42 and period 7 give "1-10-3-42-WIPMoney7".
			for (ECO_WIPVoucherDtl voucherDtl : voucherDtls) {
				key = pGetWIPVoucherDtlMatActKey(voucherDtl, null);
				voucherDtlMap.put(key, voucherDtl);
				
				// Reset for each row, so the running sum never mixes rows.
				BigDecimal totalWIPQuantity = BigDecimal.ZERO;
				keyQuantity = pGetWIPVoucherDtlMatActKey(voucherDtl, "WIPQuantity");
				keyWIPChangeQuantity = pGetWIPVoucherDtlMatActKey(voucherDtl, "WIPChangeQuantity");
				// 累计已发量key
				keyIssued = pGetWIPVoucherDtlMatActKey(voucherDtl, "IssueProcessQuantity");
				keyMoney = pGetWIPVoucherDtlMatActKey(voucherDtl, "WIPMoney");
				result.put(keyIssued, voucherDtl.getIssueProcessQuantity());
				// Periods 1 to 12 are read from the numbered fields WIPMoney1 to 12, WIPQuantity1
				// to 12 and WIPChangeQuantity1 to 12.
				for (int k = 1; k <= 12; k++) {
					String period = TypeConvertor.toString(k);
					BigDecimal wipMoney = TypeConvertor.toBigDecimal(voucherDtl.valueByFieldKey("WIPMoney" + Integer.toString(k)));
					result.put(keyMoney + period, wipMoney);
					BigDecimal wipQuantity = TypeConvertor.toBigDecimal(voucherDtl.valueByFieldKey("WIPQuantity" + Integer.toString(k)));
					BigDecimal wipChangeQuantity = TypeConvertor.toBigDecimal(voucherDtl.valueByFieldKey("WIPChangeQuantity" + Integer.toString(k)));
					totalWIPQuantity = totalWIPQuantity.add(wipQuantity);
					result.put(keyWIPChangeQuantity + period, wipChangeQuantity);
					// Stores the cumulative quantity up to this period rather than the period's
					// own value: period values 5, 3, 0 are stored as 5, 8, 8. Money and change
					// quantity are stored per period as read.
					result.put(keyQuantity + period, totalWIPQuantity);
				}
			}
		}
		return result;
	}
	
	/**
	 * Builds "year-plant-activityType-material" and appends "-type" when type is non-empty. Null
	 * IDs appear as the text "null" through String.valueOf.
	 */
	public String pGetWIPVoucherDtlMatActKey(ECO_WIPVoucherDtl voucherDtl, String type) throws Throwable {
		String str = null;
		String concatStr = "-";
		String key = String.valueOf(this.fiscalYear) + concatStr + 
				String.valueOf(plantID) + concatStr +
				String.valueOf(voucherDtl.getActivityTypeID()) + concatStr +
				String.valueOf(voucherDtl.getMaterialID()); 
		if (!StringUtil.isEmptyStr(type)) {
			key += concatStr + type;
		}
		return key;
	}
	
	/**
	 * Produces the same key as the row-based overload from separate IDs, so entries in the
	 * genWIPProport map and voucherDtlMap can be found without holding a row.
	 */
	public String pGetWIPVoucherDtlMatActKey(Long activityTypeID, Long materialID, String type) {
		String str = null;
		String concatStr = "-";
		String key = String.valueOf(this.fiscalYear) + concatStr + 
				String.valueOf(plantID) + concatStr +
				String.valueOf(activityTypeID) + concatStr + 
				String.valueOf(materialID); 
		if (!StringUtil.isEmptyStr(type)) {
			key += concatStr + type;
		}
		return key;
	}
	
	/**
	 * 当期在制品数量与累计已发量不同时返回true
	 */
	public boolean isCurPeriodConsume(ECO_WIPVoucherDtl voucherDtl, int fiscalPeriod) throws Throwable {
		// Reads the period's own WIPQuantity field from the row, not the cumulative value
		// buildWIPProport stores. compareTo ignores scale, so 5.0 against 5.00 counts as equal and
		// returns false.
		BigDecimal beforeIssuedTotal = voucherDtl.getIssueProcessQuantity();
		String keyMatActQuantity = "WIPQuantity" + TypeConvertor.toString(fiscalPeriod);
		BigDecimal matActQuantity = (BigDecimal)voucherDtl.valueByFieldKey(keyMatActQuantity);
		if (matActQuantity.compareTo(beforeIssuedTotal) == 0) {
			return false;
		}
		return true;
	}
	
}
