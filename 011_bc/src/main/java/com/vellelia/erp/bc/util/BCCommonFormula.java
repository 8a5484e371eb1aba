/*
 * Provides shared checks and query builders for consolidation vouchers and consolidation group
 * structures. Voucher validation works line by line through checkVoucherDetail, which matches each
 * characteristic field against the breakdown category of the line's financial statement item.
 * checkVoucherLocalCurrency and checkVoucherMoney compare currencies and require the debit and
 * credit sums to net to zero. Static helpers build SqlString fragments for balance columns over
 * periods 0 to 16 and for set code ranges, and others walk group assignments up or down for a
 * period. getConsUnitFromGroup and disposeConsGroup share two static lists under one lock, while
 * the hmAcc2FSItem cache lasts as long as its instance.
 */
package com.vellelia.erp.bc.util;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.bc.investcons.ConsUnitFormula;
import com.vellelia.erp.bc.investcons.struct.ConsGroupNode;
import com.vellelia.erp.bc.investcons.struct.ConsUnitNode;
import com.vellelia.erp.bc.voucher.ConsCharacteristic;
import com.vellelia.erp.billentity.BC_Set;
import com.vellelia.erp.billentity.BC_Voucher;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_Client;
import com.vellelia.erp.billentity.EBC_AssignTaskGroupToDim;
import com.vellelia.erp.billentity.EBC_BreakdownCgy_Sub;
import com.vellelia.erp.billentity.EBC_Characteristic;
import com.vellelia.erp.billentity.EBC_ConsGroup_Assign;
import com.vellelia.erp.billentity.EBC_Dimension;
import com.vellelia.erp.billentity.EBC_FSItem;
import com.vellelia.erp.billentity.EBC_GlobalSetting;
import com.vellelia.erp.billentity.EBC_PeriodCategory;
import com.vellelia.erp.billentity.EBC_SetDtl;
import com.vellelia.erp.billentity.EBC_Task;
import com.vellelia.erp.billentity.EBC_TaskDetailStatus;
import com.vellelia.erp.billentity.EBC_TaskGroup_AssignTask;
import com.vellelia.erp.billentity.EBC_TaskPeriodStatus;
import com.vellelia.erp.billentity.EBC_TaskType;
import com.vellelia.erp.billentity.EBC_Version;
import com.vellelia.erp.billentity.EBC_VoucherDtl;
import com.vellelia.erp.billentity.EBC_VoucherHead;
import com.vellelia.erp.billentity.EBC_VoucherType;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections.CollectionUtils;

/**
 * Instance methods query through the context passed to the constructor, while the static helpers
 * take a context or an EntityContextAction as an argument instead.
 */
public class BCCommonFormula extends EntityContextAction
{
	public BCCommonFormula(RichDocumentContext _context)
	{
		super(_context);
	}
	
	/**
	 * Per-instance cache from the key "accountID_consAccountChartID" to the resolved financial
	 * statement item, filled by getFSItemFromFIAccountID. Entries are never removed here, so a
	 * long-lived instance keeps returning the first item found for a key.
	 */
	private ConcurrentHashMap<String, EBC_FSItem> hmAcc2FSItem = new ConcurrentHashMap<>();
	//若字段对应的分析特征需要子分配，返回综合分析项中该分析特征的明细，否则返回null
    public EBC_BreakdownCgy_Sub disposeCharacteristic(Long breakdownCategoryID, String fieldKey) throws Throwable
	{
    	 // Returns null both when no characteristic with IsSubAssign = 1 is bound to fieldKey and
    	 // when the category has no detail row for that characteristic, so callers cannot tell the
    	 // two cases apart.
    	 EBC_BreakdownCgy_Sub breakdownCgy_Sub = null;
    	 //判断综合分析项的字段是否为 EBC_Characteristic中维护的值
    	 EBC_Characteristic characteristic = EBC_Characteristic.loader(getMidContext()).ConsVchFieldKey(fieldKey).IsSubAssign(1).load();
    	 if(characteristic != null) {
	         //是 则取综合分析项下该分析特征的明细
	    	 breakdownCgy_Sub = EBC_BreakdownCgy_Sub.loader(getMidContext()).CharacteristicID(characteristic.getOID()).SOID(breakdownCategoryID).load();
	
    	 }
    	 return breakdownCgy_Sub;
	}

	//根据合并科目表和科目取对应的财务报告项目
	public EBC_FSItem getFSItemFromFIAccountID(Long consAccountChartID, Long accountID) throws Throwable
	{
		String accCode = null;
		EBC_FSItem fsItem = null;
		
		// Only positive IDs are looked up or cached; if either ID is zero or negative, the method
		// returns null without querying.
		if(accountID > 0 && consAccountChartID > 0) {
			String sKey = accountID+"_"+consAccountChartID;
			if(this.hmAcc2FSItem.containsKey(sKey)) {
				return this.hmAcc2FSItem.get(sKey);
			}
	        //集团科目为空时取科目的记账码，否则取集团科目的记账码
	        //再按记账码和科目表取对应的财务报告项目，没有取到则提示
			BK_Account bk_Account = BK_Account.load(getMidContext(), accountID);//科目
	        // A positive group account wins. For example, account 7 with group account 12 uses
	        // account 12's UseCode, while a group account of 0 falls back to account 7's own code.
	        Long groupAccountID = bk_Account.getGroupAccountID();//集团科目
	        if(groupAccountID> 0) {
	        	BK_Account account = BK_Account.load(getMidContext(), groupAccountID);
	    		accCode = account.getUseCode();//取集团科目的记账码
	        }else {
	    		accCode = bk_Account.getUseCode();//取科目的记账码
	        }
	        fsItem = EBC_FSItem.loader(getMidContext()).UseCode(accCode).AccountChartID(consAccountChartID).load();
		    if(fsItem == null) {//提示[科目]没有匹配到科目决算项目，不允许生成综合分析项。
		    	MessageFacade.throwException("BC_COMMON012", new Object[] {accCode});
		    }
		    // Stored only after a successful match, since a missing item throws above; a later
		    // call with the same pair returns this item without loading the account again.
		    this.hmAcc2FSItem.put(sKey, fsItem);
		}
		
		return fsItem;
	}
		
