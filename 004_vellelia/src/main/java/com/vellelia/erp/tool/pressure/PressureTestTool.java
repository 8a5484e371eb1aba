/*
 * Bulk-creates test master data: operators with one role row each, vendors, and materials. Each
 * generator first queries the highest existing code under its prefix, strips the prefix and
 * numbers new records from the next integer, so repeated runs continue a zero-padded sequence
 * instead of colliding. Material generation is driven by the detail rows of a
 * PP_GenMaterialDataToMrp form. genMaterialData dispatches on the Modify parameter to a pooled
 * creator, a plant-extension pass or a gap filler, and the shared set* helpers fill a material's
 * base, purchasing, MRP, inventory and valuation data from a row. The threaded generators draw
 * every sequence number on the calling thread before submitting tasks to a fixed pool of 100
 * threads.
 */
package com.vellelia.erp.tool.pressure;

import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Currency;
import com.vellelia.erp.billentity.BK_MaterialType;
import com.vellelia.erp.billentity.BK_PurchasingGroup;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.BK_VendorAccountGroup;
import com.vellelia.erp.billentity.EFI_Vendor_CpyCodeDtl;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_ValuationClass;
import com.vellelia.erp.billentity.EMM_Vendor_PurchasingOrgDtl;
import com.vellelia.erp.billentity.EPP_GenMaterialDataToMrp;
import com.vellelia.erp.billentity.Operator;
import com.vellelia.erp.billentity.PP_GenMaterialDataToMrp;
import com.vellelia.erp.billentity.SYS_OperatorRole;
import com.vellelia.erp.billentity.V_Material;
import com.vellelia.erp.billentity.V_PurchasingOrganization;
import com.vellelia.erp.billentity.V_Vendor;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.mrp.testing.GenMaterialDataToMrp;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StopWatch;

/**
 * Methods query and save through the inherited context helpers getResultSet and directSave, and
 * report their outcome through getDocument().setMessage.
 */
public class PressureTestTool extends EntityContextAction {

	/**
	 * Creates one operator per call inside a private RichDocumentContext, so a failure rolls back
	 * only that operator; the class is non-static so it can call the outer directSave.
	 */
	class OperatorEntity implements Callable<String> {
		private Long currentNum;
		private Long roleID;
		private RichDocumentContext context;
		private CountDownLatch countDownLatch;

		/**
		 * currentNum is the sequence number the caller has already chosen, so no two tasks build
		 * the same name.
		 */
		public OperatorEntity(RichDocumentContext midContext, long currentNum, Long roleID, CountDownLatch countDownLatch) {
			this.currentNum = currentNum;
			this.context = midContext;
			this.roleID = roleID;
			this.countDownLatch = countDownLatch;
		}

