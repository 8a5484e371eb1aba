/*
 * Validates a material document's move-type settings and answers, from its move type, which
 * follow-up updates apply. The constructor checks that both update flags are 0 or 1 and that the
 * move type ID is nonzero. It then loads that move type, and the move type whose code equals its
 * refer code, throwing a coded exception via MessageFacade at the first failed check. The query
 * methods branch on the loaded move type's refer code and, in GRSrcMESG, its direction.
 */
package com.vellelia.erp.basis.integration.pojo;

import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class MSEGMoveInfo {
	private final int updateQuantityFlag;    // 更新数量标志 isUpdateQuantity
	private final int valueUpdateFlag;       // 价格更新标志 isValueUpdate
	private final Long moveTypeID;
	
	
	private EMM_MoveType moveType;
	private EMM_MoveType referenceMoveType;  // 当前移动类型的参考移动类型
	
	/**
	 * Checks run in order, so a document with a bad quantity flag reports MSEGMOVEINFO000 even
	 * when its move type is also absent.
	 */
	public MSEGMoveInfo(RichDocumentContext context, EMM_MaterialDocument emm_materialDocument) throws Throwable {
		this.updateQuantityFlag = emm_materialDocument.getIsUpdateQuantity();
		if(this.updateQuantityFlag != 0 && this.updateQuantityFlag != 1) {
			MessageFacade.throwException("MSEGMOVEINFO000");
		}
		
		this.valueUpdateFlag = emm_materialDocument.getIsValueUpdate();
		if(this.valueUpdateFlag != 0 && this.valueUpdateFlag != 1) {
			MessageFacade.throwException("MSEGMOVEINFO001");
		}
		
		this.moveTypeID = emm_materialDocument.getMoveTypeID();
		if(this.moveTypeID == 0L) {
			MessageFacade.throwException("MSEGMOVEINFO002");
		}
		
		// A zero ID and a failed load both report MSEGMOVEINFO002.
		moveType = EMM_MoveType.load(context, this.moveTypeID);
		if(moveType == null) {
			MessageFacade.throwException("MSEGMOVEINFO002");
		}
		
		String moveTypeReferCode = moveType.getMoveTypeReferCode();
		if(StringUtil.isBlankOrNull(moveTypeReferCode)) {
			MessageFacade.throwException("MSEGMOVEINFO003");
		}
		
		// The refer code is looked up as another move type's Code, so it must name an existing
		// move type.
		referenceMoveType = EMM_MoveType.loader(context).Code(moveTypeReferCode).load();
		if(referenceMoveType == null) {
			MessageFacade.throwException("MSEGMOVEINFO004");
		}
	}

	public EMM_MoveType getMoveType() {
		return moveType;
	}
	
	public String getMoveTypeReferCode() throws Throwable {
		return moveType.getMoveTypeReferCode();
	}
	
	public String getMoveTypeInnerCode() throws Throwable {
		return moveType.getMoveTypeInnerCode();
	}
	
	/**
	 * True only when the stored value equals 1; any other value gives false.
	 */
	public boolean getIsReversalMove() throws Throwable {
		if(moveType.getIsReversalMoveType() == 1) {
			return true;
		}
		return false;
	}
	
	/**
	 * Codes compare ignoring case; refer codes 103 and 107 give false, every other code gives
	 * true.
	 */
	public boolean EKBEupdateQuanty() throws Throwable{
		if(getMoveTypeReferCode().equalsIgnoreCase("103")) {
			return false;
		}
		if(getMoveTypeReferCode().equalsIgnoreCase("107")) {
			return false;
		}
		return true;
	}
	
	/**
	 * Here 103 and 109 give false, while 107, unlike in the quantity check, gives true.
	 */
	public boolean EKBEupdateValue() throws Throwable {
		if(getMoveTypeReferCode().equalsIgnoreCase("103")) {
			return false;
		}
		if(getMoveTypeReferCode().equalsIgnoreCase("109")) {
			return false;
		}
		return true;
	}
	
	/**
	 * Example: refer code 101 with direction -1 gives true, but with direction 1 it falls through
	 * to false; 105 and 109 give true for any direction; 161 needs direction 1.
	 */
	public boolean GRSrcMESG() throws Throwable {
		int direction = getMoveType().getDirection();
		if(getMoveTypeReferCode().equalsIgnoreCase("101") || getMoveTypeReferCode().equalsIgnoreCase("103") || getMoveTypeReferCode().equalsIgnoreCase("107")) {
			if(direction == -1) {
				return true;
			}
		}
		if(getMoveTypeReferCode().equalsIgnoreCase("161")) {
			if(direction == 1) {
				return true;
			}
		}
		if(getMoveTypeReferCode().equalsIgnoreCase("105")) {
			return true;
		}
		if(getMoveTypeReferCode().equalsIgnoreCase("109")) {
			return true;
		}
		return false;
	}
	

}