	//对凭证表体行做检查
	public void checkVoucherDetail(AbstractTableEntity abstractTableEntity,Long consUnitID,int voucherYear) throws Throwable		
	{
		//效验Entity中的凭证行项值
		Long fsItemID = TypeConvertor.toLong(abstractTableEntity.valueByFieldKey("FSItemID"));
		// A line without a financial statement item is rejected before any characteristic field is
		// examined.
		if(fsItemID == 0)
		{
			MessageFacade.throwException("BC_COMMON013");
		}
		Object voucherFieldValue = null;
		// The characteristic map decides which voucher fields are visited; each key is read as a
		// field key on the line entity.
		BCCharacteristicFormula characteristicFormula = new BCCharacteristicFormula(_context);
    	Map<String, ConsCharacteristic> consCharacteristicsMap = characteristicFormula.getConsCharacteristicsMap();
    	//获取凭证行项的财务报告项目
		EBC_FSItem fsItem = EBC_FSItem.load(_context, fsItemID);
		//获取其对应的综合分析项
		Long breakdownCategoryID = fsItem.getBreakdownCategoryID();
		// Keyed by characteristic OID so each field finds its breakdown detail directly. It stays
		// empty when the item has no breakdown category, which sends every non-currency field to
		// the reset branch at the end of the loop.
		HashMap<Long,EBC_BreakdownCgy_Sub> hmsub = new HashMap<Long,EBC_BreakdownCgy_Sub>();//存储综合分析项相关的分析特征项集合
		if(breakdownCategoryID > 0)
		{
			List<EBC_BreakdownCgy_Sub> breakdownSubs = EBC_BreakdownCgy_Sub.loader(_context).SOID(breakdownCategoryID).loadList();
			if(!CollectionUtils.isEmpty(breakdownSubs)) {
				for(EBC_BreakdownCgy_Sub sub : breakdownSubs) {
					hmsub.put(sub.getCharacteristicID(), sub);
				}
			}
			
		}
    	for(Map.Entry<String, ConsCharacteristic> map : consCharacteristicsMap.entrySet())
		{
    		String voucherFieldKey = map.getKey();
			voucherFieldValue = abstractTableEntity.valueByFieldKey(voucherFieldKey);
			//序时账中指向综合分析特征项中为对应的字段key值
			ConsCharacteristic characteristic = map.getValue();
			Long characteristicID = characteristic.characteristic.getOID();//对应的特性项oid
			EBC_BreakdownCgy_Sub breakdownCategorySub = null;//综合分析项相关的综合分析项明细
			boolean bCanSetValue = false;
			if(hmsub.containsKey(characteristicID)) {
				breakdownCategorySub = hmsub.get(characteristicID);//综合分析项相关的综合分析项明细
			}

			// Currency is handled apart from the breakdown rules. An empty value is filled with
			// the unit's currency for voucherYear, and a different currency passes only when
			// PostLevel is 20 or 30 or the detail has a type above 0. The continue means currency
			// is never reset to 0.
			if(voucherFieldKey.equals("CurrencyID"))
			{
				Long consUnitCurrencyID = characteristicFormula.getCurrencyID(consUnitID,voucherYear);
				if(characteristicFormula.isCharaValueNull(voucherFieldKey,voucherFieldValue))
				{
					abstractTableEntity.valueByColumnName(voucherFieldKey, consUnitCurrencyID);
				}
				else if(!voucherFieldValue.equals(consUnitCurrencyID) && (!abstractTableEntity.valueByColumnName("PostLevel").equals("20") && !abstractTableEntity.valueByColumnName("PostLevel").equals("30")) && (breakdownCategorySub == null || breakdownCategorySub.getBreakdownType() == 0))
				{
					//当且仅当过账层次为合并抵消借贷平衡或合并抵消差异平衡时，才允许录入不属于合并主体本位币的币种
					MessageFacade.throwException("BC_COMMON014");
				}
				continue;
			}
			else if(breakdownCategorySub != null && breakdownCategorySub.getBreakdownType() > 0)
			{
				// A breakdown type above 0 marks the field as governed, so it skips the reset at
				// the end of the loop whatever happens below.
				bCanSetValue = true;
				if(characteristicFormula.isCharaValueNull(voucherFieldKey,voucherFieldValue))
				{
					// An empty value is filled with the fixed value first. Failing that, a type 2
					// field takes a default computed from the line OID or throws. An empty type 1
					// field with no fixed value is left empty.
					if(breakdownCategorySub.getDynFixValueID() > 0)
					{
						abstractTableEntity.valueByColumnName(voucherFieldKey, breakdownCategorySub.getDynFixValueID());
						continue;
					}
					else if(breakdownCategorySub.getBreakdownType() == 2)
					{
						Long defaultValue = characteristicFormula.getCharaDefaultValue(voucherFieldKey, abstractTableEntity.oid);
						if(defaultValue > 0)
						{
							abstractTableEntity.valueByColumnName(voucherFieldKey, defaultValue);
							continue;
						}
						else
						{
							//财务科目[科目]综合分析项中的分析特征[分析特征]设置类型为“允许录入，不允许不录入”，则不允许为空
							MessageFacade.throwException("BC_COMMON015", new Object[] {fsItem.getUseCode(),characteristic.characteristic.getCode()});
						}
					}
				}
				else 
				{
					// A non-empty value must equal the fixed value when one is set, and must lie
					// in the default set when one is set; both checks can apply to the same field.
					if(breakdownCategorySub.getDynFixValueID() > 0 && !breakdownCategorySub.getDynFixValueID().equals(voucherFieldValue))
					{
						MessageFacade.throwException("BC_COMMON016", new Object[] {fsItem.getUseCode(),characteristic.characteristic.getCode()});
					}
					if(breakdownCategorySub.getDefaultSetID() > 0)
					{
						characteristicFormula.checkFieldCodeInSet(breakdownCategorySub, characteristic, voucherFieldValue);
					}
					
				}
			}
			// Fields with no governing breakdown detail, or with a detail of type 0, are cleared.
			// PartnerConsUnitID is the exception and keeps whatever was entered. Dictionary fields
			// get a Long 0 and other data types get an int 0.
			if(!bCanSetValue && !voucherFieldKey.equals("PartnerConsUnitID"))
			{
				if(characteristic.characteristic.getDataType().equals("Dictionary"))
				{
					abstractTableEntity.valueByColumnName(voucherFieldKey, 0L);
				}else 
				{
					abstractTableEntity.valueByColumnName(voucherFieldKey, 0);
				}	
			}
		}
	}
	//判断是否存在相同货币，不相同货币不能录入
	public void checkVoucherLocalCurrency(BC_Voucher bc_Voucher) throws Throwable
	{
		// Every line's unit is compared with the first non-zero unit, not with the previous line.
		// For example, units 5, 8, 5, 9 compare both 8 and 9 against 5, because the reference only
		// changes while it is still 0.
		Long beforeConsUnitID = 0L;
		int fiscalYear  = bc_Voucher.getFiscalYear();
		List<EBC_VoucherDtl> ebc_voucherDtls = bc_Voucher.ebc_voucherDtls();
		BCCharacteristicFormula characteristicFormula = new BCCharacteristicFormula(_context);
		for(EBC_VoucherDtl ebc_voucherDtl : ebc_voucherDtls)
		{
			Long consUnitID = ebc_voucherDtl.getConsUnitID();
			if(beforeConsUnitID != 0 && !beforeConsUnitID.equals(consUnitID))
			{
				Long beforeCurrnecyID = characteristicFormula.getCurrencyID(beforeConsUnitID,fiscalYear);
				Long currnecyID = characteristicFormula.getCurrencyID(consUnitID, fiscalYear);
				if(!beforeCurrnecyID.equals(currnecyID))
				{
					//本位币应相同，不能使用不同币种的单位
					MessageFacade.throwException("BC_COMMON017");
				}
			}
			else
			{
				beforeConsUnitID = consUnitID;
			}
			
		}	
	}
	
