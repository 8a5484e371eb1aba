/*
 * Generates consolidation vouchers from financial vouchers, deletes and reverses consolidation
 * vouchers, and checks manually entered ones. Generation funnels into genConsVoucherFromFIVoucher
 * in four ways: in real time for one voucher, serially for manual batches under 100, through a
 * fixed pool of FIgenBCVoucherRunThread callables for larger batches, or as a background task that
 * rebuilds the query from JSON. Manual runs gather one outcome row per case into a DataTable. That
 * table is copied into a result entity, which is shown in a new tab or saved with a summary.
 * Integration relation rows link each created voucher to its source: generation reads them to skip
 * existing pairs, and deletion removes them.
 */
package com.vellelia.erp.bc.voucher;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.bc.investcons.ConsUnitFormula;
import com.vellelia.erp.bc.investcons.struct.ConsGroupNode;
import com.vellelia.erp.bc.util.BCCharacteristicFormula;
import com.vellelia.erp.bc.util.BCCommonFormula;
import com.vellelia.erp.bc.util.BCTaskFormula;
import com.vellelia.erp.bc.util.HierarchyTaskStatusFurmula;
import com.vellelia.erp.bc.util.UserSettingFormula;
import com.vellelia.erp.billentity.BC_DeleteVoucher;
import com.vellelia.erp.billentity.BC_IndividualReverseDocument;
import com.vellelia.erp.billentity.BC_ManualFIToCVBackTaskRst;
import com.vellelia.erp.billentity.BC_ManualFIToConsVoucher;
import com.vellelia.erp.billentity.BC_ManualFIToConsVoucherRst;
import com.vellelia.erp.billentity.BC_ReverseVoucherQuery;
import com.vellelia.erp.billentity.BC_SpeSelItemsForPost;
import com.vellelia.erp.billentity.BC_Voucher;
import com.vellelia.erp.billentity.BC_VoucherDelete;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.Cond_BC_ReverseVoucherQuery;
import com.vellelia.erp.billentity.EBC_AssignConTypeToDim;
import com.vellelia.erp.billentity.EBC_BreakdownCgy_Sub;
import com.vellelia.erp.billentity.EBC_Characteristic;
import com.vellelia.erp.billentity.EBC_ConsUnit;
import com.vellelia.erp.billentity.EBC_ConsUnit_Version;
import com.vellelia.erp.billentity.EBC_DataStreamVersion;
import com.vellelia.erp.billentity.EBC_FSItem;
import com.vellelia.erp.billentity.EBC_IntegrateGroupData;
import com.vellelia.erp.billentity.EBC_LedgerSelection;
import com.vellelia.erp.billentity.EBC_ManualFIToCVBackTaskRstDtl;
import com.vellelia.erp.billentity.EBC_ManualFIToConsVoucherRstDtl;
import com.vellelia.erp.billentity.EBC_ReverseVoucherRst;
import com.vellelia.erp.billentity.EBC_Version;
import com.vellelia.erp.billentity.EBC_VoucherDeleteDtl;
import com.vellelia.erp.billentity.EBC_VoucherDtl;
import com.vellelia.erp.billentity.EBC_VoucherHead;
import com.vellelia.erp.billentity.EBC_VoucherType;
import com.vellelia.erp.billentity.EBC_VoucherType_Version;
import com.vellelia.erp.billentity.EFI_CashFlowItem;
import com.vellelia.erp.billentity.EFI_CashFlowSubDtl;
import com.vellelia.erp.billentity.EFI_IntegrationRelation;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.IntegrationRelation;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.backgroundtask.ERPBackgroundUtils;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erpdatamap.ERPMapUtil;
import com.vellelia.yes.log.LogSvr;
import com.vellelia.yes.mid.base.MidVEUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.collections.CollectionUtils;

/**
 * Public methods work on the context passed to the constructor. When asked, the generation and
 * deletion helpers open a child context per voucher, so a failure caught at that level rolls back
 * only that voucher's work.
 */
public class BCVoucherFormula extends EntityContextAction {

	/**
	 * Callable run by the pool in genConsVoucherManual. It converts one slice of financial voucher
	 * IDs and returns the result rows it collected. It counts down the shared latch in finally,
	 * even after an error, so the waiting caller is released for a failed slice too.
	 */
	class FIgenBCVoucherRunThread  implements Callable<DataTable> 
	 {
	  /**
	   * Context handed in by the caller. Here it is used only for the batched integration-relation
	   * query; generation itself opens child contexts from the outer instance.
	   */
	  private RichDocumentContext midContext = null;
	  /**
	   * The slice of financial voucher OIDs this task converts, in the order of the voucher query.
	   */
	  private List<Long> fiVoucherList = null;
	  /**
	   * Latch sized to the thread count by the caller; each task counts it down exactly once.
	   */
	  private CountDownLatch countdown = null;
	  
	  /**
	   * The helper instances here and on the next two lines are the same objects passed to every
	   * task of one run.
	   */
	  private BCCommonFormula bcCommonFormula ;
	  private BCCharacteristicFormula bcCharacteristicFormula ;
	  private CurrencyFormula currencyFormula ;
	  private String CreateType ;
	  /**
	   * Dimension, chart and version filters built from the query form; they are consulted only
	   * for Manual generation.
	   */
	  private DataStreamRange datastreamRange;
	  /**
	   * When true, vouchers are built and reported but not saved.
	   */
	  private boolean bTestRun;
	  
	  public FIgenBCVoucherRunThread(RichDocumentContext richDocumentContext, List<Long> fiVoucherList,  CountDownLatch countdown,
	  BCCommonFormula bcCommonFormula ,BCCharacteristicFormula bcCharacteristicFormula ,CurrencyFormula currencyFormula
	  		,String CreateType,DataStreamRange datastreamRange,boolean bTestRun)
	  {
	    this.midContext = richDocumentContext;
	    this.fiVoucherList = fiVoucherList;
	    this.countdown = countdown;
	    
	    this.bcCommonFormula=bcCommonFormula;
	    this.bcCharacteristicFormula=bcCharacteristicFormula;
	    this.currencyFormula=currencyFormula;
	    this.CreateType=CreateType;
	    this.datastreamRange=datastreamRange;
	    this.bTestRun=bTestRun;
	  }
	  
	  @Override
	  public DataTable call (  )
	  {
	    LogSvr.getInstance().info("线程启动" +  Thread.currentThread().getName() + "处理凭证数" + fiVoucherList.size() + "" );
	    DataTable dtInfo = null;
	    try {
	    	// Clears the platform's thread-local data before any work starts on this pooled
	    	// thread.
	    	MidVEUtil.clearThreadLocalData();
	    	MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(BC_ManualFIToConsVoucherRst.metaFormKey);
	    	// Empty table with the result-detail columns. genConsVoucherFromFIVoucher appends one
	    	// row per outcome, and the filled table is what this task returns.
	    	dtInfo  = ERPDataTableUtil.generateDataTable(metaForm, EBC_ManualFIToConsVoucherRstDtl.EBC_ManualFIToConsVoucherRstDtl);
	    	// Integration relations are fetched in windows of 100 IDs instead of one query per
	    	// voucher. The first window covers indices 0 up to min(100, size).
	    	int rangStart=0;
	    	int rangeEnd=fiVoucherList.size(); 
	    	
	    	if (fiVoucherList.size() > 100)
	    	{
	    		rangeEnd=100;
	    	}
	    	List<Long> curFIVoucherInteg = fiVoucherList.subList(rangStart, rangeEnd);
	    	
	    	DataTable dtIntegration=getFIVoucherIntegration(TypeConvertor.toLongArray(curFIVoucherInteg.toArray()));
	    	for (int i=0;i<fiVoucherList.size();i++)
	    	{
	    		Long fiVoucherID = fiVoucherList.get(i);
	    		// Reaching the window end moves to the next 100 IDs. With 250 IDs the windows are
	    		// [0,100), [100,200) and [200,250), each queried once when i reaches its start.
	    		if (i>=rangeEnd)
	    		{
	    			rangStart=rangeEnd;
	    			rangeEnd=rangeEnd+100;
	    			if (rangeEnd> fiVoucherList.size())
	    			{
	    				rangeEnd= fiVoucherList.size();
	    			}	    			
	    			curFIVoucherInteg = fiVoucherList.subList(rangStart, rangeEnd);
	    			dtIntegration = getFIVoucherIntegration(TypeConvertor.toLongArray(curFIVoucherInteg.toArray()));
	    				    			
	    		}
	    		// Each voucher is converted with its own child context (last argument true), so a
	    		// voucher rolled back on error leaves the others of this slice committed.
	    		genConsVoucherFromFIVoucher(bcCommonFormula,bcCharacteristicFormula,  currencyFormula,null,  fiVoucherID,CreateType_Manual , 
	    		    			  datastreamRange,dtInfo,dtIntegration ,bTestRun,true);
	    	}	  
	    	return dtInfo;
	    }
	    catch (Throwable e)
	    {
	        // Any throwable ends the slice at that point. The rows collected so far are still
	        // returned, so the caller can report them.
	        LogSvr.getInstance().info("线程发生错误" +  Thread.currentThread().getName() + e.getMessage() + "" );
	        return dtInfo;
	    }
	    finally 
	    {
	      LogSvr.getInstance().info("线程结束" +  Thread.currentThread().getName());
	      // Counting down in finally lets the caller's await return even when this task failed.
	      countdown.countDown();
	    }
	    
	  }
	  /**
	   * Loads relation rows from financial vouchers to consolidation vouchers for the given IDs.
	   * The target head's dimension, chart and version are joined in, so
	   * genConsVoucherFromFIVoucher can test each combination for an existing voucher.
	   */
	  private DataTable getFIVoucherIntegration(Long[] fivoucherlist) throws Throwable
	  {
	       
			// The left join keeps relation rows even when no matching target head row exists; the
			// source and target form keys are bound as parameters.
			SqlString sql = new SqlString()
	              .append("Select EFI_IntegrationRelation.*,").append(EBC_VoucherHead.DimensionID).append(",").append(EBC_VoucherHead.AccountChartID).append(",").append(EBC_VoucherHead.VersionID)
	              .append(" from ").append(EFI_IntegrationRelation.EFI_IntegrationRelation)
	              .append(" left join ").append(EBC_VoucherHead.EBC_VoucherHead).append(" on ").append(EFI_IntegrationRelation.EFI_IntegrationRelation).append(".").append(EFI_IntegrationRelation.TargetSOID).append("=").append(EBC_VoucherHead.EBC_VoucherHead).append(".").append(EBC_VoucherHead.OID)
	              .append(" Where ").append(EFI_IntegrationRelation.EFI_IntegrationRelation).append(".").append(EFI_IntegrationRelation.SrcSOID).append(" in (")
	              .append(BCCommonFormula.genMultiParameters(fivoucherlist)).append(" )")
	              .append(" and ").append(EFI_IntegrationRelation.EFI_IntegrationRelation).append(".").append(EFI_IntegrationRelation.SrcFormKey).append("=").appendPara(FI_Voucher.FI_Voucher)
	              .append(" and ").append(EFI_IntegrationRelation.EFI_IntegrationRelation).append(".").append(EFI_IntegrationRelation.TargetFormKey).append("=").appendPara(BC_Voucher.BC_Voucher);
	       DataTable dtintegration =  midContext.getResultSet(sql);
	       return dtintegration;
	  }
	}  
	
	
	public BCVoucherFormula(RichDocumentContext _context) {
		super(_context);
	}
	/**
	 * Create-type markers compared with equals throughout generation. Manual enables range
	 * filters, duplicate checks and result rows; RealTime skips all three.
	 */
	private String CreateType_RealTime="RealTime";
	private String CreateType_Manual ="Manual";
	
