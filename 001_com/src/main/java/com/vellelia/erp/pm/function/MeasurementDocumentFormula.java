/*
 * Builds and checks maintenance measurement documents for measuring points, either one at a time
 * or through a collective-entry bill that holds one detail row per reading. makeMeasurement finds
 * or creates the collective bill for a notification or order, and collectiveEntryOfMeasurementDocs
 * opens it in the UI. On save, each unprocessed detail row becomes its own PM_MeasurementDocument.
 * For counter-type points, most methods load the point's unreversed documents and scan them for
 * the latest one, or the one nearest before or after a given time, to fill in previous readings,
 * differences and totals, or to reject readings that are out of order. setMeasurementTime joins a
 * date number with the clock part of a timestamp, and the date and time checks share it.
 */
package com.vellelia.erp.pm.function;

import com.vellelia.erp.billentity.EPM_MeasurementDocument;
import com.vellelia.erp.billentity.EPM_MeasurementDocumentDtl;
import com.vellelia.erp.billentity.EPM_MeasurementDocumentHead;
import com.vellelia.erp.billentity.EPM_MeasuringPoint;
import com.vellelia.erp.billentity.PM_CollectiveEntryOfMeasurementDocs;
import com.vellelia.erp.billentity.PM_CreateMeasurment;
import com.vellelia.erp.billentity.PM_MeasurementDocument;
import com.vellelia.erp.billentity.PM_MeasuringPoint;
import com.vellelia.erp.billentity.PM_Notification;
import com.vellelia.erp.billentity.PM_OrderConfirmation;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Every method works on the form bound to the inherited _context, parsing it into the matching
 * bill entity or loading stored entities through it.
 */
public class MeasurementDocumentFormula extends EntityContextAction {

	public MeasurementDocumentFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Looks up the collective bill by both IDs, so a caller with only a notification passes 0 as
	 * the order and vice versa. When none exists, a new bill's head gets both IDs and today's
	 * date. Either way the bill is saved and its bill ID returned.
	 */
	public Long makeMeasurement(Long makefkID, Long orderID) throws Throwable {
		PM_CollectiveEntryOfMeasurementDocs collectiveEntry = PM_CollectiveEntryOfMeasurementDocs.loader(this._context).NotificationID(makefkID).OrderID(orderID).load();
		if (collectiveEntry == null) {
			collectiveEntry = newBillEntity(PM_CollectiveEntryOfMeasurementDocs.class);
			EPM_MeasurementDocumentHead head = collectiveEntry.epm_measurementDocumentHead();
			head.setNotificationID(makefkID);
			head.setOrderID(orderID);
			head.setMeasurementDate(ERPDateUtil.getNowDateLong());
		}
		// 执行保存操作
		this.directSave(collectiveEntry);
		return collectiveEntry.getBillID();
	}