	//判断表体行之间的币种是否一致的  和凭证金额是否平衡
	public void checkVoucherMoney(BC_Voucher bc_Voucher, EBC_VoucherType voucherType) throws Throwable
	{
		// Each enabled amount column is summed over all lines, and a balanced voucher nets every
		// sum to zero. For example, lines of 100 and -100 pass, while 100 and -90 leave 10 and
		// throw with that value.
		BigDecimal sumTransMoney = BigDecimal.ZERO;//合计多币种金额
		BigDecimal sumLocalMoney = BigDecimal.ZERO;//合计本位币金额
		BigDecimal sumGroupMoney = BigDecimal.ZERO;//合计集团本位币金额
		Long beforeCurrencyID = 0L;//凭证行项中的币种货币
		Long localCurrencyID = 0L;//集团主体本位币的货币ID
		Long groupCurrencyID = 0L;//集团本位币的货币ID
		int fiscalYear = bc_Voucher.getFiscalYear();
		// Cleared once two lines carry different transaction currencies; the transaction-sum
		// balance check after the loop is then skipped.
		boolean isTransCurrency = true;//行项目的货币是否一致

		List<EBC_VoucherDtl> ebc_voucherDtls = bc_Voucher.ebc_voucherDtls();
		for(EBC_VoucherDtl ebc_voucherDtl : ebc_voucherDtls)
		{
			BigDecimal transCryMoney = BigDecimal.ZERO;//合计多币种金额
			BigDecimal localCryMoney = BigDecimal.ZERO;//本位币金额
			BigDecimal groupCryMoney = BigDecimal.ZERO;//集团本位币金额
			// Stays 0 when transaction amounts are disabled, so the cross-currency checks below
			// then compare 0 IDs. A disabled column also leaves its amount at 0.
			Long CurrencyID = 0L;//凭证行项中的币种货币
			// Transaction amounts are read only when the voucher type enables them and the
			// voucher's PostLevel is not "_". A zero amount in any enabled column is rejected
			// instead of summed.
			if(voucherType.getIsPostTransCry() == 1 && !bc_Voucher.getPostLevel().equals("_"))
			{//若多币种行被启用
				transCryMoney = ebc_voucherDtl.getMoney();
				if(transCryMoney.compareTo(BigDecimal.ZERO) == 0)
				{
					MessageFacade.throwException("BC_COMMON018");
					
				}
				else
				{
					sumTransMoney = sumTransMoney.add(transCryMoney);
				}
				CurrencyID = ebc_voucherDtl.getCurrencyID();
				// As with units in checkVoucherLocalCurrency, each line's currency is compared
				// with the first line's, not the previous one.
				if(beforeCurrencyID != 0 && !beforeCurrencyID.equals(CurrencyID))
				{
					isTransCurrency = false;
				}
				else
				{
					beforeCurrencyID = CurrencyID;
				}		
			}
			if(voucherType.getIsPostLocalCry() == 1)
			{//若本位币行被启用
				localCryMoney = ebc_voucherDtl.getLocalCryMoney();
				if(localCryMoney.compareTo((BigDecimal.ZERO)) == 0)
				{
					MessageFacade.throwException("BC_COMMON019");
					
				}
				else
				{
					sumLocalMoney = sumLocalMoney.add(localCryMoney);
				}
				// Local currency comes from the first line's unit and is reused for all later
				// lines; comparing the units themselves is left to checkVoucherLocalCurrency.
				if(localCurrencyID == 0)
				{
					BCCharacteristicFormula characteristicFormula = new BCCharacteristicFormula(_context);
					localCurrencyID = characteristicFormula.getCurrencyID(ebc_voucherDtl.getConsUnitID(),fiscalYear);
				}
			}
			if(voucherType.getIsPostGroupCry() == 1)
			{
				//若集团行被启用
				groupCryMoney = ebc_voucherDtl.getGroupCryMoney();
				if(groupCryMoney.compareTo((BigDecimal.ZERO)) == 0)
				{
					MessageFacade.throwException("BC_COMMON020");
				}
				else
				{
					sumGroupMoney = sumGroupMoney.add(groupCryMoney);
				}
				// The group currency is the client's currency, loaded once on the first line that
				// needs it.
				if(groupCurrencyID == 0)
				{
					BK_Client bk_Client = BK_Client.loader(getMidContext()).OID(bc_Voucher.getClientID()).load();
					groupCurrencyID = bk_Client.getCurrencyID();
				}
			}
			//验证同一条分录于各币种间是否相符
			if(CurrencyID.equals(localCurrencyID) && transCryMoney.compareTo(localCryMoney) != 0) 
			{
				//当前行项目的多币种货币和本位币货币一致时，多币种行与本位币行金额应相等
				MessageFacade.throwException("BC_COMMON021");
			}
			// Follows the same pattern as the local check. For example, a line in the client
			// currency with transaction 100 and group 99 throws BC_COMMON022. When both IDs are
			// still 0 because the columns are off, both amounts are 0 and pass.
			if(CurrencyID.equals(groupCurrencyID) && transCryMoney.compareTo(groupCryMoney) != 0)
			{
				//当前行项目的多币种货币和集团本位币货币一致时，多币种行与集团行金额应相等
				MessageFacade.throwException("BC_COMMON022");
			}
			// This check also runs when only one of the two columns is enabled, since the disabled
			// one keeps its 0 ID and 0 amount.
			if(localCurrencyID.equals(groupCurrencyID) && localCryMoney.compareTo(groupCryMoney) != 0)
			{
				//本位币和集团本位币货币一致时，本位币行与集团行金额应相等
				MessageFacade.throwException("BC_COMMON023");
			}
		}
		//验证多币种借贷是否平衡
		if(sumTransMoney.compareTo(BigDecimal.ZERO) != 0 && isTransCurrency)
		{
			//只有各行货币一致时才验证多币种平衡
			MessageFacade.throwException("G0042",new Object[] {sumTransMoney});
		}
		
		//验证本位币借贷是否平衡
		if(sumLocalMoney.compareTo(BigDecimal.ZERO) != 0)
		{
			MessageFacade.throwException("BC_COMMON024",new Object[] { sumLocalMoney});
		}
		
		//集团本位币借贷是否平衡
		if(sumGroupMoney.compareTo((BigDecimal.ZERO)) != 0)
		{
			MessageFacade.throwException("BC_COMMON025",new Object[] { sumGroupMoney});
		}
		
	}

