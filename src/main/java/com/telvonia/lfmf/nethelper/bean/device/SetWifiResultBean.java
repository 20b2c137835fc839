/*
 * Wraps a single command id string with a getter, a setter and a toString; the id stays null until
 * set.
 */
package com.telvonia.lfmf.nethelper.bean.device;

public class SetWifiResultBean
{
  private String commandId;
  
  @Override
  public String toString()
  {
    return "SetWifiResultBean{" +
        "commandId='" + commandId + '\'' +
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
}