	/**
	 * For each detail row not yet turned into a document, this creates a PM_MeasurementDocument
	 * from the row and its measuring point, derives counter fields, and writes the results back
	 * into the row so the UI shows them.
	 */
	@FunctionSetValue
	public void collectiveEntryOfMeasurementDocs4Save() throws Throwable {
		PM_CollectiveEntryOfMeasurementDocs collectiveEntry = PM_CollectiveEntryOfMeasurementDocs.parseEntity(this._context);

		// 循环保存单据明细
		List<EPM_MeasurementDocumentDtl> dtls = collectiveEntry.epm_measurementDocumentDtls();
		for (EPM_MeasurementDocumentDtl dtl : dtls) {
			// A positive DocumentNumber means the row already produced a document, so re-saving
			// the bill does not create it twice.
			if (dtl.getDocumentNumber() > 0) {
				continue;
			}

			
			PM_MeasurementDocument newDoc  = newBillEntity(PM_MeasurementDocument.class);
			newDoc.setNotRunValueChanged();
			 
			//record dtl’s info
			newDoc.setMeasuringPointID(dtl.getMeasuringPointID());
			newDoc.setMeasuringPostion(dtl.getMeasuringPostion());
			newDoc.setMeasurementDate(dtl.getMeasurementDate());
			newDoc.setMeasurementTime(dtl.getMeasurementTime());
			newDoc.setNotificationID(collectiveEntry.getNotificationID());
			newDoc.setOrderID(collectiveEntry.getOrderID());
			// The point is loaded once per row, even when several rows share it.
			EPM_MeasuringPoint point = EPM_MeasuringPoint.load(_context, dtl.getMeasuringPointID());
			newDoc.setMeasuringPointCategoryID(point.getMeasuringPointCategoryID());
			newDoc.setIsCounter(point.getIsCounter());
			newDoc.setEquipmentID(point.getEquipmentID());
			newDoc.setFunctionalLocationID(point.getFunctionalLocationID());
			newDoc.setCharacteristicID(point.getCharacteristicID());
			newDoc.setIsCountBackwards(point.getIsCountBackwards());
			newDoc.setCodeGroup(point.getCodeGroup());
			// Set for both point kinds; the counter branch below may overwrite it.
			newDoc.setCounterReading(dtl.getReading());
			
			// Non-counter points keep the reading as MeasRdg next to the point's target value, and
			// they get no difference or totals.
			if (point.getIsCounter() == 0) {
				newDoc.setMeasRdg(dtl.getReading());
				newDoc.setTargetValue(point.getTargetValue());
			} else {
				newDoc.setCounterReading(dtl.getReading());
				newDoc.setDifference(dtl.getDifference());
				
				//获取前一张文件的累积计数器读数和上一张文件的计数器读数
				List<EPM_MeasurementDocument>  measList = EPM_MeasurementDocument.loader(this._context).MeasuringPointID(dtl.getMeasuringPointID()).IsReversed(0).loadList();//获得未反转的凭证
				EPM_MeasurementDocument measDoc = null;
				Timestamp time = Timestamp.valueOf("1970-01-01 00:00:00"); //设置基准时间进行比较
				if(measList != null && measList.size() > 0)
				{
					// Keeps the document with the greatest MeasurementTime; with >= a later list
					// entry wins a tie, and documents timed before the baseline are never picked.
					for(EPM_MeasurementDocument tmpMeasDoc: measList) {
						if(tmpMeasDoc.getMeasurementTime().compareTo(time) >= 0)
						{
							time = tmpMeasDoc.getMeasurementTime();
							measDoc = tmpMeasDoc;
						}
					}
				}                     
				
				//if have previous doc
				if(measDoc != null) {
					// The previous document's cumulative total and its raw counter reading become
					// the bases for the arithmetic below.
					newDoc.setTotalCtrReading(measDoc.getTotalCtrReading()); //取前一个读数的累计值
					newDoc.setTotalCtrReads(measDoc.getCounterReading());
		
				}
				

				//当值不为0则后台计算读数
				//回填新值到投掷到UI后的dtl中：差异->读数；
				if(dtl.getDifference().compareTo(BigDecimal.ZERO) != 0) //点位输入了差异
				{
					// When a difference is entered, the reading comes from the previous reading. A
					// forward counter adds it, a backward counter subtracts it: with 100 before
					// and a difference of 25 the reading is 125 forward or 75 backward. The
					// reading copied into the row is then nonzero, so the next block recomputes
					// the difference from it.
					if(point.getIsCountBackwards() == 0) //计算读数
					{
						newDoc.setCounterReading(dtl.getDifference().add(newDoc.getTotalCtrReads()));  
					}
					else
					{
						newDoc.setCounterReading(newDoc.getTotalCtrReads().subtract(dtl.getDifference()));
					}
					newDoc.setIsDifferenceEnter(1);
					dtl.setReading(newDoc.getCounterReading());
				}
				
				
				
				//当读数不为0则后台计算差异
				//回传dtl的读数字段刷新到UI界面上；
				if(dtl.getReading().compareTo(BigDecimal.ZERO) != 0)
				{
				
					// A nonzero reading, typed or just derived, drives the difference. On a
					// forward counter the total becomes the reading itself.
					if(point.getIsCountBackwards() == 0) //计算差异
					{
						// No earlier document, or an earlier total of zero, counts as a first
						// reading, so the whole reading is the difference.
						if(measDoc == null || measDoc.getTotalCtrReading().compareTo(BigDecimal.ZERO) == 0) //初次读入
						{
							           //差异即为读数
							newDoc.setTotalCtrReading(dtl.getReading()); 
							newDoc.setDifference(dtl.getReading());
						}
						else
						{
								
							  newDoc.setTotalCtrReading(dtl.getReading()); 
							  // Example: a previous reading of 100 and a reading of 130 give a
							  // difference of 30 and a total of 130.
							  newDoc.setDifference(dtl.getReading().subtract(newDoc.getTotalCtrReads()));
			        	 
						}
			        
					}
					else
					{
						       //点位为倒数型
							newDoc.setDifference(newDoc.getTotalCtrReads().subtract(dtl.getReading()));
							// Backward counter: with a previous reading of 500, a previous total
							// of 40 and a reading of 480, the difference is 20 and the total drops
							// to 20.
							newDoc.setTotalCtrReading(newDoc.getTotalCtrReading().subtract(newDoc.getDifference()));
					}
					// Sends the computed difference back to the row for display.
					dtl.setDifference(newDoc.getDifference());
				}
				
				// A backward counter with no unreversed documents yet gets zero difference and
				// total on both document and row, overriding whatever was computed above.
				if((measList == null || measList.size() <= 0)&&point.getIsCountBackwards() == 1) //点位为倒数型
				{
					newDoc.setDifference(BigDecimal.ZERO);
					newDoc.setTotalCtrReading(BigDecimal.ZERO);
					dtl.setDifference(BigDecimal.ZERO);
				}
			}
			//set dtl's docid
			dtl.setDocumentNumber(newDoc.getOID());
			// Each document is saved on its own inside the loop, through the "Macro_MidSave()"
			// formula.
			this.save(newDoc, "Macro_MidSave()");
		}
	}
	