	/**
	 * Converts one financial voucher in the caller's context, with no child context and no commit
	 * here, when the group settings allow it. It passes no range, result table or integration
	 * data, so no duplicate check is made and no result rows are written.
	 */
	public void genConsVoucherRealTime(FI_Voucher fiVoucher) throws Throwable{
		try
		{
		//1.判断是否进行了合并报表集团个性化参数设置
		//2.是否启用多公司合并
		//3.合并数据是否允许实时更新
		EBC_IntegrateGroupData integrateGroupData=EBC_IntegrateGroupData.loader(_context).load();
		// Generation proceeds only when the group settings row exists, company consolidation is 1
		// and the update type is 1; otherwise the method returns without doing anything.
		if (integrateGroupData==null || integrateGroupData.getIsCompanyConsolidation()!=1 ||
				integrateGroupData.getCmpUpdateType()!=1 )
		{
			return ;
		}
		
		  BCCommonFormula bcCommonFormula = new BCCommonFormula(_context);
		  BCCharacteristicFormula bcCharacteristicFormula = new BCCharacteristicFormula(_context);
		  CurrencyFormula currencyFormula = new CurrencyFormula(_context);
		  genConsVoucherFromFIVoucher(bcCommonFormula,bcCharacteristicFormula,  currencyFormula,fiVoucher,  fiVoucher.getOID(),CreateType_RealTime ,null 
				  ,null,null,false,false);
		}
		catch (Exception e)
		{			
		}
		
	}
	/**
	 * Foreground entry. It reads the query form from the current document, runs generation and
	 * opens the result in a new tab; the result is not saved here.
	 */
	public void genConsVoucherManual( ) throws Throwable {
		   BC_ManualFIToConsVoucher manualFIToConsVoucher = BC_ManualFIToConsVoucher.parseDocument(this.getDocument());
	       BC_ManualFIToConsVoucherRst manualFIToConsVoucherRst=genConsVoucherManual(manualFIToConsVoucher)  ;
	       manualFIToConsVoucherRstToNewTab(manualFIToConsVoucherRst);
	}
	/**
	 * Background entry. It captures the query form as JSON and schedules a task naming this class
	 * and genConsVoucherManual, with the JSON as its argument.
	 */
	public void genConsVoucherManual_Background( ) throws Throwable {
		JSONObject jsonObject =transToJSONObject();
		Class <?> javaClass=BCVoucherFormula.class;
		String methodName="genConsVoucherManual";
		String taskName="手工批量财务凭证生成合并凭证";
		ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(_context,javaClass.getName(),methodName,taskName,jsonObject,null);
		// Only confirms the hand-off; generation results are saved later by the task body.
		this.getDocument().setMessage(ERPStringUtil.formatMessage(this.getEnv(), "财务凭证生成合并凭证后台任务已转至后台执行！"));
	}
	/**
	 * Background-task body. It rebuilds the query entity from the JSON written by
	 * transToJSONObject, runs generation, then saves a summary entity and the detailed result.
	 */
	public void  genConsVoucherManual(Object jsonObject,String task) throws Throwable  {
		// Normalizes whatever argument the task passes into a JSONObject before the keys are read.
		JSONObject json=(JSONObject)JSON.toJSON(jsonObject);
		BC_ManualFIToConsVoucher manualFIToConsVoucher=structBackgroundQueryCondition(json);
		BC_ManualFIToConsVoucherRst manualFIToConsVoucherRst=genConsVoucherManual(manualFIToConsVoucher)  ;	
		BC_ManualFIToCVBackTaskRst manualFIToCVBackTaskRst=structBackgroundTaskRst(json,manualFIToConsVoucherRst);
		// The summary is saved first because its OID is registered with the background record on
		// the next call.
		this.save(manualFIToCVBackTaskRst);
		ERPBackgroundUtils.SaveBackgroundRecord(manualFIToCVBackTaskRst.document.getContext(),
				task,"BC_ManualFIToCVBackTaskRst",manualFIToCVBackTaskRst.getOID(),"合并凭证生成日志");
		// The detailed result entity is saved last. The summary line already refers to its OID.
		this.save(manualFIToConsVoucherRst);	
	}
	/**
	 * Copies every query field of the form into JSON, keyed by the entity's field-key constants.
	 * structBackgroundQueryCondition reads back the same keys, so a field added to one must be
	 * added to the other.
	 */
	private JSONObject transToJSONObject()throws Throwable{
		BC_ManualFIToConsVoucher manualFIToConsVoucher=BC_ManualFIToConsVoucher.parseDocument(this.getDocument());
		JSONObject jsonObject=new JSONObject();
		jsonObject.put(BC_ManualFIToConsVoucher.FromCompanyCodeID, manualFIToConsVoucher.getFromCompanyCodeID());
		jsonObject.put(BC_ManualFIToConsVoucher.ToCompanyCodeID, manualFIToConsVoucher.getToCompanyCodeID());
		jsonObject.put(BC_ManualFIToConsVoucher.FromFiscalYear, manualFIToConsVoucher.getFromFiscalYear());
		jsonObject.put(BC_ManualFIToConsVoucher.ToFiscalYear, manualFIToConsVoucher.getToFiscalYear());
		jsonObject.put(BC_ManualFIToConsVoucher.FromFiscalPeriod, manualFIToConsVoucher.getFromFiscalPeriod());
		jsonObject.put(BC_ManualFIToConsVoucher.ToFiscalPeriod, manualFIToConsVoucher.getToFiscalPeriod());
		jsonObject.put(BC_ManualFIToConsVoucher.FromDocumentNumber, manualFIToConsVoucher.getFromDocumentNumber());
		jsonObject.put(BC_ManualFIToConsVoucher.ToDocumentNumber, manualFIToConsVoucher.getToDocumentNumber());
		jsonObject.put(BC_ManualFIToConsVoucher.FromDocumentDate, manualFIToConsVoucher.getFromDocumentDate());
		jsonObject.put(BC_ManualFIToConsVoucher.ToDocumentDate, manualFIToConsVoucher.getToDocumentDate());
		jsonObject.put(BC_ManualFIToConsVoucher.FromPostingDate, manualFIToConsVoucher.getFromPostingDate());
		jsonObject.put(BC_ManualFIToConsVoucher.ToPostingDate, manualFIToConsVoucher.getToPostingDate());
		jsonObject.put(BC_ManualFIToConsVoucher.FromCreateDate, manualFIToConsVoucher.getFromCreateDate());
		jsonObject.put(BC_ManualFIToConsVoucher.ToCreateDate, manualFIToConsVoucher.getToCreateDate());
		jsonObject.put(BC_ManualFIToConsVoucher.FromConsolidationType, manualFIToConsVoucher.getFromConsolidationType());
		jsonObject.put(BC_ManualFIToConsVoucher.ToConsolidationType, manualFIToConsVoucher.getToConsolidationType());
		jsonObject.put(BC_ManualFIToConsVoucher.FromDimensionID, manualFIToConsVoucher.getFromDimensionID());
		jsonObject.put(BC_ManualFIToConsVoucher.ToDimensionID, manualFIToConsVoucher.getToDimensionID());
		jsonObject.put(BC_ManualFIToConsVoucher.FromAccountChartID, manualFIToConsVoucher.getFromAccountChartID());
		jsonObject.put(BC_ManualFIToConsVoucher.ToAccountChartID, manualFIToConsVoucher.getToAccountChartID());
		jsonObject.put(BC_ManualFIToConsVoucher.FromVersionID, manualFIToConsVoucher.getFromVersionID());
		jsonObject.put(BC_ManualFIToConsVoucher.ToVersionID, manualFIToConsVoucher.getToVersionID());
		jsonObject.put(BC_ManualFIToConsVoucher.IsTestRun, manualFIToConsVoucher.getIsTestRun());
		jsonObject.put(BC_ManualFIToConsVoucher.FromCompanyCode, manualFIToConsVoucher.getFromCompanyCode());
		jsonObject.put(BC_ManualFIToConsVoucher.EndCompanyCode, manualFIToConsVoucher.getEndCompanyCode());
		jsonObject.put(BC_ManualFIToConsVoucher.FromDimensionCode, manualFIToConsVoucher.getFromDimensionCode());
		jsonObject.put(BC_ManualFIToConsVoucher.EndDimensionCode, manualFIToConsVoucher.getEndDimensionCode());
		jsonObject.put(BC_ManualFIToConsVoucher.FromAccountChartCode, manualFIToConsVoucher.getFromAccountChartCode());
		jsonObject.put(BC_ManualFIToConsVoucher.EndAccountChartCode, manualFIToConsVoucher.getEndAccountChartCode());
		jsonObject.put(BC_ManualFIToConsVoucher.FromVersionCode, manualFIToConsVoucher.getFromVersionCode());
		jsonObject.put(BC_ManualFIToConsVoucher.EndVersionCode, manualFIToConsVoucher.getEndVersionCode());
		return jsonObject;
	}
	/**
	 * Inverse of transToJSONObject: rebuilds an unsaved query entity from the JSON. IDs, dates,
	 * years and periods are converted to Long, codes, document numbers and consolidation types to
	 * String, and IsTestRun to Integer.
	 */
	private BC_ManualFIToConsVoucher structBackgroundQueryCondition(JSONObject json) throws Throwable{
		BC_ManualFIToConsVoucher manualFIToConsVoucher =newBillEntity(BC_ManualFIToConsVoucher.class);
		manualFIToConsVoucher.setFromCompanyCodeID(TypeConvertor.toLong(json.get(BC_ManualFIToConsVoucher.FromCompanyCodeID)));
		manualFIToConsVoucher.setToCompanyCodeID(TypeConvertor.toLong(json.get(BC_ManualFIToConsVoucher.ToCompanyCodeID)));
		manualFIToConsVoucher.setFromFiscalYear(TypeConvertor.toLong(json.get(BC_ManualFIToConsVoucher.FromFiscalYear)));
		manualFIToConsVoucher.setToFiscalYear(TypeConvertor.toLong(json.get(BC_ManualFIToConsVoucher.ToFiscalYear)));
		manualFIToConsVoucher.setFromFiscalPeriod(TypeConvertor.toLong(json.get(BC_ManualFIToConsVoucher.FromFiscalPeriod)));
		manualFIToConsVoucher.setToFiscalPeriod(TypeConvertor.toLong(json.get(BC_ManualFIToConsVoucher.ToFiscalPeriod)));
		manualFIToConsVoucher.setFromDocumentNumber(TypeConvertor.toString(json.get(BC_ManualFIToConsVoucher.FromDocumentNumber)));
		manualFIToConsVoucher.setToDocumentNumber(TypeConvertor.toString(json.get(BC_ManualFIToConsVoucher.ToDocumentNumber)));
		manualFIToConsVoucher.setFromDocumentDate(TypeConvertor.toLong(json.get(BC_ManualFIToConsVoucher.FromDocumentDate)));
		manualFIToConsVoucher.setToDocumentDate(TypeConvertor.toLong(json.get(BC_ManualFIToConsVoucher.ToDocumentDate)));
		manualFIToConsVoucher.setFromPostingDate(TypeConvertor.toLong(json.get(BC_ManualFIToConsVoucher.FromPostingDate)));
		manualFIToConsVoucher.setToPostingDate(TypeConvertor.toLong(json.get(BC_ManualFIToConsVoucher.ToPostingDate)));
		manualFIToConsVoucher.setFromCreateDate(TypeConvertor.toLong(json.get(BC_ManualFIToConsVoucher.FromCreateDate)));
		manualFIToConsVoucher.setToCreateDate(TypeConvertor.toLong(json.get(BC_ManualFIToConsVoucher.ToCreateDate)));
		manualFIToConsVoucher.setFromConsolidationType(TypeConvertor.toString(json.get(BC_ManualFIToConsVoucher.FromConsolidationType)));
		manualFIToConsVoucher.setToConsolidationType(TypeConvertor.toString(json.get(BC_ManualFIToConsVoucher.ToConsolidationType)));
		manualFIToConsVoucher.setFromDimensionID(TypeConvertor.toLong(json.get(BC_ManualFIToConsVoucher.FromDimensionID)));
		manualFIToConsVoucher.setToDimensionID(TypeConvertor.toLong(json.get(BC_ManualFIToConsVoucher.ToDimensionID)));
		manualFIToConsVoucher.setFromAccountChartID(TypeConvertor.toLong(json.get(BC_ManualFIToConsVoucher.FromAccountChartID)));
		manualFIToConsVoucher.setToAccountChartID(TypeConvertor.toLong(json.get(BC_ManualFIToConsVoucher.ToAccountChartID)));
		manualFIToConsVoucher.setFromVersionID(TypeConvertor.toLong(json.get(BC_ManualFIToConsVoucher.FromVersionID)));
		manualFIToConsVoucher.setToVersionID(TypeConvertor.toLong(json.get(BC_ManualFIToConsVoucher.ToVersionID)));
		manualFIToConsVoucher.setIsTestRun(TypeConvertor.toInteger(json.get(BC_ManualFIToConsVoucher.IsTestRun)));
		manualFIToConsVoucher.setFromCompanyCode(TypeConvertor.toString(json.get(BC_ManualFIToConsVoucher.FromCompanyCode)));
		manualFIToConsVoucher.setEndCompanyCode(TypeConvertor.toString(json.get(BC_ManualFIToConsVoucher.EndCompanyCode)));
		manualFIToConsVoucher.setFromDimensionCode(TypeConvertor.toString(json.get(BC_ManualFIToConsVoucher.FromDimensionCode)));
		manualFIToConsVoucher.setEndDimensionCode(TypeConvertor.toString(json.get(BC_ManualFIToConsVoucher.EndDimensionCode)));
		manualFIToConsVoucher.setFromAccountChartCode(TypeConvertor.toString(json.get(BC_ManualFIToConsVoucher.FromAccountChartCode)));
		manualFIToConsVoucher.setEndAccountChartCode(TypeConvertor.toString(json.get(BC_ManualFIToConsVoucher.EndAccountChartCode)));
		manualFIToConsVoucher.setFromVersionCode(TypeConvertor.toString(json.get(BC_ManualFIToConsVoucher.FromVersionCode)));
		manualFIToConsVoucher.setEndVersionCode(TypeConvertor.toString(json.get(BC_ManualFIToConsVoucher.EndVersionCode)));
		return manualFIToConsVoucher;
	}
	/**
	 * Builds the saved summary of a background run. It copies the query bounds, with years and
	 * periods as Integer, and counts the result rows by record type: 0 as wrong, 1 as correct and
	 * 2 as repeated. Any other record type is not counted.
	 */
	private BC_ManualFIToCVBackTaskRst structBackgroundTaskRst(JSONObject jsoin,BC_ManualFIToConsVoucherRst manualFIToConsVoucherRst) throws Throwable{
		BC_ManualFIToCVBackTaskRst manualFIToCVBackTaskRst = this.newBillEntity(BC_ManualFIToCVBackTaskRst.class);
		manualFIToCVBackTaskRst.setFromCompanyCodeID(TypeConvertor.toLong(jsoin.get(BC_ManualFIToConsVoucher.FromCompanyCodeID)));
		manualFIToCVBackTaskRst.setToCompanyCodeID(TypeConvertor.toLong(jsoin.get(BC_ManualFIToConsVoucher.ToCompanyCodeID)));
		manualFIToCVBackTaskRst.setStartFiscalYear(TypeConvertor.toInteger(jsoin.get(BC_ManualFIToConsVoucher.FromFiscalYear)));
		manualFIToCVBackTaskRst.setEndFiscalYear(TypeConvertor.toInteger(jsoin.get(BC_ManualFIToConsVoucher.ToFiscalYear)));
		manualFIToCVBackTaskRst.setStartFiscalPeriod(TypeConvertor.toInteger(jsoin.get(BC_ManualFIToConsVoucher.FromFiscalPeriod)));
		manualFIToCVBackTaskRst.setEndFiscalPeriod(TypeConvertor.toInteger(jsoin.get(BC_ManualFIToConsVoucher.ToFiscalPeriod)));
		manualFIToCVBackTaskRst.setFromDocumentNumber(TypeConvertor.toString(jsoin.get(BC_ManualFIToConsVoucher.FromDocumentNumber)));
		manualFIToCVBackTaskRst.setToDocumentNumber(TypeConvertor.toString(jsoin.get(BC_ManualFIToConsVoucher.ToDocumentNumber)));
		manualFIToCVBackTaskRst.setIsTestRun(TypeConvertor.toInteger(jsoin.get(BC_ManualFIToConsVoucher.IsTestRun)));
		// A result with no detail rows leaves all three counts at zero.
		int wrongNum=0;
		int correctNum=0;
		int repeatedNum=0;
		List<EBC_ManualFIToConsVoucherRstDtl> manualFIToConsVoucherRstDtls=manualFIToConsVoucherRst.ebc_manualFIToConsVoucherRstDtls();
		if(manualFIToConsVoucherRstDtls!=null &&manualFIToConsVoucherRstDtls.size()>0){
			for(EBC_ManualFIToConsVoucherRstDtl manualFIToConsVoucherRstDtl:manualFIToConsVoucherRstDtls){
				if(manualFIToConsVoucherRstDtl.getRecordType()==0){
					wrongNum++;
				}else if(manualFIToConsVoucherRstDtl.getRecordType()==1){
					correctNum++;
				}else if(manualFIToConsVoucherRstDtl.getRecordType()==2){
					repeatedNum++;
				}
			}
		}
		// One summary line per run, pointing at the detailed result through DetailRstSOID.
		EBC_ManualFIToCVBackTaskRstDtl newManualFIToCVBackTaskRstDtl=manualFIToCVBackTaskRst.newEBC_ManualFIToCVBackTaskRstDtl();
		newManualFIToCVBackTaskRstDtl.setDetailRstSOID(manualFIToConsVoucherRst.getOID());
		newManualFIToCVBackTaskRstDtl.setWrongNum(wrongNum);
		newManualFIToCVBackTaskRstDtl.setCorrectNum(correctNum);
		newManualFIToCVBackTaskRstDtl.setRepeatedNum(repeatedNum);
		return manualFIToCVBackTaskRst;
	}
	
	/**
	 * Creates the detailed result entity and copies the query bounds onto it. Years, periods and
	 * consolidation types are converted to Integer on the way; the other fields are copied as they
	 * are.
	 */
	private BC_ManualFIToConsVoucherRst structVoucherRst(BC_ManualFIToConsVoucher manualFIToConsVoucher)throws Throwable {
		BC_ManualFIToConsVoucherRst manualFIToConsVoucherRst=this.newBillEntity(BC_ManualFIToConsVoucherRst.class);
		manualFIToConsVoucherRst.setFromCompanyCodeID(manualFIToConsVoucher.getFromCompanyCodeID());
		manualFIToConsVoucherRst.setToCompanyCodeID(manualFIToConsVoucher.getToCompanyCodeID());
	    manualFIToConsVoucherRst.setStartFiscalYear(TypeConvertor.toInteger(manualFIToConsVoucher.getFromFiscalYear()));
		manualFIToConsVoucherRst.setEndFiscalYear(TypeConvertor.toInteger(manualFIToConsVoucher.getToFiscalYear()));
		manualFIToConsVoucherRst.setStartFiscalPeriod(TypeConvertor.toInteger(manualFIToConsVoucher.getFromFiscalPeriod()));
		manualFIToConsVoucherRst.setEndFiscalPeriod(TypeConvertor.toInteger(manualFIToConsVoucher.getToFiscalPeriod()));
    	manualFIToConsVoucherRst.setFromDocumentNumber(manualFIToConsVoucher.getFromDocumentNumber());
		manualFIToConsVoucherRst.setToDocumentNumber(manualFIToConsVoucher.getToDocumentNumber());
		manualFIToConsVoucherRst.setFromDocumentDate(manualFIToConsVoucher.getFromDocumentDate());
		manualFIToConsVoucherRst.setToDocumentDate(manualFIToConsVoucher.getToDocumentDate());
		manualFIToConsVoucherRst.setFromPostingDate(manualFIToConsVoucher.getFromPostingDate());
		manualFIToConsVoucherRst.setToPostingDate(manualFIToConsVoucher.getToPostingDate());
		manualFIToConsVoucherRst.setFromCreateDate(manualFIToConsVoucher.getFromCreateDate());
		manualFIToConsVoucherRst.setToCreateDate(manualFIToConsVoucher.getToCreateDate());
		
		manualFIToConsVoucherRst.setFromConsolidationType(TypeConvertor.toInteger(manualFIToConsVoucher.getFromConsolidationType()));
		manualFIToConsVoucherRst.setToConsolidationType(TypeConvertor.toInteger(manualFIToConsVoucher.getToConsolidationType()));
		
		manualFIToConsVoucherRst.setFromDimensionID(manualFIToConsVoucher.getFromDimensionID());
		manualFIToConsVoucherRst.setToDimensionID(manualFIToConsVoucher.getToDimensionID());
		manualFIToConsVoucherRst.setFromAccountChartID(manualFIToConsVoucher.getFromAccountChartID());
		manualFIToConsVoucherRst.setToAccountChartID(manualFIToConsVoucher.getToAccountChartID());
		manualFIToConsVoucherRst.setFromVersionID(manualFIToConsVoucher.getFromVersionID());
		manualFIToConsVoucherRst.setToVersionID(manualFIToConsVoucher.getToVersionID());
		
		
		manualFIToConsVoucherRst.setIsTestRun(manualFIToConsVoucher.getIsTestRun());
		return manualFIToConsVoucherRst;
	}
	
	/**
	 * Core of manual generation. It selects financial vouchers by the query bounds, converts each
	 * one and gathers the result rows into one result entity, which it returns unsaved. Fewer than
	 * 100 vouchers run serially on this thread; 100 or more are split across a fixed thread pool.
	 */
	public BC_ManualFIToConsVoucherRst genConsVoucherManual(BC_ManualFIToConsVoucher manualFIToConsVoucher) throws Throwable {
		
		BCCommonFormula bcCommonFormula = new BCCommonFormula(_context);
		  BCCharacteristicFormula bcCharacteristicFormula = new BCCharacteristicFormula(_context);
		  CurrencyFormula currencyFormula = new CurrencyFormula(_context);
		  // Range of dimensions, charts and versions the run may target. It is resolved once and
		  // shared by every voucher and every thread.
		  DataStreamRange datastreamRange=initDataStreamRange(manualFIToConsVoucher);
		  DataTable fiVoucherTable=queryFIVoucherApendWhere(manualFIToConsVoucher);		  
		  BC_ManualFIToConsVoucherRst manualFIToConsVoucherRst=structVoucherRst( manualFIToConsVoucher);
		  boolean isTest=(manualFIToConsVoucher.getIsTestRun()==1);
		  // With no matching vouchers, the result comes back with only its header fields set.
		  if(fiVoucherTable == null ||fiVoucherTable.size() ==0 )return manualFIToConsVoucherRst;
		  if (fiVoucherTable.size() < 100)
		  {
			  MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(BC_ManualFIToConsVoucherRst.metaFormKey);
		      DataTable dtInfo  = ERPDataTableUtil.generateDataTable(metaForm, EBC_ManualFIToConsVoucherRstDtl.EBC_ManualFIToConsVoucherRstDtl);

			  // Serial path. Integration data is passed as null, so genConsVoucherFromFIVoucher
			  // queries it separately for each voucher.
			  for (int i=0;i<fiVoucherTable.size();i++)
			  {
			      Long fiVoucherID=fiVoucherTable.getLong(i,"OID");
			      genConsVoucherFromFIVoucher(bcCommonFormula,bcCharacteristicFormula,  currencyFormula,null,  fiVoucherID,CreateType_Manual  
			    		  ,datastreamRange,dtInfo,null,isTest,true);
			  }
			  
			  if(dtInfo!=null&& dtInfo.size()>0){
				  addGenInfo2BC_ManualFIToConsVoucherRst(dtInfo,manualFIToConsVoucherRst);
			  }
			  return manualFIToConsVoucherRst;
			  
		  }
		  else
		  {
			  LogSvr.getInstance().info("处理财务凭证数" + fiVoucherTable.size() + "" );
			   int processors = Runtime.getRuntime().availableProcessors();
			    // Two threads below 2000 vouchers, four from 2000 up.
			    int threadSum = 2;
			    if ( fiVoucherTable.size() >= 2000 ) {
				      threadSum = 4;
				}
			    
			    ExecutorService executorService = Executors.newFixedThreadPool ( threadSum );
			    List<Future<DataTable>> futureList = new ArrayList<Future<DataTable>>();
			    // Each thread gets size / threadSum vouchers, and the last one also takes the
			    // remainder. For 2503 vouchers and four threads, step is 625 and the slices are
			    // [0,625), [625,1250), [1250,1875) and [1875,2503).
			    int step = fiVoucherTable.size() / threadSum;
			    // The latch counts one per thread slot. Slots that submit no task count down
			    // themselves, so await can still return.
			    CountDownLatch countdown = new CountDownLatch(threadSum);

                
			    try{
			    	for ( int i = 0; i < threadSum; ++i )
			    	{
						List<Long> fivoucheroids = new ArrayList<Long>();
						int startindex = 0;
						int endindex = 0;
						if ( i < threadSum - 1 )
						{
							startindex = i * step;
							endindex = startindex + step;
						}
						else
						{
							startindex = i * step;
							endindex = fiVoucherTable.size();
						}

						for ( int j = startindex; j < endindex; ++j )
						{
							fivoucheroids.add(fiVoucherTable.getLong(j, "OID") );
						}
						// An empty slice submits nothing and counts down directly, which keeps the
						// latch total equal to threadSum.
						if ( fivoucheroids.size() > 0 )
						{
							Future<DataTable> result = executorService.submit(new FIgenBCVoucherRunThread(this.getMidContext(), fivoucheroids, countdown,
									bcCommonFormula , bcCharacteristicFormula,currencyFormula,CreateType_Manual,  datastreamRange,isTest));
							futureList.add(result);
						}
						else 
						{
							countdown.countDown();
						}
			    	}
			    	// Waits for every slot. Because each task counts down in finally, a failed
			    	// task still releases the wait.
			    	countdown.await();
		   
				    // Results are merged in slice order, so detail rows follow the order of the
				    // voucher query.
				    for (Future<DataTable> future : futureList) {
				    	  if ( future != null ) {
					    	  // get returns the table the task produced, including any rows
					    	  // gathered before an error it caught.
					    	  DataTable dtInfo  = future.get();
						      if(dtInfo!=null&& dtInfo.size()>0){
						    	  addGenInfo2BC_ManualFIToConsVoucherRst(dtInfo,manualFIToConsVoucherRst);
						      }
					      }
					}
			  
				    return manualFIToConsVoucherRst;
			    }
			    finally
			    {
       	    	// The pool is shut down in finally, including when await or get throws.
       	    	executorService.shutdown ();
    			   
       	    	LogSvr.getInstance().info("线程关闭"  );        
			    }  
		  }	  
	  
		 
		
	}
	/**
	 * Copies each row of a result DataTable into a new detail line of the result entity, column
	 * for column. The columns are the ones written by addGenConsVoucherInfo.
	 */
	private void addGenInfo2BC_ManualFIToConsVoucherRst(DataTable dtInfo,BC_ManualFIToConsVoucherRst manualFIToConsVoucherRst)throws Throwable {
		if((dtInfo != null) && (dtInfo.size()>0))
		{
			for (int i=0;i<dtInfo.size();i++)
		    {
		    	EBC_ManualFIToConsVoucherRstDtl newEBC_ManualFIToConsVoucherRstDtl=manualFIToConsVoucherRst.newEBC_ManualFIToConsVoucherRstDtl();
		    	newEBC_ManualFIToConsVoucherRstDtl.setFIVoucherDocNo(dtInfo.getString(i,  EBC_ManualFIToConsVoucherRstDtl.FIVoucherDocNo));
		    	newEBC_ManualFIToConsVoucherRstDtl.setFIVoucherSOID(dtInfo.getLong(i,  EBC_ManualFIToConsVoucherRstDtl.FIVoucherSOID));
		    	newEBC_ManualFIToConsVoucherRstDtl.setCompanyCodeID(dtInfo.getLong(i,  EBC_ManualFIToConsVoucherRstDtl.CompanyCodeID));
		    	newEBC_ManualFIToConsVoucherRstDtl.setFiscalYear(dtInfo.getInt(i,  EBC_ManualFIToConsVoucherRstDtl.FiscalYear));
		    	newEBC_ManualFIToConsVoucherRstDtl.setDimensionID(dtInfo.getLong(i,  EBC_ManualFIToConsVoucherRstDtl.DimensionID));
		    	newEBC_ManualFIToConsVoucherRstDtl.setAccountChartID(dtInfo.getLong(i,  EBC_ManualFIToConsVoucherRstDtl.AccountChartID));
		    	newEBC_ManualFIToConsVoucherRstDtl.setVersionID(dtInfo.getLong(i,  EBC_ManualFIToConsVoucherRstDtl.VersionID));
		    	newEBC_ManualFIToConsVoucherRstDtl.setBCVoucherSOID(dtInfo.getLong(i,  EBC_ManualFIToConsVoucherRstDtl.BCVoucherSOID));		    	
		    	newEBC_ManualFIToConsVoucherRstDtl.setRecordType(dtInfo.getInt(i,  EBC_ManualFIToConsVoucherRstDtl.RecordType));
		    	newEBC_ManualFIToConsVoucherRstDtl.setMessage(dtInfo.getString(i,  EBC_ManualFIToConsVoucherRstDtl.Message));
		    }
		}
	}
	
