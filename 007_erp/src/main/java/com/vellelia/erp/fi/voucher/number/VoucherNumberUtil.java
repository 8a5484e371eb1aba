/*
 * Keeps counters in table EFI_VoucherNumberSeed, one NumSeed per NumCode, and uses them to give
 * vouchers a type number, a print number and a total number. genVoucherNumber loads each listed
 * voucher head in its own context. For each group it reserves a block of numbers from each of
 * three counters through reserveNumbers, sets them on the heads in order, and saves all heads
 * together with one commit or one rollback. reserveNumbers locks the counter code, advances the
 * stored seed by the requested count and returns the numbers in between. The other public methods
 * lock, overwrite or read a single counter directly.
 */
package com.vellelia.erp.fi.voucher.number;

import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentLinkedDeque;

public class VoucherNumberUtil {
	
	/**
	 * 	按照凭证号的统驭键，获取凭证流水号、凭证打印号和总账编号总号
	 * @param ctx
	 * @param map <统驭键,<凭证OID>>
	 * @throws Throwable
	 */
	public static void genVoucherNumber(RichDocumentContext ctx, Map<String, ConcurrentLinkedDeque<Long>> map) throws Throwable {
		// The commit, rollback and close below act on this new context and its new DB manager, not
		// on ctx.
		RichDocumentContext newCtx = ctx.newMidContext();
		newCtx.setDBManager(newCtx.newDBManager());
		try {
			//生成所有凭证编号
			List<EFI_VoucherHead> list = new ArrayList<EFI_VoucherHead>();
			for (Entry<String, ConcurrentLinkedDeque<Long>> entry : map.entrySet()) {
				ConcurrentLinkedDeque<EFI_VoucherHead> vouchers = new ConcurrentLinkedDeque<EFI_VoucherHead>();
				for (Long voucherID : entry.getValue()) {
					// A null head is only logged and skipped, so a deleted voucher neither gets
					// numbers nor uses them up.
					EFI_VoucherHead head = EFI_VoucherHead.loader(newCtx).SOID(voucherID).load();
					if (head != null) {
						vouchers.add(head);
					}
					//头表对象为空，说明凭证已被删除，不需要生成编号总号
					else{
						LogSvr.getInstance().debug(entry.getKey()+ "："+ "凭证" +voucherID+"已被删除，不需要生成编号总号！");
					}
				}
				// A group whose vouchers were all deleted reserves nothing and leaves its counters
				// unchanged.
				if (vouchers.isEmpty()) {
					continue;
				}
				
				String key = entry.getKey();
				// The key must have at least six "_"-separated parts, read as company, fiscal
				// year, period, account book, voucher type and document date; fewer parts throw
				// ArrayIndexOutOfBoundsException. For key 10_20_3_4_5_6 the counters are
				// TypeNumber_10_20_3_4_5, PrintNumber_10_20_3_4_6 and TotalNumber_10_20_3_4. Print
				// numbers therefore run per document date, and total numbers run across all
				// voucher types.
				String[] strings = key.split("_");
				Long CompanyOID = TypeConvertor.toLong(strings[0]);
				Long FiscalYear = TypeConvertor.toLong(strings[1]);
				Long FiscalPeriod = TypeConvertor.toLong(strings[2]);
				int AccountBookOID = TypeConvertor.toInteger(strings[3]);
				Long VoucherTypeOID = TypeConvertor.toLong(strings[4]);
				Long DocumentDate = TypeConvertor.toLong(strings[5]);

				//1.凭证流水号
				ConcurrentLinkedDeque<Integer> voucherNumbers = reserveNumbers(newCtx, "TypeNumber_"+CompanyOID+"_"+FiscalYear+"_"+FiscalPeriod+"_"+AccountBookOID+"_"+VoucherTypeOID, vouchers.size(), true);
				//2.凭证打印号流水号
				ConcurrentLinkedDeque<Integer> printNumbers = reserveNumbers(newCtx, "PrintNumber_"+CompanyOID+"_"+FiscalYear+"_"+FiscalPeriod+"_"+AccountBookOID+"_"+DocumentDate, vouchers.size(), true);
				//3.总账编号总号流水号
				ConcurrentLinkedDeque<Integer> totalNumbers = reserveNumbers(newCtx, "TotalNumber_"+CompanyOID+"_"+FiscalYear+"_"+FiscalPeriod+"_"+AccountBookOID, vouchers.size(), true);
				
				// Each deque holds exactly vouchers.size() numbers, so the heads take them in
				// iteration order. The fallback to 0 only applies if a deque runs short.
				for (EFI_VoucherHead head : vouchers) {
					Integer typeNumber = voucherNumbers.poll();
					head.setTypeNumber(typeNumber != null ? typeNumber : 0);
					Integer printNumber = printNumbers.poll();
					head.setPrintNumber(printNumber != null ? printNumber : 0);
					Integer totalNumber = totalNumbers.poll();
					head.setTotalNumber(totalNumber != null ? totalNumber : 0);
					list.add(head);
				}
			}
			
			// Heads from all groups are saved in one call, and the commit still runs when nothing
			// was saved.
			if (list.size() > 0) {
				EntityContext.save(newCtx, list, "FI_Voucher");
			}
			
			newCtx.commit();
		}
		catch (Throwable e) {
			// Any failure rolls back the counter updates and saved heads of all groups together
			// before the exception is rethrown.
			newCtx.rollback();
			throw e;
		}
		finally {
			newCtx.close();
		}
	}
	
