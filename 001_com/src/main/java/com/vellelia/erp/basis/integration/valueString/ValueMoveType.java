package com.vellelia.erp.basis.integration.valueString;

import com.vellelia.erp.billentity.EGS_DeterminateValueString;
import com.vellelia.erp.billentity.EGS_MoveTypeSY;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

/**
 * These are static lookups over predefined tables. They resolve value strings, consecutive
 * counters and general ledger modify codes for a movement type.
 */
public class ValueMoveType {
	/**
	 * 获取总账修改码
	 * @param action 上下文
	 * @param keyID 移动类型ID
	 * @param isPriceUpdate 是否价值更新 0:否，1:是
	 * @param isQuantityUpdate 是否数量更新 0:否，1:是
	 * @param specialStockType 特殊库存类型
	 * @param movementIndicator 移动标识
	 * @param consumeIndicator 消耗标识
	 * @param valueStringID 价值串定义ID
	 * @param consecutiveCounter 连续计数器
	 * @return 总账修改码（大写），找不到时返回"_"
	 * @throws Throwable 异常
	 */
	public static String getGeneralModifyCode(EntityContextAction action, Long keyID, int isPriceUpdate, int isQuantityUpdate, 
			String specialStockType, String movementIndicator, String consumeIndicator, Long valueStringID, int consecutiveCounter) throws Throwable {
		// "_" is returned when no rule row matches. If several rows match, only the first one is
		// used.
		String genModifyCode = "_";
		EGS_DeterminateValueString gs_dvs = EGS_DeterminateValueString.loader(action.getMidContext())
				.MoveTypeID(keyID)
				.IsPriceUpdate(isPriceUpdate)
				.IsQuantityUpdate(isQuantityUpdate)
				.SpecialStockType(specialStockType)
				.MovementIndicator(movementIndicator)
				.ValueStringID(valueStringID)
				.ConsecutiveCounter(consecutiveCounter)
				.ConsumeIndicator(consumeIndicator)
				.loadFirst();
		// 存在根据规则表找到的，取规则的
		if (gs_dvs != null) {
			genModifyCode = gs_dvs.getGeneralModifyCode();
		}

		// The code is upper-cased, so callers can compare it against upper-case codes only.
		return genModifyCode.toUpperCase();
	}
	
	/**
	 * 获取价值串ID
	 * @param context 上下文
	 * @param keyID 移动类型ID
	 * @param isPriceUpdate 是否价值更新 0:否，1:是
	 * @param isQuantityUpdate 是否数量更新 0:否，1:是
	 * @param specialStockType 特殊库存类型
	 * @param movementIndicator 移动标识
	 * @param receivingIndicator 收货标识
	 * @param consumeIndicator 消耗标识
	 * @return 价值串ID返回
	 * @throws Throwable 异常
	 */
	public static Long getValueStringID(RichDocumentContext context, Long keyID, int isPriceUpdate, int isQuantityUpdate, 
			String specialStockType, String movementIndicator, String receivingIndicator, String consumeIndicator) throws Throwable {
		// The movement type must exist. A blank reference code is rejected with the movement
		// type's code in the message.
		EMM_MoveType movetype = EMM_MoveType.loader(context).OID(keyID).loadNotNull();
		String moveTypeReferCode = movetype.getMoveTypeReferCode();
		if(StringUtil.isBlankOrNull(moveTypeReferCode)){
			throw new Exception("移动类型" + movetype.getCode() + "没有定义完整");
		}
		return getValueStringID(context, moveTypeReferCode, isPriceUpdate, isQuantityUpdate, specialStockType, movementIndicator, receivingIndicator, consumeIndicator);
	}
	
	/**
	 * 获取价值串ID
	 * 
	 * @param context 上下文
	 * @param moveTypeReferCode 移动类型参考码
	 * @param isPriceUpdate 是否价值更新 0:否，1:是
	 * @param isQuantityUpdate 是否数量更新 0:否，1:是
	 * @param specialStockType 特殊库存类型
	 * @param movementIndicator 移动标识
	 * @param receivingIndicator 收货标识
	 * @param consumeIndicator 消耗标识
	 * @return 价值串ID返回
	 * @throws Throwable 异常
	 */
	public static Long getValueStringID(RichDocumentContext context, String moveTypeReferCode, int isPriceUpdate, 
			int isQuantityUpdate, String specialStockType, String movementIndicator, 
			String receivingIndicator, String consumeIndicator) throws Throwable {	
		Long valueStringID = Long.valueOf(0);
		
		// All seven key values must match a predefined row. A miss throws with every key listed,
		// so the data gap can be traced.
		EGS_MoveTypeSY moveTypeSY = EGS_MoveTypeSY.loader(context)
				.MoveTypeReferCode(moveTypeReferCode)
				.IsPriceUpdate(isPriceUpdate)
				.IsQuantityUpdate(isQuantityUpdate)
				.SpecialStockType(specialStockType)
				.MovementIndicator(movementIndicator)
				.ReceivingIndicator(receivingIndicator)
				.ConsumeIndicator(consumeIndicator)
				.loadFirst();
		if (moveTypeSY != null) {
			valueStringID = moveTypeSY.getValueStringID();
		} else {
			throw new Exception("取不到:参考移动类型:" + moveTypeReferCode + " 价值更新:" + isPriceUpdate + 
					" 数量更新:" + isQuantityUpdate + " 特殊库存:" + specialStockType + " 移动标识:" + movementIndicator +
					" 收货标识:" + receivingIndicator + " 消耗标识:" + consumeIndicator +	",请验证预定义数据");
		}
		
		return valueStringID;
	}
	
	/**
	 * 获取事务码的连续计数器
	 * 
	 * @param action 上下文
	 * @param valueStringID 价值串ID
	 * @param keyID 事务码ID
	 * @return 连续计数器返回
	 * @throws Throwable 异常
	 */
	public static int getConsecutiveCounter(EntityContextAction action, Long valueStringID, Long keyID) throws Throwable {
		List<EGS_ValueStringDtl> valueStringDtlList = EGS_ValueStringDtl.loader(action.getMidContext())
				.SOID(valueStringID).TransactionKeyID(keyID).loadList();
		if (valueStringDtlList == null) {
			throw new Exception("取不到事务码" + keyID + "在价值串中" + valueStringID + "请验证预定义数据");
		}
		
		// If the transaction key appears more than once in the value string, only the first row's
		// counter is returned.
		return valueStringDtlList.get(0).getConsecutiveCounter();
	}
	
}
