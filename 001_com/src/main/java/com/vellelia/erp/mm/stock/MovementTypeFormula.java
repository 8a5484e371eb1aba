/*
 * Answers movement-type questions for forms and formulas by loading MoveType or EMM_MoveType
 * records through the mid context and reading their child rows: follow-up movement types keyed by
 * a function code, stock types per direction, and field selections per special identity. Most
 * lookups return 0, "_" or "" for an ID at or below zero instead of loading anything. A static map
 * from special identity codes to display labels is filled in the constructor and read by
 * getSpecialIdentity4MoveType. Two import methods copy staging-table rows into movement type child
 * rows and save the movement type once per staging row.
 */
package com.vellelia.erp.mm.stock;

import com.vellelia.erp.billentity.EMM_FieldSelection;
import com.vellelia.erp.billentity.EMM_FollowMovementTypes;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_MoveTypeControl4QM;
import com.vellelia.erp.billentity.EMM_MoveType_StockType;
import com.vellelia.erp.billentity.MM_FCode4MovementType;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.UserException;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;

public class MovementTypeFormula extends EntityContextAction {

	/**
	 * Function codes passed to the MM_FCode4MovementType loader to pick which follow-up movement
	 * type row to read; they must match Code values stored in that table.
	 */
	private static final String ST = "ST";
	private static final String RL = "RL";
	private static final String WERE = "WERE";
	private static final String SF = "SF";
	private static final String UL = "UL";
	private static final String CCWE = "CCWE";
	private static final String WEUB = "WEUB";
	private static final String SSR = "SSR";
	private static final String RETOURE_KONSI = "RETOURE_KONSI";

	/**
	 * Column name of the movement type code in both staging tables; each import loads the MoveType
	 * by this column.
	 */
	private static final String moveTypeCode = "moveTypeCode";

	public MovementTypeFormula(RichDocumentContext _context) {
		super(_context);

		// The map is static and shared by all instances, so each construction rewrites the same
		// nine code-to-label entries; a code not put here reads back as null in
		// getSpecialIdentity4MoveType.
		SpecialIdentityMap.put("_", "无");
		SpecialIdentityMap.put("E", "E-销售订单库存");
		SpecialIdentityMap.put("K", "K-供应商寄售库存");
		SpecialIdentityMap.put("O", "O-外协分包库存");
		SpecialIdentityMap.put("Q", "Q-项目库存");
		SpecialIdentityMap.put("M", "M-供应商可退回的包装");
		SpecialIdentityMap.put("W", "W-客户方寄售");
		SpecialIdentityMap.put("V", "V-客户处可回收包装");
		SpecialIdentityMap.put("T", "T-在途库存");

	}

	// 根据移动类型查询SF的移动类型ID
	public Long getSFMoveTypeID2(Long _moveTypeID) throws Throwable {
		// Reads the SF follow-up from the type's own follow rows filtered by FCode; zero matches
		// and several matches both raise a UserException, so only a single configured SF row
		// yields an ID.
		if (_moveTypeID <= 0)
			return Long.valueOf(0);
		MoveType moveType = MoveType.load(this.getMidContext(), _moveTypeID);
		MM_FCode4MovementType fcode = MM_FCode4MovementType.loader(this.getMidContext()).Code(SF).loadNotNull();
		List<EMM_FollowMovementTypes> bills = moveType.emm_followMovementTypess("FCode", fcode.getID());
		if (bills != null && bills.size() == 1) {
			return bills.get(0).getFollowMoveTypeID();
		} else {
			throw new UserException(-1, "不能确定移动类型 " + moveType.getCode() + " 的后续SF的移动类型");
		}
	}

