/*
 * Holds one whitelist row as four strings set once in the constructor and read only through
 * getters, the same shape as BlacklistEntry. Nothing is checked, so null values pass through
 * unchanged.
 */
package com.pellefen.safe.model;

/********************************************
 *
 * 白名单项目
 *
 ********************************************/
public class WhiteListEntry {

    private String number;
    private String name;
    private String ruleType;
    private String processType;

    public WhiteListEntry(String number, String name, String ruleType, String processType){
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
