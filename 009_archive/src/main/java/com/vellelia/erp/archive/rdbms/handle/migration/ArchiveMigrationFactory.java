/*
 * Maps an archive data object key to the class that migrates it, then builds that class by
 * reflection for one archiving run. The static map is filled once at class load, and
 * getArchiveMigrationClass looks up result.getDataObjectKey() in it. It then calls the matching
 * constructor with the hot context, the cold database manager and the result.
 */
package com.vellelia.erp.archive.rdbms.handle.migration;

import com.vellelia.erp.archive.bean.ArchivingProcessResult;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class ArchiveMigrationFactory {

    public static Map<String, Class> ArchiveMigrationClassMap = new HashMap<String, Class>();

    static {
        ArchiveMigrationClassMap.put("FI_ActualVoucher", FIVoucherMigration.class);
    }

    @SuppressWarnings("rawtypes")
	public static IArchiveMigration getArchiveMigrationClass(RichDocumentContext context,IDBManager coldDBManager,
			ArchivingProcessResult result)
            throws Throwable {
    	// An unregistered key is reported through MessageFacade with code
    	// BUSINESSARCHIVEFACTORY001 before any lookup or construction is tried.
    	if (!ArchiveMigrationClassMap.containsKey(result.getDataObjectKey())) {
    		MessageFacade.throwException("BUSINESSARCHIVEFACTORY001", result.getDataObjectKey());
        }
        Class cls = ArchiveMigrationClassMap.get(result.getDataObjectKey());
        // Each registered class needs a public constructor taking exactly these three types, in
        // this order; otherwise getConstructor throws NoSuchMethodException.
        Constructor<?> con = cls.getConstructor(RichDocumentContext.class,IDBManager.class,
        		ArchivingProcessResult.class);
        IArchiveMigration obj = (IArchiveMigration) con.newInstance(context,coldDBManager,result);
        return obj;
    }
}
