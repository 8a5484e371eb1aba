/*
 * Moves financial voucher balance data for one fiscal year from the hot database into the cold
 * one, and seeds opening balances for the following year. The analysis repository and the
 * last-point tables are replaced whole. For VoucherNBalance and VoucherBalance, only the key rows
 * under the archive filter are replaced, plus their balance rows for periods before the next year.
 * It then builds two init documents (voucher balance and credit-area balance) for period 0 of the
 * next year, saves and commits them, and runs the cold-side re-migration. Finally it deletes the
 * copied balance rows from the hot database and writes the migration status back: 0 on success, 3
 * on failure.
 */
package com.vellelia.erp.archive.rdbms.handle.migration;

import com.vellelia.erp.archive.ArchiveContext;
import com.vellelia.erp.archive.bean.ArchivingProcessResult;
import com.vellelia.erp.archive.rdbms.RDBHandleUtil;
import com.vellelia.erp.billentity.DA_FICreditAreaBalanceInit;
import com.vellelia.erp.billentity.DA_FIVoucherBalanceInit;
import com.vellelia.erp.billentity.EDA_FICreditAreaBalanceInit;
import com.vellelia.erp.billentity.EDA_FIVoucherBalanceInitDtl;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.function.DocumentFunctionUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

public class FIVoucherMigration implements IArchiveMigration {
	/**
	 * Hot-side request context; balance queries, document saves and the final hot deletes and
	 * status updates all go through it.
	 */
	private RichDocumentContext context;
	/**
	 * Target cold database; every cold delete and copy, and the credit aggregation query, run
	 * against it.
	 */
	private IDBManager coldDBManager;
	/**
	 * Supplies the fiscal year, the archive filter and the archive object ID used for the status
	 * write-back.
	 */
	private ArchivingProcessResult result;


	/**
	 * Signature must stay as the factory looks it up by reflection: context, cold DB manager,
	 * result.
	 */
	public FIVoucherMigration(RichDocumentContext context,IDBManager coldDBManager,
			ArchivingProcessResult result)throws Throwable  {
		this.context=context;
		this.coldDBManager=coldDBManager;
		this.result=result;
	}

