/*
 * Holds one blacklist row as four strings: number, name and two label columns. They are set once
 * in the constructor and read only through getters. Nothing is checked, so null or empty values
 * pass through unchanged.
 */
package com.pellefen.safe.model;

/********************************************
 *
 * 黑名单项目：规则类型列存放来源标签，处理类型列存放接听方式
 *
 ********************************************/
public class BlacklistEntry {

    private String number;
    private String name;
    private String ruleType;
    private String processType;

    public BlacklistEntry(String number, String name, String ruleType, String processType){
        this.number = number;
        this.name = name;
        this.ruleType = ruleType;
        this.processType = processType;
    }
    public String getNumber() { return number; }
    public String getName() { return name; }
    public String getRuleType() { return ruleType; }
    public String getProcessType() { return processType; }
}
