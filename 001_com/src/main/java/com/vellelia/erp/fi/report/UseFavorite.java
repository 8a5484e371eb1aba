/*
 * Saves and restores named, per-user sets of report filter values for a condition form, together
 * with the solution rows that belong to each set. storeCurrentFavorite reads selected controls of
 * panel P1 into an ordered map and serializes it to text. It then rewrites the EFI_Favorite row
 * for this form, user and name when the text differs, and replaceAvsSolutions rebuilds the
 * matching solution rows from the form's grid. load and setFavorite decode that text and write the
 * values back into head fields, skipping dictionary values the user has no rights to. The name "_"
 * marks the default set, which load picks through IsDefault=1; deleteFavorite and setFavorite
 * finish by publishing the form's solution table key through updateAvsTableKey.
 */
package com.vellelia.erp.fi.report;

import com.vellelia.erp.billentity.EFI_AvsSolution;
import com.vellelia.erp.billentity.EFI_CustomAnaDicDetailDtl;
import com.vellelia.erp.billentity.EFI_Favorite;
import com.vellelia.erp.billentity.EntityClassNameMap;
import com.vellelia.erp.billentity.FI_AccountBalanceCond;
import com.vellelia.erp.billentity.FI_AccountDetailCond;
import com.vellelia.erp.billentity.FI_AccountDtlMultiColsCond;
import com.vellelia.erp.billentity.FI_AccountGenReportCond;
import com.vellelia.erp.billentity.FI_AnaDicDetailCond;
import com.vellelia.erp.billentity.FI_AnadicBalanceCond;
import com.vellelia.erp.billentity.FI_AnalysisBalanceCond;
import com.vellelia.erp.billentity.FI_AnalysisDetailCond;
import com.vellelia.erp.billentity.FI_AnalysisDtlMultiColsCond;
import com.vellelia.erp.billentity.FI_CostCenterAccountBalanceCond;
import com.vellelia.erp.billentity.FI_FavoriteImpl;
import com.vellelia.erp.billentity.FI_MoreCorpAnalysisBalanceCond;
import com.vellelia.erp.billentity.FI_MultiCpyCodeAccountBalanceCond;
import com.vellelia.erp.billentity.FI_TotalMultiColsCond;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.util.RttiUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaDynamicDict;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class UseFavorite extends EntityContextAction {
	private static final String DEFAULTKEY = "_";
	/**
	 * Map key that load and setFavorite skip, so a stored template name is never written back into
	 * the form.
	 */
	private static final String TEMPLATENAME = "TemplateName";
	/**
	 * Allow-list checked by decodeFavorite's resolveClass; superclasses appear here too (HashMap
	 * for LinkedHashMap, Number for the numeric types) because a serialized descriptor also names
	 * each serializable superclass.
	 */
	private static final Set<String> FAVORITE_VALUE_CLASSES = new HashSet<String>(Arrays.asList(
			"java.util.LinkedHashMap", "java.util.HashMap", "java.lang.String", "java.lang.Number",
			"java.lang.Long", "java.lang.Integer", "java.lang.Short", "java.lang.Byte", "java.lang.Double",
			"java.lang.Float", "java.lang.Boolean", "java.lang.Character", "java.math.BigDecimal",
			"java.math.BigInteger", "java.util.Date", "java.sql.Date", "java.sql.Time", "java.sql.Timestamp"));

	public UseFavorite(RichDocumentContext context) {
		super(context);
	}

	@FunctionGetValueScope(value=FunctionGetValueScopeType.Document)
	public void save() throws Throwable {
		String name = "_";
		this.storeCurrentFavorite(name);
	}

	@FunctionGetValueScope(value=FunctionGetValueScopeType.Document)
	public void saveFavorite(String name) throws Throwable {
		// Rejects null or empty names; a name of "_" in any case is still accepted and is then
		// handled exactly like the default set.
		if (name == null || name.length() <= 0) {
			throw new Exception("\u7528\u6237\u559c\u597d\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a\uff01");
		}
		this.storeCurrentFavorite(name);
	}

	/**
	 * Writes nothing at all when the form has no component "P1" or that panel is empty, so neither
	 * favorite nor solution rows change in that case.
	 */
	private void storeCurrentFavorite(String name) throws Throwable {
		MetaForm metaForm = this.getRichDocument().getMetaForm();
		IDLookup lkp = IDLookup.getIDLookup(metaForm);
		LinkedHashMap<String, Object> favoriteMap = new LinkedHashMap<String, Object>();
		MetaComponent metaComponent = metaForm.componentByKey("P1");
		if (metaComponent != null) {
			MetaGridLayoutPanel gridPanel = (MetaGridLayoutPanel)lkp.getComponentByKey("P1");
			if (gridPanel != null && gridPanel.getComponentCount() > 0) {
				for (MetaComponent comp : (ArrayList<MetaComponent>)(ArrayList)gridPanel.getComponentArray()) {
					// Only components whose control type is one of the listed codes are captured;
					// every other control in the panel is skipped.
					if (comp.getControlType() != 201 && comp.getControlType() != 202 && comp.getControlType() != 204
							&& comp.getControlType() != 205 && comp.getControlType() != 206 && comp.getControlType() != 210
							&& comp.getControlType() != 213 && comp.getControlType() != 215 && comp.getControlType() != 224
							&& comp.getControlType() != 241 && comp.getControlType() != 242 && comp.getControlType() != 246
							&& comp.getControlType() != 242 && comp.getControlType() != 246 && comp.getControlType() != 254) {
						continue;
					}
					String key = comp.getKey();
					// Each captured value comes from row 0, so only head-level values are stored,
					// keyed by component key in panel order.
					favoriteMap.put(key, this.getDocument().getValue(key, 0));
				}
				String billKey = metaForm.getKey();
				String favoriteText = this.encodeFavorite(favoriteMap);
				// A favorite is identified by form key, current user and favorite code, so two
				// users may each hold a set with the same name.
				EFI_Favorite favoriteRecord = EFI_Favorite.loader(this._context).BillKey(billKey).CreateID(this.getUserID())
						.FavoriteCode(name).load();
				// Zero stands for "no earlier record"; replaceAvsSolutions then deletes solution
				// rows whose favorite ID is 0.
				Long favoriteID = 0L;
				Long originalFavoriteID = 0L;
				boolean insertFavorite = false;
				if (favoriteRecord != null) {
					favoriteID = favoriteRecord.getOID();
					originalFavoriteID = favoriteID;
					// Identical text (compared ignoring case) keeps the existing row and its OID;
					// changed text deletes it from the database and the grid so a fresh row with a
					// new OID is inserted below.
					if (!favoriteText.equalsIgnoreCase(favoriteRecord.getFavorite())) {
						SqlString sql = new SqlString().append("DELETE FROM EFI_Favorite WHERE OID=").appendPara(favoriteRecord.getOID());
						this.getMidContext().executeUpdate(sql);
						this.getDocument().deleteDetail("EFI_Favorite", favoriteRecord.getOID());
						insertFavorite = true;
					}
				} else {
					insertFavorite = true;
				}
				if (insertFavorite) {
					FI_FavoriteImpl impl = this.newBillEntity(FI_FavoriteImpl.class);
					EFI_Favorite favorite = impl.newEFI_Favorite();
					favorite.setBillKey(billKey);
					favorite.setCreateID(this.getUserID());
					favorite.setFavorite(favoriteText);
					favorite.setFavoriteCode(name);
					favorite.setClientID(this.getClientID());
					int isDefault = 0;
					if ("_".equalsIgnoreCase(name)) {
						isDefault = 1;
					}
					favorite.setIsDefault(isDefault);
					this.save(impl);
					RichDocument document = this.getDocument();
					// The OID is read only after save(impl), so the new grid row and the solution
					// rows both carry the persisted ID.
					favoriteID = favorite.getOID();
					// Only named favorites get a grid row; ID and BillDtlID are both set to the
					// new OID so later setFavorite or deleteFavorite calls can receive it.
					if (document.getDataTable("EFI_Favorite") != null && !"_".equalsIgnoreCase(name)) {
						document.appendDetail("EFI_Favorite");
						int row = document.getCurrentBookMark("EFI_Favorite");
						document.setValue("ID", row, favoriteID);
						document.setValue("BillDtlID", row, favoriteID);
						document.setValue("FavoriteCode", row, name);
					}
				}
				// Runs even when the favorite text was unchanged; then favoriteID equals
				// originalFavoriteID and the solution rows are replaced under the same ID.
				this.replaceAvsSolutions(name, billKey, favoriteID, originalFavoriteID);
			}
		}
	}

	/**
	 * Deletes the solution rows stored for originalFavoriteID and re-inserts one row per grid row,
	 * tagged with favoriteID. For the two analysis-dictionary forms the custom table is used even
	 * when an EFI_AvsSolution grid also exists.
	 */
	private void replaceAvsSolutions(String name, String billKey, Long favoriteID, Long originalFavoriteID) throws Throwable {
		RichDocument document = this.getDocument();
		DataTable solutionTable = document.getDataTable("EFI_AvsSolution");
		String solutionTableKey = "";
		if (solutionTable != null) {
			solutionTableKey = "EFI_AvsSolution";
		}
		if ("FI_AnadicBalanceCond".equals(billKey) || "FI_AnaDicDetailCond".equals(billKey)) {
			solutionTable = document.getDataTable("EFI_CustomAnaDicDetailDtl");
			solutionTableKey = "EFI_CustomAnaDicDetailDtl";
		}
		if ("EFI_AvsSolution".equals(solutionTableKey)) {
			SqlString deleteSql = new SqlString().append("DELETE FROM EFI_AvsSolution WHERE Avs_BillKey=").appendPara(billKey)
					.append(" AND Avs_ClientID=").appendPara(this.getClientID())
					.append(" AND Avs_FavoriteID=").appendPara(originalFavoriteID);
			// Named sets delete only the current user's rows; the default set "_" deletes the rows
			// of every creator for this form, client and favorite ID.
			if (!"_".equalsIgnoreCase(name)) {
				deleteSql.append(" AND Avs_CreateID=").appendPara(this.getUserID());
			}
			this.getMidContext().executeUpdate(deleteSql);
			// With an empty grid the old rows are only deleted, leaving the favorite with no
			// solution rows.
			if (solutionTable.size() > 0) {
				String className = EntityClassNameMap.instance.getEntityClassName(billKey);
				// The bill entity class is looked up from the form key; Class.forName throws if
				// the map has no usable class name, after the delete has already run.
				AbstractBillEntity solutionEntity = this.newBillEntity(Class.forName(className).asSubclass(AbstractBillEntity.class));
				solutionEntity.setNotRunValueChanged();
				solutionTable.beforeFirst();
				while (solutionTable.next()) {
					// parseDocument is invoked again for every grid row; createSolutionEntity
					// copies that parse's NODB table into solutionEntity and appends one new
					// detail row, which this loop then fills.
					EFI_AvsSolution solution = (EFI_AvsSolution) this.createSolutionEntity(solutionEntity,
							(AbstractBillEntity)RttiUtil.invoke(className, "parseDocument", new Class[]{RichDocument.class}, new Object[]{document}), billKey);
					solution.setAvs_BillKey(billKey);
					if (!"_".equalsIgnoreCase(name)) {
						solution.setAvs_CreateID(this.getUserID());
					}
					solution.setAvs_ClientID(this.getClientID());
					solution.setAvs_FavoriteID(favoriteID);
					solution.setRelation_AVS(solutionTable.getInt("Relation_AVS").intValue());
					solution.setLeftbracket_AVS(solutionTable.getInt("Leftbracket_AVS").intValue());
					solution.setField_AVS(solutionTable.getString("Field_AVS"));
					solution.setCondition_AVS(solutionTable.getInt("Condition_AVS").intValue());
					solution.setDbcolumn_AVS(solutionTable.getString("Dbcolumn_AVS"));
					solution.setValue_AVS(solutionTable.getString("Value_AVS"));
					solution.setRightbracket_AVS(solutionTable.getInt("Rightbracket_AVS").intValue());
					solution.setRightbracket_AVS(solutionTable.getInt("Rightbracket_AVS").intValue());
					solution.setValue_AVSItemKey(solutionTable.getString("Value_AVSItemKey"));
				}
				// All appended rows are written by this single save of solutionEntity.
				this.save(solutionEntity);
			}
		}
		if ("EFI_CustomAnaDicDetailDtl".equals(solutionTableKey)) {
			SqlString deleteSql = new SqlString().append("DELETE FROM EFI_CustomAnaDicDetailDtl WHERE Avs_BillKey=").appendPara(billKey)
					.append(" AND Avs_ClientID=").appendPara(this.getClientID())
					.append(" AND Avs_FavoriteID=").appendPara(originalFavoriteID);
			if (!"_".equalsIgnoreCase(name)) {
				deleteSql.append(" AND Avs_CreateID=").appendPara(this.getUserID());
			}
			this.getMidContext().executeUpdate(deleteSql);
			// The extra null check is needed here because the custom table is chosen by form key
			// alone, even when the document lacks that grid.
			if (solutionTable != null && solutionTable.size() > 0) {
				String className = EntityClassNameMap.instance.getEntityClassName(billKey);
				AbstractBillEntity solutionEntity = this.newBillEntity(Class.forName(className).asSubclass(AbstractBillEntity.class));
				solutionEntity.setNotRunValueChanged();
				solutionTable.beforeFirst();
				while (solutionTable.next()) {
					EFI_CustomAnaDicDetailDtl solution = (EFI_CustomAnaDicDetailDtl) this.createSolutionEntity(solutionEntity,
							(AbstractBillEntity)RttiUtil.invoke(className, "parseDocument", new Class[]{RichDocument.class}, new Object[]{document}), billKey);
					solution.setAvs_BillKey(billKey);
					if (!"_".equalsIgnoreCase(name)) {
						solution.setAvs_CreateID(this.getUserID());
					}
					solution.setAvs_ClientID(this.getClientID());
					solution.setAvs_FavoriteID(favoriteID);
					solution.setCmbAna(solutionTable.getString("CmbAna"));
					solution.setDicFrom(solutionTable.getLong("DicFrom"));
					solution.setDicFromItemKey(solutionTable.getString("DicFromItemKey"));
					solution.setDicTo(solutionTable.getLong("DicTo"));
					solution.setDicToItemKey(solutionTable.getString("DicToItemKey"));
				}
				this.save(solutionEntity);
			}
		}
	}

	/**
	 * For each supported form key, copies the "<key>_NODB" table from the parsed source entity
	 * into the target and appends one detail row: EFI_CustomAnaDicDetailDtl for the two
	 * analysis-dictionary forms, EFI_AvsSolution for all others. The caller's cast must match that
	 * choice. Any other form key throws an exception.
	 */
	private AbstractTableEntity createSolutionEntity(AbstractBillEntity solutionEntity, AbstractBillEntity sourceEntity,
			String billKey) throws Throwable {
		switch (billKey) {
			case "FI_AccountBalanceCond":
				solutionEntity.setDataTable("FI_AccountBalanceCond_NODB", sourceEntity.getDataTable("FI_AccountBalanceCond_NODB"));
				return ((FI_AccountBalanceCond) solutionEntity).newEFI_AvsSolution();
			case "FI_CostCenterAccountBalanceCond":
				solutionEntity.setDataTable("FI_CostCenterAccountBalanceCond_NODB",
						sourceEntity.getDataTable("FI_CostCenterAccountBalanceCond_NODB"));
				return ((FI_CostCenterAccountBalanceCond) solutionEntity).newEFI_AvsSolution();
			case "FI_MultiCpyCodeAccountBalanceCond":
				solutionEntity.setDataTable("FI_MultiCpyCodeAccountBalanceCond_NODB",
						sourceEntity.getDataTable("FI_MultiCpyCodeAccountBalanceCond_NODB"));
				return ((FI_MultiCpyCodeAccountBalanceCond) solutionEntity).newEFI_AvsSolution();
			case "FI_AccountDetailCond":
				solutionEntity.setDataTable("FI_AccountDetailCond_NODB", sourceEntity.getDataTable("FI_AccountDetailCond_NODB"));
				return ((FI_AccountDetailCond) solutionEntity).newEFI_AvsSolution();
			case "FI_AccountDtlMultiColsCond":
				solutionEntity.setDataTable("FI_AccountDtlMultiColsCond_NODB",
						sourceEntity.getDataTable("FI_AccountDtlMultiColsCond_NODB"));
				return ((FI_AccountDtlMultiColsCond) solutionEntity).newEFI_AvsSolution();
			case "FI_AnalysisBalanceCond":
				solutionEntity.setDataTable("FI_AnalysisBalanceCond_NODB", sourceEntity.getDataTable("FI_AnalysisBalanceCond_NODB"));
				return ((FI_AnalysisBalanceCond) solutionEntity).newEFI_AvsSolution();
			case "FI_AnalysisDetailCond":
				solutionEntity.setDataTable("FI_AnalysisDetailCond_NODB", sourceEntity.getDataTable("FI_AnalysisDetailCond_NODB"));
				return ((FI_AnalysisDetailCond) solutionEntity).newEFI_AvsSolution();
			case "FI_AnalysisDtlMultiColsCond":
				solutionEntity.setDataTable("FI_AnalysisDtlMultiColsCond_NODB",
						sourceEntity.getDataTable("FI_AnalysisDtlMultiColsCond_NODB"));
				return ((FI_AnalysisDtlMultiColsCond) solutionEntity).newEFI_AvsSolution();
			case "FI_MoreCorpAnalysisBalanceCond":
				solutionEntity.setDataTable("FI_MoreCorpAnalysisBalanceCond_NODB",
						sourceEntity.getDataTable("FI_MoreCorpAnalysisBalanceCond_NODB"));
				return ((FI_MoreCorpAnalysisBalanceCond) solutionEntity).newEFI_AvsSolution();
			case "FI_AccountGenReportCond":
				solutionEntity.setDataTable("FI_AccountGenReportCond_NODB", sourceEntity.getDataTable("FI_AccountGenReportCond_NODB"));
				return ((FI_AccountGenReportCond) solutionEntity).newEFI_AvsSolution();
			case "FI_TotalMultiColsCond":
				solutionEntity.setDataTable("FI_TotalMultiColsCond_NODB", sourceEntity.getDataTable("FI_TotalMultiColsCond_NODB"));
				return ((FI_TotalMultiColsCond) solutionEntity).newEFI_AvsSolution();
			case "FI_AnaDicDetailCond":
				solutionEntity.setDataTable("FI_AnaDicDetailCond_NODB", sourceEntity.getDataTable("FI_AnaDicDetailCond_NODB"));
				return ((FI_AnaDicDetailCond) solutionEntity).newEFI_CustomAnaDicDetailDtl();
			case "FI_AnadicBalanceCond":
				solutionEntity.setDataTable("FI_AnadicBalanceCond_NODB", sourceEntity.getDataTable("FI_AnadicBalanceCond_NODB"));
				return ((FI_AnadicBalanceCond) solutionEntity).newEFI_CustomAnaDicDetailDtl();
			default:
				throw new Exception("\u672a\u77e5\u8868\u5355\uff01");
		}
	}

	// The map is Java-serialized, carried as ISO-8859-1 text and URL-encoded for storage
	private String encodeFavorite(Map<String, Object> bean) throws Throwable {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(bean);
		// ISO-8859-1 maps every byte to exactly one char and back, so no byte is lost; a byte 0xAC
		// becomes char U+00AC, which the UTF-8 URL encoding below writes as "%C2%AC".
		String result = bos.toString(TypeConvertor.toString(StandardCharsets.ISO_8859_1));
		result = URLEncoder.encode(result, TypeConvertor.toString(StandardCharsets.UTF_8));
		oos.close();
		bos.close();
		return result;
	}

	/**
	 * Reverses encodeFavorite: URL-decodes, turns each char back into one byte through ISO-8859-1,
	 * then deserializes the map.
	 */
	private Map<String, Object> decodeFavorite(String text) throws Throwable {
		String temp = URLDecoder.decode(text, TypeConvertor.toString(StandardCharsets.UTF_8));
		byte[] objBuf = temp.getBytes(StandardCharsets.ISO_8859_1);
		try (ByteArrayInputStream bis = new ByteArrayInputStream(objBuf)){
			try (ObjectInputStream ois = new ObjectInputStream(bis) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					String className = desc.getName();
					// Descriptor names of two characters starting with '[' are primitive arrays
					// such as "[B" or "[I", which are let through.
					boolean primitiveArray = className.length() == 2 && className.charAt(0) == '[';
					// Any other class outside the allow-list aborts the whole read with
					// InvalidClassException, so no partial map is returned.
					if (!primitiveArray && !FAVORITE_VALUE_CLASSES.contains(className)) {
						throw new InvalidClassException(className, "Unsupported favorite value type");
					}
					return super.resolveClass(desc);
				}
			}){
				return (Map<String, Object>)ois.readObject();
			}
		}
	}

	@FunctionGetValueScope(value=FunctionGetValueScopeType.Document)
	@FunctionSetValue
	public void load() throws Throwable {
		MetaForm form = this.getRichDocument().getMetaForm();
		String billKey = form.getKey();
		String favoriteText = "";
		EFI_Favorite favorite = EFI_Favorite.loader(this._context).BillKey(billKey)
				.CreateID(this.getUserID())
				.IsDefault(1).load();
		if (favorite != null) {
			favoriteText = favorite.getFavorite();
		}
		if (favoriteText == null || favoriteText.length() == 0) {
			return;
		}
		try {
			Map<String, Object> favoriteMap = this.decodeFavorite(favoriteText);
			IDLookup lkp = IDLookup.getIDLookup(form);
			RichDocument doc = this.getDocument();
			for (Map.Entry<String, Object> it : favoriteMap.entrySet()) {
				String key = it.getKey();
				if (TEMPLATENAME.equals(key)) continue;
				Object value = it.getValue();
				// Keys no longer present as fields on the form are skipped, so sets saved before a
				// form change still load.
				if (!lkp.containFieldKey(key)) continue;
				if (key.equalsIgnoreCase("Favorite_Name")) continue;
				MetaComponent comp = form.componentByKey(key);
				// Dictionary fields are checked against dictionary rights; a dynamic dictionary
				// takes its item key from the head field named by its ref key, a plain one from
				// its own item key.
				if (comp instanceof MetaDict) {
					String refKey;
					if (comp instanceof MetaDynamicDict) {
						refKey = TypeConvertor.toString(doc.getHeadFieldValue(((MetaDynamicDict)comp).getRefKey()));
					} else {
						refKey = ((MetaDict)comp).getItemKey();
					}
					// Blank values are restored without a rights check.
					if (!StringUtil.isBlankOrNull(TypeConvertor.toString(value))) {
						DictRights rights = RightsProviderFactory.getInstance().newRightsProvider(this.getMidContext().getDefaultContext())
								.getDictRights(refKey);
						// Values are comma-separated IDs, and the whole string is restored if the
						// user has rights on at least one of them; for "12,15" with rights only on
						// 15, all of "12,15" is written back.
						String[] values = TypeConvertor.toString(value).split(",");
						boolean notConfigured = false;
						for (String dictVal : values) {
							if (!rights.hasRights(TypeConvertor.toLong(dictVal))) continue;
							notConfigured = true;
						}
						if (!notConfigured) continue;
					}
				}
				doc.setValueNoChanged(key, 0, value);
			}
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@FunctionGetValueScope(value=FunctionGetValueScopeType.Document)
	@FunctionSetValue
	public void setFavorite(Long id) throws Throwable {
		if (id <= 0) {
			return;
		}
		MetaForm form = this.getRichDocument().getMetaForm();
		RichDocument doc = this.getDocument();
		EFI_Favorite favorite = EFI_Favorite.load(this._context, id);
		String favoriteText = favorite.getFavorite();
		// An empty stored text restores nothing, yet the solution table key is still published
		// below.
		if (favoriteText.length() > 0) {
			Map<String, Object> favoriteMap = this.decodeFavorite(favoriteText);
			IDLookup lkp = IDLookup.getIDLookup(form);
			for (Map.Entry<String, Object> it : favoriteMap.entrySet()) {
				String key = it.getKey();
				if (TEMPLATENAME.equals(key)) continue;
				Object value = it.getValue();
				if (!lkp.containFieldKey(key)) continue;
				if (key.equalsIgnoreCase("Favorite_Name")) continue;
				MetaComponent comp = form.componentByKey(key);
				if (comp instanceof MetaDict) {
					String refKey;
					if (comp instanceof MetaDynamicDict) {
						refKey = TypeConvertor.toString(doc.getHeadFieldValue(((MetaDynamicDict)comp).getRefKey()));
					} else {
						refKey = ((MetaDict)comp).getItemKey();
					}
					if (!StringUtil.isBlankOrNull(TypeConvertor.toString(value))) {
						DictRights rights = RightsProviderFactory.getInstance().newRightsProvider(this.getMidContext().getDefaultContext())
								.getDictRights(refKey);
						String[] values = TypeConvertor.toString(value).split(",");
						boolean notConfigured = false;
						for (String dictVal : values) {
							if (!rights.hasRights(TypeConvertor.toLong(dictVal))) continue;
							notConfigured = true;
						}
						if (!notConfigured) continue;
					}
				}
				doc.setValueNoChanged(key, 0, value);
			}
		}
		this.updateAvsTableKey(doc);
	}

	@FunctionGetValueScope(value=FunctionGetValueScopeType.Document)
	public void deleteFavorite(Long id) throws Throwable {
		if (id <= 0) {
			throw new Exception("\u8bf7\u9009\u4e2d\u4e00\u884c\u6570\u636e\uff01");
		}
		RichDocument doc = this.getDocument();
		SqlString sql = new SqlString(64);
		sql.append("DELETE FROM EFI_Favorite WHERE OID=").appendPara(id);
		this.getMidContext().executeUpdate(sql);
		sql = new SqlString(64);
		sql.append("DELETE FROM EFI_AvsSolution WHERE Avs_FavoriteID=").appendPara(id);
		this.getMidContext().executeUpdate(sql);
		sql = new SqlString(64);
		sql.append("DELETE FROM EFI_CustomAnaDicDetailDtl WHERE Avs_FavoriteID=").appendPara(id);
		this.getMidContext().executeUpdate(sql);
		doc.deleteDetail("EFI_Favorite", id);
		doc.setHeadFieldValue("Favorite_Name", "");
		this.updateAvsTableKey(doc);
	}

	/**
	 * Publishes the solution table key as "AVSTableKey": the custom table wins when both grids
	 * exist, and an empty string is published when neither does. Unlike replaceAvsSolutions, the
	 * choice depends only on which grids the document has, not on the form key.
	 */
	private void updateAvsTableKey(RichDocument doc) throws Throwable {
		RichDocument document = doc;
		DataTable solutionTable = document.getDataTable("EFI_AvsSolution");
		String solutionTableKey = "";
		if (solutionTable != null) {
			solutionTableKey = "EFI_AvsSolution";
		}
		if (document.getDataTable("EFI_CustomAnaDicDetailDtl") != null) {
			solutionTableKey = "EFI_CustomAnaDicDetailDtl";
		}
		this.getMidContext().setParas("AVSTableKey", solutionTableKey);
	}
}
