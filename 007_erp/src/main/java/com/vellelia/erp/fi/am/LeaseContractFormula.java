package com.vellelia.erp.fi.am;

import com.alibaba.druid.util.StringUtils;
import com.vellelia.erp.billentity.AM_AssetCard;
import com.vellelia.erp.billentity.AM_LeaseContract;
import com.vellelia.erp.billentity.EAM_AssetCard_ParentDep;
import com.vellelia.erp.billentity.EAM_AssetCard_RentFree;
import com.vellelia.erp.billentity.EAM_LeaConRentDtl;
import com.vellelia.erp.billentity.EAM_LeaConRentFreeDtl;
import com.vellelia.erp.billentity.EAM_LeaseContract;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.lock.BusinessLockUtils;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.tuple.MutableTriple;

public class LeaseContractFormula extends EntityContextAction {
	public LeaseContractFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 计算租赁期间
	 * 
	 * @param calPeriodCategory 计算周期分类   1-年  2-季度  其他-月
	 * @param calPeriodMethod 计算周期方式   2-不减去期间  其他-减去一个期间
	 * @param leaseStartDate 周期开始日期
	 * @param leaseEndDate 周期结束日期
	 */
	public int calculateLeasePeriod(int calPeriodCategory, int calPeriodMethod, Long leaseStartDate, Long leaseEndDate) {
		// 日期未设置，没有租赁期间
		if (!(leaseEndDate > 0 && leaseStartDate > 0)) {
			return 0;
		}

		// 起始日期大于等于结束日期，没有租赁期间
		if (leaseEndDate <= leaseStartDate) {
			return 0;
		}
		int leasePeriod = 0;
		int endYear = ERPDateUtil.getYear(leaseEndDate);
		int startYear = ERPDateUtil.getYear(leaseStartDate);
		// 按年累计
		for (int year = startYear; year <= endYear; year++) {
			// 包含年的情况，直接累加
			if (1 == calPeriodCategory) {
				leasePeriod++;
				continue;
			}
			//按季度累计
			else if (2 == calPeriodCategory) {
				int startQuarter = 1, endQuarter = 4;
				// 最初一年按日期累加
				if (year == startYear) {
					startQuarter = (ERPDateUtil.getMonth(leaseStartDate) + 2) / 3;
				}
				// 最后一年按日期累加
				if (year == endYear) {
					endQuarter = (ERPDateUtil.getMonth(leaseEndDate) + 2) / 3;
				}

				// 算出间接差值
				for (int quarter = startQuarter; quarter <= endQuarter; quarter++) {
					leasePeriod++;
				}
			} else {
				int startMonth = 1, endMonth = 12;
				// 最初一年按日期累加
				if (year == startYear) {
					startMonth = ERPDateUtil.getMonth(leaseStartDate);
				}
				// 最后一年按日期累加
				if (year == endYear) {
					endMonth = ERPDateUtil.getMonth(leaseEndDate);
				}
				// 算出间接差值
				for (int month = startMonth; month <= endMonth; month++) {
					leasePeriod++;
				}
			}
		}
		// 包含起始日期和结束日期的打补丁
		if (2 == calPeriodMethod) {
			return leasePeriod;
		}

		//否则减去一个期间
		if (--leasePeriod < 0) {
			leasePeriod = 0;
		}
		return leasePeriod;
	}

	/*
	 * 租赁期间
	 */
	public int calculateLeasePeriod(int calPeriodCategory, Long leaseStartDate, Long leaseEndDate) {
		// 起始日期大于结束日期，没有租赁期间
		if (leaseEndDate <= leaseStartDate) {
			return 0;
		}
		int leasePeriod = 0;
		int endYear = ERPDateUtil.getYear(leaseEndDate);
		int startYear = ERPDateUtil.getYear(leaseStartDate);
		// 按年累计
		for (int year = startYear; year <= endYear; year++) {
			// 包含年的情况，直接累加
			if (1 == calPeriodCategory) {
				leasePeriod++;
				continue;
			}
			//按季度累计
			else if (2 == calPeriodCategory) {
				int startQuarter = 1, endQuarter = 4;
				// 最初一年按日期累加
				if (year == startYear) {
					startQuarter = (ERPDateUtil.getMonth(leaseStartDate) + 2) / 3;
				}
				// 最后一年按日期累加
				if (year == endYear) {
					endQuarter = (ERPDateUtil.getMonth(leaseEndDate) + 2) / 3;
				}

				// 算出间接差值
				for (int quarter = startQuarter; quarter <= endQuarter; quarter++) {
					leasePeriod++;
				}
			}
			//月累计
			else {
				int startMonth = 1, endMonth = 12;
				// 最初一年按日期累加
				if (year == startYear) {
					startMonth = ERPDateUtil.getMonth(leaseStartDate);
				}
				// 最后一年按日期累加
				if (year == endYear) {
					endMonth = ERPDateUtil.getMonth(leaseEndDate);
				}

				// 算出间接差值
				for (int month = startMonth; month <= endMonth; month++) {
					leasePeriod++;
				}
			}
		}
		return leasePeriod;
	}