		@Override
		public String call() throws Exception {
			// A fresh context per task, built from the shared context's VE, keeps each thread's
			// work apart from the caller's context and from other tasks.
			RichDocumentContext newContext = new RichDocumentContext(this.context.getVE());
			newContext.setPara("IOOPERATOR", 1);
			String newName = "";
			try {
				String threadName = Thread.currentThread().getName();
				// Example: currentNum 43 gives name BK00000043 and code 000_BK00000043; numbers
				// past eight digits simply print wider.
				newName = "BK" + String.format("%08d", currentNum);
				System.out.println("当前线程:" + threadName + "正在处理用户 :" + newName);
				Operator operator = EntityContext.newBillEntity(newContext, Operator.class, true);
				operator.setUseCode(newName);
				operator.setName(newName);
				String tempName = "000_" + newName;
				operator.setCode(tempName);
				SYS_OperatorRole sys_operatorRole = operator.newSYS_OperatorRole();
				sys_operatorRole.setRole(roleID);
				directSave(operator);
				System.out.println("用户处理完整：" + newName);
			} catch (Throwable e) {
				// Errors are printed, not rethrown, so the returned future completes normally and
				// failures show only in the error output.
				try {
					System.err.println(newName + "\t处理失败");
					newContext.rollback();
					e.printStackTrace();
				} catch (Throwable e1) {
					e1.printStackTrace();
				}
			} finally {
				try {
					// Counting down in finally lets a waiter on the latch proceed even when the
					// save failed; the context is closed whether or not it was rolled back.
					this.countDownLatch.countDown();
					newContext.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			// The result is always null; callers only wait on it.
			return null;
		}
	}

	private static final Logger logger = LoggerFactory.getLogger(PressureTestTool.class);

	public PressureTestTool(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Creates num operators one after another on the caller's context, each with one role row for
	 * roleID, and reports the first and last codes. num must be at least 1, because the report
	 * substrings below run past an empty buffer.
	 */
	public void genOperator(int num, Long roleID) throws Throwable {
		// 用户账号：000_BKXXXXXXXX
		SqlString append = new SqlString().append("select name from SYS_Operator where code like ").appendPara("000_BK%")
				.append(" order by usecode desc limit ").appendPara(1);
		// Finds the highest name among codes 000_BK…; usecode and name are set to the same BK
		// value, so ordering by usecode also yields the highest name.
		DataTable resultSet = this.getResultSet(append);
		String maxName = "0";
		if (resultSet.size() > 0) {
			String maxNameStr = resultSet.getString(0);
			// Drops the BK prefix: name BK00000042 yields 00000042, which converts to 42, so
			// numbering resumes at 43. With no rows the base is 0 and the first user is
			// BK00000001.
			maxName = maxNameStr.substring(2);
		}
		Long currentNum = TypeConvertor.toLong(maxName);
		int i = 0;
		// Each entry appended below is 16 chars (a 14-char code plus comma and newline), so 13 per
		// user is only an initial capacity.
		StringBuilder sb = new StringBuilder(num * 13);
		while (i++ < num) {
			String newName = "BK";
			currentNum += 1;
			newName += String.format("%08d", currentNum);
			logger.info("正在生成用户：" + newName);
			Operator operator = EntityContext.newBillEntity(this.getMidContext(), Operator.class, true);
			operator.setUseCode(newName);
			operator.setName(newName);
			String tempName = "000_" + newName;
			sb.append(tempName + ",\n");
			operator.setCode(tempName);
			SYS_OperatorRole sys_operatorRole = operator.newSYS_OperatorRole();
			sys_operatorRole.setRole(roleID);
			directSave(operator);
		}
		logger.info("============================生成用户如下：================================================");
		logger.info(sb.toString());
		logger.info("============================================================================");
		// The first 14 chars are the first code; the last 16 are the last code plus its comma and
		// newline. Both offsets assume eight-digit numbers.
		String startOperator = sb.substring(0, 14);
		String endOperator = sb.substring(sb.length() - 16, sb.length());
		String result = "生成用户从：" + startOperator + "  到  " + endOperator;
		this.getDocument().setMessage(result);
	}

	/**
	 * Concurrent form of genOperator: the same number lookup, then one OperatorEntity task per
	 * user on a fixed pool of 100 threads, reporting only elapsed milliseconds.
	 */
	@Deprecated
	public void multiThreadGenOperator(int num, Long roleID) throws Throwable {
		StopWatch stopWatch = new StopWatch();
		stopWatch.start();

		// 用户账号：000_BKXXXXXXXX
		SqlString append = new SqlString().append("select name from SYS_Operator where code like ").appendPara("000_BK%")
				.append(" order by usecode desc limit ").appendPara(1);
		DataTable resultSet = this.getResultSet(append);
		String maxName = "0";
		if (resultSet.size() > 0) {
			String maxNameStr = resultSet.getString(0);
			maxName = maxNameStr.substring(2);
		}

		// Sized to num because every task counts down exactly once, in its finally block.
		CountDownLatch countDownLatch = new CountDownLatch(num);
		Long currentNum = TypeConvertor.toLong(maxName);
		// Numbers are drawn here on the caller's thread before any task runs: a base of 42 and num
		// 3 give tasks 43, 44 and 45 whatever order they run in.
		AtomicLong atomicLong = new AtomicLong(currentNum);
		List<OperatorEntity> tasks = new ArrayList<>(num);
		for (int i = 0; i < num; i++) {
			tasks.add(new OperatorEntity(this.getMidContext(), atomicLong.incrementAndGet(), roleID, countDownLatch));
		}
		// Core and max size are both 100 with an unbounded queue, so at most 100 operators are
		// saved at once and extra tasks wait in the queue.
		ThreadPoolExecutor es = new ThreadPoolExecutor(100, 100, 0, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>());
		// invokeAll returns only after every task has finished; task failures are swallowed inside
		// call, so none surface here.
		es.invokeAll(tasks);
		// 阻塞，直到计数器达到0。
		countDownLatch.await();
		// 关闭线程池，不再接受新任务。
		es.shutdown();
		// Elapsed time covers the lookup, all saves and the wait on the pool.
		stopWatch.stop();
		this.getDocument().setMessage("累计耗时：" + stopWatch.getTotalTimeMillis());
	}

	/**
	 * Creates num vendors numbered after the highest existing code with prefixCode, each linked to
	 * a fixed account group, currency, purchasing organization, company code and reconciliation
	 * account, then reports the first and last codes.
	 */
	public void createVendor(int num, String prefixCode) throws Throwable {
		// 供应商账户组
		BK_VendorAccountGroup w001 = BK_VendorAccountGroup.loader(_context).Code("W001").load();
		// These master records are loaded once before the loop, and their OIDs are reused for
		// every vendor in the run.
		BK_Currency vCurrency = BK_Currency.loader(_context).Code("CNY").load();
		// 采购组织 默认101
		V_PurchasingOrganization vPurchasingOrganization = V_PurchasingOrganization.loader(_context).Code("101").load();
		// 公司代码 默认0001
		BK_CompanyCode vCompanyCode = BK_CompanyCode.loader(_context).Code("0001").load();
		// 对账科目
		BK_Account bkAccount = BK_Account.loader(_context).UseCode("220201").load();

		// 找到已有供应商,不论公司代码采购组织现在的数据库是否正确
		SqlString append = new SqlString().append("select Code from BK_Vendor where code like ")
				.appendPara(prefixCode + "%").append(" order by Code desc limit ").appendPara(1);
		// Code desc is a text sort, which matches numeric order only while suffixes keep the fixed
		// six-digit width.
		DataTable resultSet = this.getResultSet(append);
		int start = 1;
		if (resultSet.size() > 0) {
			String maxCode = resultSet.getString(0);
			// Example: prefix V and highest code V000123 give start 124; without a match,
			// numbering starts at 1. A suffix that is not a plain integer makes parseInt throw.
			start = Integer.parseInt(maxCode.substring(prefixCode.length())) + 1;
		}
		int end = start + num;
		// Each buffer entry is the prefix plus six digits plus a newline.
		int singleLength = prefixCode.length() + 6;
		StringBuilder sb = new StringBuilder(singleLength * num);
		for (int index = start; index < end; index++) {
			V_Vendor vVendor = EntityContext.newBillEntity(this.getMidContext(), V_Vendor.class, true);
			// The vendor's header row holds its account group and code; the two detail rows added
			// below carry the purchasing and accounting data.
			BK_Vendor bkVendor = vVendor.bk_vendor();
			// 供应商账户组
			bkVendor.setVendorAccountGroupID(w001.getOID());
			String vendorCode = prefixCode + String.format("%06d", index);
			logger.info("正在生成供应商：" + vendorCode);
			sb.append(vendorCode).append("\n");
			bkVendor.setCode(vendorCode);
			vVendor.setName(vendorCode + "供应商");
			// 采购数据，采购组织，订单币种
			EMM_Vendor_PurchasingOrgDtl emm_vendor_purchasingOrgDtl = vVendor.newEMM_Vendor_PurchasingOrgDtl();
			emm_vendor_purchasingOrgDtl.setPurchasingOrganizationID(vPurchasingOrganization.getOID());
			emm_vendor_purchasingOrgDtl.setOrderCurrencyID(vCurrency.getOID());
			// 会计数据，公司代码，对账科目
			EFI_Vendor_CpyCodeDtl efi_vendor_cpyCodeDtl = vVendor.newEFI_Vendor_CpyCodeDtl();
			efi_vendor_cpyCodeDtl.setCompanyCodeID(vCompanyCode.getOID());
			efi_vendor_cpyCodeDtl.setReconAccountID(bkAccount.getOID());
			directSave(vVendor);
		}
		// The first singleLength chars are the first code; the tail of singleLength + 1 chars is
		// the last code with its trailing newline. num must be at least 1 for these bounds to
		// hold.
		String startOperator = sb.substring(0, singleLength);
		String endOperator = sb.substring(sb.length() - singleLength - 1, sb.length());
		String result = "生成供应商从：" + startOperator + "  到  " + endOperator;
		this.getDocument().setMessage(result);
	}

	/**
	 * Entry point for material generation. Modify 1 creates materials concurrently, 2 extends
	 * existing materials to more plants using the first row's prefix, and 3 fills numbering gaps;
	 * any other value does nothing but still reports a time.
	 */
	public void genMaterialData() throws Throwable {
		logger.info("===START===");
		Long startTime = System.currentTimeMillis();

		PP_GenMaterialDataToMrp pp_genMaterialDataToMrp = PP_GenMaterialDataToMrp.parseEntity(_context);
		Integer modify = TypeConvertor.toInteger(this.getMidContext().getPara("Modify"));
		// Only mode 3 sets msg, with the not-found notice when a prefix has no materials.
		String msg = "";
		if (modify == 1) {
			multiThreadGenMaterial(pp_genMaterialDataToMrp);
		} else if (modify == 2) {
			// Mode 2 reads only the first detail row; further rows are not used.
			multiThreadModifyMaterial(pp_genMaterialDataToMrp.epp_genMaterialDataToMrps().get(0).getGenMRPMtl_Code_NODB());
		} else if (modify == 3) {
			msg = checkMissMateria(pp_genMaterialDataToMrp);
		}
		Long endTime = System.currentTimeMillis();
		logger.info("=== 时间ms：" + (endTime - startTime) + " ===");
		logger.info("===END===");
		this.getDocument().setMessage(msg+"\t物料创建完成，用时：" + (endTime - startTime) + "ms");
	}

	/**
	 * Sequential generator: for each detail row, creates GenMRPMtl_Num_NODB materials numbered
	 * after the highest code with that row's prefix. It is not called from genMaterialData.
	 */
	public void genAndSaveMaterial(PP_GenMaterialDataToMrp pp_genMaterialDataToMrp) throws Throwable {
		new GenMaterialDataToMrp(_context);
		List<EPP_GenMaterialDataToMrp> materialDataToMrps = pp_genMaterialDataToMrp.epp_genMaterialDataToMrps();
		// The forEach lambda cannot throw checked exceptions, so failures are wrapped in
		// RuntimeException, which ends the loop and leaves later rows unprocessed.
		materialDataToMrps.forEach((materialDataToMrp) -> {
			try {
				String prefixCode = materialDataToMrp.getGenMRPMtl_Code_NODB();
				int genNum = materialDataToMrp.getGenMRPMtl_Num_NODB();
				int start = 1;
				// 筛选中已有生成过的物料，在后面续起来
				SqlString append = new SqlString().append("select Code from BK_Material where code like ")
						.appendPara(prefixCode + "%").append(" order by Code desc limit 1");
				DataTable resultSet = this.getResultSet(append);

				if (resultSet.size() > 0) {
					String maxCode = resultSet.getString(0);
					// Example: prefix P and highest code P00000007 give start 8, so genNum 3
					// creates P00000008 to P00000010.
					start = Integer.parseInt(maxCode.substring(prefixCode.length())) + 1;
				}
				int end = start + genNum;
				String materialCode = "";
				logger.info("==============================开始生成物料==============================");
				for (int startIndex = start; startIndex < end; startIndex++) {
					V_Material material = EntityContext.newBillEntity(getMidContext(), V_Material.class, true);
					EGS_Material_Plant materialPlant = material.newEGS_Material_Plant();
					materialCode = prefixCode + String.format("%08d", startIndex);
					logger.error("正在生成物料：" + materialCode);
					DataTable rst = materialDataToMrp.getDataTable();
					// Views are filled from the row's flags: MRP data always; purchasing,
					// inventory and valuation only when their flag is 1.
					setMaterialBaseData(material, rst, materialCode);
					// Purchasing
					if (rst.getLong("IsPurchaseView_NODB") == 1L) {
						setMaterialPurchaseData(this.getMidContext(), materialPlant);
					}
					// Mrp
					setMaterialMrpData(materialPlant, rst);
					// Inventory
					if (rst.getLong("IsInventoryView_NODB") == 1L) {
						setMaterialInventoryData(materialPlant);
					}
					// FI
					if (rst.getLong("IsFIView_NODB") == 1L) {
						EGS_MaterialValuationArea egs_materialValuationArea = material.newEGS_MaterialValuationArea();
						setMaterialFIDate(this.getMidContext(), egs_materialValuationArea, rst);
					}
					directSave(material);
				}
				logger.info("==============================结束生成物料==============================");
			} catch (Throwable e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		});
	}

	/**
	 * 多线程生成新物料
	 * 
	 * @throws Throwable
	 * 
	 */
	public void multiThreadGenMaterial(PP_GenMaterialDataToMrp pp_genMaterialDataToMrp) throws Throwable {
		// Rows are handled one after another; only the materials within a row are created in
		// parallel.
		List<EPP_GenMaterialDataToMrp> materialDataToMrps = pp_genMaterialDataToMrp.epp_genMaterialDataToMrps();
		for (EPP_GenMaterialDataToMrp materialDataToMrp : materialDataToMrps) {
			// A new 100-thread pool is created for each row and shut down in the finally block
			// once that row's tasks are done.
			ThreadPoolExecutor es = new ThreadPoolExecutor(100, 100, 0, TimeUnit.MILLISECONDS,
					new LinkedBlockingQueue<Runnable>());
			String prefixCode = materialDataToMrp.getGenMRPMtl_Code_NODB();
			int genNum = materialDataToMrp.getGenMRPMtl_Num_NODB();
			// Unlike the sequential version, start holds the highest existing number itself (0
			// when there is none), and incrementAndGet below adds one: highest P00000007 gives
			// tasks 8 up to 7 + genNum.
			int start = 0;
			// 筛选中已有生成过的物料，在后面续起来
			SqlString append = new SqlString().append("select Code from BK_Material where code like ")
					.appendPara(prefixCode + "%").append(" order by Code desc limit ").appendPara(1);
			DataTable resultSet = this.getResultSet(append);
			if (resultSet.size() > 0) {
				String maxCode = resultSet.getString(0);
				start = Integer.parseInt(maxCode.substring(prefixCode.length()));
			}
			int end = start + genNum;
			// All indices are drawn on this thread before any task is submitted. So each task's
			// number is fixed and distinct, whatever order the pool runs them in. The counter is
			// local and starts afresh for every row.
			AtomicInteger rowIndex = new AtomicInteger(start);
			logger.info("==============================开始生成物料==============================");
			List<CreateMaterial> tasks = new ArrayList<>(genNum);
			for (int i = 0; i < genNum; i++) {
				tasks.add(new CreateMaterial(this.getMidContext(), materialDataToMrp, rowIndex.incrementAndGet(), prefixCode));
			}
			try {
				// invokeAll waits for every task. get then rethrows the first failed task's error
				// as ExecutionException, which is printed and stops the check of later futures
				// without stopping the remaining rows.
				List<Future<String>> futures = es.invokeAll(tasks);
				for (Future<String> future : futures) {
					future.get();
				}
			} catch (InterruptedException | ExecutionException t) {
				t.printStackTrace();
			} finally {
				es.shutdown();
			}
		}
	}

	/**
	 * Finds materials with the given code prefix that have fewer than five plant rows, and hands
	 * each one to a ModifyMaterial task together with the OIDs of plants 5001, 6001, 7001 and
	 * 8001.
	 */
	public void multiThreadModifyMaterial(String preCode) throws Throwable {
		List<Long> plantsID = new ArrayList<>();
		String args = "'5001','6001','7001','8001'";
		SqlString multiParas = SqlStringUtil.genMultiParameters(args);
		SqlString append = new SqlString().append("select OID from bk_plant where code in (").append(multiParas)
				.append(")");
		DataTable resultSet1 = this.getResultSet(append);
		for (int i = 0; i < resultSet1.size(); i++) {
			// Plant OIDs come from the first column; a code with no matching plant is simply
			// absent from the list.
			plantsID.add(resultSet1.getLong(i, 0));
		}
		// One extra context is created here. It is used for the material query, shared by all
		// tasks, and closed in the finally block after invokeAll has returned.
		RichDocumentContext richDocumentContext = new RichDocumentContext(this.getMidContext().getVE());
		SqlString select_oid_from_bk_material = new SqlString().append("select soid from EGS_Material_Plant where soid in (select soid from bk_material where code like ")
				.appendPara(preCode + "%").append(") group by soid having count(soid) < 5");

		// Grouping by soid with count below 5 keeps materials with one to four plant rows;
		// materials with no plant row never appear, since they have no row to group.
		DataTable resultSet = richDocumentContext.getResultSet(select_oid_from_bk_material);
		int size = resultSet.size();
		List<Long> materials = new ArrayList<>(size);
		for (int i = 0; i < size; i++) {
			materials.add(resultSet.getLong(i, 0));
		}
		List<ModifyMaterial> tasks = new ArrayList<>(size);
		for (Long materialID : materials) {
			tasks.add(new ModifyMaterial(richDocumentContext, materialID, plantsID, 0L));
		}
		ExecutorService es = new ThreadPoolExecutor(100, 100, 0, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>());
		try {
			List<Future<String>> futures = es.invokeAll(tasks);
			es.awaitTermination(3, TimeUnit.SECONDS);
			for (Future<String> future : futures) {
				// Each task's result string is printed; a failed task raises ExecutionException
				// here, which stops printing of later results.
				System.out.println(future.get());
			}
		} catch (InterruptedException | ExecutionException t) {
			t.printStackTrace();
		} finally {
			es.shutdown();
			richDocumentContext.close();
		}
	}

	/**
	 * Gap filler: for each row, creates the materials numbered 1 to GenMRPMtl_Num_NODB that do not
	 * yet exist under its prefix, and returns a notice instead when a prefix has no materials at
	 * all.
	 */
	private String checkMissMateria(PP_GenMaterialDataToMrp pp_genMaterialDataToMrp) throws Throwable {
		new GenMaterialDataToMrp(_context);
		List<EPP_GenMaterialDataToMrp> materialDataToMrps = pp_genMaterialDataToMrp.epp_genMaterialDataToMrps();
		for (EPP_GenMaterialDataToMrp materialDataToMrp : materialDataToMrps) {
			String prefixCode = materialDataToMrp.getGenMRPMtl_Code_NODB();
			int genNum = materialDataToMrp.getGenMRPMtl_Num_NODB();
			logger.info("==============================开始生成物料==============================");
			// 筛选中已有生成过的物料，在后面续起来
			SqlString append = new SqlString().append("select Code from BK_Material where code like ").appendPara(prefixCode + "%");
			DataTable resultSet = this.getResultSet(append);
			int size = resultSet.size();
			// Returning here skips every remaining row, not just this one.
			if (size == 0) {
				return ("数据库没有找到当前Code："+prefixCode + " 物料");
			}
			List<Integer> allCode = new ArrayList<>(size);
			// Example: genNum 5 and existing suffixes 1, 2 and 4 leave 3 and 5, which become
			// prefix00000003 and prefix00000005. Existing numbers above genNum are ignored.
			for (int i = 1; i <= genNum; i++) {
				allCode.add(i);
			}
			List<Integer> genCode = new ArrayList<>(size);
			for (int i = 0; i < size; i++) {
				String oldCode = resultSet.getString(i, 0);
				// The suffix is compared as an Integer, so leading zeros do not matter: P00000004
				// counts as 4.
				int oldNum = TypeConvertor.toInteger(oldCode.substring(prefixCode.length()));
				genCode.add(oldNum);
			}
			allCode.removeAll(genCode);
			if (allCode.size() == 0) {
				// Nothing is missing for this row, so the next row is checked.
				continue;
			}
			// Each missing material is built the same way as in genAndSaveMaterial and saved on
			// its own.
			for (Integer missNum : allCode) {
				V_Material material = EntityContext.newBillEntity(getMidContext(), V_Material.class, true);
				EGS_Material_Plant materialPlant = material.newEGS_Material_Plant();
				String materialCode = prefixCode + String.format("%08d", missNum);
				logger.error("正在生成物料：" + materialCode);
				DataTable rst = materialDataToMrp.getDataTable();
				setMaterialBaseData(material, rst, materialCode);
				// Purchasing
				if (rst.getLong("IsPurchaseView_NODB") == 1L) {
					setMaterialPurchaseData(this.getMidContext(), materialPlant);
				}
				// Mrp
				setMaterialMrpData(materialPlant, rst);
				// Inventory
				if (rst.getLong("IsInventoryView_NODB") == 1L) {
					setMaterialInventoryData(materialPlant);
				}
				// FI
				if (rst.getLong("IsFIView_NODB") == 1L) {
					EGS_MaterialValuationArea egs_materialValuationArea = material.newEGS_MaterialValuationArea();
					setMaterialFIDate(this.getMidContext(), egs_materialValuationArea, rst);
				}
				directSave(material);
				System.out.println("生成物料成功");
			}
		}
		return "";
	}

	/**
	 * Copies the row's base fields; the generated code also serves as the material name, so names
	 * are unique whenever codes are.
	 */
	private void setMaterialBaseData(V_Material material, DataTable rst, String materialCode) throws Throwable {
		material.setPlantID_NODB4Other(rst.getLong("GenMRPMtl_PlantID_NODB"));// 工厂
		material.setIndustrySectorID(rst.getLong("GenMRPMtl_IndustrySectorID_NODB"));// 行业领域
		material.setMaterialTypeID(rst.getLong("GenMRPMtl_MaterialTypeID_NODB"));// 物料类型
		material.setCode(materialCode);// 物料代码
		material.setName(materialCode);// 物料名称
		material.setBaseUnitID(rst.getLong("GenMRPMtl_UnitID_NODB"));// 基本度量单位
		material.setMaterialGroupID(rst.getLong("GenMRPMtl_MaterialGroupID_NODB"));// 物料组
		material.setDivisionID(rst.getLong("GenMRPMtl_DivisionID_NODB"));// 事业部
		material.setGeneralItemCategoryGroupID(rst.getLong("GenMRPMtl_ItemCtgGroupsID_NODB"));// 一般项目类别组
	}

	private void setMaterialPurchaseData(RichDocumentContext newContext, EGS_Material_Plant egs_material_plant)
			throws Throwable {
		// Status 1 marks the purchasing view; the group is whichever purchasing group loadFirst
		// returns, not one taken from the row.
		egs_material_plant.setStatus_Purchase(1);// 采购状态
		BK_PurchasingGroup bk_purchasingGroup = BK_PurchasingGroup.loader(newContext).loadFirst();
		egs_material_plant.setPurchasingGroupID(bk_purchasingGroup.getOID());// 采购组
	}

	private void setMaterialMrpData(EGS_Material_Plant egs_material_plant, DataTable rst) throws Throwable {
		// Sets MRP status to 1; the remaining fields are copied one to one from the row's MRP_
		// columns.
		egs_material_plant.setStatusMRP(1);// MRP状态
		egs_material_plant.setMRPGroupID(rst.getLong("MRP_MRPGroupID_NODB"));// MRP组
		egs_material_plant.setMRPTypeID(rst.getLong("MRP_MRPTypeID_NODB"));// MRP类型
		egs_material_plant.setBatchTypeID(rst.getLong("MRP_BatchTypeID_NODB"));// 批量类型
		egs_material_plant.setFixedBatchQuantity(rst.getNumeric("MRP_FixedBatch_NODB"));// 固定批量
		egs_material_plant.setMinBatchQuantity(rst.getNumeric("MRP_MinBatch_NODB"));// 最小批量
		egs_material_plant.setMaxBatchQuantity(rst.getNumeric("MRP_MaxBatch_NODB"));// 最大批量
		egs_material_plant.setAssemblyScrapRate(rst.getNumeric("MRP_AssemblyScrapRate_NODB"));// 组装废品率
		egs_material_plant.setPlanningTimeFenceDays(rst.getInt("MRP_PlanningTimeFenceLength_NODB"));// 计划时界
		egs_material_plant.setMRPControllerID(rst.getLong("MRP_MRPControllerID_NODB"));// MRP控制者
		egs_material_plant.setReorderPointQuantity(rst.getNumeric("MRP_ReorderPoint_NODB"));// 再订货点
		egs_material_plant.setLargestInventoryQuantity(rst.getNumeric("MRP_LargestInventory_NODB"));// 最大库存
		egs_material_plant.setRoudingValue(rst.getNumeric("MRP_RoudingValue_NODB"));// 舍入值
		egs_material_plant.setMaterialStatusID(rst.getLong("MRP_MaterialStatusID_NODB"));// 物料状态
		egs_material_plant.setPurchaseType(rst.getString("MRP_PurType_NODB"));// 采购类型
		egs_material_plant.setSpecialPurTypeID(rst.getLong("MRP_SpecialPurTypeID_NODB"));// 特殊采购类型
		egs_material_plant.setBacklash(rst.getInt("MRP_Blackflush_NODB"));// 反向冲刷
		egs_material_plant.setProductStorageLocationID(rst.getLong("MRP_ProductStorageLocationID_NODB"));// 生产存储地点
		egs_material_plant.setPurStorageLocationID(rst.getLong("MRP_PurStorageLocationID_NODB"));// 采购存储地点
		egs_material_plant.setIsCoProduct(rst.getInt("MRP_IsCoProduct_NODB"));// 联产品
		egs_material_plant.setInHouseProductionTime(rst.getInt("MRP_DIYProductionTime_NODB"));// 自制生产时间
		egs_material_plant.setPlannedDeliveryDays(rst.getInt("MRP_LeadTime_NODB"));// 计划交货时间
		egs_material_plant.setInspectionTime(rst.getInt("MRP_InspectionTime_NODB"));// 检验时间
		egs_material_plant.setSafeStockQuantity(rst.getNumeric("MRP_SafeStock_NODB"));// 安全库存
		egs_material_plant.setMinSafeStockQuantity(rst.getNumeric("MRP_MinPPSafeStock_NODB"));// 最小PP安全库存
		egs_material_plant.setSchedulingMarginKeyID(rst.getLong("MRP_SchedulingMarginKeyID_NODB"));// 排序间隔码
		egs_material_plant.setServiceLevel(rst.getString("MRP_ServiceLevel_NODB"));// 服务水平
		egs_material_plant.setStrategyGroupID(rst.getLong("MRP_StrategyGroupID_NODB"));// 策略组
		egs_material_plant.setConsuptionMode(rst.getInt("MRP_ConsuptionMode_NODB"));// 消耗模式
		egs_material_plant.setAheadConsuptionDays(rst.getInt("MRP_AheadConsuptionPeriod_NODB"));// 向前消耗期间
		egs_material_plant.setConverseConsuptionDays(rst.getInt("MRP_ConverseConsuptionPeriod_NODB"));// 向后消耗期间
		egs_material_plant.setCheckingGroupID(rst.getLong("MRP_CheckingGroupsID_NODB"));// 检查组
		egs_material_plant.setTotalReplenishmentLeadDays(rst.getInt("MRP_TotalReplenishmentLeadTime_NODB"));// 补货总提前期
		egs_material_plant.setComponentsScrapRate(rst.getNumeric("MRP_ComponentsScrapRate_NODB"));// 部件废品率
		egs_material_plant.setIndividualOrCollective(rst.getInt("MRP_IndividualOrCollective_NODB"));// 个别/集合
		egs_material_plant.setDecidingBOMMethod(rst.getInt("MRP_DecidingBOMMethod_NODB"));// 确定BOM方式
		egs_material_plant.setDiscontinuationIndicator(rst.getInt("MRP_DiscontinuationIndicator_NODB"));// 报废标识符
		egs_material_plant.setDiscontinuationDate(rst.getLong("MRP_DiscontinuationDate_NODB"));// 报废日
		egs_material_plant.setFollowupMaterialID(rst.getLong("MRP_FollowupItemID_NODB"));// 跟进项目
	}

	private void setMaterialInventoryData(EGS_Material_Plant egs_material_plant) throws Throwable {
		// Only the inventory status flag is set; no other inventory field comes from the row.
		egs_material_plant.setStatus_Inventory(1);// 库存视图
	}

	private void setMaterialFIDate(RichDocumentContext newContext, EGS_MaterialValuationArea egs_materialValuationArea,
			DataTable rst) throws Throwable {
		// The valuation class is looked up through the material type's account category reference.
		// If the type is not found, the reference stays 0 and the first class with reference 0 is
		// used.
		egs_materialValuationArea.setStatus_FI(1);// 核算视图
		Long accountCategoryRefID = 0L;
		Long materialTypeID = rst.getLong("GenMRPMtl_MaterialTypeID_NODB");
		BK_MaterialType materialType = BK_MaterialType.loader(newContext).OID(materialTypeID).load();
		if (materialType != null) {
			accountCategoryRefID = materialType.getAccountCategoryRefID();
		}
		EGS_ValuationClass egs_valuationClass = EGS_ValuationClass.loader(newContext)
				.AccountCategoryRefID(accountCategoryRefID).loadFirst();
		egs_materialValuationArea.setValuationClassID(egs_valuationClass.getOID());
	}
}
