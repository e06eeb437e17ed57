/*
 * Holds one trade row with its month heading, id, title, date and separate income and outlay
 * values. Every field is set once through the constructor and only read afterwards.
 */
package com.norrinex.app.model;

/**
 * 一条交易记录，monthTitle 为所在月份的标题
 */
public class TradeListEntity {
    private String monthTitle;
    private String dealId;
    private String dealTitle;
    private String dealDate;
    /**
     * Income and outlay are separate strings rather than one signed amount, so which of the two a
     * row fills decides how it is shown.
     */
    private String income;
    private String outlay;

    public TradeListEntity(String monthTitle, String dealId, String dealTitle, String dealDate, String income, String outlay) {
        this.monthTitle = monthTitle;
        this.dealId = dealId;
        this.dealTitle = dealTitle;
        this.dealDate = dealDate;
        this.income = income;
        this.outlay = outlay;
    }

    public String getMonthTitle() {
        return monthTitle;
    }

    public String getDealId() {
        return dealId;
    }

    public String getDealTitle() {
        return dealTitle;
    }

    public String getDealDate() {
        return dealDate;
    }

    public String getIncome() {
        return income;
    }

    public String getOutlay() {
        return outlay;
    }
}
