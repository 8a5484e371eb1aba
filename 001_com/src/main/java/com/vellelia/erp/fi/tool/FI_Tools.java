/*
 * Maintenance actions for finance vouchers and balances. alterAnalysisString rebuilds the analysis
 * string on voucher lines and refills the analysis repository from it. It then re-migrates two
 * balance objects and recalculates them per company, up to the last open posting period.
 * evalVouchers fills missing profit centers and segments on one company's voucher lines whose head
 * has IsGenByBusiness 0, then calls alterAnalysisString on a new instance over the same context so
 * the strings pick up the new values. maintainDictionary only checks a form's dictionary type, and
 * genFIVoucher prepares material data and runs ten worker tasks; SQL text is chosen by the
 * context's database type code.
 */
package com.vellelia.erp.fi.tool;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_ProfitCenter;
import com.vellelia.erp.billentity.EFI_DefProfitCenter;
import com.vellelia.erp.billentity.EFI_OpenClosePostPeriod;
import com.vellelia.erp.billentity.FI_Tools_Ledger;
import com.vellelia.erp.co.ml.threadvoucher.MLBatchMakeMLVoucher;
import com.vellelia.erp.co.ml.threadvoucher.MLBatchMaterialGlobalVar;
import com.vellelia.erp.co.ml.threadvoucher.MutiThredGenFIVoucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.balance.UpdateBalance;
import com.vellelia.erp.fi.voucher.AccountAnalysis;
import com.vellelia.erp.fi.voucher.FIVoucherErrorInfo;
import com.vellelia.erp.function.DocumentFunctionUtil;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.migration.process.merge.MigrationMergeProxy;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.tools.lock.ILock;
import com.vellelia.yes.tools.lock.LockFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.connection.DBType;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;

/**
 * Every query, update and commit goes through getMidContext(), so all steps of one action share
 * the context given to the constructor.
 */
public class FI_Tools extends EntityContextAction {

	public FI_Tools(RichDocumentContext context) {
		super(context);
	}

	/**
	 * The analysis fields come from AccountAnalysis.getAccountAnalyses(true, ...), and the
	 * resulting expression is written into both voucher detail tables before the repository and
	 * balances are rebuilt.
	 */
	public void alterAnalysisString() throws Throwable {
		ArrayList<String> analysisList = new ArrayList<String>();
		ArrayList<String> substrParts = new ArrayList<String>();

		for (AccountAnalysis analysis : AccountAnalysis.getAccountAnalyses(true, this.getMidContext())) {
			String analysisKey = analysis.fieldKeyInVoucher;
			// Several analyses can map to the same voucher field; each field is used once, so the
			// expression and the column list hold no duplicates.
			if (analysisList.contains(analysisKey)) {
				continue;
			}

			analysisList.add(analysisKey);
			// Each field is followed by the literal '/', so fields A and B give the parts [A, '/',
			// B, '/'] and the built string ends with a trailing separator.
			substrParts.add(analysisKey);
			substrParts.add("'/'");
		}

		// No analysis fields means no expression to build, so nothing is updated or migrated.
		if (analysisList.size() == 0) {
			return;
		}

		String concatPart = this.buildAnalysisConcatExpression(substrParts);
		if (StringUtils.isBlank(concatPart)) {
			return;
		}

		// Only rows with SOID>0 are rewritten, and both tables get the same expression so their
		// strings match.
		SqlString sql1 = new SqlString().append("update EFI_VoucherDtl set AnalysisString=").append(concatPart)
				.append(" where SOID>0");
		SqlString sql2 = new SqlString().append("update EFI_VoucherDtl_Entry set AnalysisString=")
				.append(concatPart).append(" where SOID>0");
		String dimension = StringUtils.join(analysisList, ",");
		// The repository is emptied and refilled with one row per distinct combination of string
		// and field values; min(OID) of that group becomes both OID and SOID.
		SqlString sql31 = new SqlString().append("delete from EFI_AnalysisRepository where SOID>0");
		SqlString sql32 = new SqlString()
				.append("insert into EFI_AnalysisRepository(OID,SOID, AnalysisString, ").append(dimension)
				.append(") ")
				.append("select min(OID) as OID,min(OID) as SOID, AnalysisString, ").append(dimension)
				.append(" from EFI_VoucherDtl ")
				.append("group by AnalysisString, ").append(dimension);

		this.getMidContext().executeUpdate(sql1);
		this.getMidContext().executeUpdate(sql2);
		this.getMidContext().executeUpdate(sql31);
		this.getMidContext().executeUpdate(sql32);
		// Balances are migrated only after the strings and repository are rewritten, first
		// VoucherNBalance and then VoucherBalance.
		this.migrateBalance("VoucherNBalance");
		this.migrateBalance("VoucherBalance");
	}