	//根据凭证号码获取凭证OID
	public Long getVoucherSOID( String documentNumber) throws Throwable{
		//判断凭证号码是否为空。如果为空提示“凭证编号不能为空”
		if(ERPStringUtil.isBlankOrStrNull(documentNumber)){
			// A blank number raises BC_VOUCHER030, while a number with no matching voucher head
			// returns 0.
			MessageFacade.throwException("BC_VOUCHER030");		
		}		
		EBC_VoucherHead voucherHead = EBC_VoucherHead.loader(getMidContext()).DocumentNumber(documentNumber).load();
		if(voucherHead == null)
		{
			return 0L;
		}
		return voucherHead.getOID();
	
	}
	
	//根据综合分析项的oid 和分析特征的oid获取固定值
	public Long getBreakdownCategoryFixValue(Long breakdownCategoryID,Long characteristicID) throws Throwable {
		// 0 is returned both when no detail row exists and when the row carries no fixed value.
		Long fixValue = 0L;
		EBC_BreakdownCgy_Sub breakdownCgydtl = EBC_BreakdownCgy_Sub.loader(getMidContext()).SOID(breakdownCategoryID).CharacteristicID(characteristicID).load();
		if(breakdownCgydtl != null) {
			fixValue = breakdownCgydtl.getDynFixValueID();//固定值
		}
		return fixValue;
	}
	
    /**
     * These lists are static, so every instance and thread shares them. consUnitList collects the
     * result of a group walk and consGroupList queues the subgroups still to visit. Both are
     * touched only while holding the lock on consUnitList.
     */
    private static List<Long> consUnitList = new ArrayList<Long>();
    private static List<Long> consGroupList = new ArrayList<Long>();


    //递归收集合并组下在指定期间有效的合并单元
    private void disposeConsGroup(DataTable resultSet,Long consGroupID, int yearPeriod) throws Throwable{
        // Java monitors are reentrant, so the recursive calls below take this lock again without
        // blocking.
        synchronized(BCCommonFormula.consUnitList){
    
        	// fastFilter gives the row indexes whose SOID equals the group. A group with no rows
        	// adds nothing, and the walk goes on with the rest of the queue.
        	int[] fastFilter = resultSet.fastFilter("SOID",consGroupID);
            if(!CollectionUtils.isEmpty(consGroupList)){
                if(consGroupList.contains(consGroupID)){
                    // consGroupID is a Long, so remove(Object) is chosen rather than remove(int).
                    // Removing the group being visited lets the recursion below move on to the
                    // next queued group.
                    consGroupList.remove(consGroupID);
                }
            }
            for(int i=0;i<fastFilter.length;i++){
                Long consUnitID = resultSet.getLong(fastFilter[i], "DynConsOrgID");
                int consUnitType = resultSet.getInt(fastFilter[i], "ConsUnitType");
                int startYearPeriod = resultSet.getInt(fastFilter[i], "StartFiscalYearPeriod");
                int endYearPeriod = resultSet.getInt(fastFilter[i], "EndFiscalYearPeriod");
                // Type 0 rows are units, added once and only if their start/end range covers
                // yearPeriod. Type 1 rows are subgroups, queued once without any period check.
                if(consUnitType ==0){
                    if(!consUnitList.contains(consUnitID)){
                        if( startYearPeriod <= yearPeriod &&  endYearPeriod>= yearPeriod)
                        {
                            consUnitList.add(consUnitID);
                        }
                    }
                }
                else if(consUnitType==1){
                    if(!consGroupList.contains(consUnitID)){
                        consGroupList.add(consUnitID);
                    }
                }

            }
            if(!CollectionUtils.isEmpty(consGroupList)){
                // The queue is processed by recursing on its head, one group per call, so the
                // recursion depth grows with the number of groups visited.
                disposeConsGroup(resultSet, consGroupList.get(0), yearPeriod);
            }
        }


    }
    //取合并组里的合并单元
    public List<Long> getConsUnitFromGroup(Long versionID,Long dimensionID, Long consGroupID,int year,int period) throws Throwable
    {
        // A single query loads all assignment rows of the version whose parent group belongs to
        // the dimension, and the walk then filters them in memory by SOID.
        SqlString consGroups = new SqlString();
        consGroups.append("SELECT * FROM ", "EBC_ConsGroup_Assign", " WHERE ", "VersionID", " = ").appendPara(versionID).append(" AND ", "SOID"," IN ( SELECT ", "OID", " FROM ", "EBC_ConsGroup", " WHERE ", "DimensionID", " = ").appendPara(dimensionID).append(")");
        DataTable resultSet= getMidContext().getResultSet(consGroups);

        // This value is compared as an integer against each row's StartFiscalYearPeriod and
        // EndFiscalYearPeriod in disposeConsGroup.
        int yearPeriod = PeriodDateUtil.getFIYearPeriod(year, period);
        // The static result list is emptied at the start of each walk under the walk's lock, and
        // a copy of it is returned, so a later call does not change what this call returned.
        synchronized(BCCommonFormula.consUnitList){
        BCCommonFormula.consUnitList.clear();
        this.disposeConsGroup(resultSet,consGroupID,yearPeriod);

        return new ArrayList<Long>(BCCommonFormula.consUnitList);
        }
    }
    
    // 根据传入的期间,返回一个查询合并余额表本期余额的sql片段
    public static SqlString getPerMoneyBaSql(int peroid) {
    	SqlString sql = new SqlString();
    	// A period outside 0..16 yields an empty fragment.
    	if (peroid < 0 || peroid > 16) {
    		return sql;
    	}
    	sql.append(" (", "Money_begin");
    	// Builds a running total through the period. For peroid 2 the first column reads
    	// (Money_begin+Money0+Money1+Money2) AS MoneyBalance, followed by the same for
    	// LocalCryMoney and GroupCryMoney.
    	for (int i = 0; i <= peroid; i++) {
    		sql.append("+","Money").append(i);
		}
    	sql.append(") AS ","MoneyBalance",", ");
		sql.append("(", "LocalCryMoney_begin");
		for (int i = 0; i <= peroid; i++) {
			sql.append("+", "LocalCryMoney").append(i);
		}
		sql.append(") AS ", "LocalCryMoneyBalance",", ");
		sql.append("(", "GroupCryMoney_begin");
		for (int i = 0; i <= peroid; i++) {
			sql.append("+", "GroupCryMoney").append(i);
		}
		// The last alias ends with a space rather than a comma, so any column placed after it
		// needs its own separator.
		sql.append(") AS ", "GroupCryMoneyBalance"," ");
    	return sql;
    }
    
    
    public static SqlString getSumPerMoneyBaSql(int peroid) {
    	SqlString sql = new SqlString();
    	if (peroid < 0 || peroid > 16) {
    		return sql;
    	}
    	// This is the summed form of getPerMoneyBaSql. For peroid 1 it yields
    	// (Sum(Money_begin)+Sum(Money0)+Sum(Money1)) AS SumMoneyBalance, and the same for the
    	// other two currencies.
    	sql.append(" (", "Sum(Money_begin)");
    	for (int i = 0; i <= peroid; i++) {
    		sql.append("+","Sum(Money").append(i).append(")");
		}
    	sql.append(") AS ","SumMoneyBalance",", ");
		sql.append("(", "Sum(LocalCryMoney_begin)");
		for (int i = 0; i <= peroid; i++) {
			sql.append("+", "Sum(LocalCryMoney").append(i).append(")");
		}
		sql.append(") AS ", "SumLocalCryMoneyBalance",", ");
		sql.append("(", "Sum(GroupCryMoney_begin)");
		for (int i = 0; i <= peroid; i++) {
			sql.append("+", "Sum(GroupCryMoney").append(i).append(")");
		}
		sql.append(") AS ", "SumGroupCryMoneyBalance"," ");
    	return sql;
    }
    
