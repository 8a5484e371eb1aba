package com.vellelia.erp.mm.invoice;
import com.vellelia.erp.billentity.EMM_CheckOrderDtl;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceDtl;
import com.vellelia.erp.billentity.MM_IncomingInvoice;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.pushservice.PurchaseOrderService;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.mid.base.UserException;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class InvoiceVerificationFormula extends EntityContextAction{
    
    private Map<Long, BigDecimal> amountMap;
    
    private SqlString _getPushServiceSql(InvoiceVerificationPara para, int opType) throws Throwable {
        // 参照类型
        int referenceType = para.getReferenceType();
    	// 参照凭证ID
        Long searchBillID = para.getSearchBillID();
    	//参照凭证明细ID(多选)
        String searchBillDtlIDs = para.getSearchBillDtlIDs();
    	//业务编号：运单号
        String searchNo = para.getSearchNo();
    	//入库交货单号
        String inBoundDeliveryNO = para.getInBoundDeliveryNO();
    	//供应商ID
        Long searchVendorID = para.getSearchVendorID();
    	//公司ID
        Long companyCodeID = para.getCompanyCodeID();
    	//流水框设置工厂的字段NAME
        String poPlantID = para.getPoPlantID();
    	//交易处理方式
        String transactionWhereStr = "";
        // With ChangeTransactionHandle 0, only transaction 2 (delivery) restricts rows, to return
        // items or lines with a positive over-GI quantity. Transactions 1, 3 and 4 add no filter.
        // Any other handle accepts only transaction 4.
        if (para.getChangeTransactionHandle() == 0) {
        	//收货交货区分
            if (para.getTransaction() == 1) {	//收货
                transactionWhereStr = "";
            } else if (para.getTransaction() == 2){	//交货
            	transactionWhereStr = " and (EMM_PurchaseOrderDtl.IsReturnItem=1 or EMM_PurchaseOrderDtl.OverGIQuantity1>0) ";
            } else if (para.getTransaction() == 3) {
                transactionWhereStr = "";
            } else if (para.getTransaction() == 4) {
                transactionWhereStr = "";
            } else {
                throw new UserException(-1, "不支持的业务处理类别！");
            }
        } else {
        	//凭证
            if (para.getTransaction() == 4) {
                transactionWhereStr = "";
            } else{
                throw new UserException(-1, "不支持的业务处理类别！");
            }
        }
        //查询字段
        String fields = _getVerificationFormula(para, opType);

        // Items of category D are left out here. _getOnlyPOServiceSql selects only those items.
        String notIn4D = " and  EMM_PurchaseOrderDtl.ItemCategoryID NOT IN(SELECT OID FROM EMM_ItemCategories WHERE CODE='D')";
        SqlString purchaseOrderSql = new SqlString();
        
        String fieldsToSelect = null;
        String where = null;
        SqlString anotherTypeSql = null;
        switch (opType) {
        // opType 1 reads goods-receipt-based lines through material documents. opType 2 reads
        // purchase order lines that have no goods-receipt-based verification.
        case 1:
            fieldsToSelect = "EMM_PurchaseOrderDtl.OID OrderBillDtlID,EMM_PurchaseOrderDtl.SOID OrderBillID,materialDocument.OID GRBillDtlID,materialDocument.SOID GRBillID,"
    				+ "0 ConditionBillDtlID,"
    				+ "0 ConditionTypeID,"
    				+ "0 HeadCurrencyID,"
    				+ "materialDocument.SOID RELATION_BILLID,materialDocument.OID RELATION_BILLDTLID,materialDocument.SOID,materialDocument.OID,EMM_PurchaseOrderDtl.Quantity POBaseQuantity,"
    				+ "materialDocument.BusinessQuantity OverPushGRBaseQuantity4Invoice, materialDocument.ValuationTypeID InvoiceValuationTypeID,materialDocument.BatchCode InvoiceBatchCode," + fields
    				+ ",materialDocument.BillofLadingNo,materialDocument.DeliveryNo,"
    				+ "1 as TransactionHandle";
            // The check order SOID is a Long, so it is always spliced into the SQL as a plain
            // number. It is 0 when the parameter is absent or blank.
            Long coSOID = this.getCheckOrderSOID();
        	fieldsToSelect += "," + coSOID + " AS SrcCheckOrderBillID";
        	fieldsToSelect += ", checkDtl.oid  AS SrcCheckOrderBillDtlID";
            
            where = " where EMM_PurchaseOrderDtl.IsGRInvoiceVerification = 1 and EMM_PurchaseOrderDtl.IsInvoiceReceipt = 1"
				+ " and EMM_PurchaseOrderDtl.StatusItem=0 "
				+ transactionWhereStr + notIn4D;
        	// The item number is unboxed, so it must not be null. Zero or a negative value means
        	// no sequence filter.
        	Integer itemNumberOfSearch = para.getItemNumberOfSearch();
        	if(itemNumberOfSearch > 0) {
        	    where += " and EMM_PurchaseOrderDtl.sequence=" + itemNumberOfSearch;
        	}
        	purchaseOrderSql = PurchaseOrderService.getPushServiceFields4GI(this.getMidContext(), "EMM_PurchaseOrderDtl");
        	// LEFT JOIN keeps goods receipt rows that have no matching check order detail.
        	// Partners are joined only on rows with no condition record.
        	String join = " LEFT JOIN EMM_CheckOrderDtl checkDtl ON checkDtl.SOID = " + coSOID 
        	            + " AND checkDtl.MSEGDtlID = materialDocument.OID "
        	            + " LEFT JOIN EMM_PurchasePartners "
        	            + "ON materialDocument.SrcPOBillID = EMM_PurchasePartners.SOID "
        	            + " AND ( ConditionRecordID = 0 OR ConditionRecordID IS NULL ) ";
        	anotherTypeSql = SqlString.format(
        	        purchaseOrderSql, 
                    fieldsToSelect,
                    join + where);
            break;
        case 2:
            fieldsToSelect = "EMM_PurchaseOrderDtl.OID OrderBillDtlID,EMM_PurchaseOrderDtl.SOID OrderBillID,0 GRBillDtlID,0 GRBillID,0 ConditionBillDtlID,0 ConditionTypeID,0 HeadCurrencyID,EMM_PurchaseOrderDtl.SOID RELATION_BILLID,EMM_PurchaseOrderDtl.OID RELATION_BILLDTLID,EMM_PurchaseOrderDtl.SOID,"
    				+ "EMM_PurchaseOrderDtl.OID,EMM_PurchaseOrderDtl.Quantity POBaseQuantity,"
    				+ "EMM_PurchaseOrderDtl.OverPushGRQuantity OverPushGRBaseQuantity4Invoice, EMM_PurchaseOrderDtl.ValuationTypeID InvoiceValuationTypeID,EMM_PurchaseOrderDtl.BatchCode InvoiceBatchCode," + fields
    				+ ",'' BillofLadingNo,"
    				+ "'' DeliveryNo,"
    				+ "1 as TransactionHandle" + ", "
    				+ "0 AS SrcCheckOrderBillID, 0 AS SrcCheckOrderBillDtlID";

            where =" where EMM_PurchaseOrderDtl.IsGRInvoiceVerification = 0 and EMM_PurchaseOrderDtl.IsInvoiceReceipt = 1 "
				+ " and EMM_PurchaseOrderDtl.StatusItem=0  "
				+ transactionWhereStr + notIn4D;
        	Integer sequence = para.getItemNumberOfSearch();
        	if(sequence > 0) {
        	    where += " and EMM_PurchaseOrderDtl.sequence=" + sequence;
        	}
        	anotherTypeSql = SqlString.format(
        	        PurchaseOrderService.getPushServiceFieldsOnlyPO(this.getMidContext(), "EMM_PurchaseOrderDtl"), 
                    fieldsToSelect,
                    where);
            break;
        default:
           // Any opType other than 1 or 2 is rejected.
           throw new Exception() ;
        }
        
        // Multiple assignment is checked first and replaces every reference-type branch below.
        if(para.isIsMultilAssignment()) {
            
            if(opType == 1) {
                // When goods-movement details are shown, the search uses the chosen material
                // document detail IDs instead of purchase order detail IDs.
                if(para.isShowMigoDetail()) {
                    anotherTypeSql.append(" and materialDocument.OID In (", SqlStringUtil.genMultiParameters(para.getSearchMSEGBillDtlIDs()), ")");
                } else {
                    anotherTypeSql.append(" and materialDocument.SrcPOBillDtlID In (", SqlStringUtil.genMultiParameters(searchBillDtlIDs), ")");
                }
            } else {
                anotherTypeSql.append(" and EMM_PurchaseOrderDtl.OID in (", SqlStringUtil.genMultiParameters(searchBillDtlIDs), ")");
            }
            
        } else if (referenceType == 1) {
    		// 采购订单
            if (null != searchBillDtlIDs && !searchBillDtlIDs.isEmpty()) {
                if (opType == 1) {
                    anotherTypeSql.append(" and ");
                    this.appendSqlInParas(anotherTypeSql,
                            this.getMidContext().getDBType(), 
                            "materialDocument.SrcPOBillDtlID", 
                            searchBillDtlIDs);
                } else {
                    anotherTypeSql.append(" and ");
                    this.appendSqlInParas(anotherTypeSql,
                            this.getMidContext().getDBType(), 
                            "EMM_PurchaseOrderDtl.OID", 
                            searchBillDtlIDs);
                }
            } else {
                if (opType == 1) {
                    anotherTypeSql.append(" and materialDocument.SrcPOBillID=").appendPara(searchBillID);
                } else {
                    anotherTypeSql.append(" and EMM_PurchaseOrderHead.OID=").appendPara(searchBillID);
                }
            }
    	} else if (referenceType == 2 || referenceType == 3) {
    		//交货单 & 提单
            if (opType == 1) {
            	if(referenceType == 2) {
            		// 交货单
            	    anotherTypeSql.append(" and materialDocument.DeliveryNo=").appendPara(inBoundDeliveryNO);
            	}
            	if(referenceType  == 3) {
            		// 提单
                    anotherTypeSql.append(" and materialDocument.BillofLadingNo=").appendPara(searchNo);
            	}
            } else {
            	if(referenceType == 2) {
            		// 交货单
                    anotherTypeSql.append(" and EMM_PurchaseOrderDtl.SOID in (select SrcPOBillID from EMM_MaterialDocument where DataBillKey in ('MM_GoodsReceipt','MM_InboundDelivery') and DeliveryNo=").appendPara(inBoundDeliveryNO).append(")");
            	}
            	if(referenceType  == 3) {
            		// 提单
                    anotherTypeSql.append(" and EMM_PurchaseOrderDtl.SOID in (select SrcPOBillID from EMM_MaterialDocument where DataBillKey = 'MM_GoodsReceipt' and BillofLadingNo=").appendPara(searchNo).append(")");
            	}
            }
    	} else if (referenceType == 4) {
            // 参考类型是对账单
    		if(opType == 1) {
    		    Long checkOrderSOID = this.getCheckOrderSOID();
    		    List<EMM_CheckOrderDtl> dtls = EMM_CheckOrderDtl.loader(this.getMidContext())
        		        .SOID(checkOrderSOID)
        		        .loadList();
        		// An empty check order is rejected here, because an empty IN list below would be
        		// invalid SQL.
        		if(CollectionUtils.isEmpty(dtls)) {
        		    throw new Exception("未在对账单查到有效数据");
        		}
        		anotherTypeSql.append(" AND materialDocument.OID IN ( ");
        		int k = 0;
        		// Each material document detail ID from the check order becomes one bound
        		// parameter, separated by commas.
        		for(EMM_CheckOrderDtl dtl : dtls) {
        		    if(k++ > 0) {
        		        anotherTypeSql.append(",");
        		    }
        		    anotherTypeSql.appendPara(dtl.getMSEGDtlID()); //物料凭证明细ID
        		}
        		anotherTypeSql.append(" ) ");
    		    anotherTypeSql.append(" and EMM_PurchaseOrderDtl.CompanyCodeID = ").appendPara(companyCodeID);  //公司代码相等
    		} else {
    		    Long checkOrderSOID = this.getCheckOrderSOID();//对账单SOID
    		    // Without goods receipts, purchase order lines are matched through the
    		    // PurOrderDtlID stored on the check order details.
    		    anotherTypeSql.append(" and EMM_PurchaseOrderDtl.OID IN ( select PurOrderDtlID from EMM_CheckOrderDtl where SOID=")
        		        .appendPara(checkOrderSOID)  //用SOID去查对应的PurOrderDtlID(采购订单明细ID)
        		        .append(" ) ");
    		    anotherTypeSql.append(" and EMM_PurchaseOrderDtl.CompanyCodeID = ").appendPara(companyCodeID);
    		}

    	} else if (referenceType == 5) {
            //  采购订单头+供应商+工厂+公司
    		if(opType == 1) {
    		    anotherTypeSql.append(" and materialDocument.SrcPOBillID in (");
    		    // The subquery keeps purchase orders where the vendor holds the PI or VN partner
    		    // role, minus any order whose PI role is held by a different vendor. The GROUP BY
    		    // leaves one row per order SOID.
    		    anotherTypeSql.append("SELECT  SOID  FROM  (  "
		    				+ "SELECT  soid soid,  MIN( CODE ) code  "
		    				+ "FROM  (  "
		    				//采购订单SOID 和 合作伙伴角色的code
		    				+ "SELECT  p1.soid soid,  p2.CODE CODE  FROM  EMM_PurchasePartners P1  "
		    				+ "LEFT JOIN EMM_PartnerRoles P2 ON P1.PartnerRolesID = P2.OID   "
		    				+ "WHERE  P1.PartnerNumberID =").appendPara(searchVendorID)
		    				.append(" AND P2.CODE IN ( 'PI', 'VN' )   "
		    				+ ") AS TEMP1  "
		    				+ "GROUP BY  soid   "
		    				+ ") AS TEMP2 "
		    				+ "WHERE SOID NOT IN ("
		    				+ "SELECT  p1.soid SOID  FROM  EMM_PurchasePartners P1  "
		    				+ "LEFT JOIN EMM_PartnerRoles P2 ON P1.PartnerRolesID = P2.OID "
		    				+ "WHERE  P1.PartnerNumberID <> ").appendPara(searchVendorID)
		    				.append(" AND P2.CODE IN ( 'PI' ))");
    			anotherTypeSql.append(" ) ");
    			// The partners join can give several rows per order, so only the row for the
    			// searched vendor is kept.
    			anotherTypeSql.append(" and EMM_PurchasePartners.PartnerNumberID=").appendPara(searchVendorID); //只匹配其中的一个
    			anotherTypeSql.append(" and EMM_PurchaseOrderDtl.CompanyCodeID=").appendPara(companyCodeID);
    		} else {
    		    anotherTypeSql.append(" and EMM_PurchaseOrderDtl.CompanyCodeID=").appendPara(companyCodeID);
    		}
    		
    		if(!poPlantID.equals("")) {
    			// 流水框中填入了对应的工厂 和 采购订单中的工厂ID into
    			//搜索正单-点清单按钮 只要指定工厂的
    		    anotherTypeSql.append(" and EMM_PurchaseOrderDtl.PlantID in (");
    			// Plant IDs are split on commas and each is bound as a string parameter. poPlantID
    			// must not be null.
    			String[] plantIDArray = poPlantID.split(",");
    			for(String plantID : plantIDArray)
    			{
    			    anotherTypeSql.appendPara(plantID).append(",");
    			}
    			// Removes the trailing comma left by the loop before the closing bracket.
    			anotherTypeSql.subString(0, anotherTypeSql.length() - 1).append(" ) ");
    		}   		
    	} else { 
            throw new UserException(-1, "不支持的选择类型");
    	}
    	
        return anotherTypeSql;
    }
    
    // DBType 为 1 时按每 999 个值拆分成多个 In 条件用 Or 连接
    public String  splitSqlInData(int DBType,String key,String value) throws Throwable{
        final int MAX_CNT = 999;
        String join = " %s In(%s) ";
        String errorinfo = "";
        if (value.isEmpty()) {
            return errorinfo;
        }
        if (DBType == 1) {
            String[] temp = value.split(",");
            int num = temp.length;
            
            // Up to 999 values give a single In clause with the value text inserted as is.
            if (num <= MAX_CNT) {
                errorinfo = String.format(join, key, value);
            } else {
                StringBuilder onlyExceedence = new StringBuilder();
                StringBuilder expValSum = new StringBuilder();
            
                // 切分
                for (int i = 0; i < num; i++) {
                    if (i == num - 1) {
                        onlyExceedence.append(temp[i]);    // 不再补逗号了
            
                    } else if (i % MAX_CNT == 0 && i > 0) { // 满整数倍开始分割
                        onlyExceedence.append(temp[i]);
                        if (expValSum.length() > 0) {
                            expValSum.append(" Or ");
                        }
                        expValSum.append(String.format(join, key, onlyExceedence.toString()));
                        onlyExceedence = new StringBuilder();
            
                    } else { 
                        onlyExceedence.append(temp[i]).append(",");
                    }
                }
            
                // 如果不整除的话，把剩余所有捕捉进来
                if (onlyExceedence.length() > 0) {
                    expValSum.append(" Or ");
                    expValSum.append(String.format(join, key, onlyExceedence.toString()));
                }
                errorinfo = " ( " + expValSum.toString() + " ) ";
            }

        } else {
            errorinfo = String.format(join, key, value);
        }
        
        return errorinfo;
    }
    
    // DBType 为 1 时按每 999 个值拆分成多个 In 条件用 Or 连接，值以参数方式传入
    private void appendSqlInParas(SqlString sql, int dbType, String key, String value) throws Throwable {
        // Same splitting as splitSqlInData, but every value is bound as a parameter.
        final int MAX_CNT = 999;
        String[] ids = value.split(",");
        // Any DB type other than 1 puts every value in one In list. Math.max keeps the chunk size
        // above zero so the modulo below never divides by zero.
        int chunk = dbType == 1 ? MAX_CNT : Math.max(ids.length, 1);
        // For dbType 1 with 2000 ids the result is "( key In(999 params) Or key In(999 params) Or
        // key In(2 params) )". The outer brackets keep the Or group together when the caller
        // prefixes " and ".
        sql.append(" ( ");
        for (int i = 0; i < ids.length; i++) {
            if (i % chunk == 0) {
                if (i > 0) {
                    sql.append(" ) Or ");
                }
                sql.append(" " + key + " In(");
            } else {
                sql.append(",");
            }
            // Each id is trimmed and must parse as a long, or a NumberFormatException is thrown.
            sql.appendPara(Long.parseLong(ids[i].trim()));
        }
        sql.append(" ) ) ");
    }
    
    /**
     * Reads CheckOrderSOID from the context parameters. A missing or blank value gives 0, and
     * non-numeric text throws NumberFormatException.
     */
    private Long getCheckOrderSOID() throws Throwable {
    	Object val = this.getMidContext().getParas("CheckOrderSOID");
    	return ((val == null)||StringUtil.isEmptyStr(val.toString()))?(long)0:Long.parseLong(val.toString());
    }
    
    // 采购正单后取数
    private SqlString _getOnlyPOServiceSql(InvoiceVerificationPara para) throws Throwable {
        // 参照类型
        int referenceType = para.getReferenceType();
    	// 参照凭证ID
        Long searchBillID = para.getSearchBillID();
    	//参照凭证明细ID(多选)
        String searchBillDtlIDs = para.getSearchBillDtlIDs();
        //供应商ID
        Long searchVendorID = para.getSearchVendorID();
    	//公司ID
        Long companyCodeID = para.getCompanyCodeID();
    	//流水框设置工厂的字段NAME
        String poPlantID = para.getPoPlantID();
    	String fieldsToSelect = "EMM_PurchaseOrderDtl.OID OrderBillDtlID,EMM_PurchaseOrderDtl.SOID OrderBillID,0 GRBillDtlID,0 GRBillID,"
    				+ "0 ConditionBillDtlID,0 ConditionTypeID,0 HeadCurrencyID,EMM_PurchaseOrderDtl.SOID RELATION_BILLID,EMM_PurchaseOrderDtl.OID RELATION_BILLDTLID,EMM_PurchaseOrderDtl.SOID,"
    				+ "EMM_PurchaseOrderDtl.OID,EMM_PurchaseOrderDtl.Quantity POBaseQuantity,"
    				+ "EMM_PurchaseOrderDtl.OverPushGRQuantity OverPushGRBaseQuantity4Invoice, EMM_PurchaseOrderDtl.ValuationTypeID InvoiceValuationTypeID,EMM_PurchaseOrderDtl.BatchCode InvoiceBatchCode,"
    				+ "'采购服务数据' InvoiceVerificationType_Text,"
    				+ "0 Focus_Quantity,"
    				+ "0 Focus_Money,"
    				+ "'MM_PurchaseOrder2MM_IncomingInvoice_Service' MapKey"
    				+ ",'' BillofLadingNo,"
    				+ "'' DeliveryNo,1 AS TransactionHandle" + " , "
    				+ "0 AS SrcCheckOrderBillID, 0 AS SrcCheckOrderBillDtlID"
    				;
        // Only items of category D are read here, the opposite of notIn4D in _getPushServiceSql.
        String where = " where EMM_PurchaseOrderDtl.StatusItem=0  "
				+ "and EMM_PurchaseOrderDtl.ItemCategoryID IN(SELECT OID FROM eMM_ItemCategories WHERE CODE='D') ";
    	Integer itemNumberOfSearch = para.getItemNumberOfSearch();
    	if(itemNumberOfSearch > 0) {
    	    where += " and EMM_PurchaseOrderDtl.sequence=" + itemNumberOfSearch;
    	}
    	SqlString purchaseOrderSql = PurchaseOrderService.getPushServiceFieldsOnlyPO(this.getMidContext(), "EMM_PurchaseOrderDtl");
    	SqlString anotherTypeSql = SqlString.format(
    	        purchaseOrderSql, 
                fieldsToSelect,
                " LEFT JOIN EMM_PurchasePartners ON EMM_PurchaseOrderDtl.SOID = EMM_PurchasePartners.SOID " + where);

        if (referenceType == 1) {
            // 采购订单
            if (null != searchBillDtlIDs && !searchBillDtlIDs.isEmpty()) {
                anotherTypeSql.append(" and EMM_PurchaseOrderDtl.OID in (", SqlStringUtil.genMultiParameters(searchBillDtlIDs), ")");
            } else {
                anotherTypeSql.append(" and EMM_PurchaseOrderHead.OID=").appendPara(searchBillID);
            }
        } else if (referenceType == 5) {
            //  采购订单头+供应商+工厂+公司
            anotherTypeSql.append(" and EMM_PurchasePartners.PartnerNumberID=").appendPara(searchVendorID);
            anotherTypeSql.append(" and EMM_PurchaseOrderDtl.CompanyCodeID=").appendPara(companyCodeID);
            if(!poPlantID.equals("")) {
                // 流水框中填入了对应的工厂 和 采购订单中的工厂ID into
                //搜索正单-点清单按钮 只要指定工厂的
                anotherTypeSql.append(" and EMM_PurchaseOrderDtl.PlantID in (");
                String[] plantIDArray = poPlantID.split(",");
                for(String plantID : plantIDArray) {
                    anotherTypeSql.appendPara(plantID).append(",");
                }
                anotherTypeSql.subString(0, anotherTypeSql.length() - 1).append(" ) ");
            }
    	} else {
            // Reference types other than 1 and 5 are not rejected. They are narrowed to a header
            // OID of 0.
            anotherTypeSql.append(" and EMM_PurchaseOrderHead.OID=0");
    	}
        return anotherTypeSql;
    }
    
    /**
     * Removes every incoming invoice detail row from the current document.
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void deleteEMMIncomingInvoiceDtl() throws Throwable {
        //删除行
        MM_IncomingInvoice incomingInvoice = MM_IncomingInvoice.parseEntity(this.getMidContext());
        List<EMM_IncomingInvoiceDtl> incomingInvoiceDtls = incomingInvoice.emm_incomingInvoiceDtls();
        for(EMM_IncomingInvoiceDtl dtl : incomingInvoiceDtls) {
            incomingInvoice.deleteEMM_IncomingInvoiceDtl(dtl);
        }
        
    }
}
