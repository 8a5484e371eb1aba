/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.parser;

import java.math.BigDecimal;
import java.math.MathContext;

import com.vellelia.yes.common.encrypt.SaltHash;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parser.MidFunctionImplMap;
import com.vellelia.yes.mid.util.SequenceSeed;
import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yes.parser.IFunImpl;
import com.vellelia.yes.parser.Item;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.tools.scope.MacroUtils;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * The formula engine of a context, on the formula parser (Parser). It evaluates the function calls of a formula: the
 * functions registered in MidFunctionImplMap (the ERP's formula classes by full and short name), the macros of the
 * context's form (or the common ones; a macro that no form defines gives null), and the host's functions whose work
 * this stand-in holds: GetPara, SetPara, GetValue, SetValue, GetDictValue, GetDictOID, GetProp, ApplyNewSequence,
 * SaveBill (saves the context's document), ServerDBDate (the database's date, yyyyMMdd), EncryptPassword (the
 * stored form of a password, see SaltHash), IIFS (the value after the first true condition; the others are not
 * evaluated), ExistField (whether the document's form has the field), IndexOf (of a text in a text, -1: none).
 * Arguments are constants, {text}, variables (a macro's parameters, the scope's), fields of the context's document
 * (at the current row of their table) and nested calls; where a function takes a key (a parameter, a field, a
 * property), a bare name is that key. Operators: brackets, + - * / (numbers; + of a text and & join texts, with a
 * SqlString into a SqlString that keeps its parameters: 'OID=' & SqlPara(OID)), the
 * comparisons (TypeConvertor.compare), && and || (the right side only where it decides), ! and unary -. Statements
 * separated by ';' give the value of the last; parent.F(...) runs F in the parent context. What only the host does
 * (client UI, the data-map engine, workflow), other functions, and the rest of the grammar (%, if, while, var) run
 * nothing and give null. parser checks nothing.
 */
public class MidParser {
	private final DefaultContext context;

	public MidParser(DefaultContext context) {
		this.context = context;
	}

	public Object eval(int scope, String formula) throws Throwable {
		return eval(formula, null);
	}

	/** Evaluates the formula with the variables of the scope (null: none). */
	public Object eval(String formula, EvalScope scope) throws Throwable {
		Item root = new Parser<DefaultContext>(MidFunctionImplMap.getMidInstance()).parse(formula).getRoot();
		return root == null ? null : eval(root, scope);
	}

	/** Runs the macro with the arguments given to its parameters, in order. */
	public Object evalMacro(MetaMacro macro, Object[] args, EvalScope scope) throws Throwable {
		EvalScope inner = new EvalScope(scope);
		String[] names = macro.getArgsList();
		for (int i = 0; i < names.length; i++) {
			inner.getHeap().addVariable(names[i], args != null && i < args.length ? args[i] : null);
		}
		return eval(macro.getContent(), inner);
	}

	public void parser(String formula) throws Throwable {
	}

	private Object eval(Item item, EvalScope scope) throws Throwable {
		switch (item.getRule().getIndex()) {
		case 1:
			Object last = null;
			for (Item statement : item.getAllChild()) {
				if (statement.getRule() != null) {
					last = eval(statement, scope);
				}
			}
			return last;
		case 2:
		case 3:
		case 4:
		case 5:
			return arithmetic(item.getFactor(1).getLexValue(), eval(item.getFactor(0), scope),
					eval(item.getFactor(2), scope));
		case 7:
			return eval(item.getFactor(1), scope);
		case 8:
			Object value = eval(item.getFactor(1), scope);
			if ("!".equals(item.getFactor(0).getLexValue())) {
				return !TypeConvertor.toBoolean(value);
			}
			return value instanceof Number ? negate((Number) value) : null;
		case 9:
			return TypeConvertor.toBoolean(eval(item.getFactor(0), scope))
					|| TypeConvertor.toBoolean(eval(item.getFactor(2), scope));
		case 10:
			return TypeConvertor.toBoolean(eval(item.getFactor(0), scope))
					&& TypeConvertor.toBoolean(eval(item.getFactor(2), scope));
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
			int order = TypeConvertor.compare(eval(item.getFactor(0), scope), eval(item.getFactor(2), scope));
			int rule = item.getRule().getIndex();
			return rule == 11 ? order == 0 : rule == 12 ? order != 0 : rule == 13 ? order > 0
					: rule == 14 ? order >= 0 : rule == 15 ? order < 0 : order <= 0;
		case 17:
			return item.getFactor(0).getValue();
		case 18:
			Item id = item.getFactor(0);
			return isVariable(id, scope) ? variable(id.getLexValue(), scope) : fieldValue(id.getLexValue());
		case 19:
			return call(item, scope);
		default:
			return null;
		}
	}

	private static Object negate(Number value) {
		if (value instanceof Integer) {
			return -value.intValue();
		}
		return value instanceof Long ? (Object) (-value.longValue()) : TypeConvertor.toBigDecimal(value).negate();
	}

	/** a + - * / b: numbers (integers stay integers, except in a division); + of a text, and &, join the texts */
	private static Object arithmetic(String op, Object a, Object b) {
		if (("&".equals(op) || "+".equals(op)) && (a instanceof SqlString || b instanceof SqlString)) {
			return new SqlString().append(a, b);
		}
		if ("&".equals(op) || "+".equals(op) && (a instanceof String || b instanceof String)) {
			return TypeConvertor.toString(a) + TypeConvertor.toString(b);
		}
		BigDecimal x = TypeConvertor.toBigDecimal(a), y = TypeConvertor.toBigDecimal(b);
		BigDecimal result = "+".equals(op) ? x.add(y) : "-".equals(op) ? x.subtract(y)
				: "*".equals(op) ? x.multiply(y) : x.divide(y, MathContext.DECIMAL128);
		boolean integers = (a instanceof Integer || a instanceof Long) && (b instanceof Integer || b instanceof Long);
		return integers && !"/".equals(op) ? (Object) result.longValueExact() : result;
	}

	private static boolean isVariable(Item id, EvalScope scope) {
		for (EvalScope s = scope; id.getObj() == null && s != null; s = s.getParent()) {
			if (s.getHeap().containVariable(id.getLexValue())) {
				return true;
			}
		}
		return false;
	}

	private static Object variable(String name, EvalScope scope) {
		for (EvalScope s = scope; s != null; s = s.getParent()) {
			if (s.getHeap().containVariable(name)) {
				return s.getHeap().getVariable(name);
			}
		}
		return null;
	}

	/** the i-th argument of a call */
	private Object arg(Item call, int i, EvalScope scope) throws Throwable {
		return 2 + 2 * i < call.getChildCount() ? eval(call.getFactor(2 + 2 * i), scope) : null;
	}

	/** the i-th argument of a call as a key: a bare name (not a variable) is the key itself */
	private String key(Item call, int i, EvalScope scope) throws Throwable {
		Item arg = 2 + 2 * i < call.getChildCount() ? call.getFactor(2 + 2 * i) : null;
		if (arg != null && arg.getRule().getIndex() == 18 && !isVariable(arg.getFactor(0), scope)) {
			return arg.getFactor(0).getLexValue();
		}
		return TypeConvertor.toString(arg(call, i, scope));
	}

	private Object call(Item call, EvalScope scope) throws Throwable {
		if ("parent".equalsIgnoreCase(call.getFactor(0).getObj()) && context.getParentContext() != null) {
			return context.getParentContext().getMidParser().run(call, scope);
		}
		return run(call, scope);
	}

	/** runs the call in this parser's context */
	private Object run(Item call, EvalScope scope) throws Throwable {
		String name = call.getFactor(0).getLexValue();
		switch (name.toLowerCase()) {
		case "getpara":
			return context.getPara(key(call, 0, scope));
		case "setpara":
			context.setPara(key(call, 0, scope), arg(call, 1, scope));
			return null;
		case "getvalue":
			return fieldValue(key(call, 0, scope));
		case "setvalue":
			String field = key(call, 0, scope);
			document().setValueNoChanged(field, currentBookmark(field), arg(call, 1, scope));
			return null;
		case "getdictvalue":
			return dictValue(TypeConvertor.toString(arg(call, 0, scope)), arg(call, 1, scope), key(call, 2, scope));
		case "getdictoid":
			com.vellelia.yigo.struct.dict.Item found = context.getDictCache().locate(
					TypeConvertor.toString(arg(call, 0, scope)), TypeConvertor.toString(arg(call, 1, scope)),
					arg(call, 2, scope), null, null, 7, 0);
			return found == null ? 0L : found.getID();
		case "savebill":
			MidContextTool.saveObject(document());
			return null;
		case "serverdbdate":
			return TypeConvertor.toLong(context.getDBManager().execQuery("select curdate() + 0").getObject(0, 0));
		case "encryptpassword":
			return SaltHash.createHash(TypeConvertor.toString(arg(call, 0, scope)));
		case "iifs":
			for (int i = 0; 2 + 2 * i < call.getChildCount(); i += 2) {
				if (TypeConvertor.toBoolean(arg(call, i, scope))) {
					return arg(call, i + 1, scope);
				}
			}
			return null;
		case "existfield":
			return form() != null && IDLookup.getIDLookup(form()).containFieldKey(key(call, 0, scope));
		case "indexof":
			return TypeConvertor.toString(arg(call, 0, scope)).indexOf(TypeConvertor.toString(arg(call, 1, scope)));
		case "applynewsequence":
			return SequenceSeed.applyNewID(context, key(call, 0, scope), key(call, 1, scope));
		case "getprop":
			String dictField = key(call, 0, scope);
			String itemKey = document() == null ? null
					: IDLookup.getIDLookup(document().getMetaForm()).getItemKeyByFieldKey(dictField);
			return dictValue(itemKey, fieldValue(dictField), key(call, 1, scope));
		default:
			break;
		}
		MetaMacro macro = MacroUtils.findMacro(context.getVE().getMetaFactory(), form(), name);
		IFunImpl impl = MidFunctionImplMap.getMidInstance().getFunctionImpl(name);
		if (macro == null && impl == null) {
			return null;
		}
		Object[] args = new Object[(call.getChildCount() - 2) / 2];
		for (int i = 0; i < args.length; i++) {
			args[i] = arg(call, i, scope);
		}
		return macro != null ? evalMacro(macro, args, scope) : impl.evalImpl(name, context, args);
	}

	/** the form of the context: its document's, else that of its form key */
	private MetaForm form() throws Throwable {
		if (document() != null) {
			return document().getMetaForm();
		}
		return context.getFormKey() == null ? null : context.getVE().getMetaFactory().getMetaForm(context.getFormKey());
	}

	/** the context's document (null: none) */
	private RichDocument document() {
		return context.getDocument() instanceof RichDocument ? (RichDocument) context.getDocument() : null;
	}

	private int currentBookmark(String field) {
		return document().getCurrentBookMark(IDLookup.getIDLookup(document().getMetaForm()).getTableKeyByFieldKey(field));
	}

	/** the value of a field of the context's document at the current row of its table; null where there is none */
	private Object fieldValue(String field) {
		return document() == null ? null : document().getValue(field, currentBookmark(field));
	}

	/** a value of the dictionary item of the OID (null when there is no such item) */
	private Object dictValue(String itemKey, Object oid, String column) throws Throwable {
		com.vellelia.yigo.struct.dict.Item item = itemKey == null ? null
				: context.getDictCache().getItem(itemKey, TypeConvertor.toLong(oid));
		return item == null ? null : item.getValue(column);
	}
}