	@Override
	public void migration() throws Throwable{
		// Exception is caught only so the failure status and log are written before rethrowing; an
		// Error passes straight through without the status update.
		try{
			IMetaFactory metaFactory  = MidGlobalEnv.getInstance().getMetaFactory();

			// Next-year period value used below is (fiscalYear+1)*1000, e.g. 2023 gives 2024000,
			// so "FiscalYearPeriod < 2024000" keeps every period of 2023 and earlier.
			int fiscalYear=this.result.getFiscalYear();

			SqlString archiveFilter =this.result.getArchiveFilter();
			/**
			 * 分析凭证表,每次都需要整表复制
			 */
			SqlString sql = new SqlString().append("delete from ", "EFI_AnalysisRepository");
			// The cold copy of EFI_AnalysisRepository is emptied first so the unfiltered copy
			// below does not stack on rows from an earlier run.
			this.coldDBManager.execPrepareUpdate(sql.getSql());
			MetaTable metaTable = metaFactory.getDataObject("FI_AnalysisRepository").getMetaTable("EFI_AnalysisRepository");
			RDBHandleUtil.copyHotToColdMetaTableDataBatch(context, this.coldDBManager, metaTable, null);
			ArchiveContext.pushArchivingLogMessage(0L, "", MessageFacade.getMsgContent("ARCHIVENORMAL003", "EFI_AnalysisRepository"), 1);
			/**
			 * VoucherNBalance凭证期间余额表
			 */
			MetaDataObject dataObject = metaFactory.getDataObject("VoucherNBalance");
			//要迁移的凭证Key表
			MetaTable migrationKeyTable = dataObject.getErpMigrationKeysTable();
			//删除冷库这数据
			RDBHandleUtil.deleteMetaTableData(this.coldDBManager, migrationKeyTable, archiveFilter);
	        //热库迁移表复制至冷库
	        RDBHandleUtil.copyHotToColdMetaTableDataBatch(context, this.coldDBManager, migrationKeyTable, archiveFilter);
	        //要迁移的本年度内余额表
	        SqlString groupNBalanceIDFilter = new SqlString().append("GroupID in (Select OID from ", migrationKeyTable.getKey()," where ",archiveFilter,") and ","FiscalYearPeriod","<").appendPara( (fiscalYear+1)*1000);
	        // The filter built above selects balance rows whose GroupID is an OID of a key-table
	        // row under the archive filter. The same SqlString is reused later to delete exactly
	        // these rows from the hot side.
	        MetaTable migrationNewTable=dataObject.getErpMigrationNewTable();
	        //热库迁移表复制至冷库
	        RDBHandleUtil.copyHotToColdMetaTableDataBatch(context, this.coldDBManager, migrationNewTable, groupNBalanceIDFilter);
	        //VoucherNBalance_LP整表复制
	        MetaTable lpTable=dataObject.getMigrationLastPointTable();
	        // The last-point table is always fully replaced: delete everything in cold, then copy
	        // with no filter.
	        RDBHandleUtil.deleteMetaTableData(this.coldDBManager, lpTable, null);
	        RDBHandleUtil.copyHotToColdMetaTableDataBatch(context, this.coldDBManager, lpTable, null);

	        /**
	         * VoucherBalance凭证期间余额表
	         */
	        dataObject = metaFactory.getDataObject("VoucherBalance");
			//要迁移的凭证Key表
			migrationKeyTable = dataObject.getErpMigrationKeysTable();
			//删除冷库这数据
			RDBHandleUtil.deleteMetaTableData(this.coldDBManager, migrationKeyTable, archiveFilter);
	        //热库迁移表复制至冷库
	        RDBHandleUtil.copyHotToColdMetaTableDataBatch(context, this.coldDBManager, migrationKeyTable, archiveFilter);
	        //要迁移的本年度内余额表
	        SqlString groupBalanceIDFilter = new SqlString().append("GroupID in (Select OID from ", migrationKeyTable.getKey()," where ",archiveFilter,") and ","FiscalYearPeriod","<").appendPara( (fiscalYear+1)*1000);
	        // Same pattern as VoucherNBalance: key rows under the filter are refreshed in cold,
	        // then balance rows of periods before next year are copied by GroupID.
	        migrationNewTable=dataObject.getErpMigrationNewTable();
	        //热库迁移表复制至冷库
	        RDBHandleUtil.copyHotToColdMetaTableDataBatch(context, this.coldDBManager, migrationNewTable, groupBalanceIDFilter);
	        //VoucherBalance_LP整表复制
	        lpTable=dataObject.getMigrationLastPointTable();
	        RDBHandleUtil.deleteMetaTableData(this.coldDBManager, lpTable, null);
	        RDBHandleUtil.copyHotToColdMetaTableDataBatch(context, this.coldDBManager, lpTable, null);

	        /**
	         * 信用控制范围余额表
	         */
	        dataObject = metaFactory.getDataObject("FI_CreditAreaBalance");
			//要迁移的凭证Key表
			migrationKeyTable = dataObject.getErpMigrationKeysTable();
			//删除冷库这数据
			RDBHandleUtil.deleteMetaTableData(this.coldDBManager, migrationKeyTable, null);
	        //热库迁移表复制至冷库
	        RDBHandleUtil.copyHotToColdMetaTableDataBatch(context, this.coldDBManager, migrationKeyTable, null);
	        // For the credit-area data object, the key table is fully refreshed without the
	        // archive filter. The new table is then copied whole, with no delete of cold rows
	        // beforehand.
	        migrationNewTable=dataObject.getErpMigrationNewTable();
	        //热库迁移表复制至冷库
	        RDBHandleUtil.copyHotToColdMetaTableDataBatch(context, this.coldDBManager, migrationNewTable, null);


        	DA_FIVoucherBalanceInit balanceInit =EntityContext.newBillEntity(this.context,DA_FIVoucherBalanceInit.class,true,null);
        	// Head is stamped as period 0 of the next fiscal year, so FiscalYearPeriod equals the
        	// same (fiscalYear+1)*1000 bound used in the filters.
        	balanceInit.setFiscalYearPeriod((fiscalYear+1)*1000);//期间
        	balanceInit.setFiscalYear(fiscalYear + 1);
        	balanceInit.setFiscalPeriod(0);

            SqlString balanceSql=new SqlString().append("select * ")
                    .append(" from ","EFI_VoucherBalance")
                    .append(" where ",archiveFilter).append(" and ",	"FiscalYearPeriod","<").appendPara( ((fiscalYear+1)*1000));
            // Read through the hot context before the hot balance rows are deleted further down,
            // so the init document is built from data that still exists.
            DataTable balanceResult=this.context.getResultSet(balanceSql);
            // One detail row per matching EFI_VoucherBalance row; nothing is summed here.
            for(int rowIndex=0;rowIndex<balanceResult.size();rowIndex++){
				EDA_FIVoucherBalanceInitDtl dtl=balanceInit.newEDA_FIVoucherBalanceInitDtl();
            	dtl.setLedgerID(balanceResult.getLong(rowIndex, "LedgerID"));
				dtl.setCompanyCodeID(balanceResult.getLong(rowIndex, "CompanyCodeID"));
				dtl.setAccountChartID(balanceResult.getLong(rowIndex, "AccountChartID"));
				dtl.setAccountID(balanceResult.getLong(rowIndex, "AccountID"));
				dtl.setCountryAccountID(balanceResult.getLong(rowIndex, "CountryAccountID"));
				dtl.setCountryAccountChartID(balanceResult.getLong(rowIndex, "CountryAccountChartID"));
				dtl.setCurrencyID(balanceResult.getLong(rowIndex, "CurrencyID"));
				dtl.setSecondLocalCurrencyID(balanceResult.getLong(rowIndex, "SecondLocalCurrencyID"));
				dtl.setThirdLocalCurrencyID(balanceResult.getLong(rowIndex, "ThirdLocalCurrencyID"));
				dtl.setMoney(balanceResult.getNumeric(rowIndex, "Money"));
				// Direction comes from the sign of FirstLocalCryMoney and the three local amounts
				// are stored as absolute values. For example, -150.00 gives direction -1 and
				// amount 150.00. Zero also yields -1, and Money is copied unchanged with its sign.
				dtl.setDirection(balanceResult.getNumeric(rowIndex, "FirstLocalCryMoney").signum()>0?1:-1);
				dtl.setFirstLocalCryMoney(balanceResult.getNumeric(rowIndex, "FirstLocalCryMoney").abs());
				dtl.setSecondLocalCryMoney(balanceResult.getNumeric(rowIndex, "SecondLocalCryMoney").abs());
				dtl.setThirdLocalCryMoney(balanceResult.getNumeric(rowIndex, "ThirdLocalCryMoney").abs());
				dtl.setAnalysisString(balanceResult.getString(rowIndex, "AnalysisString"));

            }

            // Both init documents are saved through this separate context, head table before
            // detail table, and are committed together further down.
            RichDocumentContext newContext=this.context.newMidContext();
            MidContextTool.saveDataTableData(newContext.getDefaultContext(),
            				balanceInit.getDataTable("EDA_FIVoucherBalanceInitHead"),
                            "EDA_FIVoucherBalanceInitHead",
                            "OID", "DA_FIVoucherBalanceInit");


            MidContextTool.saveDataTableData(newContext.getDefaultContext(),
                    balanceInit.getDataTable("EDA_FIVoucherBalanceInitDtl"),
	                            "EDA_FIVoucherBalanceInitDtl",
			                    "OID", "DA_FIVoucherBalanceInit");



            /**
             * 生成信用控制范围余额初始化单
             */

            //客户，信用控制范围，本币，第二本币，第三本币
            balanceSql=new SqlString().append("Select ",	"ClientID",",",	"CustomerID",",",	"CreditControlAreaID",",",	"FirstLocalCurrencyID",",",	"SecondLocalCurrencyID",",",	"ThirdLocalCurrencyID",", ")
            .append("sum(",	"FirstLocalCryMoney",") ",	"FirstLocalCryMoney",",")
            .append("sum(",	"SpecialGLFirstLocalCryMoney",") ","SpecialGLFirstLocalCryMoney",",")
            .append("sum(",	"SecondLocalCryMoney",") ",  "SecondLocalCryMoney",",")
            .append("sum(",	"SpecialGLSecondLocalCryMoney",") ","SpecialGLSecondLocalCryMoney",",")
            .append("sum(",	"ThirdLocalCryMoney",") " ,	"ThirdLocalCryMoney",",")
            .append("sum(",	"SpecialGLThirdLocalCryMoney",") ",	"SpecialGLThirdLocalCryMoney")
             .append(" from (")
            .append("Select ",	"ClientID",",",	"CustomerID",",",	"CreditControlAreaID",",",	"FirstLocalCurrencyID",",",	"SecondLocalCurrencyID",",",	"ThirdLocalCurrencyID",", ")
                .append("case when " ,	"SpecialGLID"," =0 then ",	"Direction","*",	"FirstLocalCryMoney"," else 0 end ",	"FirstLocalCryMoney",",")
                .append("case when " ,	"SpecialGLID"," >0 then ",	"Direction","*",	"FirstLocalCryMoney"," else 0 end ",	"SpecialGLFirstLocalCryMoney",",")

                .append("case when " ,	"SpecialGLID"," =0 then ",	"Direction","*",	"SecondLocalCryMoney"," else 0 end "	,	"SecondLocalCryMoney",",")
                .append("case when " ,	"SpecialGLID"," >0 then ",	"Direction","*",	"SecondLocalCryMoney"," else 0 end ",	"SpecialGLSecondLocalCryMoney",",")

                .append("case when " ,	"SpecialGLID"," =0 then ",	"Direction","*",	"ThirdLocalCryMoney"," else 0 end "	,	"ThirdLocalCryMoney",",")
                .append("case when " ,	"SpecialGLID"," >0 then ",	"Direction","*",	"ThirdLocalCryMoney"," else 0 end ",	"SpecialGLThirdLocalCryMoney")
            .append(" from (")
            .append("Select ",	"ClientID",",",	"Direction",",",	"CustomerID",",",	"CreditControlAreaID",",",	"SpecialGLID",",",	"FirstLocalCurrencyID",",",	"SecondLocalCurrencyID",",",	"ThirdLocalCurrencyID",",",	"FirstLocalCurrencyMoney"," ","FirstLocalCryMoney",",",   "SecondLocalCurrencyMoney"," ","SecondLocalCryMoney",",",	"ThirdLocalCurrencyMoney"," ","ThirdLocalCryMoney")
            .append(" from ","EFI_VoucherDtl").append(" inner join ","EFI_VoucherHead").append(" on ","EFI_VoucherHead",".",	"SOID","=","EFI_VoucherDtl",".",	"SOID")
            .append(" where ","IsJoinCredit"," = ").appendPara(1)
            .append(" and ","FiscalYear"," = ").appendPara(fiscalYear)
            .append(") a ) b"
            ,        " group by ","ClientID",",",	"CustomerID",",",	"CreditControlAreaID",",",	"FirstLocalCurrencyID",",",	"SecondLocalCurrencyID",",",	"ThirdLocalCurrencyID");
        	// Runs on the cold database. The inner query takes credit-relevant voucher lines
        	// (IsJoinCredit = 1) of the archived year. The middle query signs each amount by
        	// Direction and splits it: SpecialGLID = 0 goes to the normal column and SpecialGLID >
        	// 0 to the special-GL column. The outer query sums per client, customer, credit area
        	// and the three currencies. Example: +100 with SpecialGLID 0 and -30 with SpecialGLID
        	// 5 for one customer give 100 and -30.
        	balanceResult=this.coldDBManager.execPrepareQuery(balanceSql.getSql(),balanceSql.getParameterList());

        	DA_FICreditAreaBalanceInit creditBalance =EntityContext.newBillEntity(this.context,DA_FICreditAreaBalanceInit.class,true,null);
        	creditBalance.setFiscalYearPeriod((fiscalYear+1)*1000);//期间
        	creditBalance.setFiscalYear(fiscalYear + 1);
        	creditBalance.setFiscalPeriod(0);
            // Unlike the voucher balance detail, these sums keep their sign; no direction or
            // absolute value is applied.
            for(int rowIndex=0;rowIndex<balanceResult.size();rowIndex++){
				EDA_FICreditAreaBalanceInit creditAreaBalanceInitDtl=creditBalance.newEDA_FICreditAreaBalanceInit();
				creditAreaBalanceInitDtl.setCustomerID(balanceResult.getLong(rowIndex, "CustomerID"));
				creditAreaBalanceInitDtl.setCreditControlAreaID(balanceResult.getLong(rowIndex, "CreditControlAreaID"));

				creditAreaBalanceInitDtl.setFirstLocalCurrencyID(balanceResult.getLong(rowIndex, "FirstLocalCurrencyID"));
				creditAreaBalanceInitDtl.setSecondLocalCurrencyID(balanceResult.getLong(rowIndex, "SecondLocalCurrencyID"));
				creditAreaBalanceInitDtl.setThirdLocalCurrencyID(balanceResult.getLong(rowIndex, "ThirdLocalCurrencyID"));

				creditAreaBalanceInitDtl.setFirstLocalCryMoney(balanceResult.getNumeric(rowIndex, "FirstLocalCryMoney"));
				creditAreaBalanceInitDtl.setSpecialGLFirstLocalCryMoney(balanceResult.getNumeric(rowIndex, "SpecialGLFirstLocalCryMoney"));
				creditAreaBalanceInitDtl.setSecondLocalCryMoney(balanceResult.getNumeric(rowIndex, "SecondLocalCryMoney"));
				creditAreaBalanceInitDtl.setSpecialGLSecondLocalCryMoney(balanceResult.getNumeric(rowIndex, "SpecialGLSecondLocalCryMoney"));
				creditAreaBalanceInitDtl.setThirdLocalCryMoney(balanceResult.getNumeric(rowIndex, "ThirdLocalCryMoney"));
				creditAreaBalanceInitDtl.setSpecialGLThirdLocalCryMoney(balanceResult.getNumeric(rowIndex, "SpecialGLThirdLocalCryMoney"));

            }
            MidContextTool.saveDataTableData(newContext.getDefaultContext(),
  				  creditBalance.getDataTable("EDA_FICreditAreaBalanceInitHead"),
                            "EDA_FICreditAreaBalanceInitHead" ,
				     "OID", "DA_FICreditAreaBalanceInit");


            MidContextTool.saveDataTableData(newContext.getDefaultContext(),
                    creditBalance.getDataTable("EDA_FICreditAreaBalanceInit"),
                            "EDA_FICreditAreaBalanceInit",
		                    "OID", "DA_FICreditAreaBalanceInit");



            //保存单据，恢复至冷库
            newContext.commit();
            RichDocumentContext coldContext=this.context.newMidContext();
        	// Swapping the DB manager makes the re-migration work against the cold database while
        	// reusing the hot request setup.
        	coldContext.setDBManager(this.coldDBManager);
        	DocumentFunctionUtil.ERPArchiveReMigrate(coldContext, "FI_CreditAreaBalance", "", 0,"DA_FICreditAreaBalanceInit");
        	ArchiveContext.pushArchivingLogMessage(0L, "", MessageFacade.getMsgContent("ARCHIVENORMAL003", "FI_CreditAreaBalance"), 1);
        	/*
        	 *删除热库数据
        	 */
        	dataObject = metaFactory.getDataObject("VoucherNBalance");
        	// Hot deletion happens only after the cold copies, the init documents and the commit.
        	// It uses the same filter objects as the copies, so the set removed matches the set
        	// copied.
        	RDBHandleUtil.deleteMetaTableData(this.context, dataObject.getErpMigrationNewTable(), groupNBalanceIDFilter);

        	dataObject = metaFactory.getDataObject("VoucherBalance");
        	RDBHandleUtil.deleteMetaTableData(this.context, dataObject.getErpMigrationNewTable(), groupBalanceIDFilter);

        	ArchiveContext.pushArchivingLogMessage(0L, "", MessageFacade.getMsgContent("ARCHIVENORMAL003", "VoucherBalance"), 1);

        	/**
        	 * 回写迁移状态字段
        	 */

        	RDBHandleUtil.updateMigrationStatus(this.context,this.result.getArchiveObjectID(),0);

		} catch (Exception e) {
			ArchiveContext.pushArchivingLogMessage(0L, "", "迁移表数据归档失败", 2);
			// Status 3 marks the archive object as failed; the original exception is then rethrown
			// to the caller.
			RDBHandleUtil.updateMigrationStatus(this.context,this.result.getArchiveObjectID(),3);
			throw e;
		}
	}


}
