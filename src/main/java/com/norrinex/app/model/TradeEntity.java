/*
 * Describes one account entry: the bank card it is tied to, the month its deal list covers, and
 * that month's and the overall income. The deal list nests TradeListEntity rows.
 */
package com.norrinex.app.model;

import java.util.ArrayList;

/**
 * 账户：银行卡、按月分组的交易记录和收入
 */
public class TradeEntity {
    private String bankId;
    private String bankName;
    private String bankCardId;
    private String bankCardNumber;
    private String bankLogo;
    /**
     * The month that dealList belongs to; each row in the list also carries its own monthTitle.
     */
    private String month;
    private ArrayList<TradeListEntity> dealList;
    /**
     * Amounts are strings, so callers show them as given and must parse them before doing any
     * arithmetic.
     */
    private String currentMonthIncome;
    private String totalIncome;

    public String getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankCardId() {
        return bankCardId;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public String getMonth() {
        return month;
    }

    public ArrayList<TradeListEntity> getDealList() {
        return dealList;
    }

    public String getCurrentMonthIncome() {
        return currentMonthIncome;
    }

    public String getTotalIncome() {
        return totalIncome;
    }
}