	/**
	 * 检查免租期间
	 * 
	 * @throws Throwable
	 * 
	 */
	public void checkRentFreePeriod() throws Throwable {
		AM_LeaseContract leaseContract = AM_LeaseContract.parseDocument(this.getDocument());
		//单据编号为空时报错
		if (StringUtils.isEmpty(leaseContract.getDocumentNumber())) {
			MessageFacade.throwException("LEASECONTRACTFORMULA000");
		}
		List<EAM_LeaConRentFreeDtl> rentFreeList = leaseContract.eam_leaConRentFreeDtls();
		//只有一个免租期间时不需要校验
		if (rentFreeList.size() == 1) {
			return;
		}
		//按开始时间排序
		EntityUtil.sort(rentFreeList, "RF_RentFreePeriodStartDate");
		Long preRentFreeEndDate = 0l;
		for (EAM_LeaConRentFreeDtl rentFreeDtl : rentFreeList) {
			//不能重叠或交叉
			if (preRentFreeEndDate >= rentFreeDtl.getRentFreePeriodStartDate()) {
				MessageFacade.throwException("LEASECONTRACTFORMULA001");
			}

			preRentFreeEndDate = rentFreeDtl.getRentFreePeriodEndDate();
		}
	}

	/**
	 * 依据租赁合同编号给固定资产维护租赁信息
	 * 
	 * @throws Throwable
	 */
	public void setAssetLeasingValueByLeaseContractID(Long AMLeaseContractSOID) throws Throwable {
		AM_AssetCard assetCard = AM_AssetCard.parseDocument(this.getDocument());
		AM_LeaseContract amLeaseContract = null;
		if (AMLeaseContractSOID > 0) {
			amLeaseContract = AM_LeaseContract.load(getMidContext(), AMLeaseContractSOID);
		} else {
			amLeaseContract = newBillEntity(AM_LeaseContract.class);
			assetCard.setTotalDiscountedMonths(0);
			assetCard.setUsedDiscountedMonths(0);
			assetCard.setRemainingDiscountedMonths(0);
		}

		copyContractToAssetCard(assetCard, amLeaseContract);
	}

	/**
	 * 编辑 租赁信息 时给租赁合同 固定资产 ID赋值 
	 * @throws Throwable
	 */
	public void editAssetsCardIDByAssetsCard(Long assetCardID, Long assetCardSOID, Long leaseContractID)
			throws Throwable {
		if (assetCardID <= 0) {
			return;
		}
		//资产卡片与租赁合同是1：N的关系，如果载入一个资产时发现所对应的租赁合同与当前的租赁合同不一致，应清空其他租赁合同的固定资产卡片ID。
		EAM_LeaseContract lc = EAM_LeaseContract.loader(getMidContext()).AssetCardSOID(assetCardSOID).load();

		//加业务锁
		BusinessLockFormula blf = new BusinessLockFormula(getMidContext());
		List<MutableTriple<String, String, String>> listLockKeys = new ArrayList<>();
		try {
			String billKey = "AM_LeaseContract";
			if (lc != null) {
				Long oid = lc.getOID();
				if (oid.compareTo(leaseContractID) == 0) {//新租赁合同和旧租赁合同一致时,不做任何处理,直接退出
					return;
				}
				String pkLcOld = BusinessLockUtils.genLockValue(getMidContext().getClientID(), assetCardID,
						lc.getOID());
				String formKeyLcOld = billKey;
				String lockRemarkLcOld = "加锁";
				String operationFlagLcOld = "W";
				blf.addLock(billKey, formKeyLcOld, pkLcOld, lockRemarkLcOld, operationFlagLcOld);
				listLockKeys.add(MutableTriple.of(formKeyLcOld, pkLcOld, operationFlagLcOld));
				lc.setAssetCardSOID(0L);
				this.save(lc, "AM_LeaseContract");
			}

			if (leaseContractID > 0) {
				String pkLcNew = BusinessLockUtils.genLockValue(getMidContext().getClientID(), assetCardID,
						leaseContractID);
				String formKeyLcNew = billKey;
				String lockRemarkLcNew = "加锁";
				String operationFlagLcNew = "W";
				blf.addLock(billKey, formKeyLcNew, pkLcNew, lockRemarkLcNew, operationFlagLcNew);
				listLockKeys.add(MutableTriple.of(formKeyLcNew, pkLcNew, operationFlagLcNew));
				lc = EAM_LeaseContract.load(getMidContext(), leaseContractID);
				lc.setAssetCardSOID(assetCardSOID);
				this.save(lc, "AM_LeaseContract");
			}
		} finally {
			if (listLockKeys.size() > 0) {
				for (MutableTriple<String, String, String> lockKey : listLockKeys) {
					blf.unLockByLockValue(lockKey.getLeft(), lockKey.getMiddle(), lockKey.getRight());
				}
			}
		}
	}