	// 根据移动类型查询SF的移动类型ID
	public Long getSFMoveTypeID(Long _moveTypeID) throws Throwable {
		if (_moveTypeID <= 0)
			return Long.valueOf(0);
		EMM_MoveType originalMoveType = EMM_MoveType.load(this.getMidContext(), _moveTypeID);
		MM_FCode4MovementType fcode = MM_FCode4MovementType.loader(this.getMidContext()).Code(SF).loadNotNull();
		// Unlike getSFMoveTypeID2, this searches the other way: it finds SF follow rows whose
		// FollowMoveTypeID is the given type, so each row's SOID is a movement type that lists
		// this one as its SF follow-up.
		List<EMM_FollowMovementTypes> followMoveTypes = EMM_FollowMovementTypes.loader(this.getMidContext())
				.FollowMoveTypeID(_moveTypeID).FCode(fcode.getID()).loadList();
		if (followMoveTypes == null || followMoveTypes.size() == 0) {
			throw new UserException(-1, "找不到移动类型其后续SF的移动类型为 " + originalMoveType.getCode());
		} else {
			// 有多个SF的移动类型,判断是不是原来移动类型冲销方向和原来一样的移动类型
			for (EMM_FollowMovementTypes followmovType : followMoveTypes) {
				// The first owner whose reversal flag equals the original's wins, so with several
				// matches list order decides; if none match, the same exception as for an empty
				// list is thrown.
				EMM_MoveType followType = EMM_MoveType.load(this.getMidContext(), followmovType.getSOID());
				if (followType.getIsReversalMoveType() == originalMoveType.getIsReversalMoveType()) {
					return followType.getOID();
				}
			}
			throw new UserException(-1, "找不到移动类型其后续SF的移动类型为 " + originalMoveType.getCode());
		}
	}

	public int getStockTypeByMoveTypeID(Long _moveTypeID) throws Throwable {
		if (_moveTypeID <= 0)
			return 0;
		MoveType moveType = MoveType.load(this.getMidContext(), _moveTypeID);
		// Uses the type's own direction; the two-argument overload then loads the type again.
		return getStockTypeByMoveTypeID(_moveTypeID, moveType.getDirection());
	}

	public int getStockTypeByMoveTypeID(Long _moveTypeID, int _direction) throws Throwable {
		if (_moveTypeID <= 0)
			return 0;
		MoveType moveType = MoveType.load(this.getMidContext(), _moveTypeID);
		// Only the first stock type row for the direction is used, so rows for that direction
		// holding stock types [2, 5] give 2; no row gives 0.
		List<EMM_MoveType_StockType> moveTypeStockTypes = moveType.emm_moveType_StockTypes("BillDirection", _direction);
		if (moveTypeStockTypes == null || moveTypeStockTypes.size() == 0)
			return 0;
		else
			return moveTypeStockTypes.get(0).getStockType();
	}

	public Long getReverseMoveTypeID(Long _moveTypeID) throws Throwable {
		// Like the other code-specific getters below, this delegates to loadFollowMoveTypeID, so
		// an unconfigured follow-up returns 0 instead of throwing as the SF lookups do.
		return this.loadFollowMoveTypeID(_moveTypeID, ST);
	}

	public int getDirection(Long _moveType) throws Throwable {
		MoveType moveType = MoveType.load(this.getMidContext(), _moveType);
		return moveType.getDirection();
	}

	public String getGRBlockedStock(Long _moveType) throws Throwable {
		// Only exactly zero short-circuits; a negative ID is passed on to MoveType.load.
		if (_moveType == 0)
			return "_";
		MoveType moveType = MoveType.load(this.getMidContext(), _moveType);
		return moveType.getGRBlockedStock();
	}

	public int getReversal(Long _moveType) throws Throwable {
		// There is no ID guard here, unlike most methods, so callers must pass a loadable ID.
		MoveType moveType = MoveType.load(this.getMidContext(), _moveType);
		return moveType.getIsReversalMoveType();
	}

	public Long getReturnDeliveryMoveTypeID(Long _moveTypeID) throws Throwable {
		return this.loadFollowMoveTypeID(_moveTypeID, RL);
	}

