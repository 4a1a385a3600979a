/*
 * One stored calculation that HistoryBeanDao reads and writes. A null id marks a row not yet
 * inserted; greenDAO fills it in after insert.
 */
package com.norberia.calculators.bean;

/**
 * One "=" of the calculator: the expression and its result (greenDAO entity, table HISTORY_BEAN).
 */
public class HistoryBean {
    private Long id;
    private String expression;
    private String result;

    /**
     * Argument order matches the column order readEntity reads: id, expression, result.
     */
    public HistoryBean(Long id, String expression, String result) {
        this.id = id;
        this.expression = expression;
        this.result = result;
    }

    public HistoryBean() {
    }

    public Long getId() {
        return id;
    }

    /**
     * Also called by HistoryBeanDao after an insert, with the new row id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "HistoryBean{id=" + id + ", expression='" + expression + "', result='" + result + "'}";
    }
}