	private void migrateBalance(String objKey) throws Throwable {
		MetaDataObject meta = MetaFactory.getGlobalInstance().getDataObject(objKey);
		// Data objects whose migration update strategy is 5 take the locked path, which also runs
		// a migration merge; the code below is the path for all other strategies.
		if (meta.getMigrationUpdateStrategy() == 5) {
			this.migrateBalanceWithLock(objKey);
			return;
		}

		DebugUtil.debug("余额表" + objKey + "迁移开始 ");
		SqlString sql = new SqlString();
		// Finds the highest fiscalYearPeriod stored per company in the object's _LP table; these
		// values are read before ERPReMigrate is called.
		sql.append("select CompanyCodeID, max(fiscalyearPeriod) fiscalYearPeriod from EFI_", objKey, "_LP where OID>0 group by CompanyCodeID");
		DataTable data = this.getResultSet(sql);
		// The re-migration runs even when the query found no companies; only the per-company
		// recalculation is skipped then.
		DocumentFunctionUtil.ERPReMigrate(this.getMidContext(), objKey, "");
		if (data == null || data.size() == 0) {
			DebugUtil.debug("余额表" + objKey + "迁移结束 ");
			return;
		}
		
		for (int num = 0; num < data.size(); num++) {
			Long companyCodeID = TypeConvertor.toLong(data.getObject(num, "CompanyCodeID"));
			int fiscalYearPeriod = TypeConvertor.toInteger(data.getObject(num, "fiscalYearPeriod"));
			BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
			Long postPeriodTypeID = companyCode.getPostPeriodTypeID();
			
			EFI_OpenClosePostPeriod epp = EFI_OpenClosePostPeriod.loader(this.getMidContext()).PostPeriodTypeID(postPeriodTypeID).load();
			// A company whose posting period variant has no open/close period record stops the
			// whole loop with an exception, so companies after it are not recalculated.
			if (epp == null) {
				DebugUtil.debug("余额表" + objKey + "迁移结束 ");
				throw new Exception("公司代码" + companyCode.getCode() + " " + companyCode.getName() + "设置的记账期间变式未维护过账期间");
			}
			
			// Periods are encoded as year*1000+period, e.g. end year 5 and period 12 give 5012; a
			// stored maximum of 5013 is cut back to 5012, a lower one is kept.
			int openClosePeriod = epp.getEndFiscalYear() * 1000 + epp.getEndFiscalPeriod();
			if (fiscalYearPeriod > TypeConvertor.toLong(openClosePeriod)) {
				fiscalYearPeriod = openClosePeriod;
			}
			UpdateBalance.updateBalance(this.getMidContext(), objKey, companyCodeID, fiscalYearPeriod);
		}
		DebugUtil.debug("余额表" + objKey + "迁移结束 ");
	}
	
