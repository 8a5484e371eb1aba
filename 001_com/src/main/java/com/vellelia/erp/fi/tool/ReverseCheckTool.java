/*
 * Finds financial vouchers whose reversal data disagree and can repair missing reversal flags. The
 * data checked are the flags, the stored partner voucher SOID, the detail lines and the
 * local-currency totals. Each check is a method that builds a parameterized SqlString, paired with
 * a Table method that runs it through the shared context; most queries keep to the leading ledger
 * and the context's client. Result rows carry a Title naming the problem plus the selField
 * columns. checkDtlMoneyAndFixReversalTag is the shared detail matcher: in check mode it only
 * rewrites Title, while repairReversalTag runs it in fix mode. Two instance sets remember matched
 * and failed vouchers, so results depend on earlier calls on the same instance.
 */
package com.vellelia.erp.fi.tool;

import com.vellelia.erp.billentity.EFI_ReversalReason;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

// 凭证冲销数据的检查及冲销标识的修复


public class ReverseCheckTool {
	
	/**
	 * Used for every query, entity load and save, and supplies the client ID that the queries
	 * filter on.
	 */
	public RichDocumentContext midContext;
	
	/**
	 * Starts with a comma because it always follows the Title column. FIVoucherSOID and
	 * ReversalDocumentSOID are the columns the detail matcher reads from each row.
	 */
	static final String selField=",h.IsReversed,h.IsReversalDocument,h.ReversalDocumentSOID,h.SOID as FIVoucherSOID,h.TransactionCode,h.IsGenByBusiness";
	public ReverseCheckTool(RichDocumentContext midContext) {
		this.midContext = midContext;
	}
	
	// 本方法用于检索冲销凭证、被冲销凭证的反映冲销的业务是否正确
	// 有冲销凭证编号但冲销标识、被冲销标识都为0的凭证_SQL
    public SqlString checkReversalTag() throws Throwable{
    	SqlString sql;
    	// The leading ledger from LedgerFormula and the context's client limit every row this
    	// query returns.
    	Long leadingLedger = new LedgerFormula(midContext).getLeadingLedger();
    	sql = new SqlString()
    	.append("Select '财务凭证没有冲销标识' as ", "Title")
    	.append(selField)
    	.append(" from ", "EFI_VoucherHead", " h");
    	// Selects vouchers that point at a partner voucher yet carry neither flag;
    	// repairReversalTag feeds exactly these rows to the fixer.
    	sql = sql.append(" where (" , "IsReversalDocument" , "=").appendPara(0)
		         .append(" AND ", "IsReversed", "=").appendPara(0)
		         .append(") and " ,"ReversalDocumentSOID", "<>").appendPara(0)
		         .append(" AND h." ,"LedgerID", "=").appendPara(leadingLedger)
		  		 .append(" AND h." ,"ClientID", "=").appendPara(midContext.getClientID());
    	return sql;
    }
    
    public DataTable checkReversalTagTable() throws Throwable{
    	SqlString sql = checkReversalTag();
    	return midContext.getResultSet(sql);
    }
        
   // 冲销凭证丢失冲销凭证编号的凭证_SQL
    public SqlString checkReversalDocumentID() throws Throwable{
    	SqlString sql;
    	Long leadingLedger = new LedgerFormula(midContext).getLeadingLedger();
    	sql = new SqlString()
    	.append("Select '冲销凭证没有冲销凭证编号' as ", "Title")
    	.append(selField)
    	.append(" from ", "EFI_VoucherHead", " h");
    	// The reverse case of checkReversalTag: at least one flag is set, but no partner SOID is
    	// stored.
    	sql = sql.append(" where (" , "IsReversalDocument" , "=").appendPara(1)
		         .append(" OR ", "IsReversed", "=").appendPara(1)
		         .append(") and " ,"ReversalDocumentSOID", "=").appendPara(0)
		         .append(" AND h." ,"LedgerID", "=").appendPara(leadingLedger)
		  		 .append(" AND h." ,"ClientID", "=").appendPara(midContext.getClientID());
    	return sql;
    }
    
