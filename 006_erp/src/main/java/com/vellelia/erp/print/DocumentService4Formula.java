/*
 * Supplies print documents by evaluating a formula once per object id. init builds a rich document
 * context over the caller's document and filter map, and stores the id list, the formula text and
 * a JSON object of per-id arguments taken from context parameters. hasNext and next then walk the
 * ids, and each next turns one id and its arguments into a formula call whose result is returned
 * as a Document. check reports whether a formula parameter is given at all.
 */
package com.vellelia.erp.print;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.data.service.IDocumentService;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DocumentService4Formula implements IDocumentService {
   
	private RichDocumentContext richDocumentContext = null;
	
	private Iterator<Long> oidIterator = null;

	private String formulaText = "";
	
	private JSONObject formulaArgs = null;
	
    public DocumentService4Formula() {
		super();
	}

	@Override
	public void init(DefaultContext context, String printPkey, Object printDataObj, boolean ischeckDetail) {
		try {
			Document _context_document = context.getDocument();
			// The filter map is read back from JSON kept as expanded data on the context document
			// under "filterMap".
			String _docStr = TypeConvertor.toString(_context_document.getExpandData("filterMap"));
			JSONObject jsonObject = new JSONObject(_docStr);
			FilterMap filterMap = new FilterMap();
			filterMap.fromJSON(jsonObject);
			
			richDocumentContext = new RichDocumentContext(context);
			richDocumentContext.setFormKey(printPkey);
			Document doc = _context_document;
			DocumentRecordDirty newDoc = richDocumentContext.newDocument(printPkey, doc, false);
			newDoc.setFilterMap(filterMap);
			richDocumentContext.setDocument(newDoc);
			
			List<Long> oidList = (List<Long>)printDataObj;
	    	oidIterator = oidList.iterator();
	    	
	    	formulaText = TypeConvertor.toString(context.getPara("PrintDataFormula"));
			formulaArgs = (JSONObject)context.getPara("PrintDataFormulaArgs");
		} catch (Throwable e) {
			LogSvr.getInstance().error(e.getMessage(), e);
		}
	}

	@Override
	public String getDocumentTitle(Document document) {
		return TypeConvertor.toString(document.getOID());
	}

	@Override
	public IDocumentService newInstance() {
		return new DocumentService4Formula();
	}

	public boolean hasNext() {
		return oidIterator.hasNext();
	}

	public Document next() {
		try {
			Long oid = oidIterator.next();
			
			// An id of zero yields null without evaluating anything; a null id fails on unboxing
			// and, like any other error here, is logged and gives null.
			if (oid != 0) {
				
				EvalScope evalScope = new EvalScope(null);
				
				// 取公式参数Arg0,Arg1..., 放到evalScope中
				JSONArray args = (JSONArray)formulaArgs.get(TypeConvertor.toString(oid));
				
				// Arguments are looked up by the id's string form, so id 42 reads
				// formulaArgs["42"], and each element becomes variable Arg0, Arg1 and so on in the
				// scope.
				StringBuilder argsStr = new StringBuilder(8);
				int i = 0;
				for (Object argOid : args) {
					argsStr.append(",").append("Arg").append(i);
					evalScope.getHeap().addVariable("Arg" + i, argOid);
					i++;
				}
				
				// 使用Arg0,Arg1...取代公式中的()
				String formula = formulaText.replace("()", "(" + (argsStr.length() > 0 ? argsStr.substring(1) : "") + ")");
				// Every "()" in the formula text was replaced, so "LoadDoc()" with two arguments
				// becomes "LoadDoc(Arg0,Arg1)" and with none stays "LoadDoc()"; the result is cast
				// to Document.
				return (Document)richDocumentContext.evalFormula(formula, formula, evalScope);
			}
			
			return null;
		} catch (Throwable e) {
			LogSvr.getInstance().error(e.getMessage(), e);
			return null;
		}
	}
	
	public boolean check(DefaultContext context, String formKey, String reportKey, String dataObjectKey, Object printDataObj) {
		String _printDataFormual = TypeConvertor.toString(context.getPara("PrintDataFormula"));
		return !ERPStringUtil.isBlankOrStrNull(_printDataFormual);
	}
}