    public static SqlString getPerMoneySql(int peroid) {
    	SqlString sql = new SqlString();
    	if (peroid < 0 || peroid > 16) {
    		return sql;
    	}
    	// Period 0 folds the opening balance into the period amount, while any later period
    	// returns only that period's column. For example, peroid 3 gives (Money3) As MoneyO
    	// without Money_begin.
    	if (peroid == 0) {
    		sql.append(" (", "Money_begin");
    		sql.append("+","Money0) As ").append("MoneyO",", ");
    		sql.append(" (", "LocalCryMoney_begin");
    		sql.append("+","LocalCryMoney0) As ").append("LocalCryMoneyO",", ");
    		sql.append(" (", "GroupCryMoney_begin");
    		sql.append("+","GroupCryMoney0) As ").append("GroupCryMoneyO"," ");
		}else if (peroid > 0) {
			sql.append("(", "Money").append(peroid).append(") As ").append("MoneyO",", ");
        	sql.append("(", "LocalCryMoney").append(peroid).append(") As ").append("LocalCryMoneyO",", ");
        	sql.append("(", "GroupCryMoney").append(peroid).append(") As ").append("GroupCryMoneyO"," ");
		}
		return sql;
    }
    
 
    public static SqlString getSumPerMoneySql(int peroid) {
    	SqlString sql = new SqlString();
    	if (peroid < 0 || peroid > 16) {
    		return sql;
    	}
    	// Same split as getPerMoneySql, with each column wrapped in Sum and aliases prefixed with
    	// Sum.
    	if (peroid == 0) {
    		sql.append(" (", "Sum(Money_begin)");
    		sql.append("+","Sum(Money0)) As ").append("SumMoneyO",", ");
    		sql.append(" (", "Sum(LocalCryMoney_begin)");
    		sql.append("+","Sum(LocalCryMoney0)) As ").append("SumLocalCryMoneyO",", ");
    		sql.append(" (", "Sum(GroupCryMoney_begin)");
    		sql.append("+","Sum(GroupCryMoney0)) As ").append("SumGroupCryMoneyO"," ");
		}else if (peroid > 0) {
			sql.append("(", "Sum(Money").append(peroid).append(")) As ").append("SumMoneyO",", ");
        	sql.append("(", "Sum(LocalCryMoney").append(peroid).append(")) As ").append("SumLocalCryMoneyO",", ");
        	sql.append("(", "Sum(GroupCryMoney").append(peroid).append(")) As ").append("SumGroupCryMoneyO"," ");
		}
		return sql;
    }
    
	public static SqlString getSetDatarSql(RichDocumentContext contetxt, Long setID, boolean isContianCode) throws Throwable {
    	SqlString sql = new SqlString();
    	BC_Set set = BC_Set.load(contetxt, setID);
    	String dictKey = set.getDicKey();
    	MetaTable mainTable = contetxt.getMetaFactory().getMetaForm(dictKey).getDataSource().getDataObject().getMainTable();
    	List<EBC_SetDtl> setDtls = set.ebc_setDtls();
    	// Selects OID, and with isContianCode also Code, plus UseCode when the dictionary's main
    	// table has that column.
    	sql.append("select ").append("OID");
    	if (isContianCode) {
			sql.append(",").append("Code");
			if (mainTable.containsKey("UseCode")) {
				sql.append(",UseCode");
			}
		}
    	// Every condition appended below refers to the alias setss.
    	sql.append(" from ").append(mainTable.getKey()).append(" setss where ");
    	if (CollectionUtils.isEmpty(setDtls)) {
			// 1=2 matches no row, so a set without details selects nothing rather than the whole
			// table.
			sql.append("1=2");
			return sql;
		}
    	boolean hasCondition = false;
    	for (int i = 0; i < setDtls.size(); i++) {
			String fromCode = setDtls.get(i).getFromCode();
			String toCode = setDtls.get(i).getToCode();
			// A detail with neither bound is skipped. hasCondition tracks both whether an OR
			// separator is needed and whether any condition was written.
			if (ERPStringUtil.isBlankOrNull(fromCode) && ERPStringUtil.isBlankOrNull(toCode)) {
				continue;
			}
			if (hasCondition) {
				sql.append(" or ");
			}
			hasCondition = true;
			// A from code alone means an exact match, and a to code makes an inclusive range;
			// UseCode is used instead of Code whenever the table has it. For example, details
			// A1..A9 and B2 give (setss.UseCode>=A1 and setss.UseCode<=A9) or setss.UseCode=B2.
			if (ERPStringUtil.isBlankOrNull(toCode)) {
				if (mainTable.containsKey("UseCode")) {
					sql.append(" setss.UseCode=").appendPara(fromCode);
				}else {
					sql.append(" setss.Code=").appendPara(fromCode);
				}
			}else {
				if (mainTable.containsKey("UseCode")) {
					sql.append(" (setss.UseCode>=").appendPara(fromCode).append(" and setss.UseCode<=").appendPara(toCode).append(")");
				}else {
					sql.append(" (setss.Code>=").appendPara(fromCode).append(" and setss.Code<=").appendPara(toCode).append(")");
				}
			}
		}
    	// Covers sets whose details all had blank bounds, keeping the WHERE clause valid and
    	// empty-matching.
    	if (!hasCondition) {
    		sql.append("1=2");
    	}
    	return sql;
    }
    
    public static SqlString getSumBetweenPerMoneySql(int fromPeroid, int toPeroid) {
    	SqlString sql = new SqlString();
    	// Periods must lie in 1..16, and no opening balance is added. For 2..4 the first column
    	// reads (Sum(Money2)+Sum(Money3)+Sum(Money4)) AS SumMoneyO, followed by the same for
    	// LocalCryMoney and GroupCryMoney.
    	if (fromPeroid < 1 || fromPeroid > 16 || toPeroid < 1 || toPeroid > 16 ) {
    		return sql;
    	}
    	sql.append(" (");
    	for (int i = fromPeroid; i <=toPeroid; i++) {
    		if (i == fromPeroid) {
        		sql.append("Sum(Money").append(i).append(")");
            	}else {
            		sql.append("+Sum(Money").append(i).append(")");
            	}
		}
    	sql.append(") AS ","SumMoneyO",", ");
    	
    	sql.append(" (");
    	
    	for (int i = fromPeroid; i <=toPeroid; i++) {
    		if (i == fromPeroid) {
        		sql.append("Sum(LocalCryMoney").append(i).append(")");
            	}else {
            		sql.append("+Sum(LocalCryMoney").append(i).append(")");
            	}
		}
    	sql.append(") AS ","SumLocalCryMoneyO",", ");
    	sql.append(" (");
    	for (int i = fromPeroid; i <=toPeroid; i++) {
        	if (i == fromPeroid) {
        		sql.append("Sum(GroupCryMoney").append(i).append(")");
            	}else {
            		sql.append("+Sum(GroupCryMoney").append(i).append(")");
            	}
		}
    	// Unlike the other builders, no separator follows the last alias.
    	sql.append(") AS ","SumGroupCryMoneyO");
    	
    	return sql;
    }
    