	/**
	 * 依据租赁合同编号给固定资产维护租赁信息
	 * 
	 * @throws Throwable
	 */
	public void setAssetLeasingValueByLeaseContract() throws Throwable {

		AM_LeaseContract amLeaseContract = AM_LeaseContract.parseDocument(this.getDocument());

		checkLeaseContract(amLeaseContract);

		Long assetCardSOID = amLeaseContract.getAssetCardSOID();
		if (amLeaseContract.getAssetCardSOID() <= 0) {
			return;
		}

		AM_AssetCard assetCard = AM_AssetCard.load(getMidContext(), assetCardSOID);
		//加业务锁
		BusinessLockFormula blf = new BusinessLockFormula(getMidContext());
		String billKey = "AM_AssetCard";
		String pk = BusinessLockUtils.genLockValue(getMidContext().getClientID(), assetCard.getCompanyCodeID(),
				assetCardSOID);
		String formKey = billKey;
		String lockRemark = "加锁";
		String operationFlag = "W";
		blf.addLock(billKey, formKey, pk, lockRemark, operationFlag);
		MutableTriple<String, String, String> lock = MutableTriple.of(formKey, pk, operationFlag);
		try {
			//租赁合同编号如果和资产卡片上的合同编号不相等,那么这条资产卡片的租赁合同数据应该是以资产卡片的合同编号所对应的租赁合同为标准,当前这条租赁合同是旧的数据
			if (assetCard.getLeaseContractSOID().compareTo(amLeaseContract.getOID()) != 0) {
				return;
			}
			copyContractToAssetCard(assetCard, amLeaseContract);
			this.save(assetCard);
		} finally {
			blf.unLockByLockValue(lock.getLeft(), lock.getMiddle(), lock.getRight());
		}
	}

	/**
	 * 对租赁合同的租金与免租期间进行检查
	 * 
	 * @param leaseContract
	 * @throws Throwable
	 */
	private void checkLeaseContract(AM_LeaseContract leaseContract) throws Throwable {
		List<EAM_LeaConRentDtl> rentDtls = leaseContract.eam_leaConRentDtls();
		if (CollectionUtils.isEmpty(rentDtls)) {

			MessageFacade.throwException("LEASECONTRACTFORMULA002");
		} else {

			//按租赁起始时间排序
			EntityUtil.sort(rentDtls, "LeaseStartDate");

			//每一段租金租赁期间不能冲突
			Long finalLeaseStartDate = rentDtls.get(0).getLeaseStartDate(), preLeaseEndDate = 0l, finalLeaseEndDate = 0l;
			for (EAM_LeaConRentDtl rentDtl : rentDtls) {
				Long leaseStartDate = rentDtl.getLeaseStartDate(), leaseEndDate = rentDtl.getLeaseEndDate();
				//起始时间不能大于结束时间
				if (leaseStartDate.compareTo(leaseEndDate) > 0) {
					MessageFacade.throwException("LEASECONTRACTFORMULA003", new Object[] { leaseStartDate, leaseEndDate });
				}
				//两段租赁期间不能有空缺
				if (preLeaseEndDate > 0 && ERPDateUtil.dateLongAdd("d", 1, preLeaseEndDate).compareTo(leaseStartDate) != 0) {
					MessageFacade.throwException("LEASECONTRACTFORMULA004", new Object[] { preLeaseEndDate, leaseStartDate });
				}
				finalLeaseStartDate = Math.min(finalLeaseStartDate, leaseStartDate);
				finalLeaseEndDate = Math.max(finalLeaseEndDate, leaseEndDate);
				preLeaseEndDate = leaseEndDate;
			}
			//免租期间校验
			List<EAM_LeaConRentFreeDtl> rentFreeDtls = leaseContract.eam_leaConRentFreeDtls();
			if (!CollectionUtils.isEmpty(rentFreeDtls)) {
				for (EAM_LeaConRentFreeDtl rentFreeDtl : rentFreeDtls) {
					Long rentFreePeriodStartDate = rentFreeDtl.getRentFreePeriodStartDate(), rentFreePeriodEndDate = rentFreeDtl
							.getRentFreePeriodEndDate();
					//免租期间必须在租赁期间范围内
					if (finalLeaseStartDate.compareTo(rentFreePeriodStartDate) > 0) {
						MessageFacade.throwException("LEASECONTRACTFORMULA005", new Object[] { rentFreePeriodStartDate,
								finalLeaseStartDate });
					}
					//免租期间起始时间与结束时间大小关系
					if (rentFreePeriodStartDate.compareTo(rentFreePeriodEndDate) > 0) {
						MessageFacade.throwException("LEASECONTRACTFORMULA006",
								new Object[] { rentFreePeriodStartDate, rentFreePeriodEndDate });
					}
					//免租期间结束时间必须在租赁结束时间范围内
					if (finalLeaseEndDate.compareTo(rentFreePeriodEndDate) < 0) {
						MessageFacade
								.throwException("LEASECONTRACTFORMULA007", new Object[] { rentFreePeriodEndDate, finalLeaseEndDate });
					}
				}
			}
		}

		//租赁折现率明细中至少要有一条数据
		if (CollectionUtils.isEmpty(leaseContract.eam_leaConDiscountRateDtls())) {
			MessageFacade.throwException("LEASECONTRACTFORMULA008");
		}
	}

