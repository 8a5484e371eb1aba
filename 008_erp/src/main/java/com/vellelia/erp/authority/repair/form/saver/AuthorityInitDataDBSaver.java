/*
 * Writes authority initialization data straight into database tables through the request context.
 * It stores transaction codes with their form lists, authority objects, entry-to-code relations
 * and code-to-object relations, each under a newly applied OID. preSave loads the current maximum
 * tree bounds and sequences into counters that every later save advances, so one instance should
 * run preSave, then the save calls, then postSave, which commits. A relation save reads the IDs
 * that save(AuthorityTCode) and save(AuthorityClassObject) set on their entities, so those
 * entities must be saved first. Names go to a companion translation table, and each new code or
 * object is refreshed in the dictionary cache.
 */
package com.vellelia.erp.authority.repair.form.saver;

import com.vellelia.erp.authority.repair.entity.AuthorityClassObject;
import com.vellelia.erp.authority.repair.entity.AuthorityTCode;
import com.vellelia.erp.authority.repair.form.relation.EntryTCodeRelation;
import com.vellelia.erp.authority.repair.form.relation.TCodeAuthorityObjectRelation;
import com.vellelia.erp.authority.repair.util.AuthorityGlobalUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.struct.dict.Item;
import com.google.common.collect.Lists;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class AuthorityInitDataDBSaver implements IAuthorityInitDataSaver {

	private RichDocumentContext context;

	/**
	 * Running upper bound of the TLeft/TRight values; each new row takes the next two numbers.
	 */
	private long tCodeMaxRight = 0;
	private long authObjectMaxRight = 0;
	/**
	 * Last Sequence used in each relation table, incremented before each insert.
	 */
	private long entryTCodeMaxSequence = 0;
	private long tCodeAuthObjMaxSequence = 0;

	/**
	 * Fixed package and class ids; a value of zero or less makes each save resolve one from the
	 * entity instead.
	 */
	private long packageId;
	private long classId;
	
	public AuthorityInitDataDBSaver(long packageId, long classId, RichDocumentContext context) {
		this.context = context;
		this.packageId = packageId;
		this.classId = classId;
	}

	@Override
	public void preSave() throws Throwable {
		tCodeMaxRight = queryMaxValue("EGS_TCode", "TRight");
		authObjectMaxRight = queryMaxValue("EAU_AuthorityObject", "TRight");
		entryTCodeMaxSequence = queryMaxValue("EAU_EntryTCodeRelation", "Sequence");
		tCodeAuthObjMaxSequence = queryMaxValue("EAU_TCodeAuthorityObjectRelDtl", "Sequence");
	}

	@Override
	public void save(AuthorityTCode tCode) throws Throwable {
		if (tCode == null) {
			return;
		}

		// The same OID is the header row's OID and SOID, the parent SOID of every form list row
		// and the owner of the translation row.
		long oid = context.applyNewOID();

		long tcPackageId = this.packageId;
		// Resolution order is the package whose code equals the entity's module, then the package
		// coded "AUTH"; if neither exists, tcPackageId keeps the non-positive constructor value.
		if (tcPackageId <= 0) {
			Item tcPackage = context.getDictCache().getItemByCode("TransactionCodePackage", tCode.getModule());
			if (tcPackage != null) {
				tcPackageId = tcPackage.getID();
			} else {
				tcPackage = context.getDictCache().getItemByCode("TransactionCodePackage", "AUTH");
				if (tcPackage != null) {
					tcPackageId = tcPackage.getID();
				}
			}
		}
		Timestamp createTime = ERPDateUtil.getNowTime();
		ArrayList<String> fields = Lists.newArrayList("OID", "SOID", "Enable", "Code", "OperateType", "TransactionCodePackageID", "RefTCode", "TLeft", "TRight", "Creator", "CreateTime");
		// Arguments are evaluated left to right, so with tCodeMaxRight at 10 the row gets TLeft 11
		// and TRight 12, and the counter ends at 12.
		List<Object> values = Lists.newArrayList(oid, oid, Integer.valueOf(1), tCode.getCode(), Integer.valueOf(3), tcPackageId, "", tCodeMaxRight+=1, tCodeMaxRight+=1, context.getUserID(), createTime);
		executeInsert("EGS_TCode", fields, values);

		// The form list sequence restarts for each code, so keys A and B get 1 and 2; an empty key
		// list writes no rows.
		int sequence = 0;
		for (String formKey : tCode.getFormKeys()) {
			long formListID = context.applyNewOID();
			fields = Lists.newArrayList("OID", "SOID", "Sequence", "FormKey");
			values = Lists.newArrayList(formListID, oid, ++sequence, formKey);
			executeInsert("EGS_TCode_FormList", fields, values);
		}

		saveTranslation("EGS_TCode", tCode.getName(), oid);

		// The cache refresh lets later dictionary lookups see the new code, and setID hands the
		// OID to relation saves.
		context.getDictCache().refreshItem("TCode", oid);
		tCode.setID(oid);
	}
	
	@Override
	public void save(AuthorityClassObject classObject) throws Throwable {
		if (classObject == null) {
			return;
		}

		long oid = context.applyNewOID();

		Timestamp createTime = ERPDateUtil.getNowTime();
		long authClassId = this.classId;
		// Same fallback as for packages: the entity's class code first, then "AUTH"; a result
		// still zero or less is written as is.
		if (authClassId <= 0) {
			authClassId = AuthorityGlobalUtil.getDictIDByCode("AuthorityObjectClass", classObject.getAuthorityClassCode(), context);
			if (authClassId <= 0) {
				authClassId = AuthorityGlobalUtil.getDictIDByCode("AuthorityObjectClass", "AUTH", context);
			}
		}
		ArrayList<String> fields = Lists.newArrayList("OID", "SOID", "Enable", "ClientID", "Code", "AuthorityObjectClassID", "AuthorityFieldID01", "AuthorityFieldID02", "AuthorityFieldID03", "AuthorityFieldID04", "AuthorityFieldID05", "AuthorityFieldID06", "AuthorityFieldID07", "AuthorityFieldID08", "AuthorityFieldID09", "AuthorityFieldID10", "TLeft", "TRight", "Creator", "CreateTime");
		// getFieldID(0) to getFieldID(9) fill the ten field columns in order; TLeft and TRight
		// follow the same pair increment as for codes.
		List<Object> values = Lists.newArrayList(oid, oid, 1, context.getClientID(), classObject.getCode(), authClassId, classObject.getFieldID(0), classObject.getFieldID(1), classObject.getFieldID(2), classObject.getFieldID(3), classObject.getFieldID(4), classObject.getFieldID(5), classObject.getFieldID(6), classObject.getFieldID(7), classObject.getFieldID(8), classObject.getFieldID(9), authObjectMaxRight+=1, authObjectMaxRight+=1, context.getUserID(), createTime);
		executeInsert("EAU_AuthorityObject", fields, values);

		saveTranslation("EAU_AuthorityObject", classObject.getName(), oid);

		context.getDictCache().refreshItem("AuthorityObject", oid);
		// save(TCodeAuthorityObjectRelation) later writes this OID as AuthorityObjectID.
		classObject.setObjectID(oid);
	}

	@Override
	public void save(EntryTCodeRelation entryTCode) throws Throwable {
		if (entryTCode == null) {
			return;
		}

		long oid = context.applyNewOID();
		ArrayList<String> fields = Lists.newArrayList("OID", "SOID", "Sequence", "EntryKey", "EntryTCode", "RefFormKey");
		// Sequence is pre-incremented, so with a maximum of 5 from preSave the first relation gets
		// 6.
		List<Object> values = Lists.newArrayList(oid, oid, ++entryTCodeMaxSequence, entryTCode.getEntryKey(), entryTCode.getEntryTCode(), entryTCode.getRefFormKey());
		executeInsert("EAU_EntryTCodeRelation", fields, values);
	}

	@Override
	public void save(TCodeAuthorityObjectRelation tCodeAuthObject) throws Throwable {
		if (tCodeAuthObject == null) {
			return;
		}

		long oid = context.applyNewOID();
		ArrayList<String> fields = Lists.newArrayList("OID", "SOID", "Sequence", "TCodeID", "AuthorityObjectID", "CheckType");
		// Both entities must already have gone through their save methods in this saver, since
		// their stored IDs become the foreign keys.
		List<Object> values = Lists.newArrayList(oid, oid, ++tCodeAuthObjMaxSequence, tCodeAuthObject.getAuthTCode().getID(), tCodeAuthObject.getAuthObject().getObjectID(), "Y");
		executeInsert("EAU_TCodeAuthorityObjectRelDtl", fields, values);
	}

	@Override
	public Object postSave() throws Throwable {
		// Commits everything the save calls wrote through the context; no result is produced for
		// the caller.
		context.commit();
		return null;
	}

	/**
	 * Writes one name row into tableName plus "_T": SOID and SrcLangOID point at the owning row,
	 * Sequence is 1 and Lang is the environment locale.
	 */
	private void saveTranslation(String tableName, String name, long sOID) throws Throwable {
		// 插入多语表
		String TTableName = translationTableName(tableName);
		long oid = context.applyNewOID();
		ArrayList<String> fields = Lists.newArrayList("OID", "SOID", "Sequence", "Name", "SrcLangOID", "Lang");
		List<Object> values = Lists.newArrayList(oid, sOID, Integer.valueOf(1), name, sOID, context.getEnv().getLocale());
		executeInsert(TTableName, fields, values);
	}

	private void executeInsert(String tableName, java.util.List<String> fields, java.util.List<Object> values)
			throws Throwable {
		// Returns without writing when either list is null or empty or the sizes differ, so such a
		// call inserts nothing and raises no error.
		if (fields == null || fields.size() == 0 || values == null || values.size() != fields.size()) {
			return;
		}

		// Builds "insert into T (`a`,`b`) values (...)" with every value bound as a parameter;
		// each deleteRight(1) drops the trailing comma left by its loop.
		SqlString sql = new SqlString();
		sql.append("insert into ", tableName, " (");
		for (String item : fields) {
			sql.append(quoteIdentifier(item)).append(",");
		}
		sql.deleteRight(1).append(") values (");
		for (Object item : values) {
			sql.appendPara(item).append(",");
		}
		sql.deleteRight(1).append(")");
		context.executeUpdate(sql);
	}

	private long queryMaxValue(String table, String field) throws Throwable {
		// coalesce turns an empty table's null maximum into 0, so the first new row gets 1; the
		// value is read from column 0 of the result.
		SqlString sql = new SqlString().append("select coalesce(max(", field, "), 0) from ", table);
		return context.getResultSet(sql).getLong(0);
	}

	private static String translationTableName(String mainTable) {
		return mainTable + "_T";
	}

	private static String quoteIdentifier(String name) {
		// Wraps the column name in backticks, e.g. Code becomes `Code`.
		return new StringBuilder("`").append(name).append("`").toString();
	}
}
