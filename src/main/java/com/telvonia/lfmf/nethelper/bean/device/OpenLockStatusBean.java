/*
 * Holds the reported state of a lock-open command: a command id, an id, a platform id and a status
 * string, all null until set.
 */
package com.telvonia.lfmf.nethelper.bean.device;

public class OpenLockStatusBean
{
  private String commandId;
  /**
   * The accessors for this field are named getId and setId, without the field's m prefix.
   */
  private String mId;
  private String iotPlatformId;
  /**
   * Kept as free text; this class neither checks nor interprets its value.
   */
  private String status;
  
  @Override
  public String toString()
  {
    return "OpenLockStatusBean{" +
        "commandId='" + commandId + '\'' +
        ", mId='" + mId + '\'' +
        ", iotPlatformId='" + iotPlatformId + '\'' +
        ", status='" + status + '\'' +
        '}';
  }
  
  public String getCommandId()
  {
    return commandId;
  }
  
  public void setCommandId(String commandId)
  {
    this.commandId = commandId;
  }
  
  public String getId()
  {
    return mId;
  }
  
  public void setId(String id)
  {
    mId = id;
  }
  
  public String getIotPlatformId()
  {
    return iotPlatformId;
  }
  
  public void setIotPlatformId(String iotPlatformId)
  {
    this.iotPlatformId = iotPlatformId;
  }
  
  public String getStatus()
  {
    return status;
  }
  
  public void setStatus(String status)
  {
    this.status = status;
  }
}