	/**
	 * Asks the client to open the result form with a NewFormShow UI command, passing this entity's
	 * document and empty parameters. Nothing is saved here.
	 */
	private void manualFIToConsVoucherRstToNewTab(BC_ManualFIToConsVoucherRst manualFIToConsVoucherRst) throws Throwable {
		RichDocument doc = manualFIToConsVoucherRst.document;
		JSONObject jsonObject = new JSONObject();
		Paras paras = new Paras();
		
		jsonObject.put("formKey", BC_ManualFIToConsVoucherRst.BC_ManualFIToConsVoucherRst);
		jsonObject.put("doc", doc.toJSON());
		jsonObject.put("para", paras.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow",jsonObject));
	}
	/**
	 * Appends one outcome row for a financial voucher to the result table. Record type 0 marks a
	 * failure, 1 a voucher generated or generatable, and 2 one already generated. Zero IDs stand
	 * for a level not reached before the outcome.
	 */
	private void addGenConsVoucherInfo(DataTable dtinfo,FI_Voucher fiVoucher,Long dimensionID,Long accountChartID,Long versionID ,int infoRecordType,String msg,Long bcVoucherOID) throws Throwable
	{
		    int curIndex=dtinfo.append();
	    	dtinfo.setString(curIndex,  EBC_ManualFIToConsVoucherRstDtl.FIVoucherDocNo,fiVoucher.getDocumentNumber());
	    	dtinfo.setLong(curIndex,  EBC_ManualFIToConsVoucherRstDtl.FIVoucherSOID,fiVoucher.getOID());
	    	dtinfo.setLong(curIndex,  EBC_ManualFIToConsVoucherRstDtl.CompanyCodeID,fiVoucher.getCompanyCodeID());
	    	dtinfo.setInt(curIndex,  EBC_ManualFIToConsVoucherRstDtl.FiscalYear,fiVoucher.getFiscalYear());
	    	dtinfo.setLong(curIndex,  EBC_ManualFIToConsVoucherRstDtl.DimensionID,dimensionID);
	    	dtinfo.setLong(curIndex,  EBC_ManualFIToConsVoucherRstDtl.AccountChartID,accountChartID);
	    	dtinfo.setLong(curIndex,  EBC_ManualFIToConsVoucherRstDtl.VersionID,versionID);	    	
	    	dtinfo.setInt(curIndex,  EBC_ManualFIToConsVoucherRstDtl.RecordType,infoRecordType);
	    	dtinfo.setString(curIndex,  EBC_ManualFIToConsVoucherRstDtl.Message,msg);
	    	dtinfo.setLong(curIndex,  EBC_ManualFIToConsVoucherRstDtl.BCVoucherSOID,bcVoucherOID);
	}
	
	/**
	 * Converts one financial voucher into consolidation vouchers, one per combination of unit of
	 * its company, active data-stream version and ledger selected for that version. Manual mode
	 * filters by the requested ranges, skips combinations with an existing relation and records
	 * every outcome; RealTime records nothing. Exceptions while building one voucher are caught
	 * per ledger and the loops go on. Other throwables end the call, roll back the child context
	 * when one was opened and, in Manual mode, add a failure row.
	 */
	private void  genConsVoucherFromFIVoucher(BCCommonFormula bcCommonFormula,BCCharacteristicFormula bcCharacteristicFormula,CurrencyFormula currencyFormula,FI_Voucher fiVoucher,Long fiVoucherOID 
			,String CreateType,DataStreamRange datastreamRange,DataTable manualFIToConsVoucherRstDtl,DataTable dtintegration,boolean bTestRun,boolean bNewContext) throws Throwable
	{
		RichDocumentContext newSubMidContext = null;
		EntityContextAction  entityContext=null; 
		  try {			  
			      // With bNewContext a child context sharing the current document is opened, and
			      // everything saved for this voucher is committed or rolled back together.
			      // Otherwise work joins the caller's context and is not committed here.
			      if (bNewContext) {
					    newSubMidContext = this.getMidContext().newMidContext();
						newSubMidContext.setDocument(this.getMidContext().getDocument());
						entityContext = new EntityContextAction(newSubMidContext);
				  }
				  else
				  {
					  newSubMidContext = this.getMidContext();
					  entityContext=this;
				  }
			      
				   //获取财务凭证头	
					
				  if (fiVoucher == null)
				  {
					  // Callers pass either the loaded voucher (real time) or only its OID (manual
					  // paths).
					  fiVoucher= FI_Voucher.load(newSubMidContext, fiVoucherOID );
				  }
				  
				  // Vouchers flagged as account carry-forward return without any result row.
				  if (fiVoucher.getIsAccountCarryForward() == 1){
					  
					  return ;
				  }
				  
				  //获取业务范围中的单位
				  BK_CompanyCode bkCompanyCode = BK_CompanyCode.load(newSubMidContext, fiVoucher.getCompanyCodeID());
				  // In Manual mode, a missing company code, or one whose company is 0, ends
				  // processing with a failure row.
				  if((bkCompanyCode==null||bkCompanyCode.getCompanyID()==0L) && CreateType.equals(CreateType_Manual))
				  {
					addGenConsVoucherInfo(manualFIToConsVoucherRstDtl,fiVoucher ,0L, 0L, 0L,0	 ,
							ERPStringUtil.formatMessage(getEnv(),"没有将公司代码分配公司") ,0L);
				  	return ;
				  }

				//获取公司的合并单元
				  List<EBC_ConsUnit> consUnits= EBC_ConsUnit.loader(newSubMidContext).DynIntegrationOrgID(bkCompanyCode.getCompanyID()).loadList();
				  // Every consolidation unit linked to the company is processed. An empty list in
				  // Manual mode gives one failure row and ends the call.
				  if(CollectionUtils.isEmpty(consUnits)&&CreateType.equals(CreateType_Manual)){
					  addGenConsVoucherInfo(manualFIToConsVoucherRstDtl,fiVoucher ,0L, 0L, 0L,0 ,
								  ERPStringUtil.formatMessage(getEnv(),"没有公司对应的合并单元") ,0L);
					   return;
				  }
				  
				    // Only the serial Manual path arrives without integration data, and then it is
				    // loaded for this one voucher. The threaded path passes the rows for its
				    // current window of 100 IDs.
				    if (dtintegration == null && CreateType.equals(CreateType_Manual))
					{
					    SqlString sql = new SqlString()
			              .append("Select EFI_IntegrationRelation.*,").append(EBC_VoucherHead.DimensionID).append(",").append(EBC_VoucherHead.AccountChartID).append(",").append(EBC_VoucherHead.VersionID)
			              .append(" from ").append(EFI_IntegrationRelation.EFI_IntegrationRelation)
			              .append(" left join ").append(EBC_VoucherHead.EBC_VoucherHead).append(" on ").append(EFI_IntegrationRelation.EFI_IntegrationRelation).append(".").append(EFI_IntegrationRelation.TargetSOID).append("=").append(EBC_VoucherHead.EBC_VoucherHead).append(".").append(EBC_VoucherHead.OID)
			              .append(" Where ").append(EFI_IntegrationRelation.EFI_IntegrationRelation).append(".").append(EFI_IntegrationRelation.SrcSOID).append("=").appendPara(fiVoucher.getOID())
			              .append(" and ").append(EFI_IntegrationRelation.EFI_IntegrationRelation).append(".").append(EFI_IntegrationRelation.SrcFormKey).append("=").appendPara(FI_Voucher.FI_Voucher)
			              .append(" and ").append(EFI_IntegrationRelation.EFI_IntegrationRelation).append(".").append(EFI_IntegrationRelation.TargetFormKey).append("=").appendPara(BC_Voucher.BC_Voucher);
			          dtintegration =  newSubMidContext.getResultSet(sql);
					}
     			 for (EBC_ConsUnit consUnit : consUnits){

					  Long  consUnitID=consUnit.getOID();
					  Long dimensionID=consUnit.getDimensionID();
					  
					  
					  // In Manual mode, units outside the requested dimension range are skipped
					  // without a result row.
					  if (CreateType.equals(CreateType_Manual))
					  {
						  boolean isDimension=datastreamRange.checkDimensionRange(dimensionID);
						  if (isDimension == false)
						  {
							  continue;
						  }
					  }
					  
					  
					  //获取维度的数据流设置
					  EBC_AssignConTypeToDim dataStream =EBC_AssignConTypeToDim.loader(newSubMidContext).DimensionID(dimensionID).ConsolidationType(1).load();
					  if (dataStream==null)
					  {
						  if (CreateType.equals(CreateType_Manual))
						  {
								addGenConsVoucherInfo(manualFIToConsVoucherRstDtl,fiVoucher , dimensionID , 0L, 0L,0 ,
										ERPStringUtil.formatMessage(getEnv(),"没有设置数据流") ,0L);
						  }
						  continue;
					  }
					  // Only active versions of that data stream are used; each supplies one chart
					  // and version pair to generate for.
					  List<EBC_DataStreamVersion> dataStreamVersions=EBC_DataStreamVersion.loader(newSubMidContext).POID(dataStream.getOID()).IsActive(1).loadList();
					if (CollectionUtils.isEmpty(dataStreamVersions)) {
							if (CreateType.equals(CreateType_Manual))
							{
								addGenConsVoucherInfo(manualFIToConsVoucherRstDtl,fiVoucher , dimensionID , 0L, 0L,0 ,
										ERPStringUtil.formatMessage(getEnv(),"数据流没有为维度设置启用的版本") ,0L)	;
							}
					    	continue;
					  }
					
					  // Unit currency for the voucher's fiscal year, used below for local amounts.
					  // It is looked up once per unit, not once per line.
					  Long  consunitCurrencyID=bcCharacteristicFormula.getCurrencyID(consUnitID, fiVoucher.getFiscalYear());
					  	  
					  for (EBC_DataStreamVersion dataStreamVersion : dataStreamVersions )
					  {
						  Long accountChartID=dataStreamVersion.getAccountChartID();
						  Long versionID=dataStreamVersion.getVersionID();
						  
						  // Chart and version range checks apply only in Manual mode. A pair
						  // outside either range is skipped without a result row.
						  if(CreateType.equals(CreateType_Manual))
						  {
							  boolean isAccount=datastreamRange.checkAccChartRange(accountChartID);
							  if (isAccount == false)
							  {
								  continue;
							  }
							  boolean isVersion=datastreamRange.checkVersionRange(versionID);
							  if (isVersion == false)
							  {
								  continue;
							  }
						  }
						  //获取合并单元对应的版本
						  EBC_ConsUnit_Version consUnitVersion = EBC_ConsUnit_Version.loader(newSubMidContext).SOID(consUnitID).VersionID(versionID).load();
						  if (consUnitVersion==null || 
								  !consUnitVersion.getDataTransferMethod().equalsIgnoreCase("R"
								  ))
						  {
							  if (CreateType.equals(CreateType_Manual))//数据流没有为维度设置启用的版本
							  {
									addGenConsVoucherInfo(manualFIToConsVoucherRstDtl,fiVoucher , dimensionID , accountChartID, versionID,0 ,
											ERPStringUtil.formatMessage(newSubMidContext.getEnv(),"数据流没有为维度设置启用的版本") ,0L);
							  }
							  continue;
						  }
						  //已经生成不要再生成
						  
						  if (CreateType.equals(CreateType_Manual))
						  {
							  // Duplicate check. A relation row with this source voucher and the
							  // same dimension, chart and version means a voucher already exists,
							  // so a type 2 row naming its number and OID is written and the pair
							  // is skipped.
							  int[] findindex = dtintegration.fastFilter(new String[]{"SrcSOID","DimensionID","AccountChartID","VersionID"}, new Object[]{fiVoucherOID,dimensionID,accountChartID,versionID});
							  if (findindex.length > 0)
							  {
							      String consDocumentNumber=dtintegration.getString(findindex[0],"TargetDocumentNumber");
							      Long bcVoucherID=dtintegration.getLong(findindex[0],EFI_IntegrationRelation.TargetSOID);
							      addGenConsVoucherInfo(manualFIToConsVoucherRstDtl,fiVoucher ,dimensionID , accountChartID,versionID,2 ,
											ERPStringUtil.formatMessage(newSubMidContext.getEnv(),"已经生成合并凭证{1}",consDocumentNumber),bcVoucherID) ;
								  
							      continue;
							  }
						  }
						  
						  
						  
						  //数据流获取分类账 集合
						  List<EBC_LedgerSelection> ledgerSelections=EBC_LedgerSelection.loader(newSubMidContext).VersionID(versionID).loadList();
						  if(CollectionUtils.isEmpty(ledgerSelections)){
							  if (CreateType.equals(CreateType_Manual))
							  {
								  EBC_Version ebc_Version= EBC_Version.load(newSubMidContext, versionID);
								  addGenConsVoucherInfo(manualFIToConsVoucherRstDtl,fiVoucher ,dimensionID , accountChartID,versionID,0 ,
										  		ERPStringUtil.formatMessage(newSubMidContext.getEnv(),"传输数据流中的版本{1}未分配给分类账",ebc_Version.getCode()),0L) ;
							  }
							  continue;
						  }
				     	  
				     	  
				     	// One consolidation voucher is built for each selected ledger.
				     	for (EBC_LedgerSelection  ledgerSelection : ledgerSelections ){
				     		Long ledgerID = ledgerSelection.getLedgerID();
				     		// The group currency is the ledger's third currency, as returned by
				     		// CurrencyFormula.
				     		Long groupCurrencyID = currencyFormula.getLedgerThirdCurrencyID(ledgerID);
				     		// 取得凭证类型
				        	EBC_VoucherType voucherType = EBC_VoucherType.loader(newSubMidContext).DimensionID(dimensionID).PostLevel("_").orderBy("UseCode").loadFirst();
						
						       // The voucher type is the first of the dimension with post level _
						       // in UseCode order. If there is none, only this ledger is skipped.
						       if (voucherType == null)
					            {
							       if (CreateType.equals(CreateType_Manual))
								    addGenConsVoucherInfo(manualFIToConsVoucherRstDtl,fiVoucher ,dimensionID , accountChartID,versionID,0 ,
										ERPStringUtil.formatMessage(newSubMidContext.getEnv(),"没有记账等级为实时更新的凭证类型") ,0L);
				               continue;
					            }
						      Long VoucherTypeID = voucherType.getOID();
				             // A failure inside this block affects only this ledger's voucher. It
				             // is recorded in Manual mode and logged, and the loop moves on.
				             try
				             {
				            	  
				            		// Created through entityContext, so the voucher belongs to the
				            		// same context that later saves it.
				            		BC_Voucher consVoucher= entityContext.newBillEntity(BC_Voucher.class);
									 
									EBC_VoucherHead ebc_voucherHead=consVoucher.ebc_voucherHead();
									ebc_voucherHead.setDimensionID(dimensionID);
									ebc_voucherHead.setAccountChartID(accountChartID);
									ebc_voucherHead.setVersionID(versionID);
									ebc_voucherHead.setLedgerID(ledgerID);
									ebc_voucherHead.setVoucherTypeID(VoucherTypeID);
									ebc_voucherHead.setPostLevel(voucherType.getPostLevel());
									ebc_voucherHead.setFiscalPeriod(fiVoucher.getFiscalPeriod());
									ebc_voucherHead.setFiscalYear(fiVoucher.getFiscalYear());
									ebc_voucherHead.setSrcFormKey(FI_Voucher.FI_Voucher);
									ebc_voucherHead.setSrcSOID(fiVoucher.getOID());
									// The remaining head fields are copied from the financial
									// voucher by the FI_Voucher2BC_Voucher field mapping.
									ERPMapUtil.mapFieldsNoChanged("FI_Voucher2BC_Voucher", "EFI_VoucherHead", consVoucher.document, consVoucher.getOID(), fiVoucher.document, fiVoucher.getOID());
									List<EFI_VoucherDtl_Entry> fiVoucherDtls = fiVoucher.efi_voucherDtl_Entrys();
									// Each financial detail line yields one consolidation line, or
									// several when its cash flow is split.
									for (EFI_VoucherDtl_Entry fiVoucherDtl : fiVoucherDtls){
										
										EBC_VoucherDtl consVoucherDtl = consVoucher.newEBC_VoucherDtl();
										
										consVoucherDtl.setSequence(fiVoucherDtl.getSequence());
										consVoucherDtl.setRecordType(0);
										consVoucherDtl.setConsGroupID(0L);
										 consVoucherDtl.setConsUnitID(consUnitID);										
										//根据科目取得财务报表项目
										Long accountID=fiVoucherDtl.getAccountID();
										// The financial statement item comes from the account
										// through the target chart, and its breakdown category
										// decides which characteristics are filled.
										EBC_FSItem fsItem = bcCommonFormula.getFSItemFromFIAccountID(accountChartID, accountID);
										consVoucherDtl.setFSItemID(fsItem.getOID());

										Long breakdownCategoryID=fsItem.getBreakdownCategoryID();
										boolean bSetTransCurrency=false;
										boolean bNeedSplitCashflow=false;
										// With no category (ID 0 or less), only the fixed fields
										// and amounts below are set.
										if (breakdownCategoryID>0)
										{
											//根据特征明细分类取得特征列表
											List<EBC_BreakdownCgy_Sub> breakdownSubs = EBC_BreakdownCgy_Sub.loader(newSubMidContext)
											                    .SOID(breakdownCategoryID).loadList();
											if (!CollectionUtils.isEmpty(breakdownSubs)) {
										               for (EBC_BreakdownCgy_Sub  sub : breakdownSubs) {
										            	 // Characteristics with breakdown type 0 are left
										            	 // unset.
										            	 if (sub.getBreakdownType() != 0)
															{
																// 获取凭证字段
															   EBC_Characteristic Characteristic=  EBC_Characteristic.load(newSubMidContext,sub.getCharacteristicID());
												      	    	// CURRENCY is not written as a field. It only makes
												      	    	// the line carry the transaction currency and amount
												      	    	// in setConsVoucherDtlMoney.
												      	    	if (Characteristic.getCode().equalsIgnoreCase("CURRENCY"))
									
																{
																	bSetTransCurrency=true;
																	continue;
																			
																}
																// 固定值的特征直接取固定值
																if (sub.getDynFixValueID() > 0)
																{
																	// A fixed value configured on the breakdown is used
																	// before any derived value.
																	consVoucherDtl.valueByFieldKey(Characteristic.getConsVchFieldKey(),sub.getDynFixValueID());
                            	    								continue;
                            	    								   	
																}
																// 伙伴单元按贸易伙伴查找同维度的合并单元
																if (Characteristic.getCode().equalsIgnoreCase("PARTNERUNIT"))
																{
																	// PARTNERUNIT: the partner is the unit integrated
																	// with the line's trade partner in the same
																	// dimension, or 0 when there is no trade partner or
																	// no such unit.
																	Long tradePartnerID = fiVoucherDtl.getTradePartnerID();
																	if (tradePartnerID > 0)
																	{
																		EBC_ConsUnit partnerUnit = EBC_ConsUnit.loader(newSubMidContext).DynIntegrationOrgID(tradePartnerID).DimensionID(dimensionID).load();
																		if (partnerUnit != null)
																		{
																			Long PartnerConsUnitID = partnerUnit.getOID();
																			consVoucherDtl.setPartnerConsUnitID(PartnerConsUnitID);	
																			continue;
																		}
																		else
																		{
																			consVoucherDtl.setPartnerConsUnitID(0L);
																			continue;
																		}
																	}
																	else
																	{
																		consVoucherDtl.setPartnerConsUnitID(0L);
																		continue;
																	}
																}
																//现金流量项目对应

																 if (Characteristic.getCode().equalsIgnoreCase("CASHITEM"))
															      {
																	  // CASHITEM: a split line gets its items later from
																	  // splitCashflowItem; otherwise the line's single
																	  // cash-flow item is copied.
																	  bNeedSplitCashflow=fiVoucherDtl.getIsSplitCashFlowItem()==1;
																	 if (!bNeedSplitCashflow)
																	 {
																	   consVoucherDtl.valueByFieldKey(Characteristic.getConsVchFieldKey(),fiVoucherDtl.getCashFlowItemID());
																	 }
																	 continue;
															      }
																// Any other characteristic is read from the
																// financial voucher by getCharacteristicValue.
																Object charvalue=getCharacteristicValue(fiVoucher,fiVoucherDtl,Characteristic);
																																					
																consVoucherDtl.valueByFieldKey(Characteristic.getConsVchFieldKey(), charvalue);
															  
																}
										               } 

										}
										
										}
										// Value-change handling is switched off only while the
										// amounts are written, then switched back on.
										consVoucher.setNotRunValueChanged();		
										setConsVoucherDtlMoney(fiVoucher,fiVoucherDtl,consVoucherDtl,consunitCurrencyID,groupCurrencyID,bSetTransCurrency);										
										consVoucher.setRunValueChanged();
										
										consVoucherDtl.setCompanyID(bkCompanyCode.getCompanyID());
										consVoucherDtl.setVoucherTypeID(VoucherTypeID);
										consVoucherDtl.setPostLevel(voucherType.getPostLevel());
										consVoucherDtl.setSrcFormKey(FI_Voucher.FI_Voucher);
										consVoucherDtl.setSrcOID(fiVoucherDtl.getOID());
										consVoucherDtl.setSrcSOID(fiVoucherDtl.getSOID());
										consVoucherDtl.setAutoPostIndicator(0);
										// Detail fields not set above are copied by the same
										// mapping, keyed by the two detail OIDs.
										ERPMapUtil.mapFieldsNoChanged("FI_Voucher2BC_Voucher", EFI_VoucherDtl_Entry.EFI_VoucherDtl_Entry, consVoucher.document, consVoucherDtl.getOID(), fiVoucher.document, fiVoucherDtl.getOID());
										// Splitting runs after the amounts are set, because the
										// new lines take shares of those amounts.
										if (bNeedSplitCashflow)
										{
											splitCashflowItem(newSubMidContext,  fiVoucher, fiVoucherDtl,  consVoucher,  consVoucherDtl);
										}

								  }
     	
				            	  // A test run stops before saving. Nothing is persisted, and the
				            	  // result row reports the voucher as generatable with voucher OID
				            	  // 0.
				            	  if (bTestRun==false)
								  {
									  // The voucher is saved before its relation row, which stores
									  // the voucher's OID and document number.
									  entityContext.save(consVoucher);
									  saveIntegrationRelation (entityContext,fiVoucher,consVoucher);
									  
									  if (CreateType.equals(CreateType_Manual))
										{
									    addGenConsVoucherInfo(manualFIToConsVoucherRstDtl,fiVoucher ,dimensionID , accountChartID,versionID,1 ,
									    		ERPStringUtil.formatMessage(newSubMidContext.getEnv(),"生成合并凭证：{1};{2}",consVoucher.getDocumentNumber(),""),consVoucher.getOID()) ;
											  
										}
				                        					  
								  }
								  else
								  {
									  if (CreateType.equals(CreateType_Manual))
									  addGenConsVoucherInfo(manualFIToConsVoucherRstDtl,fiVoucher ,dimensionID , accountChartID,versionID,1 ,
											 ERPStringUtil.formatMessage(newSubMidContext.getEnv(),"可以生成合并凭证"), 0L) ;
								  }
	                              
				             
				              }
					          catch(Exception e)
					          {
					        	  // Exceptions from this ledger become a failure row carrying the
					        	  // exception message in Manual mode, and are logged in both
					        	  // modes.
					        	  if (CreateType.equals(CreateType_Manual))
								  addGenConsVoucherInfo(manualFIToConsVoucherRstDtl,fiVoucher ,dimensionID , accountChartID,versionID,0 ,
										  ERPStringUtil.formatMessage(newSubMidContext.getEnv(),e.getMessage()) ,0L);
					        	  LogSvr.getInstance().error(e.getMessage(),e);
						         
					          }
				        								
				         }

					  }
						 
				  }
				  // Commits only a child context, covering every voucher saved for this financial
				  // voucher.
				  if (bNewContext) {
			    	  newSubMidContext .commit();
				   }
				   
		  } 
     	
		 catch (Throwable e) {
			   // Throwables from outside the per-ledger block end the call, and with a child
			   // context its work is rolled back. In Manual mode the failure row carries zero
			   // dimension, chart and version.
			   if (bNewContext) {
  			     if (newSubMidContext != null) 
  		              newSubMidContext.rollback();
			   }
		       if (CreateType.equals(CreateType_Manual))
		    	   addGenConsVoucherInfo(manualFIToConsVoucherRstDtl,fiVoucher ,0L, 0L, 0L,0 ,e.getMessage(),0L) ;
		       LogSvr.getInstance().error(e.getMessage(),e);
		       return;
		 }
		  finally{
			  // A child context is closed in finally, whatever the outcome.
			  if(bNewContext){
				  if (newSubMidContext != null)
				  {
					  newSubMidContext.close();
				  }
			  }
		  }
	  }
	/**
	 * Spreads one consolidation line over the cash-flow sub-details of its financial line. With
	 * one sub-detail only the item is set. With several, each extra sub-detail gets a cloned line
	 * with a proportional share, and the original keeps the first item and the remainder, so the
	 * amounts still add up to the original.
	 */
	private void splitCashflowItem(RichDocumentContext midContext, FI_Voucher fiVoucher, EFI_VoucherDtl_Entry fiVoucherDtl,
			 BC_Voucher consVoucher,EBC_VoucherDtl consVoucherDtl) throws Throwable
	{
		List<EFI_CashFlowSubDtl> cashflowsubdtls = fiVoucher.efi_cashFlowSubDtls(EFI_CashFlowSubDtl.POID, fiVoucherDtl.getOID());
		// With no sub-details the line is left unchanged.
		if (CollectionUtils.isEmpty(cashflowsubdtls)) {
			return;
		}
		if (cashflowsubdtls.size()==1)
		{			
			consVoucherDtl.setCashFlowItemID(cashflowsubdtls.get(0).getCashFlowItemID());
			return;
		}
		BigDecimal sumTransCryMoney = BigDecimal.ZERO;
		BigDecimal sumLocalCryMoney = BigDecimal.ZERO;
		BigDecimal sumGroupCryMoney = BigDecimal.ZERO;
		// Starts at 1 because sub-detail 0 stays on the original line.
		for (int i = 1; i < cashflowsubdtls.size(); i++) {				
				
				EBC_VoucherDtl newconsVoucherDtl = consVoucher.newEBC_VoucherDtl();
	            // The clone copies every field of the original, so only the item and the amounts
	            // need changing.
	            EntityUtil.cloneTableEntity ( midContext ,consVoucherDtl , newconsVoucherDtl,  true );
				
				newconsVoucherDtl.setCashFlowItemID(cashflowsubdtls.get(i).getCashFlowItemID());
				// Each extra line gets the share CashMoney / FirstLocalCurrencyMoney of the original
				// amounts, rounded half-up to 2 places. For example, Money 300, FirstLocalCurrencyMoney
				// 100 and a sub-detail of 70 give 210.00.
				BigDecimal transCryMoney = consVoucherDtl.getMoney().multiply(cashflowsubdtls.get(i).getCashMoney()).divide(fiVoucherDtl.getFirstLocalCurrencyMoney(), 2, BigDecimal.ROUND_HALF_UP);
				BigDecimal localCryMoney = consVoucherDtl.getLocalCryMoney().multiply(cashflowsubdtls.get(i).getCashMoney()).divide(fiVoucherDtl.getFirstLocalCurrencyMoney(), 2, BigDecimal.ROUND_HALF_UP);
				BigDecimal groupCryMoney = consVoucherDtl.getGroupCryMoney().multiply(cashflowsubdtls.get(i).getCashMoney()).divide(fiVoucherDtl.getFirstLocalCurrencyMoney(), 2, BigDecimal.ROUND_HALF_UP);
				newconsVoucherDtl.setMoney(transCryMoney);
				newconsVoucherDtl.setLocalCryMoney(localCryMoney);
				newconsVoucherDtl.setGroupCryMoney(groupCryMoney);
				sumTransCryMoney = sumTransCryMoney.add(transCryMoney);
				sumLocalCryMoney = sumLocalCryMoney.add(localCryMoney);
				sumGroupCryMoney = sumGroupCryMoney.add(groupCryMoney);
		}
		
		// The original line ends with its amount minus the extra shares, so rounding differences
		// land there. Money 300 with extra shares totalling 210.00 leaves 90.00.
		consVoucherDtl.setCashFlowItemID(cashflowsubdtls.get(0).getCashFlowItemID());
		BigDecimal transCryMoney = consVoucherDtl.getMoney().subtract(sumTransCryMoney);
		BigDecimal localCryMoney = consVoucherDtl.getLocalCryMoney().subtract(sumLocalCryMoney);
		BigDecimal groupCryMoney = consVoucherDtl.getGroupCryMoney().subtract(sumGroupCryMoney);
		
		consVoucherDtl.setMoney(transCryMoney);
		consVoucherDtl.setLocalCryMoney(localCryMoney);
		consVoucherDtl.setGroupCryMoney(groupCryMoney);
	}
	/**
	 * Records the link from the financial voucher to the new consolidation voucher. Generation
	 * reads these rows to skip existing pairs, and deleteVoucherByID removes them.
	 */
	private void saveIntegrationRelation (EntityContextAction entityContext,FI_Voucher fiVoucher,BC_Voucher consVoucher)throws Throwable
	{
	    
      
        IntegrationRelation ir = entityContext.newBillEntity(IntegrationRelation.class);
        EFI_IntegrationRelation efi_ir = ir.newEFI_IntegrationRelation();
        final String voucherNo = consVoucher.getDocumentNumber();
        efi_ir.setClientID(entityContext.getMidContext().getClientID());
        efi_ir.setSrcFormKey(FI_Voucher.FI_Voucher);
        efi_ir.setSrcSOID(fiVoucher.getOID());
        efi_ir.setSrcDocumentNumber(fiVoucher.getDocumentNumber());
        efi_ir.setTargetFormKey(BC_Voucher.BC_Voucher);
        efi_ir.setTargetSOID(consVoucher.getOID());
        efi_ir.setTargetDocumentNumber(voucherNo);
        entityContext.save(ir);
	    
	}
	/**
	 * Reads a characteristic's value for one financial detail line. Source type 1 reads the
	 * configured field at the detail OID; type 2 evaluates the configured formula with the detail
	 * line as the current row; any other type yields null.
	 */
	private Object getCharacteristicValue(FI_Voucher fiVoucher, EFI_VoucherDtl_Entry fiVoucherDtl,
			EBC_Characteristic Characteristic) throws Throwable {
		Object characteristicValue = null;
		if (Characteristic.getDataSrcType().equalsIgnoreCase("1")) {
			String fiVchFieldName = Characteristic.getFIVchFieldKey();
			characteristicValue = fiVoucher.document.getValue(fiVchFieldName, fiVoucherDtl.getOID());
		} else if (Characteristic.getDataSrcType().equalsIgnoreCase("2")) {
			int dtlbookmark = fiVoucherDtl.getBookMark();
			// Moves the detail table's current row to this line, so the formula sees this line's
			// values.
			fiVoucher.document.setCurrentBookMark(EFI_VoucherDtl_Entry.EFI_VoucherDtl_Entry, dtlbookmark);
			try {
				characteristicValue = fiVoucher.document.evaluate(Characteristic.getVchFieldFormula(), "");
			} catch (Exception e) {
				// Formula failures are rethrown as BC_VOUCHER017 with the characteristic code, the
				// formula and the cause.
				MessageFacade.throwException("BC_VOUCHER017",new Object[]{Characteristic.getCode(),Characteristic.getVchFieldFormula(),e.getMessage()});
			}
		}
		return characteristicValue;
	}
	/**
	 * Fills the currency and the three amounts of a consolidation line, signed by direction: 1
	 * keeps an amount positive, any other value negates it. Without the CURRENCY characteristic,
	 * the transaction currency and amount become the unit's currency and local amount.
	 */
	private void setConsVoucherDtlMoney(FI_Voucher fiVoucher,EFI_VoucherDtl_Entry fiVoucherDtl,EBC_VoucherDtl consVoucherDtl,Long consunitcurrencyID,Long groupCurrencyID,boolean bSetTransCurrency) throws Throwable
	{
		
		
		if (bSetTransCurrency)
		{
			consVoucherDtl.setCurrencyID(fiVoucherDtl.getCurrencyID());
			if (fiVoucherDtl.getDirection()==1) {
				consVoucherDtl.setMoney(fiVoucherDtl.getMoney());
			} else {
				consVoucherDtl.setMoney(fiVoucherDtl.getMoney().negate());
			}
		}
		else
		{
			consVoucherDtl.setCurrencyID(consunitcurrencyID);
		}
		// Local amount in the unit currency: taken from the line when it carries that currency,
		// otherwise converted.
		BigDecimal consunitcurrencymoney=getSameCurrencyMoney(fiVoucher,  fiVoucherDtl,  consunitcurrencyID);
		
		if (fiVoucherDtl.getDirection()==1) {
			consVoucherDtl.setLocalCryMoney(consunitcurrencymoney);
			
		} else {
			consVoucherDtl.setLocalCryMoney(consunitcurrencymoney.negate());
		}
		if (bSetTransCurrency==false)
		{
			consVoucherDtl.setMoney(consVoucherDtl.getLocalCryMoney());
		}

		// The group amount reuses an amount already known when the group currency equals the unit
		// currency or the line currency; only otherwise is a separate conversion made. With unit
		// currency equal to group currency, the group amount copies the local amount.
		if (groupCurrencyID.equals(consunitcurrencyID)) {
			consVoucherDtl.setGroupCryMoney(consVoucherDtl.getLocalCryMoney());
		} else if (groupCurrencyID.equals(consVoucherDtl.getCurrencyID())) {
			consVoucherDtl.setGroupCryMoney(consVoucherDtl.getMoney());
		} else {
			BigDecimal groupMoney=getSameCurrencyMoney(fiVoucher,  fiVoucherDtl,  groupCurrencyID);
			if (fiVoucherDtl.getDirection()==1) {
				consVoucherDtl.setGroupCryMoney(groupMoney);
			} else {
				consVoucherDtl.setGroupCryMoney(groupMoney.negate());
			}
			
		}
		
	}
	/**
	 * Returns the line's unsigned amount in the wanted currency, checking transaction, first,
	 * second and third local currency in that order. Otherwise it converts the first local amount
	 * with the voucher's first exchange-rate type at its rate date, rounded half-up to 4 places:
	 * 1000 at rate 0.12345 gives 123.4500.
	 */
	private BigDecimal getSameCurrencyMoney(FI_Voucher fiVoucher, EFI_VoucherDtl_Entry fiVoucherDtl,
			Long currencyID) throws Throwable {
		if (fiVoucherDtl.getCurrencyID().equals(currencyID)) {
			return fiVoucherDtl.getMoney();
		} else if (fiVoucherDtl.getFirstLocalCurrencyID().equals(currencyID)) {
			return fiVoucherDtl.getFirstLocalCurrencyMoney();
		} else if (fiVoucherDtl.getSecondLocalCurrencyID().equals(currencyID)) {
			return fiVoucherDtl.getSecondLocalCurrencyMoney();
		} else if (fiVoucherDtl.getThirdLocalCurrencyID().equals(currencyID)) {
			return fiVoucherDtl.getThirdLocalCurrencyMoney();
		} else {
			Long exchangeratetypeID = fiVoucher.getFirstExchRateTypeID();
			BigDecimal exchangerate = new ExchangeRateFormula(this.getMidContext()).getExchangeRate(exchangeratetypeID,fiVoucherDtl.getFirstLocalCurrencyID(), currencyID,fiVoucher.getExchangeRateDate());
			// 本位币
			BigDecimal sameCurrencyMoney = fiVoucherDtl.getFirstLocalCurrencyMoney().multiply(exchangerate).setScale(4, BigDecimal.ROUND_HALF_UP);
			return sameCurrencyMoney;
		}
	}
	/**
	 * Selects financial voucher OIDs matching the form. Each helper appends an And clause only
	 * when its bounds are set.
	 */
	private DataTable queryFIVoucherApendWhere(BC_ManualFIToConsVoucher manualFIToConsVoucher) throws Throwable{
		SqlString queryVoucherSql=new SqlString();
		// 1=1 lets every appended clause start with And.
		queryVoucherSql.append("Select OID FROM EFI_VoucherHead Where 1=1 ");
		queryVoucherSql=queryCompany(manualFIToConsVoucher,queryVoucherSql);
		queryVoucherSql=queryFiscalYear(manualFIToConsVoucher,queryVoucherSql);
		queryVoucherSql=queryFiscalPeriod(manualFIToConsVoucher,queryVoucherSql);
		queryVoucherSql=queryDocumentNumber(manualFIToConsVoucher,queryVoucherSql);
		queryVoucherSql=queryDocumentDate(manualFIToConsVoucher,queryVoucherSql);
		queryVoucherSql=queryPostingDate(manualFIToConsVoucher,queryVoucherSql);
		queryVoucherSql=queryCreateTime(manualFIToConsVoucher,queryVoucherSql);
		DataTable resultSet=this.getMidContext().getResultSet(queryVoucherSql);		
		return resultSet;
	}
	
	/**
	 * The IDs decide which clause applies, but a range compares company codes. Both IDs set gives
	 * codes between the from and end codes; only the upper gives codes up to the end code; only
	 * the lower gives CompanyCodeID equal to it. IDs of 0 or less count as unset.
	 */
	private SqlString queryCompany(BC_ManualFIToConsVoucher manualFIToConsVoucher,SqlString queryVoucherSql)throws Throwable{
		Long fromCompanyCodeID=manualFIToConsVoucher.getFromCompanyCodeID();
		Long toCompanyCodeID=manualFIToConsVoucher.getToCompanyCodeID();
		String fromCompanyCode=manualFIToConsVoucher.getFromCompanyCode();
		String endCompanyCode=manualFIToConsVoucher.getEndCompanyCode();	
		if(toCompanyCodeID>0){
			if(fromCompanyCodeID>0){
				queryVoucherSql.append(" And CompanyCodeID in ( Select OID From BK_CompanyCode Where Code>=").appendPara(fromCompanyCode)
				.append(" And Code<=").appendPara(endCompanyCode).append(")");
			}else{
				queryVoucherSql.append(" And CompanyCodeID in ( Select OID From BK_CompanyCode Where Code<=").appendPara(endCompanyCode).append(")");
			}
		}else{
			if(fromCompanyCodeID > 0) queryVoucherSql.append(" And CompanyCodeID = ").appendPara(fromCompanyCodeID);
		}	
		return queryVoucherSql;
	}
	/**
	 * Same three-way rule on FiscalYear: both bounds give a closed range, the upper alone an upper
	 * limit, and the lower alone an exact year.
	 */
	private SqlString queryFiscalYear(BC_ManualFIToConsVoucher manualFIToConsVoucher,SqlString queryVoucherSql)throws Throwable{
		Long fromFiscalYear=TypeConvertor.toLong(manualFIToConsVoucher.getFromFiscalYear());
		Long toFiscalYear=TypeConvertor.toLong(manualFIToConsVoucher.getToFiscalYear());
		if(toFiscalYear>0){
			if(fromFiscalYear>0){
				queryVoucherSql.append(" And FiscalYear >= ").appendPara(fromFiscalYear)
				.append(" And FiscalYear <= ").appendPara(toFiscalYear);
			}else{
				queryVoucherSql.append(" And FiscalYear <= ").appendPara(toFiscalYear);
			}
		}else{
			if(fromFiscalYear>0)queryVoucherSql.append(" And FiscalYear = ").appendPara(fromFiscalYear);
		}
		return queryVoucherSql;
	}
	/**
	 * From 3 to 0 selects period 3 only; from 0 to 6 selects periods up to 6; from 3 to 6 selects
	 * periods 3 through 6.
	 */
	private SqlString queryFiscalPeriod(BC_ManualFIToConsVoucher manualFIToConsVoucher,SqlString queryVoucherSql)throws Throwable{
		Long fromFiscalPeriod=TypeConvertor.toLong(manualFIToConsVoucher.getFromFiscalPeriod());
		Long toFiscalPeriod=TypeConvertor.toLong(manualFIToConsVoucher.getToFiscalPeriod());
		if(toFiscalPeriod>0){
			if(fromFiscalPeriod>0){
				queryVoucherSql.append(" And FiscalPeriod >= ").appendPara(fromFiscalPeriod)
				.append(" And FiscalPeriod <= ").appendPara(toFiscalPeriod);
			}else{
				queryVoucherSql.append(" And FiscalPeriod <= ").appendPara(toFiscalPeriod);
			}
		}else{
			if(fromFiscalPeriod>0)queryVoucherSql.append(" And FiscalPeriod = ").appendPara(fromFiscalPeriod);
		}
		return queryVoucherSql;
	}
	/**
	 * Blank or null strings count as unset, and document numbers are compared as strings.
	 */
	private SqlString queryDocumentNumber(BC_ManualFIToConsVoucher manualFIToConsVoucher,SqlString queryVoucherSql)throws Throwable{
		String fromDocumentNumber=manualFIToConsVoucher.getFromDocumentNumber();
		String toDocumentNumber=manualFIToConsVoucher.getToDocumentNumber();
		if(!StringUtil.isBlankOrNull(toDocumentNumber)){
			if(!StringUtil.isBlankOrNull(fromDocumentNumber)){
				queryVoucherSql.append(" And DocumentNumber >= ").appendPara(fromDocumentNumber)
				.append(" And DocumentNumber <= ").appendPara(toDocumentNumber);
			}else{
				queryVoucherSql.append(" And DocumentNumber <= ").appendPara(toDocumentNumber);
			}
		}else{
			if(!StringUtil.isBlankOrNull(fromDocumentNumber))queryVoucherSql.append(" And DocumentNumber = ").appendPara(fromDocumentNumber);
		}
		return queryVoucherSql;
	}
	/**
	 * Dates are compared as stored numeric values, following the same three-way rule.
	 */
	private SqlString queryDocumentDate(BC_ManualFIToConsVoucher manualFIToConsVoucher,SqlString queryVoucherSql)throws Throwable{
		Long fromDocumentDate=manualFIToConsVoucher.getFromDocumentDate();
		Long toDocumentDate=manualFIToConsVoucher.getToDocumentDate();
		if(toDocumentDate>0){
			if(fromDocumentDate>0){
				queryVoucherSql.append(" And DocumentDate >= ").appendPara(fromDocumentDate)
				.append(" And DocumentDate <= ").appendPara(toDocumentDate);
			}else{
				queryVoucherSql.append(" And DocumentDate <= ").appendPara(toDocumentDate);
			}
		}else{
			if(fromDocumentDate>0)queryVoucherSql.append(" And DocumentDate = ").appendPara(fromDocumentDate);
		}
		return queryVoucherSql;
	}
	/**
	 * Same rule on PostingDate.
	 */
	private SqlString queryPostingDate(BC_ManualFIToConsVoucher manualFIToConsVoucher,SqlString queryVoucherSql)throws Throwable{
		Long fromPostingDate=manualFIToConsVoucher.getFromPostingDate();
		Long toPostingDate=manualFIToConsVoucher.getToPostingDate();
		if(toPostingDate>0){
			if(fromPostingDate>0){
				queryVoucherSql.append(" And PostingDate >= ").appendPara(fromPostingDate)
				.append(" And PostingDate <= ").appendPara(toPostingDate);
			}else{
				queryVoucherSql.append(" And PostingDate <= ").appendPara(toPostingDate);
			}
		}else{
			if(fromPostingDate>0)queryVoucherSql.append(" And PostingDate = ").appendPara(fromPostingDate);
		}
		return queryVoucherSql;
	}
	/**
	 * Same rule on CreateTime, with the form's create dates as bounds.
	 */
	private SqlString queryCreateTime(BC_ManualFIToConsVoucher manualFIToConsVoucher,SqlString queryVoucherSql)throws Throwable{
		Long fromCreateDate=manualFIToConsVoucher.getFromCreateDate();
		Long toCreateDate=manualFIToConsVoucher.getToCreateDate();
		if(toCreateDate>0){
			if(fromCreateDate>0){
				queryVoucherSql.append(" And CreateTime >= ").appendPara(fromCreateDate)
				.append(" And CreateTime <=").appendPara(toCreateDate);
			}else{
				queryVoucherSql.append(" And CreateTime <= ").appendPara(toCreateDate);
			}
		}else{
			if(fromCreateDate>0)queryVoucherSql.append(" And CreateTime = ").appendPara(fromCreateDate);
		}
		return queryVoucherSql;
	}
	/**
	 * Deletes consolidation vouchers with post level _ that match the delete form, or only lists
	 * them on a test run, and shows the log in a new tab. Candidate OIDs come from a subquery
	 * built by the range helpers, wrapped in an outer select of full heads.
	 */
	public void deleteConsVoucher() throws Throwable {
		BC_DeleteVoucher deleteVoucher = BC_DeleteVoucher.parseDocument(this.getDocument());
		int isTestRun=deleteVoucher.getIsTestRun();
		BC_VoucherDelete voucherDelete= newBillEntity(BC_VoucherDelete.class);
		SqlString deleteVoucherHeadSql = new SqlString();		
		deleteVoucherHeadSql.append("Select * FROM ").append(EBC_VoucherHead.EBC_VoucherHead).append(" Where ").append(EBC_VoucherHead.OID).append(" IN ");
		SqlString deleteVoucherSql = new SqlString();
		deleteVoucherSql.append("(");
		// Only post level _ vouchers are candidates; each helper below narrows them by one field.
		deleteVoucherSql.append("Select OID FROM ").append(EBC_VoucherHead.EBC_VoucherHead).append(" Where ").append(EBC_VoucherHead.PostLevel).append("=").appendPara("_");
		deleteVoucherSql=queryDimension_Delete(deleteVoucher,deleteVoucherSql);
		deleteVoucherSql=queryConsUnit_Delete(deleteVoucher,deleteVoucherSql);		
		deleteVoucherSql=queryDocumentNumber_Delete(deleteVoucher,deleteVoucherSql);
		deleteVoucherSql=queryLedger_Delete(deleteVoucher,deleteVoucherSql);
		deleteVoucherSql=queryCompany_Delete(deleteVoucher,deleteVoucherSql);
		deleteVoucherSql=queryOrigCompanyCode_Delete(deleteVoucher,deleteVoucherSql);
		deleteVoucherSql=queryVersion_Delete(deleteVoucher,deleteVoucherSql);
		deleteVoucherSql=queryFiscalYear_Delete(deleteVoucher,deleteVoucherSql);
		deleteVoucherSql=queryFiscalPeriod_Delete(deleteVoucher,deleteVoucherSql);
		deleteVoucherSql.append(")");
		deleteVoucherHeadSql.append(deleteVoucherSql);		
		
		DataTable voucherHeadTable=getMidContext().getResultSet(deleteVoucherHeadSql);	
		deleteVoucherAndRelationalTable(voucherHeadTable,voucherDelete,isTestRun);
		voucherDeleteToNewTab(voucherDelete);
	}
	/**
	 * Opens the deletion log in a new tab; the log entity is not saved here.
	 */
	private void voucherDeleteToNewTab(BC_VoucherDelete voucherDelete) throws Throwable {
		RichDocument doc = voucherDelete.document;
		JSONObject jsonObject = new JSONObject();
		Paras paras = new Paras();
		
		jsonObject.put("formKey", BC_VoucherDelete.BC_VoucherDelete);
		jsonObject.put("doc", doc.toJSON());
		jsonObject.put("para", paras.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow",jsonObject));
	}
	/**
	 * Deletes one consolidation voucher and its integration relation rows. With bNewContext the
	 * work runs in a child context that is committed on success; on failure it is rolled back and
	 * the throwable is rethrown.
	 */
	public void deleteVoucherByID(Long voucherID,boolean bNewContext) throws Throwable
	{
		RichDocumentContext  newSubMidContext=null;
		EntityContextAction  entityContext=null; 
		try
		{
			if (bNewContext) {
			    newSubMidContext = this.getMidContext().newMidContext();
				newSubMidContext.setDocument(this.getMidContext().getDocument());
				entityContext = new EntityContextAction(newSubMidContext);
			}
			else
			{
				newSubMidContext = this.getMidContext();
				entityContext=this;
			}
			BC_Voucher bc_Voucher = BC_Voucher.load(newSubMidContext, voucherID);
			// Only GenType 0 vouchers get these checks. A reversal document is refused with
			// BC_VOUCHER018, and a reversed voucher first loses its reversal voucher and that
			// voucher's relation rows.
			if (bc_Voucher.getGenType() == 0) {
				if (bc_Voucher.getIsReversalDocument() == 1) {
					
					MessageFacade.throwException("BC_VOUCHER018");
				}
				if (bc_Voucher.getIsReversed() == 1) {
					Long reversalbillID = bc_Voucher.getReversalDocumentSOID();
					BC_Voucher  reversalVoucher = BC_Voucher.load(newSubMidContext, reversalbillID);
					entityContext.delete(reversalVoucher);
					EFI_IntegrationRelation.loader(newSubMidContext).SrcFormKey("FI_Voucher").TargetFormKey("BC_Voucher").TargetSOID(reversalbillID).delete();
				}
			}
			entityContext.delete(bc_Voucher);
			EFI_IntegrationRelation.loader(newSubMidContext).SrcFormKey("FI_Voucher").TargetFormKey("BC_Voucher").TargetSOID(voucherID).delete();
			if (bNewContext) {
				newSubMidContext.commit();
			  }
		}
	    catch (Throwable e) {
			   if (bNewContext) {
 			     if (newSubMidContext != null) 
 		              newSubMidContext.rollback();
			   }
		       throw e;
		   }
		  finally{
			  if(bNewContext){
				  if (newSubMidContext != null)
				  {
					  newSubMidContext.close();
				  }
			  }
		  }
		
	}
	/**
	 * Writes one log line per distinct head OID. A test run (isTestRun 1) only marks each voucher
	 * as deletable. Otherwise each voucher is deleted in its own child context, so one failure
	 * leaves the others deleted and its message is logged on its line.
	 */
	private void deleteVoucherAndRelationalTable(DataTable voucherHeadTable,BC_VoucherDelete voucherDelete,int isTestRun)throws Throwable{
		voucherDelete.setDisposeType(isTestRun);
		List<Long> deleHeadList=new ArrayList<Long>();
		for(int headIndex=0;headIndex<voucherHeadTable.size();headIndex++){
			Long deleteHeadOID=voucherHeadTable.getLong(headIndex,"OID");
			// Skips repeated OIDs, so a voucher is neither logged nor deleted twice.
			if(!deleHeadList.contains(deleteHeadOID)){
				deleHeadList.add(deleteHeadOID);
				EBC_VoucherDeleteDtl newEBC_VoucherDeleteDtl=voucherDelete.newEBC_VoucherDeleteDtl();
				String consDocumentNumber=voucherHeadTable.getString(headIndex,"DocumentNumber");
				newEBC_VoucherDeleteDtl.setBCVoucherDocNo(consDocumentNumber);
				if(isTestRun==1){
					newEBC_VoucherDeleteDtl.setMessage(ERPStringUtil.formatMessage(getEnv(), "可以删除合并凭证"));
				}else{
					try {
						deleteVoucherByID(deleteHeadOID,true);						
					}catch(Exception e) {
						newEBC_VoucherDeleteDtl.setMessage(e.toString());
					}
					// A line with no error message after the delete is marked as deleted.
					if(ERPStringUtil.isBlankOrNull(newEBC_VoucherDeleteDtl.getMessage())){
						newEBC_VoucherDeleteDtl.setMessage(ERPStringUtil.formatMessage(getEnv(), "合并凭证已删除"));
					}
				}
			}
		}
	}
	/**
	 * Both IDs set gives a code range on EBC_Dimension; the upper alone gives codes up to the end
	 * code; the lower alone gives an equal DimensionID.
	 */
	private SqlString queryDimension_Delete(BC_DeleteVoucher deleteVoucher,SqlString deleteVoucherSql)throws Throwable{
		Long fromDimensionID=deleteVoucher.getFromDimensionID();
		Long toDimensionID=deleteVoucher.getToDimensionID();
		String fromDimensionCode=deleteVoucher.getFromDimensionCode();
		String endDimensionCode=deleteVoucher.getToDimensionCode();
		if(toDimensionID>0){
			if(fromDimensionID>0){
				deleteVoucherSql.append(" And DimensionID in ( Select OID From EBC_Dimension Where Code>=").appendPara(fromDimensionCode)
				.append(" And Code<=").appendPara(endDimensionCode).append(")");
			}else{
				deleteVoucherSql.append(" And DimensionID in ( Select OID From EBC_Dimension Where Code<=").appendPara(endDimensionCode).append(")");
			}
		}else{
			if(fromDimensionID>0) deleteVoucherSql.append(" And DimensionID = ").appendPara(fromDimensionID);
		}
		return deleteVoucherSql;
	}
	/**
	 * A voucher matches when any of its detail lines belongs to a unit in the range.
	 */
	private SqlString queryConsUnit_Delete(BC_DeleteVoucher deleteVoucher,SqlString deleteVoucherSql)throws Throwable{
		Long fromConsUnitID=deleteVoucher.getFromConsUnitID();
		Long toConsUnitID=deleteVoucher.getToConsUnitID();
		String fromConsUnitCode=deleteVoucher.getFromConsUnitCode();
		String endConsUnitCode=deleteVoucher.getToConsUnitCode();
		if(toConsUnitID>0){
			if(fromConsUnitID>0){
				deleteVoucherSql.append(" And OID in ( Select SOID From EBC_VoucherDtl Where ConsUnitID in ( Select OID From EBC_ConsUnit Where Code>=")
				.appendPara(fromConsUnitCode).append(" And Code<=")
				.appendPara(endConsUnitCode).append("))");
			}else{
				deleteVoucherSql.append(" And OID in(Select SOID From EBC_VoucherDtl Where ConsUnitID in(Select OID From EBC_ConsUnit Where Code<=")
				.appendPara(endConsUnitCode).append("))");
			}
		}else{
			if(fromConsUnitID>0)deleteVoucherSql.append(" And OID in ( Select SOID From EBC_VoucherDtl Where ConsUnitID = ")
			.appendPara(fromConsUnitID).append(")");
		}
		return deleteVoucherSql;
	}
	/**
	 * Blank values count as unset. Both bounds give a range on the head's document number, the
	 * upper alone an upper limit, and the lower alone an exact number.
	 */
	private SqlString queryDocumentNumber_Delete(BC_DeleteVoucher deleteVoucher,SqlString deleteVoucherSql)throws Throwable{
		String fromDocumentNumber=deleteVoucher.getFromDocumentNumber();
		String toDocumentNumber=deleteVoucher.getToDocumentNumber();
		if(!ERPStringUtil.isBlankOrStrNull(toDocumentNumber)){
			if(!ERPStringUtil.isBlankOrStrNull(fromDocumentNumber)){
				deleteVoucherSql.append(" And DocumentNumber>=").appendPara(fromDocumentNumber)
				.append(" And DocumentNumber<=").appendPara(toDocumentNumber);
			}else{
				deleteVoucherSql.append(" And DocumentNumber<=").appendPara(toDocumentNumber);
			}
		}else{
			if(!ERPStringUtil.isBlankOrStrNull(fromDocumentNumber)) deleteVoucherSql.append(" And DocumentNumber=").appendPara(fromDocumentNumber);
		}
		return deleteVoucherSql;
	}
	/**
	 * Same pattern on LedgerID, with ledger codes for the range.
	 */
	private SqlString queryLedger_Delete(BC_DeleteVoucher deleteVoucher,SqlString deleteVoucherSql)throws Throwable{
		Long fromLedgerID=deleteVoucher.getFromLedgerID();
		Long toLedgerID=deleteVoucher.getToLedgerID();
		String fromLedgerCode=deleteVoucher.getFromLedgerCode();
		String endLedgerCode=deleteVoucher.getToLedgerCode();
		if(toLedgerID>0){
			if(fromLedgerID>0){
				deleteVoucherSql.append(" And LedgerID in ( Select OID From EBC_Ledger Where Code>=").appendPara(fromLedgerCode)
				.append(" And Code<=").appendPara(endLedgerCode).append(")");
			}else{
				deleteVoucherSql.append(" And LedgerID in ( Select OID From EBC_Ledger Where Code<=").appendPara(endLedgerCode).append(")");
			}
		}else{
			if(fromLedgerID>0)deleteVoucherSql.append(" And LedgerID = ").appendPara(fromLedgerID);
		}
		return deleteVoucherSql;
	}
	/**
	 * Matches through the detail lines' CompanyID, comparing against codes in EFI_company.
	 */
	private SqlString queryCompany_Delete(BC_DeleteVoucher deleteVoucher,SqlString deleteVoucherSql)throws Throwable{
		Long fromCompanyID=deleteVoucher.getFromCompanyID();
		Long toCompanyID=deleteVoucher.getToCompanyID();
		String fromCompanyCode=deleteVoucher.getFromCompanyCode();
		String endCompanyCode=deleteVoucher.getToCompanyCode();		
		if(toCompanyID>0){
			if(fromCompanyID>0){
				deleteVoucherSql.append(" And OID in ( Select SOID From EBC_VoucherDtl Where CompanyID in ( Select OID From EFI_company Where Code>=")
				.appendPara(fromCompanyCode).append(" And Code<=")
				.appendPara(endCompanyCode).append("))");
			}else{
				deleteVoucherSql.append(" And OID in ( Select SOID From EBC_VoucherDtl Where CompanyID in ( Select OID From EFI_company Where Code<=")
				.appendPara(endCompanyCode).append("))");
			}
		}else{
			if(fromCompanyID>0)deleteVoucherSql.append(" And OID in ( Select SOID From EBC_VoucherDtl Where CompanyID = ")
			.appendPara(fromCompanyID).append(")");
		}
		return deleteVoucherSql;
	}
	/**
	 * Matches through the detail lines' OriginalCompanyCodeID, comparing against company code
	 * codes.
	 */
	private SqlString queryOrigCompanyCode_Delete(BC_DeleteVoucher deleteVoucher,SqlString deleteVoucherSql)throws Throwable{
		Long fromCompanyCodeID=deleteVoucher.getFromCompanyCodeID();
		Long toCompanyCodeID=deleteVoucher.getToCompanyCodeID();
		String fromCompanyCodeCode=deleteVoucher.getFromCompanyCodeCode();
		String endCompanyCodeCode=deleteVoucher.getToCompanyCodeCode();
		if(toCompanyCodeID>0){
			if(fromCompanyCodeID>0){
				deleteVoucherSql.append(" And OID in ( Select SOID From EBC_VoucherDtl Where OriginalCompanyCodeID in ( Select OID From BK_CompanyCode Where Code>=")
				.appendPara(fromCompanyCodeCode).append(" And Code<=")
				.appendPara(endCompanyCodeCode).append("))");
			}else{
				deleteVoucherSql.append(" And OID in ( Select SOID From EBC_VoucherDtl Where OriginalCompanyCodeID in ( Select OID From BK_CompanyCode Where Code<=")
				.appendPara(endCompanyCodeCode).append("))");
			}
		}else{
			if(fromCompanyCodeID>0)deleteVoucherSql.append(" And OID in ( Select SOID From EBC_VoucherDtl Where OriginalCompanyCodeID = ")
			.appendPara(fromCompanyCodeID).append(")");
		}
		return deleteVoucherSql;
	}
	/**
	 * Same pattern on VersionID, with version codes for the range.
	 */
	private SqlString queryVersion_Delete(BC_DeleteVoucher deleteVoucher,SqlString deleteVoucherSql)throws Throwable{
		Long fromVersionID=deleteVoucher.getFromVersionID();
		Long toVersionID=deleteVoucher.getToVersionID();
		String fromVersionCode=deleteVoucher.getFromVersionCode();
		String endVersionCode=deleteVoucher.getToVersionCode();
		if(toVersionID>0){
			if(fromVersionID>0){
				deleteVoucherSql.append(" And VersionID in ( Select OID From EBC_Version Where Code>=").appendPara(fromVersionCode)
				.append(" And Code<=").appendPara(endVersionCode).append(")");
			}else{
				deleteVoucherSql.append(" And VersionID in ( Select OID From EBC_Version Where Code<=").appendPara(endVersionCode).append(")");
			}
		}else{
			if(fromVersionID>0)deleteVoucherSql.append(" And VersionID = ").appendPara(fromVersionID);
		}
		return deleteVoucherSql;
	}
	/**
	 * Unlike the generation query, a lower bound alone here means that year and later, not that
	 * year only.
	 */
	private SqlString queryFiscalYear_Delete(BC_DeleteVoucher deleteVoucher,SqlString deleteVoucherSql)throws Throwable{
		Long fromFiscalYear=TypeConvertor.toLong(deleteVoucher.getFromFiscalYear());
		Long toFiscalYear=TypeConvertor.toLong(deleteVoucher.getToFiscalYear());
		if(toFiscalYear>0){
			if(fromFiscalYear>0){
				deleteVoucherSql.append(" And FiscalYear >= ").appendPara(fromFiscalYear)
				.append(" And FiscalYear <= ").appendPara(toFiscalYear);
			}else{
				deleteVoucherSql.append(" And FiscalYear <= ").appendPara(toFiscalYear);
			}
		}else{
			if(fromFiscalYear>0)deleteVoucherSql.append(" And FiscalYear >= ").appendPara(fromFiscalYear);
		}
		return deleteVoucherSql;
	}
	/**
	 * As with years, a lower period alone means that period and later.
	 */
	private SqlString queryFiscalPeriod_Delete(BC_DeleteVoucher deleteVoucher,SqlString deleteVoucherSql)throws Throwable{
		Long fromFiscalPeriod=TypeConvertor.toLong(deleteVoucher.getFromFiscalPeriod());
		Long toFiscalPeriod=TypeConvertor.toLong(deleteVoucher.getToFiscalPeriod());
		if(toFiscalPeriod>0){
			if(fromFiscalPeriod>0){
				deleteVoucherSql.append(" And FiscalPeriod >= ").appendPara(fromFiscalPeriod)
				.append(" And FiscalPeriod <= ").appendPara(toFiscalPeriod);
			}else{
				deleteVoucherSql.append(" And FiscalPeriod <= ").appendPara(toFiscalPeriod);
			}
		}else{
			if(fromFiscalPeriod>0)deleteVoucherSql.append(" And FiscalPeriod >= ").appendPara(fromFiscalPeriod);
		}
		return deleteVoucherSql;
	}
	/**
	 * Checks a manually entered voucher. Its voucher type must be set and allow manual posting,
	 * and must not post only the transaction currency. The post level then decides which task lock
	 * check applies to the voucher's units or group.
	 */
	public void manualConsVoucherCheck()throws Throwable{
		BC_Voucher bcVoucher = BC_Voucher.parseDocument(this.getDocument());
		Long voucherTypeID=bcVoucher.getVoucherTypeID();
		if(voucherTypeID<=0){
			MessageFacade.throwException("BC_VOUCHER019");
		}
		EBC_VoucherType voucherType=EBC_VoucherType.load(this.getMidContext(), voucherTypeID);
		int manualPost=voucherType.getIsManualPost();
		if(manualPost==0){
			MessageFacade.throwException("BC_VOUCHER020");
		}
		int isPostTransCry =  voucherType.getIsPostTransCry();
	    int isPostLocalCry = voucherType.getIsPostLocalCry();
	    int isPostGroupCry = voucherType.getIsPostGroupCry();
		if(isPostTransCry == 1 && isPostLocalCry == 0 && isPostGroupCry == 0){//不同币种
			 MessageFacade.throwException("BC_VOUCHER021");
		}
		String postLevel=voucherType.getPostLevel();
		BCTaskFormula bcTaskFormula=new BCTaskFormula(this._context);
		Long  taskID;
		Long  consUnitID;
		// Distinct units of the detail lines, each mapped to the code from its first line, for the
		// lock messages.
		Map<Long, String> voucherUnitIDCode = new HashMap<Long, String>();
		List<EBC_VoucherDtl> ebc_voucherDtls = bcVoucher.ebc_voucherDtls();
		for(EBC_VoucherDtl ebc_voucherDtl:ebc_voucherDtls){
			if (!voucherUnitIDCode.containsKey(ebc_voucherDtl.getConsUnitID())) {
				voucherUnitIDCode.put(ebc_voucherDtl.getConsUnitID(), ebc_voucherDtl.getConsUnitCode());
             }
		}
		
		// Post levels are compared as strings. _ is checked first; anything below 20, such as 00
		// or 10, takes the per-unit check; 20 up to below 30 only fetches the task for GenType -1;
		// and 30 checks the voucher's group.
		if(postLevel.equals("_")){//实时录入
		}else if(postLevel.compareTo( "20") < 0){//单体
			// 单体录入检查
			taskID = bcTaskFormula.getTaskPassVoucherType(0, bcVoucher.getDimensionID(), bcVoucher.getVersionID(), bcVoucher.getFiscalYear(), bcVoucher.getFiscalPeriod(), "04", voucherTypeID);
			// Each unit is tested against the task found above, and the first locked unit fails
			// with its code.
			for(Long unitID:voucherUnitIDCode.keySet()){
				consUnitID=unitID;
				boolean consUnitTaskIsLocked = bcTaskFormula.getConsUnitTaskIsLocked(taskID,bcVoucher.getDimensionID(), 
						bcVoucher.getVersionID(), bcVoucher.getAccountChartID(), consUnitID, bcVoucher.getFiscalYear(), bcVoucher.getFiscalPeriod());
						if(consUnitTaskIsLocked){	
							MessageFacade.throwException("BC_VOUCHER022",voucherUnitIDCode.get(unitID));
						}
			}	
		}else if(postLevel.compareTo( "20") >= 0 && postLevel.compareTo( "30")  < 0){
			if(bcVoucher.getGenType()==-1){
				taskID = bcTaskFormula.getTaskPassVoucherType(1, bcVoucher.getDimensionID(), bcVoucher.getVersionID(), bcVoucher.getFiscalYear(), bcVoucher.getFiscalPeriod(), "04", voucherTypeID);
			}
		}else if(postLevel.equals("30")){
			taskID = bcTaskFormula.getTaskPassVoucherType(1, bcVoucher.getDimensionID(), bcVoucher.getVersionID(), bcVoucher.getFiscalYear(), bcVoucher.getFiscalPeriod(), "04", voucherTypeID);
			Long headConsGroupID=bcVoucher.getConsGroupID();
			// Without a group on the head (ID 0 or less), no lock check is made at this level.
			if(headConsGroupID>0){
				boolean consUnitTaskIsLocked = bcTaskFormula.getConsGroupTaskIsLocked(taskID,bcVoucher.getDimensionID(), 
						bcVoucher.getVersionID(), bcVoucher.getAccountChartID(), headConsGroupID, bcVoucher.getFiscalYear(), bcVoucher.getFiscalPeriod());
						if(consUnitTaskIsLocked){		
							MessageFacade.throwException("BC_VOUCHER023");
						}
			}
			
		}
	}
	/**
	 * Validates a voucher before saving. It drops lines whose three amounts are all zero and
	 * checks each remaining line and the cash-flow total. For GenType 0 or less it also checks the
	 * amounts against the voucher type and the unit count its post level needs.
	 */
	public void checkConsVoucherValid() throws Throwable{
		BC_Voucher bcVoucher=BC_Voucher.parseDocument(this.getDocument());
		if (bcVoucher.getGenType() <= 0)
		{
			if (bcVoucher.getVoucherTypeID()<=0)
			{
				MessageFacade.throwException("BC_VOUCHER024");
			}
		}
		BCCommonFormula BC_CommonFormula = new BCCommonFormula(this._context);		
		BigDecimal sumCashMoney=BigDecimal.ZERO;
		List<Long> consUnitIDs=new ArrayList<Long>();
		// Walks the lines from the end, so deleting a zero line does not shift the lines still to
		// be visited.
		for (int i=bcVoucher.ebc_voucherDtls().size()-1;i>=0;i--)
		{
			EBC_VoucherDtl voucherDtl=bcVoucher.ebc_voucherDtls().get(i);
			if (voucherDtl.getMoney().compareTo(BigDecimal.ZERO) !=0||
					voucherDtl.getLocalCryMoney().compareTo(BigDecimal.ZERO) !=0||
					voucherDtl.getGroupCryMoney().compareTo(BigDecimal.ZERO) !=0)
			{
				if (voucherDtl.getConsUnitID()<=0)
				{
					 MessageFacade.throwException("BC_VOUCHER025");
				}
				Long CashItemID=voucherDtl.getCashFlowItemID();
				if (CashItemID>0)
				{
					EFI_CashFlowItem cashItem = EFI_CashFlowItem.load(this.getMidContext(), CashItemID);
					if (cashItem.getItemType() == 1)
			        {
						// The cash total uses local amounts at post level 00 and group amounts
						// otherwise. Only items of type 1 count, and the total must come to zero:
						// lines of 100 and -100 pass, while 100 and -90 fail with 10.
						if ("00".equals(bcVoucher.getPostLevel()))
						{		    		
							sumCashMoney = sumCashMoney.add(voucherDtl.getLocalCryMoney());		 			 	
						}
						else
						{
							sumCashMoney = sumCashMoney.add(voucherDtl.getGroupCryMoney());
						}
			        }
				}
			 
				BC_CommonFormula.checkVoucherDetail(voucherDtl, voucherDtl.getConsUnitID(), bcVoucher.getFiscalYear());
		
				if (!consUnitIDs.contains(voucherDtl.getConsUnitID()))
				{
					consUnitIDs.add(voucherDtl.getConsUnitID());
				}
			}
			else
			{
				bcVoucher.deleteEBC_VoucherDtl(voucherDtl);
			}		
		}
	    if (BigDecimal.ZERO.compareTo(sumCashMoney)!=0)
	    {
 	       MessageFacade.throwException("BC_VOUCHER026",sumCashMoney);
		}    		    		
	   if (bcVoucher.getGenType() <= 0)
	   {
		   EBC_VoucherType voucherType = EBC_VoucherType .load(this.getMidContext(), bcVoucher.getVoucherTypeID());
		   BC_CommonFormula.checkVoucherMoney(bcVoucher, voucherType);		   
		   String postLevel=bcVoucher.getPostLevel();
		   // Post levels 01 and 10 with GenType -1 need exactly one distinct unit.
		   if (postLevel.equals("01") || postLevel.equals("10"))
		   {
			   if (bcVoucher.getGenType() == -1)
			   {
				 if (consUnitIDs == null || consUnitIDs.size() != 1)
				 {
					 MessageFacade.throwException("BC_VOUCHER027");
				 }
			   }	    			    		    			    			    		    			    		   
		   } 
		   else if (postLevel.equals("20") || postLevel.equals("21") || postLevel.equals("23"))
		   {
			   // Post levels 20, 21 and 23 with GenType -1 need exactly two units. Each line's
			   // partner is set to the other unit, and BC_VOUCHER043 is pushed when a line had a
			   // different partner.
			   if (bcVoucher.getGenType() == -1)
			   {
				    if(consUnitIDs == null || consUnitIDs.size() != 2)
	                {
	        	       MessageFacade.throwException("BC_VOUCHER028");
	                }
			
				   for (EBC_VoucherDtl ebc_voucherDtl :bcVoucher.ebc_voucherDtls())
				   {
					    Long consUnitID=ebc_voucherDtl.getConsUnitID();
					    Long PartnerConsUnitID = 0L;
                        for (Long srcConsUnitID : consUnitIDs)
                        {
                            if (!consUnitID.equals(srcConsUnitID))
                                PartnerConsUnitID = srcConsUnitID;
                        }
                        if (!ebc_voucherDtl.getPartnerConsUnitID().equals(PartnerConsUnitID))
                        {
                            MessageFacade.push("BC_VOUCHER043");
                        }
                        ebc_voucherDtl.setPartnerConsUnitID(PartnerConsUnitID);
				   }			   			   	
			   }
		   }
		   else if (postLevel.equals("30") )
		   {
			   // Post level 30 with GenType -1: every unit must belong to the voucher's group in
			   // the structure for its dimension, version, year and period. The first unit outside
			   // it fails with its code and the group code.
			   if (bcVoucher.getGenType() == -1)
			   {			    
				    Long consGroupID = bcVoucher.getConsGroupID();		    
				    ConsUnitFormula unitformula = new ConsUnitFormula(this.getMidContext());
				    ConsGroupNode consgroupnode = unitformula.initConsUnitStruct(bcVoucher.getDimensionID(), bcVoucher.getVersionID(), bcVoucher.getFiscalYear(), bcVoucher.getFiscalPeriod(),consGroupID);
				    for (Long consUnitID : consUnitIDs)
					{
						if (!consgroupnode.isInGroup(consUnitID))
						{    
							String consunitCode = EBC_ConsUnit.load(this.getMidContext(), consUnitID).getUseCode();
							MessageFacade.throwException("BC_VOUCHER029",consunitCode,consgroupnode.useCode);
						}
						
					}			   			    			    			    	
			   }
		   }		   
	   }
	}
	/**
	 * After a manual voucher is saved, sets status 9 on the matching manual task. At post levels
	 * _, 00, 01, 02, 08 and 10 this is done for the voucher's unit; otherwise for its group, or
	 * for the smallest groups containing its two units. Returns early when there are no lines or
	 * no voucher type, or the type is not manually posted.
	 */
	public void updateTask() throws Throwable{	
		
		BC_Voucher bcVoucher=BC_Voucher.parseDocument(this.getDocument());
		BCTaskFormula taskFormula= new BCTaskFormula( this.getMidContext());
		Long taskID = 0L;
		String postLevel=bcVoucher.getPostLevel();
		List<EBC_VoucherDtl> voucherDtls= bcVoucher.ebc_voucherDtls();
		if(CollectionUtils.isEmpty(voucherDtls)) return ;
		if(bcVoucher.getVoucherTypeID() <= 0)return;
		int manualPost=EBC_VoucherType.load(this.getMidContext(), bcVoucher.getVoucherTypeID()).getIsManualPost();
		if(manualPost == 0) return;
		if (postLevel.equals("_") || postLevel.equals("00") || postLevel.equals("01")
				|| postLevel.equals("02") || postLevel.equals("08") || postLevel.equals("10"))
		{
			taskID = taskFormula.getManualTask(0, bcVoucher.getDimensionID(), bcVoucher.getVersionID(), bcVoucher.getFiscalYear(), bcVoucher.getFiscalPeriod(),
					bcVoucher.getVoucherTypeID(), false);
			// The unit is taken from the first line only.
			Long conUnitID=voucherDtls.get(0).getConsUnitID();
			if (taskID > 0)
			{
				taskFormula.updateTaskStatus(0, taskID, bcVoucher.getDimensionID(), bcVoucher.getVersionID(), bcVoucher.getAccountChartID(), 
						bcVoucher.getFiscalYear(), bcVoucher.getFiscalPeriod(), 0,conUnitID,9,"");
			}
		}else{
			taskID = taskFormula.getManualTask(1, bcVoucher.getDimensionID(), bcVoucher.getVersionID(), bcVoucher.getFiscalYear(), bcVoucher.getFiscalPeriod(),
					bcVoucher.getVoucherTypeID(), true);
			// With no group on the head, the task is updated for the smallest groups containing
			// the first two distinct units found on the lines.
			if(bcVoucher.getConsGroupID()<=0l ){
				List<Long> consUnitIDs = new ArrayList<Long>();			
				for (EBC_VoucherDtl ebc_voucherDtl : voucherDtls)
				{
					Long consUnitID = ebc_voucherDtl.getConsUnitID();
					if (!consUnitIDs.contains(consUnitID))
					{
						consUnitIDs.add(consUnitID);
					}
				}
				HierarchyTaskStatusFurmula hierarchyTaskStatusFurmula=new HierarchyTaskStatusFurmula(this,bcVoucher.getDimensionID(), bcVoucher.getVersionID(), bcVoucher.getAccountChartID(), 
						bcVoucher.getFiscalYear(), bcVoucher.getFiscalPeriod(),1);
				
				List<Long> consgroupIDs=hierarchyTaskStatusFurmula.getMinConsGroupIDs(consUnitIDs.get(0), consUnitIDs.get(1));
				if(consgroupIDs!=null && consgroupIDs.size()>0){
					Long[] consOrgIDs = new Long[consgroupIDs.size()];
					Integer[] detailstatuss = new Integer[consgroupIDs.size()];
					String[] errMsgs = new String[consgroupIDs.size()];
					
					for(int i=0;i<consgroupIDs.size();i++){
						consOrgIDs[i]=consgroupIDs.get(i);
						detailstatuss[i]=9;
						errMsgs[i]="";
					}
					taskFormula.batchUpdateTaskStatus(1, taskID, bcVoucher.getDimensionID(), bcVoucher.getVersionID(), bcVoucher.getAccountChartID(), 
							bcVoucher.getFiscalYear(), bcVoucher.getFiscalPeriod(),consOrgIDs,detailstatuss,errMsgs);
				}
			}else{
				taskFormula.updateTaskStatus(1, taskID, bcVoucher.getDimensionID(), bcVoucher.getVersionID(), bcVoucher.getAccountChartID(), 
						bcVoucher.getFiscalYear(), bcVoucher.getFiscalPeriod(), 1,bcVoucher.getConsGroupID(),9,"");
			}
			
		}
	}
	/**
	 * Creates the automatic reversal of a voucher when its voucher-type version asks for one: a
	 * copy with negated amounts in the next period, linked both ways to the original. Vouchers
	 * with no type, already reversed, or themselves reversals are skipped.
	 */
	public void autoReverseByVoucherType() throws Throwable {
		BC_Voucher bcVoucher = BC_Voucher.parseDocument(this.getDocument());
		if(bcVoucher.getVoucherTypeID() <= 0) return;
		if(bcVoucher.getIsReversed() == 1 || (bcVoucher.getIsReversalDocument() == 1)) {
			return;
		}
		Long dimensionID=bcVoucher.getDimensionID();
		Long versionID=bcVoucher.getVersionID();
		Long voucherTypeID=bcVoucher.getVoucherTypeID();
		EBC_VoucherType_Version vchVersion = EBC_VoucherType_Version.loader(this.getMidContext()).DimensionID(dimensionID) 
				.VersionID(versionID).SOID(voucherTypeID).load();
		if(vchVersion==null ||vchVersion.getIsAutoReveral() == 0 ){
			return;
		}
		int fiscalYear=bcVoucher.getFiscalYear();
		int fiscalPeriod=bcVoucher.getFiscalPeriod();
		// Period 12 or later rolls into period 1 of the next year, and such vouchers are skipped
		// when the version forbids reversing into the next year. Period 12 of year Y goes to
		// period 1 of Y+1; period 5 goes to period 6.
		if(fiscalPeriod >= 12 && vchVersion.getIsNoAutoRevNextYear() == 1)
		{
			return;
		}
		 BC_Voucher reversalVoucher = cloneBill(bcVoucher,null);
		EBC_VoucherHead reversalVoucherHead=reversalVoucher.ebc_voucherHead();
		// The number is cleared on the copy, and after the save the copy's number is stored on the
		// original.
		reversalVoucherHead.setDocumentNumber(null);
		reversalVoucherHead.setIsReversalDocument(1);
		reversalVoucherHead.setByReversalDocNo(bcVoucher.getDocumentNumber());
		reversalVoucherHead.setByReversalDocumentSOID(bcVoucher.getOID());
		if(fiscalPeriod >= 12)
		{
			reversalVoucherHead.setFiscalYear(fiscalYear+1);
			reversalVoucherHead.setFiscalPeriod(1);
		}
		else 
		{
			reversalVoucherHead.setFiscalYear(fiscalYear);
			reversalVoucherHead.setFiscalPeriod(fiscalPeriod+1);
		}
		for(EBC_VoucherDtl ebc_voucherDtl:reversalVoucher.ebc_voucherDtls()){
			BigDecimal negateTransCryMoney = ebc_voucherDtl.getMoney().negate();
			BigDecimal negateLocalCryMoney = ebc_voucherDtl.getLocalCryMoney().negate();
			BigDecimal negateGroupCryMoney = ebc_voucherDtl.getGroupCryMoney().negate();
			ebc_voucherDtl.setMoney(negateTransCryMoney);
			ebc_voucherDtl.setLocalCryMoney(negateLocalCryMoney);
			ebc_voucherDtl.setGroupCryMoney(negateGroupCryMoney);
		}
		// The reversal is saved first, so its number and OID exist when the original is marked as
		// reversed.
		save(reversalVoucher, "Macro_MidSave_Standard()");
		bcVoucher.setIsReversed(1);
		bcVoucher.setReversalDocNo(reversalVoucher.getDocumentNumber());
		bcVoucher.setReversalDocumentSOID(reversalVoucher.getOID());
		save(bcVoucher);
	}
	// 批量冲销
	public void batchReverse() throws Throwable{
		// Reverses every voucher listed in the query result through reverseOne with the chosen
		// year and period. It records the reversal on each line and then marks the query as
		// reversed.
		BC_ReverseVoucherQuery reverseVoucherQuery = BC_ReverseVoucherQuery.parseEntity(_context);
		int reverseFiscalYear = reverseVoucherQuery.getReverseFiscalYear();		//[冲销年度]
		int reverseFiscalPeriod = reverseVoucherQuery.getReverseFiscalPeriod();	//[冲销期间]
		// Load当前分录
    	for(EBC_ReverseVoucherRst dtl : reverseVoucherQuery.ebc_reverseVoucherRsts()) {
    		// 冲销凭证
    		BC_Voucher reverseVoucher = reverseOne(dtl.getVoucherSOID(), reverseFiscalYear, reverseFiscalPeriod);
    		dtl.setReversalVoucherSOID(reverseVoucher.getOID());
    		dtl.setReversalDocNo(reverseVoucher.getDocumentNumber());
    	}
    	reverseVoucherQuery.setIsReversed(1);
	}
	/**
	 * Reverses one voucher, found by document number, into the user's consolidation year and
	 * period. The reversal's number is handed back through the LastDocumentNumber parameter.
	 */
	public void singleReverse() throws Throwable
	{
		BC_IndividualReverseDocument individualReverseDocument = BC_IndividualReverseDocument.parseDocument(this.getDocument());//单独冲销维护参数
		BC_Voucher voucher = this.getVoucher(individualReverseDocument.getDocumentNumber());	//获取合并凭证
	    
		UserSettingFormula userSettingFormula = new UserSettingFormula(this._context);
		// 冲销凭证
		BC_Voucher reversalVoucher = this.reverseOne(voucher.getOID(), userSettingFormula.getUserSettingConsYear(), userSettingFormula.getUserSettingConsPeriod());
		this.getMidContext().setPara("LastDocumentNumber", reversalVoucher.getDocumentNumber());		
	}
	/**
	 * A blank number fails with BC_VOUCHER030 and an unknown number with BC_VOUCHER031.
	 */
	private BC_Voucher getVoucher(String documentNumber) throws Throwable
	{
		if(ERPStringUtil.isBlankOrStrNull(documentNumber)){
       	 MessageFacade.throwException("BC_VOUCHER030");
        }
		BC_Voucher voucher = BC_Voucher.loader(this.getMidContext()).DocumentNumber(documentNumber).load();
		if(voucher ==null ){
			MessageFacade.throwException("BC_VOUCHER031",documentNumber);
		}
		return voucher;
		
	}
	// [查冲销凭证]
	public void queryReverseBCVocuher() throws Throwable {
		// 1.保存查询条件
		Cond_BC_ReverseVoucherQuery cond = Cond_BC_ReverseVoucherQuery.parseEntity(_context);
		// Lists vouchers that are not reversed, have GenType -1 and match the condition form. They
		// open in a new reversal-query form carrying the chosen reversal year and period.
		Long dimensionID = cond.getDimensionID();
		Long consGroupID = cond.getConsGroupID();
		String consUnitID = cond.getConsUnitID();
		String PartnerConsUnitID = cond.getPartnerConsUnitID();
		String investedUnitID = cond.getInvestedConsUnitID();
		Long versionID = cond.getVersionID();
		int fiscalYear = cond.getFiscalYear();
		int fiscalPeriod = cond.getFiscalPeriod();
		int reverseFiscalYear = cond.getReverseFiscalYear();		//[冲销年度]
		int reverseFiscalPeriod = cond.getReverseFiscalPeriod();	//[冲销期间]
		Long accountChartID = cond.getAccountChartID();
		String fsItemID = cond.getFSItemID();
		String voucherTypeID = cond.getVoucherTypeID();
		String fromDocumentNumber = cond.getFromDocumentNumber();
		String toDocumentNumber = cond.getToDocumentNumber();
		int isnoReversedVoucher = cond.getIsNoReversedVoucher();	//[不包含已冲销]

		// distinct is needed because the join yields one row per detail line. Line-level filters
		// such as ConsUnitID or FSItemID then select heads having any matching line.
		SqlString sql = new SqlString()
				.append("select distinct h.* from ").append(EBC_VoucherHead.EBC_VoucherHead).append(" h left join ")
				.append(EBC_VoucherDtl.EBC_VoucherDtl).append(" d on h.SOID = d.SOID")
				.append(" where IsReversed = ").appendPara(0)
				.append(" and GenType = ").appendPara(-1)
				.append(" and DimensionID = ").appendPara(dimensionID)
				.append(" and VersionID = ").appendPara(versionID)
				.append(" and FiscalYear = ").appendPara(fiscalYear)
				.append(" and FiscalPeriod = ").appendPara(fiscalPeriod);
		BCCommonFormula bcCommonFormula=new BCCommonFormula(_context);
		List<Long> consUnitFromGroup = bcCommonFormula.getConsUnitFromGroup(versionID, dimensionID, consGroupID, fiscalYear, fiscalPeriod);
		// An empty group list gets -1, so the IN list is never empty.
		if(consUnitFromGroup.size()==0){
			consUnitFromGroup.add(-1L);
		}
		sql.append(" and ConsUnitID in (").append(SqlStringUtil.genMultiParameters(StringUtil.join(consUnitFromGroup.toArray(), ","))).append(")");
		// Multi-value filters are applied only when their string holds more than one character.
		if (consUnitID.length() > 1) {
			sql.append(" and ConsUnitID in (").append(SqlStringUtil.genMultiParameters(consUnitID)).append(")");
		}
		if (PartnerConsUnitID.length() > 1) {
			sql.append(" and PartnerConsUnitID in (").append(SqlStringUtil.genMultiParameters(PartnerConsUnitID)).append(")");
		}
		if (investedUnitID.length() > 1) {
			sql.append(" and h.InvestedConsUnitID in (").append(SqlStringUtil.genMultiParameters(investedUnitID)).append(")");
		}
		if (accountChartID > 0) {
			sql.append(" and AccountChartID = ").appendPara(accountChartID);
		}
		if (fsItemID.length() > 1) {
			sql.append(" and FSItemID in (").append(SqlStringUtil.genMultiParameters(fsItemID)).append(")");
		}
		if (voucherTypeID.length() > 1) {
			sql.append(" and h.VoucherTypeID in (").append(SqlStringUtil.genMultiParameters(voucherTypeID)).append(")");
		}
		// When only one document-number bound is given, the other takes its value, so B with an
		// empty upper bound selects B only.
		if (fromDocumentNumber.length() > 0 || toDocumentNumber.length() > 0) {
			if (fromDocumentNumber.length() == 0) {
				fromDocumentNumber = toDocumentNumber;
			}
			if (toDocumentNumber.length() == 0) {
				toDocumentNumber = fromDocumentNumber;
			}
			sql.append(" and DocumentNumber between ").appendPara(fromDocumentNumber).append(" and ").appendPara(toDocumentNumber);
		}
		if (isnoReversedVoucher == 1) {
			sql.append(" and IsReversalDocument = ").appendPara(0);
		}
		sql.append(" order by DocumentNumber");
		DataTable resultSet = this.getResultSet(sql);
		// No match fails with BC_VOUCHER032, and no form is opened.
		if(resultSet.size()==0){
			MessageFacade.throwException("BC_VOUCHER032");
		}
		// 1.保存查询结果
		BC_ReverseVoucherQuery reverseVoucherQuery = this.newBillEntity(BC_ReverseVoucherQuery.class);
		reverseVoucherQuery.setReverseFiscalYear(reverseFiscalYear);			// 回填冲销会计年度
		reverseVoucherQuery.setReverseFiscalPeriod(reverseFiscalPeriod);			// 回填冲销会计期间
		for (int i = 0;i < resultSet.size(); i++){
			EBC_ReverseVoucherRst dtl = reverseVoucherQuery.newEBC_ReverseVoucherRst();
			dtl.setVoucherSOID(resultSet.getLong(i, "OID"));	 
			dtl.setDocumentNumber(resultSet.getString(i,"DocumentNumber"));
			dtl.setDimensionID(resultSet.getLong(i, "DimensionID"));
			dtl.setVersionID(resultSet.getLong(i,"VersionID"));
			dtl.setAccountChartID(resultSet.getLong(i,"AccountChartID"));
			dtl.setFiscalYear(resultSet.getInt(i,"FiscalYear"));
			dtl.setFiscalPeriod(resultSet.getInt(i,"FiscalPeriod"));
			dtl.setVoucherTypeID(resultSet.getLong(i,"VoucherTypeID"));
		}
		// 2.结果导航至新页签
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("formKey", BC_ReverseVoucherQuery.BC_ReverseVoucherQuery);
		jsonObject.put("doc", reverseVoucherQuery.document.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow",jsonObject));
	}
	// 代码提取，以供复用
	// return	冲销合并凭证
	private BC_Voucher reverseOne(Long voucherID, int reverseFiscalYear, int reverseFiscalPeriod) throws Throwable
	{
		// Reverses one voucher under a write lock on its OID. It checks the voucher, saves a
		// negated copy in the chosen period, then marks the original as reversed with the copy's
		// number and OID. The lock is released in finally whatever happens.
		BusinessLockFormula businessLockFormula = new BusinessLockFormula(this._context);
		BC_Voucher newConsVoucher = null;
	    try 
	    {
	    	// 锁定凭证
	        businessLockFormula.addLock(BC_Voucher.BC_Voucher, BC_Voucher.BC_Voucher, voucherID.toString(), "凭证冲销", "W");
	        
	        // 查找合并凭证
	        BC_Voucher voucher = BC_Voucher.load(this.getMidContext(), voucherID);
    		// 0.Check
	        checkBeforeReverse(voucher, reverseFiscalYear, reverseFiscalPeriod);

    		EBC_VoucherHead voucherHead = voucher.ebc_voucherHead();
    		
    		// 1.Clone
    		newConsVoucher = this.cloneBill(voucher, null);
            EBC_VoucherHead newVoucherHead = newConsVoucher.ebc_voucherHead();
            // Value-change handling stays off on the copy while its head and amounts are
            // rewritten.
            newConsVoucher.setNotRunValueChanged();

    		// 冲销凭证号、本冲销凭证号、被我冲销凭证号、被我冲销凭证的SOID
            newVoucherHead.setDocumentNumber(null);
            newVoucherHead.setIsReversalDocument(1);
            newVoucherHead.setByReversalDocNo(voucherHead.getDocumentNumber());
            newVoucherHead.setByReversalDocumentSOID(voucherHead.getOID());
            // A period of 0 or less keeps the original period. The year is not set here, and
            // checkBeforeReverse accepts only the original year.
            if (reverseFiscalPeriod > 0){
            	newVoucherHead.setFiscalPeriod(reverseFiscalPeriod);
            }
			for(EBC_VoucherDtl ebc_voucherDtl:newConsVoucher.ebc_voucherDtls()){
				// 本位币，交易币
				BigDecimal negateTransCryMoney = ebc_voucherDtl.getMoney().negate();
				BigDecimal negateLocalCryMoney = ebc_voucherDtl.getLocalCryMoney().negate();
				BigDecimal negateGroupCryMoney = ebc_voucherDtl.getGroupCryMoney().negate();
				ebc_voucherDtl.setMoney(negateTransCryMoney);
				ebc_voucherDtl.setLocalCryMoney(negateLocalCryMoney);
				ebc_voucherDtl.setGroupCryMoney(negateGroupCryMoney);
			}
			// Save return voucherSOID
			this.save(newConsVoucher);
			
            // 2.Original doc
            voucherHead.setIsReversed(1);
            // 被冲销凭证号、被冲销凭证的SOID
            voucherHead.setReversalDocNo(newVoucherHead.getDocumentNumber());
            voucherHead.setReversalDocumentSOID(newVoucherHead.getOID());
        	// Save return cloneVoucher
            this.save(voucher);
    		return newConsVoucher;
	    } catch (Exception e) {
			throw e;
		}finally  
		{ 
			businessLockFormula.unLockByLockValue(BC_Voucher.BC_Voucher, voucherID.toString(), "W");
		} 
	}
	/**
	 * Refuses vouchers already reversed and vouchers whose type is not manually posted. A given
	 * year must equal the voucher's year, and a given period must not come before its period; 0
	 * skips either check. For a voucher in period 5, period 4 fails while 5 or 7 passes.
	 */
	private void checkBeforeReverse(BC_Voucher bc_Voucher, int reverseFiscalYear, int reverseFiscalPeriod) throws Throwable{
		if (bc_Voucher.getIsReversed() != 0){
			// 已经被冲销,不能冲销
			MessageFacade.throwException("BC_VOUCHER033");	//不能冲销已经被红冲过的凭证
		}
		EBC_VoucherType voucherType = bc_Voucher.getVoucherType();
    	if (voucherType.getIsManualPost() == 1){
    		// 手动类型
    	} else {
    		// error:不能冲销自动类型凭证
    		MessageFacade.throwException("BC_VOUCHER034");
    	}
		if (reverseFiscalYear > 0){
			// 用户填写了年度
			if (reverseFiscalYear != bc_Voucher.getFiscalYear()){
				MessageFacade.throwException("BC_VOUCHER035");	// 冲销年度和原凭证年度不同
			}
		}
		if (reverseFiscalPeriod > 0){
			// 用户填写了期间
			if(reverseFiscalPeriod < bc_Voucher.getFiscalPeriod()){
				MessageFacade.throwException("BC_VOUCHER036",reverseFiscalPeriod, bc_Voucher.getFiscalPeriod());//冲销期间{1}在被冲销期间{2}之前,不允许。
			}
		}

	}
	//数据流范围
	private DataStreamRange initDataStreamRange(BC_ManualFIToConsVoucher manualFIToConsVoucher)throws Throwable
	{
		  // Turns the form's dimension, chart and version bounds into ID sets. Neither bound means
		  // no limit; the lower bound alone gives just that ID; the upper alone gives just the
		  // upper ID; both give every ID whose code lies between the from and end codes.
		  DataStreamRange dataRange=new DataStreamRange();
		  if (manualFIToConsVoucher!=null)
		  {
			  Long fromDimensionID = manualFIToConsVoucher.getFromDimensionID();
			  Long toDimensionID = manualFIToConsVoucher.getToDimensionID();
			  if (fromDimensionID <= 0 && toDimensionID <= 0)
			  {
				  dataRange.setDimensionRange(false, null);
			  }
			  else
			  {
				   HashMap<Long, Long> hmDim= new HashMap<Long, Long>();
				   if (toDimensionID <= 0)
				   {
					   hmDim.put(fromDimensionID, fromDimensionID);
					   dataRange.setDimensionRange(true, hmDim);
				   }
				   else
				   {
					   if (fromDimensionID > 0)
					   {
		    					String fromDimensionCode = manualFIToConsVoucher.getFromDimensionCode();
		    					String  endDimensionCode = manualFIToConsVoucher.getEndDimensionCode();

		    					// The range is bound by codes rather than IDs, and the codes are
		    					// compared as strings in the query.
		    					SqlString sql = new SqlString()
		    				              .append("Select OID from ").append("EBC_Dimension").append(" Where Code>=").appendPara(fromDimensionCode)
		    				              .append(" and Code<=").appendPara(endDimensionCode);
		    			  DataTable dtDim =  this.getResultSet(sql);
		    			  for (int i=0;i<dtDim.size();i++)
		    			  {
		    				 long dimOID = dtDim.getLong(i,"OID");
		    				 hmDim.put(dimOID, dimOID);
		    			  }
		    			  dataRange.setDimensionRange(true, hmDim);
		    					
					   }else
					   {
						   hmDim.put(toDimensionID, toDimensionID);
						   dataRange.setDimensionRange(true, hmDim);
					   }
				   }
			  }
			  
			  Long fromAccountChartID = manualFIToConsVoucher.getFromAccountChartID();
			  Long toAccountChartID = manualFIToConsVoucher.getToAccountChartID();
			  if (fromAccountChartID <= 0 && toAccountChartID <= 0)
			  {
				  dataRange.setAccChartRange(false, null);
			  }
			  else
			  {
				   HashMap<Long, Long> hmAccChart= new HashMap<Long, Long>();
				   if (toAccountChartID <= 0)
				   {
					   hmAccChart.put(fromAccountChartID, fromAccountChartID);
					   dataRange.setAccChartRange(true, hmAccChart);
				   }
				   else
				   {
					   if (fromAccountChartID > 0)
					   {
	    					String fromAccountChartCode = manualFIToConsVoucher.getFromAccountChartCode();
	    					String  endAccountChartCode = manualFIToConsVoucher.getEndAccountChartCode();

	    					SqlString sql = new SqlString()
	    				              .append("Select OID from ").append("EBC_AccountChart").append(" Where Code>=").appendPara(fromAccountChartCode)
	    				              .append(" and Code<=").appendPara(endAccountChartCode);
	    			    	DataTable dtAccChart =  this.getResultSet(sql);
	    			    	for (int i=0;i<dtAccChart.size();i++)
	    			    	{
	    			    		long accChartOID = dtAccChart.getLong(i,"OID");
	    				 		hmAccChart.put(accChartOID, accChartOID);
	    			    	}
	    			    	dataRange.setAccChartRange(true, hmAccChart);
					   }else
					   {
						   hmAccChart.put(toAccountChartID, toAccountChartID);
						   dataRange.setAccChartRange(true, hmAccChart);
					   }
				   }
			  }
			  
			  Long fromVersionID = manualFIToConsVoucher.getFromVersionID();
			  Long toVersionID = manualFIToConsVoucher.getToVersionID();
			  if (fromVersionID <= 0 && toVersionID <= 0)
			  {
				  dataRange.setVersionRange(false, null);
			  }
			  else
			  {
				  HashMap<Long, Long> hmVersion= new HashMap<Long, Long>();
				  if (toVersionID <= 0)
				  {
					   hmVersion.put(fromVersionID, fromVersionID);
					   dataRange.setVersionRange(true, hmVersion);
				  }
				  else
				  {
					   if (fromVersionID > 0)
					   {
							String fromVersionCode = manualFIToConsVoucher.getFromVersionCode();
							String  endVersionCode = manualFIToConsVoucher.getEndVersionCode();
							  
							SqlString sql = new SqlString()
				              .append("Select OID from ").append("EBC_Version").append(" Where Code>=").appendPara(fromVersionCode)
				              .append(" and Code<=").appendPara(endVersionCode);
					    	DataTable dtAccChart =  this.getResultSet(sql);
					    	for (int i=0;i<dtAccChart.size();i++)
					    	{
					    		long versionOID = dtAccChart.getLong(i,"OID");
					 				hmVersion.put(versionOID, versionOID);
					    	}
					    	dataRange.setVersionRange(true, hmVersion);
					   }else
					   {
					 			hmVersion.put(toVersionID, toVersionID);
					 			dataRange.setVersionRange(true, hmVersion);
					   }
					  
				  }
			  }	  
		  }
		  return dataRange;
	  }
	  /**
	   * ID filters used by generation. Each map is used as a set whose key equals its value, and a
	   * check passes when its kind is unlimited or the ID is in the set.
	   */
	  public class  DataStreamRange 
	  {
		  /**
		   * Flags start false, so a range never configured lets every ID through.
		   */
		  boolean bLimitDimension=false;
		  HashMap<Long, Long> hmDim = null;
		  
		  boolean bLimitVersion=false;
		  HashMap<Long, Long> hmVersion = null;
		  
		  boolean bLimitAccChart=false;
		  HashMap<Long, Long> hmAccChart = null;
		  
		  public void setDimensionRange(boolean isLimitDimension, HashMap<Long, Long> hmDimension)
		  {
			  this.bLimitDimension=isLimitDimension;
			  this.hmDim =hmDimension;
		  }
		  public void setVersionRange(boolean isLimitVersion, HashMap<Long, Long> hmVersion)
		  {
			  this.bLimitVersion=isLimitVersion;
			  this.hmVersion =hmVersion;
		  }
		  public void setAccChartRange(boolean isLimitAccChart, HashMap<Long, Long> hmAccChart)
		  {
			  this.bLimitAccChart=isLimitAccChart;
			  this.hmAccChart =hmAccChart;
		  }
		  public boolean checkDimensionRange(Long dimensionID)
		  {
			  if (bLimitDimension )
			  {
				  // A limit with an empty set, such as a code range matching nothing, rejects
				  // every ID.
				  if (!hmDim.containsKey(dimensionID) )
				  {
					  return false;
				  }
			  }
			  return true;
		  }
		  public boolean checkVersionRange(Long versionID)
		  {
			  if (bLimitVersion )
			  {
				  if (!hmVersion.containsKey(versionID) )
				  {
					  return false;
				  }
			  }
			  return true;
		  }
		  public boolean checkAccChartRange(Long accChartID)
		  {
			  if (bLimitAccChart )
			  {
				  if (!hmAccChart.containsKey(accChartID) )
				  {
					  return false;
				  }
			  }
			  return true;
		  }
		  
	  }
	  
	  /**
	   * Adds two balancing lines to a voucher being entered: one for statement items with use
	   * indicator A or B, and one for C. Each holds the negated sums, so its group nets to zero.
	   * Their characteristics are then filled from the special-items-for-post setup. Runs only for
	   * GenType 0 or less and a voucher class other than A.
	   */
	  public void autoGenerateVoucherDtl() throws Throwable{
		  final RichDocument document = this.getDocument();
		  BC_Voucher bcVoucher = BC_Voucher.parseDocument(document);
		  if(bcVoucher.getGenType() <= 0 )
		  {
			  if(bcVoucher.getVoucherClass().equals("A"))
			  {
				  return;
			  }
		  }else{
			  return;
		  }
		  BigDecimal transCryMoney_BG = BigDecimal.ZERO;	// 交易币
		  BigDecimal localCryMoney_BG = BigDecimal.ZERO;	// 本位币
		  BigDecimal groupCryMoney_BG = BigDecimal.ZERO;	// 集团本位币
		  BigDecimal transCryMoney_ERG = BigDecimal.ZERO;	// 交易币
		  BigDecimal localCryMoney_ERG = BigDecimal.ZERO;	// 本位币
		  BigDecimal groupCryMoney_ERG = BigDecimal.ZERO;	// 集团本位币
		  List<EBC_VoucherDtl> ebc_voucherDtls = bcVoucher.ebc_voucherDtls();
		  for(EBC_VoucherDtl dtl : ebc_voucherDtls){
			  Long fsItemID = dtl.getFSItemID();
			  if(fsItemID > 0l){
				  String useIndicator = EBC_FSItem.load(this.getMidContext(), fsItemID).getUseIndicator();

				  // Lines without a statement item, or with another indicator, are left out of
				  // both sums.
				  if("A".equals(useIndicator)||"B".equals(useIndicator)){
					  transCryMoney_BG = transCryMoney_BG.add(dtl.getMoney());
					  localCryMoney_BG = localCryMoney_BG.add(dtl.getLocalCryMoney());
					  groupCryMoney_BG = groupCryMoney_BG.add(dtl.getGroupCryMoney());
				  }else if("C".equals(useIndicator)){
					  transCryMoney_ERG = transCryMoney_ERG.add(dtl.getMoney());
					  localCryMoney_ERG = localCryMoney_ERG.add(dtl.getLocalCryMoney());
					  groupCryMoney_ERG = groupCryMoney_ERG.add(dtl.getGroupCryMoney());
				  }
			  }
		  }
		  final StringBuffer postLevels = new StringBuffer();
		  postLevels.append("20").append(",");
		  postLevels.append("21").append(",");
		  postLevels.append("22").append(",");
		  postLevels.append("23").append(",");
		  postLevels.append("24").append(",");
		  postLevels.append("30").append(",");
		  // Nothing is added when both group sums are zero and either the post level is a listed
		  // one or both local sums are also zero.
		  if(groupCryMoney_BG.compareTo(BigDecimal.ZERO) == 0 && groupCryMoney_ERG.compareTo(BigDecimal.ZERO) == 0){ 
			  // contains tests the post level as a substring of the comma-joined list
			  // 20,21,22,23,24,30,.
			  if(postLevels.toString().contains(bcVoucher.getPostLevel())){
				  return;
			  }else{
				  if(localCryMoney_BG.compareTo(BigDecimal.ZERO) == 0 && localCryMoney_ERG.compareTo(BigDecimal.ZERO) == 0){
					  return;
				  }
			  }
		  }
		  BCCharacteristicFormula bcCharacteristicFormula = new BCCharacteristicFormula(this.getMidContext());
		  // Both new lines take the first line's unit and that unit's currency for the voucher
		  // year.
		  Long consUnitID = ebc_voucherDtls.get(0).getConsUnitID();
		  Long currencyID = bcCharacteristicFormula.getCurrencyID(consUnitID, bcVoucher.getFiscalYear());	// 合并单元货币
		  EBC_VoucherDtl voucherDtl_BG = bcVoucher.newEBC_VoucherDtl();
		  voucherDtl_BG.setConsUnitID(consUnitID);
		  voucherDtl_BG.setCurrencyID(currencyID);
		  voucherDtl_BG.setPostLevel(bcVoucher.getPostLevel());
		  voucherDtl_BG.setAutoPostIndicator(1);
		  // Negated sums: lines with local amounts 100 and -40 in the A/B group sum to 60, so the
		  // new line carries -60.
		  voucherDtl_BG.setMoney(transCryMoney_BG.negate());
		  voucherDtl_BG.setLocalCryMoney(localCryMoney_BG.negate());
		  voucherDtl_BG.setGroupCryMoney(groupCryMoney_BG.negate());
		  
		  EBC_VoucherDtl voucherDtl_ERG = bcVoucher.newEBC_VoucherDtl();
		  voucherDtl_ERG.setConsUnitID(consUnitID);
		  voucherDtl_ERG.setCurrencyID(currencyID);
		  voucherDtl_ERG.setPostLevel(bcVoucher.getPostLevel());
		  voucherDtl_ERG.setAutoPostIndicator(1);
		  voucherDtl_ERG.setMoney(transCryMoney_ERG.negate());
		  voucherDtl_ERG.setLocalCryMoney(localCryMoney_ERG.negate());
		  voucherDtl_ERG.setGroupCryMoney(groupCryMoney_ERG.negate());
		  
		  //对方科目
		  Long baseVersionID = EBC_Version.load(this.getMidContext(), bcVoucher.getVersionID()).getBaseVersionID();
		  UtilitiesFormula utilitiesFormula = new UtilitiesFormula(this.getMidContext());
		  DataTable speSelItemsForPostDataTable = utilitiesFormula.getSpeSelItemsForPost(bcVoucher.getAccountChartID(), baseVersionID);
		  if(speSelItemsForPostDataTable.isEmpty()){
			 MessageFacade.throwException("BC_VOUCHER037");
		  }
		  // Direction is true unless the local sum is negative, and false makes
		  // setSpeSelItemsForPost prefer credit values.
		  boolean isDirection_BS = true;
		  if(localCryMoney_BG.compareTo(BigDecimal.ZERO)<0){ //借方少+
			  isDirection_BS = false;
		  }
		  boolean isDirection_ERG = true;
		  if(localCryMoney_ERG.compareTo(BigDecimal.ZERO)<0){ //借方多+
			  isDirection_ERG = false;
		  }
		  RichDocument speSelItemsForPost = BC_SpeSelItemsForPost.load(this.getMidContext(), speSelItemsForPostDataTable.getLong(0,"OID")).document;
		  this.setSpeSelItemsForPost(document,voucherDtl_BG.getOID(),speSelItemsForPost,"EBC_SpeSelItemsForPost_BS",isDirection_BS);
		  this.setSpeSelItemsForPost(document,voucherDtl_ERG.getOID(),speSelItemsForPost,"EBC_SpeSelItemsForPost_ERG",isDirection_ERG);
		  // The voucher is parsed again after the direct writes into the document, and both new
		  // lines are then checked by their OIDs.
		  bcVoucher = BC_Voucher.parseDocument(document);
		  BCCommonFormula commonFormula = new BCCommonFormula(this._context);
		  commonFormula.checkVoucherDetail(bcVoucher.ebc_voucherDtl(voucherDtl_BG.getOID()), consUnitID, bcVoucher.getFiscalYear());
		  commonFormula.checkVoucherDetail(bcVoucher.ebc_voucherDtl(voucherDtl_ERG.getOID()), consUnitID, bcVoucher.getFiscalYear());
	  }
	  
	  /**
	   * Writes characteristic values from one setup table onto a detail line. Each row with a
	   * characteristic sets that characteristic's field to its debit value, or to its credit value
	   * when isDirection is false and a credit value exists. Values of 0 are not written.
	   */
	  private void setSpeSelItemsForPost(RichDocument bcVoucher,Long dtlID,RichDocument speSelItemsForPost,String tableKey, boolean isDirection) throws Throwable{
		  DataTable dataTable = speSelItemsForPost.getDataTable(tableKey);
		  if(dataTable.isEmpty()){
				return;
		  }		  
		  dataTable.beforeFirst();
		  while(dataTable.next()){
			  //特征
			  String fieldKey = "";
			  Long characteristicID = dataTable.getLong("CharacteristicID");
			  if(characteristicID <= 0){
				  continue;
			  }
			  fieldKey = EBC_Characteristic.load(this._context, characteristicID).getConsVchFieldKey();
			  //值ID
			  Long valueID = dataTable.getLong("DynDebitValueID");
			  if(!isDirection){
				  Long creditValueID = dataTable.getLong("DynCreditValueID");
				  if(creditValueID > 0){
					  valueID = creditValueID;
				  }
			  }
			  if(valueID > 0){
				  bcVoucher.setValue(fieldKey, dtlID, valueID);
			  }
		  }
	  }
	 /**
	  * Builds a WHERE fragment for the voucher list: GenType other than 2 and, with unit
	  * parameters, only heads having a line in the unit range. With both units the range compares
	  * line unit codes with the units' UseCodes; the lower unit alone matches that unit exactly,
	  * and the upper alone takes codes up to it.
	  */
	 public SqlString getVoucherDocListWhereSql(){
		 Long fromUnitID = TypeConvertor.toLong(this.getMidContext().getPara("FromConsUnitID"));
		 Long toUnitID = TypeConvertor.toLong(this.getMidContext().getPara("ToConsUnitID"));
		 SqlString voucherWhereSql = new SqlString();
		 voucherWhereSql.append(EBC_VoucherHead.GenType).append(" != ").appendPara(2);
		 if(fromUnitID > 0 || toUnitID > 0){
			 voucherWhereSql.append(" AND ").append(EBC_VoucherHead.OID).append(" IN(");
			 if(fromUnitID > 0 && toUnitID <= 0){
				 voucherWhereSql.append(" SELECT SOID FROM ").append(EBC_VoucherDtl.EBC_VoucherDtl)
				 .append(" WHERE ").append(EBC_VoucherDtl.ConsUnitID)
				 .append(" = ").appendPara(fromUnitID);
			 }else if(fromUnitID > 0 && toUnitID > 0){
				 voucherWhereSql.append(" SELECT SOID FROM ").append(EBC_VoucherDtl.EBC_VoucherDtl)
				 .append(" WHERE ");
				 voucherWhereSql.append(EBC_VoucherDtl.ConsUnitCode).append(" >= (")
			                .append(" SELECT ").append(EBC_ConsUnit.UseCode).append(" FROM ").append(EBC_ConsUnit.EBC_ConsUnit)
			                .append(" WHERE ").append(EBC_ConsUnit.OID)
			                .append(" = ").appendPara(fromUnitID).append(")");
				 voucherWhereSql.append(" AND ").append(EBC_VoucherDtl.ConsUnitCode).append(" <= (")
		                	.append(" SELECT ").append(EBC_ConsUnit.UseCode).append(" FROM ").append(EBC_ConsUnit.EBC_ConsUnit)
		                	.append(" WHERE ").append(EBC_ConsUnit.OID)
		                	.append(" = ").appendPara(toUnitID).append(")");
			 }else{
				 voucherWhereSql.append(" SELECT SOID FROM ").append(EBC_VoucherDtl.EBC_VoucherDtl)
				 .append(" WHERE ");
				 voucherWhereSql.append(EBC_VoucherDtl.ConsUnitCode).append(" <= (")
                	.append(" SELECT ").append(EBC_ConsUnit.UseCode).append(" FROM ").append(EBC_ConsUnit.EBC_ConsUnit)
                	.append(" WHERE ").append(EBC_ConsUnit.OID)
                	.append(" = ").appendPara(toUnitID).append(")");
			 }
			 voucherWhereSql.append(")");
		 }
		 return voucherWhereSql;
	 }
}