	/**
	 * 	在EFI_VoucherNumberSeed表中，按需加锁并且给定流水号，返回指定数量的流水号集合
	 * <br/>注意：如果没有记录，则新增。
	 * @param ctx
	 * @param numCode
	 * @param count
	 * @param isLock true:表示需要加锁；
	 * 			    false：不加锁
	 * @return
	 * @throws Throwable
	 */
	private static ConcurrentLinkedDeque<Integer> reserveNumbers(RichDocumentContext ctx, String numCode, int count, boolean isLock) throws Throwable {
		// Returns seed+1 to seed+count and stores seed+count. For example, NumSeed 7 and count 3
		// make the row 10, and the deque holds 8, 9 and 10. A missing row is inserted with NumSeed
		// equal to count, which gives the numbers 1 to count.
		ConcurrentLinkedDeque<Integer> numbers = new ConcurrentLinkedDeque<Integer>();
		
		if (isLock) {
			String lockCode = "EFI_VoucherNumberSeed_"+numCode;
			// The lock is taken before the SELECT, so the seed is read and advanced while the lock
			// for this code is held.
			ctx.getDBManager().setRowLockEnsureInSYSLock(lockCode);			
		}
		
		int NumSeed = 0;
		DataTable result = ctx.getResultSet(new SqlString().append("SELECT ", "OID", ",", "NumSeed", " FROM ", "EFI_VoucherNumberSeed", " WHERE ", "NumCode", "=").appendPara(numCode));
		if (result != null && result.size() > 0) {
			// Only the first matching row is read and updated.
			Long OID = result.getLong(0, "OID");
			NumSeed = result.getInt(0, "NumSeed");
			ctx.executeUpdate(new SqlString().append("UPDATE ", "EFI_VoucherNumberSeed", " SET ", "NumSeed", "=").appendPara(NumSeed + count).append(" WHERE ", "OID", "=").appendPara(OID));
		}
		else {
			// The new OID is written as both OID and SOID.
			Long OID = ctx.applyNewOID();
			ctx.executeUpdate(new SqlString().append("INSERT INTO ", "EFI_VoucherNumberSeed", "(", "OID", ",", "SOID", ",", "NumCode", ",", "NumSeed", ") VALUES(").appendPara(OID).append(",").appendPara(OID).append(",").appendPara(numCode).append(",").appendPara(count).append(")"));
		}
		// With count 0 the deque is empty; an existing seed stays unchanged, and a new row starts
		// at 0.
		for (int i=0; i<count; i++) {
			numbers.add(++NumSeed);
		}
		
		return numbers;
	}
	
	/**
	 * 	对凭证号表的凭证号加锁
	 * @param ctx
	 * @param numCode 凭证号
	 * @throws Throwable
	 */
	public static void addVoucherNumberLock(RichDocumentContext ctx, String numCode) throws Throwable {
		String lockCode = "EFI_VoucherNumberSeed_"+numCode;
		// Uses the same lock code as reserveNumbers, so both contend for one lock per counter
		// code.
		ctx.getDBManager().setRowLockEnsureInSYSLock(lockCode);
	}
	
	/**
	 * 	更新凭证号表的流水号
	 * @param ctx
	 * @param numCode
	 * @param numSeed
	 * @throws Throwable
	 */
	public static void updateVoucherNumber(RichDocumentContext ctx, String numCode, int numSeed) throws Throwable {
		
		DataTable result = ctx.getResultSet(new SqlString().append("SELECT ", "OID", ",", "NumSeed", " FROM ", "EFI_VoucherNumberSeed", " WHERE ", "NumCode", "=").appendPara(numCode));
		if (result == null || result.size()<=0) {			
			// A missing row is first inserted without locking, and the UPDATE below then
			// overwrites its seed. Either way the row ends with NumSeed equal to numSeed.
			reserveNumbers(ctx, numCode, 1, false);//如果没有记录则新增
		}
		
		SqlString sqlString = new SqlString().append("UPDATE ", "EFI_VoucherNumberSeed", " SET ", "NumSeed", "=").appendPara(numSeed);
		// The update matches by NumCode, so every row with that code gets the new seed.
		sqlString.append(" WHERE ", "NumCode", "=").appendPara(numCode);
		ctx.executeUpdate(sqlString);	
	}
	
	/**
	 * 根据凭证号获取凭证号表中对应的流水号
	 * @param ctx 
	 * @param numCode 凭证号
	 * @return
	 * @throws Throwable
	 */
	public static int getVoucherNumber(RichDocumentContext ctx, String numCode) throws Throwable {
		
		DataTable result = ctx.getResultSet(new SqlString().append("SELECT ", "OID", ",", "NumSeed", " FROM ", "EFI_VoucherNumberSeed", " WHERE ", "NumCode", "=").appendPara(numCode));
		if (result != null && result.size()>0) {		
			// Reads the first matching row. With no row the result is 0, the same as for a counter
			// that has not been used yet.
			return result.getInt(0, "NumSeed");
		}
		
		return 0;
	}
}
