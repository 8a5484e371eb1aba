/*
 * Supports a report of archived dictionary data. getDictArchiveObjectIDs selects the archive
 * objects whose data object has secondary type 3, 4 or 5 and returns their OIDs as SQL parameters.
 * queryDictList reads code, localized name and SOID for an archive record's entries from that
 * object's archive DSN, stores the rows in the EDA_DictDataList_Rpt table of the rich document,
 * and returns the DSN.
 */
package com.vellelia.erp.archive.function;

import com.vellelia.erp.archive.util.ArchiveUtils;
import com.vellelia.erp.billentity.EDA_ArchiveObject;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.connection.util.ArchiveDSNUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class DictDataListFormula extends EntityContextAction {

	public DictDataListFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	public SqlString getDictArchiveObjectIDs() throws Throwable {
		StringBuffer oids = new StringBuffer();
		// Archive objects are loaded ordered by Code, so OIDs appear in that order.
		List<EDA_ArchiveObject> arList = EDA_ArchiveObject.loader(this.getMidContext()).orderBy("Code").loadList();
		if(!CollectionUtils.isEmpty(arList)){
		 for(EDA_ArchiveObject ao:arList){
				String docKey=ao.getDataObjectKey();
				// Makes one metadata lookup per archive object.
				MetaDataObject metaObject = this.getMidContext().getMetaFactory().getDataObject(docKey);
				int type = metaObject.getSecondaryType();
				if(type==3||type==4||type==5){
					oids.append(",").append(ao.getOID());
				}
			}
			// Drops the leading comma, so OIDs 11 and 15 become "11,15".
			String oidFliter=oids.length()>0?oids.substring(1):oids.toString();
			return SqlStringUtil.genMultiParameters(oidFliter);
		}else{
				// Returned only when there are no archive objects at all.
				return new SqlString();
			}
	}
	public String queryDictList(Long archiveObjectID,Long archiveRecordID) throws Throwable {
		StringBuffer oids = new StringBuffer();
		EDA_ArchiveObject arobj = EDA_ArchiveObject.load(this.getMidContext(), archiveObjectID);
		String dsn = arobj.getDSN();
		IMetaFactory mf= this.getMidContext().getMetaFactory();
		MetaDataObject dataObjObject = mf.getDataObject(arobj.getDataObjectKey());
		List<MetaForm> metaForms = IDLookup.getMetaFormListByDataObjectKey(getMidContext().getMetaFactory(), arobj.getDataObjectKey());
		String formKey = "";
		// The first form of type 2, 7 or 6 supplies FormKey for every row. If there is none,
		// FormKey stays "".
		for(MetaForm mform:metaForms) {
			if(mform.getFormType().intValue()==2||mform.getFormType().intValue()==7||mform.getFormType().intValue()==6) {
				formKey=IDLookup.getSourceKey(mform);
				break;
			}
		}
		String headTable= dataObjObject.getMainTableKey();
		// The name table is the main table plus "_T". It is joined on SOID and on Lang equal to
		// the session locale, so names come in the current language only.
		String headTableT= headTable+"_T";
		// The record's IDs are expanded into the IN parameter list below.
		String condition= ArchiveUtils.getArchiveRecordIDs(getMidContext(),archiveRecordID);
		
		SqlString sql = new SqlString();
		sql.append(" Select main.","Code",
				",mainT.","Name",
				",main.SOID",
				",'",formKey,"' as FormKey")
				.append(" From ",headTable," main inner join ",headTableT," mainT on main.SOID=mainT.SOID and mainT.","Lang","=").appendPara(this.getMidContext().getEnv().getLocale())
				.append(" where main.SOID in (").append(SqlStringUtil.genMultiParameters(condition)).append(")");
		// The query runs through the archive DSN's database manager, not the current connection.
		IDBManager coldDBmanager = ArchiveDSNUtil.getDBmanager(_context, dsn);
		DataTable dst = coldDBmanager.execPrepareQuery(sql.getSql(),sql.getParameters());
		// The result is published under this table key for the report form to read.
		_context.getRichDocument().setDataTable("EDA_DictDataList_Rpt", dst);
		return dsn;
	}
}