	/**
	 * 复制租赁合同中相关的值到卡片中
	 * 
	 * @param assetCard
	 *            资产卡片单据
	 * @param leaseContract
	 *            租赁合同单据
	 * @throws Throwable
	 */
	private void copyContractToAssetCard(AM_AssetCard assetCard, AM_LeaseContract leaseContract) throws Throwable {
		// 删除资产卡片上已有的免租期间
		List<EAM_AssetCard_RentFree> rentFrees = assetCard.eam_assetCard_RentFrees();
		if (!rentFrees.isEmpty()) {
			for (EAM_AssetCard_RentFree rentFree : rentFrees) {
				assetCard.deleteEAM_AssetCard_RentFree(rentFree);
			}
		}
		// 更新免租期间 
		List<EAM_LeaConRentFreeDtl> contractRentFrees = leaseContract.eam_leaConRentFreeDtls();
		if (!contractRentFrees.isEmpty()) {
			for (EAM_LeaConRentFreeDtl contractRentFree : contractRentFrees) {
				EAM_AssetCard_RentFree rentFree = assetCard.newEAM_AssetCard_RentFree();
				Long periodStartDate = contractRentFree.getRentFreePeriodStartDate(), periodEndDate = contractRentFree
						.getRentFreePeriodEndDate();
				rentFree.setRentFreePeriodStartDate(periodStartDate);
				rentFree.setRentFreePeriodEndDate(periodEndDate);
				rentFree.setRentFreeMoney(contractRentFree.getRentFreeMoney());
			}
		}
		int paymentFrequency = leaseContract.getLeasePaymentFrequency();
		assetCard.setLeasePaymentFrequency(paymentFrequency);
		/*
		 * 租赁期间开始于最早一段租金的开始日期，租金表现为累加，租赁结束日期为最后一段的结束日期
		 */
		List<EAM_LeaConRentDtl> rentDtls = leaseContract.eam_leaConRentDtls();
		BigDecimal rentMoney = BigDecimal.ZERO;

		Long leaseStartDate = 0l;
		if (rentDtls.size() > 0) {
			leaseStartDate = rentDtls.get(0).getLeaseStartDate();
		}
		Long leaseEndDate = 0l;
		for (EAM_LeaConRentDtl rentDtl : rentDtls) {
			leaseStartDate = Math.min(leaseStartDate, rentDtl.getLeaseStartDate());
			leaseEndDate = Math.max(leaseEndDate, rentDtl.getLeaseEndDate());
			rentMoney = rentMoney.add(rentDtl.getNoRateGrossRentMoney());
		}
		assetCard.setRentMoney(rentMoney);
		int periodMethod = leaseContract.getLeasePaymentMethod();
		assetCard.setLeasePaymentMethod(periodMethod);
		assetCard.setLeaseStartDate(leaseStartDate);
		assetCard.setLeaseEndDate(leaseEndDate);

		//折现结束日期=租赁结束日期-最后一期的付款时间
		Long discountEndDate = leaseEndDate;
		//分阶段付款的 按租赁结束日期减去一期处理
		if (1 == periodMethod) {
			if (paymentFrequency == 1) {
				discountEndDate = ERPDateUtil.dateLongAdd("yyyy", -1, leaseEndDate);
			} else if (paymentFrequency == 2) {
				discountEndDate = ERPDateUtil.dateLongAdd("q", -1, leaseEndDate);
			} else {
				discountEndDate = ERPDateUtil.dateLongAdd("m", -1, leaseEndDate);
			}

		}

		assetCard.document.setValueNoChanged("DiscountStartDate", assetCard.getSOID(), leaseStartDate);
		assetCard.setDiscountEndDate(discountEndDate);

		//计算总折现月份
		setValueByTotalDiscountedMonths(assetCard);

	}

	
	/**
	 * 获取计提月
	 */
	public int getDiscountPeriod(int calPeriodCategory, int calPeriodMethod, int leasePeriod) {
		//包含起始日期和结束日期的打补丁
		if (2 == calPeriodMethod) {
			return leasePeriod;
		}
		//否则减去一个期间
		if (--leasePeriod < 0) {
			leasePeriod = 0;
		}
		return leasePeriod;
	}
	
