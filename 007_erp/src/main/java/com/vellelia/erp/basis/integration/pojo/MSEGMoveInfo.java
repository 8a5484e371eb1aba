/*
 * Validates a material document's quantity and value update flags and its move type, then answers
 * posting-rule questions that depend on the move type's reference code. These cover reversal,
 * whether EKBE quantity or amount is updated, and whether the source quantity is read from MSEG.
 * The constructor loads the move type by ID and a second move type by that reference code. All the
 * rule methods read the reference code and direction from the move type loaded by ID.
 */
package com.vellelia.erp.basis.integration.pojo;

import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class MSEGMoveInfo {

	private final int updateQuantity;
	private final int updateValue;
	private final Long moveTypeID;
	private EMM_MoveType moveType;
	private EMM_MoveType moveTypeByReferCode;

	public MSEGMoveInfo(RichDocumentContext _context, EMM_MaterialDocument mmMaterialDocument) throws Throwable {
		// 获取是否更新数量
		this.updateQuantity = mmMaterialDocument.getIsUpdateQuantity();
		// Each flag must be 0 or 1; any other value goes to its own message code.
		if (this.updateQuantity != 0 && this.updateQuantity != 1) {
			MessageFacade.throwException("MSEGMOVEINFO000");
		}
		//获取是否更新金额
		this.updateValue = mmMaterialDocument.getIsValueUpdate();
		if (this.updateValue != 0 && this.updateValue != 1) {
			MessageFacade.throwException("MSEGMOVEINFO001");
		}
		// 获取移动类型
		this.moveTypeID = mmMaterialDocument.getMoveTypeID();
		// A zero ID and a failed load just below share the message code MSEGMOVEINFO002.
		if (this.moveTypeID.longValue() == 0L) {
			MessageFacade.throwException("MSEGMOVEINFO002");
		}
		this.moveType = EMM_MoveType.load(_context, this.moveTypeID);
		if (this.moveType == null) {
			MessageFacade.throwException("MSEGMOVEINFO002");
		}
		// 获取移动类型参照代码
		String moveTypeReferCode = this.moveType.getMoveTypeReferCode();
		if (StringUtil.isBlankOrNull(moveTypeReferCode)) {
			MessageFacade.throwException("MSEGMOVEINFO003");
		}
		// The reference code is looked up as the Code of another move type, so it must name an
		// existing move type and not just be non-blank.
		this.moveTypeByReferCode = EMM_MoveType.loader(_context).Code(moveTypeReferCode).load();
		if (this.moveTypeByReferCode == null) {
			MessageFacade.throwException("MSEGMOVEINFO004");
		}
	}

	public EMM_MoveType getMoveType() {
		return this.moveType;
	}

	/** 获取移动类型参照代码 */
	public String getMoveTypeReferCode() throws Throwable {
		return this.moveType.getMoveTypeReferCode();
	}

	public String getMoveTypeInnerCode() throws Throwable {
		return this.moveType.getMoveTypeInnerCode();
	}

	/*** 是否为冲销移动类型 */
	public boolean getIsReversalMove() throws Throwable {
		// Only the value 1 counts as a reversal move type.
		if (this.moveType.getIsReversalMoveType() == 1) {
			return true;
		}
		return false;
	}

	/** 工艺公式44=是否修改EKBE.MENGE */
	public boolean EKBEupdateQuanty() throws Throwable {
		// Quantity is kept out of EKBE only for reference codes 103 and 107, compared
		// case-insensitively; every other code returns true.
		if (getMoveTypeReferCode().equalsIgnoreCase("103")) {
			return false;
		} else if (getMoveTypeReferCode().equalsIgnoreCase("107")) {
			return false;
		}
		return true;
	}

	/** 工艺公式45=是否修改EKBE.DMBTR */
	public boolean EKBEupdateValue() throws Throwable {
		// Amount is kept out for 103 and 109, so 107 still updates the amount while its quantity
		// is left alone.
		if (getMoveTypeReferCode().equalsIgnoreCase("103"))
			return false;
		if (getMoveTypeReferCode().equalsIgnoreCase("109"))
			return false;
		return true;
	}

	/** 工艺公式48=源移动凭证行(G/R重算数量，金额)批量填写源行是否从MSEG表中查源行数量 */
	public boolean GRSrcMESG() throws Throwable {
		// Direction is matched against 1 and -1 below; for example, reference 101 with direction
		// -1 returns true, while 101 with direction 1 falls through to false.
		int debtCredit = getMoveType().getDirection();
		if ((getMoveTypeReferCode().equalsIgnoreCase("101") || getMoveTypeReferCode().equalsIgnoreCase("103")
				|| getMoveTypeReferCode().equalsIgnoreCase("107")) && debtCredit == -1) {
			return true;
		} else if (getMoveTypeReferCode().equalsIgnoreCase("161") && debtCredit == 1) {
			return true;
		} else if (getMoveTypeReferCode().equalsIgnoreCase("105")) {
			return true;
		} else if (getMoveTypeReferCode().equalsIgnoreCase("109")) {
			return true;
		}
		return false;
	}
}
