/*
 * Reads the move-type settings of one material document, checks them in the constructor, and
 * answers yes/no questions from the loaded move type's reference and inner codes. The constructor
 * copies the quantity and value update flags, both indicators and the move type ID from the
 * document. It then loads the move type record, which every later query reads. Each failed check
 * goes through MessageFacade.throwException with its own message code, so later methods rely on
 * the move type being loaded and its reference code being non-blank.
 */
package com.vellelia.erp.basis.integration.stock.mseg;

import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class StockMoveTypeInfo {
	public final int quantityUpdate;
	public final int valueUpdate;
	public final String receiptIndicator;
	public final String movementIndicator;
	public final Long moveTypeID;
	private EMM_MoveType moveType;

	/**
	 * Checks run in field order, so a flag outside 0/1 is reported before any move type lookup. A
	 * zero move type ID and a move type that does not load both report message
	 * STOCKMOVETYPEINFO002.
	 */
	public StockMoveTypeInfo(RichDocumentContext context, EMM_MaterialDocument materialDocument) throws Throwable {
		this.quantityUpdate = materialDocument.getIsUpdateQuantity();
		if (this.quantityUpdate != 0 && this.quantityUpdate != 1) {
			MessageFacade.throwException("STOCKMOVETYPEINFO000");
		}
		this.valueUpdate = materialDocument.getIsValueUpdate();
		if (this.valueUpdate != 0 && this.valueUpdate != 1) {
			MessageFacade.throwException("STOCKMOVETYPEINFO001");
		}
		this.receiptIndicator = materialDocument.getReceiptIndicator();
		this.movementIndicator = materialDocument.getMovementIndicator();
		this.moveTypeID = materialDocument.getMoveTypeID();
		if (Long.valueOf(0L).longValue() == this.moveTypeID.longValue()) {
			MessageFacade.throwException("STOCKMOVETYPEINFO002");
		}
		this.moveType = EMM_MoveType.load(context, this.moveTypeID);
		if(this.moveType == null){
			MessageFacade.throwException("STOCKMOVETYPEINFO002");
		}
		// getMoveTypeRefer and the EKBE/GRSrc methods call equalsIgnoreCase on this code, so a
		// blank code is rejected here.
		if (StringUtil.isBlankOrNull(moveType.getMoveTypeReferCode())) {
			MessageFacade.throwException("STOCKMOVETYPEINFO003");
		}
	}

	public EMM_MoveType getMoveType() {
		return this.moveType;
	}

	public String getMoveTypeRefer() throws Throwable {
		return this.moveType.getMoveTypeReferCode();
	}

	/**
	 * Only a stored flag of exactly 1 counts as reversal; 0 or any other value gives false.
	 */
	public boolean getIsReversalMove() throws Throwable {
		if (this.moveType.getIsReversalMoveType() == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Returns false when the reference code is 103 or 107, compared case-insensitively, and true
	 * for every other code; for example, 101 gives true.
	 */
	public boolean EKBEupdateQuanty() throws Throwable {
		if (getMoveTypeRefer().equalsIgnoreCase("103")) {
			return false;
		}
		if (getMoveTypeRefer().equalsIgnoreCase("107")) {
			return false;
		}
		return true;
	}

	/**
	 * Returns false for reference codes 103 and 109 and true otherwise, so 107 gives false for
	 * quantity but true here.
	 */
	public boolean EKBEupdateValue() throws Throwable {
		if (getMoveTypeRefer().equalsIgnoreCase("103")) {
			return false;
		}
		if (getMoveTypeRefer().equalsIgnoreCase("109")) {
			return false;
		}
		return true;
	}

	/**
	 * Checks the inner code first, then the reference code: inner code 122 gives true whatever the
	 * reference code is; otherwise reference 105 or 109 gives true.
	 */
	public boolean GRSrcMESG() throws Throwable {
		if (this.moveType.getMoveTypeInnerCode().equalsIgnoreCase("122")) { 
			return true;
		}
		if (getMoveTypeRefer().equalsIgnoreCase("105")) {
			return true;
		}
		if (getMoveTypeRefer().equalsIgnoreCase("109")) {
			return true;
		}
		return false;
	}
}
