/*
 * Builds the semicolon-separated "key,caption" option lists used for archive configuration, drawn
 * from data object metadata, from forms in the archiveconfig project whose key contains a marker,
 * and from the archive DSN list. It also adds the missing table rows to an archive object and
 * checks whether any data migration reads from a given data object. Each method reads its own
 * metadata collection through the context inherited from EntityContextAction, and the methods
 * share no state, so they can be called in any order.
 */
package com.vellelia.erp.archive.function;

import com.vellelia.erp.billentity.ArchiveObject;
import com.vellelia.erp.billentity.EDA_ArchiveObjectTableDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.connection.ArchiveDBDSNItem;
import com.vellelia.yes.mid.connection.ArchiveDSNItems;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationList;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

@SuppressWarnings("deprecation")
public class ArchiveFormula extends EntityContextAction {
	
	/**
	 * Matched as a case-sensitive substring anywhere in a form key, not only as a suffix.
	 */
	public final static String ARCHIVE_PREPROCESS_SUFFIX = "Archive_PreProcess";     //归档预处理表单Key包含的标识

	/**
	 * "Archive_PreProcess" does not contain this text, so pre-process forms do not also appear in
	 * the process list.
	 */
	public final static String ARCHIVE_PROCESS_SUFFIX = "Archive_Process";     //归档处理表单Key包含的标识
	
	/**
	 * Any form key containing "Tran" anywhere matches, so a key such as X_Archive_Process_Tran
	 * would appear in both this list and the process list.
	 */
	public final static String ARCHIVE_Tran_MidFIX = "Tran";
	
	
	
	public ArchiveFormula(RichDocumentContext _context){
		super(_context);
	}
	
	/**
	 * Produces pairs like "K1,Cap1;K2,Cap2": every pair is written with a leading ";", and the
	 * first character is then dropped.
	 */
	public String getDataOjectKeys() throws Throwable {
		StringBuilder sb = new StringBuilder(256);
		
		IMetaFactory m = this.getMidContext().getMetaFactory();
		MetaDataObjectList dol = m.getDataObjectList();
		for (MetaDataObjectProfile dop : dol) {
			String key = dop.getKey();
			String caption = dop.getCaption();
			sb.append(";").append(key).append(",").append(caption);
		}
		return sb.substring(1);
	}
	
	
	public String getArchivePreProcessFormKeys() throws Throwable{
		StringBuilder sBillKey = new StringBuilder();
		
		IMetaFactory factory = this.getMidContext().getMetaFactory(false);
		MetaFormList metaFormList = factory.getMetaFormList();
		for (int i = 0; i < metaFormList.size(); i++) {
			MetaFormProfile metaFormProfile = metaFormList.get(i);
			// The project key is compared case-insensitively, but the marker match on the form key
			// is case-sensitive.
			if("archiveconfig".equalsIgnoreCase(metaFormProfile.getProject().getKey()) && metaFormProfile.getKey().contains(ArchiveFormula.ARCHIVE_PREPROCESS_SUFFIX)){
				String metaFormKey = metaFormProfile.getKey();
				// A blank caption falls back to the key, so a form A_Archive_Process with no
				// caption yields "A_Archive_Process,A_Archive_Process".
				String caption = StringUtil.isBlankOrNull(metaFormProfile.getCaption())?metaFormKey:metaFormProfile.getCaption();
				
				sBillKey.append(";").append(metaFormKey).append(",").append(caption);
			}
		}
		// When nothing matched, the builder is empty and "" is returned, so the leading separator
		// is stripped only when at least one pair exists.
		return sBillKey.length() > 0 ? sBillKey.substring(1) : sBillKey.toString();
		
	}
	
