/*
 * Describes one monitoring list row: a date string, a photo string and a photo count, with plain
 * accessors and a debug toString.
 */
package com.telvonia.lfmf.nethelper.bean.device;

public class MonitorListBean
{
  private String monitorDate;
  private String photo;
  /**
   * Defaults to 0 when never set, so a missing count cannot be told apart from zero photos.
   */
  private int photoNum;
  
  @Override
  public String toString()
  {
    return "MonitorListBean{" +
        "monitorDate='" + monitorDate + '\'' +
        ", photo='" + photo + '\'' +
        ", photoNum=" + photoNum +
        '}';
  }
  
  public String getMonitorDate()
  {
    return monitorDate;
  }
  
  public void setMonitorDate(String monitorDate)
  {
    this.monitorDate = monitorDate;
  }
  
  public String getPhoto()
  {
    return photo;
  }
  
  public void setPhoto(String photo)
  {
    this.photo = photo;
  }
  
  public int getPhotoNum()
  {
    return photoNum;
  }
  
  public void setPhotoNum(int photoNum)
  {
    this.photoNum = photoNum;
  }
}
