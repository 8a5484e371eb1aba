/*
 * Reads period control settings for depreciation. getRetirePeriodControl follows card area, then
 * depreciation key detail, then period control method, and maps the retirement flag to 0 or 1.
 * transactionCanChangeCurPeriod decides whether a change of a given transaction type counts in the
 * period it is posted in; getYearChangeAmounts relies on it for same-period changes.
 */
package com.vellelia.erp.fi.am.masterdata;

import com.vellelia.erp.billentity.EAM_AssetsCard_Depreciation;
import com.vellelia.erp.billentity.EAM_DepreciationKeyDtl;
import com.vellelia.erp.billentity.EAM_PeriodControlMethod;
import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.erp.billentity.EAM_TransactionTypeGroup;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class DepreciationFormula extends EntityContextAction {

	public DepreciationFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Resolves card plus area to its depreciation key, then the key's detail, then the period
	 * control method, and reads the retirement control from it.
	 */
	public int getRetirePeriodControl(Long assetCardID, Long depreAreaID) throws Throwable {
		// 根据卡片号和折旧范围获取期间控制方法的“报废期间控制”
		Long depreKeyID = EAM_AssetsCard_Depreciation.loader(getMidContext()).SOID(assetCardID)
				.DepreciationAreaID(depreAreaID).loadNotNull().getDepreciationKeyID();

		EAM_DepreciationKeyDtl depreKeyDtl = EAM_DepreciationKeyDtl.loader(getMidContext()).SOID(depreKeyID).loadNotNull();

		EAM_PeriodControlMethod periodControlMethod = EAM_PeriodControlMethod.loader(getMidContext())
				.SOID(depreKeyDtl.getPeriodControlMethodID()).loadNotNull();
		int ret = 1;
		// The mapping is inverted: a retirement control of 1 yields 0, and any other value yields
		// 1.
		if (periodControlMethod.getRetirementPeriodControl() == 1) {
			// 报废期间控制为1时返回0，否则返回1
			ret = 0;
		}
		
		return ret;
	}

	/**
	 * 判断交易类型的变更金额是否计入当前期间的折旧
	 * 不支持的期间控制方式抛出异常
	 */
	public boolean transactionCanChangeCurPeriod(Long businessTransactionTypeID, Long periodControlMethodID) throws Throwable {
		// 首先判断交易类型的期间控制属于哪个方法，然后根据期间控制方法判断是否可以在当前期间计算折旧
		EAM_TransactionType transactionType = EAM_TransactionType.load(getMidContext(), businessTransactionTypeID);
		// The transaction type's group decides which control field of the method applies.
		EAM_TransactionTypeGroup transactionTypeGroup = EAM_TransactionTypeGroup.load(getMidContext(),
				transactionType.getBusinessTypeGroupID());

		// 交易类型的期间控制判断规则的依据
		String periodControlGroup = transactionTypeGroup.getPeriodControlGroup();
		// Groups 1, 2, 3 and 4 map to the acquisition, subsequent acquisition, retirement and
		// transfer controls, and group 6 also uses the transfer control. A control value of 1
		// returns true, 11 returns false, and any other value throws.
		EAM_PeriodControlMethod periodControlMethod = EAM_PeriodControlMethod.load(getMidContext(), periodControlMethodID);

		// 期间控制取值为1时计入本期，为11时不计入本期
		if (periodControlGroup.equalsIgnoreCase("1")) {
			// 购置
			if(periodControlMethod.getAcqPeriodControl()==1)   return true;
			else if(periodControlMethod.getAcqPeriodControl()==11) return false;
			else     throw new Exception("尚不支持此种期间控制方式");
		} else if (periodControlGroup.equalsIgnoreCase("2")) {
			// 后续购置
			if(periodControlMethod.getSubsequentAcqPeriodControl()==1)   return true;
			else if(periodControlMethod.getSubsequentAcqPeriodControl()==11) return false;
			else    throw new Exception("尚不支持此种期间控制方式");
		} else if (periodControlGroup.equalsIgnoreCase("3")) {
			// 报废
			if(periodControlMethod.getRetirementPeriodControl()==1)   return true;
			else if(periodControlMethod.getRetirementPeriodControl()==11) return false;
			else     throw new Exception("尚不支持此种期间控制方式");
		} else if (periodControlGroup.equalsIgnoreCase("4")) {
			// 转移
			if(periodControlMethod.getTransferPeriodControl()==1)   return true;
			else if(periodControlMethod.getTransferPeriodControl()==11) return false;
			else     throw new Exception("尚不支持此种期间控制方式");
		} else if (periodControlGroup.equalsIgnoreCase("6")) {
			// 同样按转移期间控制
			if(periodControlMethod.getTransferPeriodControl()==1)   return true;
			else if(periodControlMethod.getTransferPeriodControl()==11) return false;
			else     throw new Exception("尚不支持此种期间控制方式");
		} else if (transactionTypeGroup.getTransTypeCate().equalsIgnoreCase("4")) {
			// 交易类型组类别为4时计入本期
			return true;
		}

		// Any other group returns true only when the group's category is 4; otherwise the change
		// does not count in its own period.
		return false;
	}
}
