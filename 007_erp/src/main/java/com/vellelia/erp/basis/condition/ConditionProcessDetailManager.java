/*
 * Maintains a three-level tree of detail rows held in a ConditionTechnologyData object and turns
 * those rows into report tables. Condition rows have the business OID as POID, access sequence
 * rows have a condition row's OID as POID, and field rows have an access sequence row's OID as
 * POID. The new... methods must be called in the order condition, access sequence, field, because
 * each reads the row cursor the previous one left in a shared field and links its row to that
 * parent by OID and bookmark. Every method that changes the technologyData tables first passes the
 * procedure usage check and otherwise returns without doing anything. The report methods read the
 * EGS_CndProcess tables of the current or parent document, append analysis rows at levels 1 to 3
 * to a report table, and resolve their display texts from dictionaries.
 */
package com.vellelia.erp.basis.condition;

import com.vellelia.erp.billentity.EGS_ConditionProcessMessage;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ConditionProcessDetailManager extends EntityContextAction {

	/**
	 * Supplies the condition, access sequence, field and condition record tables, and the business
	 * OID, bookmark and procedure settings; the one-argument constructor leaves it null.
	 */
	private ConditionTechnologyData technologyData;
	
	/**
	 * Row index in the condition table that newCndProcessAccessSqnDtl and the two-argument
	 * setCndProcessConditionDtlMessage read or write; set by newCndProcessConditionDtl or by the
	 * setter.
	 */
	private int cndProcessConditionDtl_curRowIndex;
	/**
	 * Row index in the access sequence table that newCndProcessFieldDtl uses as parent and that
	 * the access sequence message and condition value setters write to; set by
	 * newCndProcessAccessSqnDtl.
	 */
	private int cndProcessAccessSqnDtl_curRowIndex;
	
	/**
	 * Leaves technologyData null, so on an instance built this way only the report and display
	 * methods, which do not read it, can run.
	 */
	public ConditionProcessDetailManager(RichDocumentContext context){
		super(context);
	}
	
	public ConditionProcessDetailManager(RichDocumentContext context, ConditionTechnologyData technologyData){
		super(context);
		this.technologyData = technologyData;
	}
	
	/**
	 * Removes the condition rows whose POID equals poid, together with their access sequence rows
	 * and those rows' field rows, unless the condition record table holds a row with that OID.
	 */
	public void deleteConditionProcessDetail(Long poid) throws Throwable {
		if(!isProcedureUsable()) return;
		DataTable dt = this.technologyData.getCndProcessCondition();
		DataTable dt_AccessSqn = this.technologyData.getCndProcessAccessSqn();
		DataTable dt_Field = this.technologyData.getCndProcessField();
		if (dt != null) {
			int[] position = dt.fastFilter("POID", poid);
			// Deletes from the last filtered position to the first, so removing a row does not
			// move rows still to be visited, as long as the positions ascend.
			for (int i = position.length - 1; i >= 0; i--) {
				Long conditionOI;
				Long pOID;
				
	            conditionOI = dt.getLong(position[i], "OID" );
	            pOID = dt.getLong(position[i], "POID");
	            
	            // 只删除没有对应条件记录的行
	            DataTable saveData = this.technologyData.getConditionRecord();
	            // pOID equals poid for every filtered row, so this test gives the same answer each
	            // time: either all matching condition rows are removed or none are. A null
	            // condition record table counts as having no record.
	            if (saveData == null || saveData.fastFilter("OID", pOID).length <= 0) {
	            	int[] accessPosition = dt_AccessSqn.fastFilter("POID", conditionOI);
	            	for (int ii = accessPosition.length - 1; ii >= 0; ii--) {
	            		Long pOID_Access_item = dt_AccessSqn.getLong(accessPosition[ii], "POID");
	            		if (pOID_Access_item.equals(conditionOI)) {
	            			// Field rows are matched by the OID of the access sequence row, which
	            			// is read here before that row is deleted below.
	            			int[] fieldsPosition = dt_Field.fastFilter("POID", dt_AccessSqn.getLong(accessPosition[ii], "OID"));
	            			for (int iii = fieldsPosition.length - 1; iii >= 0; iii--) {
	            				dt_Field.delete(fieldsPosition[iii]);
	            			}
	            			
	            			dt_AccessSqn.delete(accessPosition[ii]);
	            		}
	            	}
	            	
	            	// The condition row is deleted last, after its children, because those
	            	// children were found through its OID.
	            	dt.delete(position[i]);
	            }		            
	        }
		}
	}
	
	/**
	 * Finds or creates the condition row for the business OID and condition type, stores indexVar
	 * on it, moves the condition cursor to it and attaches a message chosen by the condition type.
	 */
	public void newCndProcessConditionDtl(Long conditionTypeID, String conditionTypeName, String indexVar) throws Throwable {
		if(!isProcedureUsable()) return;
		DataTable dt = this.technologyData.getCndProcessCondition();
		int[] insertPos = dt.fastFilter(new String[] {"POID", "ConditionTypeID"}, new Object[] {this.technologyData.getBusinessOID(), conditionTypeID});
		// When no row exists yet for this business OID and condition type, one is appended with a
		// fresh OID from the context, and later access sequence rows use that OID as their POID.
		if (insertPos.length == 0){
			this.cndProcessConditionDtl_curRowIndex = dt.append();
			Long autoID = this.getMidContext().getAutoID();
			
			dt.setObject(this.cndProcessConditionDtl_curRowIndex, "POID", this.technologyData.getBusinessOID());
			// Links the new row to the business row by bookmark as well as by POID.
			dt.setParentBookmark(this.cndProcessConditionDtl_curRowIndex, this.technologyData.getBusinessBkmk());
			dt.setObject(this.cndProcessConditionDtl_curRowIndex, "ProcedureID", this.technologyData.getProcedureID());
			dt.setObject(this.cndProcessConditionDtl_curRowIndex, "OID", autoID);
			dt.setObject(this.cndProcessConditionDtl_curRowIndex, "SOID", this.getDocument().getOID());
			dt.setObject(this.cndProcessConditionDtl_curRowIndex, "ConditionTypeID", conditionTypeID);
			dt.setObject(this.cndProcessConditionDtl_curRowIndex, "ConditionTypeName", conditionTypeName);
			dt.setObject(this.cndProcessConditionDtl_curRowIndex, "IndexVar", indexVar);
			// The message is chosen as follows: a positive condition type ID whose type has an
			// access sequence ID of zero or less gets code "001"; one with a positive access
			// sequence ID gets "102"; an ID of zero or less gets "200" without loading the type.
			if (conditionTypeID.compareTo(0L) > 0) {
				// 检查条件类型是否有访问序列
				EGS_ConditionType conditionType = EGS_ConditionType.loader(getMidContext())
						.OID(conditionTypeID)
						.loadNotNull()
						;
				Long accessSequenceID = conditionType.getAccessSequenceID();
				if (accessSequenceID <= 0) {
					this.setCndProcessConditionDtlMessage("001", "");
				}
				else {
					this.setCndProcessConditionDtlMessage("102", "");
				}
			}
			else {
				this.setCndProcessConditionDtlMessage("200", "");
			}
		}
		else {
			// When rows already exist, each is updated in turn, and the cursor is moved to it
			// first because the two-argument message setter writes to the cursor row; the cursor
			// ends on the last match.
			for (int i=0; i< insertPos.length; i++){
				int insertRowIndex = (Integer)insertPos[i];
				this.setCndProcessConditionDtl_curRowIndex(insertRowIndex);
				dt.setObject(insertRowIndex, "IndexVar", indexVar);	
				if (conditionTypeID.compareTo(0L) > 0) {
					// 检查条件类型是否有访问序列
					EGS_ConditionType conditionType = EGS_ConditionType.loader(getMidContext())
							.OID(conditionTypeID)
							.loadNotNull()
							;
					Long accessSequenceID = conditionType.getAccessSequenceID();
					if (accessSequenceID <= 0) {
						this.setCndProcessConditionDtlMessage("001", "");
					}
					else {
						this.setCndProcessConditionDtlMessage("102", "");
					}
				}
				else {
					this.setCndProcessConditionDtlMessage("200", "");
				}
			}
		}
	}
	
	/**
	 * Finds or creates the access sequence row under the condition row at the condition cursor,
	 * keyed by POID, AccessSequenceID, Index and ConditionKey, and moves the access sequence
	 * cursor to it.
	 */
	public void newCndProcessAccessSqnDtl(int accessSqNum, Long conditionTypeID, int accessItemNo, String conditionKey) throws Throwable {
		if(!isProcedureUsable()) return;
		DataTable dt_condProcessDtl = this.technologyData.getCndProcessCondition();
		// Relies on newCndProcessConditionDtl or the cursor setter having placed the condition
		// cursor; that row's OID becomes the POID that is searched for and written.
		Long conditionOID = dt_condProcessDtl.getLong(this.cndProcessConditionDtl_curRowIndex, "OID");
		DataTable dt = this.technologyData.getCndProcessAccessSqn();
		// 判别数据行是否存在
		int firstPosition = dt.fastFindFirst(new String[]{"POID", "AccessSequenceID", "Index", "ConditionKey"}, new Object[]{conditionOID, conditionTypeID, accessSqNum, conditionKey});
		// 记录当前修改的数据的游标行号: 开始为-1
		int itemPosition = -1;
		// 找到了已有的数据行
		if (firstPosition >= 0){
			itemPosition = firstPosition;
			// 给全局变量赋值
			this.cndProcessAccessSqnDtl_curRowIndex = firstPosition;
		}
		// 如果找不到就创建一个数据行。
		if (itemPosition < 0){
			// A matched row is only selected, while a new row gets its OID, parent bookmark, keys
			// and the "102" message below.
			this.cndProcessAccessSqnDtl_curRowIndex = dt.append();
			Long autoID = this.getMidContext().getAutoID();
			dt.setObject(this.cndProcessAccessSqnDtl_curRowIndex, "OID", autoID);				
			// 确定父游标。当前对应的父表游标会取一次
			int parentBokemark = this.technologyData.getCndProcessCondition().getBookmark(this.cndProcessConditionDtl_curRowIndex);
			dt.setParentBookmark(this.cndProcessAccessSqnDtl_curRowIndex, parentBokemark);
			
			dt.setObject(this.cndProcessAccessSqnDtl_curRowIndex, "POID", conditionOID);
			dt.setObject(this.cndProcessAccessSqnDtl_curRowIndex, "SOID", this.getDocument().getOID());
			dt.setObject(this.cndProcessAccessSqnDtl_curRowIndex, "Index", accessSqNum);
			// AccessSequenceID is filled from the conditionTypeID argument, the same value used in
			// the lookup above, so later calls with that argument find this row.
			dt.setObject(this.cndProcessAccessSqnDtl_curRowIndex, "AccessSequenceID", conditionTypeID);
			dt.setObject(this.cndProcessAccessSqnDtl_curRowIndex, "AccessItemNo", accessItemNo);
			dt.setObject(this.cndProcessAccessSqnDtl_curRowIndex, "ConditionKey", conditionKey);
			this.setCndProcessAccessSqnDtlMessage("102", "");
		}
	}
	
	/**
	 * Sets FieldKey, FieldCaption and FieldValue on the field rows that match condFieldKey and
	 * condFieldCaption under the access sequence row at the cursor, or appends one such row when
	 * none match.
	 */
	public void newCndProcessFieldDtl(String condFieldKey, String condFieldCaption, String fieldKey, String fieldCaption, Object fieldValue) throws Throwable {
		if(!isProcedureUsable()) return;
		DataTable dt = this.technologyData.getCndProcessField();
		// The parent is the access sequence row selected by the last newCndProcessAccessSqnDtl
		// call, so that call must come first.
		Long POID = this.technologyData.getCndProcessAccessSqn().getLong(this.cndProcessAccessSqnDtl_curRowIndex, "OID");
		int[] position = dt.fastFilter(new String[]{"POID", "CondFieldKey", "CondFieldCaption"}, new Object[]{POID, condFieldKey, condFieldCaption});
		
		int itemPosition = -1;
		if (position.length != 0){
			// Every match is updated, not just the first; itemPosition stays -1 only when the
			// filter found nothing, which triggers the append below.
			for(int i=0;i<position.length;i++){
				itemPosition = position[i];
				dt.setObject(itemPosition, "FieldKey", fieldKey);				
				dt.setObject(itemPosition, "FieldCaption", fieldCaption);
				// FieldValue is always stored as a string, whatever the type of fieldValue.
				dt.setObject(itemPosition, "FieldValue", TypeConvertor.toString(fieldValue));
			}
		}
		// 如果不存在字段。就添加一条新字段。
		if(itemPosition < 0){
			int insertRowIndex = dt.append();
			dt.setObject(insertRowIndex, "OID", this.getMidContext().getAutoID());
			dt.setObject(insertRowIndex, "POID", POID);
			dt.setObject(insertRowIndex, "SOID", this.getDocument().getOID());
			dt.setParentBookmark(insertRowIndex, this.technologyData.getCndProcessAccessSqn().getBookmark(this.cndProcessAccessSqnDtl_curRowIndex));
			dt.setObject(insertRowIndex, "CondFieldKey", condFieldKey);
			dt.setObject(insertRowIndex, "CondFieldCaption", condFieldCaption);
			dt.setObject(insertRowIndex, "FieldKey", fieldKey);
			dt.setObject(insertRowIndex, "FieldCaption", fieldCaption);
			dt.setObject(insertRowIndex, "FieldValue", TypeConvertor.toString(fieldValue));	
		}		
	}
	
	/**
	 * Sets the message on every condition row of the business OID with the given condition type
	 * rather than on the cursor row, and raises CONDITIONPROCESSDETAILMANAGER000 with the type ID
	 * and name when no row matches.
	 */
	public void setCndProcessConditionDtlMessage(Long conditionTypeID, String conditionTypeName, String messageCode, String messageDesc) throws Throwable {
		if(!isProcedureUsable()) return;
		DataTable dt = this.technologyData.getCndProcessCondition();
		List<Integer> indexList = new ArrayList<Integer>();
		for (int i = 0; i < dt.size(); i++) {
			Long poid = dt.getLong(i, "POID");
			Long ctp = dt.getLong(i, "ConditionTypeID");
			if (poid.equals(this.technologyData.getBusinessOID()) && ctp.equals(conditionTypeID)) {
				indexList.add(i);
			}
		}
		
		if (indexList.size() > 0) {
			// The message is looked up by code once, and only when at least one row matched.
			EGS_ConditionProcessMessage messageCondition = EGS_ConditionProcessMessage
					.loader(getMidContext())
					.Code(messageCode)
					.loadFirstNotNull()
					;
			
			for (int i = 0; i < indexList.size(); i++) {
				int index =  (Integer)indexList.get(i);
				dt.setLong(index, "ConditionProcessMessageID", messageCondition.getOID());
				dt.setString( index, "MessageDesc", messageDesc);
			}
		}
		else {
			MessageFacade.throwException("CONDITIONPROCESSDETAILMANAGER000", new Object[]{conditionTypeID, conditionTypeName});			
		}
	}
	
	/**
	 * Writes the message found by messageCode, plus messageDesc, to the condition row at the
	 * condition cursor only, so the cursor must point to the intended row.
	 */
	public void setCndProcessConditionDtlMessage(String messageCode, String messageDesc) throws Throwable {
		if(!isProcedureUsable()) return;
		EGS_ConditionProcessMessage messageCondition = EGS_ConditionProcessMessage
				.loader(getMidContext())
				.Code(messageCode)
				.loadFirstNotNull()
				;
		
		this.technologyData.getCndProcessCondition().setLong(this.cndProcessConditionDtl_curRowIndex, "ConditionProcessMessageID", messageCondition.getOID());
		this.technologyData.getCndProcessCondition().setString( this.cndProcessConditionDtl_curRowIndex, "MessageDesc", messageDesc);
	}
	
	public int getCndProcessConditionDtl_curRowIndex() {
		return cndProcessConditionDtl_curRowIndex;
	}

	/**
	 * Moving this cursor changes where the two-argument message setter and
	 * newCndProcessAccessSqnDtl read and write.
	 */
	public void setCndProcessConditionDtl_curRowIndex(int cndProcessConditionDtl_curRowIndex) {
		this.cndProcessConditionDtl_curRowIndex = cndProcessConditionDtl_curRowIndex;
	}
	
	/**
	 * Writes the message found by messageCode, plus messageDesc, to the access sequence row at the
	 * access sequence cursor.
	 */
	public void setCndProcessAccessSqnDtlMessage(String messageCode, String messageDesc) throws Throwable {
		if(!isProcedureUsable()) return;
		EGS_ConditionProcessMessage messageCondition = EGS_ConditionProcessMessage
				.loader(getMidContext())
				.Code(messageCode)
				.loadFirstNotNull()
				;
		
		// The message lookup above runs even when this early return leaves an empty table
		// untouched.
		if (this.technologyData.getCndProcessAccessSqn().size() == 0) return;
		this.technologyData.getCndProcessAccessSqn().setLong(this.cndProcessAccessSqnDtl_curRowIndex, "ConditionProcessMessageID", messageCondition.getOID());
		this.technologyData.getCndProcessAccessSqn().setString( this.cndProcessAccessSqnDtl_curRowIndex, "MessageDesc", messageDesc);
	}
	
	/**
	 * Stores the value, currency, quantity and unit on the access sequence row at the cursor, and
	 * returns without change when the table has no rows.
	 */
	public void setCndProcessAccessSqnDtlConditionValue(BigDecimal conditionValue, Long curr, BigDecimal conditionValueQuantity, Long unit) {
		if(!isProcedureUsable()) return;
		DataTable dt_cndProcAccessSqn = this.technologyData.getCndProcessAccessSqn();
		if (dt_cndProcAccessSqn.size() == 0) return;

		dt_cndProcAccessSqn.setObject(this.cndProcessAccessSqnDtl_curRowIndex, "ConditionValue", conditionValue);
		dt_cndProcAccessSqn.setObject(this.cndProcessAccessSqnDtl_curRowIndex, "ConditionValueCurrencyID", curr);
		dt_cndProcAccessSqn.setObject(this.cndProcessAccessSqnDtl_curRowIndex, "ConditionValueQuantity", conditionValueQuantity);
		dt_cndProcAccessSqn.setObject(this.cndProcessAccessSqnDtl_curRowIndex, "ConditionValueUnitID", unit);
	}
	
	/**
	 * Converts the int to BigDecimal and stores only ConditionValue on the cursor row; unlike the
	 * four-argument form, it has no empty-table check.
	 */
	public void setCndProcessAccessSqnDtlConditionValue(int conditionValue) {
		if(!isProcedureUsable()) return;
		this.technologyData.getCndProcessAccessSqn().setObject(this.cndProcessAccessSqnDtl_curRowIndex, "ConditionValue", TypeConvertor.toBigDecimal( conditionValue));
	}
	
	/**
	 * Returns false when usage or application is blank or the condition table is absent. It
	 * returns true only for usage "A" with application "M" or "V", or for usage "H" or "P", all
	 * compared without case.
	 */
	private boolean isProcedureUsable(){
		if(	ERPStringUtil.isBlankOrNull(this.technologyData.getProcedureUsage()) || 
			ERPStringUtil.isBlankOrNull(this.technologyData.getProcedureApplication())){
			return false;
		}
		
		if(this.technologyData.getCndProcessCondition() == null){
			return false;
		}
		if ((	this.technologyData.getProcedureUsage().equalsIgnoreCase("A") && 
				( this.technologyData.getProcedureApplication().equalsIgnoreCase("M") || this.technologyData.getProcedureApplication().equalsIgnoreCase("V") ) ) ||
				(	this.technologyData.getProcedureUsage().equalsIgnoreCase("H") ) ||
				(	this.technologyData.getProcedureUsage().equalsIgnoreCase("P") )
				){
			return true;
		}
		else{
			return false;
		}
	}
	
	// ------------------------------------------------------Delete Methods----------------------------------------------- //
	
	public void deleteConditionProcessAccessSqnDetail(Long condtionOID) {
		// Removes every access sequence row whose POID is condtionOID, along with the field rows
		// under each, and leaves the condition row itself in place.
		if(!isProcedureUsable()) return;
		DataTable dt_accessSqn = this.technologyData.getCndProcessAccessSqn();
		DataTable dt_Field = this.technologyData.getCndProcessField();
		
		// Both loops run from the last row down, so deleting row i or j does not shift any row not
		// yet visited.
		for (int i = dt_accessSqn.size() - 1; i >= 0; i--) {
			Long poid = dt_accessSqn.getLong(i, "POID");
			if (poid.equals(condtionOID)) {
				// 字段明细的POID是访问序列行的OID
				Long accessSqnOID = dt_accessSqn.getLong(i, "OID");
				// Each matched access row starts a full scan of the field table, so the cost grows
				// with the number of access rows times the number of field rows.
				for (int j = dt_Field.size() - 1; j >= 0; j--) {
					Long poid2 = dt_Field.getLong(j, "POID");
					if (poid2.equals(accessSqnOID)) {
						dt_Field.delete(j);
					}
				}
				
				dt_accessSqn.delete(i);
			}
		}
	}
	
	/**
	 * Clears the access sequence and field rows below every condition row of the business OID with
	 * the given condition type, and keeps the condition rows themselves.
	 */
	public void getCndProcessConditionDtlAndDeleteSqnFldDtls(Long conditionTypeID) throws Throwable {
		if(!isProcedureUsable()) return;
		DataTable dt = technologyData.getCndProcessCondition();	
		// This text is built only for the error message, for example "POID==5 And
		// ConditionTypeID==7" for business OID 5 and type 7; the search itself is the loop below.
		StringBuilder filter = new StringBuilder();
		filter.append("POID").append("==").append(this.technologyData.getBusinessOID()).append(" And ")
		.append("ConditionTypeID").append("==").append(conditionTypeID);
		
		List<Integer> indexList = new ArrayList<Integer>();
		for (int i = 0; i < dt.size(); i++) {
			Long poid = dt.getLong(i, "POID");
			Long ctp = dt.getLong(i, "ConditionTypeID");
			if (poid.equals(this.technologyData.getBusinessOID()) && ctp.equals(conditionTypeID)) {
				indexList.add(i);
			}
		}
		
		// Raises when no row matches this business OID and condition type, including when the
		// table has no rows at all.
		if (indexList.size() == 0)	
		{
			MessageFacade.throwException("CONDITIONPROCESSDETAILMANAGER001", new Object[]{filter.toString()});
		 }
		
		// Each matching condition row's OID is passed on as the POID of the access sequence rows
		// to remove.
		for (int i = 0; i < indexList.size(); i++) {
			int index =  (Integer)indexList.get(i);
			Long oid = dt.getLong(index, "OID");
			this.deleteConditionProcessAccessSqnDetail(oid);
		}
	}
	
	/**
	 * Reads the condition and access sequence tables of the parent document and appends the
	 * analysis to this document's report table without clearing it first.
	 */
	public void conditionProcessDetailReportManager(Long billOID) throws Throwable{
		//获取主文档
		RichDocument opDoc = this.getMidContext().getParentDocument();
		DataTable dt_conditionDtl = opDoc.getDataTable("EGS_CndProcessConditionDtl");
		DataTable dt_acessSquenceDtl = opDoc.getDataTable("EGS_CndProcessAccessSqnDtl");
		
		this.fillConditionReport(dt_conditionDtl, dt_acessSquenceDtl, billOID);
	}
	
	/**
	 * Reads from this document, returns when it has no condition table, and clears the report
	 * table before filling it, so the report holds only this run's rows.
	 */
	public void conditionProcessDetailReportManager_curViewer(Long billOID) throws Throwable{
		RichDocument doc = this.getDocument();
		DataTable dt_conditionDtl = doc.getDataTable("EGS_CndProcessConditionDtl");
		DataTable dt_acessSquenceDtl = doc.getDataTable("EGS_CndProcessAccessSqnDtl");
		
		if (dt_conditionDtl == null) return;
		DataTable dt_Report = this.getDocument().getDataTable("EConditionProcess_Rpt");
		dt_Report.deleteAll();
		
		this.fillConditionReport(dt_conditionDtl, dt_acessSquenceDtl, billOID);
	}
	
	/**
	 * Reads from this document like the viewer variant, but neither checks for a missing condition
	 * table nor clears the report, so new rows follow any existing ones.
	 */
	public void conditionProcessDetailReportManagerCur(Long billOID) throws Throwable{
		RichDocument doc = this.getDocument();
		DataTable dt_conditionDtl = doc.getDataTable("EGS_CndProcessConditionDtl");
		DataTable dt_acessSquenceDtl = doc.getDataTable("EGS_CndProcessAccessSqnDtl");
		
		this.fillConditionReport(dt_conditionDtl, dt_acessSquenceDtl, billOID);
	}
	
	/**
	 * 填充Condition表的分析数据
	 * 
	 * @param dt_conditionDtl
	 * @param dt_acessSquenceDtl
	 * @param billOID
	 * @throws Throwable
	 */
	private void fillConditionReport(DataTable dt_conditionDtl, DataTable dt_acessSquenceDtl, Long billOID) throws Throwable{
		// For each condition row whose POID is billOID, this appends one level-2 row and then one
		// level-3 row per access sequence row whose POID is that condition row's OID; a single
		// level-1 header row comes last.
		DataTable dt_Report = this.getDocument().getDataTable("EConditionProcess_Rpt");
		
		List<Integer> indexList = new ArrayList<Integer>();
		int size = dt_conditionDtl.size();
		for (int i = 0; i < size; i++) {
			// 只找当下的单据OID 对应的内容。
			if(dt_conditionDtl.getLong(i, "POID").equals(billOID)){
				indexList.add(i);
			}
		}
		
		// 开始时没有SOID等值
		Long SOID = 0L;
		Long procedureID = 0L;
		// An empty condition table adds nothing, not even the header; a non-empty table with no
		// row for billOID still adds the header. SOID and ProcedureID come from the first row of
		// the whole table, whether or not it matches.
		if (dt_conditionDtl.size() == 0) return;
		SOID = dt_conditionDtl.getLong(0, "SOID");
		procedureID = dt_conditionDtl.getLong(0, "ProcedureID");
		
		for (int i = 0; i < indexList.size(); i++) {
			int index = (Integer)indexList.get(i); 
			// 取条件行OID
			Long conditionOID =  dt_conditionDtl.getLong(index, "OID");		
			// 分两行，先添加条件
			int analyseLevel = 2;
			Long conditionTypeID = dt_conditionDtl.getLong(index, "ConditionTypeID");
			String conditionTypeName = dt_conditionDtl.getString(index, "ConditionTypeName");
			String indexVar = dt_conditionDtl.getString(index, "IndexVar");
			Long conditionProcessMessageID = dt_conditionDtl.getLong(index, "ConditionProcessMessageID");
			String messageDesc = dt_conditionDtl.getString(index, "MessageDesc");
			Long accessSequenceID = 0L;
			int accessSequenceNumber = 0;
			String conditionKey = "";
			Long conditionValueCurrencyID = 0L;
			Long conditionValueUnitID = 0L;
			Long acessSqOID = 0L;
			// 取得条件表的值
			BigDecimal conditionValue = BigDecimal.ZERO;
			BigDecimal conditionValueQuantity = BigDecimal.ZERO;
			
			// 加行
			this.appendReportRow(indexVar, dt_Report, SOID, conditionOID,  acessSqOID, procedureID, 
					analyseLevel, billOID, conditionTypeID, conditionTypeName,accessSequenceID, 
					accessSequenceNumber, conditionKey, conditionProcessMessageID, messageDesc, 
					conditionValue, conditionValueCurrencyID, conditionValueQuantity, conditionValueUnitID);
			
			// 遍历某一条条件类型下的访问序列行
			int size2 = dt_acessSquenceDtl.size();
			for (int j = 0; j < size2; j++)
	        {
				// 判断访问序列的OID。
	            if (dt_acessSquenceDtl.getLong(j, "POID").equals(conditionOID))
	            {
	            	// Level-3 rows keep the condition row's indexVar, type and name but take every
	            	// access sequence value from row j, so no value carries over between rows.
	            	analyseLevel = 3;
	            	acessSqOID = dt_acessSquenceDtl.getLong(j, "OID");
	            	accessSequenceID = dt_acessSquenceDtl.getLong(j, "AccessSequenceID");
	            	// The report's access sequence number comes from AccessItemNo, not from the
	            	// Index column that newCndProcessAccessSqnDtl matches on.
	            	accessSequenceNumber = dt_acessSquenceDtl.getInt(j, "AccessItemNo");
	            	conditionKey = dt_acessSquenceDtl.getString(j, "ConditionKey");
	            	conditionProcessMessageID = dt_acessSquenceDtl.getLong(j, "ConditionProcessMessageID");
	            	messageDesc = dt_acessSquenceDtl.getString(j, "MessageDesc");
	            	conditionValue = dt_acessSquenceDtl.getNumeric(j, "ConditionValue");
	            	conditionValueCurrencyID = dt_acessSquenceDtl.getLong(j, "ConditionValueCurrencyID");
	            	conditionValueQuantity = dt_acessSquenceDtl.getNumeric(j, "ConditionValueQuantity");
	            	conditionValueUnitID = dt_acessSquenceDtl.getLong(j, "ConditionValueUnitID");
	            	
					this.appendReportRow(indexVar, dt_Report, SOID, conditionOID,  acessSqOID, procedureID, 
							analyseLevel, billOID, conditionTypeID, conditionTypeName,accessSequenceID, 
							accessSequenceNumber, conditionKey, conditionProcessMessageID, messageDesc, 
							conditionValue, conditionValueCurrencyID, conditionValueQuantity, conditionValueUnitID);
	            }	
	        }
		}
		
		// 插入头部
		int analyseLevel = 1;
		Long conditionProcessMessageID = 0L;
		// 让ID都归零，再来一遍。
		Long conditionTypeID = 0L;
		Long accessSequenceID = 0L;
		Long conditionValueCurrencyID = 0L;
		Long conditionValueUnitID = 0L;
		int accessSequenceNumber = 0;
		BigDecimal conditionValue = BigDecimal.ZERO;
		BigDecimal conditionValueQuantity = BigDecimal.ZERO;
		// The header gets the fixed key "000-00", OID 0, and empty type and key texts; its
		// descriptions come from the procedure dictionary.
		String indexVar = "000-00";
		this.appendReportRow(indexVar, dt_Report, SOID, 0L,  0L, procedureID, 
				analyseLevel, billOID, conditionTypeID, "", accessSequenceID, 
				accessSequenceNumber, "", conditionProcessMessageID, "", 
				conditionValue, conditionValueCurrencyID, conditionValueQuantity, conditionValueUnitID);
		
		// After the batch update, rows are sorted on CndTchAny_Cty_IndexVar; level-3 rows share
		// their condition row's key, so they sort together with it.
		dt_Report.batchUpdate();		
		SortCriteria[] criterias = { new SortCriteria("CndTchAny_Cty_IndexVar", true) };
		dt_Report.setSort(criterias);
		dt_Report.sort();
	}
	
	/**
	 * 附属方法，添加行数据表
	 * 
	 * @param indexVar
	 * @param dt_Report
	 * @param SOID
	 * @param OID
	 * @param acessSqOID
	 * @param procedureID
	 * @param analyseLevel
	 * @param bsnOID
	 * @param condTypeID
	 * @param condTypeName
	 * @param accessSqID
	 * @param accessSqNum
	 * @param conKey
	 * @param messageID
	 * @param messageDesc
	 * @param condValue
	 * @param condCryID
	 * @param condQty
	 * @param qtyUnitID
	 * @throws Throwable
	 */
	private void appendReportRow(String indexVar, DataTable dt_Report, Long SOID, Long OID, Long acessSqOID, 
			Long procedureID, int analyseLevel, Long bsnOID, Long condTypeID, String condTypeName, 
			Long accessSqID, int accessSqNum, String conKey,
			Long messageID, String messageDesc, BigDecimal condValue, Long condCryID, 
			BigDecimal condQty, Long qtyUnitID) throws Throwable{
		// Copies every argument into a new report row, then derives AnalyseDesc and AnalyseVar by
		// reading that row back, so the column writes must come before those two calls.
		int insertDtlIndex = dt_Report.append();
		dt_Report.setObject(insertDtlIndex, "SOID", SOID);
		dt_Report.setObject(insertDtlIndex, "OID", OID);
		dt_Report.setObject(insertDtlIndex, "CndTchAny_Cty_ProcedureID", procedureID);
		// Level=1(定价程序) 2(条件类型) 3(访问序列)
		dt_Report.setObject(insertDtlIndex, "AnalyseLevel", analyseLevel);
		dt_Report.setObject(insertDtlIndex, "CndTchAny_Cty_BsnOID", bsnOID);
		dt_Report.setObject(insertDtlIndex, "CndTchAny_Cty_CondTypeID", condTypeID);
		dt_Report.setObject(insertDtlIndex, "CndTchAny_Cty_CondTypeName", condTypeName);
		dt_Report.setObject(insertDtlIndex, "CndTchAny_Cty_IndexVar", indexVar);			
		dt_Report.setObject(insertDtlIndex, "CndTchAny_Asqn_AccessSqID", accessSqID);
		dt_Report.setObject(insertDtlIndex, "CndTchAny_Asqn_AccessSqNum", accessSqNum);
		dt_Report.setObject(insertDtlIndex, "CndTchAny_Asqn_ConKey", conKey);
		dt_Report.setObject(insertDtlIndex, "CndTchAny_Asqn_OID", acessSqOID);
		dt_Report.setObject(insertDtlIndex, "MessageID", messageID);
		dt_Report.setObject(insertDtlIndex, "MessageDesc", messageDesc);
		dt_Report.setObject(insertDtlIndex, "CndTchAny_Asqn_CondValue", condValue);
		dt_Report.setObject(insertDtlIndex, "CndTchAny_Asqn_CondCryID", condCryID);
		dt_Report.setObject(insertDtlIndex, "CndTchAny_Asqn_CondQty", condQty);
		dt_Report.setObject(insertDtlIndex, "CndTchAny_Asqn_QtyUnitID", qtyUnitID);
		
		dt_Report.setObject(insertDtlIndex, "AnalyseDesc", this.getAnalyseDesc(dt_Report, insertDtlIndex));
		dt_Report.setObject(insertDtlIndex, "AnalyseVar", this.getAnalyseVar(dt_Report, insertDtlIndex));		
	}
	
	/**
	 * Builds the short label of a report row from its level: the procedure Code at level 1, the
	 * condition type UseCode at level 2, and accessSqNum with the access sequence UseCode at level
	 * 3; any other level gives an empty string.
	 */
	private String getAnalyseDesc(DataTable dt_Report, int insertIndex) throws Throwable{
		// 1:定价程序; 2:条件类型; 3:访问序列。
		int Level = dt_Report.getInt(insertIndex, "AnalyseLevel");
		Long CondTypeID = dt_Report.getLong(insertIndex, "CndTchAny_Cty_CondTypeID");
		Long ProcedureID = dt_Report.getLong(insertIndex, "CndTchAny_Cty_ProcedureID");
		
		if (Level == 1)
	    {
            // 定价程序
	        Item item =  this.getMidContext().getDicItem("Procedure", ProcedureID);
	        return VarUtil.toString(item.getValue("Code"));
	    }
	    else if (Level == 2)
	    {	
	    	// Condition type ID 0 gives an empty label without a dictionary lookup.
	    	if (CondTypeID.equals(new Long(0)))
	            return "";

	    	Long conditionTypeID = dt_Report.getLong(insertIndex, "CndTchAny_Cty_CondTypeID");
	    	Item item =  this.getMidContext().getDicItem("ConditionType", conditionTypeID);
	        return VarUtil.toString(item.getValue("UseCode"));
	    }
	    else if (Level == 3)
	    {
            // 访问序列
	    	int accessSqNum = dt_Report.getInt(insertIndex, "CndTchAny_Asqn_AccessSqNum");	
            Long accessSqID = dt_Report.getLong(insertIndex, "CndTchAny_Asqn_AccessSqID");
            Item item =  this.getMidContext().getDicItem("AccessSequence", accessSqID);

            // For example, AccessItemNo 10 and UseCode ABC give "10(ABC)".
            String accessKey = String.valueOf(accessSqNum) + "(" + VarUtil.toString(item.getValue("UseCode")) + ")";
            return accessKey;
	    }
	    else
	        return "";
	}
	
	/**
	 * Builds the long text of a report row: the procedure Name at level 1, the condition type Name
	 * at level 2, and the ConditionKey at level 3; any other level gives an empty string.
	 */
	private String getAnalyseVar(DataTable dt_Report, int insertIndex) throws Throwable{
		// 1:定价程序; 2:条件类型; 3:访问序列。
		int Level = dt_Report.getInt(insertIndex, "AnalyseLevel");
		Long CondTypeID = dt_Report.getLong(insertIndex, "CndTchAny_Cty_CondTypeID");
		Long ProcedureID = dt_Report.getLong(insertIndex, "CndTchAny_Cty_ProcedureID");
		
		if (Level == 1)
	    {
            // 定价程序
	        Item item =  this.getMidContext().getDicItem("Procedure", ProcedureID);
	        return VarUtil.toString(item.getValue("Name"));
	    }
	    else if (Level == 2)
	    {	
	    	// With condition type ID 0, the name stored on the row is used instead of a dictionary
	    	// Name.
	    	if (CondTypeID.equals(new Long(0)))
	            return dt_Report.getString(insertIndex, "CndTchAny_Cty_CondTypeName");

	    	Long conditionTypeID = dt_Report.getLong(insertIndex, "CndTchAny_Cty_CondTypeID");
	    	Item item =  this.getMidContext().getDicItem("ConditionType", conditionTypeID);
	        return VarUtil.toString(item.getValue("Name"));
	    }
	    else if (Level == 3)
	    {
            // 访问序列
            String conKey = dt_Report.getString(insertIndex, "CndTchAny_Asqn_ConKey");
            return conKey;
	    }
	    else
	        return "";
	}
	
	// --------------------------------------------------------------------
	
	public String getValueForShow(String formKey, String fieldKey, String itemKey) throws Throwable {
		// Returns display text for a field value. For a field whose control type is 206, the value
		// is read as a dictionary OID and shown as Code_Name; any other field returns itemKey
		// unchanged.
		IDLookup lookup = IDLookup.getIDLookup(getMidContext().getMetaFactory().getMetaForm(formKey));
		int ct = lookup.getControlType(fieldKey);
		if (ct == 206) {
			// 字典
			String itemKey2 = lookup.getItemKeyByFieldKey(fieldKey);
			Long oid = TypeConvertor.toLong(itemKey);
			
			// OID 0, as from an item key of "0", shows as an empty string with no dictionary
			// lookup.
			if (oid.longValue() == 0)
				return "";
			
			Object code = MidContextTool.getDicValue(getMidContext(), itemKey2, oid, "Code");
			Object name = MidContextTool.getDicValue(getMidContext(), itemKey2, oid, "Name");
			
			return TypeConvertor.toString(code) + "_" + TypeConvertor.toString(name);
		}
		
		return itemKey;
	}
	
	// ---------------------------------------------------------------------
	
	public void genConditionTableFieldsDtl(Long businessOID) throws Throwable{
		//获取主文档
		RichDocument opDoc = this.getMidContext().getParentDocument();
		// Fills EConditionProcessDetail_Rpt from the parent document's field rows whose POID
		// equals businessOID, and shows dictionary-backed values as Code_Name.
		IDLookup lookup = IDLookup.getIDLookup(opDoc.getMetaForm());
		DataTable dt_cndTblConFieldDtl = opDoc.getDataTable("EGS_CndProcessFieldDtl");
		// The table's current filter is saved and restored after the loop, so the parent
		// document's table keeps the filter it had.
		String currentFilter = dt_cndTblConFieldDtl.getFilter();
		dt_cndTblConFieldDtl.setFilter("POID==" + businessOID);
		dt_cndTblConFieldDtl.filter();
		
		DataTable dt_Report = this.getDocument().getDataTable("EConditionProcessDetail_Rpt");
		// The report is cleared first, so it holds only the rows of this call.
		dt_Report.deleteAll();
		int size = dt_cndTblConFieldDtl.size();
		for (int i = 0; i < size; i++)
        {
			int insertIndex = dt_Report.append();
			dt_Report.setObject(insertIndex, "CndTchAny_Fld_Caption", dt_cndTblConFieldDtl.getObject(i, "CondFieldCaption"));
			dt_Report.setObject(insertIndex, "CndTchAny_Fld_BillCaption", dt_cndTblConFieldDtl.getObject(i, "FieldCaption"));
			
			String fieldKey = dt_cndTblConFieldDtl.getString(i, "FieldKey");
			Object itemKey = dt_cndTblConFieldDtl.getObject(i, "FieldValue");
			
			Object result = itemKey;
			String itemID = lookup.getItemKeyByFieldKey(fieldKey);
			// A non-blank item key for the field means a dictionary lookup; otherwise the stored
			// value is shown as it is.
			if(!ERPStringUtil.isBlankOrNull(itemID)){
				// A value of 0 shows as an empty string instead of a dictionary item.
				if(VarUtil.toLong(itemKey) == 0L){
					result = "";
				}else{
					Item item = this.getMidContext().getDicItem(itemID, VarUtil.toLong(itemKey));
					result = item.getValue("Code") + "_" + item.getValue("Name");
				}
				
			}
			
			dt_Report.setObject(insertIndex, "CndTchAny_Fld_BillValue", result);
        }
		dt_cndTblConFieldDtl.setFilter(currentFilter);
		dt_cndTblConFieldDtl.filter();
		this.getDocument().addDirtyTableFlag("EConditionProcessDetail_Rpt");
	}
}