    public DataTable checkReversalDocumentIDTable() throws Throwable{
    	SqlString sql = checkReversalDocumentID();
    	return midContext.getResultSet(sql);
    }
  
    
    // 检查冲销凭证和被冲销凭证的明细金额是否一致_检查并可修改数据
    public void checkDtlMoneyAndFixReversalTag(DataTable srcTb,Boolean onlyCheckFlag) throws Throwable{
    	
    	if(srcTb.size()>0) {
    		for (int i = 0; i < srcTb.size(); i++) {

        		Long voucherSOID = srcTb.getLong(i, "FIVoucherSOID");
        		Long srcSOID = srcTb.getLong(i, "ReversalDocumentSOID");       		
        		// Both detail lists are loaded for every row, including rows skipped below.
        		List<EFI_VoucherDtl> fiVoucherDtls = EFI_VoucherDtl.loader(midContext).SOID(voucherSOID)
    					.loadList();
        		List<EFI_VoucherDtl> srcVoucherDtls = EFI_VoucherDtl.loader(midContext).SOID(srcSOID)
    					.loadList();
        		
        		// 校验过的不再校验
        		if(fixedSoids==null) {
        			// The set lives on the instance, so a voucher fixed by an earlier call is
        			// skipped by every later call on this tool, and its row keeps the Title the
        			// query gave it.
        			fixedSoids = new HashSet<Long>();
        		}
        		if(!fixedSoids.contains(voucherSOID)) {
        			// 校验失败的不再校验
            		if(mismatchedSoids==null) {
            			mismatchedSoids = new HashSet<Long>();
            		}
            		// The set holds partner SOIDs added on failure below, so a voucher whose
            		// partner already failed is marked without matching again.
            		if(mismatchedSoids.contains(voucherSOID)) {
            			// 如果已经校验失败的
            			srcTb.setString(i, "Title", "冲销凭证明细不符合");
            		}else {
            			// 逐条匹配明细：分析字符串一致且按方向计算的金额相抵为零
            			Set<Long> matchDoids = new HashSet<Long>();
                		// With no details on either side, matchDoids stays empty and both size
                		// tests pass, so the pair counts as consistent.
                		if(fiVoucherDtls!=null && fiVoucherDtls.size()>0) {
                			for (EFI_VoucherDtl fiVoucherDtl : fiVoucherDtls) {
                				BigDecimal money = fiVoucherDtl.getMoney();
                				String fiVoucherDtllalysisString = fiVoucherDtl.getAnalysisString();
                    			if(srcVoucherDtls!=null && srcVoucherDtls.size()>0) {
                    				for (EFI_VoucherDtl srcVoucherDtl : srcVoucherDtls) {
                    					// Each partner detail may be paired only once, so
                    					// duplicate lines must match one to one.
                    					if(matchDoids.contains(srcVoucherDtl.getOID())) {
                    						continue;
                    					}
                    					// Money is weighted by direction before adding. For
                    					// example, 100 with direction 1 against 100 with direction
                    					// -1 gives 100 + (-100) = 0, a match; the same direction
                    					// on both gives 200, which does not match.
                    					BigDecimal moneyRet = money.multiply(TypeConvertor.toBigDecimal(fiVoucherDtl.getDirection())).add(srcVoucherDtl.getMoney().multiply(TypeConvertor.toBigDecimal(srcVoucherDtl.getDirection())));
                        				Boolean zeroMoney = (moneyRet.compareTo(BigDecimal.ZERO)==0)?true:false;
                        				String srcVoucherDtlAlysisString = srcVoucherDtl.getAnalysisString();
                        				// Analysis strings are compared ignoring case.
                        				if(!srcVoucherDtlAlysisString.equalsIgnoreCase(fiVoucherDtllalysisString) ||
                        						!zeroMoney) {
                        					// 分析字符串不一致或金额相抵不为零的明细不匹配
                        				}else {
                        					// 记录匹配上的明细，保证明细一一对应
                        					matchDoids.add(srcVoucherDtl.getOID());
                        					// Stops at the first fitting partner, so one detail
                        					// consumes at most one partner detail.
                        					break;
                        				}
                    				}
                    			}                   					
                			}
                		}
            			// The vouchers count as consistent only when every detail of the
            			// referenced voucher was paired and every detail of this voucher found a
            			// partner.
            			if(matchDoids.size()!=(srcVoucherDtls==null?0:srcVoucherDtls.size()) || matchDoids.size()!=(fiVoucherDtls==null?0:fiVoucherDtls.size())) {
            				// 只要有被冲销或者冲销的凭证明细没有对应的关系就不一致
            				mismatchedSoids.add(srcSOID);
            				// Because the partner SOID was recorded just above, the partner's own
            				// row, when reached later, gets this Title without being matched
            				// again.
            				srcTb.setString(i, "Title", "冲销凭证明细不符合");
            			}else {
							// 如果只需要确认是否一致的话就跳过修改
            				if(onlyCheckFlag) {
								// In check mode a consistent row keeps its query Title (empty from
								// getSrcAndTrgSql) and fixedSoids stays unfilled. This is how
								// checkVoucherDtlMoney recognises rows to drop.
								continue;
							}
							// 校验通过：分析字符串、金额、方向都对应
							fixedSoids.add(voucherSOID);
							// 匹配上了修改冲销标识
							EFI_VoucherHead voucherhead = EFI_VoucherHead.loader(midContext).SOID(voucherSOID).loadFirst();
							EFI_VoucherHead reversevoucherhead = EFI_VoucherHead.loader(midContext).SOID(srcSOID).loadFirst();
							// 冲销凭证不存在，无法定位冲销标识在哪张上，忽略
							if(reversevoucherhead==null) {
								// The voucher is already in fixedSoids, so later rows for it are
								// skipped even though nothing was saved.
								srcTb.setString(i, "Title", "财务凭证的冲销凭证不存在");
								continue;
							}
							// The earlier-created voucher is treated as the reversed one and gets
							// IsReversed=1; an equal or later create time gives
							// IsReversalDocument=1. Only this voucher's head changes, and the
							// partner is flagged only when its own row is processed.
							if(voucherhead.getCreateTime().compareTo(reversevoucherhead.getCreateTime())<0) {
								// 创建较早的为被冲销凭证
								voucherhead.setIsReversed(1);
							}else {
								voucherhead.setIsReversalDocument(1);
							}
							// Saved under the FI_Voucher form key.
							EntityContext.save(midContext, voucherhead, "FI_Voucher");
            			}
            		}
        		}
        			 	
    		}
    	}
    	
    }
    