	/**
	 * Same work as migrateBalance, but under a global lock and with a MigrationMergeProxy run
	 * between the re-migration and the per-company recalculation.
	 */
	private void migrateBalanceWithLock(String objKey) throws Throwable {
		ILock lock = LockFactory.getInstance();
		String lockKey = "MigrateIncrDataIntoBalanceJob";
		// Wait time 0 means the call fails at once if the key is held; the lock is taken for at
		// most one hour (60*60*1000 ms).
		if (!lock.lock(lockKey, 0, 60 * 60 * 1000)) {
			throw new Throwable("有用户正在执行重迁操作，请稍后再试!");
		}

		try {
			DebugUtil.debug("余额表EFI_" + objKey + "迁移开始 ");
			SqlString sql = new SqlString();
			String balanceLPTableName = StringUtil.strcat("EFI_", objKey, "_LP");
			sql.append("SELECT CompanyCodeID, max(fiscalyearPeriod) fiscalYearPeriod FROM ");
			sql.append(balanceLPTableName).append(" WHERE OID > 0 GROUP BY CompanyCodeID");
			DataTable data = this.getResultSet(sql);
			DocumentFunctionUtil.ERPReMigrate(this.getMidContext(), objKey, "");

			if (data == null || data.size() == 0) {
				DebugUtil.debug("余额表EFI_" + objKey + "迁移结束 ");
				return;
			}

			// The re-migration is committed before the merge proxy processes the object, so the
			// merge runs against committed data.
			this.getMidContext().commit();
			MigrationMergeProxy proxy = new MigrationMergeProxy(objKey, true);
			proxy.process(this.getMidContext());

			for (int num = 0; num < data.size(); num++) {
				Long companyCodeID = TypeConvertor.toLong(data.getObject(num, "CompanyCodeID"));
				int fiscalYearPeriod = TypeConvertor.toInteger(data.getObject(num, "fiscalYearPeriod"));
				BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
				Long postPeriodTypeID = companyCode.getPostPeriodTypeID();
				EFI_OpenClosePostPeriod epp = EFI_OpenClosePostPeriod.loader(this.getMidContext()).PostPeriodTypeID(postPeriodTypeID).load();
				if (epp == null) {
					DebugUtil.debug("余额表EFI_" + objKey + "迁移结束 ");
					throw new Exception("公司代码" + companyCode.getCode() + " " + companyCode.getName() + "设置的记账期间变式未维护过账期间");
				}

				int openClosePeriod = epp.getEndFiscalYear() * 1000 + epp.getEndFiscalPeriod();
				if (fiscalYearPeriod > TypeConvertor.toLong(openClosePeriod)) {
					fiscalYearPeriod = openClosePeriod;
				}

				UpdateBalance.updateBalance(this.getMidContext(), objKey, companyCodeID, fiscalYearPeriod);
			}
		} catch (Throwable e) {
			// The error is rethrown unchanged; the finally block releases the lock on every exit,
			// including the early return above.
			throw e;
		} finally {
			// The lock is released only if the key is still locked, since it may already have
			// expired after the one-hour limit.
			if (lock != null && lock.isLock(lockKey)) {
				lock.unlock(lockKey);
			}
		}
		// Logged only after all companies were recalculated; the empty-table return logs its own
		// end message.
		DebugUtil.debug("余额表EFI_" + objKey + "迁移结束 ");
	}

	/**
	 * Joins the given SQL parts into one string expression in the dialect for the context's
	 * database type; returns null for an empty or null list, which alterAnalysisString treats as
	 * nothing to do.
	 */
	private String buildAnalysisConcatExpression(List<String> list) throws Throwable {
		if (list == null || list.size() == 0) {
			return null;
		}

		int dbType = this.getMidContext().getDBType();
		// Type 4 wraps every part in IFNULL(part,0) inside one concat(...), so a null field yields
		// 0 in its slot instead of nulling the whole result.
		if (dbType == 4) {
			StringBuilder buffer = new StringBuilder("concat(");
			for (int num = 0; num < list.size(); num++) {
				String item = list.get(num);
				buffer.append("IFNULL(");
				buffer.append(item);
				buffer.append(",0)");
				if (num < list.size() - 1) {
					buffer.append(", ");
				}
			}

			buffer.append(")");
			return buffer.toString();
		} else if (dbType == 1) {
			// Type 1 casts each part to varchar and joins them with +, e.g. cast(A as
			// varchar)+cast('/' as varchar).
			StringBuilder buffer = new StringBuilder("");
			for (int num = 0; num < list.size(); num++) {
				String item = list.get(num);
				buffer.append("cast(" + item + " as varchar)");
				if (num < list.size() - 1) {
					buffer.append("+");
				}
			}
			return buffer.toString();
		} else if (dbType == 2 || dbType == 3) {
			// Types 2 and 3 join the parts with ||, e.g. A || '/' || B || '/'; any other type code
			// raises a RuntimeException.
			return StringUtils.join(list, " || ");
		} else {
			throw new RuntimeException("暂不支持" + DBType.toString(dbType) + "数据库！");
		}
	}

