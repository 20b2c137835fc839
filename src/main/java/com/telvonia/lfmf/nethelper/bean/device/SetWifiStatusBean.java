/*
 * Mirrors OpenLockStatusBean field for field: a command id, an id, a platform id and a status
 * string, with plain accessors and a toString.
 */
package com.telvonia.lfmf.nethelper.bean.device;

public class SetWifiStatusBean
{
  private String commandId;
  /**
   * Read and written through getId and setId, which drop the m prefix.
   */
  private String mId;
  private String iotPlatformId;
  /**
   * Left as raw text; nothing here validates it.
   */
  private String status;
  
  @Override
  public String toString()
  {
    return "SetWifiStatusBean{" +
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
