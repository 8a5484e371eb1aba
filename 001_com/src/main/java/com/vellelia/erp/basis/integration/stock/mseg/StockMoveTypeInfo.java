/*
 * Checks a material document line's update flags and move type when constructed, keeps the loaded
 * move type, and answers yes/no questions from its reference and inner codes. The constructor
 * throws unless both update flags are 0 or 1, the move type ID is non-zero, the move type loads
 * and its reference code is not blank, so later getters can read the reference code without a null
 * check.
 */
package com.vellelia.erp.basis.integration.stock.mseg;

import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class StockMoveTypeInfo {

	/**
	 * Only 0 or 1 after construction, since the constructor rejects any other value; valueUpdate
	 * follows the same rule.
	 */
	public final int quantityUpdate;

	public final int valueUpdate;

	public final String receiptIndicator;

	public final String movementIndicator;
	public final Long moveTypeID;
	private EMM_MoveType moveType = null;

	public StockMoveTypeInfo(RichDocumentContext context, EMM_MaterialDocument document) throws Throwable {
		this.quantityUpdate = document.getIsQuantityUpdate();
		if (this.quantityUpdate != 0 && this.quantityUpdate != 1) {
			throw new Exception("不合法的数量更新");
		}
		this.valueUpdate = document.getIsValueUpdate();
		if (this.valueUpdate != 0 && this.valueUpdate != 1) {
			throw new Exception("不合法的价值更新");
		}
		this.receiptIndicator = document.getReceiptIndicator();
		this.movementIndicator = document.getMovementIndicator();

		this.moveTypeID = document.getMoveTypeID();
		if (this.moveTypeID.longValue() == 0L) {
			throw new Exception("移动类型不允许为空");
		}

		// The move type is loaded once here, and every later method reads this cached instance.
		this.moveType = (EMM_MoveType.load(context, moveTypeID));
		if (this.moveType == null) {
			throw new Exception("移动类型不允许为空");
		}

		if (StringUtil.isBlankOrNull(this.moveType.getMoveTypeReferCode())) {
			throw new Exception("移动类型配置不合法，参考移动类型不允许为空");
		}
	}

	public EMM_MoveType getMoveType() throws Throwable {
		return this.moveType;
	}

	public String getMoveTypeRefer() throws Throwable {
		return this.moveType.getMoveTypeReferCode();
	}

	public boolean getIsReversalMove() throws Throwable {
		return moveType.getIsReversalMoveType() == 1;
	}

	/**
	 * Compares the reference code case-insensitively as a string: false for "103" or "107", true
	 * for every other code.
	 */
	public boolean EKBEupdateQuanty() throws Throwable {
		if (this.getMoveTypeRefer().equalsIgnoreCase("103")) {
			return false;
		} else if (this.getMoveTypeRefer().equalsIgnoreCase("107")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Same pattern, but false for "103" or "109".
	 */
	public boolean EKBEupdateValue() throws Throwable {
		if (this.getMoveTypeRefer().equalsIgnoreCase("103")) {
			return false;
		} else if (this.getMoveTypeRefer().equalsIgnoreCase("109")) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Inner code "122" is tested first, then reference codes "105" and "109"; any match gives
	 * true.
	 */
	public boolean GRSrcMESG() throws Throwable {
		if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("122"))
		{
			return true;
		}
		else if (this.getMoveTypeRefer().equalsIgnoreCase("105"))
		{
			return true;
		}
		else if (this.getMoveTypeRefer().equalsIgnoreCase("109"))
		{
			return true;
		}
		return false;
	}

}
