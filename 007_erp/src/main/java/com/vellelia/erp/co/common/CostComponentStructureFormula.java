/*
 * Maps cost elements or accounts to cost components of one cost component structure. It matches
 * the element's use code against code ranges defined for the structure under the controlling
 * area's chart of accounts. The constructor loads the components and ranges once, and later
 * lookups share a result cache, so each instance serves one structure and context. Helpers return
 * a component's name or position, find the position for the account a material's transaction key
 * rule gives, and publish component names as numbered caption parameters.
 */
package com.vellelia.erp.co.common;

import com.vellelia.erp.basis.integration.transrule.TransactionKeyRule;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.ECO_CostCompCostElement;
import com.vellelia.erp.billentity.ECO_CostComponent;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.co.Constant4ML;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.List;

public class CostComponentStructureFormula {
	private RichDocumentContext context;
	private Long structureID;
	private Long accountChartID;
	/**
	 * Result cache for both lookups, keyed either by the element ID alone or by the element ID and
	 * origin group joined with an underscore. Zero results are cached too.
	 */
	private HashMap<String, Long> componentIDByCode;
	private HashMap<Long, ECO_CostComponent> componentsByOID;
	/**
	 * Ranges sorted by start code, which the scan in GetComponentIDByCode relies on to stop early.
	 * Stays null when the structure has no components.
	 */
	private List<ECO_CostCompCostElement> costCompCostElements;
	/**
	 * Position found by GetIsMaterialNo. Once positive, it is returned for every later call,
	 * whatever material is passed.
	 */
	private int cachedLocationNo = 0;

	public CostComponentStructureFormula(RichDocumentContext _context, Long costCompStructID, Long contrAreaID)
			throws Throwable {
		context = _context;
		structureID = costCompStructID;
		accountChartID = BK_ControllingArea.load(context, contrAreaID).getAccountChartID();
		loadComponents();
	}

	private void loadComponents() throws Throwable {
		componentIDByCode = new HashMap<String, Long>();
		componentsByOID = new HashMap<Long, ECO_CostComponent>();
		List<ECO_CostComponent> costCompList = ECO_CostComponent.loader(context).CostCompStructureID(structureID)
				.orderBy("LocationNo").loadList();

		if (costCompList == null || costCompList.size() <= 0) {
			return;
		}

		for (ECO_CostComponent costComp : costCompList) {
			Long key = costComp.getOID();
			componentsByOID.put(key, costComp);
		}

		// Loads only the ranges for this structure's components under the controlling area's chart
		// of accounts.
		SqlString sqlString = new SqlString();
		sqlString.append("Select * from ", "ECO_CostCompCostElement", " Where ", "AccountChartID", " =").appendPara(accountChartID).append(" and ", "SOID", " in (Select ", "OID", " from ", "ECO_CostComponent", " Where ", "CostCompStructureID", " =").appendPara(structureID).append(") Order by ", "FromCodeRange");
		DataTable dt = context.getResultSet(sqlString);
		this.costCompCostElements = ECO_CostCompCostElement.parseRowset(context, dt);
	}

	/**
	 * Passes origin group 0, so only ranges without a group can match. A miss is cached as 0, so
	 * later calls for the same element skip the database. With mustExist, a 0 result becomes an
	 * error naming the element or account.
	 */
	public Long GetComponentIDByCostEle(Long costElementID, boolean mustExist) throws Throwable {
		Long componentID = 0L;

		String key = TypeConvertor.toString(costElementID);

		if (componentIDByCode.containsKey(key)) {
			componentID = componentIDByCode.get(key);
		} else {
			String useCode = getUseCode(costElementID);
			if (!StringUtil.isBlankOrNull(useCode)) {
				componentID = GetComponentIDByCode(useCode, 0L);
			}
			componentIDByCode.put(key, componentID);
		}

		if (componentID == 0 && mustExist) {
			throw new ERPException(context.getEnv(), getCostElementErrorMsg(costElementID));
		}
		return componentID;
	}

