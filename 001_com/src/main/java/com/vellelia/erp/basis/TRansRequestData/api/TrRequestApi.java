/*
 * Serves web-service calls for a transport-request system, each run against the JSON parameter
 * object given at construction. Most methods first check the parameter key count, then load,
 * create, update or delete manager-system domain rows or import-request bills through the
 * inherited entity-context helpers. Domain membership moves through joinMainDomainByWebService,
 * which adds a row with status "W", then agreeJoinDomainByWebService or
 * refuseJoinDomainByWebService, which set "A" or "H". updateDomainInMainDomainByWebService and
 * deleteSystemByWebService edit or remove those rows later. Request content flows through
 * releaseTRRequestByWebService, which records an import detail and writes the request XML to a
 * file, and importTRByWebService, which hands a new bill to the XML-to-database converter and
 * returns its result tables. Besides the context passed to the superclass, params is the only
 * state, so each call needs an instance built with the parameters that method reads.
 */
package com.vellelia.erp.basis.TRansRequestData.api;

import com.vellelia.erp.basis.TRansRequestData.TRansRequestFormula;
import com.vellelia.erp.basis.TRansRequestData.convertor.TRansRequestData;
import com.vellelia.erp.basis.TRansRequestData.util.TrRequestUtil;
import com.vellelia.erp.billentity.EGS_ImportTRDataItemNotFound;
import com.vellelia.erp.billentity.EGS_ImportTRDetail;
import com.vellelia.erp.billentity.EGS_ImportTRFiles;
import com.vellelia.erp.billentity.EGS_TRManagerSystemDetail;
import com.vellelia.erp.billentity.EGS_TRManagerSystemHead;
import com.vellelia.erp.billentity.EGS_TransRequestHead;
import com.vellelia.erp.billentity.ImportTRansRequest;
import com.vellelia.erp.billentity.TRManagerSystem;
import com.vellelia.erp.billentity.TransPortDomain;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

/**
 * save, delete, newBillEntity, getResultSet and getMidContext are not declared here and are
 * inherited from EntityContextAction.
 */
public class TrRequestApi extends EntityContextAction{

	/**
	 * With the one-argument constructor params stays empty, so its length is 0 and every method
	 * with an exact key-count check raises TRREQUESTAPI000.
	 */
	private JSONObject params = new JSONObject();
	