    // 检查冲销凭证是否在财务凭证中不存在
    public SqlString notFundReverseVoucher() throws Throwable{
    	SqlString sql;
    	Long leadingLedger = new LedgerFormula(midContext).getLeadingLedger();
    	// The subquery spans every voucher head, with no ledger or client filter, so a partner
    	// existing anywhere in the table counts as found.
    	sql = new SqlString()
    	.append("select '财务凭证的冲销凭证不存在' as ", "Title" )
    	.append(selField)
    	.append(" from ", "EFI_VoucherHead", " h")
		.append("  where " ,"ReversalDocumentSOID", "<>").appendPara(0)
		.append(" and ","ReversalDocumentSOID"," not in ")
		.append("(select SOID from ", "EFI_VoucherHead", ")")
  		.append(" AND h." ,"LedgerID", "=").appendPara(leadingLedger)
  		.append(" AND h." ,"ClientID", "=").appendPara(midContext.getClientID());
    	return sql;
    	
    }
    
    public DataTable notFundReverseVoucherTable() throws Throwable{
    	SqlString sql = notFundReverseVoucher();
    	return midContext.getResultSet(sql);
    }
    
    // 检查凭证与其对应冲销凭证的冲销标识不匹配的sql
    public SqlString checkTargetReversalTagSql() throws Throwable{
    	Long leadingLedger = new LedgerFormula(midContext).getLeadingLedger();
    	// The partner is joined only within the same ledger. If no partner row joins, its columns
    	// are NULL and every h2 comparison below is false, so such vouchers are not returned.
    	SqlString sql = new SqlString()
    	.append("select '财务凭证的冲销凭证没有冲销标识' as ", "Title")
    	.append(selField)
    	.append(" ,h.").append("ReversalReasonID").append(" from ","EFI_VoucherHead"," h left join ","EFI_VoucherHead"," h2 on h.","ReversalDocumentSOID","=h2.","SOID"," AND h.", "LedgerID", "=h2.", "LedgerID").append(" LEFT JOIN ","EFI_ReversalReason"," n ON h.","ReversalReasonID","= n.","SOID")
    	.append(" where ((h.", "IsReversed", "=").appendPara(0).append(" AND h.", "IsReversalDocument", "=").appendPara(1).append(" AND h2.", "IsReversed", "=").appendPara(0).append(" ) OR (h.", "IsReversed", "=").appendPara(1).append(" AND h.", "IsReversalDocument", "=").appendPara(0).append(" AND h2.", "IsReversalDocument", "=").appendPara(0).append(") OR (h.", "IsReversed", "=").appendPara(1).append(" AND h.", "IsReversalDocument", "=").appendPara(1).append(" AND h2.", "IsReversed", "=").appendPara(0).append(" AND h2.", "IsReversalDocument", "=").appendPara(0).append("))")
    	.append(" AND h." ,"ReversalDocumentSOID", "<>").appendPara(0)
  		.append(" AND h." ,"LedgerID", "=").appendPara(leadingLedger)
  		.append(" AND h." ,"ClientID", "=").appendPara(midContext.getClientID());
    	return sql;
    	
    }
  
