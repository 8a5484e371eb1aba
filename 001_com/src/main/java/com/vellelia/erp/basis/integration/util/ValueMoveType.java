/*
 * Looks up valuation settings for material move types. getValueStringID turns a move type into its
 * reference code, then finds the EGS_MoveTypeSY row matching the update flags and indicators and
 * returns its value string ID. getConsecutiveCounter reads the counter of the value string detail
 * for a transaction key. getGeneralModifyCode and getCheckValueString query
 * EGS_MoveTypeAccountGroup using the same key fields plus that value string. The showCode flag
 * makes missing configuration return 0 instead of raising a message error.
 */
package com.vellelia.erp.basis.integration.util;

import com.vellelia.erp.billentity.EGS_MoveTypeAccountGroup;
import com.vellelia.erp.billentity.EGS_MoveTypeSY;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

/**
 * 评估移动类型
 *
 */
public class ValueMoveType {

	/**
	 * 获取一般性修改代码
	 * 
	 * @param midContext
	 * @param moveTypeID
	 * @param isPriceInc
	 * @param isQuanInc
	 * @param specialStockType
	 * @param movementIndicator
	 * @param consumeIndicator
	 * @param valueStringID
	 * @param consecutiveCounter
	 * @return
	 * @throws Throwable
	 */
	public static String getGeneralModifyCode(RichDocumentContext midContext, Long moveTypeID, int isPriceInc,
			int isQuanInc, String specialStockType, String movementIndicator, String consumeIndicator,
			Long valueStringID, int consecutiveCounter) throws Throwable {

		// "_" is the result when no account group matches. The value is uppercased either way, so
		// a stored "vbr" is returned as "VBR".
		String generalModifyCode = "_";

		// All eight fields, including the consecutive counter, must match; loadFirst takes the
		// first matching row.
		EGS_MoveTypeAccountGroup moveTypeAccountGroup = EGS_MoveTypeAccountGroup.loader(midContext)
				.MoveTypeID(moveTypeID).IsPriceUpdate(isPriceInc).IsQuantityUpdate(isQuanInc)
				.SpecialIdentity(specialStockType).MovementIndicator(movementIndicator).ValueStringID(valueStringID)
				.ConsecutiveCounter(consecutiveCounter).ConsumeIndicator(consumeIndicator).loadFirst();

		if (moveTypeAccountGroup != null) {
			generalModifyCode = moveTypeAccountGroup.getGeneralModifyCode();
		}

		return generalModifyCode.toUpperCase();
	}

	/**
	 * 获取移动类型与记账代码关系，是否检查
	 * 
	 * @param midContext
	 * @param moveTypeID
	 * @param isPriceInc
	 * @param isQuanInc
	 * @param specialStockType
	 * @param movementIndicator
	 * @param consumeIndicator
	 * @param valueStringID
	 * @return
	 * @throws Throwable
	 */
	public static EGS_MoveTypeAccountGroup getCheckValueString(RichDocumentContext midContext, Long moveTypeID,
			int isPriceInc, int isQuanInc, String specialStockType, String movementIndicator,
			String consumeIndicator, Long valueStringID) throws Throwable {

		// The consecutive counter is not part of this filter, so the rows for every counter of the
		// value string are scanned.
		List<EGS_MoveTypeAccountGroup> mappingDtls = EGS_MoveTypeAccountGroup.loader(midContext)
				.MoveTypeID(moveTypeID).IsPriceUpdate(isPriceInc).IsQuantityUpdate(isQuanInc)
				.SpecialIdentity(specialStockType).MovementIndicator(movementIndicator).ValueStringID(valueStringID)
				.ConsumeIndicator(consumeIndicator).loadList();

		if (mappingDtls == null) {
			return null;
		}

		for (EGS_MoveTypeAccountGroup dtl : mappingDtls) {
			// The first row flagged with IsCheckAccount = 1 is returned; rows with any other value
			// are passed over.
			if (dtl.getIsCheckAccount() == 1) {
				return dtl;
			}
		}

		// Null means no matching row asks for an account check.
		return null;
	}

	/**
	 * 处理移动类型的共通分类
	 * 
	 * @param midContext
	 * @param moveTypeID
	 * @param isPriceInc
	 * @param isQuanInc
	 * @param specialStockType
	 * @param movementIndicator
	 * @param receiveIndicator
	 * @param consumeIndicator
	 * @return
	 * @throws Throwable
	 */
	public static Long getValueStringID(RichDocumentContext midContext, Long moveTypeID, int isPriceInc, int isQuanInc,
			String specialStockType, String movementIndicator, String receiveIndicator, String consumeIndicator)
			throws Throwable {
		// Calls the overload with showCode false, so missing setup raises an error instead of
		// returning 0.
		return getValueStringID(midContext, moveTypeID, isPriceInc, isQuanInc, specialStockType, movementIndicator,
				receiveIndicator, consumeIndicator, false);
	}