	/**
	 * Only validates: resolves the form's dictionary data object and throws unless its secondary
	 * type is 3; type 4 and type 5 each get their own message.
	 */
	public void maintainDictionary(String formKey) throws Throwable {
		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();

		MetaDataSource metaDataSource = metaFactory.getMetaForm(formKey).getDataSource();
		String dictKey = null;
		String refObjectKey = metaDataSource.getRefObjectKey();

		// A referenced object key takes priority; only without one is the data source's own data
		// object used, and a missing object yields an empty key.
		if (refObjectKey == null || refObjectKey.isEmpty()) {
			MetaDataObject metaDataObject = metaDataSource.getDataObject();
			dictKey = (metaDataObject == null ? "" : metaDataObject.getKey());
		} else {
			dictKey = refObjectKey;
		}

		if (StringUtil.isBlankOrNull(dictKey)) {
			throw new Exception("找不到字典数据对象，请检查配置");
		}

		MetaDataObject dictMetaObject = metaFactory.getDataObject(dictKey);
		int dictType = dictMetaObject.getSecondaryType();

		if (dictType != 3 && dictType != 4 && dictType != 5) {
			throw new Exception("不支持非字典类型单据");
		}

		if (dictType == 4) {
			throw new Exception("不支持直接维护复合字典");
		}

		if (dictType == 5) {
			throw new Exception("链式字典不需要维护");
		}
	}