	/**
	 * 依据租赁期间计算出总折现月份，减去免租期间后更新到固定资产的折现月份
	 * 
	 * @throws Throwable
	 */
	public void setValueByTotalDiscountedMonths() throws Throwable {
		AM_AssetCard assetCard = AM_AssetCard.parseDocument(this.getDocument());
		setValueByTotalDiscountedMonths(assetCard);
	}

	/**
	 * 依据租赁期间计算出总折现月份，减去免租期间后更新到固定资产的折现月份
	 * 
	 * @throws Throwable
	 */
	public void setValueByTotalDiscountedMonths(AM_AssetCard assetCard) throws Throwable {

		//资产卡片的折现开始日期
		Long discountStartDate = assetCard.getDiscountStartDate();

		//更新折旧码上的折旧开始日期和计提期间
		List<EAM_AssetCard_ParentDep> parentDeps = assetCard.eam_assetCard_ParentDeps();
		int monthNum = calculateLeasePeriod(3, 2, assetCard.getLeaseStartDate(), assetCard.getLeaseEndDate());
		for (EAM_AssetCard_ParentDep parentDep : parentDeps) {
			parentDep.setDepStartDate(discountStartDate);
			parentDep.setPlanUseYears(monthNum / 12);
			parentDep.setPlanUsePeriods(monthNum % 12);
		}

		// 未关联租赁合同时不更新总折现月份
		if (assetCard.getLeaseContractSOID() <= 0) {
			return;
		}
		
		// 折现月份需要减去免租时间
		List<EAM_AssetCard_RentFree> amRentFrees = assetCard.eam_assetCard_RentFrees();
		if (!amRentFrees.isEmpty()) {
			for (EAM_AssetCard_RentFree amRentFree : amRentFrees) {
			monthNum -= calculateLeasePeriod(3, 2, amRentFree.getRentFreePeriodStartDate(),
					amRentFree.getRentFreePeriodEndDate());
			}
		}
		
		assetCard.setTotalDiscountedMonths(monthNum);
	}
	
	/**
	 * 依据月份数按计算周期分类换算租赁期间数
	 */
	public int calculateLeasePeriod(int calPeriodCategory, int leasePeriod) {

		if (leasePeriod <= 0) {
			return 0;
		}
		if (1 == calPeriodCategory) {
			leasePeriod = (leasePeriod + 11) / 12;
		} else if (2 == calPeriodCategory) {
			leasePeriod = (leasePeriod + 2) / 3;
		}

		return leasePeriod;

	}


	/**
	 * 租金总额计算
	 * 
	 * @throws Throwable
	 */
	public BigDecimal calculateGrossRent(Long periodStart, Long periodEnd, BigDecimal rent, BigDecimal noTaxRentRate,
			BigDecimal rentPerday) throws Throwable {
		//两个日期为空
		if (!(periodStart > 0 && periodEnd > 0)) {
			return null;
		}

		int days = ERPDateUtil.betweenDays(periodStart, periodEnd) + 1;

		BigDecimal dayDecimal = new BigDecimal(days);
		if (!(rent.compareTo(BigDecimal.ZERO) == 0 || noTaxRentRate.compareTo(BigDecimal.ZERO) == 0)) {
			BigDecimal rentPerDayTmp = rent.multiply(noTaxRentRate).setScale(64, 4);
			return (rentPerDayTmp.multiply(dayDecimal)).setScale(2, 4);

		}
		return rentPerday.multiply(dayDecimal);
	}

}