	public static Long getValueStringID(RichDocumentContext midContext, Long moveTypeID, int isPriceInc, int isQuanInc,
			String specialStockType, String movementIndicator, String receiveIndicator, String consumeIndicator,
			boolean showCode) throws Throwable {

		EMM_MoveType moveTypeEO = EMM_MoveType.loader(midContext).OID(moveTypeID).loadNotNull();
		String moveTypeReferCode = moveTypeEO.getMoveTypeReferCode();

		// 特殊库存B不需要设置计算共通分类
		if (specialStockType.equals("B")) {
			// Special stock "B" returns 0 before the reference code is checked, so neither
			// missing-configuration error can occur for it.
			return 0L;
		}

		if (StringUtil.isBlankOrNull(moveTypeReferCode)) {
			// With showCode true, a move type without a reference code yields 0. Otherwise
			// VALUEMOVETYPE000 is raised with the move type code.
			if (showCode) {
				return 0L;
			}
			MessageFacade.throwException("VALUEMOVETYPE000", moveTypeEO.getCode());
		}

		return getValueStringIDByReferCode(midContext, moveTypeReferCode, isPriceInc, isQuanInc, specialStockType,
				movementIndicator, receiveIndicator, consumeIndicator, showCode);
	}

	/**
	 * 获取移动类型与记账代码总分类账明细
	 * 
	 * @param midContext
	 * @param moveTypeReferCode
	 * @param isPriceInc
	 * @param isQuanInc
	 * @param specialStockType
	 * @param movementIndicator
	 * @param receiveIndicator
	 * @param consumeIndicator
	 * @param showCode
	 * @return
	 * @throws Throwable
	 */
	private static Long getValueStringIDByReferCode(RichDocumentContext midContext, String moveTypeReferCode,
			int isPriceInc, int isQuanInc, String specialStockType, String movementIndicator, String receiveIndicator,
			String consumeIndicator, boolean showCode) throws Throwable {

		// Unlike the account-group queries, this match also uses the receiving indicator and keys
		// on the reference code, not the move type ID.
		EGS_MoveTypeSY moveTypeSYEO = EGS_MoveTypeSY.loader(midContext).MoveTypeReferCode(moveTypeReferCode)
				.IsPriceUpdate(isPriceInc).IsQuantityUpdate(isQuanInc).SpecialIdentity(specialStockType)
				.MovementIndicator(movementIndicator).ReceivingIndicator(receiveIndicator)
				.ConsumeIndicator(consumeIndicator).loadFirst();

		if (moveTypeSYEO != null) {
			return moveTypeSYEO.getValueStringID();
		}

		// showCode turns a missing EGS_MoveTypeSY row into 0. Otherwise VALUEMOVETYPE001 reports
		// every key used in the match.
		if (showCode) {
			return 0L;
		}

		MessageFacade.throwException("VALUEMOVETYPE001", moveTypeReferCode, isPriceInc, isQuanInc, specialStockType,
				movementIndicator, receiveIndicator, consumeIndicator);
		// Gives the same 0 as the showCode case if control continues past the message call.
		return 0L;
	}

	/**
	 * 获取连续计数器
	 * 
	 * @param midContext
	 * @param valueStringID
	 * @param transactionKeyID
	 * @return
	 * @throws Throwable
	 */
	public static int getConsecutiveCounter(RichDocumentContext midContext, Long valueStringID, Long transactionKeyID)
			throws Throwable {

		// Loads every detail row of the value string that carries this transaction key.
		List<EGS_ValueStringDtl> dtls = EGS_ValueStringDtl.loader(midContext).SOID(valueStringID)
				.TransactionKeyID(transactionKeyID).loadList();

		// Only a null list triggers VALUEMOVETYPE002, which names the transaction key and the
		// value string.
		if (dtls == null) {
			MessageFacade.throwException("VALUEMOVETYPE002", transactionKeyID, valueStringID);
			return 0;
		}

		// When several rows share the value string and transaction key, the first one in load
		// order supplies the counter.
		return dtls.get(0).getConsecutiveCounter();
	}

}