    // 检查凭证与其对应冲销凭证的冲销标识不匹配的表
    public DataTable checkTargetReversalTagTable() throws Throwable{
    	SqlString sql = checkTargetReversalTagSql();
    	return midContext.getResultSet(sql);
    }
    
    // 检查金额和被冲销的不一致的sql
    public SqlString checkTotalMoneySql() throws Throwable{
    	SqlString sql;
		Long leadingLedger = new LedgerFormula(midContext).getLeadingLedger();
    	// Credit One is the partner's and Credit Two the voucher's own, while Debit One is own and
    	// Debit Two the partner's. checkTotalMoney only tests sums and equality, which do not
    	// depend on which side is One.
    	sql = new SqlString()
    	.append("select '财务凭证金额与被冲销凭证不一致' as ", "Title")
    	.append(selField)
		.append(",h2.", "SumCreditFirstLocalCryMoney"," AS SumCreditOne,h.","SumCreditFirstLocalCryMoney"," ").append(" AS SumCreditTwo, h.","SumDebitFirstLocalCryMoney"," AS SumDebitOne,h2.","SumDebitFirstLocalCryMoney"," AS SumDebitTwo,h.","ReversalReasonID")
		.append(" from ","EFI_VoucherHead"," h left join ","EFI_VoucherHead"," h2 on h.","ReversalDocumentSOID","=h2.","SOID")
		.append(" LEFT JOIN ","EFI_ReversalReason"," n ON h.","ReversalReasonID","= n.","SOID")
		.append(" where (h.", "IsReversalDocument", "=").appendPara(1)
		.append(" OR h.", "IsReversed", "=").appendPara(1).append(")")
		.append(" AND h." ,"LedgerID", "=").appendPara(leadingLedger)
		.append(" AND h." ,"ReversalDocumentSOID", "<>").appendPara(0)
		.append(" AND h2." ,"ReversalDocumentSOID", "<>").appendPara(0)
  		.append(" AND h." ,"ClientID", "=").appendPara(midContext.getClientID());
    	return sql;
    }

    // 检查冲销凭证和被冲销凭证的本币金额是否一致，去掉一致的行
    public DataTable checkTotalMoney(SqlString sql) throws Throwable{
    	DataTable tb = midContext.getResultSet(sql);
    	if (Objects.nonNull(tb) && tb.size() > 0) {
			List<Integer> deleteRows = new ArrayList<>();
			for (int i = 0; i < tb.size(); i++) {
				// When the row has no matching reason record, the result is null and the lenient
				// branch below applies.
				EFI_ReversalReason reversalReason = EFI_ReversalReason.loader(midContext).SOID(tb.getLong(i, "ReversalReasonID")).loadFirst();
				BigDecimal sumCredit1 = tb.getNumeric(i, "SumCreditOne");
				BigDecimal sumCredit2 = tb.getNumeric(i, "SumCreditTwo");
				BigDecimal sumDebit1 = tb.getNumeric(i, "SumDebitOne");
				BigDecimal sumDebit2 = tb.getNumeric(i, "SumDebitTwo");
				// The zero-sum test suits negated reversal amounts, for example a credit of 500
				// against -500. The equality test suits equal amounts, for example 500 and 500.
				boolean sumCreditIsZero = sumCredit1.add(sumCredit2).compareTo(BigDecimal.ZERO) == 0;
				boolean sumDebitIsZero = sumDebit1.add(sumDebit2).compareTo(BigDecimal.ZERO) == 0;
				boolean bool1 = sumCreditIsZero && sumDebitIsZero;
				boolean bool2 = (sumCredit1.compareTo(sumCredit2) == 0) && (sumDebit1.compareTo(sumDebit2) == 0);
				if (Objects.nonNull(reversalReason)) {
					// A negative-posting reason accepts only the zero-sum pattern; any other
					// reason accepts only equal totals.
					if (reversalReason.getIsNegativePosting() == 1) {
						if (bool1) {
							deleteRows.add(i);
						}
					} else {
						if (bool2) {
							deleteRows.add(i);
						}
					}
				} else {
					// With no reason record, either pattern counts as consistent.
					if (bool1 || bool2) {
						deleteRows.add(i);
					}
				}
			}
			// Indexes are collected first and deleted in one call, so removals do not shift the
			// rows still being checked. What remains are the pairs whose totals disagree.
			int[] rows = deleteRows.stream().mapToInt(r -> r).toArray();
			tb.deleteRows(rows);
			return tb;
		}
    	return tb;
    }
    
