/*
 * Holds the move type of a material document and checks its configuration once, when the object is
 * built. The constructor requires both update flags to be 0 or 1 and the move type ID to be
 * non-zero. It then loads the move type and the move type named by its reference code, and throws
 * if any step fails, so the accessors can rely on a loaded move type. The boolean predicates
 * decide their result only from the reference code or the inner code, compared without regard to
 * case.
 */
package com.vellelia.erp.basis.integration.valueString;

import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class MSEGMoveInfo {

	/** 数量更新 */
	private final int quantityUpdate;

	/** 金额更新 */
	private final int valueUpdate;

	/** 移动类型 */
	private final Long	moveTypeID;
	/**
	 * moveType is assigned only in the constructor; referMoveType is loaded there to confirm that
	 * the reference code names an existing move type.
	 */
	private EMM_MoveType	moveType			= null;
	private EMM_MoveType	referMoveType		= null;

	public MSEGMoveInfo(RichDocumentContext context, EMM_MaterialDocument document) throws Throwable {

		quantityUpdate = document.getIsQuantityUpdate();
		// The empty if-branch accepts 0 and 1; any other value throws.
		if (quantityUpdate == 0 || quantityUpdate == 1){}else{throw new Exception("不合法的数量更新");}
		valueUpdate = document.getIsValueUpdate();
		if (valueUpdate == 0 || valueUpdate == 1){}else{throw new Exception("不合法的价值更新");}
		moveTypeID = document.getMoveTypeID();
		// A zero ID is rejected before any load is attempted.
		if (moveTypeID == 0){throw new Exception("移动类型不允许为空");}
		moveType = EMM_MoveType.load(context, moveTypeID);
		if (moveType == null){throw new Exception("移动类型不允许为空");}
		String referCode = moveType.getMoveTypeReferCode();
		if (StringUtil.isBlankOrNull(referCode)){throw new Exception("移动类型配置不合法，参考移动类型不允许为空");}
		// The reference code must match the Code of an existing move type, otherwise construction
		// fails.
		referMoveType = EMM_MoveType.loader(context).Code(referCode).load();
		if (referMoveType == null){throw new Exception("移动类型配置不合法，参考移动类型不存在");}

	}

	public EMM_MoveType getMoveType() throws Throwable {
		return moveType;
	}

	public String getMoveTypeReferCode() throws Throwable {
		return moveType.getMoveTypeReferCode();
	}

	public String getMoveTypeInnerCode() throws Throwable {
		return moveType.getMoveTypeInnerCode();
	}

	public boolean getIsReversalMove() throws Throwable {
		return moveType.getIsReversalMoveType() == 1;
	}

	/**
	 * Returns false only for reference codes 103 and 107, and true for every other code.
	 */
	public boolean EKBEupdateQuanty() throws Throwable {
		if (this.getMoveTypeReferCode().equalsIgnoreCase("103")) {
			return false;
		}
		if (this.getMoveTypeReferCode().equalsIgnoreCase("107")) {
			return false;
		}
		return true;
	}

	/**
	 * Returns false only for reference codes 103 and 109.
	 */
	public boolean EKBEupdateValue() throws Throwable {
		if (this.getMoveTypeReferCode().equalsIgnoreCase("103")) {
			return false;
		}
		if (this.getMoveTypeReferCode().equalsIgnoreCase("109")) {
			return false;
		}
		return true;
	}

	/*
	 * 内部代码为122或参考代码为105、109时返回true
	 */
	public boolean GRSrcMESG() throws Throwable {
		// The inner code is read from the move type directly, while the other two checks use the
		// reference code.
		if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("122")) {
			return true;
		}
		if (this.getMoveTypeReferCode().equalsIgnoreCase("105")) {
			return true;
		}
		if (this.getMoveTypeReferCode().equalsIgnoreCase("109")) {
			return true;
		}
		return false;
	}
}
