/*
 * Collects the investment and equity rows for one consolidation activity, then derives the before
 * and after effective holding ratios, per-unit consolidation differences, and the group and
 * minority share of each equity row. Callers set ciactivity, fill investinfoList and
 * equityinfoList through the add methods, and then call processInfo. That method branches on the
 * activity code, adds each investor's ratios into the two ratio fields, appends ConsDiffInfo rows
 * to diffinfoList, and writes amounts back into the supplied EquityInfo and, for some codes,
 * InvestInfo objects. getActivityString then renders the code, name, document number and ratios as
 * one tab-separated line.
 */
package com.vellelia.erp.bc.investcons.struct;

import com.vellelia.erp.billentity.BC_Voucher;
import com.vellelia.erp.billentity.EBC_CIActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ActivityResultInfo {
	
	public Long CIActivityID;
	public EBC_CIActivity ciactivity;
	public ConsGroupNode groupnode;
	public ConsUnitNode unitnode;

	public String addInvestDataDocNumber;
	
	public BC_Voucher consVoucher;
	
	/**
	 * Both ratios are percentages, so 48 means 48%. They start at zero and processInfo only ever
	 * adds to them, so each call adds on top of the totals left by earlier calls.
	 */
	public BigDecimal Equivalentshareholdingratio = BigDecimal.ZERO;
	public BigDecimal preEquivalentshareholdingratio = BigDecimal.ZERO;

	
	/**
	 * Filled by callers before processInfo runs; processInfo reads the first two lists and appends
	 * to diffinfoList. Nothing in this class reads revenueExpenseInfoList.
	 */
	public ArrayList<InvestInfo>investinfoList = new ArrayList<InvestInfo>();
	public ArrayList<EquityInfo>equityinfoList = new ArrayList<EquityInfo>();
	public ArrayList<ConsDiffInfo>diffinfoList = new ArrayList<ConsDiffInfo>();
	public ArrayList<RevenueExpenseInfo>revenueExpenseInfoList = new ArrayList<RevenueExpenseInfo>();
	
	public String getActivityString() throws Throwable {
		
		// The pattern groups thousands and keeps two decimals, so 1234567.891 prints as
		// "1,234,567.89" and 48 prints as "48.00".
		DecimalFormat df = new DecimalFormat(",###,##0.00");
		
		StringBuilder actString = new StringBuilder();
		actString.append(ciactivity.getCode()).append(" ").append(ciactivity.getName());
		actString.append("\t").append(addInvestDataDocNumber);

		// Codes 02, 18, 05 and 06 show only the current ratio. Any other code shows
		// before-->after, for example "48.00-->60.00". ciactivity must be set, or getCode() cannot
		// be called.
		if (ciactivity.getCode().equalsIgnoreCase("02") || ciactivity.getCode().equalsIgnoreCase("18") || ciactivity.getCode().equalsIgnoreCase("05") || ciactivity.getCode().equalsIgnoreCase("06")) {
			actString.append("\t\t").append(df.format(Equivalentshareholdingratio));
		} else {
			actString.append("\t\t").append(df.format(preEquivalentshareholdingratio)).append("-->").append(df.format(Equivalentshareholdingratio));			
		}
		
		return actString.toString();
	}
	
	public String getInvestInfoString() {
		// Returns only the fixed caption text; investinfoList is not read.
		StringBuilder investString = new StringBuilder("投资 ");
		
		return investString.toString();
	}
	
	public String getEquityInfoString() {
		// Returns only the fixed caption text; equityinfoList is not read.
		StringBuilder equityString = new StringBuilder("权益");
				
		return equityString.toString();
	}
	
	public void addEquityInfo(EquityInfo equityinfo) {
		equityinfoList.add(equityinfo);
	}
	
	public void addInvestInfo(InvestInfo investinfo) {
		investinfoList.add(investinfo);
	}
	
	public void addRevenueExpenseInfo(RevenueExpenseInfo reinfo) {
		revenueExpenseInfoList.add(reinfo);
	}
	
	/**
	 * Codes other than 01, 05, 06, 07, 10, 20 and 21 change nothing, so 02 and 18 leave every list
	 * and ratio untouched. Every branch works from the rows already added, so all add calls must
	 * come first.
	 */
	public void processInfo() throws Throwable {
		if (ciactivity.getCode().equalsIgnoreCase("01")) {
			
			// One equity total covers all equity rows and is reused for every investment row
			// below.
			BigDecimal totalequity = BigDecimal.ZERO;
			
			for (int i = 0; i < equityinfoList.size(); i++) {
				totalequity = totalequity.add(equityinfoList.get(i).totalmoney);
			}
			
			for (int i = 0; i < investinfoList.size(); i++) {
				InvestInfo curInfo = investinfoList.get(i);
				
				//preCursharepercent表示持股投资变化前的母公司的穿透持股比例，cursharepercent表示持股投资变化后的母公司的穿透持股比例
				BigDecimal preCursharepercent = curInfo.mainPercent.multiply(curInfo.preDirShareHoldingPrecent).divide(new BigDecimal(100),4,4);
				BigDecimal cursharepercent = curInfo.mainPercent.multiply(curInfo.dirShareHoldingPrecent).divide(new BigDecimal(100),4,4);
				// Summing over all investment rows gives the combined effective ratio of every
				// investor in the unit.
				preEquivalentshareholdingratio = preEquivalentshareholdingratio.add(preCursharepercent);
				Equivalentshareholdingratio = Equivalentshareholdingratio.add(cursharepercent);
					
				// Example: a total equity of 1,000,000 at 48.0000 gives 480,000.00, kept at 2
				// decimals and rounded half-up.
				BigDecimal equitymoney = totalequity.multiply(cursharepercent).divide(new BigDecimal(100),2,4);
				// The difference is the sum of the group amount and the equity share. A
				// totalGroupMoney of -500,000 gives -20,000.00, and a zero result adds no row.
				BigDecimal diffmoney = curInfo.totalGroupMoney.add(equitymoney);

				if (diffmoney.compareTo(BigDecimal.ZERO) != 0) {
					ConsDiffInfo diffinfo = new ConsDiffInfo(curInfo.investunitnode);
					diffinfo.GroupDiffMoney = diffmoney;
					diffinfoList.add(diffinfo);
				}
			}
			
			for (int i = 0; i < equityinfoList.size(); i++) {
				EquityInfo curequityInfo = equityinfoList.get(i);
				
				//合并组权益  = 权益总额  x  基础穿透持股比例B1
				curequityInfo.groupmoney = curequityInfo.totalmoney.multiply(Equivalentshareholdingratio).divide(new BigDecimal(100),2,4);
				//少数股东权益  = 权益总额  x  (1- 基础穿透持股比例B1)
				curequityInfo.minoritymoney=curequityInfo.totalmoney.subtract(curequityInfo.groupmoney);
			}
			
		} else if (ciactivity.getCode().equalsIgnoreCase("05")) {
			
			// Code 05 repeats the steps of code 01: sum the equity, accumulate the ratios, add the
			// difference rows, then split each equity row by the combined current ratio.
			BigDecimal totalequity = BigDecimal.ZERO;
			
			for (int i = 0; i < equityinfoList.size(); i++) {
				totalequity = totalequity.add(equityinfoList.get(i).totalmoney);
			}
			
			for (int i = 0; i < investinfoList.size(); i++) {
				InvestInfo curInfo = investinfoList.get(i);
				
				//preCursharepercent表示增资后的母公司增资前穿透股比例，cursharepercent表示增资后的母公司增资后穿透持股比例。
				BigDecimal preCursharepercent = curInfo.mainPercent.multiply(curInfo.preDirShareHoldingPrecent).divide(new BigDecimal(100),4,4);
				BigDecimal cursharepercent = curInfo.mainPercent.multiply(curInfo.dirShareHoldingPrecent).divide(new BigDecimal(100),4,4);
				preEquivalentshareholdingratio = preEquivalentshareholdingratio.add(preCursharepercent);
				Equivalentshareholdingratio = Equivalentshareholdingratio.add(cursharepercent);
					
				//少数股东权益红冲 = 权益总额  x  经前合并范围内的持股公司增资后穿透持股比例C2 （本身就为负数）
				
				BigDecimal equitymoney = totalequity.multiply(cursharepercent).divide(new BigDecimal(100),2,4);					
				BigDecimal diffmoney = curInfo.totalGroupMoney.add(equitymoney);

				if (diffmoney.compareTo(BigDecimal.ZERO) != 0) {
					ConsDiffInfo diffinfo = new ConsDiffInfo(curInfo.investunitnode);
					diffinfo.GroupDiffMoney = diffmoney;
					diffinfoList.add(diffinfo);
				}
			}
			
			for (int i = 0; i < equityinfoList.size(); i++) {
				EquityInfo curequityInfo = equityinfoList.get(i);
				
				//合并组权益  = 权益总额  x  增资后穿透持股比例B2
				curequityInfo.groupmoney = curequityInfo.totalmoney.multiply(Equivalentshareholdingratio).divide(new BigDecimal(100),2,4);
				//少数股东权益  = 权益总额  x  (1- 增资后穿透持股比例B2)
				curequityInfo.minoritymoney=curequityInfo.totalmoney.subtract(curequityInfo.groupmoney);
			}

		} else if (ciactivity.getCode().equalsIgnoreCase("06")) {
			
			// Code 06 follows the same three steps as codes 01 and 05, with the same formulas.
			BigDecimal totalequity = BigDecimal.ZERO;
			
			for (int i = 0; i < equityinfoList.size(); i++) {
				totalequity = totalequity.add(equityinfoList.get(i).totalmoney);
			}
			
			for (int i = 0; i < investinfoList.size(); i++) {
				InvestInfo curInfo = investinfoList.get(i);
				
				//preCursharepercent表示减资后的母公司减资前穿透股比例，cursharepercent表示减资后的母公司减资后穿透持股比例。
				BigDecimal preCursharepercent = curInfo.mainPercent.multiply(curInfo.preDirShareHoldingPrecent).divide(new BigDecimal(100),4,4);
				BigDecimal cursharepercent = curInfo.mainPercent.multiply(curInfo.dirShareHoldingPrecent).divide(new BigDecimal(100),4,4);
				preEquivalentshareholdingratio = preEquivalentshareholdingratio.add(preCursharepercent);
				Equivalentshareholdingratio = Equivalentshareholdingratio.add(cursharepercent);
					
				//少数股东权益需要冲减 = 权益总额  x 减资后穿透持股比例
				BigDecimal equitymoney = totalequity.multiply(cursharepercent).divide(new BigDecimal(100),2,4);					
				BigDecimal diffmoney = curInfo.totalGroupMoney.add(equitymoney);

				if (diffmoney.compareTo(BigDecimal.ZERO) != 0) {
					ConsDiffInfo diffinfo = new ConsDiffInfo(curInfo.investunitnode);
					diffinfo.GroupDiffMoney = diffmoney;
					diffinfoList.add(diffinfo);
				}
			}
			
			for (int i = 0; i < equityinfoList.size(); i++) {
				EquityInfo curequityInfo = equityinfoList.get(i);
				
				//合并组权益 = 权益总额  x  减资后穿透持股比例B2
				curequityInfo.groupmoney = curequityInfo.totalmoney.multiply(Equivalentshareholdingratio).divide(new BigDecimal(100),2,4);
				//少数股东权益 = 权益总额  x  (1- 减资后穿透持股比例B2)
				curequityInfo.minoritymoney=curequityInfo.totalmoney.subtract(curequityInfo.groupmoney);
			}
			
		} else if (ciactivity.getCode().equalsIgnoreCase("07")) {

			// Code 07 also sums the equity, but its difference amounts and equity split depend on
			// how much each ratio dropped.
			BigDecimal totalequity = BigDecimal.ZERO;
			
			for (int i = 0; i < equityinfoList.size(); i++) {
				totalequity = totalequity.add(equityinfoList.get(i).totalmoney);
			}
			
			for (int i = 0; i < investinfoList.size(); i++) {
				InvestInfo curInfo = investinfoList.get(i);
				
				//preCursharepercent表示处置减资后的母公司减资前穿透股比例，cursharepercent表示处置减资后的母公司减资后穿透持股比例。
				BigDecimal preCursharepercent = curInfo.mainPercent.multiply(curInfo.preDirShareHoldingPrecent).divide(new BigDecimal(100),4,4);
				BigDecimal cursharepercent = curInfo.mainPercent.multiply(curInfo.dirShareHoldingPrecent).divide(new BigDecimal(100),4,4);
				preEquivalentshareholdingratio = preEquivalentshareholdingratio.add(preCursharepercent);
				Equivalentshareholdingratio = Equivalentshareholdingratio.add(cursharepercent);
					
				// Rows marked isOnlyShow still add to both ratio totals above, but they produce no
				// difference row.
				if (!curInfo.isOnlyShow) {
					//处置事项：由于失去控制权，少数股东权益需要调增
					//权益总额 C1-C2 * 处置后权益总额
					//本期少数股东权益AE = 权益总额 C1-C2 * 处置后权益总额－ （AA＋AA1）
					BigDecimal equitymoney = totalequity.multiply(preCursharepercent.subtract(cursharepercent)).divide(new BigDecimal(100),2,4);					
					// equitymoney uses only this unit's own ratio change, not the running
					// totals. The row stores the negated
					// difference: equity 100,000 against totalGroupMoney 30,000 is recorded as
					// -70,000.00.
					BigDecimal diffmoney = equitymoney.subtract(curInfo.totalGroupMoney);
					
					if (diffmoney.compareTo(BigDecimal.ZERO) != 0) {
						ConsDiffInfo diffinfo = new ConsDiffInfo(curInfo.investunitnode);
						diffinfo.GroupDiffMoney = diffmoney.negate();
						diffinfoList.add(diffinfo);
					}
				}
			}
			
			for (int i = 0; i < equityinfoList.size(); i++) {
				EquityInfo curequityInfo = equityinfoList.get(i);
				
				//（C1+C1-C2）*期末少数股权比例
				curequityInfo.groupmoney = curequityInfo.totalmoney.multiply(preEquivalentshareholdingratio.subtract(Equivalentshareholdingratio.subtract(preEquivalentshareholdingratio))).divide(new BigDecimal(100),2,4);
				//（C1-C2）*期末少数股权比例
				curequityInfo.minoritymoney=curequityInfo.totalmoney.multiply(preEquivalentshareholdingratio.subtract(Equivalentshareholdingratio)).divide(new BigDecimal(100),2,4);
			}
			
		} else if (ciactivity.getCode().equalsIgnoreCase("10")) {
			
			// Code 10 only accumulates the ratios and sets minority amounts. It adds no difference
			// rows, and the equity total summed here is not used afterwards.
			BigDecimal totalequity = BigDecimal.ZERO;
			
			for (int i = 0; i < equityinfoList.size(); i++) {
				totalequity = totalequity.add(equityinfoList.get(i).totalmoney);
			}
			
			for (int i = 0; i < investinfoList.size(); i++) {
				InvestInfo curInfo = investinfoList.get(i);
				
				//preCursharepercent表示被投资单位股东数量变动前的母公司的穿透持股比例，cursharepercent表示被投资单位股东数量变动后的穿透母公司持股比例
				BigDecimal preCursharepercent = curInfo.mainPercent.multiply(curInfo.preDirShareHoldingPrecent).divide(new BigDecimal(100),4,4);
				BigDecimal cursharepercent = curInfo.mainPercent.multiply(curInfo.dirShareHoldingPrecent).divide(new BigDecimal(100),4,4);
				preEquivalentshareholdingratio = preEquivalentshareholdingratio.add(preCursharepercent);
				Equivalentshareholdingratio = Equivalentshareholdingratio.add(cursharepercent);
					
			}
			
			for (int i = 0; i < equityinfoList.size(); i++) {
				EquityInfo curequityInfo = equityinfoList.get(i);
				
				//股东数量发生变动，少数股东权益 = 权益总额 x（变动前穿透持股比例 - 变动后穿透持股比例）
				curequityInfo.minoritymoney=curequityInfo.totalmoney.multiply(preEquivalentshareholdingratio.subtract(Equivalentshareholdingratio)).divide(new BigDecimal(100),2,4);
			}
		}else if (ciactivity.getCode().equalsIgnoreCase("20")) {
			
			// Code 20 sums no equity and adds no difference rows. Its before ratio uses
			// premainPercent rather than mainPercent.
			for (int i = 0; i < investinfoList.size(); i++) {
				InvestInfo curInfo = investinfoList.get(i);
				//收购少数股权
				//preCursharepercent表示吸收后的母公司吸收前穿透股比例，cursharepercent表示吸收后的母公司吸收后穿透持股比例。
				BigDecimal preCursharepercent = curInfo.premainPercent.multiply(curInfo.preDirShareHoldingPrecent).divide(new BigDecimal(100),4,4);
				BigDecimal cursharepercent = curInfo.mainPercent.multiply(curInfo.dirShareHoldingPrecent).divide(new BigDecimal(100),4,4);
				preEquivalentshareholdingratio = preEquivalentshareholdingratio.add(preCursharepercent);
				Equivalentshareholdingratio = Equivalentshareholdingratio.add(cursharepercent);
				// This overwrites the caller's InvestInfo: the group amount becomes the negated
				// minority investment, for example 30,000 becomes -30,000, and the invest amount
				// becomes zero.
				curInfo.totalGroupMoney = curInfo.minorityInvestMoney.negate();
				curInfo.totalInvestMoney = BigDecimal.ZERO;
			}
			
			for (int i = 0; i < equityinfoList.size(); i++) {
				EquityInfo curequityInfo = equityinfoList.get(i);
				
				//基础期末少数股权法下
				//少数股权的公允价值
				//增加的少数股权比例
				curequityInfo.minoritymoney=curequityInfo.totalmoney.multiply(preEquivalentshareholdingratio.subtract(Equivalentshareholdingratio)).divide(new BigDecimal(100),2,4);
				curequityInfo.groupmoney = curequityInfo.minoritymoney.negate();
			}
		}else if (ciactivity.getCode().equalsIgnoreCase("21")) {
			
			// Code 21 handles investments exactly as code 20 does, including overwriting
			// totalGroupMoney and totalInvestMoney.
			for (int i = 0; i < investinfoList.size(); i++) {
				InvestInfo curInfo = investinfoList.get(i);
				//吸收少数股权 （含增资扩股）
				//preCursharepercent表示吸收后的母公司吸收前穿透股比例，cursharepercent表示吸收后的母公司吸收后穿透持股比例。
				BigDecimal preCursharepercent = curInfo.premainPercent.multiply(curInfo.preDirShareHoldingPrecent).divide(new BigDecimal(100),4,4);
				BigDecimal cursharepercent = curInfo.mainPercent.multiply(curInfo.dirShareHoldingPrecent).divide(new BigDecimal(100),4,4);
				preEquivalentshareholdingratio = preEquivalentshareholdingratio.add(preCursharepercent);
				Equivalentshareholdingratio = Equivalentshareholdingratio.add(cursharepercent);
				curInfo.totalGroupMoney = curInfo.minorityInvestMoney.negate();
				curInfo.totalInvestMoney = BigDecimal.ZERO;
			}
			
			for (int i = 0; i < equityinfoList.size(); i++) {
				EquityInfo curequityInfo = equityinfoList.get(i);
				//吸收少数股权 （含增资扩股）
				//基础期末少数股权法下
				//少数股权的公允价值
				//增加的少数股权比例 * 被购买方可识别资产公允价值
				curequityInfo.minoritymoney=curequityInfo.totalmoney.multiply(preEquivalentshareholdingratio.subtract(Equivalentshareholdingratio)).divide(new BigDecimal(100),2,4);
			}
		}
	}
}