	public String getArchiveProcessFormKeys() throws Throwable{
		StringBuilder sBillKey = new StringBuilder();
		
		IMetaFactory factory = this.getMidContext().getMetaFactory(false);
		MetaFormList metaFormList = factory.getMetaFormList();
		for (int i = 0; i < metaFormList.size(); i++) {
			MetaFormProfile metaFormProfile = metaFormList.get(i);
			if("archiveconfig".equalsIgnoreCase(metaFormProfile.getProject().getKey()) && metaFormProfile.getKey().contains(ArchiveFormula.ARCHIVE_PROCESS_SUFFIX)){
				String metaFormKey = metaFormProfile.getKey();
				String caption = StringUtil.isBlankOrNull(metaFormProfile.getCaption())?metaFormKey:metaFormProfile.getCaption();
				
				sBillKey.append(";").append(metaFormKey).append(",").append(caption);
			}
		}
		return sBillKey.length() > 0 ? sBillKey.substring(1) : sBillKey.toString();
		
	}
	/**
	 * The DSN name serves as both the value and the caption of each option.
	 */
	public String getDSNNames(){
		StringBuilder sb = new StringBuilder(256);
		if(!ArchiveDSNItems.instance.isEmpty()) {
			for(ArchiveDBDSNItem item:ArchiveDSNItems.instance) {
				sb.append(";").append(item.getName()).append(",").append(item.getName());
			}
			return sb.substring(1);
		}else {
			return "";
		}
		
	}
	public String getArchiveTransctionKeys() throws Throwable{
		StringBuilder sBillKey = new StringBuilder();
		
		IMetaFactory factory = this.getMidContext().getMetaFactory(false);
		MetaFormList metaFormList = factory.getMetaFormList();
		for (int i = 0; i < metaFormList.size(); i++) {
			MetaFormProfile metaFormProfile = metaFormList.get(i);
			if("archiveconfig".equalsIgnoreCase(metaFormProfile.getProject().getKey()) && metaFormProfile.getKey().contains(ArchiveFormula.ARCHIVE_Tran_MidFIX)){
				String metaFormKey = metaFormProfile.getKey();
				String caption = StringUtil.isBlankOrNull(metaFormProfile.getCaption())?metaFormKey:metaFormProfile.getCaption();
				
				sBillKey.append(";").append(metaFormKey).append(",").append(caption);
			}
		}
		return sBillKey.length() > 0 ? sBillKey.substring(1) : sBillKey.toString();
	}
	public void updateDataObjectTableKey() throws Throwable {
		//为归档对象补充数据对象中尚未配置的持久化表（不含_T表）
		
		ArchiveObject  archiveObject =  ArchiveObject.parseDocument((getDocument()));
		

		// Loads only the detail rows whose SOID equals this archive object's OID, which are the
		// tables already configured.
		List<EDA_ArchiveObjectTableDtl> tables = archiveObject.eda_archiveObjectTableDtls("SOID",archiveObject.getOID());
		// The lambda rethrows getTableKey's Throwable as a RuntimeException because a stream map
		// cannot throw checked exceptions.
		List<String> tableKeys = tables.stream().map(table ->{
			try {
				return table.getTableKey();
			} catch (Throwable e) {

				throw new RuntimeException(e);
			}
		}).collect(Collectors.toList());
		
		IMetaFactory factory = this.getMidContext().getMetaFactory();
		MetaDataObject dataObject = factory.getDataObject(archiveObject.getDataObjectKey());
		MetaTableCollection tc = dataObject.getTableCollection();
		


		
		for(MetaTable m:tc) {
			// Only persistent tables that are not _T tables and are not already listed get a new
			// row. Running the method twice therefore adds nothing the second time.
			if(m.isPersist() && !m.isT()&&!tableKeys.contains(m.getKey())) {
				 // New rows are linked by SOID and get OrignalType 1.
				 archiveObject.newEDA_ArchiveObjectTableDtl().setTableKey(m.getKey())
					 .setOrignalType(1).setRelationFieldKey("SOID");

				
			}
		} 
		
		// Saves the whole archive object, including any appended rows. The save happens even when
		// no row was added.
		save(archiveObject);
	
	}
	//检查业务对象是否配置了数据映射
	public boolean isHasDataMigration(String dataObjectKey) throws Throwable {
		// Uses the global metadata factory, not the one from the current context.
		IMetaFactory factory = MetaFactory.getGlobalInstance();
		MetaDataMigrationList dataMigrationList = factory.getDataMigrationList();
		for(MetaDataMigrationProfile profile:dataMigrationList) {
			MetaDataMigration dataMigration = factory.getDataMigration(profile.getKey());
			// Loads each migration definition in turn and stops at the first one whose source data
			// object key equals the argument exactly, compared case-sensitively.
			if(dataMigration.getSrcDataObjectKey().equals(dataObjectKey))
			{
				return true;
			}
			
			
		}

		return false;
	}
	
	
}