    public DataTable checkTotalMoneyTable() throws Throwable{
    	SqlString sql = checkTotalMoneySql();
    	return checkTotalMoney(sql);
    }
    
    // 获取冲销凭证基础Sql
    public SqlString getSrcSqlString() {
    	// Unlike the other queries, there is no ledger or client filter. The left join to details
    	// yields one row per detail line, or one row for a head without details.
    	SqlString sql= new SqlString()
    	.append("Select '财务凭证的冲销凭证没有标识' as ", "Title")
    	.append(selField)
		.append(" from ", "EFI_VoucherHead", " h LEFT JOIN ","EFI_VoucherDtl", " d ON h.","SOID"," = d.","SOID")
		.append(" where ","IsReversed", "=").appendPara(1)
		.append(" and " ,"ReversalDocumentSOID", "<>").appendPara(0);
    	return sql;
    }

    public DataTable checkDtlMoneyTable() throws Throwable{
    	SqlString sql = getSrcAndTrgSql();
    	return checkVoucherDtlMoney(sql);	
    }
    
    // 检查冲销凭证
    public DataTable checkVoucherDtlMoney(SqlString sql) throws Throwable{
    	DataTable srcTb = midContext.getResultSet(sql);
    	// Check-only mode, so no flags are written and only Title values change.
    	checkDtlMoneyAndFixReversalTag(srcTb,true);
    	List<Integer> deleteRows = new ArrayList<>();
    	for (int i = 0; i < srcTb.size(); i++) {
    		if(Objects.nonNull(srcTb) && srcTb.size()>0) {
    			// An empty Title means no problem was recorded for the row: either it matched, or
    			// it was skipped as already fixed by an earlier repair on this instance.
    			if(srcTb.getString(i, "Title").isEmpty()) {
    				deleteRows.add(i);
    			}
    		}
    	}
    	int[] rows = deleteRows.stream().mapToInt(r -> r).toArray();
    	srcTb.deleteRows(rows);
		return srcTb;
    }

    public SqlString getSrcAndTrgSql() throws Throwable {
    	SqlString sql;
    	Long leadingLedger = new LedgerFormula(midContext).getLeadingLedger();
    	// The empty Title is a placeholder that the detail matcher overwrites only for failing
    	// rows.
    	sql= new SqlString()
		.append("Select '' as ","Title")
		.append(selField)
		.append(" from ", "EFI_VoucherHead", " h")
    	.append("  where (" ,"IsReversed", "=").appendPara(1)
		.append(" OR ","IsReversalDocument", "=").appendPara(1)
		.append(" )" )
		.append("and " ,"ReversalDocumentSOID", "<>").appendPara(0)
		.append(" AND h.","LedgerID", "=").appendPara(leadingLedger)
  		.append(" AND h.","ClientID", "=").appendPara(midContext.getClientID());
    	return sql;
    }
    
    // 校验通过的凭证
    private Set<Long> fixedSoids;
    // 校验失败的凭证
    private Set<Long> mismatchedSoids;
    public void repairReversalTag() throws Throwable {
		// Only vouchers that have a partner SOID but no flag are matched here. Each consistent one
		// gets its flag from the create-time comparison.
		DataTable tab = this.checkReversalTagTable();
		checkDtlMoneyAndFixReversalTag(tab,false);
	}
}