	// 收货用
	public Long getWEREMoveTypeID(Long _moveTypeID) throws Throwable {
		return this.loadFollowMoveTypeID(_moveTypeID, WERE);
	}

	// 外协分包库存收货用
	public Long getCCWEMoveTypeID(Long _moveTypeID) throws Throwable {
		return this.loadFollowMoveTypeID(_moveTypeID, CCWE);
	}

	// 外协分包库存无价值收货用
	public Long getWEUBMoveTypeID(Long _moveTypeID) throws Throwable {
		return this.loadFollowMoveTypeID(_moveTypeID, WEUB);
	}

	// 装运用
	public Long getSSRMoveTypeID(Long _moveTypeID) throws Throwable {
		return this.loadFollowMoveTypeID(_moveTypeID, SSR);
	}

	public Long getRETOURE_KONSIMoveTypeID(Long _moveTypeID) throws Throwable {
		return this.loadFollowMoveTypeID(_moveTypeID, RETOURE_KONSI);
	}

	private Long loadFollowMoveTypeID(Long _moveTypeID, String _fcode) throws Throwable {
		if (_moveTypeID <= 0)
			return Long.valueOf(0);
		// The function code row is looked up first, then a follow row is matched on owner SOID and
		// that code's ID; a null result means no follow-up is configured and gives 0.
		MM_FCode4MovementType fcode = MM_FCode4MovementType.loader(this.getMidContext()).Code(_fcode).loadNotNull();
		EMM_FollowMovementTypes followMovementType = EMM_FollowMovementTypes.loader(this.getMidContext())
				.SOID(_moveTypeID).FCode(fcode.getID()).load();
		if (followMovementType == null)
			return 0L;
		else
			return followMovementType.getFollowMoveTypeID();
	}

	public String getDefaultSpecialIdentityByMoveTypeID(Long _moveTypeID) throws Throwable {
		if (_moveTypeID <= 0)
			return "_";
		MoveType moveType = MoveType.load(this.getMidContext(), _moveTypeID);
		List<EMM_FieldSelection> fieldSeslects = moveType.emm_fieldSelections();
		// No field selections at all gives "_"; otherwise a row picked by filtering on "_" is
		// preferred, and failing that the first row's identity is returned, so rows [K, E] give K.
		if (fieldSeslects == null || 0 >= fieldSeslects.size())
			return "_";
		List<EMM_FieldSelection> filteredFieldSeslects = EntityUtil.filter(fieldSeslects, "SpecialIdentity", "_");
		if (filteredFieldSeslects != null && 0 < filteredFieldSeslects.size())
			return filteredFieldSeslects.get(0).getSpecialIdentity();
		return fieldSeslects.get(0).getSpecialIdentity();
	}

	// 根据fieldKey取移动类型字段范围菜单字段值
	public int getFieldSelectionByMoveTypeID(Long _moveTypeID, String _specialIdentity, String _fieldKey)
			throws Throwable {
		if (_moveTypeID <= 0)
			return -999;
		MoveType moveType = MoveType.load(this.getMidContext(), _moveTypeID);
		List<EMM_FieldSelection> fieldSeslects = moveType.emm_fieldSelections();
		// A type whose only field selection has identity "_" ignores _specialIdentity and returns
		// that row's value for _fieldKey.
		if (fieldSeslects.size() == 1 && fieldSeslects.get(0).getSpecialIdentity().equalsIgnoreCase("_")) {
			//当前移动类型没有SepcialIdentity 就是默认有权限的
			return TypeConvertor.toInteger(fieldSeslects.get(0).valueByFieldKey(_fieldKey));
		}
		List<EMM_FieldSelection> filteredFieldSeslects = moveType.emm_fieldSelections("SpecialIdentity",
				_specialIdentity);
		// Otherwise exactly one row matching the identity with AllowUse 1 must exist; none, or two
		// or more, give the sentinel -999, the same value returned for an ID at or below zero.
		List<EMM_FieldSelection> allowUserFieldSeslects = EntityUtil.filter(filteredFieldSeslects, "AllowUse",
				1);
		if (allowUserFieldSeslects == null || allowUserFieldSeslects.size() != 1)
			return -999;
		return TypeConvertor.toInteger(allowUserFieldSeslects.get(0).valueByFieldKey(_fieldKey));
	}