    /**
     * <p>
     * 功能: 获取合并余额表上的字段SQL
     * </p>
     * @param context
     * @return
     * @throws Throwable
     */
    public static SqlString getBalanceFieldSql(RichDocumentContext context) throws Throwable {
    	// Columns are taken from the metadata of the year balance table, so the list follows the
    	// data model rather than a fixed set.
    	Collection<MetaColumn> items = context.getMetaFactory().getDataObject("BC_VoucherYearBalance").getMetaTable("EBC_VoucherYearBalance").items();
    	SqlString sql = new SqlString();
    	for (MetaColumn column : items) {
			// OID and VERID are skipped and only group types 0 and 2 are kept. The name test
			// ignores case on the bound DB column, while the text appended is the column key.
			if (!column.getBindingDBColumnName().equalsIgnoreCase("OID") && !column.getBindingDBColumnName().equalsIgnoreCase("VERID") && (column.getGroupType().intValue()==2 || column.getGroupType().intValue() == 0)) {
				sql = sql.append(",").append(column.getKey());
			}
		}
    	// Each key was written with a leading comma, so dropping the first character turns
    	// ,Money,LocalCryMoney into Money,LocalCryMoney.
    	return sql.subString(1);
    }
    
    //指定合并任务分工组到 分析维度明细表
    public static EBC_AssignTaskGroupToDim getEffectiveAssignTaskGroupToDim(EntityContextAction entityContext,Long dimensionID,Long versionID,int consYear,int consPeriod) throws Throwable
    {
    	// This overload always demands a result and throws G0202 when no effective assignment is
    	// found.
    	boolean isNeedNotNull = true;//若为true，找不到时抛出异常
    	return getEffectiveAssignTaskGroupToDim(entityContext,dimensionID,versionID,consYear,consPeriod,isNeedNotNull);
    }
    
    //指定合并任务分工组到 分析维度明细表
    public static EBC_AssignTaskGroupToDim getEffectiveAssignTaskGroupToDim(EntityContextAction entityContext,Long dimensionID,Long versionID,int consYear,int consPeriod,boolean isNeedNotNull) throws Throwable
    {
    	// Encodes year and period as one integer. For example, year 12, period 5 gives 12005, so
    	// assignments starting in or before that period can be selected with <=.
    	int consYearPeriod = consYear * 1000 + consPeriod;
    	boolean isEffective = false;
    	EBC_AssignTaskGroupToDim assignTaskGroupToDim  = null;
    	// Ordered newest start first, so the first effective row found is the latest one that
    	// began on or before the period.
    	List<EBC_AssignTaskGroupToDim> assignTaskGroupToDimlist = EBC_AssignTaskGroupToDim.loader(entityContext.getMidContext())
				.DimensionID(dimensionID).VersionID(versionID).StartFiscalYearPeriod("<=", consYearPeriod).orderBy("StartFiscalYearPeriod").desc().loadList();		
		if(!CollectionUtils.isEmpty(assignTaskGroupToDimlist)){
			for(EBC_AssignTaskGroupToDim assigndtl : assignTaskGroupToDimlist){
				EBC_PeriodCategory periodCategory = EBC_PeriodCategory
						.loader(entityContext.getMidContext()).SOID(assigndtl.getPeriodCategoryID()).load();
				// The period category lists its periods as comma-separated numbers, and an
				// assignment applies only if consPeriod appears in that list. For example,
				// "3,6,9,12" covers period 6 but not 5. A row with an empty list is skipped.
				String formulaTxt = periodCategory.getFormulaTxt();				
				if(formulaTxt.length() == 0){
					continue;
				}
				String[] periods = formulaTxt.split(",");

				for(int i=0; i<periods.length; i++){
					if(TypeConvertor.toInteger(periods[i]) == consPeriod){
						isEffective = true;
						break;
					}
				}
				if(isEffective){
					assignTaskGroupToDim = assigndtl;
					break;
				}
			}
		}
    	// With isNeedNotNull false, a miss returns null instead of throwing.
    	if(!isEffective && isNeedNotNull){
			//维度[维度]版本[版本]期间段的分管任务分组为空
            EBC_Dimension dimension = EBC_Dimension.load(entityContext.getMidContext(), dimensionID);
            EBC_Version version = EBC_Version.load(entityContext.getMidContext(), versionID);
			MessageFacade.throwException("G0202", new Object[]{dimension.getCode(),version.getCode()});
        }
    	return assignTaskGroupToDim;
    }

	/*获取任务分组下分配的任务
    @taskGroupCategory：1--合并任务 、2--数据任务。
     */
    public static ArrayList<Long> getAssignTask(EntityContextAction entityContext,int taskGroupCategory,Long taskGroupID,Long dimensionID,Long versionID, Long accountchartID,int consYear,int consPeriod) throws Throwable {
    	ArrayList<Long> alltaskIDs = new ArrayList<Long>();
		List<EBC_TaskGroup_AssignTask> assigntasklist = EBC_TaskGroup_AssignTask.loader(entityContext.getMidContext())
				.SOID(taskGroupID).orderBy("Sequence").loadList();
    	if(CollectionUtils.isEmpty(assigntasklist)){
    		return alltaskIDs;
    	}
		// Ends true only when earlier-period status rows were found, or when the task list was
		// null. A true value turns on the exclusion in the final loop.
		boolean isExist = true;
		List<Long> taskIDList = new ArrayList<Long>();
    	// Category 1 skips the status lookup entirely and returns every assigned task.
    	if(taskGroupCategory == 1) {
			isExist = false;
		} else {
			//任务分类 = 01 的任务，若之前期间已有处于指定状态的任务状况，则从结果中排除这些任务
			Long taskTypeID = EBC_TaskType.loader(entityContext.getMidContext()).Code("01").loadNotNull().getOID();
			// taskIDList holds every type 01 task of the dimension, not only those with a status
			// row, so when any row is found all of them are dropped from the result.
			List<EBC_Task> taskList = EBC_Task.loader(entityContext.getMidContext()).TaskTypeID(taskTypeID).DimensionID(dimensionID).TaskTypeID(taskTypeID).loadList();
			if(taskList != null){
				for(EBC_Task task : taskList){
					taskIDList.add(task.getOID());
				}
				// Only detail statuses 7 through 11, in periods before consPeriod of the same
				// fiscal year and for the same dimension, version and chart, count.
				int [] detailStatus = {7,8,9,10,11};
				List<EBC_TaskDetailStatus>  taskDetailStatusList = EBC_TaskDetailStatus.loader(entityContext.getMidContext()).TaskID(TypeConvertor.toLongArray(taskIDList.toArray()))
						.DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountchartID).FiscalYear(consYear).DetailStatus(detailStatus).FiscalPeriod("<",consPeriod).loadList();
				if(CollectionUtils.isEmpty(taskDetailStatusList)){
					isExist = false;
				}
			}

		}

