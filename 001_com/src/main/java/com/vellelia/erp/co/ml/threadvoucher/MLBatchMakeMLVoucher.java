/*
 * Loads the batch materials, codes Z000001 to Z100000, into a static code-to-OID map that the
 * worker runnables read through getMTCode4ID, and hands out blocks of line numbers from static
 * atomic counters. genMaterial loads the map and, only when it is still empty, runs threadCount
 * MutiThredGenMaterial tasks on a cached pool and waits for all of them to end. genMLVoucher loads
 * the map and then runs MutiThredGenMLVoucher on the calling thread.
 */
package com.vellelia.erp.co.ml.threadvoucher;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.CO_MLBatchCreateVoucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * 物料分类帐创建物料分类账凭证
 */
public class MLBatchMakeMLVoucher extends EntityContextAction implements IBatchMLVoucherConst {
	//线程安全的自动加一方法
	private static AtomicInteger materialLineSeq = new AtomicInteger(0);//物料主数据行号
	/**
	 * Static, so every instance and every runnable shares this one map; getBatchMaterial fills it.
	 */
	private static HashMap<String,Long> MTCode4ID = new HashMap<String,Long>();//物料主数据编码和OID的键值对
	private static AtomicInteger mlVoucherLineSeq = new AtomicInteger(0);//物料分类账凭证行号（主数据）
	private static AtomicInteger fiVoucherLineSeq = new AtomicInteger(0);//财务凭证行号（主数据）
	
	//批量创建多线程
	private static int threadCount = 101;
	public static int getMaterialLine() {
		return materialLineSeq.addAndGet(1000);
	}
	
	public MLBatchMakeMLVoucher(RichDocumentContext _context) {
		super(_context);
	}
	
	public static int getMLVoucherLine() {
		// Each call adds 10000 and returns the new total, so calls return 10000, 20000 and so on;
		// the caller takes the value minus 10000 as its first index.
		return mlVoucherLineSeq.addAndGet(10000);
	}

	public static int getFIVoucherLine() {
		return fiVoucherLineSeq.addAndGet(10000);
	}

	public static HashMap<String,Long> getMTCode4ID() {
		return MTCode4ID;
	}
	
	public void genMaterial(CO_MLBatchCreateVoucher billEntity) throws Throwable{
		//得到物料主数据
		this.genMaterial();
	}
	
	//得到物料主数据
	public void genMaterial() throws Throwable {
		//得到物料主数据
		this.getBatchMaterial();
		// A non-empty map means the batch materials already exist, so no creation threads start.
		if(MTCode4ID.size() > 0) {
			return;
		}
		//起多个线程生成物料主数据
		ExecutorService pool = Executors.newCachedThreadPool();//初始化线程池
		for (int i = 0; i < threadCount; i++) {
			pool.execute(new MutiThredGenMaterial(_context));
		}
		pool.shutdown();		//关闭线程池
		try {
			// Waits in 2-second steps until every task has ended; an interrupt is rethrown as a
			// plain Exception that carries only the message.
			while(!pool.awaitTermination(2, TimeUnit.SECONDS)) {
			}
		} catch (InterruptedException e) {
			throw new Exception(e.getMessage());
		}
	}

	public void genMLVoucher(CO_MLBatchCreateVoucher billEntity) throws Throwable{
		this.getBatchMaterial();
		Runnable task= new MutiThredGenMLVoucher(_context);
		task.run();
	}
	
	//加载批量物料的编码与OID
	public void getBatchMaterial() throws Throwable {
		// For codes made of Z and six digits, string comparison matches numeric order; put
		// overwrites existing keys, so repeated calls refresh the OIDs.
		List<BK_Material> lstMaterial = BK_Material.loader(getMidContext()).Code(">=", "Z000001").Code("<=", "Z100000").loadList();
		if (lstMaterial != null) {
			for(BK_Material m: lstMaterial) {
				MTCode4ID.put(m.getCode(), m.getOID());
			}
		}
	}
	
	/**
	 * 在moveRST(源对象)里面，将行号为order的行数据保存到setRST(目标对象)的最后一行
	 * @param order
	 * @param moveRST
	 * @param setRST
	 */
	public static void copyDataToTag(int order,DataTable moveRST,DataTable setRST){
		// Columns come from the target's metadata, so every target column key must be readable
		// from row order of the source.
		int curLine = setRST.append();//在setRST追加一条空行，并返回行号
		for (int cloumnIndex = 0; cloumnIndex < setRST.getMetaData().getColumnCount(); cloumnIndex++) {
			// 将moveRST的列的data值 -->setRST对应列中
			String key = setRST.getMetaData().getColumnInfo(cloumnIndex).getColumnKey();//得到列名
			Object value = null;
			value = moveRST.getObject(order, key);//根据行号和列（列名）得到值
			setRST.setObject(curLine, key, value);//将值写入目标行的对应列
		}
	}
	
	public static int copyDataToTagIndex(int order,DataTable moveRST,DataTable setRST){
		int curLine = setRST.append();
		for (int cloumnIndex = 0; cloumnIndex < setRST.getMetaData().getColumnCount(); cloumnIndex++) {
			String key = setRST.getMetaData().getColumnInfo(cloumnIndex).getColumnKey();
			Object value = null;
			value = moveRST.getObject(order, key);
			setRST.setObject(curLine, key, value);
		}
		return curLine;
	}

}