	// 描述
	public String displayMoveTypeTextData(Long _moveTypeID, String _SpecialIdentity) throws Throwable {
		if (_moveTypeID <= 0)
			return "";
		EMM_MoveType moveType = EMM_MoveType.loader(this.getMidContext()).OID(_moveTypeID).load();
		String code = moveType.getCode();
		String disText = "";
		EMM_FieldSelection fieldSelection = EMM_FieldSelection.loader(this.getMidContext())
				.SOID(_moveTypeID).SpecialIdentity(_SpecialIdentity).load();
		// Falls back to the move type's name when no field selection exists for this identity, so
		// code 101 with no row gives "101 " followed by the name.
		if (fieldSelection == null) {
			disText = moveType.getName();
		} else {
			disText = fieldSelection.getMoveTypeText();
		}
		return code + " " + disText;
	}

	// 获取到SAPCode
	public String getMoveTypeSapCode(Long _moveTypeID) throws Throwable {
		if (_moveTypeID <= 0)
			return "";
		EMM_MoveType moveType = EMM_MoveType.loader(this.getMidContext()).OID(_moveTypeID).load();
		return moveType.getMoveTypeInnerCode();
	}

	public void importT156Q() throws Throwable {
		SqlString sql1 = new SqlString();
		// Rows come ordered by code, so all rows for one movement type are handled in sequence,
		// each loading and saving that type again.
		sql1.append("Select * from emm_movetypesapdata_t156q order by moveTypeCode");
		DataTable dataTable = this.getMidContext().getResultSet(sql1);
		for (int i = 0, size = dataTable.size(); i < size; i++) {
			MoveType moveType = MoveType.loader(this.getMidContext())
					.Code(dataTable.getString(i, moveTypeCode)).load();
			
			String specialIdentity = dataTable.getString(i, "SpecialIdentity");
			String movementIndicator4QM = dataTable.getString(i, "MovementIndicator");
			String receiptIndicator4QM = dataTable.getString(i, "ReceivingIndicator");
			String consumptionIndicator4QM = dataTable.getString(i, "consumeIndicator");

			Map<String, Object> filterMap = EntityUtil.toMap("SpecialStockIndicator4QM", specialIdentity, 
					"MovementIndicator4QM",movementIndicator4QM, "ReceiptIndicator4QM", receiptIndicator4QM, 
					"ConsumptionIndicator4QM", consumptionIndicator4QM);
			// QM control rows are matched on all four indicators together; a row that differs in
			// any one of them counts as a separate entry.
			List<EMM_MoveTypeControl4QM> moveTypeControl4QMs = EntityUtil.filter(moveType.emm_moveTypeControl4QMs(), filterMap);

			EMM_MoveTypeControl4QM moveTypeControl4QM = null;
			// None found creates a child row carrying the four indicators, one found is reused,
			// and two or more stop the import with an exception.
			if (moveTypeControl4QMs.size() == 0) {
				moveTypeControl4QM = moveType.newEMM_MoveTypeControl4QM();
				moveTypeControl4QM.setSpecialStockIndicator4QM(specialIdentity);
				moveTypeControl4QM.setMovementIndicator4QM(movementIndicator4QM);
				moveTypeControl4QM.setReceiptIndicator4QM(receiptIndicator4QM);
				moveTypeControl4QM.setConsumptionIndicator4QM(consumptionIndicator4QM);
			} else if (moveTypeControl4QMs.size() == 1) {
				moveTypeControl4QM = moveTypeControl4QMs.get(0);
			} else if (moveTypeControl4QMs.size() >= 2) {
				throw new RuntimeException("");
			}

			moveTypeControl4QM.setDeliveryCategory(dataTable.getString(i, "DeliveryCategory"));
			// QMNotActive becomes 1 only for "X" in either case, otherwise 0.
			moveTypeControl4QM.setQMNotActive(dataTable.getString(i, "QMNotActive").equalsIgnoreCase("X") ? 1 : 0);

			this.save(moveType);
		}
	}

