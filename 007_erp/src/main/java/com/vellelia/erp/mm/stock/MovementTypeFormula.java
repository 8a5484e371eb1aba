/*
 * Answers questions about movement types from their master data: follow movement types by function
 * code, stock types per direction, default special identities, field-selection values and display
 * text. It also imports staging-table rows into a move type's QM control and field-selection
 * children. Most lookups treat a non-positive ID as empty and return 0, "_", "" or -999 without
 * loading anything. Follow lookups first resolve a function code such as SF or ST to its record
 * ID, then search follow-movement rows by that ID.
 */
package com.vellelia.erp.mm.stock;

import com.vellelia.erp.ERPComboxConstant;
import com.vellelia.erp.billentity.EMM_FieldSelection;
import com.vellelia.erp.billentity.EMM_FollowMovementType;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_MoveTypeControl4QM;
import com.vellelia.erp.billentity.EMM_MoveType_StockType;
import com.vellelia.erp.billentity.MM_FCode4MovementType;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class MovementTypeFormula extends EntityContextAction {

	/**
	 * Function codes of follow-movement records, used by the SF lookups or passed to
	 * loadFollowMoveTypeID.
	 */
	private static final String ST = "ST";
	private static final String RL = "RL";
	private static final String WERE = "WERE";
	private static final String SF = "SF";
	private static final String CCWE = "CCWE";
	private static final String WEUB = "WEUB";
	private static final String SSR = "SSR";
	private static final String RETOURE_KONSI = "RETOURE_KONSI";
	/**
	 * A column name in the staging tables, not a code value.
	 */
	private static final String moveTypeCode = "moveTypeCode";

	public MovementTypeFormula(RichDocumentContext _context) {
		super(_context);
	}

	// 获取移动类型唯一的SF跟随移动类型
	public Long getSFMoveTypeID2(Long moveTypeID) throws Throwable {
		// A null ID fails on unboxing here instead of returning 0.
		if (moveTypeID <= 0L) {
			return 0L;
		}
		MoveType head = MoveType.load(this.getMidContext(), moveTypeID);
		List<EMM_FollowMovementType> followMovementTypes = head.emm_followMovementTypes("FCode4MovementTypeID", MM_FCode4MovementType.loader(getMidContext()).Code(SF)
				.loadNotNull().getOID());
		// Exactly one SF follow row is required; zero or several raise MOVEMENTTYPEFORMULA001 with
		// the move type's code.
		if (followMovementTypes == null || followMovementTypes.size() != 1) {
			MessageFacade.throwException("MOVEMENTTYPEFORMULA001", new Object[] { head.getCode() });
		}
		return followMovementTypes.get(0).getFollowMoveTypeID();
	}

	/**
	 * 在以该移动类型为SF跟随移动类型的移动类型中，查找冲销标识与之相同的移动类型
	 */
	public Long getSFMoveTypeID(Long OID) throws Throwable {
		if (OID <= 0L) {
			return 0L;
		}
		EMM_MoveType moveType = EMM_MoveType.load(this.getMidContext(), OID);
		MM_FCode4MovementType fCode4MovementType = MM_FCode4MovementType.loader(this.getMidContext()).Code(SF).loadNotNull();
		
		// 跟随移动类型为传入移动类型的所有SF跟随记录
		List<EMM_FollowMovementType> followMovementTypeList = EMM_FollowMovementType.loader(getMidContext())
																						.FollowMoveTypeID(OID)
																						.FCode4MovementTypeID(fCode4MovementType.getOID())
																						.loadList();
		if (followMovementTypeList == null || followMovementTypeList.size() == 0) {
			MessageFacade.throwException("MOVEMENTTYPEFORMULA002", new Object[] { moveType.getCode() });
		}
		// Works in the opposite direction to getSFMoveTypeID2: each row's SOID is a move type that
		// names OID as its SF follow. The first of those whose reversal flag equals OID's own
		// wins. No matching row raises MOVEMENTTYPEFORMULA002, and so do no rows at all.
		for(EMM_FollowMovementType followMovementType:followMovementTypeList) {
			EMM_MoveType followMoveType = EMM_MoveType.load(this.getMidContext(), followMovementType.getSOID());
			if(followMoveType.getIsReversalMoveType() == moveType.getIsReversalMoveType()) {
				return followMoveType.getOID();
			}
		}
		MessageFacade.throwException("MOVEMENTTYPEFORMULA002", new Object[] { moveType.getCode() });
		return 0L;
	}

	public int getStockTypeByMoveTypeID(Long OID) throws Throwable {
		if (OID <= 0L) {
			return 0;
		}
		EMM_MoveType moveType = EMM_MoveType.load(this.getMidContext(), OID);
		return this.getStockTypeByMoveTypeID(OID, moveType.getDirection());
	}

	/**
	 * Takes the first stock-type row for the move type and direction, or 0 when none exists; the
	 * one-argument overload supplies the move type's own direction.
	 */
	public int getStockTypeByMoveTypeID(Long OID, int direction) throws Throwable {
		if (OID <= 0L) {
			return 0;
		}
		EMM_MoveType_StockType moveType_StockType = EMM_MoveType_StockType.loader(getMidContext()).SOID(OID).Direction(direction).loadFirst();
		if (moveType_StockType == null) {
			return 0;
		}
		return moveType_StockType.getStockType();
	}

	/**
	 * Gives the same answer from the child rows of an already loaded move type; 0 when no row has
	 * that direction.
	 */
	public int getStockTypeByMoveType(MoveType moveType, int direction) throws Throwable {
		List<EMM_MoveType_StockType> stockTypes = moveType.emm_moveType_StockTypes("Direction", direction);
		if (stockTypes == null || stockTypes.size() == 0) {
			return 0;
		}
		return stockTypes.get(0).getStockType();
	}

	public Long getReverseMoveTypeID(Long OID) throws Throwable {
		return loadFollowMoveTypeID(OID, ST);
	}

	public int getDirection(Long OID) throws Throwable {
		MoveType head = MoveType.load(this.getMidContext(), OID);
		return head.getDirection();
	}

	public String getGRBlockedStock(Long SOID) throws Throwable {
		// Only an ID of exactly zero returns "_"; negative IDs are loaded like any other.
		if (SOID.longValue() == 0) {
			return "_";
		}
		MoveType head = MoveType.load(this.getMidContext(), SOID);
		return head.getGRBlockedStock();
	}

	public int getReversal(Long SOID) throws Throwable {
		MoveType head = MoveType.load(this.getMidContext(), SOID);
		return head.getIsReversalMoveType();
	}

	public Long getReturnDeliveryMoveTypeID(Long OID) throws Throwable {
		return loadFollowMoveTypeID(OID, RL);
	}

	public Long getWEREMoveTypeID(Long OID) throws Throwable {
		return loadFollowMoveTypeID(OID, WERE);
	}

	public Long getCCWEMoveTypeID(Long OID) throws Throwable {
		return loadFollowMoveTypeID(OID, CCWE);
	}

	public Long getWEUBMoveTypeID(Long OID) throws Throwable {
		return loadFollowMoveTypeID(OID, WEUB);
	}

	public Long getSSRMoveTypeID(Long OID) throws Throwable {
		return loadFollowMoveTypeID(OID, SSR);
	}

	public Long getRETOURE_KONSIMoveTypeID(Long OID) throws Throwable {
		return loadFollowMoveTypeID(OID, RETOURE_KONSI);
	}

	// 从主数据跟随移动类型中根据唯一标识获取对应的另一个移动类型码
	private Long loadFollowMoveTypeID(Long moveTypeID, String fCode4MovementTypeCode) throws Throwable {
		if (moveTypeID <= 0L) {
			return 0L;
		}
		// Reads the follow row that moveTypeID owns for that function. No such row yields 0, so
		// callers get 0 both for non-positive input and for move types without that follow
		// function.
		Long FCode4MovementTypeID = MM_FCode4MovementType.loader(getMidContext()).Code(fCode4MovementTypeCode).loadNotNull().getOID();
		EMM_FollowMovementType followMovementType = EMM_FollowMovementType.loader(getMidContext()).SOID(moveTypeID).FCode4MovementTypeID(FCode4MovementTypeID).load();
		if (followMovementType == null)
			return 0L;
		return followMovementType.getFollowMoveTypeID();
	}

	public String getDefaultSpecialIdentityByMoveTypeID(Long moveTypeID) throws Throwable {
		if (moveTypeID <= 0L) {
			return "_";
		}
		List<EMM_FieldSelection> fieldSelectionList = EMM_FieldSelection.loader(getMidContext()).SOID(moveTypeID).loadList();
		if (fieldSelectionList == null || fieldSelectionList.size() <= 0) {
			return "_";
		}
		// Any row with special identity "_" makes "_" the default, even when other identities
		// exist; otherwise the first loaded row decides, so rows K and W give K.
		List<EMM_FieldSelection> unityFieldSelectionList = EntityUtil.filter(fieldSelectionList, "SpecialIdentity", "_");
		if (unityFieldSelectionList != null && unityFieldSelectionList.size() > 0) {
			return "_";
		}
		return fieldSelectionList.get(0).getSpecialIdentity();
	}

	public int getFieldSelectionByMoveTypeID(Long moveTypeID, String specialIdentity, String fieldKey) throws Throwable {
		if (moveTypeID <= 0L) {
			return -999;
		}
		MoveType moveType = MoveType.load(this.getMidContext(), moveTypeID);
		List<EMM_FieldSelection> fieldSelectionList = moveType.emm_fieldSelections();
		// A move type whose only field-selection row is "_" answers for every special identity,
		// ignoring specialIdentity and IsAllowUse. Otherwise exactly one allowed row for that
		// identity must exist, and -999 signals none or several.
		if (fieldSelectionList.size() == 1 && fieldSelectionList.get(0).getSpecialIdentity().equalsIgnoreCase("_")) {
			return TypeConvertor.toInteger(fieldSelectionList.get(0).valueByFieldKey(fieldKey));
		}
		List<EMM_FieldSelection> specialIdentityList = moveType.emm_fieldSelections("SpecialIdentity", specialIdentity);
		List<EMM_FieldSelection> usableSpecialIdentityList = EntityUtil.filter(specialIdentityList, "IsAllowUse", 1);
		if (usableSpecialIdentityList == null || usableSpecialIdentityList.size() != 1) {
			return -999;
		}
		return TypeConvertor.toInteger(usableSpecialIdentityList.get(0).valueByFieldKey(fieldKey));
	}

	/**
	 * 获取移动类型对应的描述信息
	 */
	public String displayMoveTypeTextData(Long OID, String specialIdentity) throws Throwable {
		if (OID <= 0) {
			return "";
		}
		EMM_MoveType emm_moveType = EMM_MoveType.loader(getMidContext()).OID(OID).load();
		String value = emm_moveType.getCode();
		EMM_FieldSelection emm_fieldSelection = EMM_FieldSelection.loader(getMidContext()).SOID(OID).SpecialIdentity(specialIdentity).load();
		// Field-selection text for the identity wins over the move type name, and the result is
		// the code and that text joined by one space.
		String text = emm_fieldSelection == null ? emm_moveType.getName() : emm_fieldSelection.getMoveTypeText();
		return value + " " + text;
	}

	/**
	 * 获取移动类型对应的SAP类型的信息
	 */
	public String getMoveTypeSapCode(Long OID) throws Throwable {
		if (OID <= 0) {
			return "";
		}
		EMM_MoveType emm_moveType = EMM_MoveType.loader(getMidContext()).OID(OID).load();
		String emmMoveTypeInnerCode = emm_moveType.getMoveTypeInnerCode();

		return emmMoveTypeInnerCode;
	}

	public void importT156Q() throws Throwable {
		RichDocumentContext midContext = getMidContext();
		// Staging rows are handled one at a time in move type code order. Each row loads its move
		// type by code and saves it again, so several rows for one move type mean several saves.
		DataTable dt = midContext.getResultSet(new SqlString().append("Select * from emm_movetypesapdata_t156q order by moveTypeCode"));
		for (int i = 0, n = dt.size(); i < n; i++) {
			// 移动类型处理
			MoveType headData = MoveType.loader(midContext).Code(dt.getString(i, moveTypeCode)).load();

			String SpecialIdentity = dt.getString(i, "SpecialIdentity");
			String MovementIndicator = dt.getString(i, "MovementIndicator");
			String ReceivingIndicator = dt.getString(i, "ReceivingIndicator");
			String consumeIndicator = dt.getString(i, "consumeIndicator");

			// 按特殊库存及各指示符查找对应的QM控制行
			List<EMM_MoveTypeControl4QM> emm_moveTypeControl4QMs = EntityUtil.filter(headData.emm_moveTypeControl4QMs(),
					EntityUtil.toMap("SpecialStockIndicator4QM", SpecialIdentity, "MovementIndicator4QM",
							MovementIndicator, "ReceiptIndicator4QM", ReceivingIndicator, "ConsumptionIndicator4QM", consumeIndicator));
			// A match needs all four indicators equal. With no match a new control row carrying
			// those indicators is created, a single match is updated in place, and two or more
			// stop the import with an exception whose message is empty.
			EMM_MoveTypeControl4QM emm_moveTypeControl4QM = null;
			// 没找到对应的值，则新增
			if (emm_moveTypeControl4QMs.size() == 0) {
				emm_moveTypeControl4QM = headData.newEMM_MoveTypeControl4QM();
				emm_moveTypeControl4QM.setSpecialStockIndicator4QM(SpecialIdentity);
				emm_moveTypeControl4QM.setMovementIndicator4QM(MovementIndicator);
				emm_moveTypeControl4QM.setReceiptIndicator4QM(ReceivingIndicator);
				emm_moveTypeControl4QM.setConsumptionIndicator4QM(consumeIndicator);
			}
			// 如果找到对应的值有一个，则更新它，不用新增
			else if (emm_moveTypeControl4QMs.size() == 1) {
				emm_moveTypeControl4QM = emm_moveTypeControl4QMs.get(0);
			}
			// 找到对应的值有多个，则报错
			else if (emm_moveTypeControl4QMs.size() >= 2) {
				throw new RuntimeException("");
			}

			if (emm_moveTypeControl4QM != null) {
				emm_moveTypeControl4QM.setDeliveryCategory(dt.getString(i, "DeliveryCategory"));
				// "X" in any letter case sets the flag to 1; anything else, including null, sets
				// 0.
				emm_moveTypeControl4QM.setIsQMNotActive("X".equalsIgnoreCase(dt.getString(i, "IsQMNotActive")) ? 1 : 0);
			}

			// 数据赋值完成，进行保存
			this.save(headData);
		}

	}

	public void importT156T() throws Throwable {
		RichDocumentContext midContext = getMidContext();
		DataTable dt = midContext.getResultSet(new SqlString().append("Select * from emm_movetypesapdata_t156T order by moveTypeCode"));
		for (int i = 0, n = dt.size(); i < n; i++) {
			// 移动类型处理
			MoveType headData = MoveType.loader(midContext).Code(dt.getString(i, moveTypeCode)).load();

			String SpecialIdentity = dt.getString(i, "SpecialIdentity");
			String moveTypeText = dt.getString(i, "moveTypeText");

			// 按特殊库存查找对应的字段选择行
			List<EMM_FieldSelection> emm_fieldSelections = EntityUtil.filter(headData.emm_fieldSelections(), EntityUtil.toMap("SpecialIdentity", SpecialIdentity));
			// Rows match on special identity alone. A new field-selection row gets both identity
			// and text, but a single existing match is left as it is, so its text is not updated;
			// two or more matches throw.
			EMM_FieldSelection emm_fieldSelection = null;
			// 没找到对应的值，则新增
			if (emm_fieldSelections.size() == 0) {
				emm_fieldSelection = headData.newEMM_FieldSelection();
				emm_fieldSelection.setSpecialIdentity(SpecialIdentity);
				
				emm_fieldSelection.setMoveTypeText(moveTypeText);
			}
			// 如果找到对应的值有一个，则不用新增
			else if (emm_fieldSelections.size() == 1) {
				emm_fieldSelection = emm_fieldSelections.get(0);
			}
			// 找到对应的值有多个，则报错
			else if (emm_fieldSelections.size() >= 2) {
				throw new Exception("");
			}
			// 数据赋值完成，进行保存
			this.save(headData);
		}
	}

	/**
	 * 获取移动类型允许的特殊库存标识及其名称
	 */
	public String getSpecialIdentity4MoveType(Long SOID) throws Throwable {
		// Defaults to the macro expression that is evaluated when the move type's only row is "_".
		return getSpecialIdentity4MoveType(SOID, "Macro_GetAllSpecialIdentity()");
	}

	public String getSpecialIdentity4MoveType(Long SOID, String eleKey) throws Throwable {
		String msg = "";
		// The non-positive-ID answer uses the same code,name form as the list built below.
		if (SOID <= 0) {
			return "_,无";
		}
		MoveType moveType = MoveType.load(this.getMidContext(), SOID);
		List<EMM_FieldSelection> fieldSelectionList = moveType.emm_fieldSelections();
		// A lone "_" row hands the answer to the expression named by eleKey, evaluated on the
		// current document. Otherwise each row adds its code, a comma, its name from
		// SpecialIdentity_Map and a semicolon, so K and W give "K,<name>;W,<name>".
		if (fieldSelectionList.size() == 1 && fieldSelectionList.get(0).getSpecialIdentity().equalsIgnoreCase("_")) {
			msg = TypeConvertor.toString(this.getDocument().evaluate(eleKey, "获取所有的特殊库存类型"));
		} else {
			for (EMM_FieldSelection view : fieldSelectionList) {

				msg += view.getSpecialIdentity() + "," + ERPComboxConstant.SpecialIdentity_Map.get(view.getSpecialIdentity()) + ";";
			}
			// Trims only when something was appended, so an empty field-selection list returns an
			// empty string.
			msg = msg.length() > 0 ? msg.substring(0, msg.length() - 1) : msg;
		}		
		return msg;
	}

}