	/**
	 * Reads the company and the two indicator flags from the FI_Tools_Ledger document, fills
	 * profit centers, then segments when asked, on EFI_VoucherDtl_Entry and then EFI_VoucherDtl,
	 * and finally rebuilds the analysis strings.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void evalVouchers() throws Throwable {
		// 方法:评估凭证
		FI_Tools_Ledger tools = FI_Tools_Ledger.parseDocument(this.getMidContext().getRichDocument());
		Long companyCodeID = tools.getCompanyCodeID();
		int segmentIndicator = tools.getIsSegmentIndicator();
		int profitCenterIndicator = tools.getIsProfitCenterIndicator();
		// At least one of the two indicators must be 1; with both 0 nothing is changed.
		if (segmentIndicator == 0 && profitCenterIndicator == 0) {
			throw new FIVoucherErrorInfo("补充利润中心和补充段至少应勾选一项！");
		}
		Long defProfitCenterSoid = 0L;

		List<EFI_DefProfitCenter> list = EFI_DefProfitCenter.loader(this.getMidContext()).CompanyCodeID(companyCodeID).loadList();
		if (list != null) {
			// The first default profit center record of the company is used; its ID becomes the
			// value filled into lines that have none.
			EFI_DefProfitCenter defProfitCenter = list.get(0);
			defProfitCenterSoid = defProfitCenter.getProfitCenterID();
			Long segmentID = 0L;

			// If the default profit center cannot be loaded, segmentID stays 0 and a segment
			// update is rejected just below.
			BK_ProfitCenter profitCenter = BK_ProfitCenter.loader(this.getMidContext()).OID(defProfitCenterSoid).load();
			if (profitCenter != null) {
				segmentID = profitCenter.getSegmentID();
			}
			if (segmentIndicator == 1) {
				if (segmentID == 0L) {
					throw new FIVoucherErrorInfo("请首先给公司代码缺省的利润中心设置对应的段！");
				}
				// Before segments are filled, every profit center assigned to the company
				// (IsAssigned=1) must have a segment; any row with SegmentID 0 aborts the action.
				SqlString total_sql = new SqlString().append(
						"SELECT SegmentID From BK_ProfitCenter_CpyCodeDtl d LEFT JOIN BK_ProfitCenter h on h.SOID = d.SOID where d.CompanyCodeID=",
						companyCodeID).append(" and d.IsAssigned=1").append(" and h.SegmentID=0");

				DataTable dtTotal = this.getMidContext().getResultSet(total_sql);
				if (dtTotal != null && dtTotal.size() > 0) {
					throw new FIVoucherErrorInfo("公司代码下存在利润中心的段为空，请维护！");
				}
			}

			SqlString sqlcic = null;
			int databaseType = this.getMidContext().getDBType();
			// Only lines with ProfitCenterID <= 0, on heads of this company with IsGenByBusiness
			// 0, get the default profit center; existing values are left alone.
			sqlcic = new SqlString().append("UPDATE EFI_VoucherDtl_Entry SET ProfitCenterID = ").appendPara(defProfitCenterSoid)
					.append(" WHERE SOID IN (SELECT h.SOID FROM EFI_VoucherHead h WHERE h.CompanyCodeID = ").appendPara(companyCodeID)
					.append(" AND h.IsGenByBusiness = 0)").append(" AND ProfitCenterID <= 0");

			this.getMidContext().executeUpdate(sqlcic);

			// Runs after the profit center fill so that lines which just received the default
			// profit center take its segment; only lines with SegmentID <= 0 change.
			if (segmentIndicator == 1) { // 更新段
				sqlcic = new SqlString();
				if (databaseType == 4) {
					sqlcic = new SqlString().append(
							"UPDATE EFI_VoucherDtl_Entry d LEFT JOIN EFI_VoucherHead h ON h.SOID = d.SOID SET SegmentID = ( SELECT SegmentID FROM BK_ProfitCenter WHERE OID = d.ProfitCenterID )")
							.append(" WHERE h.CompanyCodeID=").appendPara(companyCodeID)
							.append(" AND h.IsGenByBusiness=0").append(" AND d.SegmentID<=0");
				} else if (databaseType == 1) {
					sqlcic = new SqlString().append(
							"UPDATE d SET d.SegmentID = e.SegmentID FROM EFI_VoucherDtl_Entry d LEFT JOIN EFI_VoucherHead h ON h.SOID = d.SOID LEFT JOIN BK_ProfitCenter e ON e.OID = d.ProfitCenterID")
							.append(" WHERE h.CompanyCodeID=").appendPara(companyCodeID)
							.append(" AND h.IsGenByBusiness=0").append(" AND d.SegmentID<=0");
				} else if (databaseType == 2 || databaseType == 3) {
					// The second EXISTS limits the update to lines whose profit center exists, so
					// the subquery never writes an empty segment.
					sqlcic = new SqlString()
							.append("UPDATE EFI_VoucherDtl_Entry d SET SegmentID=(SELECT e.SegmentID FROM BK_ProfitCenter e WHERE e.OID = d.ProfitCenterID) WHERE EXISTS(SELECT 1 FROM EFI_VoucherHead h WHERE h.SOID = d.SOID AND h.CompanyCodeID=")
							.appendPara(companyCodeID)
							.append(" AND h.IsGenByBusiness=0)").append(
									" AND d.SegmentID<=0 AND EXISTS(SELECT 1 FROM BK_ProfitCenter b WHERE d.ProfitCenterID=b.OID)");
				}
				this.getMidContext().executeUpdate(sqlcic);
			}

			// Same profit center fill and segment fill as above, applied to EFI_VoucherDtl.
			sqlcic = new SqlString();
			sqlcic.append("UPDATE EFI_VoucherDtl SET ProfitCenterID = ").appendPara(defProfitCenterSoid)
					.append(" WHERE SOID IN (SELECT h.SOID FROM EFI_VoucherHead h WHERE h.CompanyCodeID = ").appendPara(companyCodeID)
					.append(" AND h.IsGenByBusiness = 0)").append(" AND ProfitCenterID <= 0");

			this.getMidContext().executeUpdate(sqlcic);

			if (segmentIndicator == 1) { // 更新段
				sqlcic = new SqlString();
				if (databaseType == 4) {
					sqlcic = new SqlString().append(
							"UPDATE EFI_VoucherDtl d LEFT JOIN EFI_VoucherHead h ON h.SOID = d.SOID SET SegmentID = ( SELECT SegmentID FROM BK_ProfitCenter WHERE OID = d.ProfitCenterID )")
							.append(" WHERE h.CompanyCodeID=").appendPara(companyCodeID)
							.append(" AND h.IsGenByBusiness=0").append(" AND d.SegmentID<=0");
				} else if (databaseType == 1) {
					sqlcic = new SqlString().append(
							"UPDATE d SET d.SegmentID = e.SegmentID FROM EFI_VoucherDtl d LEFT JOIN EFI_VoucherHead h ON h.SOID = d.SOID LEFT JOIN BK_ProfitCenter e ON e.OID = d.ProfitCenterID")
							.append(" WHERE h.CompanyCodeID=").appendPara(companyCodeID)
							.append(" AND h.IsGenByBusiness=0").append(" AND d.SegmentID<=0");
				} else if (databaseType == 2 || databaseType == 3) {
					sqlcic = new SqlString()
							.append("UPDATE EFI_VoucherDtl d SET SegmentID=(SELECT e.SegmentID FROM BK_ProfitCenter e WHERE e.OID = d.ProfitCenterID) WHERE EXISTS(SELECT 1 FROM EFI_VoucherHead h WHERE h.SOID = d.SOID AND h.CompanyCodeID=")
							.appendPara(companyCodeID)
							.append(" AND h.IsGenByBusiness=0)").append(
									" AND d.SegmentID<=0 AND EXISTS(SELECT 1 FROM BK_ProfitCenter b WHERE d.ProfitCenterID=b.OID)");
				}
				this.getMidContext().executeUpdate(sqlcic);
			}

			// A new instance over the same context rebuilds the analysis strings so they include
			// the profit centers and segments just written.
			FI_Tools tool = new FI_Tools(this.getMidContext());
			tool.alterAnalysisString();
			this.getDocument().setMessage("补充利润中心和段信息成功！");
		} else {
			throw new FIVoucherErrorInfo("请首先给公司代码设置缺省的利润中心！");
		}

	}
	
	/**
	 * Sets the copy parameters as static fields, builds the predefined materials, then runs ten
	 * MutiThredGenFIVoucher tasks and blocks until all have finished.
	 */
	public void genFIVoucher(String CopyMLDocumentNumber, String CopyMaterialCode, String CopyPlantCode) throws Throwable{
		MLBatchMakeMLVoucher ml = new MLBatchMakeMLVoucher(this.getMidContext());
		// Material and plant codes are set in MLBatchMaterialGlobalVar before genMaterial and
		// getBatchMaterial run.
		MLBatchMaterialGlobalVar._CopyMaterialCode = CopyMaterialCode;
		MLBatchMaterialGlobalVar._CopyPlantCode = CopyPlantCode;
		ml.genMaterial();
		ml.getBatchMaterial();
		// An empty or null MTCode4ID result stops the action before any worker is started.
		if(MLBatchMakeMLVoucher.getMTCode4ID() == null || MLBatchMakeMLVoucher.getMTCode4ID().size() == 0){
			throw new Exception("没有生成预定义物料!");
		}
		MLBatchMaterialGlobalVar._CopyMLDocumentNumber = CopyMLDocumentNumber;
		// All ten tasks receive the same _context object.
		ExecutorService threadPool = Executors.newCachedThreadPool(); 
		int threadNum = 10;
		for (int i = 0; i < threadNum; i++) {
			threadPool.execute(new MutiThredGenFIVoucher(_context));
		}
		try {
			threadPool.shutdown();
			// shutdown accepts no new tasks; the loop rechecks every two seconds until all tasks
			// have ended.
			while (!threadPool.awaitTermination(2, TimeUnit.SECONDS)) {
				// 等待所有线程执行结束
			}
		} catch (InterruptedException e) {
			// An interrupt while waiting is rethrown as a plain Exception carrying only the
			// message.
			throw new Exception(e.getMessage());
		}
	}
}
