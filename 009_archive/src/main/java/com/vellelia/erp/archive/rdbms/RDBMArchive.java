/*
 * Runs the archive lifecycle for a relational database. preProcess runs ERPServerDBMaintance
 * against the cold manager, with a schema provider for the archive object's data object key.
 * process and processDelete choose a dictionary or document handle from that data object's
 * secondary type, and postProcess closes both database managers. The hot manager comes from the
 * context at construction, the cold one from the caller, and postProcess must run last because it
 * closes the managers the other steps use.
 */
package com.vellelia.erp.archive.rdbms;

import com.vellelia.erp.archive.ArchiveContext;
import com.vellelia.erp.archive.IArchive;
import com.vellelia.erp.archive.rdbms.handle.DictArchiveHandle;
import com.vellelia.erp.archive.rdbms.handle.DocumentArchiveHandle;
import com.vellelia.erp.billentity.ArchiveObject;
import com.vellelia.erp.billentity.EDA_ArchiveObject;
import com.vellelia.erp.mid.schema.ERPServerDBMaintance;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.schema.ArchiveSchemaProvider;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.connection.IDBManager;

public class RDBMArchive implements IArchive{
	private RichDocumentContext context;
	private IDBManager hotDBManager;
	private IDBManager coldManager;
	private Long archiveObjectID;
	/**
	 * Null unless the four-argument constructor was used; only processDelete reads it, passing it
	 * to the chosen handle.
	 */
	private Long archiveRecordID;
	private boolean isTest;
	private boolean isDirectDelete;
	public RDBMArchive(RichDocumentContext context, IDBManager coldManager, Long archiveObjectID) throws Throwable {
		this.context=context;
		this.hotDBManager=context.getDBManager();
		this.coldManager = coldManager;
		this.archiveObjectID=archiveObjectID;
	}
	
	public RDBMArchive(RichDocumentContext context, IDBManager coldManager, Long archiveObjectID, Long archiveRecordID) throws Throwable {
		this.context=context;
		this.hotDBManager=context.getDBManager();
		this.coldManager = coldManager;
		this.archiveObjectID=archiveObjectID;
		this.archiveRecordID=archiveRecordID;
	}



	@Override
	public void preProcess() throws Throwable {
		ArchiveObject archiveObject = ArchiveObject.load(context, archiveObjectID);
		new ERPServerDBMaintance().maintance(
				new ArchiveSchemaProvider(context, archiveObject.getDataObjectKey(), null), coldManager);
	}

	@Override
	public void process() throws Throwable {
		// The archive object is loaded again on each call, so the branch follows the data object
		// key that is current then.
		EDA_ArchiveObject archiveObject = EDA_ArchiveObject.load(context, archiveObjectID);
		String dataObjectKey = archiveObject.getDataObjectKey();
		MetaDataObject dataObject = MetaFactory.getGlobalInstance().getDataObject(dataObjectKey);
		int formType = dataObject.getSecondaryType();
		
		// secondary types 3, 4 and 5 are archived as dictionaries
		if (formType == 3
				|| formType == 4
				|| formType == 5) { 
				// Each handle gets the archiving process result that ArchiveContext holds at the
				// moment it is created.
				DictArchiveHandle dictArchiveHandle = new DictArchiveHandle(context, coldManager, ArchiveContext.getArchivingProcessResult());
				dictArchiveHandle.process();
		} else {
			DocumentArchiveHandle documentArchiveHandle = new DocumentArchiveHandle(context, coldManager, ArchiveContext.getArchivingProcessResult());
			documentArchiveHandle.process();
		}

	}

	@Override
	public void processDelete() throws Throwable {
		EDA_ArchiveObject archiveObject = EDA_ArchiveObject.load(context, archiveObjectID);
		String dataObjectKey = archiveObject.getDataObjectKey();
		MetaDataObject dataObject = MetaFactory.getGlobalInstance().getDataObject(dataObjectKey);
		int formType = dataObject.getSecondaryType();
		// Secondary types 3, 4 and 5 take the dictionary delete path; every other type goes through
		// the document handle.
		if (formType==3 || formType==4 || formType==5) {
			DictArchiveHandle dictArchiveHandle = new DictArchiveHandle(context, coldManager, ArchiveContext.getArchivingProcessResult());
			dictArchiveHandle.processDelete(archiveRecordID);
		} else {
			DocumentArchiveHandle documentArchiveHandle = new DocumentArchiveHandle(context, coldManager, ArchiveContext.getArchivingProcessResult());
			documentArchiveHandle.processDelete(archiveRecordID);
		}
	}
	@Override
	public void postProcess() throws Throwable {
		// Both managers are closed here, so the instance can't run another step afterwards.
		coldManager.close();
		hotDBManager.close();
	}
}