	public TrRequestApi(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * The given object replaces the empty default; a null here is caught by the null checks in the
	 * methods that test params.
	 */
	public TrRequestApi(RichDocumentContext _context, JSONObject _params) {
		super(_context);
		this.params = _params;
	}
	
	public void joinMainDomainByWebService() throws Throwable {
		
		// The check counts keys only: an object with nine keys but a misspelled name passes here
		// and then fails at the getString or getLong call for the missing key.
		if (params == null || params.length() != 9) {
	        MessageFacade.throwException("TRREQUESTAPI000");
	    }
		
		String TRClientCode = params.getString("TRClientCode");
		String TRDomainCode = params.getString("TRDomainCode");
		String DomainNotes = params.getString("DomainNotes");
		String DomainCode = params.getString("DomainCode");
		// The queue name is read from the "DomainName" key, not from a key of its own name.
		String QueueName = params.getString("DomainName");
		Long TranDomainID = params.getLong("DomainID");
		String UserCode = params.getString("DomainUserCode");
		String WebService = params.getString("WebService");
		Long SourceTRSOID = params.getLong("TRMSOID");
		
		// Only an active transport domain with the given code qualifies; when the loader finds
		// none it returns null and TRREQUESTAPI001 is raised with that code.
		TransPortDomain transPortDomain = TransPortDomain.loader(getMidContext()).Code(TRDomainCode).IsActive(1).load();
		if(transPortDomain == null) {
			MessageFacade.throwException("TRREQUESTAPI001", TRDomainCode);
		}
		
		// The new domain code must not already be used by a detail row of any manager system.
		EGS_TRManagerSystemDetail opDetail = EGS_TRManagerSystemDetail.loader(getMidContext()).DomainCode(DomainCode).load();
		if(opDetail != null) {
			MessageFacade.throwException("TRREQUESTAPI002", DomainCode);
		}
		
		Long TRDomainOid = transPortDomain.getOID();
		// The manager-system head is found through the transport domain's OID; the new member row
		// is appended to that head's bill.
		EGS_TRManagerSystemHead trManagerSystemhead = EGS_TRManagerSystemHead.loader(getMidContext()).TranDomainID(TRDomainOid).load();
		if(trManagerSystemhead == null) {
			MessageFacade.throwException("TRREQUESTAPI003", DomainCode);
		}
		
		//添加已传输域检测重复
		EGS_TRManagerSystemDetail opInnerDetail = EGS_TRManagerSystemDetail.loader(getMidContext()).DomainCode(DomainCode).load();
		if(opInnerDetail!=null) {
			MessageFacade.throwException("TRREQUESTAPI004");
		}
	
		// insert becomes true when an existing row already matches, and in that case nothing is
		// added.
		Boolean insert = false;
		
		TRManagerSystem trManagerSystem = TRManagerSystem.load(getMidContext(), trManagerSystemhead.getOID());
		
		EGS_TRManagerSystemDetail trManagerSystemDetail;
		
		for(EGS_TRManagerSystemDetail detail : trManagerSystem.egs_tRManagerSystemDetails()) {
			// A match needs the same source OID and the same queue name ignoring case, so an
			// existing queue "qa" blocks a second join as "QA".
			if(detail.getSourceTRSOID().equals(SourceTRSOID) && detail.getQueueName().equalsIgnoreCase(QueueName)) {
				insert = true;
				break;
			}
		}
	
		// A new member row is created with status "W"; saving the whole bill persists it together
		// with the existing rows.
		if(!insert) {
			trManagerSystemDetail = trManagerSystem.newEGS_TRManagerSystemDetail();
			trManagerSystemDetail.setClientCode(TRClientCode);
			trManagerSystemDetail.setDomainNotes(DomainNotes);
			trManagerSystemDetail.setDomainCode(DomainCode);
			trManagerSystemDetail.setQueueName(QueueName);
			trManagerSystemDetail.setSourceTRSOID(SourceTRSOID);
			trManagerSystemDetail.setTranDomainID(TranDomainID);
			trManagerSystemDetail.setTRManagementSystemStatus("W");
			trManagerSystemDetail.setUserCode(UserCode);
			trManagerSystemDetail.setWebService(WebService);
			save(trManagerSystem);
		}
	}

	public void agreeJoinDomainByWebService() throws Throwable{
		
		// Three keys are required, though only SystemDomainID and jsonData are read below.
		if (params == null || params.length() != 3) {
	        MessageFacade.throwException("TRREQUESTAPI000");
	    }
		
		Long SystemDomainID = params.getLong("SystemDomainID");
		
		// The row is found by its TranDomainID; its SOID is the OID of the manager system that
		// owns it, which is then loaded in full.
		EGS_TRManagerSystemDetail opDetail = EGS_TRManagerSystemDetail.loader(getMidContext()).TranDomainID(SystemDomainID).load();
		if(opDetail == null) {
			MessageFacade.throwException("TRREQUESTAPI005");
		}
		TRManagerSystem system = TRManagerSystem.load(getMidContext(), opDetail.getSOID());
		
		if(system == null) {
			MessageFacade.throwException("TRREQUESTAPI005");
		}
		
		Map<Long,Long> ods = new HashMap<>();
		
		// Every row of the system whose TranDomainID equals the requested id is switched to "A".
		for(EGS_TRManagerSystemDetail detail : system.egs_tRManagerSystemDetails()) {
			ods.put(detail.getTranDomainID(), detail.getOID());
			if(detail.getTranDomainID().equals(SystemDomainID)) {
				detail.setTRManagementSystemStatus("A");
			}
		}
		
		// jsonData is turned into a DataTable of domain rows sent by the caller.
		JSONObject jsonData = params.getJSONObject("jsonData");
		DataTable dataTable = new DataTable();
		dataTable.fromJSON(jsonData);
		int rowCount = dataTable.size();
		for(int i = 0; i < rowCount; i++) {
			
			String status = dataTable.getString(i, "TRManagementSystemStatus");
			int isMainDomain = dataTable.getInt(i, "IsMainDomain");
			
			// Only rows with IsMainDomain 1 and status "A" in any case are copied; a row with
			// IsMainDomain 1 and status "W" is skipped. Copied rows keep their sent status and get
			// IsMainDomain 1, which is the flag deleteSystemByWebService deletes by.
			if(isMainDomain == 1 && status.equalsIgnoreCase("A")) {
				EGS_TRManagerSystemDetail detail = system.newEGS_TRManagerSystemDetail();
				detail.setDomainCode(dataTable.getString(i, "DomainCode"));
				detail.setClientCode(dataTable.getString(i, "ClientCode"));
				detail.setDomainNotes(dataTable.getString(i, "DomainNotes"));
				detail.setQueueName(dataTable.getString(i, "QueueName"));
				detail.setSourceTRSOID(dataTable.getLong(i, "SourceTRSOID"));
				detail.setTranDomainID(dataTable.getLong(i, "TranDomainID"));
				detail.setTRManagementSystemStatus(dataTable.getString(i, "TRManagementSystemStatus"));
				detail.setUserCode(dataTable.getString(i, "UserCode"));
				detail.setWebService(dataTable.getString(i, "WebService"));
				detail.setIsMainDomain(1);
			}
		}
		// One save persists both the status changes and the copied rows.
		save(system);
	}
	
	public void refuseJoinDomainByWebService() throws Throwable{
		
		// Two keys are required, though only SystemDomainID is read.
		if (params == null || params.length() != 2) {
	        MessageFacade.throwException("TRREQUESTAPI000");
	    }
		
		Long SystemDomainID = params.getLong("SystemDomainID");
		
		EGS_TRManagerSystemDetail opDetail = EGS_TRManagerSystemDetail.loader(getMidContext()).TranDomainID(SystemDomainID).load();
		// A missing row maps to 0 so the single check below covers it.
		Long oid = opDetail == null ? Long.valueOf(0L) : opDetail.getSOID();
		
		if(oid.longValue() == 0) {
			MessageFacade.throwException("TRREQUESTAPI005");
		}
		
		TRManagerSystem system = TRManagerSystem.load(getMidContext(), oid);
		
		if(system == null) {
			MessageFacade.throwException("TRREQUESTAPI005");
		}
		
		// Rows matching the requested TranDomainID get status "H"; other rows are left unchanged.
		for(EGS_TRManagerSystemDetail detail : system.egs_tRManagerSystemDetails()) {
			if(detail.getTranDomainID().equals(SystemDomainID)) {
				detail.setTRManagementSystemStatus("H");
			}
		}
		save(system);
	}
	
	public JSONObject importTRByWebService() throws Throwable {
		
		// Six keys are required; five are read below.
		if (params == null || params.length() != 6) {
	        MessageFacade.throwException("TRREQUESTAPI000");
	    }
		
		String TRClientCode = params.getString("TRClientCode");
		String TRQueueCodes = params.getString("TRQueueCodes");
		String TRQueueNotes = params.getString("TRQueueNotes");
		String TRSystemName = params.getString("TRSystemName");
		int IsTest = params.getInt("IsTest");
		
		// Codes and notes are split on commas and paired by position, with missing notes left
		// empty: codes "A,B,C" with notes "x" give notes "x", "", "".
		String[] codes = TRQueueCodes.split(",");
		String[] notes = TRQueueNotes.split(",");
		
		int len = codes.length;
		if(len <= 0) {
			MessageFacade.throwException("TRREQUESTAPI006");
		}
		
		
		// A new bill is created for this import; its OID is passed to the converter.
		ImportTRansRequest bill = newBillEntity(ImportTRansRequest.class);
		Long oid = bill.getOID();
		
		bill.setImpClientCode(TRClientCode);
		bill.setTRSystem(TRSystemName);
		bill.setImpNotes("");
		bill.setImpMessage("");
		
		List<EGS_ImportTRDetail> details = new ArrayList<EGS_ImportTRDetail>();
		
		for(int i = 0; i < len; i ++) {
			
			String code = codes[i];
			
			// Each code gets a fresh detail row in the new bill.
			EGS_ImportTRDetail trDetail = bill.newEGS_ImportTRDetail();
			
			// If a stored detail already has this code, its fields are cloned into the new row
			// before the code, notes and status "C" overwrite them. Outside test mode the stored
			// row is kept in details so it can be marked or deleted afterwards.
			EGS_ImportTRDetail detail = EGS_ImportTRDetail.loader(getMidContext()).TRRequestCode(code).load();
			
			if(detail != null) {
				EntityUtil.cloneTableEntity(getMidContext(), detail, trDetail, true);
				if(IsTest == 0) {
					details.add(detail);
				}
			}
			
			trDetail.setTRRequestCode(code);
			trDetail.setNotes(i < notes.length ? notes[i] : "");
			trDetail.setTRStatus("C");
		}
	
		JSONObject result = new JSONObject();
		
		try {
			// The converter gets the bill OID, the test flag and the bill; the string it returns
			// becomes the "message" entry.
			String res = new TRansRequestData(getMidContext()).xml2db(oid, IsTest, bill);
			result.put("message",res );
		}catch(Throwable ex) {
			
			// On any failure the stored rows collected above are set to "D" and saved under
			// ImportTRansRequest, then the error is raised as TRMANAGERSYSTEMFORMULA020 with the
			// original message. In test mode the list is empty, so nothing is marked.
			for(EGS_ImportTRDetail detail1 : details) {
				detail1.setTRStatus("D");
				save(detail1,"ImportTRansRequest");
			}
			MessageFacade.throwException("TRMANAGERSYSTEMFORMULA020",ex.getMessage());
		}
		
		// After a successful non-test run the stored rows with the same codes are removed.
		if(IsTest == 0) {
			for(EGS_ImportTRDetail detail1 : details) {
				delete(detail1);
			}
		}
		
		// The file and not-found tables are read from the bill after conversion and returned as
		// JSON next to the message.
		DataTable EGS_ImportTRFiles  = bill.getDataTable("EGS_ImportTRFiles");
		DataTable EGS_ImportTRDataItemNotFound  = bill.getDataTable("EGS_ImportTRDataItemNotFound");
		
		result.put("ImportTRFiles", EGS_ImportTRFiles.toJSON());
		result.put("ImportTRDataItemNotFound", EGS_ImportTRDataItemNotFound.toJSON());
		
		return result;
	}
	
	public JSONObject getTRDomainListByWebService() throws Throwable {

		// No key-count check here; JSONObject.get throws when TRMSOID is absent, and TypeConvertor
		// turns the value it finds into a Long.
		Long TRMSOID = TypeConvertor.toLong(params.get("TRMSOID"));
		
		// The source OID is bound as a parameter; rows come back ordered by TRRequestCode
		// descending, which compares codes as strings.
		SqlString sql=new SqlString()
	    		.append("select * from ", "EGS_ImportTRDetail")
	    		.append(" where ", "SourceTRSOID", " = ").appendPara(TRMSOID)
	    		.append(" order by ", "TRRequestCode", " desc ");
		
	    JSONObject json = getMidContext().getResultSet(sql).toJSON();
		
	    return json;
	}
	
	public void releaseTRRequestByWebService() throws Throwable {
		
		// Eight keys are required and all eight are read.
		if (params == null || params.length() != 8) {
	        MessageFacade.throwException("TRREQUESTAPI000");
	    }
		
		String ClientCode = params.getString("ClientCode");
		String notes = params.getString("notes");
		String TRRequestCode = params.getString("TRRequestCode");
		String userCode = params.getString("userCode");
		String fileName = params.getString("fileName");
		String xml = params.getString("xml");
		Long SourceTRMSOID = params.getLong("SourceTRMSOID");
        String TRDomain=params.getString("TRDomain");
        
        try {
        	
        	// The lookup is by request code alone, across all source systems.
        	SqlString sql = new SqlString()
	    			.append(" select * from ", "EGS_ImportTRDetail")
	    			.append(" where ", "TRRequestCode", " = ").appendPara(TRRequestCode);
        	
        	DataTable importTRDetailData = getMidContext().getResultSet(sql);
	    	
        	// With no row yet, one is appended to the empty result table with a fresh auto ID and
        	// status "A", then saved by its OID key under ImportTRansRequest.
        	if (importTRDetailData.isEmpty()) {
        		
        		Long detailOid = getMidContext().getAutoID();
        		importTRDetailData.append();
        		importTRDetailData.setLong("OID", detailOid);
        		importTRDetailData.setString("ClientCode", ClientCode);
        		importTRDetailData.setString("Notes", notes);
        		importTRDetailData.setString("TRRequestCode", TRRequestCode);
        		importTRDetailData.setString("UserCode", userCode);
        		importTRDetailData.setLong("SourceTRSOID", SourceTRMSOID);
        		importTRDetailData.setString("TRStatus", "A");
        		importTRDetailData.setString("TRDomain", TRDomain);
        		
        		MidContextTool.saveDataTableData(getMidContext(),importTRDetailData,"EGS_ImportTRDetail","OID","ImportTRansRequest");
			}else {
				// For an existing request only the first row's status is checked. Unless ISDEBUG
				// is set, status "C", the value importTRByWebService gives imported rows, blocks a
				// second release with TRREQUESTAPI007.
				importTRDetailData.first();
				
				String TRStatus = importTRDetailData.getString("TRStatus");
				
				if(!TRansRequestFormula.ISDEBUG) {
					if (TRStatus.equalsIgnoreCase("C")) {
				        MessageFacade.throwException("TRREQUESTAPI007");
					}
				}
			}
        	
        	// The XML is written as UTF-8 to the path TrRequestUtil builds from the request code
        	// and file name; commons-io creates missing parent directories.
        	String filePath = TrRequestUtil.writeFilePath(getMidContext().getMetaFactory(),TRRequestCode,fileName);
        	File mFile = new File(filePath);
        	FileUtils.writeStringToFile(mFile, xml,"UTF-8");
        	
        }catch(Exception e) {
        	// Exceptions from the lookup, save or file write surface as TRREQUESTAPI008 carrying
        	// the original message.
        	MessageFacade.throwException("TRREQUESTAPI008",e.getMessage());
        }
	}
	
    public void deleteTRDirectoryByWebService() throws Throwable{
    	
    	// Three keys are required, though only TRRequestCode is read.
    	if (params == null || params.length() != 3) {
	        MessageFacade.throwException("TRREQUESTAPI000");
	    }
		
		String TRRequestCode = params.getString("TRRequestCode");
        try {
        	// The directory path comes from TrRequestUtil for this request code; commons-io
        	// deletes it recursively and returns quietly if it does not exist.
        	String filePath = TrRequestUtil.readFilePath(getMidContext().getMetaFactory(), TRRequestCode);
        	File mFile = new File(filePath);
        	FileUtils.deleteDirectory(mFile);
        }catch(Exception e) {
        	MessageFacade.throwException("TRREQUESTAPI009",e.getMessage());
        }
    }
    
    public JSONObject getSuccessOrFailFileByWebService() throws Throwable{

		// Exactly one key, TRRequestCode, is required.
		if (params == null || params.length() != 1) {
	        MessageFacade.throwException("TRREQUESTAPI000");
	    }
		
		JSONObject result = new JSONObject();
		
		String TRRequestCode = params.getString("TRRequestCode");
		
		List<EGS_ImportTRFiles> importTRFilesList = EGS_ImportTRFiles.loader(getMidContext())
	    		.ImportTRCode(TRRequestCode).loadList();
    	
    	// Only the first loaded entity is used, and the data table behind it is serialized under
    	// ImportTRFiles.
    	if(importTRFilesList != null) {
    		result.put("ImportTRFiles", importTRFilesList.get(0).getDataTable().toJSON());
    	}
		
		List<EGS_ImportTRDataItemNotFound> importTRDataItemNotFoundList = EGS_ImportTRDataItemNotFound.loader(getMidContext())
    			.NotFindTRCode(TRRequestCode).loadList();
    	if(importTRDataItemNotFoundList != null) {
    		result.put("ImportTRDataItemNotFound", importTRDataItemNotFoundList.get(0).getDataTable().toJSON());
    	}
    	return result;
    }
    
    public void genImportTR2MainDomainByWebService() throws Throwable{
    	
    	// Four keys are required, each holding one serialized DataTable.
    	if (params == null || params.length() != 4) {
	        MessageFacade.throwException("TRREQUESTAPI000");
	    }
		
		JSONObject EGS_ImportTRansRequestHead = params.getJSONObject("EGS_ImportTRansRequestHead");
		JSONObject EGS_ImportTRDetail = params.getJSONObject("EGS_ImportTRDetail");
		JSONObject EGS_ImportTRFiles = params.getJSONObject("EGS_ImportTRFiles");
		JSONObject EGS_ImportTRDataItemNotFound = params.getJSONObject("EGS_ImportTRDataItemNotFound");
		
		//组装
		ImportTRansRequest o = newBillEntity(ImportTRansRequest.class);
		
		// The same variable is reused: each section builds a fresh DataTable and loads its JSON
		// before reading.
		DataTable table = new DataTable();
		
		//EGS_ImportTransRequestHead
		
    	table.fromJSON(EGS_ImportTRansRequestHead);
    	// The head fields are read without a row index, so they come from the table's current row.
    	o.setTRSystem(table.getString("TRSystem"));
    	o.setTROID(table.getLong("TROID"));
    	o.setImpClientCode(table.getString("ImpClientCode"));
    	
		// EGS_ImportTRDetail
    	
    	table = new DataTable();
    	table.fromJSON(EGS_ImportTRDetail);
    	
    	int count = table.size();
    	
    	// Each sent detail row becomes a new detail in the bill; the variable named delete only
    	// holds that new row.
    	for(int i = 0; i <count; i ++) {
    		EGS_ImportTRDetail delete = o.newEGS_ImportTRDetail();
    		delete.setTRDomain(table.getString(i, "TRDomain"));
    		delete.setClientCode(table.getString(i, "ClientCode"));
    		delete.setNotes(table.getString(i, "Notes"));
    		delete.setExecutionSequence(table.getInt(i, "ExecutionSequence"));
    		delete.setTRRequestCode(table.getString(i, "TRRequestCode"));
    		delete.setUserCode(table.getString(i, "UserCode"));
    		delete.setSourceTRSOID(table.getLong(i, "SourceTRSOID"));
    		delete.setTRStatus(table.getString(i, "TRStatus"));
    	}
    	
    	// EGS_ImportTRFiles
    	
    	table = new DataTable();
    	table.fromJSON(EGS_ImportTRFiles);
    	
    	count = table.size();
    	
    	for(int i = 0; i < count; i ++) {
    		
    		String ImportTRCode = table.getString(i, "ImportTRCode");
    		String ImportFileName = table.getString(i, "ImportFileName");
    		// Each file row is linked by POID to the first detail with the same request code, so
    		// the details must be built before this loop.
    		List<EGS_ImportTRDetail> details = o.egs_importTRDetails("TRRequestCode", ImportTRCode);
    		
    		EGS_ImportTRDetail detail = details.get(0);
    		
    		EGS_ImportTRFiles importTRFiles = o.newEGS_ImportTRFiles();
    		importTRFiles.setPOID(detail.getOID());
    		importTRFiles.setImportTRCode(ImportTRCode);
    		importTRFiles.setImportFileName(ImportFileName);
    	}
    	
    	// EGS_ImportTRDataItemNotFound
    	
    	table = new DataTable();
    	table.fromJSON(EGS_ImportTRDataItemNotFound);
    	
    	count = table.size();
    	
    	// Not-found rows are linked the same way, through NotFindTRCode to the first detail with
    	// that request code.
    	for(int i = 0; i < count; i ++) {
    		String CodeValue = table.getString(i, "CodeValue");
    		String ItemKey = table.getString(i, "ItemKey");
    		String FieldColumn = table.getString(i, "FieldColumn");
    		String PrimaryColumn = table.getString(i, "PrimaryColumn");
    		String PrimaryValue = table.getString(i, "PrimaryValue");
    		String TableName = table.getString(i, "TableName");
    		String NotFindFileName = table.getString(i, "NotFindFileName");
    		String NotFindTRCode = table.getString(i, "NotFindTRCode");
    		String ErrorMessage = table.getString(i, "ErrorMessage");
    		List<EGS_ImportTRDetail> details = o.egs_importTRDetails("TRRequestCode", NotFindTRCode);
    		
    		EGS_ImportTRDetail detail = details.get(0);
    		
    		EGS_ImportTRDataItemNotFound importTRDataItemNotFound = o.newEGS_ImportTRDataItemNotFound();
    		importTRDataItemNotFound.setPOID(detail.getOID());
    		importTRDataItemNotFound.setCodeValue(CodeValue);
    		importTRDataItemNotFound.setItemKey(ItemKey);
    		importTRDataItemNotFound.setFieldColumn(FieldColumn);
    		importTRDataItemNotFound.setPrimaryColumn(PrimaryColumn);
    		importTRDataItemNotFound.setPrimaryValue(PrimaryValue);
    		importTRDataItemNotFound.setTableName(TableName);
    		importTRDataItemNotFound.setNotFindFileName(NotFindFileName);
    		importTRDataItemNotFound.setNotFindTRCode(NotFindTRCode);
    		importTRDataItemNotFound.setErrorMessage(ErrorMessage);
    	}
    	
		// One save persists the head, details, files and not-found rows together.
		save(o);
	}
	
	public void updateDomainInMainDomainByWebService() throws Throwable {
		
		if (params == null || params.length() != 3) {
	        MessageFacade.throwException("TRREQUESTAPI000");
	    }
		
		JSONObject CurrentDomain = params.getJSONObject("CurrentDomain");
		// org.json getBoolean accepts a boolean or the strings "true" and "false".
		boolean IsActive = params.getBoolean("IsActive");
		boolean IsDelete = params.getBoolean("IsDelete");
		
		DataTable table = new DataTable();
		table.fromJSON(CurrentDomain);
		
		// Only the first row of CurrentDomain is used; its OID is matched against SourceTRSOID,
		// together with its TranDomainID.
		Long SourceTRSOID = table.getLong(0, "OID");
		String DomainCode = table.getString(0, "DomainCode");
		
		EGS_TRManagerSystemDetail detail = EGS_TRManagerSystemDetail.loader(getMidContext()).SourceTRSOID(SourceTRSOID)
																				.TranDomainID(table.getLong(0, "TranDomainID")).load();
		
		// If no row matches, the call returns without changes or error.
		if(detail == null) {
			return;
		}
		
		// With IsDelete set the row is removed and nothing else is applied.
		if(IsDelete) {
			delete(detail);
			return;
		}
		
		// A changed code is accepted only if no other row uses it: renaming "D1" to "D2" while a
		// row with "D2" exists raises TRREQUESTAPI002. An unchanged code skips the query.
		if(!detail.getDomainCode().equalsIgnoreCase(DomainCode) &&
				EGS_TRManagerSystemDetail.loader(getMidContext()).DomainCode(DomainCode).load() != null) {
			MessageFacade.throwException("TRREQUESTAPI002",DomainCode);
		}
		
		// Unlike the lookup, SourceTRSOID here is taken from the SourceTRSOID column, not from
		// OID.
		detail.setDomainCode(DomainCode);
		detail.setClientCode(table.getString(0, "ClientCode"));
		detail.setDomainNotes(table.getString(0, "DomainNotes"));
		detail.setQueueName(table.getString(0, "QueueName"));
		detail.setUserCode(table.getString(0, "UserCode"));
		detail.setWebService(table.getString(0, "WebService"));
		detail.setSourceTRSOID(table.getLong(0, "SourceTRSOID"));
		detail.setTranDomainID(table.getLong(0, "TranDomainID"));
		// IsActive chooses between status "A" and "R".
		if(IsActive) {
			detail.setTRManagementSystemStatus("A");
		}else {
			detail.setTRManagementSystemStatus("R");
		}
		
		// The row is saved on its own under the TRManagerSystem form key.
		save(detail,"TRManagerSystem");
	}
	
	public JSONObject sysDomainByWebService() throws Throwable {
		// All detail rows are returned, with no parameters and no filter.
		SqlString sql = new SqlString();
		sql.append("select * from ", "EGS_TRManagerSystemDetail");
		JSONObject jbillData = getResultSet(sql).toJSON();

		JSONObject body = new JSONObject();
		body.put("EGS_TRManagerSystemDetail", jbillData);

		return jbillData;
	}
	
	public void updateTRRequestStatusByWebService() throws Throwable{
		// Exactly one key, TRCode, is required.
		if (params == null || params.length() != 1) {
	        MessageFacade.throwException("TRREQUESTAPI000");
	    }
		
		String TRCode = params.getString("TRCode");
		
		// The request head is found by document number and set to "R".
		EGS_TransRequestHead head = EGS_TransRequestHead.loader(getMidContext()).DocumentNumber(TRCode).load();
		head.setTRStatus("R");
		save(head,"TransRequest");
		
	}
	
	public void unReleaseTRDeleteFileByWebService() throws Throwable{
		if (params == null || params.length() != 2) {
	        MessageFacade.throwException("TRREQUESTAPI000");
	    }
		
		String TRCode = params.getString("TRCode");
		Long SourceTRMSOID = params.getLong("SourceTRMSOID");
		
		// The row must match both the request code and the source OID; if none does, nothing is
		// deleted.
		EGS_ImportTRDetail detail = EGS_ImportTRDetail.loader(getMidContext()).TRRequestCode(TRCode).SourceTRSOID(SourceTRMSOID).load();
		if(detail != null) {
			delete(detail);
		}
		
	}
	
	public void deleteSystemByWebService() throws Throwable {
		
		// This removes every row flagged IsMainDomain 1, the rows copied in
		// agreeJoinDomainByWebService, as a direct update that uses no parameters.
		SqlString sqlString = new SqlString()
				.append(" delete from ", "EGS_TRManagerSystemDetail")
				.append(" where ", "IsMainDomain", " = ").appendPara(1);
		
		getMidContext().executeUpdate(sqlString);
	}
}