	/**
	 * Scans ranges in start order and skips rows for another origin group. A blank end means a
	 * single code, and a blank start takes the end. A match on a group-specific row returns at
	 * once. A match on a groupless row also returns, unless an origin group was requested; then it
	 * is kept as a fallback while the scan continues. Example: group 3 and code 4100, checked
	 * against groupless 4000-4999 and then group-3 4100-4199, yields the second row's component.
	 */
	public Long GetComponentIDByCode(String code, Long originGroupID) throws Throwable {
		Long componentID = 0L;
		if (costCompCostElements == null || costCompCostElements.size() <= 0) {
			return componentID;
		}

		for (ECO_CostCompCostElement item : costCompCostElements) {
			String fromCodeRange = item.getFromCodeRange();
			String toCodeRange = item.getToCodeRange();
			Long groupID = item.getOriginalGroupID();
			if (groupID > 0 && originGroupID.compareTo(groupID) != 0) {
				continue;
			}

			if (StringUtil.isBlankOrNull(toCodeRange)) {
				toCodeRange = fromCodeRange;
			}
			boolean blankFrom = StringUtil.isBlankOrNull(fromCodeRange);
			if (blankFrom) {
				fromCodeRange = toCodeRange;
			}

			// Later rows start even higher, so nothing further can match. The fallback found so
			// far is returned. A blank start sorts first and does not bound later rows.
			if (code.compareTo(fromCodeRange) < 0) {
				if (blankFrom) {
					continue;
				}
				return componentID;
			}

			if (code.compareTo(toCodeRange) <= 0) {
				componentID = item.getSOID();

				if (groupID > 0) {
					return componentID;
				}

				if (groupID <= 0 && originGroupID > 0) {
					continue;
				} else {
					return componentID;
				}
			}
		}

		return componentID;
	}

	/**
	 * Tries the ID as a cost element first and then as an account. Returns empty when neither
	 * exists, which callers treat as no match.
	 */
	private String getUseCode(Long objectID) throws Throwable {
		String useCode = "";

		ECO_CostElement costEle = ECO_CostElement.loader(context).OID(objectID).load();
		if (costEle != null) {
			useCode = costEle.getUseCode();
			return useCode;
		}
		BK_Account account = BK_Account.loader(context).OID(objectID).load();
		if (account != null) {
			useCode = account.getUseCode();
			return useCode;
		}

		return useCode;
	}

	public String GetComponentNameByID(Long componentID) throws Throwable {
		String name = "";
		if (componentsByOID.containsKey(componentID)) {
			name = componentsByOID.get(componentID).getName();
		}
		return name;
	}

	public int GetLocationNoByComponentID(Long componentID) throws Throwable {
		int locationNo = -1;
		if (componentsByOID.containsKey(componentID)) {
			locationNo = componentsByOID.get(componentID).getLocationNo();
		}
		return locationNo;
	}

	/**
	 * Position of the component for the account that the transaction key rule gives for the
	 * material and valuation area. Returns 0 when the structure has no components. A non-positive
	 * result is not cached, so the lookup repeats on later calls. When no account is found, the
	 * component stays 0 and the position lookup runs on 0.
	 */
	public int GetIsMaterialNo(Long valuationAreaID, Long materialID) throws Throwable {
		if (cachedLocationNo > 0 || componentsByOID == null || componentsByOID.size() <= 0) {
			return cachedLocationNo;
		}

		if (structureID <= 0) {
			return -1;
		}

		EntityContextAction ctx = new EntityContextAction(context);
		TransactionKeyRule transactionKeyRule = new TransactionKeyRule(ctx.getMidContext(), "GBB", 0L, materialID,
				valuationAreaID, 0L, "", "VBR", 1);
		Long accountID = transactionKeyRule.getAccountIDNotNull("");
		Long componentID = 0L;
		if (accountID > 0) {
			BK_Account account = BK_Account.load(context, accountID);
			String useCode = account.getUseCode();
			String name = account.getName();

			componentID = GetComponentIDByMaterial(materialID, valuationAreaID, accountID, false);
			if (componentID <= 0) {
				MessageFacade.throwException("COSTCOMPONENTSTRUCTUREFORMULA005",
						new Object[] { useCode + "  " + name });
			}
		}
		cachedLocationNo = GetLocationNoByComponentID(componentID);
		return cachedLocationNo;
	}

