/*
 * Holds one call log row as built by CallRecordDao.getAll and keeps every column, including the
 * time fields, as a string. Number, name and id are fixed at construction. Call time, end time and
 * call type can be replaced through their setters, which the constructor itself also uses.
 */
package com.pellefen.safe.model;

/********************************************
 *
 * 电话记录
 *
 ********************************************/
public class CallRecord {

    private String number;
    private String name;
    private String callTime;
    private String endTime;
    private String callType;
    /**
     * Value of the database id column, which CallRecordDao.getAll passes in as the last argument.
     */
    private String recordId;

    public CallRecord(String number, String name,String calltime, String endtime, String calltype, String id){
        this.number = number;
        this.name = name;
        setCallTime(calltime);
        setEndTime(endtime);
        setCallType(calltype);
        this.recordId = id;
    }
    public String getNumber() { return number; }
    public void setCallTime(String callTime){ this.callTime = callTime;}
    public String getName() { return name; }
    public String getId(){ return recordId;}
    public void setEndTime(String endTime){ this.endTime = endTime;}
    public void setCallType(String callType){ this.callType = callType;}
    public String getCallTime(){ return callTime;}
    public String getEndTime(){ return endTime;}
    public String getCallType(){ return callType;}
}
