/*
 * A mutable row model: unlike the decoded beans beside it, every field has a setter, so the screen
 * builds each row itself and flips choose as the user picks rows. Amounts and counts are kept as
 * text, so they need parsing before any sum.
 */
package com.norbezo.pnc.models;

/**
 * One row of the DIY order list, filled in by the screen itself.
 */
public class DIYOrderList {

    private String title;
    private String sub_title;
    /**
     * money, num1 and num2 are Strings; parsing a null one with Double.parseDouble throws.
     */
    private String money;
    private String num1;
    private String num2;
    /**
     * choose starts false, so a new row is unselected until setChoose(true).
     */
    private boolean choose;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getNum1() {
        return num1;
    }

    public void setNum1(String num1) {
        this.num1 = num1;
    }

    public String getNum2() {
        return num2;
    }

    public void setNum2(String num2) {
        this.num2 = num2;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