	/**
	 * Falls back to the cost element message with the raw ID when the ID is neither a cost element
	 * nor an account.
	 */
	private String getCostElementErrorMsg(Long objectID) throws Throwable {
		String errMsg = "";

		ECO_CostElement costEle = ECO_CostElement.loader(context).OID(objectID).load();
		if (costEle != null) {
			errMsg = MessageFacade.getMsgContent("COSTCOMPONENTSTRUCTUREFORMULA002",
					new Object[] { costEle.getUseCode() });
			return errMsg;
		}
		BK_Account account = BK_Account.loader(context).OID(objectID).load();
		if (account != null) {
			errMsg = MessageFacade.getMsgContent("COSTCOMPONENTSTRUCTUREFORMULA003",
					new Object[] { account.getUseCode() });
			return errMsg;
		}

		errMsg = MessageFacade.getMsgContent("COSTCOMPONENTSTRUCTUREFORMULA002",
				new Object[] { objectID });
		return errMsg;
	}

	/**
	 * Works like the cost element lookup, but first reads the material's origin group in that
	 * valuation area with valuation type 0, so group-specific ranges can win. The cache key
	 * includes the group, e.g. "812_3".
	 */
	public Long GetComponentIDByMaterial(Long materialID, Long valuationAreaID, Long costObjectID, boolean mustExist)
			throws Throwable {
		Long componentID = 0L;

		Long originGroupID = 0L;
		EGS_MaterialValuationArea mvArea = EGS_MaterialValuationArea.loader(context).SOID(materialID)
				.ValuationAreaID(valuationAreaID).GlobalValuationTypeID(0L).load();
		if (mvArea != null) {
			originGroupID = mvArea.getOriginGroupID();
		}

		String key = costObjectID + "_" + originGroupID;
		if (componentIDByCode.containsKey(key)) {
			componentID = componentIDByCode.get(key);
		} else {
			String useCode = getUseCode(costObjectID);
			if (!StringUtil.isBlankOrNull(useCode)) {
				componentID = GetComponentIDByCode(useCode, originGroupID);
			}
			componentIDByCode.put(key, componentID);
		}

		if (componentID == 0 && mustExist) {
			throw new ERPException(context.getEnv(), getCostElementErrorMsg(costObjectID));
		}

		return componentID;
	}

	/**
	 * Captions are numbered by list order starting at 1, not by the stored LocationNo. All 20
	 * parameters are set on each call: those beyond the component count get null, and components
	 * after the twentieth are dropped.
	 */
	public void setParaForCostCompCaption() throws Throwable {
		List<ECO_CostComponent> CostCompList = ECO_CostComponent.loader(this.context).CostCompStructureID(structureID)
				.orderBy("LocationNo").loadList();
		HashMap<Integer, String> captionMap = new HashMap<Integer, String>();
		Integer locationKey = new Integer(0);
		for (ECO_CostComponent costComponent : CostCompList) {
			locationKey = locationKey + 1;
			captionMap.put(locationKey, costComponent.getName());
		}
		for (int i = 1; i <= 20; i++) {
			String locationName = null;
			if (captionMap.containsKey(i)) {
				locationName = captionMap.get(i);
			}
			context.setPara(Constant4ML.COSTCOMPCAPTION + i, locationName);
		}

	}
}
