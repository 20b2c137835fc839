/*
 * Describes one banner image: its id, image URL, click target URL, display order, a trashed flag
 * and a modification time. It has plain accessors and a toString. The class only stores these
 * values; it does no sorting by order and no filtering by the flag.
 */
package com.telvonia.lfmf.nethelper.bean.firstFragment;

public class BannerPhotoBean
{
  private String photoId;
  private String photoUrl;
  private String photoClickUrl;
  /**
   * An int that defaults to 0, so an unset order ties with an explicit 0.
   */
  private int photoOrder;
  private int flagtrashed;
  /**
   * A long, unlike the string dates in the device beans; this class does not fix its unit.
   */
  private long modifyDate;
  
  @Override
  public String toString()
  {
    return "BannerPhotoBean{" +
        "photoId='" + photoId + '\'' +
        ", photoUrl='" + photoUrl + '\'' +
        ", photoClickUrl='" + photoClickUrl + '\'' +
        ", photoOrder=" + photoOrder +
        ", flagtrashed=" + flagtrashed +
        ", modifyDate=" + modifyDate +
        '}';
  }
  
  public String getPhotoId()
  {
    return photoId;
  }
  
  public void setPhotoId(String photoId)
  {
    this.photoId = photoId;
  }
  
  public String getPhotoUrl()
  {
    return photoUrl;
  }
  
  public void setPhotoUrl(String photoUrl)
  {
    this.photoUrl = photoUrl;
  }
  
  public String getPhotoClickUrl()
  {
    return photoClickUrl;
  }
  
  public void setPhotoClickUrl(String photoClickUrl)
  {
    this.photoClickUrl = photoClickUrl;
  }
  
  public int getPhotoOrder()
  {
    return photoOrder;
  }
  
  public void setPhotoOrder(int photoOrder)
  {
    this.photoOrder = photoOrder;
  }
  
  public int getFlagtrashed()
  {
    return flagtrashed;
  }
  
  public void setFlagtrashed(int flagtrashed)
  {
    this.flagtrashed = flagtrashed;
  }
  
  public long getModifyDate()
  {
    return modifyDate;
  }
  
  public void setModifyDate(long modifyDate)
  {
    this.modifyDate = modifyDate;
  }
}