	public void importT156T() throws Throwable {
		SqlString sql1 = new SqlString();
		sql1.append("Select * from emm_movetypesapdata_t156T order by moveTypeCode");
		DataTable dataTable = this.getMidContext().getResultSet(sql1);
		for (int i = 0, size = dataTable.size(); i < size; i++) {
			MoveType moveType = MoveType.loader(this.getMidContext())
					.Code(dataTable.getString(i, moveTypeCode)).load();
			String specialIdentity = dataTable.getString(i, "SpecialIdentity");
			String moveTypeText = dataTable.getString(i, "moveTypeText");

			Map<String, Object> filterMap = EntityUtil.toMap("SpecialIdentity", specialIdentity);
			List<EMM_FieldSelection> fieldSelections = EntityUtil.filter(moveType.emm_fieldSelections(),
					filterMap);

			EMM_FieldSelection fieldSelection = null;
			// Only a missing identity gets a new field selection with the staged text; an existing
			// row keeps its text, so a rerun adds rows but does not change texts.
			if (fieldSelections.size() == 0) {
				fieldSelection = moveType.newEMM_FieldSelection();
				fieldSelection.setSpecialIdentity(specialIdentity);
				fieldSelection.setMoveTypeText(moveTypeText);
			} else if (fieldSelections.size() == 1) {
				fieldSelection = fieldSelections.get(0);
			} else if (fieldSelections.size() >= 2) {
				throw new Exception("");
			}
			this.save(moveType);
		}
	}

	private static final Map<String, String> SpecialIdentityMap = new ConcurrentHashMap<String, String>();

	/**
	 * Entry point that passes the GetAllSpecialIdentity() formula as the fallback for types
	 * without specific identities.
	 */
	@FunctionSetValue
	public String getSpecialIdentity4MoveType(Long moveTypeIDs) throws Throwable {
		String formula = "GetAllSpecialIdentity()";
		return getSpecialIdentity4MoveType(moveTypeIDs, formula);
	}

	public String getSpecialIdentity4MoveType(Long moveTypeIDs, String formula) throws Throwable {
		String result = "";
		// An ID at or below zero gives the single "_" pair without loading anything.
		if (moveTypeIDs <= 0)
			return "_,无";
		MoveType moveType = MoveType.load(this.getMidContext(), moveTypeIDs);
		List<EMM_FieldSelection> fieldSeslects = moveType.emm_fieldSelections();
		// A type whose only selection is "_" evaluates the formula on the current document instead
		// of listing its own rows.
		if (fieldSeslects.size() == 1 && fieldSeslects.get(0).getSpecialIdentity().equalsIgnoreCase("_")) {
			return TypeConvertor.toString(this.getDocument().evaluate(formula, "获取所有的特殊库存类型"));
		}
		// Builds code,label pairs ending in semicolons and cuts the last one, so rows _ and K give
		// "_,label;K,label" with labels from SpecialIdentityMap; a code missing from the map
		// appends the text null, and no rows give "".
		for (EMM_FieldSelection fieldSelection : fieldSeslects) {
			result += fieldSelection.getSpecialIdentity() + "," + SpecialIdentityMap.get(fieldSelection.getSpecialIdentity())
					+ ";";
		}
		return (result.length() > 0 ? result.substring(0, result.length() - 1) : result);
	}

}
