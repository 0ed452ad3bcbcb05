/*
 * Mutable row bean for authorization conditions, filled by AbstractCsfCache.query through its
 * setters. The property names must match the selected column labels with underscores removed, for
 * example condition_operator to conditionOperator.
 */
package com.ai.aif.csf.management.bo;

/**
 * 服务调用授权条件(表csf_srv_service_auth)
 */
public class BOCsfSrvServiceAuthBean {

    /**
     * Used as the grouping key in CsfSrvServiceAuthCacheImpl.
     */
    private String serviceCode;

    private String conditionKey;

    private String conditionOperator;

    private String conditionValue;

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getConditionKey() {
        return conditionKey;
    }

    public void setConditionKey(String conditionKey) {
        this.conditionKey = conditionKey;
    }

    public String getConditionOperator() {
        return conditionOperator;
    }

    public void setConditionOperator(String conditionOperator) {
        this.conditionOperator = conditionOperator;
    }

    public String getConditionValue() {
        return conditionValue;
    }

    public void setConditionValue(String conditionValue) {
        this.conditionValue = conditionValue;
    }
}