    	// The result keeps the Sequence order of the assignment rows.
    	for(EBC_TaskGroup_AssignTask assigntask : assigntasklist){
			if(!isExist || !taskIDList.contains(assigntask.getTaskID())){
				alltaskIDs.add(assigntask.getTaskID());
			}
		}
    	return alltaskIDs;
    }
    /**
     * 获取指定期间的期间状态
     * @param entityContext  界面
     * @param taskGroupCategory 任务类型：1--合并任务 、2--数据任务。
     * @param consOrgID         合并单元/组
     * @param dimensionID       分析维度
     * @param versionID         版本
     * @param accountChartID    科目表
     * @param consYear          年度
     * @param consPeriod        期间
     */
    public static int getPeriodStatus(EntityContextAction entityContext,int taskGroupCategory,Long consOrgID,Long dimensionID,Long versionID,Long accountChartID,int consYear,int consPeriod) throws Throwable {
        EBC_TaskPeriodStatus taskPeriodStatus = EBC_TaskPeriodStatus.loader(entityContext.getMidContext()).DimensionID(dimensionID).VersionID(versionID)
                .AccountChartID(accountChartID).FiscalYear(consYear).FiscalPeriod(consPeriod).DynConsOrgID(consOrgID).load();
        // Without a status row for this exact organisation and period, the client's global setting
        // decides. The result is 1 when IsOpenPeriod is 1, and 0 otherwise or when no setting
        // exists.
        if(taskPeriodStatus == null){
            EBC_GlobalSetting globalsetting = EBC_GlobalSetting.loader(entityContext.getMidContext()).ClientID(entityContext.getMidContext().getClientID()).load();
            if(globalsetting == null){
                return 0;
            }else{
                if(globalsetting.getIsOpenPeriod() == 1){
                    return 1;
                }else{
                    return 0;
                }
            }
        }else{
            // With a row present, category 1 reads the consolidation period status and any other
            // category reads the data period status.
            if(taskGroupCategory == 1){
                return taskPeriodStatus.getConsFiscalPeriodStatus();//合并期间状态
            }else{
                return taskPeriodStatus.getDataFiscalPeriodStatus();//数据期间状态
            }
        }
    }
    /*
@isOnlyGroup-false：不管集团还是合并单元都返回；true：只返回集团
*/
    public static ArrayList<Long> getAllSons(EntityContextAction entityContext,Long dimensionID,Long versionID,int fiscalYearPeriod,Long consGroupID,boolean isOnlyGroup) throws Throwable {
    	ArrayList<Long> allsonorgs = new ArrayList<Long>();
    	// Collects depth-first, adding each subgroup before its own descendants. For example,
    	// group G with subgroup H holding unit U gives [H, U], or [H] when isOnlyGroup is true.
    	// The root consGroupID itself is never included.
    	addAllSons(entityContext,dimensionID,versionID,fiscalYearPeriod,consGroupID,allsonorgs, isOnlyGroup);
    	return allsonorgs;
    }
    private static void addAllSons(EntityContextAction entityContext,Long dimensionID,Long versionID,int fiscalYearPeriod,Long consGroupID,ArrayList<Long> allsons,boolean isOnlyGroup) throws Throwable {
    	//获取合并机构分组分配表的合并单元/组
    	List<EBC_ConsGroup_Assign> consGroup_AssList = EBC_ConsGroup_Assign.loader(entityContext.getMidContext()).SOID(consGroupID).VersionID(versionID)
				.StartFiscalYearPeriod("<=", fiscalYearPeriod).EndFiscalYearPeriod(">=", fiscalYearPeriod).loadList();
    	if(CollectionUtils.isEmpty(consGroup_AssList)){
    		return;
    	}
    	for(EBC_ConsGroup_Assign assign : consGroup_AssList){
    		if(assign.getConsUnitType() == 1){
    			// An organisation reached through two visited groups is added each time it is
    			// reached.
    			allsons.add(assign.getDynConsOrgID());
    			addAllSons(entityContext,dimensionID,versionID,fiscalYearPeriod,assign.getDynConsOrgID(),allsons,isOnlyGroup);
			}else{//合并单元
				if(!isOnlyGroup){
					allsons.add(assign.getDynConsOrgID());
				}
			}
		}	
    }
    

    public static ArrayList<Long> getAllParents(EntityContextAction entityContext,Long dimensionID,Long versionID,int fiscalYearPeriod,Long consUnitID) throws Throwable {
    	ArrayList<Long> allparents = new ArrayList<Long>();
    	// Collects every ancestor group valid in the period, walking upward through SOID. The
    	// starting organisation itself is not added.
    	addAllParents(entityContext,dimensionID,versionID,fiscalYearPeriod,consUnitID,allparents);
    	return allparents;
    }
    private static void addAllParents(EntityContextAction entityContext,Long dimensionID,Long versionID,int fiscalYearPeriod,Long consUnitID,ArrayList<Long> allparents) throws Throwable {
    	//获取合并机构分组分配表的合并单元/组
    	List<EBC_ConsGroup_Assign> consGroup_AssList = EBC_ConsGroup_Assign.loader(entityContext.getMidContext()).DynConsOrgID(consUnitID).VersionID(versionID)
				.StartFiscalYearPeriod("<=", fiscalYearPeriod).EndFiscalYearPeriod(">=", fiscalYearPeriod).loadList();
    	if(CollectionUtils.isEmpty(consGroup_AssList)){
    		return;
    	}
    	for(EBC_ConsGroup_Assign assign : consGroup_AssList){
	    	// The contains check stops repeat visits, so a group reached along two paths is listed
	    	// once and a circular assignment cannot recurse forever.
	    	if(allparents.contains(assign.getSOID())==false){
				allparents.add(assign.getSOID());
				addAllParents(entityContext,dimensionID,versionID,fiscalYearPeriod,assign.getSOID(),allparents);
			}
		}	
    }

    /**
     * 根据选择的凭证类型ID判断过账层次是否为30
     * @param voucherTypeID
     * @return
     * @throws Throwable
     */
    public boolean getVisibleByVoucherTypeID(Long voucherTypeID) throws Throwable {
        boolean isEnable = false;
        // Matches on the voucher type row's SOID; a missing row gives false.
        EBC_VoucherType voucherType = EBC_VoucherType.loader(getMidContext()).SOID(voucherTypeID).load();
        if(voucherType != null && "30".equals(voucherType.getPostLevel()))
    		isEnable = true;
        
        return isEnable;
    }
    
    //获取所选合并主体
    public ArrayList<ConsUnitNode> getSelectConsUnit(Long dimensionID,Long versionID,int consYear,int consPeriod,Long consgroupID, Long fromUnitID, Long toUnitID) throws Throwable{
    	ConsUnitFormula unitformula = new ConsUnitFormula(getMidContext());
    	// Builds the group's structure for the given period; any from or to unit passed must
    	// belong to it.
    	ConsGroupNode consgroupnode = unitformula.initConsUnitStruct(dimensionID,versionID,consYear,consPeriod,consgroupID);
    	
		ConsUnitNode fromNode = null;
		ConsUnitNode toNode = null;
		// A non-positive ID leaves its node null, and the null is handed to getAllSelectedSons as
		// is.
		if (fromUnitID > 0) {
			if (consgroupnode.isInGroup(fromUnitID) == false) {
				//起始合并单元不在此合并组下。
				MessageFacade.throwException("BC_COMMON026");
			}
			fromNode = consgroupnode.getConsUnit(fromUnitID);
		}
		if (toUnitID > 0) {
			if (consgroupnode.isInGroup(toUnitID) == false) {
				//截止合并单元不在此合并组下。
				MessageFacade.throwException("BC_COMMON027");
			}
			toNode = consgroupnode.getConsUnit(toUnitID);

		}
		ArrayList<ConsUnitNode> selectedNodes = consgroupnode.getAllSelectedSons(fromNode, toNode);
		// Sorted in place by unit code before returning.
		ConsUnitFormula.sortByUnitCode(selectedNodes);//排序
		return selectedNodes;
   	
    }
    
  //获取所选合并主体(组)
    public ArrayList<ConsUnitNode> getSelectConsGroup(Long dimensionID,Long versionID,int consYear,int consPeriod,Long consgroupID) throws Throwable{
    	ConsUnitFormula unitformula = new ConsUnitFormula(getMidContext());
    	ConsGroupNode consgroupnode = unitformula.initConsUnitStruct(dimensionID,versionID,consYear,consPeriod,consgroupID);
    	
		// Unlike getSelectConsUnit, no from/to bounds apply here; the structure alone decides the
		// selected group nodes.
		ArrayList<ConsUnitNode> selectedNodes = consgroupnode.getAllSelectedGroupSons();
		ConsUnitFormula.sortByUnitCode(selectedNodes);//排序
		return selectedNodes;
   	
    }
    
    public static Long[] getConsUnitIDs(ArrayList<ConsUnitNode> selectedNodes){
    	List<Long> consUnitIDList = new ArrayList<Long>();
    	for(ConsUnitNode unitnode : selectedNodes){
    		// Only nodes with nodeUnitType 0 are returned, and getConsGroups and getConsGroupsIDs
    		// take type 1. Input order is kept.
    		if(unitnode.nodeUnitType == 0){
    			consUnitIDList.add(unitnode.oid);
    		}
    	}
    	return TypeConvertor.toLongArray(consUnitIDList.toArray());
    }
    
    public static List<Long> getConsGroups(ArrayList<ConsUnitNode> selectedNodes){
    	List<Long> consGroupIDList = new ArrayList<Long>();
    	for(ConsUnitNode unitnode : selectedNodes){
    		if(unitnode.nodeUnitType == 1){
    			consGroupIDList.add(unitnode.oid);
    		}
    	}
    	return consGroupIDList;
    }
    
    public static Long[] getConsGroupsIDs(ArrayList<ConsUnitNode> selectedNodes){
    	List<Long> consGroupIDList = new ArrayList<Long>();
    	for(ConsUnitNode unitnode : selectedNodes){
    		if(unitnode.nodeUnitType == 1){
    			consGroupIDList.add(unitnode.oid);
    		}
    	}
    	return TypeConvertor.toLongArray(consGroupIDList.toArray());
    }
    
    public static SqlString genMultiParameters(Long[] inValues) {
        SqlString result = new SqlString();
        
        int size = inValues.length;
        // Emits one bound parameter per value, separated by commas, for example three values for
        // an IN (...) list. An empty array gives an empty fragment.
        for (int i = 0; i < size; ++i) {
            if (i > 0) {
                result.append(", ");
            }
            result.appendPara(inValues[i]);
        }
        
        return result;
    }
    
  //根据凭证类型确定多币种、本位币、集团本位币金额是否可见
    public boolean getCurrencyMoneyIsVisible( Long voucherTypeID,String currencyType) throws Throwable {
    	 boolean isVisible = true;
    	 String TransCry = "TransCry";
    	 String LocalCry = "LocalCry";
    	 String GroupCry = "GroupCry";
    	EBC_VoucherType voucherType = EBC_VoucherType.load(_context, voucherTypeID);
		// PostLevel is compared as text, so "20" and "30" hide the TransCry and LocalCry columns
		// while "10" does not; GroupCry stays visible at these levels. Below 20, each column
		// follows its voucher type flag, and any other currencyType value stays visible.
		if (voucherType.getPostLevel().compareTo("20") >= 0 ) {
			//过账层次20及以上时不显示多币种和本位币金额
			if (currencyType.equals(TransCry)) {
				isVisible = false;
			}else if (currencyType.equals(LocalCry)) {
				isVisible = false;
			}
		}
		else {
			if (currencyType.equals(TransCry) && voucherType.getIsPostTransCry() != 1) {
				isVisible = false;
			}else if (currencyType.equals(LocalCry) && voucherType.getIsPostLocalCry() != 1) {
				isVisible = false;
			}else if (currencyType.equals(GroupCry) && voucherType.getIsPostGroupCry() != 1) {
				isVisible = false;
			}
		}
    	return isVisible;
    }
    
    public void addOrUnLock(RichDocumentContext context, String addOrUnLock, List<Long> allSons, String lockFormKey, String lockFildKey) throws Throwable {
    	BusinessLockFormula businessLockFormula = new BusinessLockFormula(context);
    	for (Long allSon : allSons) {
            // Each ID is checked for a write lock ("W") under lockFormKey before any action is
            // taken on it.
            boolean isLocked = businessLockFormula.isLocked(lockFormKey, allSon.toString(), "W").getLeft();
        	// Locks are added one ID at a time in list order. If a later ID is already locked, the
        	// exception comes after earlier IDs in this call were locked.
        	if(addOrUnLock.equals("AddLock")){
        		if(isLocked){
        			//已被加锁
        			MessageFacade.throwException("BC_COMMON028");
        		}
        		businessLockFormula.addLock(lockFormKey, lockFildKey, allSon.toString(), "加锁", "W");
        	}else if(addOrUnLock.equals("UnLock")){
        		// Unlocking skips IDs that are not locked, and an action string other than AddLock
        		// or UnLock does nothing.
        		if(isLocked){
        			businessLockFormula.unLockByLockValue(lockFildKey, allSon.toString(), "W");
        		}
        	}
   
		}
        
    }
}
