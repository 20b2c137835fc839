/*
 * Carries a single string id, onePermId, through a getter and setter; it stays null until set.
 */
package com.telvonia.lfmf.nethelper.bean.device;

public class OnceImpowerResultBean
{
  private String onePermId;

  public String getOnePermId()
  {
    return onePermId;
  }

  public void setOnePermId(String onePermId)
  {
    this.onePermId = onePermId;
  }
}
