/*
 * Holds one monitoring history entry as four string properties: remark, photo, date and type. It
 * has plain getters and setters, does no validation, and leaves any unset field null. The date is
 * stored as a string, so this class does no parsing or time-zone handling.
 */
package com.telvonia.lfmf.nethelper.bean.device;

public class MonitorHistoryBean
{
  private String monitorRemark;
  private String monitorPhoto;
  private String monitorDate;
  private String monitorType;
  
  @Override
  public String toString()
  {
    // Null fields print as the word null inside the quotes, e.g. monitorPhoto='null' for an entry
    // whose photo was never set.
    return "MonitorHistoryBean{" +
        "monitorRemark='" + monitorRemark + '\'' +
        ", monitorPhoto='" + monitorPhoto + '\'' +
        ", monitorDate='" + monitorDate + '\'' +
        ", monitorType='" + monitorType + '\'' +
        '}';
  }
  
  public String getMonitorRemark()
  {
    return monitorRemark;
  }
  
  public void setMonitorRemark(String monitorRemark)
  {
    this.monitorRemark = monitorRemark;
  }
  
  public String getMonitorPhoto()
  {
    return monitorPhoto;
  }
  
  public void setMonitorPhoto(String monitorPhoto)
  {
    this.monitorPhoto = monitorPhoto;
  }
  
  public String getMonitorDate()
  {
    return monitorDate;
  }
  
  public void setMonitorDate(String monitorDate)
  {
    this.monitorDate = monitorDate;
  }
  
  public String getMonitorType()
  {
    return monitorType;
  }
  
  public void setMonitorType(String monitorType)
  {
    this.monitorType = monitorType;
  }
}