	/**
	 * Reads the point ID from the MeasDocumentID field of the create dialog, fills a new
	 * PM_MeasurementDocument from that point, and asks the UI to open it through a NewFormShow
	 * command. Counter points also receive starting totals, both as head fields and as the
	 * _TotalCtrReading parameter.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void createMeasurement() throws Throwable {

		PM_CreateMeasurment measParas = PM_CreateMeasurment.parseEntity(this._context);
		Long pointID  = measParas.getMeasDocumentID();
		EPM_MeasuringPoint point = EPM_MeasuringPoint.load(this._context, pointID);

		RichDocument measDoc = MidContextTool.newDocument(this._context, "PM_MeasurementDocument");
		measDoc.setHeadFieldValue("MeasuringPointID",pointID);
		measDoc.setHeadFieldValue("MeasuringPostion", point.getMeasuringPostion());
		measDoc.setHeadFieldValue("MeasuringPointCategoryID", point.getMeasuringPointCategoryID());
		measDoc.setHeadFieldValue("IsCounter", point.getIsCounter());
		measDoc.setHeadFieldValue("EquipmentID", point.getEquipmentID());
		measDoc.setHeadFieldValue("FunctionalLocationID", point.getFunctionalLocationID());
		measDoc.setHeadFieldValue("CharacteristicID", point.getCharacteristicID());
		measDoc.setHeadFieldValue("IsCountBackwards", point.getIsCountBackwards());
		measDoc.setHeadFieldValue("CodeGroup", point.getCodeGroup());
		
		// Stays empty for non-counter points and for forward counters without documents, so the
		// form opens without a _TotalCtrReading parameter.
		Paras paras = new Paras();
		if(point.getIsCounter() == 0)
		{
			measDoc.setHeadFieldValue("TargetValue", point.getTargetValue());
		}
		else
		{
			//若无测量凭证，则累积值为点位的倒推起始值；
			//若有测凭，则取测凭的最新的累积值
			List<EPM_MeasurementDocument>  measList = EPM_MeasurementDocument.loader(this._context).MeasuringPointID(pointID).IsReversed(0).loadList();//获得未反转的凭证
			EPM_MeasurementDocument measDocument = null;
			Timestamp time = Timestamp.valueOf("1970-01-01 00:00:00"); //设置基准时间进行比较
			if(measList != null && measList.size() > 0)
			{
				// Same latest-time scan as in the save method: >= lets a later entry win a tie.
				for(EPM_MeasurementDocument tmpMeasDoc: measList) {
					if(tmpMeasDoc.getMeasurementTime().compareTo(time) >= 0)
					{
						time = tmpMeasDoc.getMeasurementTime();
						measDocument = tmpMeasDoc;
					}
				}
				// TotalCtrReading carries the latest cumulative total and TotalCtrReads its raw
				// counter reading.
				measDoc.setHeadFieldValue("TotalCtrReading", measDocument.getTotalCtrReading());
				measDoc.setHeadFieldValue("TotalCtrReads", measDocument.getCounterReading());
				paras.put("_TotalCtrReading", measDocument.getTotalCtrReading());
			}
			else if(point.getIsCountBackwards() == 1) //倒数型
			{
				// A backward counter with no documents starts counting down from the point's
				// CounterOverRead, with a total of zero.
				measDoc.setHeadFieldValue("TotalCtrReads", point.getCounterOverRead());// 点位倒推起始值
				paras.put("_TotalCtrReading", BigDecimal.ZERO);
			}
		}

		// The command payload carries the form key, the document JSON and the parameters under
		// "formKey", "doc" and "para".
		JSONObject obj = new JSONObject();
		obj.put("formKey", "PM_MeasurementDocument");
		obj.put("doc", measDoc.toJSON());
		obj.put("para", paras.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", obj));

	}

	/**
	 * Returns an empty string when the reading fits, otherwise a message. Non-counter points
	 * always pass. Checks run in order: the overflow limit, then the nearest earlier unreversed
	 * document, then the nearest later one. Forward counters may not go below the earlier reading
	 * or above the later one; backward counters are the reverse.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String checkCounterReading(int isCounter, BigDecimal counterReading, Long measuringPointID,Timestamp measurementTime) throws Throwable {
		if(isCounter==0) return "";
		PM_MeasuringPoint point = PM_MeasuringPoint.load(this._context, measuringPointID);
		//检查计数器超出读数
		BigDecimal overRead = point.getCounterOverRead();
		// A limit of zero or less turns this check off; with a limit of 9999, a reading of 10000
		// fails.
		if(overRead.compareTo(BigDecimal.ZERO) > 0 && counterReading.compareTo(overRead) > 0) return "计数器读数必须小于计数器溢出读数";
		//检查前后测量凭证读数
		//检查前凭证的读数
		List<EPM_MeasurementDocument>  measList = EPM_MeasurementDocument.loader(this._context).MeasuringPointID(measuringPointID).IsReversed(0).loadList();//获得未反转的凭证
		EPM_MeasurementDocument prevDoc = null,utilDoc = null;
		Timestamp time =  Timestamp.valueOf("1970-01-01 00:00:00"); //设置基准时间进行比较，即最早时间
		if(measList != null && measList.size() > 0)
		{
			//找到离当前时间最近的前一张凭证
			for(EPM_MeasurementDocument tmpMeasDoc: measList) {
				//当是新建单据时，以日期时间作为兑换规则，
				//若在修改单据时，日期时间相同的肯定是自身的单据，此时时间的判定可以是当前时间依次自减；
				//若要加入已存在的时间，则当前时间的时间应小于该点位已存在时间。
				if(tmpMeasDoc.getMeasurementTime().compareTo(time) >=0  && 
						(measurementTime == null
						||measurementTime != null && tmpMeasDoc.getMeasurementTime().compareTo(measurementTime) < 0)
						)
				{
					time = tmpMeasDoc.getMeasurementTime();
					prevDoc = tmpMeasDoc;
				}
			}
			// With no earlier document the method returns here, so the later-document check is
			// never reached.
			if(prevDoc == null) return "";
			
			// Equal readings pass in both directions, since only strict comparisons fail.
			if(counterReading.compareTo(prevDoc.getCounterReading()) < 0 && point.getIsCountBackwards() == 0) 
				return "计数器读数比前面凭证 " + prevDoc.getMeasDocument() + " 读数小";
			else if(counterReading.compareTo(prevDoc.getCounterReading()) > 0&& point.getIsCountBackwards() == 1) 
				return "计数器读数大于前面凭证 " + prevDoc.getMeasDocument() + " 的读数";
			
			
			//检查后凭证的读数,结果不能大于后凭证的读数
			//若要加入已存在的时间，则当前时间的时间应小于后一张凭证的时间,且后一张测量凭证的计数器读数不可为零
			//若不要加入已存在的时间，则当前时间的时间应大于前一张凭证的时间，且后一张测量凭证的计数器读数可以为零
			Timestamp utilTime =  ERPDateUtil.getNowTime(); //设置当前基准时间进行比较，取最早基准时间，如果在单据修改状态，则判断出来应该有后凭证
			//找到离当前时间最近的后一张凭证
			for(EPM_MeasurementDocument tmpMeasDoc: measList) {
				//若相同为自身单据直接跳过，		
				//若发现有比当前修改的日期时间早的凭证，则应当跳过。
				if(measurementTime != null && tmpMeasDoc.getMeasurementTime().compareTo(measurementTime) <= 0)
				{
					continue;
				}
				// utilTime starts at the current time and shrinks to each accepted time, so the
				// loop ends on the earliest candidate no later than now, whatever the list order.
				if(tmpMeasDoc.getMeasurementTime().compareTo(utilTime) > 0) //假如某个凭证过于大，说明此凭证当前还未写入；
				{
					continue;
				}
				utilTime = tmpMeasDoc.getMeasurementTime();
				utilDoc = tmpMeasDoc;
			}
			// Without a later document the reading passes.
			if(utilDoc == null) return "";
			if(counterReading.compareTo(utilDoc.getCounterReading()) > 0 && point.getIsCountBackwards() == 0) 
				return "计数器读数大于后来凭证 " + utilDoc.getMeasDocument() + " 的读数";
			else if(counterReading.compareTo(utilDoc.getCounterReading()) < 0&& point.getIsCountBackwards() == 1 && utilDoc != null) 
				return "计数器读数小于后来凭证 " + utilDoc.getMeasDocument() + " 的读数";
			
		}
		return "";
	}

	@FunctionSetValue
	public void checkMeasurementDate() throws Throwable {
		// Recomputes the combined date and time, stores it on the form, then takes the previous
		// reading values from the nearest unreversed document strictly before that time.
		PM_MeasurementDocument document = PM_MeasurementDocument.parseEntity(this._context);
		
		Timestamp measurementTime = setMeasurementTime(document.getMeasurementDate(), document.getMeasurementTime());
		document.setMeasurementTime(measurementTime);
		
		List<EPM_MeasurementDocument>  measList = EPM_MeasurementDocument.loader(this._context).MeasuringPointID(document.getMeasuringPointID()).IsReversed(0).loadList();//获得未反转的凭证
		// Starts from the form's own row, so when no earlier document exists the copies below
		// write back the form's own values.
		EPM_MeasurementDocument measDocument = document.epm_measurementDocument();
		Timestamp time = Timestamp.valueOf("1970-01-01 00:00:00"); //设置基准时间进行比较
		if(measList != null && measList.size() > 0)
		{
			for(EPM_MeasurementDocument tmpMeasDoc: measList) {
				// The strict > keeps the first list entry on a tie, unlike the >= scans elsewhere.
				if(tmpMeasDoc.getMeasurementTime().compareTo(measurementTime) < 0 && tmpMeasDoc.getMeasurementTime().compareTo(time) > 0)
				{
					time = tmpMeasDoc.getMeasurementTime();
					measDocument = tmpMeasDoc;
				}
			}
			// The earlier reading also becomes the current CounterReading, so the user starts from
			// it.
			document.setTotalCtrReads(measDocument.getCounterReading());
			document.setTotalCtrReading(measDocument.getTotalCtrReading());
			document.setCounterReading(measDocument.getCounterReading());
		}


	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkMeasurementDate2(boolean flag) throws Throwable {
		// A true flag rebuilds only the head's date and time; false rebuilds each detail row that
		// has a positive date and leaves the rest alone.
		PM_CollectiveEntryOfMeasurementDocs document = PM_CollectiveEntryOfMeasurementDocs.parseEntity(this._context);
		if(flag) {
			Timestamp measurementTime = setMeasurementTime(document.getHeadMeasurementDate(), document.getHeadMeasurementTime());
			document.setHeadMeasurementTime(measurementTime);
		} else {
			List<EPM_MeasurementDocumentDtl> dtls = document.epm_measurementDocumentDtls();
			for(EPM_MeasurementDocumentDtl dtl: dtls) {
				Long measurementDate = dtl.getMeasurementDate();
				if(measurementDate != null && measurementDate > 0) {
					Timestamp measurementTime = setMeasurementTime(measurementDate, dtl.getMeasurementTime());
					dtl.setMeasurementTime(measurementTime);
				}
			}
			
		}

		

	}	
	/**
	 * Splits the date's text into four year digits, two month digits and the rest as the day. It
	 * then appends the characters from index 10 up to the last dot of the time text, which for
	 * text shaped like Timestamp.toString is the space plus hh:mm:ss. A blank time uses the
	 * current time. A date text shorter than six characters makes substring throw.
	 */
	public Timestamp setMeasurementTime(Long measurementDate, Timestamp measurementTime) throws Throwable {
		String strDate = TypeConvertor.toString(measurementDate);
		String strTime = TypeConvertor.toString(measurementTime);
		if(StringUtil.isBlankOrStrNull(strTime)) strTime = TypeConvertor.toString(ERPDateUtil.getNowTime());

		String strYear = strDate.substring(0,4);
		String strMonth = strDate.substring(4,6);
		String strDay = strDate.substring(6, strDate.length());
		return ERPDateUtil.toTimestamp(strYear+"-"+strMonth+"-"+strDay+strTime.substring(10, strTime.lastIndexOf(".")));
	}
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean setCountBackwardsEnable() throws Throwable {
		PM_MeasuringPoint point = PM_MeasuringPoint.parseEntity(this._context);
		// The point's own OID is used to find its documents.
		Long measuringPointID = point.getOID();
		//检查点位下是否有凭证
		List<EPM_MeasurementDocument>  measList = EPM_MeasurementDocument.loader(this._context).MeasuringPointID(measuringPointID).IsReversed(0).loadList();//获得未反转的凭证
		//若有凭证则不允许改变
		if(measList != null && measList.size() > 0) return false;
		
		return true;
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long collectiveEntryOfMeasurementDocs() throws Throwable {
		//(PM_Notification,PM_Order)
		//获取当前单据
		Long docId = 0L;
		Long bilId = 0L; 
		Long orderId = 0L;
		// The source form key picks the ID. Notifications supply their bill ID and order
		// confirmations their PmOrderID; any other form leaves both at 0 before the bill is looked
		// up or created.
		if(ERPMetaFormUtil.getSourceKey(this.getDocument().getMetaForm()).equals("PM_Notification")) {
			PM_Notification notification = PM_Notification.parseEntity(this._context);
			bilId = notification.getBillID();
		}
		else if(ERPMetaFormUtil.getSourceKey(this.getDocument().getMetaForm()).equals("PM_OrderConfirmation")) {
			PM_OrderConfirmation order = PM_OrderConfirmation.parseEntity(this._context);
			orderId = order.getPmOrderID();
		}
		// makeMeasurement has already saved the bill, so it can be reloaded by ID and opened as a
		// stored document.
		docId = this.makeMeasurement(bilId,orderId);//批量测量凭证
		RichDocument doc = MidContextTool.loadObjectByID(this._context, "PM_CollectiveEntryOfMeasurementDocs",docId);
		JSONObject obj = new JSONObject();
		obj.put("formKey", "PM_CollectiveEntryOfMeasurementDocs");
		obj.put("doc", doc.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", obj));
		
		return docId;
	}
	
	// 校验当前凭证的读数与该点位前后凭证的读数顺序是否一致
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean cancelDocuments() throws Throwable {
		//获取该点位下最近时间的凭证的时间与读数
		PM_MeasurementDocument measDoc = PM_MeasurementDocument.parseEntity(this._context);
		// Only counters have a reading order to keep.
		if (measDoc.getIsCounter() == 0) { //is Meascounter;
			return true;
		}
		//获得点位相关信息
		Timestamp measDocTime = measDoc.getMeasurementTime();
		BigDecimal counterRead = measDoc.getCounterReading();
		int isCountBackWards = measDoc.getIsCountBackwards();
		//获取未反转的凭证，并按时间降序排列
		List<EPM_MeasurementDocument>  measList = EPM_MeasurementDocument.loader(this._context).IsReversed(0).MeasuringPointID(measDoc.getMeasuringPointID()).orderBy("MeasurementTime").desc().loadList();
		if(measList != null && measList.size() > 0)
		{
			for(EPM_MeasurementDocument tmpDoc : measList)
			{
				// A forward counter fails when a later document reads lower or an earlier one
				// reads higher; with a reading of 200, a later 150 fails. Backward counters flip
				// both tests, and documents at exactly the same time are not compared.
				if(tmpDoc.getMeasurementTime().compareTo(measDocTime) > 0 )
				{
					
					if(( isCountBackWards == 0 && tmpDoc.getCounterReading().compareTo(counterRead) < 0) 
							||(isCountBackWards == 1 && tmpDoc.getCounterReading().compareTo(counterRead) > 0))
					{//判断此点位是否反推计数器
						//之后凭证的读数顺序不符，则校验失败
						return false;
					}
				}
				else if(tmpDoc.getMeasurementTime().compareTo(measDocTime) < 0 )
				{
					if(( isCountBackWards == 0 && tmpDoc.getCounterReading().compareTo(counterRead) > 0) 
							||(isCountBackWards == 1 &&tmpDoc.getCounterReading().compareTo(counterRead) < 0))
					{//判断此点位是否反推计数器
						//之前凭证的读数顺序不符，则校验失败
						return false;
					}
				}
			}
			return true;
		}
		return true;
	}
	
	
	@FunctionSetValue
	public Long getPreviousDocumentID() throws Throwable
	{
		// Finds the nearest unreversed document strictly before the form's time, restricted to
		// dates up to the form's date, and returns its OID after updating the form's previous
		// reading and difference. It returns 0 when there is none.
		PM_MeasurementDocument measDoc = PM_MeasurementDocument.parseEntity(this._context);
		List<EPM_MeasurementDocument>  measList = EPM_MeasurementDocument.loader(this._context).MeasuringPointID(measDoc.getMeasuringPointID()).IsReversed(0).MeasurementDate("<=", measDoc.getMeasurementDate()).loadList();
		// With only one matching document the method returns 0 without scanning.
		if(measList != null && measList.size() > 1)
		{
			EPM_MeasurementDocument preMeasDocument = null;
			Timestamp time = Timestamp.valueOf("1970-01-01 00:00:00"); //设置基准时间进行比较
			if(measList != null && measList.size() > 0)
			{
				for(EPM_MeasurementDocument tmpMeasDoc: measList) {
					if(tmpMeasDoc.getMeasurementTime().compareTo(measDoc.getMeasurementTime()) < 0 && tmpMeasDoc.getMeasurementTime().compareTo(time) > 0)
					{
						time = tmpMeasDoc.getMeasurementTime();
						//最后一笔做为前面累积计数器(TotalCtrReads)的基数
						preMeasDocument = tmpMeasDoc;
					}
				}
			}
			if(preMeasDocument == null) return 0L;
			
			// The earlier document's OID is what the caller receives.
			Long preMeasDoc = preMeasDocument.getOID();
			//获取凭证中的累积计数器读数
			if(measDoc.getIsCountBackwards()==0) //正常计数器
			{
				// Forward counter: the difference is the reading minus the earlier reading, so 100
				// before and 130 now gives 30.
				measDoc.setTotalCtrReads(preMeasDocument.getCounterReading());
				measDoc.setDifference(measDoc.getCounterReading().subtract(measDoc.getTotalCtrReads()));
			}
			else //倒推计数器
				
				
			{
				// Backward counter: with an earlier reading of 500, a total of 40 and a reading of
				// 470, the difference is 30 and the total becomes 10.
				measDoc.setTotalCtrReads(preMeasDocument.getCounterReading());
				measDoc.setDifference(preMeasDocument.getCounterReading().subtract(measDoc.getCounterReading()));
				measDoc.setTotalCtrReading(preMeasDocument.getTotalCtrReading().subtract(measDoc.getDifference()));
				
			}

			
			return preMeasDoc;
		}
		else return 0L;
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String checkMeasurementTime() throws Throwable {
		PM_MeasurementDocument document = PM_MeasurementDocument.parseEntity(this._context);
		
		Long measuringPointID = document.getMeasuringPointID();
		// This loader has no IsReversed filter, so reversed documents also block a duplicate time.
		List<EPM_MeasurementDocument>  measDocList = EPM_MeasurementDocument.loader(this._context).MeasuringPointID(measuringPointID).loadList();
		if(measDocList != null && measDocList.size() > 0)
		{
			
			for(EPM_MeasurementDocument measDoc : measDocList)
			{
				// A clash needs equal date and time on a different OID, so the form's own stored
				// copy does not count.
				if(measDoc.getMeasurementDate().equals(document.getMeasurementDate()) && 
						measDoc.getMeasurementTime().compareTo(document.getMeasurementTime()) == 0 && !measDoc.getOID().equals(document.getOID()))
					return "已经为规定的计量时间输入了凭证";
			}
		}
		return "";
	}
	
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String checkMeasurementTime(Long measuringPointID) throws Throwable {
		// A zero point ID skips the check.
		if(measuringPointID == 0) return "";
		PM_CollectiveEntryOfMeasurementDocs document = PM_CollectiveEntryOfMeasurementDocs.parseEntity(this._context);
		List<String> measurementDateTimes = new ArrayList<>();
		// Only the collective bill's rows for this point are compared, not stored documents.
		List<EPM_MeasurementDocumentDtl> dtls = document.epm_measurementDocumentDtls("MeasuringPointID",measuringPointID);
		for(EPM_MeasurementDocumentDtl dtl : dtls)
		{
			if(dtl.getMeasurementDate() <= 0 ) continue;
			String measurementDate = TypeConvertor.toString(dtl.getMeasurementDate());
			// The key is the date digits plus characters 10 to 19 of the time text, so two rows
			// clash when they show the same date and hh:mm:ss.
			String measurementTime = TypeConvertor.toString(dtl.getMeasurementTime()).substring(10, 19);
			String datetime = measurementDate + measurementTime;
			if(measurementDateTimes.contains(datetime))
			{
				return "已经为规定的计量时间输入了凭证";
			}
			else
			{
				// Rows checked before a clash already have their time rebuilt, while rows after it
				// are left as they were.
				measurementDateTimes.add(datetime);
				Timestamp measurementTimes =  setMeasurementTime(dtl.getMeasurementDate(), dtl.getMeasurementTime());
				dtl.setMeasurementTime(measurementTimes);
			}
				
		}
		return "";
	}
	
	/*
	 * 获取录入读数及校验是否有小于前面录入的任一读数，且小于前面录入的任一读数
	 * */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String checkCountReads(int isCounter, BigDecimal counterReading, Long measuringPointID, Timestamp measurementTime,Long oid) throws Throwable {
		//检查读数增加规定
		if(isCounter == 0) return "";
		//前面录入的任一读数大于当前录入的读数
		
		PM_CollectiveEntryOfMeasurementDocs document = PM_CollectiveEntryOfMeasurementDocs.parseEntity(this._context);
		//被影响的单据条目包括本单据
		List<EPM_MeasurementDocumentDtl> dtls = document.epm_measurementDocumentDtls("MeasuringPointID",measuringPointID);
		// Compares the reading with the nearest rows of the same point in the bill that have
		// DocumentNumber -1 and a different OID from the given oid. The earlier row is the latest
		// at or before measurementTime; the later row is the earliest at or after it, and before
		// now.
		EPM_MeasurementDocumentDtl preDtl = null, nextDtl = null;
		Timestamp time =  Timestamp.valueOf("1970-01-01 00:00:00"); //设置基准时间进行比较，即最早时间
		if(dtls != null && dtls.size() > 0)
		{
			//找到离当前时间最近的前一张凭证
			for(EPM_MeasurementDocumentDtl tmpDtl: dtls) {
				//当是新建单据时，以日期时间作为兑换规则，
				//若在修改单据时，日期时间相同的肯定是自身的单据，此时时间的判定可以是当前时间依次自减；
				//若要加入已存在的时间，则当前时间的时间应小于该点位已存在时间。
				if(tmpDtl.getDocumentNumber() == -1L && 
						!tmpDtl.getOID().equals(oid)
						&&tmpDtl.getMeasurementTime().compareTo(time) > 0 && 
						
						tmpDtl.getMeasurementTime().compareTo(measurementTime) <= 0
						
						)
				{
					time = tmpDtl.getMeasurementTime();
					preDtl = tmpDtl;
				}
			}
			// The point is loaded only when the bill has rows for it, because only it says which
			// direction applies.
			PM_MeasuringPoint point = PM_MeasuringPoint.load(this._context, measuringPointID);
			int isCountBackwards = point.getIsCountBackwards();
			
			if(preDtl != null)
			{
				// Forward counters may not drop below the earlier row; backward counters may not
				// rise above it.
				if(counterReading.compareTo(preDtl.getReading()) < 0 && isCountBackwards == 0) 
					return "计数器读数比前面凭证读数小";
				else if(counterReading.compareTo(preDtl.getReading()) > 0 && isCountBackwards == 1) 
					return "倒级数型计数器读数比前面凭证读数大";
			}
			
			//检查后凭证的读数,结果不能大于后凭证的读数
			//若要加入已存在的时间，则当前时间的时间应小于后一张凭证的时间,且后一张测量凭证的计数器读数不可为零
			//若不要加入已存在的时间，则当前时间的时间应大于前一张凭证的时间，且后一张测量凭证的计数器读数可以为零
			Timestamp utilTime =  ERPDateUtil.getNowTime(); //设置当前基准时间进行比较，取最早基准时间，如果在单据修改状态，则判断出来应该有后凭证
			//找到离当前时间最近的后一张凭证
			for(EPM_MeasurementDocumentDtl tmpDtl: dtls) {
				//若相同为自身单据直接跳过，		
				//若发现有比当前修改的日期时间早的凭证，则应当跳过。
				if(tmpDtl.getDocumentNumber() == -1L
						&&!tmpDtl.getOID().equals(oid)
						&&tmpDtl.getMeasurementTime().compareTo(measurementTime) >= 0
						&& tmpDtl.getMeasurementTime().compareTo(utilTime) < 0 
						)
				{
					// Because both scans accept equal times, one row at the same time can serve as
					// both the earlier and the later row.
					utilTime = tmpDtl.getMeasurementTime();
					nextDtl = tmpDtl;
				}
			}
			if(nextDtl != null)
			{
				// The later-row test applies only when the point has more than one row in the
				// bill.
				if(dtls.size() > 1 && counterReading.compareTo(nextDtl.getReading()) > 0 && isCountBackwards == 0) 
					return "计数器读数大于后来凭证的读数";
				else if(dtls.size() > 1 && counterReading.compareTo(nextDtl.getReading()) < 0 && isCountBackwards == 1) 
					return "倒级数型计数器读数小于后来凭证的读数";
				
			}
		}
		// An empty string means no ordering conflict was found.
		return "";
	}
	

	

}
